/*
 * Forwards a quantity typed into a text widget to the owning dialog's total while the text
 * changes.
 */
package unnamed;

import android.text.Editable;

 class SizeWatcher  implements TextInputListener {
    final PropDialog owner;
    SizeWatcher(PropDialog o) {
        owner = o;
    }
    @Override
    public void onTextChanged(TextInputWidget t, Editable s) {
    }
    @Override
    public void onTextChanging(TextInputWidget t, String s, int tag,
                               int x, int y) {
        if (GraphicsUtil.isNotEmpty(s)) {
            // Text that does not parse, e.g. "abc" or "12a", falls back to 1; empty text updates
            // nothing.
            int size = 1;
            try{
                size= Integer.parseInt(s);
            }catch(Exception ex){
                DebugLog.log("异常。你妹--- size :1_s = "+s);
            }
            owner.updateTotal(size);
        }
    }
    @Override
    public void onTextChanged2(TextInputWidget t, String s, int tag,
                               int x, int y) {}
}
