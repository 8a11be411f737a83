/*
 * Holds one item's display data (name, tags, quality, level, count, flags) and keeps a composed
 * icon bitmap in step with it. The icon is rebuilt whenever the icon id or quality changes. The
 * quality picks a frame texture, and the icon image is drawn centred on top of that frame. A
 * quality byte also maps to a fixed colour int through a six-entry table. reset frees the icon
 * bitmap and clears the name, count and tags so the object can be refilled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Item2
{
  protected int index;
  protected String name;
  private byte colorType = -1;
  protected String[] tags;
  protected byte quality;
  protected boolean visible;
  protected boolean locked;
  protected short iconId;
  protected int level;
  protected Bitmap icon;
  protected int count;
  private int weight;
  private int slot;

  /**
   * iconId is assigned directly rather than through setIconId, so no icon is built here; icon
   * stays null until setIconId or setQuality is called.
   */
  public Item2()
  {
    setColorType((byte)-1);
    this.visible = true;
    this.iconId = 1;
  }

  /**
   * Qualities 1 to 6 map to fixed colour ints, and any other byte, including 0, returns -1;
   * getQualityColor repeats the same table for the item's own quality.
   */
  public static int qualityColor(byte paramByte)
  {
    int i = -1;
    switch (paramByte)
    {
    case 1:
      i = -11405568;
      break;
    case 2:
      i = -16332801;
      break;
    case 3:
      i = -3267585;
      break;
    case 4:
      i = -20992;
      break;
    case 5:
      i = -65536;
      break;
    case 6:
      i = -282368;
    }

    return i;
  }

  public short getIconId()
  {
    return this.iconId; }

  public void setColorType(byte paramByte) {
    this.colorType = paramByte;
  }

  public void setId(int paramInt) {
    this.index = paramInt;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  /**
   * Both this and setQuality rebuild the icon, so after either call the icon reflects the current
   * pair of icon id and quality.
   */
  public void setIconId(short paramShort) {
    this.iconId = paramShort;
    buildIcon();
  }

  public void setVisible(boolean paramBoolean) {
    this.visible = paramBoolean;
  }

  public void setTags(String[] paramArrayOfString) {
    this.tags = paramArrayOfString;
  }

  public int getId()
  {
    return this.index; }

  public void setQuality(byte paramByte) {
    this.quality = paramByte;
    buildIcon();
  }

  public void setLevel(int paramInt) {
    this.level = paramInt;
  }

  public void setLocked(boolean paramBoolean)
  {
    this.locked = paramBoolean;
  }

  public String getName()
  {
    return this.name;
  }

  public void setCount(int paramInt) {
    this.count = paramInt;
  }

  public String[] getTags()
  {
    return this.tags; }

  public void setSlot(int paramInt) {
    this.slot = paramInt;
  }

  public byte getColorType() {
    return this.colorType;
  }

  public void setWeight(int paramInt) {
    this.weight = paramInt;
  }

  // draws the item's icon centred on the frame of its quality
  protected void buildIcon() {
    // A negative icon id means no icon, and the bitmap reference is simply dropped.
    if (this.iconId < 0) {
      this.icon = null;
    } else {
      // The frame texture is chosen by quality, and the frame's size sets the size of the composed
      // icon.
      int i = UiStyles.getTextureId(this.quality);
      try {
        // Icon bitmaps are looked up by the decimal text of the id, so id 12 is requested as "12".
        Bitmap localBitmap1 = ResourceCache.getIconBitmap("" + (int) this.iconId);
        Bitmap localBitmap2 = ResourceCache.getUiBitmap(i);
        this.icon = Bitmap.createBitmap(localBitmap2.getWidth(), localBitmap2.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(this.icon);
        Paint localPaint = new Paint();
        // The frame is drawn first and the icon second, both at the bitmap's centre (width and
        // height halved), so the icon sits on top of the frame.
        GraphicsUtil.drawBitmap(localCanvas, localPaint, localBitmap2, this.icon.getWidth() >> 1, this.icon.getHeight() >> 1, 3);
        GraphicsUtil.drawBitmap(localCanvas, localPaint, localBitmap1, this.icon.getWidth() >> 1, this.icon.getHeight() >> 1, 3);
      } catch (Exception localException) {
        DebugLog.log("<<-异常。Items-> createBitIcon()，this.iconId = " + this.iconId + ",名字 = " + this.name);
      }
    }
  }

  public Bitmap getIcon()
  {
    return this.icon;
  }

  public int getLevel() {
    return this.level;
  }

  public int getCount()
  {
    return this.count;
  }

  public byte getQuality()
  {
    return this.quality;
  }

  public int getWeight() {
    return this.weight;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public int getQualityColor() {
    int i = -1;
    switch (this.quality) {
    case 1:
      i = -11405568;
      break;
    case 2:
      i = -16332801;
      break;
    case 3:
      i = -3267585;
      break;
    case 4:
      i = -20992;
      break;
    case 5:
      i = -65536;
      break;
    case 6:
      i = -282368;
    }

    return i;
  }

  /**
   * Quality, level, icon id and flags are left unchanged. The tags array's entries are nulled in
   * place, which also empties the array the caller passed to setTags. The icon is recycled, so a
   * bitmap obtained earlier from getIcon can no longer be drawn.
   */
  public void reset() {
    this.name = null;
    this.count = 0;
    if (this.tags != null) {
      for (int i = 0; i < this.tags.length; ++i) {
        this.tags[i] = null;
      }
      this.tags = null;
    }

    if (this.icon != null) {
      this.icon.recycle();
      this.icon = null;
    }
  }
}
