package unnamed;

import android.text.InputType;

/**
 * Posted by TextInputWidget.setNumeric: switches the EditText to numeric input.
 */
class SelectDefaultTask implements Runnable {
	final TextInputWidget owner;

	SelectDefaultTask(TextInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.input != null) {
			this.owner.input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
}
