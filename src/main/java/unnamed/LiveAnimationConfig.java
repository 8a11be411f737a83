package unnamed;

/**
 * The live-animation switch of the settings page: true when the player turned the match live
 * animations off.
 */
public class LiveAnimationConfig {
	public static boolean disabled;

	private LiveAnimationConfig() {
	}
}
