package unnamed;

/**
 * Holds the activity condition the player is looking at: Condition.update makes its condition
 * the current one while its activity page is open, and a reward badge tapped on that page hands
 * it to module 53 with the claim request.
 */
public class GameData {
	public static Condition condition;

	private GameData() {
	}
}
