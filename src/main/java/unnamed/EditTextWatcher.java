/*
 * Forwards Android text-change callbacks to the text listener of the view reached through the
 * owning task's owner, and skips each callback while no listener is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {
	final AddInputViewTask owner;

	EditTextWatcher(AddInputViewTask task) {
		this.owner = task;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (this.owner.owner.textListener != null) {
			this.owner.owner.textListener.onTextChanged(this.owner.owner, editable);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		if (this.owner.owner.textListener != null) {
			// Nothing to report before the change: onTextChanging is told during it, with the new text.
		}

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		if (this.owner.owner.textListener != null) {
			// Both callbacks get the whole new text as a String plus the changed range, with
			// onTextChanging first.
			this.owner.owner.textListener.onTextChanging(this.owner.owner, "" + text, start, before, count);
			this.owner.owner.textListener.onTextChanged2(this.owner.owner, "" + text, start, before, count);
		}

	}
}
