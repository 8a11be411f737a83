/*
 * Runs a scene with two child views: a horizontally scrolling list of ball-map cards, and a match
 * viewer that plays a MapGame and shows its scores and messages. createChild builds one view at a
 * time, index 0 through initLayout and index 1 through initPopup. The inherited selectedIndex then
 * routes layout() and draw() to updateMain/updatePopup and the matching draw branch. The static
 * openFor attaches a new MapGame before requesting the match, so initPopup finds it ready. Unlock
 * data arrives through setUnlockInfos and drives the lock overlays and the open gate. removeChild
 * and clearSelection drop what each view created.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class BallMapScene
  extends BaseScene
{
  /**
   * Card ids in list order; each becomes a card's index, is looked up in the description table and
   * is matched by the switch in updateMain.
   */
  private static final byte[] ballTypes = { 10, 11, 12, 13, 14, 15, 16, 17 };
  private boolean hasInit;
  private Panel rootPanel;
  private Panel listPanel;
  private TextLabel titleLabel;
  private Panel[] cardPanels;
  private PageIndicator pageBar;
  /**
   * Holds the index just passed to setPointerIndex; currentIndex then copies it, so the next call
   * can reset the old card's label.
   */
  private byte selectedIndex2;
  /**
   * Saved list scroll position, restored by initLayout when the list is rebuilt and reset to 0
   * when the title returns to the previous screen.
   */
  private int scrollOffset;
  private LevelUnlockPanel[] lockOverlays;
  private ItemInfo[] unlockInfos;
  /**
   * True only after an updateMain pass in which no unlock info reported an amount of 1; gates card
   * clicks.
   */
  private boolean canOpen;
  private Bitmap backgroundBitmap;
  private Bitmap topBitmap;
  private Bitmap leftBitmap;
  private Bitmap rightBitmap;
  private Bitmap centerBitmap;
  private Panel popupPanel;
  private TextLabel confirmButton;
  private Panel messagePanel;
  private byte currentIndex;
  private MapGame mapGame;
  private boolean paused;
  private boolean needReturn;
  private boolean pausing;
  private boolean panelVisible;
  /**
   * 2 while the confirm button waits out its 5-second countdown, 1 once it can be touched, 0 when
   * no countdown has been set.
   */
  private byte countdownState;
  /**
   * Low 32 bits of the wall clock at countdown start; updatePopup subtracts the same cast, so the
   * difference stays right for short intervals.
   */
  private int countdownStart;
  private long pauseStartMillis;
  
  public BallMapScene(SceneManager paramSceneManager, byte paramByte)
  {
    super(paramSceneManager, paramByte);
  }
  
  public static int getLevelExp(int paramInt)
  {
    // Quadratic plus linear in the level, truncated to int, then 200 added; for 100: 10000/2500 =
    // 4, 100/5 = 20, giving 24 + 200 = 224.
    return (int)(paramInt * paramInt / 2500.0D + paramInt / 5.0D) + 200;
  }
  
  public static int getBallPrice(int level, int exp)
  {
    // Each term is truncated to int on its own before being added. For level 0 and exp 0 only the
    // constants remain: 140 + 19 = 159. For level 380 and exp 0 the level term adds 380*240/380 =
    // 240, giving 399.
    int i = 140;
    i -= (int) (exp * 7 * exp / 25000.0D);
    i -= (int) (exp * 7 / 50.0D);
    i += (int) (level * 240 / 380.0D);
    i += (int) (level * 7 * exp * exp / 9500000.0F);
    i += (int) (level * 7 * exp / 19000.0F);
    return i + 19;
  }
  
  public static void openFor(long reportId, boolean ended, byte mode)
  {
    // Scene 16 is expected to be this class; the MapGame is attached before the request is sent,
    // so the popup built on the reply already has a report.
    BallMapScene localBallMapScene = (BallMapScene)SceneManager.getInstance().getScene((byte)16);
    BattleReport localBattleReport = new BattleReport();
    localBattleReport.setReportId(reportId);
    localBattleReport.setEnded(ended);
    localBallMapScene.setMapGame(new MapGame(localBattleReport));
    ConnectionManager.getInstance().sendMessageWithData((byte)6, (byte)2, mode);
  }
  
  private void logState(String text)
  {
    // The id and round stay 0 when there is no game, report or match action, so the report line is
    // still built.
    long l = 0L;
    short s = 0;
    if (this.mapGame != null)
    {
      BattleReport localBattleReport = this.mapGame.getBattleReport();
      if (localBattleReport != null) {
        l = localBattleReport.getReportId();
      }
      MatchAction localMatchAction = this.mapGame.getMatchAction();
      if (localMatchAction != null) {
        s = localMatchAction.getRound();
      }
    }
    CrashHandler.reportError(new StringBuilder().append(text).append("").append(l).append("").append(s).toString());
    // After the error is reported, the game is told about it so it can react to the failed draw or
    // update.
    if (mapGame != null) {
      mapGame.handleError();
    }
  }
  
  private void drawTopBar(Canvas c, Paint p)
  {
    if (this.mapGame != null)
    {
      // The top frame is drawn twice, normally and mirrored, so its full width is twice the bitmap
      // width. i is the left edge and j the right edge of that centred band: with a width of 800
      // and a bitmap 200 wide, i = 200 and j = 600.
      int i4 = this.topBitmap.getWidth() << 1;
      int i = GameActivity.getDesignWidth() - i4 >> 1;
      int j = i4 + GameActivity.getDesignWidth() >> 1;
      MatchAction localObject1 = this.mapGame.getMatchAction();
      boolean firstHalf = localObject1.isFirstHalf();
      BattleReport localObject2 = this.mapGame.getBattleReport();
      String k = localObject2.getTeamNameA(firstHalf);
      String m = localObject2.getTeamNameB(firstHalf);
      Bitmap localBitmap1;
      Bitmap localBitmap2;
      int n;
      // Chooses which side bitmap goes on the left, and the draw transform, from the side that
      // leads in the current half.
      if (1 == localObject2.getSideFirst(firstHalf))
      {
        localBitmap1 = this.leftBitmap;
        localBitmap2 = this.rightBitmap;
        n = 0;
      }
      else
      {
        localBitmap1 = this.rightBitmap;
        localBitmap2 = this.leftBitmap;
        n = 2;
      }
      int score1;
      int score2;
      // In the second half the away score is shown first, so the figures stay under the same team
      // names.
      if (localObject1.isFirstHalf())
      {
        score1 = this.mapGame.getHomeScore();
        score2 = this.mapGame.getAwayScore();
      }
      else
      {
        score1 = this.mapGame.getAwayScore();
        score2 = this.mapGame.getHomeScore();
      }
      GraphicsUtil.drawBitmapRegion(c, p, this.topBitmap, 0, 0, this.topBitmap.getWidth(), this.topBitmap.getHeight(), 0, i, 0, 20);
      GraphicsUtil.drawBitmapRegion(c, p, this.topBitmap, 0, 0, this.topBitmap.getWidth(), this.topBitmap.getHeight(), 2, j, 0, 24);
      GraphicsUtil.drawBitmapRegion(c, p, localBitmap1, 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight(), n, i, 0, 20);
      GraphicsUtil.drawBitmapRegion(c, p, localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), n, j, 0, 24);
      // Team names are centred on each side bitmap: the left name half a bitmap in from i, the
      // right one half a bitmap in from j.
      int i5 = i + (localBitmap1.getWidth() >> 1);
      int i3 = j - (localBitmap2.getWidth() >> 1);
      int i6 = this.rightBitmap.getHeight() >> 1;
      GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_20, k, -1, i5, i6, 3);
      GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_20, m, -1, i3, i6, 3);
      GraphicsUtil.drawScore(c, p, this.centerBitmap, GameActivity.getDesignWidth() >> 1, 16, 3, score1, score2);
      // The zone text is centred in the part of the top frame below its first 32 pixels.
      int i7 = this.topBitmap.getHeight() - 32;
      GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_20, localObject1.getZoneText(), -3487030, GameActivity.getDesignWidth() >> 1, 32 + i7 / 2, 3);
    }
  }
  
  private void setPointerIndex(byte index)
  {
    // Label ids are 100 plus the card position, as set in initLayout; the old card's label is
    // reset before the new one is highlighted.
    TextLabel localObject = (TextLabel)this.cardPanels[this.currentIndex].findChildById(100 + this.currentIndex);
    ((TextLabel)localObject).setFrameA(ResourceCache.getUiBitmap(127));
    ((TextLabel)localObject).setPlainColor(-1);
    this.selectedIndex2 = index;
    TextLabel localTextLabel = (TextLabel)this.cardPanels[this.selectedIndex2].findChildById(100 + this.selectedIndex2);
    localTextLabel.setFrameA(ResourceCache.getUiBitmap(129));
    localTextLabel.setPlainColor(-16777216);
    this.currentIndex = this.selectedIndex2;
  }
  
  private void initLayout()
  {
    this.rootPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
    this.rootPanel.setFrames(new Bitmap[] {});
    this.rootPanel.setCacheType((byte)14);
    this.rootPanel.setTag(UiStyles.getPlaceName((byte)2));
    this.rootPanel.setVisible(false);
    // Title sits near the right edge, half a bitmap from it, and is also the back control checked
    // in updateMain.
    this.titleLabel = new TextLabel(this.rootPanel.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
    this.titleLabel.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
    this.titleLabel.setAnchorFlags(3);
    this.rootPanel.addChild(this.titleLabel);
    Panel localPanel = new Panel(this.rootPanel.getWidth() >> 1, this.rootPanel.getHeight() - 25, 775, 400);
    localPanel.setVisible(false);
    localPanel.setCacheType((byte)37);
    localPanel.setFrames(new Bitmap[] { ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157) });
    localPanel.setAnchorFlags(33);
    this.rootPanel.addChild(localPanel);
    HashMap localObject1 = DataLoader.loadDescriptionTable("data/pkdes.rui");
    this.listPanel = new Panel(15, 13, localPanel.getWidth() - 30, 345);
    localPanel.addChild(this.listPanel);
    Bitmap cardBitmap = ResourceCache.getUiBitmap(96);
    Bitmap localBitmap = ResourceCache.getUiBitmap(127);
    // Lock overlays exist only for positions whose unlock info was already set when the layout is
    // built; other slots stay null.
    this.cardPanels = new Panel[ballTypes.length];
    this.lockOverlays = new LevelUnlockPanel[ballTypes.length];
    int i = 0;
    for (int j = 0; j < ballTypes.length; j++)
    {
      byte localObject3 = ballTypes[j];
      CompetitionDesc localObject4 = (CompetitionDesc)localObject1.get(localObject3);
      // Cards are 160 wide and laid out left to right, each starting 3 pixels past the previous
      // card's right edge.
      this.cardPanels[j] = new Panel(i, 0, 160, this.listPanel.getHeight());
      this.cardPanels[j].setIndex(localObject3);
      this.cardPanels[j].setCacheType((byte)46);
      this.cardPanels[j].setFrames(new Bitmap[] { cardBitmap, ResourceCache.getBallmapBitmap(new StringBuilder().append("").append(localObject4.getType()).toString()) });
      TextLabel localObject5 = new TextLabel(this.cardPanels[j].getWidth() >> 1, 5, this.cardPanels[j].getWidth() - 10, localBitmap.getHeight());
      localObject5.setIndex(100 + j);
      localObject5.setAnchorFlags(17);
      localObject5.setCacheType((byte)6);
      localObject5.setFrameA(localBitmap);
      localObject5.setText(localObject4.getName());
      localObject5.setPlainColor(-1);
      localObject5.setFont(UiStyles.FONT_SIZE_22);
      localObject5.setVisible(false);
      this.cardPanels[j].addChild(localObject5);
      if ((this.unlockInfos != null) && (this.unlockInfos[j] != null))
      {
        // The overlay covers the whole card and shows the card's description and required tier.
        this.lockOverlays[j] = new LevelUnlockPanel(this.cardPanels[j].getWidth(), this.cardPanels[j].getHeight(), ((CompetitionDesc)localObject1.get(localObject3)).getDescription(), this.unlockInfos[j].getTier());
        this.lockOverlays[j].setState(this.unlockInfos[j]);
        this.lockOverlays[j].setPosition(this.cardPanels[j].getWidth() >> 1, this.cardPanels[j].getHeight() >> 1);
        this.lockOverlays[j].setAnchorFlags(3);
        this.lockOverlays[j].setVisible(false);
        this.cardPanels[j].addChild((Panel)this.lockOverlays[j]);
      }
      this.listPanel.addChild(this.cardPanels[j]);
      i = this.cardPanels[j].getRightEdge() + 3;
    }
    DataLoader.releaseDescriptionTable(localObject1);
    // Page count is the content width divided by the visible width, rounded up: 1301 over 745
    // gives 1 with a remainder, so 2 pages.
    int k = this.listPanel.getContentWidth() / this.listPanel.getWidth();
    int pageCount;
    if (this.listPanel.getContentWidth() % this.listPanel.getWidth() == 0) {
      pageCount = k;
    } else {
      pageCount = k + 1;
    }
    // Restores the scroll position saved when a card was last opened.
    this.listPanel.setScrollX(this.scrollOffset);
    this.pageBar = new PageIndicator();
    this.pageBar.setPosition(localPanel.getWidth() >> 1, localPanel.getHeight() - 8);
    this.pageBar.setAnchorFlags(33);
    this.pageBar.setCountAndSelected(0, pageCount);
    localPanel.addChild((Panel)this.pageBar);
    updateScrollBar();
    // Highlights the first card; currentIndex is still 0 here, so the reset and the highlight hit
    // the same label.
    setPointerIndex((byte)0);
    this.backgroundBitmap = ResourceCache.getUiBitmap(219);
  }
  
  private void updateScrollBar()
  {
    int i = this.listPanel.getScrollX();
    if (i < 0) {
      i = 0;
    }
    // Page number from the scroll position, counting from 1 and adding one when the position falls
    // between pages: 0 gives 1, 745 with a width of 745 gives 2, and 100 gives 2.
    int j = i / this.listPanel.getWidth() + 1;
    if (i % this.listPanel.getWidth() != 0) {
      j++;
    }
    if (j == 0) {
      j = 1;
    }
    this.pageBar.setSelected(j);
  }
  
  private void initPopup()
  {
    this.topBitmap = ResourceCache.getUiBitmap(5);
    this.leftBitmap = ResourceCache.getUiBitmap(11);
    this.rightBitmap = ResourceCache.getUiBitmap(6);
    this.centerBitmap = ResourceCache.getUiBitmap(229);
    // While true, each new message scrolls the message panel to the bottom; touching the panel
    // clears it.
    panelVisible = true;
    this.popupPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
    this.popupPanel.setVisible(false);
    // The message area is 600 wide and four text lines high, centred just below the top frame.
    this.messagePanel = new Panel(this.popupPanel.getWidth() >> 1, this.topBitmap.getHeight(), 600, UiStyles.FONT_SIZE_20.getLineHeight() * 4);
    this.messagePanel.setAnchorFlags(17);
    this.messagePanel.setShadowColor(-1524423901);
    this.messagePanel.setScrollEnabled(true);
    this.popupPanel.addChild(this.messagePanel);
    boolean isEnded;
    if (this.mapGame != null)
    {
      this.mapGame.prepare();
      this.mapGame.start();
      isEnded = this.mapGame.getBattleReport().isEnded();
      // A finished match replays at its stored speed plus one; a live match runs at speed 1.
      if (isEnded) {
        this.mapGame.setSpeed(this.mapGame.getBattleReport().getSpeed() + 1);
      } else {
        this.mapGame.setSpeed(1);
      }
    }
    else
    {
      isEnded = false;
    }
    if (isEnded)
    {
      this.confirmButton = new TextLabel((this.popupPanel.getWidth() >> 1) + 20, this.popupPanel.getHeight() - 15);
      this.confirmButton.setAnchorFlags(33);
      this.confirmButton.setImages(ResourceCache.getUiBitmap(768), ResourceCache.getUiBitmap(769));
      // With a view count of 0 the exit button starts disabled and the 5-second countdown in
      // updatePopup starts; otherwise it is usable at once.
      if (this.mapGame.getViewCount() == 0)
      {
        this.confirmButton.setTouchable(false);
        this.countdownState = 2;
        this.countdownStart = ((int)System.currentTimeMillis());
      }
      else
      {
        this.confirmButton.setTouchable(true);
        this.countdownState = 1;
      }
    }
    else
    {
      this.confirmButton = new TextLabel(this.popupPanel.getWidth() - 3, 3);
      this.confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
      this.confirmButton.setText("");
      this.confirmButton.setFont(UiStyles.FONT_SIZE_20);
      this.confirmButton.setShadowColors(-1, -7895161);
      this.confirmButton.setAnchorFlags(24);
    }
    this.popupPanel.addChild(this.confirmButton);
    // The scroll delegate is added only for a match that has not ended.
    if (!isEnded)
    {
      ScrollDelegate localObject1 = new ScrollDelegate(this);
      this.popupPanel.addChild((Panel)localObject1);
    }
  }
  
  private void updateMain()
  {
    this.rootPanel.update();
    int localObject;
    if (this.titleLabel.isClicked())
    {
      SceneManager.getInstance().switchScene((byte)2, (byte)1);
      this.scrollOffset = 0;
    }
    else if (!this.listPanel.isScrolling())
    {
      // A press only moves the highlight and stops the scan. A click opens a card only while
      // canOpen is true, and not while the list is scrolling.
      for (byte b = 0; b < this.cardPanels.length; b = (byte)(b + 1)) {
        if (this.cardPanels[b].isPressed())
        {
          setPointerIndex(b);
          break;
        }
        if ((this.cardPanels[b].isClicked()) && (this.canOpen))
        {
          // A player below the card's required tier gets a message showing that tier and no
          // request is sent.
          if ((this.unlockInfos != null) && (PlayerData.getInstance().getLevel() < this.unlockInfos[b].getTier()))
          {
            MessageBox.show("该功能尚未解锁，需要经理" + this.unlockInfos[b].getTier() + "");
            return;
          }
          // Each card id sends its own request; ids 11 and 14 also put the view into its waiting
          // state first.
          switch (this.cardPanels[b].getIndex())
          {
          case 10: 
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)26, (byte)1, (byte)1, (byte)0);
            break;
          case 11: 
            GameActivity.getInstance().getGameView().setWaiting(true);
            ConnectionManager.getInstance().sendMessage((byte)18, (byte)3);
            break;
          case 12: 
            ConnectionManager.getInstance().sendMessageWithData((byte)16, (byte)0, (byte)2);
            break;
          case 13: 
            ConnectionManager.getInstance().sendMessageWithData((byte)27, (byte)1, (byte)1);
            break;
          case 14: 
            GameActivity.getInstance().getGameView().setWaiting(true);
            ConnectionManager.getInstance().sendMessageWithData((byte)24, (byte)1, (byte)1);
            break;
          case 15: 
            ConnectionManager.getInstance().sendMessageWithData((byte)25, (byte)1, (byte)1);
            break;
          case 16: 
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)21, (byte)1, (byte)1, (byte)0);
            break;
          case 17: 
            ConnectionManager.getInstance().sendMessageWithData((byte)19, (byte)0, (byte)1);
          }
          // Keeps the scroll position so the list reopens where it was.
          this.scrollOffset = this.listPanel.getScrollX();
          break;
        }
      }
    }
    else
    {
      updateScrollBar();
    }
    if ((this.lockOverlays == null) || (this.unlockInfos == null)) {
      return;
    }
    this.canOpen = true;
    // The first unlock info with an amount of 1 shows its reward, scrolls the list and closes the
    // card gate. The method then returns, so later overlays and the root visibility are not
    // updated on that pass.
    for (int i = 0; i < this.lockOverlays.length; i++) {
      if (this.unlockInfos[i].getAmount() == 1)
      {
        this.lockOverlays[i].checkReward(true);
        int localObject0 = this.unlockInfos[i].getCode();
        if ((localObject0 > 4) && (localObject0 <= this.unlockInfos.length) && (this.listPanel != null))
        {
          Panel localObject1 = this.listPanel;
          int localObject2 = this.lockOverlays[i].getWidth();
          // The code is turned into a card position: with code 6 and overlays w wide the list
          // scrolls to 2*w - w/2, one and a half cards in.
          localObject = localObject0 - 4;
          localObject1.setScrollX(localObject * localObject2 - (this.lockOverlays[i].getWidth() >> 1));
        }
        this.canOpen = false;
        return;
      }
      this.lockOverlays[i].checkReward(false);
    }
    if (this.rootPanel != null) {
      // The card view is shown only once no pending reward blocks it.
      this.rootPanel.setVisible(this.canOpen);
    }
  }
  
  private void updatePopup()
  {
    if (this.mapGame != null) {
      this.mapGame.update();
    }
    if (this.popupPanel != null) {
      this.popupPanel.update();
    }
    // updateLock runs before the touch checks, so a release on this frame starts a fresh 5-second
    // timer rather than ending one.
    updateLock();
    if ((this.confirmButton != null) && (this.confirmButton.isClicked()))
    {
      handleExit();
      if (NoviceGuide.getInstance().isEnabled()) {
        NoviceGuide.triggerGuideById();
      }
    }
    else if ((this.messagePanel != null) && (this.messagePanel.isPressed()))
    {
      this.panelVisible = false;
    }
    else if ((this.messagePanel != null) && (this.messagePanel.isReleased()))
    {
      this.pausing = true;
      this.pauseStartMillis = System.currentTimeMillis();
    }
    if (this.countdownState == 2)
    {
      int time = (int)System.currentTimeMillis();
      // Seconds left from 5; after 3200 ms this gives 5 - 3 = 2, and at 5000 ms it reaches 0 and
      // enables the button.
      int i = 5 - (time - this.countdownStart) / 1000;
      if (i <= 0)
      {
        if (this.confirmButton != null) {
          this.confirmButton.setTouchable(true);
        }
        this.countdownState = 1;
      }
    }
  }
  
  private void updateLock()
  {
    // Auto-scroll resumes only after a press is released and 5000 ms pass with no new press.
    if ((!this.panelVisible) && (this.pausing) && (System.currentTimeMillis() - this.pauseStartMillis >= 5000L))
    {
      this.pausing = false;
      this.panelVisible = true;
    }
  }
  
  @Override
  protected Panel createChild(byte index)
  {
    Panel localObject;
    switch (index)
    {
    // Index 0 is the card list and index 1 the match viewer; any other index makes no view.
    case 0: 
      initLayout();
      NoviceGuide.triggerGuideById();
      localObject = this.rootPanel;
      break;
    case 1: 
      initPopup();
      SoundManager.getInstance().play(3, -1);
      NoviceGuide.triggerGuideById();
      localObject = this.popupPanel;
      break;
    default: 
      localObject = null;
    }
    return localObject;
  }
  
  @Override
  protected void refresh() {}
  
  @Override
  protected void draw(Canvas c, Paint p)
  {
    switch (this.selectedIndex)
    {
    case 0: 
      GraphicsUtil.drawBitmap(c, p, this.backgroundBitmap, 0, 0, 20);
      // The background bitmap is drawn twice: at the left edge, and mirrored against the right
      // edge.
      GraphicsUtil.drawBitmapRegion(c, p, this.backgroundBitmap, 0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
      this.rootPanel.draw(c, p);
      break;
    case 1: 
      // Draw errors in the match view are reported through logState rather than thrown out of the
      // frame.
      try
      {
        if (this.mapGame != null) {
          this.mapGame.drawBackground(c, p);
        }
        this.popupPanel.draw(c, p);
        drawTopBar(c, p);
        if (this.mapGame != null) {
          this.mapGame.drawOverlay(c, p);
        }
      }
      catch (Exception localException)
      {
        logState(new StringBuilder().append("GameBallMapScene->onDraw():").append(localException.toString()).toString());
      }
    }
  }
  
  public void showMessage(String text, HashMap<Integer, Integer> params)
  {
    // Each message is placed under the content already in the panel, so messages stack downward.
    int i = this.messagePanel.getContentHeight() == 0 ? 0 : this.messagePanel.getContentHeight();
    TextLabel2 localObject2 = new TextLabel2(0, i, this.messagePanel.getWidth());
    localObject2.setText(text, UiStyles.FONT_SIZE_20, 0);
    localObject2.setTextColor(-1);
    localObject2.setVisible(false);
    if (params != null) {
      // Each entry gives a text segment key and the colour for that segment.
      for (Map.Entry<Integer, Integer> localObject3 : params.entrySet()) {
        localObject2.setSegmentColor(localObject3.getKey(), localObject3.getValue());
      }
    }
    this.messagePanel.addChild(localObject2);
    if (this.panelVisible) {
      this.messagePanel.setScrollOffset(this.messagePanel.getMaxScroll());
    }
  }
  
  public void setMapGame(MapGame mapGame)
  {
    this.mapGame = mapGame;
  }
  
  public void setUnlockInfos(ItemInfo[] info)
  {
    this.unlockInfos = info;
    // Updates the overlays already built; each overlay slot must be filled for this loop, which
    // initLayout does only when unlock infos were set before it.
    if ((this.lockOverlays != null) && (this.unlockInfos != null)) {
      for (int i = 0; i < this.lockOverlays.length; i++) {
        this.lockOverlays[i].setState(this.unlockInfos[i]);
      }
    }
  }
  
  public void refreshMessage()
  {
    this.messagePanel.clearChildren();
  }
  
  @Override
  protected void removeChild(byte index)
  {
    switch (index)
    {
    // Index 0 drops the card list, its unlock data and the ball-map bitmaps; index 1 releases the
    // viewer and its MapGame, which must be non-null here.
    case 0: 
      this.rootPanel.release();
      this.rootPanel = null;
      this.listPanel = null;
      this.titleLabel = null;
      int i;
      if (this.cardPanels != null)
      {
        for (i = 0; i < this.cardPanels.length; i++) {
          this.cardPanels[i] = null;
        }
        this.cardPanels = null;
      }
      this.pageBar = null;
      if (this.unlockInfos != null)
      {
        for (i = 0; i < this.unlockInfos.length; i++)
        {
          this.unlockInfos[i].clearLabel();
          this.unlockInfos[i] = null;
        }
        this.unlockInfos = null;
      }
      if (this.lockOverlays != null)
      {
        for (i = 0; i < this.lockOverlays.length; i++) {
          this.lockOverlays[i] = null;
        }
        this.lockOverlays = null;
      }
      ResourceCache.recycleBallmapBitmap("");
      break;
    case 1: 
      this.popupPanel.release();
      this.popupPanel = null;
      this.confirmButton = null;
      this.messagePanel = null;
      this.panelVisible = false;
      this.mapGame.release();
      this.mapGame = null;
      this.leftBitmap = null;
      this.rightBitmap = null;
      this.topBitmap = null;
      this.centerBitmap = null;
    }
  }
  
  @Override
  public void setHighlighted(boolean v)
  {
    super.setHighlighted(v);
    if (this.mapGame != null) {
      this.mapGame.setHighlighted(v);
    }
  }
  
  public MapGame getMapGame()
  {
    return this.mapGame;
  }
  
  public void setMessageEnabled(boolean enabled)
  {
    if (this.messagePanel != null) {
      this.messagePanel.setVisible(enabled);
    }
  }
  
  @Override
  protected void layout()
  {
    switch (this.selectedIndex)
    {
    case 0: 
      updateMain();
      break;
    case 1: 
      // Update errors in the match view are reported through logState like draw errors.
      try
      {
        updatePopup();
      }
      catch (Exception localException)
      {
        logState(new StringBuilder().append("GameBallMapScene->OnUpdate():").append(localException.toString()).toString());
      }
    }
  }
  
  public void setLocked(boolean locked)
  {
    this.paused = locked;
  }
  
  @Override
  protected void clearSelection()
  {
    super.clearSelection();
    int i;
    if (this.rootPanel != null)
    {
      this.rootPanel.release();
      this.rootPanel = null;
    }
    this.listPanel = null;
    this.titleLabel = null;
    if (this.cardPanels != null)
    {
      for (i = 0; i < this.cardPanels.length; i++) {
        this.cardPanels[i] = null;
      }
      this.cardPanels = null;
    }
    this.pageBar = null;
    if (this.popupPanel != null)
    {
      this.popupPanel.release();
      this.popupPanel = null;
    }
    this.confirmButton = null;
    this.messagePanel = null;
    this.panelVisible = false;
    if (this.mapGame != null)
    {
      this.mapGame.release();
      this.mapGame = null;
    }
    this.leftBitmap = null;
    this.rightBitmap = null;
    this.topBitmap = null;
    this.centerBitmap = null;
    this.highlighted = false;
    ResourceCache.recycleBallmapBitmap("");
    if (this.unlockInfos != null)
    {
      for (i = 0; i < this.unlockInfos.length; i++)
      {
        this.unlockInfos[i].clearLabel();
        this.unlockInfos[i] = null;
      }
      this.unlockInfos = null;
    }
    if (this.lockOverlays != null)
    {
      for (i = 0; i < this.lockOverlays.length; i++) {
        this.lockOverlays[i] = null;
      }
      this.lockOverlays = null;
    }
    this.hasInit = false;
    this.backgroundBitmap = null;
    DebugLog.log("GameBallMapScene..OnDestroy....");
  }
  
  public void handleExit()
  {
    // The exit route depends on the group the scene was opened for; groups 3 and 4 also record
    // whether side A won, for isNeedReturn.
    if ((this.groupIndex == 4) || (this.groupIndex == 3))
    {
      if (this.mapGame != null) {
        this.needReturn = this.mapGame.getBattleReport().isWinA();
      }
      ConnectionManager.getInstance().sendMessageWithData((byte)16, (byte)0, (byte)1);
    }
    else if (this.groupIndex == 6)
    {
      ConnectionManager.getInstance().sendMessage((byte)18, (byte)3);
    }
    else if (this.groupIndex == 7)
    {
      SceneManager.getInstance().switchScene((byte)2, (byte)1);
    }
    else if (this.groupIndex == 8)
    {
      ConnectionManager.getInstance().sendMessageWithData((byte)21, (byte)22, (byte)2);
    }
    else
    {
      SceneManager.getInstance().restorePreviousScene();
    }
    // Groups 2, 5 and 10 do extra work on top of the routing above, since none of them is matched
    // there and each also returns to the previous scene.
    if (this.groupIndex == 2) {
      ((ManagerScreen)SceneManager.getInstance().getScene((byte)3)).showRaidResult();
    }
    if (this.groupIndex == 5)
    {
      ((HonorWarsScreen)SceneManager.getInstance().getScene((byte)25)).setPendingAction((byte)1);
      ConnectionManager.getInstance().sendMessage((byte)26, (byte)2);
    }
    if (this.groupIndex == 10) {
      ConnectionManager.getInstance().sendMessageWithData((byte)26, (byte)7, (byte)1);
    }
    SoundManager.getInstance().play(0, -1);
  }
  
  public boolean isNeedReturn()
  {
    return this.needReturn;
  }
  
  public Panel getPopup()
  {
    return this.popupPanel;
  }
  
  public Panel getRootPanel()
  {
    return this.rootPanel;
  }
  
  public Panel getListPanel()
  {
    return this.listPanel;
  }
  
  public Panel getFirstCard()
  {
    return this.cardPanels[0];
  }
  
  public TextLabel getConfirmButton()
  {
    return this.confirmButton;
  }
  
  public boolean isPaused()
  {
    return this.paused;
  }
}
