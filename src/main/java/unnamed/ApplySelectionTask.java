package unnamed;

import android.text.InputType;

/**
 * Posted when a TextInputWidget is expanded: applies its selected input type to the EditText
 * again. Index 2 is numeric input (setNumeric); -1 leaves the type as it is.
 */
class ApplySelectionTask implements Runnable {
	final TextInputWidget owner;

	ApplySelectionTask(TextInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.input != null && this.owner.selectedIndex == 2) {
			this.owner.input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
}
