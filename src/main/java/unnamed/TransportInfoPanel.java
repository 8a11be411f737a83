/*
 * A card for one AircraftModel. Its background bitmap is chosen by the model type, and draw adds
 * an optional overlay, the name, the model image and three stat lines. Type 4 cards also get a
 * button with index 111. Presses on the card (index -1) and on that button are forwarded, with the
 * widget's index, to resultHandler. A null model or a type outside 0 to 4 throws
 * NullPointerException at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class TransportInfoPanel extends Widget {

  /**
   * Three escaped label strings, paired by position with STAT_VALUES in draw.
   */
  private final static String[] STAT_LABELS =
    {"\u7ecf\u9a8c:", "\u77e5\u540d\u5ea6:", "\u65f6\u95f4:"};

  private AircraftModel transport;

  private TextLabel summonButton;

  private boolean overlay;


  /**
   * The size always comes from bitmap 541, not from the type bitmap chosen below.
   */
  public TransportInfoPanel(AircraftModel card) {
    transport = card;
    Bitmap background = ResourceCache.getUiBitmap(541);

    setWidth(background.getWidth());
    setHeight(background.getHeight());
    setImage(getTypeBitmap(card));
    // The card listens to itself with index -1, so a press on the card body reaches onPress with
    // -1.
    setListener(this);
    setIndex(-1);
    overlay = false;

    // isSpecialType reads transport, so the assignment on the first line must come before this
    // check.
    if (isSpecialType()) {  // 第五种时，增加按钮控件
      summonButton = new TextLabel(getWidth() >> 1, 135);
      
      summonButton.setImages(ResourceCache.getUiBitmap(301),
        ResourceCache.getUiBitmap(302));
      summonButton.setText("\u53ec\u5524");
      summonButton.setPlainColor(-2438078);
      summonButton.setTextColor(-16777216);
      summonButton.setFont(UiStyles.FONT_SIZE_14);
      summonButton.setAnchorFlags(33);
      
      summonButton.setListener(this);
      summonButton.setIndex(111);
      addChild(summonButton);
    }
  }

  /**
   * Types 0 to 4 each map to one UI bitmap. Any other type throws NullPointerException naming the
   * model and its type.
   */
  private Bitmap getTypeBitmap(AircraftModel card) {
    if (card == null) {
      throw new NullPointerException("异常。空指针!getTransportBack() -- >transport = null");
    } // if

    Bitmap image = null;
    switch (card.getType()) {
    case 0:
      image = ResourceCache.getUiBitmap(545);
      break;
    case 1:
      image = ResourceCache.getUiBitmap(541);
      break;
    case 2:
      image = ResourceCache.getUiBitmap(542);
      break;
    case 3:
      image = ResourceCache.getUiBitmap(543);
      break;
    case 4:
      image = ResourceCache.getUiBitmap(544);
      break;
    default:
      throw new NullPointerException("异常。找不到类型【" + card.getName() + "】 -- >type = "+card.getType());
	
    } // switch
    return image;
  }


  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);

    if (inView && shown && transport != null) {
      clipToBounds(canvas);

      int x = getScreenX();
      int y = getScreenY();
      int w = getWidth();
      int h = getHeight(); 

      // The clip is widened to the whole design screen so the overlay can extend past the card.
      // The saved clip is then restored with REPLACE so the following text stays clipped.
      if (overlay) {
        Rect clip = canvas.getClipBounds();
        GraphicsUtil.setClip(canvas, 0, 0, 
          GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(546), 
          x + (w >> 1), y + (h >> 1), 3);
          
        canvas.clipRect(clip, Region.Op.REPLACE);
      } // if

      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, "【"+transport.getName()+"】", -1, x + (w >> 1), 
        y + 30, 33);

      // Type 4 cards draw the image 20 pixels higher than the other types, at y + 65 instead of y
      // + 85.
      if(isSpecialType()){
        GraphicsUtil.drawBitmap(canvas, paint, transport.getImage(), x + (w >> 1), y + 65, 3);
      }else{
        GraphicsUtil.drawBitmap(canvas, paint, transport.getImage(), x + (w >> 1), y + 85, 3);
      }

      // Speed is shown in whole minutes when above 60 and in seconds otherwise. For example, 150
      // gives 2分钟, 119 gives 1分钟 and 60 gives 60秒.
      String sTime = "";
      int iTime = transport.getSpeed();
      if(iTime > 60){
      	sTime = (iTime/60) + "分钟";
      }else{
      	sTime = (iTime) + "秒"; 
      }
      
      // Attack, defense and the time string line up with STAT_LABELS by index, so the two arrays
      // must have the same length.
      final String[] STAT_VALUES = {
        transport.getAttack() + "",
        transport.getDefense() + "",
        sTime};

      TextStyle2 font = UiStyles.FONT_SIZE_16F;
      // Stats start 12 right of and 145 below the card's corner. Each value is drawn just after
      // its label's measured width, and each line moves down by the line height plus 3.
      x += 12;
      y += 145;
      int lineHeight = font.getLineHeight();

      for (int i = 0; i < STAT_LABELS.length; ++i) {
        GraphicsUtil.drawText(canvas, font, STAT_LABELS[i], -1, x, y, 20);
        GraphicsUtil.drawText(canvas, font, STAT_VALUES[i], -16721665, 
          x + font.measureText(STAT_LABELS[i]), y, 20);
        y += lineHeight + 3;
      }
    } // if
  }


  @Override
  public void onPress(Widget2 widget) {
    super.onPress(widget);

    if (resultHandler != null) {
      resultHandler.handleResult(this, widget, widget.getIndex());
    } // if
  }

  public void setOverlay(boolean state) {
    overlay = state;
  }


  public boolean isSpecialType() {
    return ((transport != null) && (transport.getType() == 4));
  }


  public TextLabel getSummonButton() {
    return summonButton;
  }


  @Override
  public void release() {
    // Once transport is null, draw skips its content and isSpecialType returns false.
    super.release();

    transport = null;
    summonButton = null;
  }

}
