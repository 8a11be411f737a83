package unnamed;

import android.text.Editable;

/**
 * Callbacks from a TextInputWidget. Two report the change as a String with start, before and
 * count; one passes the Editable.
 */
public interface TextInputListener {
	/**
	 * 当编辑框文本改变后
	 * @param btn
	 * @param editable
	 */
	void onTextChanged(TextInputWidget btn, Editable editable);
	
	/**
	 * 当编辑框文本改变中
	 * @param btn
	 * @param s
	 * @param start
	 * @param before
	 * @param count
	 */
	void onTextChanging(TextInputWidget btn, String s, int start, int before, int count);
	
	/**
	 * 当编辑框文本改变后
	 * @param btn
	 * @param s
	 * @param start
	 * @param before
	 * @param count
	 */
	void onTextChanged2(TextInputWidget btn, String s, int start, int before, int count);
}
