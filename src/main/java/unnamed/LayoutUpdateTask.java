/*
 * Runnable that brings the owner's input view in line with the widget: when limited it cuts the
 * text to maxLength, then, if the game layout exists, sets the view's visibility and places it at
 * the widget's scaled bounds. Nothing happens once the input view is null.
 */
package unnamed;

import android.text.Selection;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

class LayoutUpdateTask implements Runnable
{
	final TextInputWidget owner;
	LayoutUpdateTask(TextInputWidget marker){this.owner=marker;}
	@Override
	public void run()
	{
		String input;
		final int selection;
		if(owner.input==null) return;
		// Truncate over-long input and keep the cursor inside the text.
		if(owner.limited&&owner.getTextLength()>owner.maxLength)
		{
			selection=Selection.getSelectionEnd(owner.input.getText());
			input=owner.input.getText().toString();
			input=input.substring(0,owner.maxLength);
			owner.input.setText(input);
			// The old cursor end is clamped to the shorter text; e.g. a cursor at 12 with
			// maxLength 10 ends at 10.
			int endIndex=selection>owner.input.getText().length()?owner.input.getText().length():selection;
			Selection.setSelection(owner.input.getText(),endIndex);
		}
		if(GameActivity.gameLayout!=null)
		{
				// Visible only when shown, in view and expanded; in every other case the view is
				// hidden but still given its bounds.
				if(owner.shown&&owner.inView)
				{
					if(owner.expanded) owner.input.setVisibility(View.VISIBLE);
					else owner.input.setVisibility(View.INVISIBLE);
				} 
				else owner.input.setVisibility(View.INVISIBLE);
			owner.input.setLayoutParams(new AbsoluteLayout.LayoutParams(owner.scaledWidth(),owner.scaledHeight(),owner.scaledX(),owner.scaledY()));
		}
	}
}
