package unnamed;

/**
 * Marks a dialog (TipPanel) that closes itself and gives back its resources when dismissed.
 */
public interface Dismissable {
}
