/*
 * Makes the owner's input view visible and removes it from the shared game layout, but keeps the
 * owner's reference to it.
 */
package unnamed;

import android.view.View;

import com.zalrovik.game.main.GameActivity;

class HideViewTask implements Runnable
{
	final TextInputWidget owner;

	HideViewTask(TextInputWidget textinputwidget)
	{
		owner = textinputwidget;
	}

	@Override
	public void run()
	{
		 if(owner.input !=null && GameActivity.gameLayout != null)
		 {
			owner.input.setVisibility(View.VISIBLE);
			GameActivity.gameLayout.removeView(owner.input);
		}

	}
}
