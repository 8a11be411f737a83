package unnamed;

import android.text.InputType;

/**
 * Posted by TextInputWidget.setPassword (and setChineseMode, which re-applies it): switches the
 * EditText between hidden password input and plain text input.
 */
class SetPasswordTask implements Runnable {
	final TextInputWidget owner;
	final boolean password;

	SetPasswordTask(TextInputWidget owner, boolean password) {
		this.owner = owner;
		this.password = password;
	}

	@Override
	public void run() {
		if (this.owner.input != null) {
			this.owner.input.setInputType(this.password
					? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
					: InputType.TYPE_CLASS_TEXT);
		}
	}
}
