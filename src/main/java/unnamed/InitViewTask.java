package unnamed;

import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

/**
 * Posted by the TextInputWidget constructor: creates the native EditText with the widget's text
 * colour, size, hint and alignment, then places it over the widget (AddInputViewTask).
 */
class InitViewTask implements Runnable {
	final TextInputWidget owner;

	InitViewTask(TextInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.input != null) {
			return;
		}
		EditText input = new EditText(GameActivity.getInstance());
		// The widget draws its own frame, so the view is transparent and unpadded.
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setPadding(0, 0, 0, 0);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSingleLine(!this.owner.wrapText);
		input.setTextColor(this.owner.cursor);
		input.setTextSize(this.owner.font.getTextSize() - this.owner.lineSpacing);
		input.setHint(this.owner.hint);
		this.owner.input = input;
		new AddInputViewTask(this.owner).run();
	}
}
