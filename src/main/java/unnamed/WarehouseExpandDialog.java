/*
 * A fixed-size window for expanding warehouse capacity. It shows a title, a currency icon with the
 * required amount, and a confirm button. Callers set the currency type and amount through
 * setItemType and the title through setMessage. update() dismisses the window on the inherited
 * close button, or sends onResult(this, 0) to the listener on confirm. That listener can call
 * checkFunds, which only blocks type 12 when getGold() is below the stored amount.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class WarehouseExpandDialog
  extends SelectionWindow
{
  private byte type;
  private Panel panel;
  private TextLabel2 titleLabel;
  private TextLabel2 countLabel;
  private TextLabel coinIcon;
  private int requiredCoins;
  private TextLabel confirmButton;
  
  public WarehouseExpandDialog()
  {
    // Centred on the design screen, 285 by 290.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 285, 290);
    setAnchorFlags(3);
    setVisible(false);
    
    int panelX = getWidth() >> 1;
    int panelWidth = getWidth() - 10;
    // The inner panel is horizontally centred at y 55, 10 narrower than the window, and tinted
    // with two colours.
    this.panel = new Panel(panelX, 55, panelWidth, 155);
    this.panel.setVisible(false);
    this.panel.setAnchorFlags(17);
    this.panel.setCacheType((byte)20);
    this.panel.setTints(new int[] { -16375752, -16756321 });
    this.panel.setCacheOffsets(3, 3);
    this.panel.setCacheParamA(1);
    addChild(this.panel);
    
    int titleX = this.panel.getWidth() >> 1;
    int titleY = (this.panel.getHeight() >> 1) - 15;
    this.titleLabel = new TextLabel2(titleX, titleY);
    this.titleLabel.setVisible(false);
    this.titleLabel.setText("扩充仓库上限", UiStyles.FONT_SIZE_22);
    this.titleLabel.setTextColor(-2630953);
    this.titleLabel.setTextAlign(33);
    this.titleLabel.setAnchorFlags(33);
    this.panel.addChild(this.titleLabel);
    
    int messageX = this.panel.getWidth() >> 1;
    int messageY = (this.panel.getHeight() >> 1) + 10;
    TextLabel2 messageLabel = new TextLabel2(messageX, messageY);
    messageLabel.setVisible(false);
    messageLabel.setText("", UiStyles.FONT_SIZE_18);
    messageLabel.setTextColor(-4868683);
    messageLabel.setTextAlign(3);
    messageLabel.setAnchorFlags(24);
    this.panel.addChild(messageLabel);
    
    int coinCountX = this.panel.getWidth() >> 1;
    // The icon sits at the message label's anchor y plus half the label's height, so the amount
    // line follows the message.
    int coinCountY = messageLabel.getAnchorY() + (messageLabel.getHeight() >> 1);
    this.coinIcon = new TextLabel(coinCountX, coinCountY);
    this.coinIcon.setVisible(false);
    this.coinIcon.setImage(ResourceCache.getUiBitmap(182));
    this.coinIcon.setAnchorFlags(6);
    this.panel.addChild(this.coinIcon);
    
    // The amount text starts 5 right of the icon, using the icon's anchor y plus half its height.
    int countItemX = this.coinIcon.getRightEdge() + 5;
    int countItemY = this.coinIcon.getAnchorY() + (this.coinIcon.getHeight() >> 1);
    this.countLabel = new TextLabel2(countItemX, countItemY);
    this.countLabel.setVisible(false);
    this.countLabel.setAnchorFlags(6);
    this.panel.addChild(this.countLabel);
    
    int confirmX = getWidth() >> 1;
    int confirmY = getHeight() - 12;
    this.confirmButton = new TextLabel(confirmX, confirmY);
    this.confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
    this.confirmButton.setText("");
    this.confirmButton.setFont(UiStyles.FONT_SIZE_20);
    this.confirmButton.setAnchorFlags(33);
    this.confirmButton.setPlainColor(-1);
    addChild(this.confirmButton);
  }
  
  /**
   * Stores the type and amount for checkFunds, then picks the icon and text colour: 182 for 12,
   * 183 for 13 and 184 for 11. Any other type keeps the previous icon and colour but still updates
   * the amount.
   */
  public void setItemType(byte type, int coins)
  {
    this.countLabel.setText("" + coins);
    this.type = type;
    this.requiredCoins = coins;
    switch (type)
    {
    case 12: 
      this.coinIcon.setImage(ResourceCache.getUiBitmap(182));
      this.countLabel.setTextColor(-152819);
      break;
    case 13: 
      this.coinIcon.setImage(ResourceCache.getUiBitmap(183));
      this.countLabel.setTextColor(-16266705);
      break;
    case 11: 
      this.coinIcon.setImage(ResourceCache.getUiBitmap(184));
      this.countLabel.setTextColor(-1);
    }
  }
  
  public void setMessage(String message)
  {
    if (this.titleLabel != null) {
      this.titleLabel.setText(message);
    }
  }
  
  /**
   * Returns true after showing a shortage alert, whose positive button runs RouteCallback. This
   * happens only for type 12 when getGold() is below requiredCoins; types 11 and 13, a null
   * dialog, or enough gold return false.
   */
  public boolean checkFunds(WarehouseExpandDialog dialog)
  {
    if (dialog != null)
    {
      PlayerData playerData = PlayerData.getInstance();
      int vouchers = playerData.getGold();
      if ((this.type == 12) && (vouchers < this.requiredCoins))
      {
        MessageBox alert = new MessageBox();
        alert.setMessage("金币不足\n无法支付!");
        alert.setPositiveButton("", new RouteCallback(this, dialog));
        alert.setNegativeButton("", null);
        alert.show();
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void show()
  {
    // Shows through showBase instead of the inherited show behaviour.
    showBase();
  }
  
  @Override
  public void update()
  {
    super.update();
    // The inherited close button takes priority, so a confirm click in the same frame is ignored.
    if (this.button.isClicked()) {
      dismiss();
    } else if ((this.confirmButton.isClicked()) && (this.listener != null)) {
      this.listener.onResult(this, 0);
    }
  }
  
  @Override
  public void release()
  {
    // Drops widget references after the base release; update must not run afterwards, because
    // confirmButton is used without a null check.
    super.release();
    this.confirmButton = null;
    this.panel = null;
    this.titleLabel = null;
    this.coinIcon = null;
    this.countLabel = null;
  }
}
