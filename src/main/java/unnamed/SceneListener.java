package unnamed;

/**
 * Told by the team centre (BallTeamScene, through its sceneListener) after it has put a piece of
 * gear on a player, so the owner can refresh what it shows. No screen of the client registers one
 * yet.
 */
public interface SceneListener {
	void update();
}
