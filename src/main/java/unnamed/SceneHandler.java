package unnamed;

/**
 * The type of the handler MainUiScene keeps in its scene-handler slot (set through a(SceneHandler),
 * read through s()). No caller in the client sets the slot or calls a member on it, so the type
 * declares none.
 */
public interface SceneHandler {
}
