/*
 * Keeps a BuyItemDialog's cost label in step with its count field. After each change, numeric text
 * is multiplied by the dialog's ballCoins and the product is shown, provided the label exists.
 */
package unnamed;

import android.text.Editable;

class NumberInputWatcher
  implements TextInputListener
{
  final BuyItemDialog owner;

  NumberInputWatcher(BuyItemDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onTextChanged2(TextInputWidget widget, String text, int start, int lengthBefore, int lengthAfter)
  {
    if ((GraphicsUtil.isNumeric(text)) && (this.owner.costLabel != null)) {
      // Falls back to 1 when parseInt throws, so the label then shows one item's cost; with text
      // "3" and ballCoins 20 it shows 60.
      int number = 1;
      try {
        number = Integer.parseInt(text);
      } catch (Exception e) {
        DebugLog.log("异常啊，你妹s = " + text + "");
      }
      this.owner.costLabel.setText(number * this.owner.ballCoins + "");
    }
  }

  @Override
  public void onTextChanging(TextInputWidget widget, String text, int start, int lengthBefore, int lengthAfter)
  {
  }

  @Override
  public void onTextChanged(TextInputWidget widget, Editable text)
  {
  }
}
