/*
 * Builds and runs an item purchase dialog. The constructor reads per-unit prices for currency
 * types 12 and 13 from the state's goods list, then builds the item's name, icon and reward
 * section. It also builds a purchase section with an optional currency tab pair, a 1–99 quantity
 * stepper and a running total. update() polls the widgets each frame and forwards a valid confirm
 * click to the listener that create() attaches. That listener can then query getType, getTotal,
 * checkFunds and isCouponEnough to decide how to pay.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PropDialog
  extends TipPanel
{
  private RankCell gameState;
  private Panel topPanel;
  private TextLabel closeButton;
  private Panel contentPanel;
  /**
   * Index into tabButtons of the highlighted tab. When coupons are in use, tab 0 prices in
   * countSlot13 and tab 1 in countSlot12, both in updateTotal and in getType.
   */
  private byte selectedTab;
  /**
   * Tab whose image selectTab resets before highlighting the new one. It starts at 0, so the first
   * call only touches tab 0.
   */
  private byte lastTab;
  private TextLabel[] tabButtons;
  private TextLabel2 totalLabel;
  private TextLabel minusButton;
  private TextLabel plusButton;
  private TextInputWidget numberInput;
  private TextLabel totalView;
  private TextLabel tipView2;
  /**
   * Time of the last press or repeated step on either stepper button; minus and plus share this
   * one timer.
   */
  private long lastRepeatTime;
  /**
   * Per-unit prices for currency types 12 and 13. If the goods list has no entry of a type, its
   * value stays 0 and every total in that currency is 0.
   */
  private int countSlot12 = 0;
  private int countSlot13 = 0;
  private Item2 item;
  
  public PropDialog(RankCell gameState)
  {
    // Centred on the design screen (half its width and height), 315 wide and 10 shorter than the
    // screen.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 315, GameActivity.getDesignHeight() - 10);
    setAnchorFlags(3);
    setVisible(false);
    setShadowColor(-16375752);
    
    this.gameState = gameState;
    this.item = gameState.getDetail();
    Bitmap bitmap = ResourceCache.getUiBitmap(59);
    this.topPanel = new Panel(0, 0, getWidth(), bitmap.getHeight());
    this.topPanel.setCacheType((byte)6);
    this.topPanel.setFrameA(bitmap);
    this.topPanel.setVisible(false);
    addChild(this.topPanel);
    
    this.closeButton = new TextLabel(this.topPanel.getWidth() - 5, this.topPanel.getHeight() >> 1);
    this.closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
    this.closeButton.setAnchorFlags(10);
    this.topPanel.addChild(this.closeButton);
    
    bitmap = ResourceCache.getUiBitmap(218);
    TextLabel textLabel = new TextLabel(0, getHeight(), getWidth(), bitmap.getHeight());
    textLabel.setAnchorFlags(36);
    textLabel.setCacheType((byte)6);
    textLabel.setBitmap(bitmap);
    textLabel.setVisible(false);
    addChild(textLabel);
    
    // The content panel fills the gap between the top bar and the bottom bar: dialog height minus
    // both bar heights.
    this.contentPanel = new Panel(0, this.topPanel.getBottomEdge(), getWidth(), getHeight() - (textLabel.getHeight() + this.topPanel.getHeight()));
    this.contentPanel.setVisible(false);
    addChild(this.contentPanel);
    
    // Walks each goods entry's parallel type and count lists. A later entry of the same type
    // overwrites an earlier one, and types other than 12 and 13 are ignored.
    ArrayList items = gameState.getItems();
    int itemCount = items.size();
    for (int i = 0; i < itemCount; i++)
    {
      GoodsInfo goodsInfo = (GoodsInfo)items.get(i);
      ArrayList types = goodsInfo.getTypes();
      ArrayList counts = goodsInfo.getCounts();
      for (int j = 0; j < types.size(); j++)
      {
        byte type = ((Byte)types.get(j)).byteValue();
        int count = ((Integer)counts.get(j)).intValue();
        switch (type)
        {
        case 12: 
          this.countSlot12 = count;
          break;
        case 13: 
          this.countSlot13 = count;
          break;
        }
      }
    }
    // Must run after the price scan, because the first total shown by buildContent reads
    // countSlot12 and countSlot13.
    buildContent(this.contentPanel);
  }
  
  /**
   * Builds the dialog, gives the confirm button its text and attaches MailPayListener, which
   * receives onResult(this, 0) from update on a valid confirm. Only then is the dialog shown.
   */
  public static PropDialog create(RankCell gameState)
  {
    PropDialog dialog = new PropDialog(gameState);
    dialog.setTitle("");
    dialog.showTip2("");
    dialog.setListener(new MailPayListener(dialog, gameState));
    dialog.show();
    return dialog;
  }
  
  /**
   * Lays out one row: an icon from bitmap 160 with setIndex(colorIndex), an icon from bitmap
   * colorIndex, and the count text. The panel is sized to its content first, so each child can
   * then be vertically centred on half its height.
   */
  private Panel buildItemRow(int colorIndex, int count)
  {
    Panel panel = new Panel();
    panel.setVisible(false);
    
    TextLabel colorIcon = new TextLabel();
    colorIcon.setImage(ResourceCache.getUiBitmap(160));
    colorIcon.setIndex(colorIndex);
    panel.addChild(colorIcon);
    
    TextLabel diamondIcon = new TextLabel(colorIcon.getRightEdge() + 8, 0);
    diamondIcon.setImage(ResourceCache.getUiBitmap(colorIndex));
    diamondIcon.setVisible(false);
    panel.addChild(diamondIcon);
    
    TextLabel2 countLabel = new TextLabel2(diamondIcon.getRightEdge() + 5, 0);
    countLabel.setText("" + count);
    countLabel.setVisible(false);
    panel.addChild(countLabel);
    
    panel.setSize(panel.getContentWidth(), panel.getContentHeight());
    
    colorIcon.setY(panel.getHeight() >> 1);
    colorIcon.setAnchorFlags(6);
    diamondIcon.setY(panel.getHeight() >> 1);
    diamondIcon.setAnchorFlags(6);
    countLabel.setY(panel.getHeight() >> 1);
    countLabel.setAnchorFlags(6);
    
    return panel;
  }
  
  /**
   * Moves the highlight (bitmap 160 to 161) to the new tab and recalculates the total, treating
   * unparsable input as 1. During buildContent this runs before numberInput exists, so no total is
   * set here; updateTotal(1) later supplies the first one.
   */
  private void selectTab(byte tabIndex)
  {
    this.tabButtons[this.lastTab].setImage(ResourceCache.getUiBitmap(160));
    this.selectedTab = tabIndex;
    this.tabButtons[this.selectedTab].setImage(ResourceCache.getUiBitmap(161));
    this.lastTab = this.selectedTab;
    if (this.numberInput != null) {
      updateTotal(getQuantity() == -1 ? 1 : getQuantity());
    }
  }
  
  /**
   * The unit price is countSlot13 only when coupons are in use and tab 0 is selected; otherwise it
   * is countSlot12. For example, countSlot12 = 30 and count 3 shows "90". Nothing happens before
   * totalView exists.
   */
  void updateTotal(int count)
  {
    if (this.totalView != null) {
      if (usesCoupon())
      {
        if (this.selectedTab == 0)
        {
          this.totalView.setText("" + this.countSlot13 * count);
          if (this.totalLabel != null) {
            this.totalLabel.setText("");
          }
        }
        else
        {
          this.totalView.setText("" + this.countSlot12 * count);
          if (this.totalLabel != null) {
            this.totalLabel.setText("");
          }
        }
      }
      else
      {
        this.totalView.setText("" + this.countSlot12 * count);
        if (this.totalLabel != null) {
          this.totalLabel.setText("");
        }
      }
    }
  }
  
  /**
   * Stacks three sections, 100, 130 and 155 high. The reward text and purchase controls are built
   * only when the item's colour type is 1. Otherwise numberInput and totalView stay null, so
   * getQuantity returns 1 and getTotal returns 0.
   */
  private void buildContent(Panel panel)
  {
    Bitmap bitmap = ResourceCache.getUiBitmap(195);
    
    Panel topSection = new Panel(0, 0, panel.getWidth(), 100);
    topSection.setCacheType((byte)36);
    topSection.setFrameA(bitmap);
    topSection.setTouchable(false);
    panel.addChild(topSection);
    
    TextLabel2 nameLabel = new TextLabel2(topSection.getWidth() >> 1, 5);
    nameLabel.setText(this.item.getName(), UiStyles.FONT_SIZE_20);
    nameLabel.setTextColor(this.item.getQualityColor());
    nameLabel.setAnchorFlags(17);
    topSection.addChild(nameLabel);
    
    TextLabel detailImage = new TextLabel(topSection.getWidth() >> 1, nameLabel.getBottomEdge() + 10);
    detailImage.setImage(ResourceCache.getUiBitmap(34));
    detailImage.setBitmap(this.item.getIcon());
    detailImage.setAnchorFlags(17);
    topSection.addChild(detailImage);
    topSection.setTouchable(false);
    
    Panel rewardSection = new Panel(0, topSection.getBottomEdge(), panel.getWidth(), 130);
    rewardSection.setCacheType((byte)36);
    rewardSection.setFrameA(bitmap);
    panel.addChild(rewardSection);
    
    if (this.item.getColorType() == 1)
    {
      // The cast relies on every colour type 1 item being a RewardGroup.
      Item2[] children = ((RewardGroup)this.item).getChildren();
      if ((children != null) && (children.length > 0))
      {
        TextLabel2 rewardLabel = new TextLabel2(rewardSection.getWidth() >> 1, 10);
        rewardLabel.setText("开启后可获得:", UiStyles.FONT_SIZE_20);
        rewardLabel.setTextColor(-1);
        rewardLabel.setAnchorFlags(17);
        rewardLabel.setVisible(false);
        rewardSection.addChild(rewardLabel);
        
        int y = rewardLabel.getBottomEdge();
        for (int i = 0; i < children.length; i++)
        {
          TextLabel2 childLabel = new TextLabel2(rewardSection.getWidth() >> 1, y);
          childLabel.setText(children[i].getName() + "" + children[i].getCount());
          childLabel.setTextColor(children[i].getQualityColor());
          childLabel.setAnchorFlags(17);
          childLabel.setVisible(false);
          // Each child line is placed 5 below the bottom of the previous one.
          y = childLabel.getBottomEdge() + 5;
          rewardSection.addChild(childLabel);
        }
      }
      else
      {
        TextLabel2 rewardHeader = new TextLabel2(rewardSection.getWidth() >> 1, 10);
        rewardHeader.setText("", UiStyles.FONT_SIZE_20);
        rewardHeader.setTextColor(-1);
        rewardHeader.setAnchorFlags(17);
        rewardSection.addChild(rewardHeader);
        
        TextLabel2 tagLabel = new TextLabel2(rewardSection.getWidth() >> 1, rewardHeader.getBottomEdge() + 5, rewardSection.getWidth() - 30);
        // With no children, only the first tag is shown; an empty tag array would throw here.
        tagLabel.setText(this.item.getTags()[0]);
        tagLabel.setTextColor(-1);
        tagLabel.setTextAlign(17);
        tagLabel.setAnchorFlags(17);
        rewardSection.addChild(tagLabel);
        rewardSection.setTouchable(false);
      }
    }
    Panel purchaseSection = new Panel(0, rewardSection.getBottomEdge(), panel.getWidth(), 155);
    purchaseSection.setCacheType((byte)36);
    purchaseSection.setFrameA(bitmap);
    purchaseSection.setVisible(false);
    panel.addChild(purchaseSection);
    if (this.item.getColorType() == 1)
    {
      Panel coinPanel;
      // With coupons in use, two rows become tabs: the type 13 row (icon 183) left of centre and
      // the type 12 row (icon 182) right of it. Otherwise a single centred type 12 row is the only
      // tab.
      if (this.gameState.isSelected())
      {
        Panel voucherPanel = buildItemRow(183, this.countSlot13);
        voucherPanel.setSize(voucherPanel.getContentWidth(), voucherPanel.getContentHeight());
        voucherPanel.setVisible(false);
        voucherPanel.setPosition(purchaseSection.getWidth() / 2 - 25, 15);
        voucherPanel.setAnchorFlags(24);
        purchaseSection.addChild(voucherPanel);
        
        coinPanel = buildItemRow(182, this.countSlot12);
        coinPanel.setSize(coinPanel.getContentWidth(), coinPanel.getContentHeight());
        coinPanel.setVisible(false);
        coinPanel.setPosition(purchaseSection.getWidth() / 2 + 25, 15);
        coinPanel.setAnchorFlags(20);
        purchaseSection.addChild(coinPanel);
        
        this.tabButtons = new TextLabel[2];
        // Tab 0 is the type 13 row, which matches getType returning 13 unless tab 1 is selected.
        this.tabButtons[0] = ((TextLabel)voucherPanel.getChild(183));
        this.tabButtons[1] = ((TextLabel)coinPanel.getChild(182));
        selectTab((byte)0);
      }
      else
      {
        coinPanel = buildItemRow(182, this.countSlot12);
        coinPanel.setSize(coinPanel.getContentWidth(), coinPanel.getContentHeight());
        coinPanel.setPosition(purchaseSection.getWidth() >> 1, 15);
        coinPanel.setAnchorFlags(17);
        purchaseSection.addChild(coinPanel);
        
        this.tabButtons = new TextLabel[1];
        this.tabButtons[0] = ((TextLabel)coinPanel.getChild(182));
        this.tabButtons[0].setVisible(false);
        selectTab((byte)0);
      }
      TextLabel2 minusLabel = new TextLabel2(10, 80);
      minusLabel.setVisible(false);
      minusLabel.setText("", UiStyles.FONT_SIZE_20);
      minusLabel.setAnchorFlags(6);
      minusLabel.setTextColor(-10830358);
      
      this.minusButton = new TextLabel(minusLabel.getRightEdge() + 7, 80);
      this.minusButton.setImages(ResourceCache.getUiBitmap(149), ResourceCache.getUiBitmap(154));
      this.minusButton.setAnchorFlags(6);
      
      Bitmap inputBitmap = ResourceCache.getUiBitmap(56);
      this.numberInput = new TextInputWidget(this.minusButton.getRightEdge() + 5, 80, 100, inputBitmap.getHeight());
      this.numberInput.setCacheType((byte)6);
      this.numberInput.setFrameA(inputBitmap);
      this.numberInput.setAnchorFlags(6);
      this.numberInput.setNumeric();
      // Four digits allow typing up to 9999; the 1–99 range is enforced only when confirm is
      // clicked in update.
      this.numberInput.setMaxLength(4);
      this.numberInput.setWrapText(true);
      this.numberInput.setFont(UiStyles.FONT_SIZE_18);
      this.numberInput.setAlign(3);
      this.numberInput.setTextColor(-1);
      this.numberInput.setListener(new SizeWatcher(this));
      // The starting quantity "1" matches the updateTotal(1) call made once totalView exists.
      this.numberInput.setText("1");
      
      this.plusButton = new TextLabel(this.numberInput.getRightEdge() + 7, 80);
      this.plusButton.setImages(ResourceCache.getUiBitmap(155), ResourceCache.getUiBitmap(148));
      this.plusButton.setAnchorFlags(6);
      
      TextLabel2 plusLabel = new TextLabel2(this.plusButton.getRightEdge() + 7, 80);
      plusLabel.setVisible(false);
      plusLabel.setText("", UiStyles.FONT_SIZE_20);
      plusLabel.setAnchorFlags(6);
      plusLabel.setTextColor(-10830358);
      
      purchaseSection.addChild(minusLabel);
      purchaseSection.addChild(this.minusButton);
      purchaseSection.addChild(this.numberInput);
      purchaseSection.addChild(this.plusButton);
      purchaseSection.addChild(plusLabel);
      
      TextLabel2 totalLabel = new TextLabel2(minusLabel.getAnchorX(), 125);
      totalLabel.setVisible(false);
      totalLabel.setText("", UiStyles.FONT_SIZE_20);
      totalLabel.setTextColor(-10830358);
      totalLabel.setAnchorFlags(6);
      
      Bitmap totalBitmap = ResourceCache.getUiBitmap(217);
      this.totalView = new TextLabel(totalLabel.getRightEdge() + 5, 125, 105, totalBitmap.getHeight());
      this.totalView.setPlainColor(-1);
      
      this.totalLabel = new TextLabel2(this.totalView.getRightEdge() + 5, 125);
      this.totalLabel.setVisible(false);
      this.totalLabel.setText("", UiStyles.FONT_SIZE_20);
      this.totalLabel.setTextColor(-10830358);
      this.totalLabel.setAnchorFlags(6);
      
      purchaseSection.addChild(this.totalLabel);
      
      // The first total is set here, after totalView is created but before it gets its font and
      // bitmap.
      updateTotal(1);
      
      this.totalView.setFont(UiStyles.FONT_SIZE_20);
      this.totalView.setCacheType((byte)6);
      this.totalView.setBitmap(totalBitmap);
      this.totalView.setAnchorFlags(6);
      this.totalView.setVisible(false);
      purchaseSection.addChild(totalLabel);
      purchaseSection.addChild(this.totalView);
    }
  }
  
  private boolean usesCoupon()
  {
    // Coupons are in use exactly when gameState is non-null and isSelected() is true.
    return this.gameState == null ? false : this.gameState.isSelected();
  }
  
  // Returns -1 when the entered quantity is not a number
  public int getQuantity()
  {
    int quantity;
    if (this.numberInput == null)
    {
      // Without a purchase section the quantity counts as 1.
      quantity = 1;
    }
    else
    {
      try
      {
        quantity = Integer.parseInt(this.numberInput.getText());
      }
      catch (Exception e)
      {
        if (this.numberInput == null) {
          this.numberInput.setText("1");
        }
        quantity = -1;
      }
    }
    return quantity;
  }
  
  /**
   * Creates the confirm button on the first call only; later calls just replace its text. The
   * parent check stops repeated calls from adding it twice. It is centred horizontally, with y set
   * to the content height minus the height of bitmap 195.
   */
  public void showTip2(String message)
  {
    if (this.tipView2 == null)
    {
      int centerX = this.contentPanel.getWidth() >> 1;
      int bottomY = this.contentPanel.getHeight() - ResourceCache.getUiBitmap(195).getHeight();
      Bitmap buttonBitmap = ResourceCache.getUiBitmap(103);
      Bitmap pressedBitmap = ResourceCache.getUiBitmap(104);
      
      this.tipView2 = new TextLabel(centerX, bottomY, buttonBitmap.getWidth(), buttonBitmap.getHeight());
      this.tipView2.setImages(buttonBitmap, pressedBitmap);
      this.tipView2.setPlainColor(-1);
      this.tipView2.setFont(UiStyles.FONT_SIZE_20);
      this.tipView2.setAnchorFlags(33);
    }
    this.tipView2.setText(message);
    if (this.tipView2.getParent() == null) {
      this.contentPanel.addChild(this.tipView2);
    }
  }
  
  /**
   * Returns true after showing a shortage alert, and false otherwise, including for a null dialog
   * or a type other than 12 or 13. For type 12, it is short when getGold() < total. For type 13,
   * it is short only when getVouchers() < total and also getGold() < getGoldTotal(). Example:
   * countSlot13 = 5, countSlot12 = 20 and quantity 2 give a total of 10 and a gold total of 40;
   * getVouchers() = 8 with getGold() = 50 passes.
   */
  public boolean checkFunds(PropDialog dialog)
  {
    if (dialog != null)
    {
      byte currencyType = dialog.getType();
      PlayerData playerData = PlayerData.getInstance();
      int coins = playerData.getVouchers();
      int vouchers = playerData.getGold();
      int total = getTotal();
      
      boolean insufficientFunds = false;
      switch (currencyType)
      {
      case 12: 
        if (vouchers < total) {
          insufficientFunds = true;
        }
        break;
      case 13: 
        if ((coins < total) && (vouchers < getGoldTotal())) {
          insufficientFunds = true;
        }
        break;
      }
      if (insufficientFunds)
      {
        MessageBox alert = new MessageBox();
        // The alert wording depends on coupon mode; its positive button gets MailCloseListener
        // with this dialog and the passed dialog.
        if (usesCoupon()) {
          alert.setMessage("代金券或金币不足\n无法支付！");
        } else {
          alert.setMessage("金币不足\n无法支付！");
        }
        alert.setPositiveButton("", new MailCloseListener(this, dialog));
        alert.setNegativeButton("", null);
        alert.show();
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void update()
  {
    // The else-if chain handles at most one click per frame, checked in order: close, confirm,
    // minus, plus. Hold-repeat and tab clicks are checked only when none of these was clicked.
    super.update();
    if ((this.closeButton != null) && (this.closeButton.isClicked()))
    {
      dismiss();
    }
    else if ((this.tipView2 != null) && (this.tipView2.isClicked()))
    {
      // Unparsable input (-1) also falls below 1 and is reset to 1, and anything above 99 is set
      // to 99. Only a quantity of 1–99 reaches the listener.
      if (getQuantity() < 1)
      {
        GraphicsUtil.showToast("");
        this.numberInput.setText("1");
        updateTotal(1);
      }
      else if (getQuantity() > 99)
      {
        GraphicsUtil.showToast("购买数超过了可购买最大数");
        this.numberInput.setText("99");
        updateTotal(99);
      }
      else if (this.listener != null)
      {
        this.listener.onResult(this, 0);
      }
    }
    else if ((this.minusButton != null) && (this.minusButton.isClicked()))
    {
      // Unparsable text counts as 1, and minus stops at 1.
      int quantity = getQuantity() == -1 ? 1 : getQuantity();
      if (quantity > 1)
      {
        quantity--;
        this.numberInput.setText("" + quantity);
        updateTotal(quantity);
      }
    }
    else if ((this.plusButton != null) && (this.plusButton.isClicked()))
    {
      // Plus stops at 99; at 99 it rewrites the same value.
      int quantity = getQuantity() == -1 ? 1 : getQuantity();
      if (quantity < 99) {
        quantity++;
      } else {
        quantity = 99;
      }
      this.numberInput.setText("" + quantity);
      updateTotal(quantity);
    }
    else
    {
      // Holding a button repeats the step every 100 ms
      if (this.minusButton != null)
      {
        // A press restarts the timer, so the first repeat comes only after the button has been
        // held for more than 100 ms, and each repeat restarts it again.
        if (this.minusButton.isPressed()) {
          this.lastRepeatTime = System.currentTimeMillis();
        }
        if ((this.minusButton.isHovered()) && (System.currentTimeMillis() - this.lastRepeatTime > 100L)) {
          try
          {
            int quantity = getQuantity() == -1 ? 1 : getQuantity();
            if (quantity > 1)
            {
              quantity--;
              this.numberInput.setText("" + quantity);
              updateTotal(quantity);
              this.lastRepeatTime = System.currentTimeMillis();
            }
          }
          catch (Exception e)
          {
            this.numberInput.setText("1");
            updateTotal(1);
          }
        }
      }
      if (this.plusButton != null)
      {
        if (this.plusButton.isPressed()) {
          this.lastRepeatTime = System.currentTimeMillis();
        }
        if ((this.plusButton.isHovered()) && (System.currentTimeMillis() - this.lastRepeatTime > 100L)) {
          try
          {
            int quantity = getQuantity() == -1 ? 1 : getQuantity();
            if (quantity < 99) {
              quantity++;
            } else {
              quantity = 99;
            }
            this.numberInput.setText("" + quantity);
            updateTotal(quantity);
            this.lastRepeatTime = System.currentTimeMillis();
          }
          catch (Exception e)
          {
            this.numberInput.setText("99");
            updateTotal(99);
          }
        }
      }
      if (this.tabButtons != null) {
        for (byte i = 0; i < this.tabButtons.length; i++) {
          // Clicking the tab that is already selected ends the scan without any change.
          if (this.tabButtons[i].isClicked())
          {
            if (i == this.selectedTab) {
              break;
            }
            selectTab(i);
            
            break;
          }
        }
      }
    }
  }
  
  /**
   * Parses the shown total, or returns 0 when there is no total view or its text is not a number.
   */
  public int getTotal()
  {
    if (this.totalView != null) {
      try
      {
        return Integer.parseInt(this.totalView.getText());
      }
      catch (Exception e) {}
    }
    return 0;
  }
  
  @Override
  public void release()
  {
    // Drops widget references after the base release; the null checks in update then skip these
    // widgets.
    super.release();
    this.topPanel = null;
    this.closeButton = null;
    this.contentPanel = null;
    this.tipView2 = null;
    this.item = null;
    this.minusButton = null;
    this.plusButton = null;
    this.numberInput = null;
    this.totalView = null;
    this.totalLabel = null;
    if (this.tabButtons != null)
    {
      for (int i = 0; i < this.tabButtons.length; i++) {
        this.tabButtons[i] = null;
      }
      this.tabButtons = null;
    }
  }
  
  /**
   * True only in coupon mode on tab 0 when the coupon total exceeds getVouchers() yet getGold()
   * covers getGoldTotal(). Example: total 10 and gold total 40, with getVouchers() = 8 and
   * getGold() = 50, gives true; with getVouchers() = 10 it gives false.
   */
  public boolean isCouponEnough()
  {
    if ((usesCoupon()) && (getType() == 13) && (this.totalView != null))
    {
      PlayerData playerData = PlayerData.getInstance();
      int coins = playerData.getVouchers();
      int vouchers = playerData.getGold();
      int total = getTotal();
      return (total > coins) && (vouchers >= getGoldTotal());
    }
    return false;
  }
  
  /** The gold price of the chosen count, which a coupon purchase may be paid in instead. */
  private int getGoldTotal()
  {
    // Example: countSlot12 = 20 and unparsable input (-1, counted as 1) gives 20.
    return this.countSlot12 * (getQuantity() == -1 ? 1 : getQuantity());
  }
  
  public byte getType()
  {
    // Returns 13 when coupons are in use and tab 1 is not selected, otherwise 12; this is the same
    // rule updateTotal uses to pick the unit price.
    return (usesCoupon()) && (this.selectedTab != 1) ? (byte)13 : (byte)12;
  }
}
