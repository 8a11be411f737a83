package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Posted on the UI thread when the portal's login reply asks the player to enter the game through
 * the platform (its gotoPlatform byte is 1): it opens the platform's own sign-in, whose callback
 * then logs in at the portal again.
 */
class EnterGameRunnable implements Runnable {
	final LoginRequestHandler handler;

	EnterGameRunnable(LoginRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		DebugLog.log("login reply asks for the platform sign-in");
		GameActivity.getInstance().login();
	}
}
