package unnamed;

/**
 * Helpers of the pre-login menu scene: the width of its loading bar area and the hook run when
 * the menu hands the screen back to the scene it was opened from (help and contact pages).
 */
public class ActivityManager {
	/** Width of the loading bar area, the 800-pixel design width of the game screen. */
	public static int screenWidth = 800;

	private ActivityManager() {
	}

	/**
	 * The restored scene takes the screen again: its background music, paused while the menu
	 * was shown, plays on.
	 */
	public static void onResumeScene() {
		SoundManager.getInstance().resumeMusic();
	}
}
