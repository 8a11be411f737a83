/*
 * Shows one inventory item as a row widget with an icon button on the left and extra buttons that
 * depend on the mode. The constructor fixes the mode, frame and buttons. setItem then stores the
 * item and casts it to the typed field that matches its colour type. draw picks a text layout from
 * that colour type and the mode. onPress turns presses on the child buttons into numeric result
 * codes for resultHandler. Modes 3 and 8 only show the name and count. The other modes show
 * levels, gem slots or expiry, depending on the item type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ItemCardView
  extends Widget
{
  /**
   * ARGB colour ints. draw overwrites them on each frame from the selected flag and the item's
   * quality colour, so these starting values only last until the first draw of a matching layout.
   */
  private int nameColor = -16777216;
  private int accentColor = -4094;
  private int subColor = -12793605;
  private int valueColor = -16777216;
  private boolean selected = false;
  /**
   * Set once in the constructor. It chooses the frame, which action buttons exist, which result
   * code the action button sends, and the layout used in draw.
   */
  private byte mode = 0;
  /**
   * Gem slot count for colour-type-2 items, taken from the attribute item's list. Mode 0 shows at
   * most three of them as filled stars.
   */
  private int starCount = 0;
  private TextLabel mainButton;
  private TextLabel actionButton;
  private TextLabel wearButton;
  private TextLabel viewButton;
  /**
   * Always the last item passed to setItem. The typed fields below are set only for the matching
   * colour type, so draw must read the one that agrees with item.getColorType().
   */
  private Item2 item;
  private EquipmentData enhanceItem;
  private RewardGroup rewardGroup;
  private PagedItemList attributeItem;
  private Gear durableItem;
  
  /**
   * The byte is the mode, and the ints are width and height. In the switch, mode 8 gets a plain
   * image, mode 3 frame 349 with cache type 6, and every other mode frame 191 with cache type 35.
   */
  public ItemCardView(byte paramByte, int paramInt1, int paramInt2)
  {
    this.mode = paramByte;
    setWidth(paramInt1);
    setHeight(paramInt2);
    Bitmap localBitmap;
    switch (paramByte)
    {
    default: 
      setCacheType((byte)35);
      setFrameA(ResourceCache.getUiBitmap(191));
      break;
    case 8: 
      setImage(ResourceCache.getUiBitmap(691));
      break;
    case 3: 
      setCacheType((byte)6);
      setFrameA(ResourceCache.getUiBitmap(349));
    }
    // The icon button sits 5 px from the left at half the height. It stays hidden until setItem
    // shows it, which happens for equipment in mode 2 and for any colour-type-3 item.
    this.mainButton = new TextLabel(5, getHeight() >> 1);
    this.mainButton.setVisible(false);
    this.mainButton.setImage(ResourceCache.getUiBitmap(34));
    this.mainButton.setAnchorFlags(6);
    this.mainButton.setListener(this);
    addChild(this.mainButton);
    if (this.mode == 4)
    {
      // Mode 4 uses actionButton as a lock toggle that starts unlocked. setLocked later switches
      // its image between bitmaps 632 and 633.
      this.locked = false;
      this.actionButton = new TextLabel(paramInt1 - 10, paramInt2 >> 1);
      this.actionButton.setImage(this.locked ? ResourceCache.getUiBitmap(633) : ResourceCache.getUiBitmap(632));
      this.actionButton.setListener(this);
      this.actionButton.setAnchorFlags(10);
      addChild(this.actionButton);
    }
    else
    {
      if (this.mode == 5)
      {
        this.actionButton = new TextLabel(paramInt1 - 10, paramInt2 >> 1);
        this.actionButton.setImage(ResourceCache.getUiBitmap(609));
        this.actionButton.setListener(this);
        this.actionButton.setAnchorFlags(10);
        addChild(this.actionButton);
        // This call needs actionButton to exist, because in mode 5 setActionState dereferences it.
        // It sets the initial image and text for state 0.
        setActionState((byte)0);
      }
      else if (this.mode == 6)
      {
        localBitmap = ResourceCache.getUiBitmap(103);
        Bitmap localBitmap1 = ResourceCache.getUiBitmap(104);
        // A fixed 70 px wide button whose height comes from bitmap 103. Bitmaps 103 and 104 are
        // its two frames.
        this.actionButton = new TextLabel(paramInt1 - 5, paramInt2 >> 1, 70, localBitmap.getHeight());
        this.actionButton.setCacheType((byte)22);
        this.actionButton.setFrameAB(localBitmap, localBitmap1);
        this.actionButton.setText("镶嵌");
        this.actionButton.setFont(UiStyles.FONT_SIZE_20);
        this.actionButton.setPlainColor(-1);
        this.actionButton.setListener(this);
        this.actionButton.setAnchorFlags(10);
        addChild(this.actionButton);
      }
      else if (this.mode == 7)
      {
        localBitmap = ResourceCache.getUiBitmap(103);
        Bitmap localBitmap1 = ResourceCache.getUiBitmap(104);
        this.viewButton = new TextLabel(paramInt1 - 5, paramInt2 >> 1, 70, localBitmap.getHeight());
        this.viewButton.setCacheType((byte)22);
        this.viewButton.setFrameAB(localBitmap, localBitmap1);
        this.viewButton.setText("查看");
        this.viewButton.setFont(UiStyles.FONT_SIZE_20);
        this.viewButton.setPlainColor(-1);
        this.viewButton.setListener(this);
        this.viewButton.setAnchorFlags(10);
        addChild(this.viewButton);
        // The x position comes from viewButton's anchor, so the view button has to be created
        // before this one.
        this.wearButton = new TextLabel(this.viewButton.getAnchorX() - 5, paramInt2 >> 1, 70, localBitmap.getHeight());
        this.wearButton.setCacheType((byte)22);
        this.wearButton.setFrameAB(localBitmap, localBitmap1);
        this.wearButton.setText("穿戴");
        this.wearButton.setFont(UiStyles.FONT_SIZE_20);
        this.wearButton.setPlainColor(-1);
        this.wearButton.setListener(this);
        this.wearButton.setAnchorFlags(10);
        addChild(this.wearButton);
      }
    }
    this.selected = false;
  }
  
  /**
   * Finds the equipment's owner and maps its quality to a badge bitmap: 1 to 626, 2 to 627, 3 to
   * 628 and 4 to 629. The badge is drawn 2 px up and left of the given point. With null equipment,
   * no owner or any other quality, nothing is drawn. For example, quality 3 draws bitmap 628 at
   * (x-2, y-2).
   */
  public static void drawQualityBadge(EquipmentData paramEnhanceItem, Canvas paramCanvas, Paint paramPaint, int paramInt1, int paramInt2)
  {
    if (paramEnhanceItem != null)
    {
      PagedItemList localGemSlot = paramEnhanceItem.getOwner();
      int i;
      if (localGemSlot != null)
      {
        i = 0;
        switch (localGemSlot.getQuality())
        {
        default: 
          break;
        case 1: 
          i = 626;
          break;
        case 2: 
          i = 627;
          break;
        case 3: 
          i = 628;
          break;
        case 4: 
          i = 629;
        }
        if (i != 0) {
          GraphicsUtil.drawBitmap(paramCanvas, paramPaint, ResourceCache.getUiBitmap(i), paramInt1 - 2, paramInt2 - 2, 40);
        }
      }
    }
  }
  
  public Item2 getItem()
  {
    return this.item;
  }
  
  /**
   * If the item is null, or mainButton is gone after release, only the reference is stored.
   * Otherwise the icon is updated and one typed field is filled. Colour type -1 is only logged by
   * name, and unknown types get just the icon.
   */
  public void setItem(Item2 paramEnhanceItem)
  {
    this.item = paramEnhanceItem;
    if ((this.item != null) && (this.mainButton != null))
    {
      this.mainButton.setBitmap(this.item.getIcon());
      this.mainButton.setBitmapAlign(3);
      switch (this.item.getColorType())
      {
      default: 
        break;
      case -1: 
        DebugLog.log("物品类型没有指定对应的子类型。" + this.item.getName());
        break;
      case 0: 
        this.enhanceItem = ((EquipmentData)this.item);
        if (this.mode == 2) {
          this.mainButton.setVisible(true);
        }
        break;
      case 1: 
        this.rewardGroup = ((RewardGroup)this.item);
        break;
      case 2: 
        this.attributeItem = ((PagedItemList)this.item);
        ArrayList localArrayList = this.attributeItem.getItems();
        // If the slot list is null, starCount keeps its earlier value.
        if (localArrayList != null) {
          this.starCount = localArrayList.size();
        }
        break;
      case 3: 
        this.durableItem = ((Gear)this.item);
        // Colour-type-3 items show the icon button in every mode, not only in mode 2.
        this.mainButton.setVisible(true);
      }
    }
  }
  
  /**
   * Result codes are as follows. The action button sends 11 or 12 in mode 5 for action types 0 and
   * 1, 13 in mode 6 and 10 in other modes. The wear button sends 15, the view button 16 and the
   * icon button 3. Mode 5 in action type 2 sends nothing. Without a resultHandler only the
   * superclass press handling runs.
   */
  @Override
  public void onPress(Widget2 paramWidget2)
  {
    super.onPress(paramWidget2);
    if (paramWidget2 == this.actionButton)
    {
      if (this.resultHandler == null) {
        return;
      }
      if (this.mode == 5)
      {
        if (this.actionType == 0) {
          this.resultHandler.handleResult(this, paramWidget2, 11);
        } else if (this.actionType == 1) {
          this.resultHandler.handleResult(this, paramWidget2, 12);
        }
      }
      else if (this.mode == 6)
      {
        if (this.resultHandler != null) {
          this.resultHandler.handleResult(this, paramWidget2, 13);
        }
      }
      else {
        this.resultHandler.handleResult(this, paramWidget2, 10);
      }
    }
    else if (paramWidget2 == this.wearButton)
    {
      if (this.resultHandler != null) {
        this.resultHandler.handleResult(this, paramWidget2, 15);
      }
    }
    else if (paramWidget2 == this.viewButton)
    {
      if (this.resultHandler != null) {
        this.resultHandler.handleResult(this, paramWidget2, 16);
      }
    }
    else if ((paramWidget2 == this.mainButton) && 
      (this.resultHandler != null)) {
      this.resultHandler.handleResult(this, paramWidget2, 3);
    }
  }
  
  public void setSelected(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }
  
  /**
   * Does nothing in modes that have no actionButton. In modes 5 and 6 it still stores the flag and
   * replaces that button's image.
   */
  public void setLocked(boolean paramBoolean)
  {
    if (this.actionButton == null) {
      return;
    }
    this.locked = paramBoolean;
    this.actionButton.setImage(this.locked ? ResourceCache.getUiBitmap(633) : ResourceCache.getUiBitmap(632));
  }
  
  /**
   * The type is always stored, because onPress reads it, but the button is only restyled in mode
   * 5. Touch is re-enabled first, so only state 2 leaves the button untouchable, and moving out of
   * state 2 restores it. Values other than 0 to 2 keep the previous text and image.
   */
  public void setActionState(byte paramByte)
  {
    this.actionType = paramByte;
    if (this.mode == 5)
    {
      this.actionButton.setTouchable(true);
      switch (this.actionType)
      {
      case 0: 
        this.actionButton.setText("加入");
        this.actionButton.setPlainColor(-1);
        this.actionButton.setImage(ResourceCache.getUiBitmap(609));
        break;
      case 1: 
        this.actionButton.setText("取消");
        this.actionButton.setPlainColor(-1);
        this.actionButton.setImage(ResourceCache.getUiBitmap(610));
        break;
      case 2: 
        this.actionButton.setText("锁定");
        this.actionButton.setPlainColor(-1);
        this.actionButton.setImage(ResourceCache.getUiBitmap(631));
        this.actionButton.setTouchable(false);
      }
    }
  }
  
  @Override
  public void draw(Canvas paramCanvas, Paint paramPaint)
  {
    super.draw(paramCanvas, paramPaint);
    clipToBounds(paramCanvas);
    // The early returns come after super.draw and the clip, so the frame and children are still
    // drawn for a row that is hidden or has no item.
    if ((!this.inView) || (!this.shown)) {
      return;
    }
    if (this.item == null) {
      return;
    }
    int i = getScreenX();
    int j = getScreenY();
    int k = getWidth();
    int m = getHeight();
    // The screen x of the icon button's right edge. Most text in this method is placed at an
    // offset from it.
    int n = this.mainButton.getScreenX() + this.mainButton.getWidth();
    int i1 = getScreenY();
    int i2 = getHeight();
    TextStyle2 localTextStyle2 = UiStyles.FONT_SIZE_20;
    // Modes 3 and 8 only draw the name, with the count added when it is above 1. For example, a
    // count of 3 gives "name X3".
    if ((this.mode != 3) && (this.mode != 8))
    {
      switch (this.item.getColorType())
      {
      default: 
        break;
      case 0: 
        TextStyle2 localTextStyle2_2;
        switch (this.mode)
        {
        default: 
          break;
        case 0: 
          Bitmap localBitmap5 = ResourceCache.getUiBitmap(321);
          int i7 = i1 + (i2 - localBitmap5.getHeight() - 3);
          GraphicsUtil.drawStretchedBitmap(paramCanvas, paramPaint, localBitmap5, i + (k - 152), i7, 150);
          if (this.enhanceItem.getCurrentLevel() > 0) {
            // A positive enhancement level is added to the name, so level 5 gives "name+5".
            GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName() + "+" + this.enhanceItem.getCurrentLevel(), this.item.getQualityColor(), n + 25, i1 + (i2 >> 1), 36);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.item.getQualityColor(), n + 25, i1 + (i2 >> 1), 36);
          }
          GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_14, "(" + this.enhanceItem.getLevel() + "级可穿)", this.subColor, i + k - 110, i7 + (localBitmap5.getHeight() >> 1), 6);
          break;
        case 1: 
        case 4: 
          if (this.selected)
          {
            this.nameColor = -16777216;
            this.accentColor = -13020784;
            this.valueColor = -16777216;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.accentColor = -4094;
            this.valueColor = -1;
          }
          // The name always ends up in the quality colour. Selection only changes the accent and
          // value colours in this layout.
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.nameColor, n + 15, i1 + (i2 >> 1), 36);
          byte level = this.enhanceItem.getCurrentLevel();
          TextStyle2 localTextStyle2_1 = UiStyles.FONT_SIZE_16F;
          // The free width to the right of the icon content, minus 20. The level text is centred
          // in it. For example, with a 300 px row and 60 px of icon content, i6 is 220 and the
          // text centre is n+110.
          int i6 = getWidth() - this.mainButton.getContentWidth() - 20;
          if (level > 0) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_1, level + "级强化", this.valueColor, n + (i6 >> 1), i1 + i2 - 5, 33);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_1, "未强化", this.valueColor, n + (i6 >> 1), i1 + i2 - 5, 33);
          }
          // The 已镶嵌 tag is drawn only when the equipment has an owner slot. It is anchored at the
          // row's bottom-right corner.
          if (this.enhanceItem.getOwner() != null) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_1, "已镶嵌", this.accentColor, i + k, j + m, 40);
          }
          break;
        case 2: 
          localTextStyle2_2 = UiStyles.FONT_SIZE_16F;
          if (this.selected)
          {
            this.nameColor = -13391067;
            this.accentColor = -13020784;
            this.subColor = -16777216;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.accentColor = -4094;
            this.subColor = -12793605;
          }
          this.nameColor = this.item.getQualityColor();
          if (this.enhanceItem.getCurrentLevel() > 0) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, this.item.getName() + "+" + this.enhanceItem.getCurrentLevel(), this.nameColor, n + 2, i1 + (i2 >> 1), 36);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, this.item.getName(), this.nameColor, n + 2, i1 + (i2 >> 1), 36);
          }
          GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_12, "(" + this.enhanceItem.getLevel() + "级可穿)", this.subColor, n + 2, i1 + (i2 >> 1) + 5, 20);
          break;
        case 7: 
          localTextStyle2_2 = UiStyles.FONT_SIZE_16F;
          if (this.selected)
          {
            this.nameColor = -13391067;
            this.accentColor = -13020784;
            this.subColor = -16777216;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.accentColor = -4094;
            this.subColor = -12793605;
          }
          this.nameColor = this.item.getQualityColor();
          if (this.enhanceItem.getCurrentLevel() > 0) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, this.item.getName() + "+" + this.enhanceItem.getCurrentLevel(), this.nameColor, n + 2, i1 + (i2 >> 1), 36);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_2, this.item.getName(), this.nameColor, n + 2, i1 + (i2 >> 1), 36);
          }
          GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_12, "(" + this.enhanceItem.getLevel() + "级可穿)", this.subColor, n + 2, i1 + (i2 >> 1) + 5, 20);
        }
        // Runs after every colour-type-0 layout, whatever the mode. It places the quality badge at
        // the icon button's bottom-right corner.
        if (this.enhanceItem != null)
        {
          int i4 = this.mainButton.getScreenX() + this.mainButton.getWidth();
          int i5 = this.mainButton.getScreenY() + this.mainButton.getHeight();
          drawQualityBadge(this.enhanceItem, paramCanvas, paramPaint, i4, i5);
        }
        break;
      case 1: 
        switch (this.mode)
        {
        case 0: 
          // Reward groups only draw text in mode 0, as the name followed by "  x " and the count.
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName() + "  x " + this.item.getCount(), this.item.getQualityColor(), n + 25, i1 + (i2 >> 1), 6);
        }
        break;
      case 2: 
        switch (this.mode)
        {
        case 0: 
          Bitmap localBitmap8 = ResourceCache.getUiBitmap(321);
          int i4 = i1 + (i2 - localBitmap8.getHeight() - 3);
          GraphicsUtil.drawStretchedBitmap(paramCanvas, paramPaint, localBitmap8, i + (k - 152), i4, 150);
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.item.getQualityColor(), n + 25, i1 + (i2 >> 1), 6);
          Bitmap localBitmap10 = ResourceCache.getUiBitmap(153);
          Bitmap localBitmap11 = ResourceCache.getUiBitmap(415);
          // Always three star slots. The first starCount are filled (bitmap 153) and the rest are
          // empty (bitmap 415), each a bitmap width plus 4 px apart. A starCount of 2 gives two
          // filled and one empty, and any count of 3 or more fills all three.
          for (int i6 = 0; i6 < 3; i6++) {
            if (i6 < this.starCount) {
              GraphicsUtil.drawBitmap(paramCanvas, paramPaint, localBitmap10, n + 125 + (localBitmap10.getWidth() + 4) * i6, i4 + (localBitmap8.getHeight() >> 1), 6);
            } else {
              GraphicsUtil.drawBitmap(paramCanvas, paramPaint, localBitmap11, n + 125 + (localBitmap11.getWidth() + 4) * i6, i4 + (localBitmap8.getHeight() >> 1), 6);
            }
          }
          break;
        case 1: 
        case 6: 
          if (this.selected) {
            this.nameColor = -16777216;
          } else {
            this.nameColor = this.item.getQualityColor();
          }
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.nameColor, n + 25, i1 + (i2 >> 1), 36);
          // starCount is re-read from the live list on every frame. Each entry must be a GemSlot
          // for the cast below. Entries are written as "typeDesc+level" in 60 px steps along the
          // bottom edge, and selection replaces each slot's quality colour with a fixed one.
          ArrayList localArrayList3 = this.attributeItem.getItems();
          if ((localArrayList3 != null) && (localArrayList3.size() > 0))
          {
            this.starCount = localArrayList3.size();
            localTextStyle2 = UiStyles.FONT_SIZE_14;
            int i6 = n;
            for (int i7 = 0; i7 < this.starCount; i7++)
            {
              GemSlot localGemSlot = (GemSlot)localArrayList3.get(i7);
              String str1 = localGemSlot.getTypeDesc();
              String str2 = "" + localGemSlot.getLevel();
              int i10 = localGemSlot.getQualityColor();
              String str3 = str1 + "+" + str2;
              if (this.selected) {
                i10 = -16777216;
              }
              GraphicsUtil.drawText(paramCanvas, localTextStyle2, str3, i10, i6 + 5, j + m - 4, 36);
              i6 += 60;
            }
          }
          else
          {
            this.starCount = 0;
          }
          break;
        }
        break;
      case 3: 
        switch (this.mode)
        {
        case 0: 
          if (this.selected)
          {
            this.nameColor = -16777216;
            this.subColor = -13020784;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.subColor = -12793605;
          }
          this.nameColor = this.item.getQualityColor();
          Bitmap localBitmap7 = ResourceCache.getUiBitmap(321);
          GraphicsUtil.drawStretchedBitmap(paramCanvas, paramPaint, localBitmap7, i + (k - 152), j + (m - localBitmap7.getHeight() - 3), 150);
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.nameColor, n + 10, i1 + (i2 >> 1), 36);
          GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_16F, "(" + this.durableItem.getLevel2() + "级可穿)", this.subColor, i + k - 120, i1 + 5 + (i2 >> 1), 20);
          break;
        case 1: 
          if (this.selected)
          {
            this.nameColor = -16777216;
            this.subColor = -13020784;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.subColor = -12793605;
          }
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.nameColor, n + 10, i1 + (i2 >> 1), 36);
          GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_16F, "(" + this.durableItem.getLevel2() + "级可穿)", this.subColor, n + 10, i1 + 5 + (i2 >> 1), 20);
          break;
        case 2: 
          TextStyle2 localTextStyle2_4 = UiStyles.FONT_SIZE_16F;
          if (this.selected) {
            this.nameColor = -13391067;
          } else {
            this.nameColor = this.item.getQualityColor();
          }
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2_4, this.item.getName(), this.nameColor, n + 2, i1 + (i2 >> 1), 6);
          break;
        case 5: 
          if (this.selected)
          {
            this.nameColor = -16777216;
            this.subColor = -16777216;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.subColor = -1;
          }
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2, this.item.getName(), this.nameColor, n + 10, i1 + (i2 >> 1), 36);
          TextStyle2 localTextStyle2_8 = UiStyles.FONT_SIZE_16F;
          // A negative timestamp means the item never expires and gets the 永久 label in a fixed
          // colour. Any other value is narrowed to int and formatted as the time remaining.
          long l3 = this.durableItem.getTimestamp();
          if (l3 < 0L) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_8, "永久", -65536, n + 10, i1 + 5 + (i2 >> 1), 20);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_8, "剩余" + GraphicsUtil.formatDuration((int)l3), this.subColor, n + 10, i1 + 5 + (i2 >> 1), 20);
          }
          break;
        case 7: 
          TextStyle2 localTextStyle2_6 = UiStyles.FONT_SIZE_18;
          if (this.selected)
          {
            this.nameColor = -13391067;
            this.accentColor = -13020784;
            this.subColor = -16777216;
          }
          else
          {
            this.nameColor = this.item.getQualityColor();
            this.accentColor = -4094;
            this.subColor = -12793605;
          }
          this.nameColor = this.item.getQualityColor();
          GraphicsUtil.drawText(paramCanvas, localTextStyle2_6, this.item.getName(), this.nameColor, n + 2, i1 + (i2 >> 1), 36);
          TextStyle2 localTextStyle2_7 = UiStyles.FONT_SIZE_16F;
          // Mode 7 has three cases: a negative timestamp gives the permanent label, zero gives the
          // expired label, and a positive value gives the formatted remaining time.
          long l1 = this.durableItem.getTimestamp();
          if (l1 < 0L) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_7, "永久期限", this.subColor, n + 2, i1 + 5 + (i2 >> 1), 20);
          } else if (l1 == 0L) {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_7, "已到期", this.subColor, n + 2, i1 + 5 + (i2 >> 1), 20);
          } else {
            GraphicsUtil.drawText(paramCanvas, localTextStyle2_7, "剩余" + GraphicsUtil.formatDuration((int)this.durableItem.getTimestamp()) + "过期", this.subColor, n + 2, i1 + 5 + (i2 >> 1), 20);
          }
          break;
        }
        break;
      }
    }
    else
    {
      String str = this.item.getName();
      if (this.item.getCount() > 1) {
        str = str + " X" + this.item.getCount();
      }
      GraphicsUtil.drawText(paramCanvas, localTextStyle2, str, this.item.getQualityColor(), n + 10, i1 + (i2 >> 1), 6);
    }
  }
  
  /**
   * Changed only by the mode-4 constructor path and by setLocked. Its value is reported by
   * isLocked.
   */
  private boolean locked = false;
  /**
   * Written by setActionState and read by onPress in mode 5 to pick result code 11 or 12.
   */
  private byte actionType;
  
  public boolean isLocked()
  {
    return this.locked;
  }
  
  /**
   * After release, item is null, so draw returns before it reaches mainButton.
   */
  @Override
  public void release()
  {
    super.release();
    this.enhanceItem = null;
    this.rewardGroup = null;
    this.attributeItem = null;
    this.durableItem = null;
    this.item = null;
    this.mainButton = null;
  }
  
  /**
   * Null unless the card was built in mode 7.
   */
  public TextLabel getViewButton()
  {
    return this.viewButton;
  }
  
  public TextLabel getWearButton()
  {
    return this.wearButton;
  }
}
