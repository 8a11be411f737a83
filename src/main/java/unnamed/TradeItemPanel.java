/*
 * Shows one TrainingInfo record in a card whose drawing and bottom button depend on the record's
 * type. Type 2 shows the name, a clipped render, the value with a coin icon and an optional extra
 * count. Type 1 shows a fixed bitmap, and types 0 and 3 show a looping sprite. setTradeInfo stores
 * the record and adds the bottom button for the type and mode. Each button press is passed to
 * resultHandler with the button's index as the result code.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * Fixed 144x213 panel for one TrainingInfo that starts hidden. Mode 1 selects the listing-side
 * buttons in setTradeInfo and createButton.
 */
public class TradeItemPanel
  extends Widget
{
  private byte mode;
  private Bitmap coinIcon;
  private TrainingInfo item;
  private TextLabel secondaryButton;
  /**
   * Loaded from animation "74". setTradeInfo plays it, drawContent advances it on each frame,
   * submitTrade switches it to action 1, and release frees it.
   */
  private Animator sprite;
  private Paint paint;
  
  public TradeItemPanel(byte paramByte)
  {
    setWidth(144);
    setHeight(213);
    setCacheType((byte)35);
    setFrameA(ResourceCache.getUiBitmap(547));
    setVisible(false);
    this.coinIcon = ResourceCache.getUiBitmap(184);
    this.mode = paramByte;
    this.paint = new Paint();
    this.sprite = new Animator(ResourceCache.getAnimation("74"));
  }
  
  /**
   * The button is centred at the bottom edge, and its index is the code that onPress reports. Code
   * 5 in mode 1 gets no background images, white text and a label showing item.getUnlockLevel(),
   * so item must already be set. Codes outside 1, 2, 3 and 5 show 未知.
   */
  private TextLabel createButton(int paramInt)
  {
    TextLabel localTextLabel = new TextLabel(getWidth() >> 1, getHeight() - 5);
    localTextLabel.setAnchorFlags(33);
    if (paramInt != 5)
    {
      localTextLabel.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
    }
    else if (this.mode != 1) {
      localTextLabel.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
    }
    localTextLabel.setListener(this);
    localTextLabel.setFont(UiStyles.FONT_SIZE_16F);
    localTextLabel.setShadowColors(-921103, -9205071);
    String str = "未知";
    if (paramInt == 1)
    {
      str = "球员挂单";
    }
    else if (paramInt == 2)
    {
      str = "解除挂单";
    }
    else if (paramInt == 3)
    {
      str = "炒作";
    }
    else if (paramInt == 5) {
      if (this.mode == 1)
      {
        str = "酒吧" + this.item.getUnlockLevel() + "级开启";
        localTextLabel.setPlainColor(-1);
      }
      else
      {
        str = "未开启";
      }
    }
    localTextLabel.setText(str);
    localTextLabel.setIndex(paramInt);
    addChild(localTextLabel);
    return localTextLabel;
  }
  
  private void drawContent(Canvas paramCanvas, Paint paramPaint)
  {
    if ((!this.shown) || (!this.inView) || (this.item == null)) {
      return;
    }
    clipToBounds(paramCanvas);
    int i = getScreenX();
    int j = getScreenY();
    int k = getWidth();
    drawIcon(paramCanvas, paramPaint);
    switch (this.item.getType())
    {
    case 2: 
      GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_18, this.item.getName(), -1, i + (getWidth() >> 1), j + 150, 3);
      // Keeps a copy of the current clip, narrows it to the top 138 px, renders the record inside
      // that area, then puts the saved clip back with REPLACE so the value and extra-count drawing
      // below are not cut off.
      Rect localRect1 = paramCanvas.getClipBounds();
      Rect localRect = new Rect(localRect1);
      localRect.intersect(i, j, i + k, j + 138);
      GraphicsUtil.setClip(paramCanvas, localRect);
      this.item.render(paramCanvas, paramPaint, i + (k >> 1), j + 105);
      paramCanvas.clipRect(localRect1, Region.Op.REPLACE);
      int i1 = i + 125;
      int i2 = j + 22;
      TextStyle2 localTextStyle2_2 = UiStyles.FONT_SIZE_16F;
      int i3 = this.item.getValue();
      String str2;
      // Values above 9999 are shown in units of 万, with one decimal digit only when the remainder
      // is over 1000. For example, 25300 gives 2.5万, 30500 gives 3万 and 21000 gives 2万.
      if (i3 > 9999)
      {
        int i4 = i3 / 10000;
        int i5 = i3 % 10000;
        str2 = i5 > 1000 ? "" + i4 + "." + i5 / 1000 + "万" : i4 + "万";
      }
      else
      {
        str2 = "" + i3;
      }
      GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, str2, -1, i1, i2, 10);
      int i6 = localTextStyle2_2.measureText(str2);
      // Measuring the value text lets the coin icon sit just to the left of the number.
      GraphicsUtil.drawBitmap(paramCanvas, paramPaint, this.coinIcon, i1 - i6, i2, 10);
      if (this.item.getExtra() > 0)
      {
        GraphicsUtil.drawBitmap(paramCanvas, paramPaint, ResourceCache.getUiBitmap(183), i + 15, i2, 6);
        GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, "" + this.item.getExtra(), -1, i + 15 + ResourceCache.getUiBitmap(183).getWidth(), i2, 6);
      }
      break;
    case 1: 
      int i7 = getHeight();
      Bitmap localBitmap = ResourceCache.getUiBitmap(221);
      GraphicsUtil.drawBitmap(paramCanvas, paramPaint, localBitmap, i + (k >> 1), j + (i7 >> 1) - 5, 3);
      break;
    case 3: 
    case 0: 
      // update is called on every frame the panel draws.
      this.sprite.setPosition(i + (k >> 1), j + (getHeight() >> 1) - 15);
      this.sprite.update();
      this.sprite.draw(paramCanvas, paramPaint);
    }
  }
  
  private void drawIcon(Canvas paramCanvas, Paint paramPaint)
  {
    int i = getScreenX();
    int j = getScreenY();
    int k = getWidth();
    Bitmap localBitmap;
    switch (this.item.getType())
    {
    default: 
      localBitmap = null;
      break;
    case 1: 
      localBitmap = ResourceCache.getUiBitmap(368);
      break;
    case 2: 
      localBitmap = ResourceCache.getUiBitmap(RankPanel.rankIconId(this.item.getRank()));
      break;
    case 3: 
    case 0: 
      localBitmap = ResourceCache.getUiBitmap(369);
    }
    if (localBitmap != null) {
      GraphicsUtil.drawBitmap(paramCanvas, paramPaint, localBitmap, i + (k >> 1), j + 5, 17);
    }
  }
  
  public TrainingInfo getTradeInfo()
  {
    return this.item;
  }
  
  @Override
  public void draw(Canvas paramCanvas, Paint paramPaint)
  {
    super.draw(paramCanvas, paramPaint);
    if (this.inView) {
      drawContent(paramCanvas, paramPaint);
    }
  }
  
  /**
   * Bounds are refreshed before the null check. For a non-null record, each call plays the sprite
   * and adds another child through createButton. Type 2 also adds the secondary button.
   */
  public void setTradeInfo(TrainingInfo paramTradeItem)
  {
    updateBounds();
    this.item = paramTradeItem;
    if (this.item == null) {
      return;
    }
    this.sprite.play();
    switch (this.item.getType())
    {
    case 3: 
    case 0: 
      if (this.mode == 1) {
        createButton(5).setTouchable(false);
      } else {
        createButton(5).setTouchable(false);
      }
      this.sprite.setAction(0);
      this.sprite.setLoopCount(-1);
      break;
    case 1: 
      if (this.mode == 1) {
        createButton(1);
      } else {
        createButton(3).setTouchable(false);
      }
      break;
    case 2: 
      if (this.mode == 1) {
        createButton(2);
      } else {
        // The 炒作 button can be touched only while the record reports itself locked.
        createButton(3).setTouchable(this.item.isLocked());
      }
      // A 106x100 touch area with index 4 and no image, centred near the render area.
      this.secondaryButton = new TextLabel(getWidth() >> 1, 130, 106, 100);
      this.secondaryButton.setIndex(4);
      this.secondaryButton.setListener(this);
      this.secondaryButton.setAnchorFlags(33);
      addChild(this.secondaryButton);
    }
  }
  
  @Override
  public void onPress(Widget2 paramWidget2)
  {
    super.onPress(paramWidget2);
    if (this.resultHandler != null) {
      // The code is the pressed child's index, so 1, 2, 3 or 5 come from createButton and 4 from
      // the secondary button.
      this.resultHandler.handleResult(this, paramWidget2, paramWidget2.getIndex());
    }
  }
  
  /**
   * Meant to be called repeatedly, and acts only for type 3. The first call moves the sprite to
   * frame 1 and plays it forward. Once it finishes, item state becomes 1 and setTradeInfo rebuilds the
   * panel, returning the sprite to frame 0. The panel index then goes to module 32, and message
   * (32, 5) is sent.
   */
  public void submitTrade()
  {
    if (this.item == null) {
      return;
    }
    switch (this.item.getType())
    {
    case 3: 
      if (this.sprite.getAction() != 1)
      {
        this.sprite.setAction(1);
        this.sprite.setLoopCount(1);
        this.sprite.play();
      }
      if (this.sprite.isFinished())
      {
        this.item.setSlot((byte)1);
        setTradeInfo(this.item);
        ((GamePacketCodec2)ModuleDispatcher.getInstance().getModule((byte)32)).setState((byte)getIndex());
        ConnectionManager.getInstance().sendMessage((byte)32, (byte)5);
      }
      break;
    }
  }
  
  @Override
  public void release()
  {
    // The sprite is released before its reference is dropped. The null check lets release run more
    // than once.
    super.release();
    this.item = null;
    this.secondaryButton = null;
    this.coinIcon = null;
    this.paint = null;
    if (this.sprite != null)
    {
      this.sprite.release();
      this.sprite = null;
    }
  }
}
