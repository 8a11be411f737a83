/*
 * Dialog button handler that tells the activity's game view to exit the game, doing nothing if
 * that view does not exist.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

public class QuitListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	public QuitListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if((GameActivity.getGameViewOf(activity) != null)) {
			GameActivity.getGameViewOf(activity).exitGame();
		}
	}
}
