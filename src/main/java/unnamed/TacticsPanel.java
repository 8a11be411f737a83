/*
 * Draws a pitch bitmap with player markers placed from a formation layout, overlaid either with
 * tactic icons or with looping per-position sprites. The layout and tactic tables are static maps
 * loaded once from data files and keyed by bytes derived from the team id. setTeam loads the
 * tactic data and places each hero from its lineup index. setTacticIndex switches between tactic
 * mode, where an index of 0 or more draws named icons, and formation mode, where an index of -1 or
 * less animates sprites. update hit-tests taps on heroes through the same coordinate mapping and
 * scale used for drawing, and reports the tapped hero's id to the result handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class TacticsPanel extends Widget
{
  /**
   * Both tables are loaded once at class initialisation and shared by every instance.
   */
  private static HashMap formationLayouts = DataLoader.loadFormation("data/zhenxing.rui");

  private static HashMap tacticsMap = DataLoader.loadTactics("data/tacticsan.rui");
  private ActionHandler team;
  private ArrayList players;
  private ValueTable layout;
  /**
   * offsetY is set to the player icon height in setScale, so all markers are shifted down by that
   * strip.
   */
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * Formation-mode data: one code per sprite, and codes below 2 are not drawn.
   */
  private byte[] positionCodes;
  private int[] tacticIndices;
  private String[] tacticNames;
  private float scale;
  private Bitmap playerIcon = ResourceCache.getUiBitmap(197);
  private Bitmap highlightIcon = ResourceCache.getUiBitmap(198);
  private Animator[] playerSprites;
  private Bitmap pitchImage;
  /**
   * -1 selects formation mode; 0 and above select a tactic slot.
   */
  private int tacticIndex;
  private boolean showNumbers;
  private boolean interactive;
  private boolean drawPlayers;
  private ArrowEffectTable tactic;

  /**
   * The playerIcon field initialiser has already run at this point, which setScale needs to size
   * the pitch.
   */
  public TacticsPanel()
  {
    setScale(1.0F);
    this.offsetX = 0;

    this.tacticIndex = -1;
    this.showNumbers = true;
    this.interactive = true;
    this.drawPlayers = true;
  }

  /**
   * At a scale other than 1, a true flag adds 15 px; every shown caller passes true.
   */
  private int toScreenYWithFlag(float paramFloat, boolean paramBoolean)
  {
    return (paramBoolean) ? ((this.scale == 1.0F) ? toScreenY(paramFloat) : (toScreenY(paramFloat) + 15)) : toScreenY(paramFloat);
  }

  /**
   * Previous tactic arrays and sprites are cleared first, so a failed lookup leaves nothing stale
   * to draw.
   */
  private void reloadTactic()
  {
    this.tacticIndices = null;
    this.tacticNames = null;
    this.positionCodes = null;
    releaseSprites();
    if ((this.team != null) && (this.tacticIndex > -1)) {
      try {
        // table key: formation * 10 + tactic slot
        byte b = (byte)(this.team.getId() * 10 + this.tacticIndex + 1);
        this.tactic = ((ArrowEffectTable)tacticsMap.get(b));
        this.tacticIndices = this.tactic.getEffectIds();
        this.tacticNames = this.tactic.getNames();
      }
      catch (Exception localException) {
        this.tactic = null;
        DebugLog.log("<<-异常。-获取战术技能效果异常--->>");
      }
    } else if (this.team != null) {
      // Formation mode always reads slot 1's entry (id * 10 + 1) and keeps only its data. One
      // looping animation (loop count -1) is created per code, and tactic is nulled so no tactic
      // icons are drawn.
      byte b = (byte)(this.team.getId() * 10 + 1);
      this.tactic = ((ArrowEffectTable)tacticsMap.get(b));
      if (this.tactic != null) {
        this.positionCodes = this.tactic.getData();
        if (this.positionCodes.length > 0) {
          this.playerSprites = new Animator[this.positionCodes.length];
          for (int i = 0; i < this.playerSprites.length; ++i) {
            this.playerSprites[i] = new Animator(ResourceCache.getAnimation("11"));
            this.playerSprites[i].setAction(0);
            this.playerSprites[i].setLoopCount(-1);
            this.playerSprites[i].play();
          }
        }
        this.tactic = null;
      }
    }
  }

  /**
   * Maps y as 15 + (8200 + 215y) / 255, which compresses it to 215/255. For example, y = 0 gives
   * 15 + 32 = 47, and y = 255 gives 15 + 63025 / 255 = 15 + 247 = 262.
   */
  private int toScreenY(float paramFloat)
  {
    return 15 + (int)((8200.0F + 215.0F * paramFloat) / 255.0F);
  }

  /**
   * Requires a non-null team. The layout is keyed by team id minus 1, unlike the tactics key. A
   * hero whose lineup index has no layout entry is logged and keeps its previous pitch position.
   */
  private void loadPlayers() {
    byte b1 = (byte)(this.team.getId() - 1);
    this.layout = ((ValueTable)formationLayouts.get(b1));

    this.players = this.team.getHeroes();
    if (this.players != null)
      for (int i = 0; i < this.players.size(); ++i) {
        BallHero localBallHero = (BallHero)this.players.get(i);

        byte b2 = localBallHero.getLineupIndex();
        try
        {
          localBallHero.setPitchPosition(this.layout.getFirst(b2), this.layout.getSecond(b2));
          DebugLog.log("球员ID：" + localBallHero.getId() + ",名字：" + localBallHero.getName());
        } catch (Exception localException) {
          DebugLog.log("异常。获取球员在场上坐标异常：球员ID：" + localBallHero.getId() + ",名字：" + localBallHero.getName() + ",在场ID：" + b2);
        }
      }
  }

  /**
   * The pitch is always drawn; markers, tactic icons and sprites are drawn only when drawPlayers
   * is set. Tactic icons go under the markers and sprites go over them.
   */
  private void drawPlayers(Canvas paramCanvas, Paint paramPaint)
  {
    GraphicsUtil.drawBitmap(paramCanvas, paramPaint, this.pitchImage, getScreenX(), getScreenY(), 20);
    if (this.drawPlayers) {
      drawTacticIcons(paramCanvas, paramPaint);

      int i = getScreenX() + this.offsetX;
      int j = getScreenY() + this.offsetY;
      if ((this.players != null) && (this.players.size() > 0)) {
        for (int k = 0; k < this.players.size(); ++k) {
          BallHero localBallHero = (BallHero)this.players.get(k);
          if (localBallHero.isHighlighted()) {
            GraphicsUtil.strokeRect(paramCanvas, paramPaint, -65536, i + ((BallHero)this.players.get(k)).getPitchX(), j + ((BallHero)this.players.get(k)).getPitchY(), this.playerIcon.getWidth(), this.playerIcon.getHeight());
          }
          int i1 = ((BallHero)this.players.get(k)).getPitchX() + i + (this.playerIcon.getWidth() >> 1);
          // The marker's bottom is the hero's pitch y plus the vertical offset plus the icon
          // height, passed through the y mapping; with anchor 33 the icon is drawn upward from
          // there, centred on x.
          int m = toScreenYWithFlag(((BallHero)this.players.get(k)).getPitchY() + j + this.playerIcon.getHeight(), true);

          GraphicsUtil.drawBitmap(paramCanvas, paramPaint, this.playerIcon, i1, m, 33);
          if (this.showNumbers) {
            GraphicsUtil.drawBitmap(paramCanvas, paramPaint, this.highlightIcon, i1, m, 17);
            GraphicsUtil.drawText(paramCanvas, UiStyles.FONT_SIZE_12, localBallHero.getName(), localBallHero.getNameColor(), i1, m + 5, 17);
          }
        }
      }
      else
      {
        // Without heroes, placeholder icons are drawn for layout slots 1 to 11.
        for (int k = 1; k < 12; ++k) {
          int i2 = i + this.layout.getFirst(k) + (this.playerIcon.getWidth() >> 1);
          int l = toScreenYWithFlag(j + this.layout.getSecond(k) + this.playerIcon.getHeight(), true);

          GraphicsUtil.drawBitmap(paramCanvas, paramPaint, this.playerIcon, i2, l, 33);
        }
      }

      drawPositionSprites(paramCanvas, paramPaint);
    } }

  /**
   * Drawing needs both arrays present and of equal length, plus a layout. Entries of -1 are
   * skipped, a missing bitmap is only logged, and any exception nulls tactic so later frames skip
   * this step.
   */
  private void drawTacticIcons(Canvas paramCanvas, Paint paramPaint) {
    if ((this.tactic != null) && (this.tacticIndices != null) && (this.tacticIndices.length > 0) && (this.tacticNames != null) && (this.tacticNames.length > 0) && (this.tacticIndices.length == this.tacticNames.length) && (this.layout != null))
      try {
        int i = getScreenX() + this.offsetX;
        int j = getScreenY() + this.offsetY;
        for (int k = 0; k < this.tacticIndices.length; ++k) {
          if (this.tacticIndices[k] == -1) {
            continue;
          }
          int m = this.layout.getFirstPrev(this.tacticIndices[k]);
          int n = this.layout.getSecondPrev(this.tacticIndices[k]);
          Bitmap localBitmap = ResourceCache.getTacticsBitmap(this.tacticNames[k]);
          if (localBitmap != null)
            GraphicsUtil.drawBitmap(paramCanvas, paramPaint, localBitmap, i + m, toScreenY(j + n), 20);
          else
            DebugLog.log("异常。绘制对应索引：" + this.tacticIndices[k] + ",加载资源ID：【" + this.tacticNames[k] + "】异常，策划检查表格！");
        }
      }
      catch (Exception localException)
      {
        this.tactic = null;
        DebugLog.log("异常。绘制战术箭头动画异常。。。。设置ezsData = null");
      }
  }

  /**
   * Code values index the layout's alternate lookups. An exception nulls positionCodes, which
   * disables the sprites for all later frames.
   */
  private void drawPositionSprites(Canvas paramCanvas, Paint paramPaint)
  {
    if (this.positionCodes != null)
      try {
        int i = getScreenX();
        int j = i + this.offsetX;
        int k = getScreenY();
        int l = k + this.offsetY;
        for (int i1 = 0; i1 < this.positionCodes.length; ++i1) {
          if (this.positionCodes[i1] < 2) {
            continue;
          }
          int i2 = this.layout.getFirstPrevAlt(this.positionCodes[i1]);
          int i3 = this.layout.getSecondPrevAlt(this.positionCodes[i1]);
          if (this.playerSprites[i1] == null)
            continue;
          int i4 = toScreenY(l + i3);
          this.playerSprites[i1].setPosition(j + i2 + (this.playerIcon.getWidth() >> 1), i4);
          this.playerSprites[i1].update();
          this.playerSprites[i1].draw(paramCanvas, paramPaint);
        }
      }
      catch (Exception localException)
      {
        this.positionCodes = null;
        DebugLog.log("异常。绘制阵形动画异常....设置zhenxingPosIndex = null");
      }
  }

  private void releaseSprites()
  {
    if (this.playerSprites != null) {
      for (int i = 0; i < this.playerSprites.length; ++i) {
        this.playerSprites[i].release();
        this.playerSprites[i] = null;
      }

      this.playerSprites = null;
    }
  }

  /**
   * Builds a bitmap twice the base pitch width and as tall as the pitch plus one icon. The widget
   * size is scaled, but the bitmap is not; scaling happens on the canvas in draw. Each call
   * re-reads the base image, so repeated calls do not compound.
   */
  public void setScale(float paramFloat) {
    this.scale = paramFloat;

    this.pitchImage = ResourceCache.getUiBitmap(199);

    int i = this.playerIcon.getHeight();
    int j = this.pitchImage.getWidth() << 1;
    int k = i + this.pitchImage.getHeight();
    Bitmap localBitmap = Bitmap.createBitmap(j, k, Bitmap.Config.ARGB_4444);
    Canvas localCanvas = new Canvas(localBitmap);

    // the pitch image is one half; the second call draws it mirrored
    GraphicsUtil.drawBitmapRegion(localCanvas, null, this.pitchImage, 0, 0, this.pitchImage.getWidth(), this.pitchImage.getHeight(), 0, 0, localBitmap.getHeight(), 36);
    // The mirrored copy is anchored to the right edge so the two halves meet in the middle.
    GraphicsUtil.drawBitmapRegion(localCanvas, null, this.pitchImage, 0, 0, this.pitchImage.getWidth(), this.pitchImage.getHeight(), 2, localBitmap.getWidth(), localBitmap.getHeight(), 40);
    this.pitchImage = localBitmap;
    j = (int)(j * this.scale);
    k = (int)(k * this.scale);

    setWidth(j);
    setHeight(k);

    this.offsetY = i;
  }

  /**
   * Takes effect immediately by reloading the tactic data for the current team.
   */
  public void setTacticIndex(int paramInt)
  {
    this.tacticIndex = paramInt;

    reloadTactic();
  }

  @Override
  public void draw(Canvas paramCanvas, Paint paramPaint)
  {
    // At scale 1 the canvas is clipped to the bounds; otherwise it is scaled about the widget's
    // top-left corner and restored afterwards, without clipping.
    if (this.scale == 1.0F) {
      super.draw(paramCanvas, paramPaint);
      if ((this.shown) && (this.inView)) {
        clipToBounds(paramCanvas);

        drawPlayers(paramCanvas, paramPaint);
      }
    } else {
      super.draw(paramCanvas, paramPaint);
      if ((this.shown) && (this.inView)) {
        paramCanvas.save();
        paramCanvas.scale(this.scale, this.scale, getScreenX(), getScreenY());

        drawPlayers(paramCanvas, paramPaint);

        paramCanvas.restore();
      }
    }
  }

  /**
   * A null team is stored, but the tactic data and players from the previous team stay as they
   * were.
   */
  public void setTeam(ActionHandler paramActionHandler) {
    this.team = paramActionHandler;
    if (this.team != null) {
      reloadTactic();

      loadPlayers();
    }
  }

  /**
   * The flag argument is not used; the panel just stops responding to taps.
   */
  public void stop(boolean paramBoolean)
  {
    setTouchable(false);
    this.interactive = false;
  }

  public void setShowNumbers(boolean paramBoolean)
  {
    this.showNumbers = paramBoolean;
  }

  @Override
  public void update()
  {
    super.update();
    if ((!(this.interactive)) || (!isTouchable()) || (this.players == null)) {
      return;
    }
    int i = getScreenX() + this.offsetX;
    int j = getScreenY() + this.offsetY;
    for (int k = 0; k < this.players.size(); ++k) {
      BallHero localBallHero = (BallHero)this.players.get(k);

      int l = toScreenYWithFlag(j + localBallHero.getPitchY(), true);
      // Hit positions go through the same mapping as drawing and are then scaled about the widget
      // origin, so taps line up with markers drawn on the scaled canvas.
      int m = getScreenX() + (int)((i + localBallHero.getPitchX() - getScreenX()) * this.scale);
      int n = getScreenY() + (int)((l - getScreenY()) * this.scale);
      if (!(localBallHero.isTouchable()))
        continue;
      if (!(TouchInput.isTappedUp(m, n, (int)(this.playerIcon.getWidth() * this.scale), (int)(this.playerIcon.getHeight() * this.scale))))
        continue;
      // Only the first tapped hero in list order is reported, with its id as the result value, and
      // the method returns after it.
      if (this.resultHandler != null) {
        this.resultHandler.handleResult(this, null, localBallHero.getId());
      }

      // While the novice guide is enabled, a tapped hero is unhighlighted and made untouchable so
      // it cannot be tapped again.
      if (NoviceGuide.getInstance().isEnabled()) {
        localBallHero.setHighlighted(false);
        localBallHero.setTouchable(false);
      }

      return;
    }
  }

  @Override
  public void release()
  {
    super.release();

    // Only the pitch bitmap built by setScale is recycled; the two icon bitmaps are only dropped.
    this.highlightIcon = null;
    this.playerIcon = null;

    if (this.pitchImage != null) {
      this.pitchImage.recycle();
      this.pitchImage = null;
    }

    this.team = null;
    this.players = null;
    this.layout = null;

    releaseSprites();
  }
}
