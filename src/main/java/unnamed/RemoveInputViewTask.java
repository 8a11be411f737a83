/*
 * Makes the owner's input view visible, removes it from the shared game layout and clears the
 * owner's reference, doing nothing if either is null.
 */
package unnamed;

import android.view.View;

import com.zalrovik.game.main.GameActivity;

class RemoveInputViewTask implements Runnable
{
	final TextInputWidget owner;

	RemoveInputViewTask(TextInputWidget textinputwidget)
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
			owner.input = null;
		 }

	}
}
