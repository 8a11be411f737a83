/*
 * Attaches the owner's input view to the shared game layout, sized and placed from the owner's
 * scaled bounds, with a text watcher on it.
 */
package unnamed;

import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

class AddInputViewTask implements Runnable
{
	final TextInputWidget owner;

	AddInputViewTask(TextInputWidget textinputwidget)
	{
		owner = textinputwidget;
	}

	@Override
	public void run()
	{
		// Nothing is added while no game layout exists.
		if (GameActivity.gameLayout != null)
		{
			owner.input.setLayoutParams(new AbsoluteLayout.LayoutParams(owner.
					scaledWidth(), owner.scaledHeight(), owner.scaledX(), owner.scaledY()));
			owner.input.
					addTextChangedListener(new EditTextWatcher(this));
			GameActivity.gameLayout.addView(owner.input);
		}
	}
}
