/*
 * Runs a three-page legion battle screen: page 0 lists legions for the continent tab chosen in a
 * tab dialog, page 1 shows one legion's list with a 15-second countdown, and page 2 is a room with
 * five member seats, an info panel, chat and result controls. createChild builds a page's widget
 * tree, layout runs once per frame to update that tree and then its click handler, and draw
 * renders it. Clicks send ConnectionManager requests; replies come back through the setters and
 * the show/append methods, which rebuild rows, seats or panels. Page 0 must be built first,
 * because it allocates the entry and page-history lists that the result methods fill. setMembers
 * must come before setLive, which reads members to bind seats and to find the local player's
 * entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class LegionPkPage extends BattleView implements MatchResultListener
{
  // 倒计时（秒）
  private final short countdownMax = 15;

  /**
   * Passed to the page-0 tab dialog as its tab labels, and indexed by continentIndex when page 1
   * draws its title.
   */
  public static final String[] continentNames = { "亚洲", "北美洲", "非洲", "南美洲", "欧洲" };
  public static final byte[] continentIds = { 1, 2, 3, 4, 5 };
  private TableSelectDialog legionSubPage;
  private Panel houseRoot;
  private Panel pagePanel;
  Panel memberList;
  private ItemSlot legionData;
  private LegionPanel[] memberRows;
  PageNavigator pageSwitcher;
  private TextLabel legionHomeButton;
  private TextLabel battleButton;
  private boolean hasLegion;
  private Panel mainContent;
  /**
   * Tab index 0..4 stored by onResult; it indexes continentNames and is sent with the page-1
   * refresh and countdown-expiry requests.
   */
  private byte continentIndex;
  /**
   * Page number of the next expected list reply; reset to 1 on every fresh query and recorded into
   * pageHistory when results arrive.
   */
  byte currentPage = 1;
  private ArrayList mainEntries;
  /**
   * Byte page numbers already loaded into mainEntries; showMainResults resets it to the single
   * currentPage, and the next-page logic takes its maximum.
   */
  ArrayList pageHistory;
  private byte maxPage;
  private byte secondaryPage = 1;
  private ArrayList secondaryEntries;
  private ArrayList secondaryHistory;
  private TextLabel backButton;
  private TextLabel liveButton;
  private TextLabel exitButton;
  private TextLabel resultButton;
  private TextLabel nextButton;
  private Panel headerPanel;
  private Panel bottomPanel;
  private Panel infoPanel;
  private Panel chatPanel;
  private Panel chatList;
  private TextLabel toolButton;
  private TextLabel channelSwitchButton;
  private TextInputWidget chatInput;
  private TextLabel sendButton;
  private String inputText;
  /**
   * Index into both channelNames and channelTypes, cycled 0..5 by the channel button;
   * buildHousePage starts it at 2.
   */
  private byte channelIndex;
  private final String[] channelNames = { "综合", "世界", "军团", "联盟", "系统", "私聊" };
  private final byte[] channelTypes = { 0, 1, 2, 3, 4, 5 };
  /**
   * 2 while the page-1 countdown runs, 1 once it has expired or the page was removed; only
   * showSecondaryResults sets it to 2.
   */
  private byte countdownState;
  /**
   * Holds the low 32 bits of currentTimeMillis; handleSubPageTick truncates the clock the same
   * way, so the int subtraction still gives the elapsed milliseconds across a wrap.
   */
  private int countdownStart;
  private int countdownLeft;
  private RoomSeatView[] memberSlots;
  private int selectedSlot;
  /**
   * Seat whose frame was last highlighted; selectMember resets that seat's frame before
   * highlighting the new one.
   */
  private int lastSelectedSlot;
  private boolean isLive;
  private BattleRewardDialog rankInfo;
  private boolean battleOver;
  private int teamIndex;
  private int reputationValue;
  private int bonusPoints;
  ChallengeTeamPanel resultDialog;
  private FriendList channelData;
  private TextLabel selfAvatar;
  private TextLabel rivalAvatar;
  private boolean nextReady;
  private int rewardCount;
  private byte goalsScored;
  private byte goalsNeeded;
  private byte onFieldGoals;
  private String dropText;
  private String reputationText;
  private boolean hasNextRound;
  private RoomSeatView selectedMember;
  private boolean memberOnline;
  private Bitmap liveIcon;
  private long liveStartTime;
  private int liveDuration;
  private int liveRemaining;
  /**
   * 2 while the live countdown in drawHouseOverlay runs, 1 when it is stopped or finished.
   */
  private byte liveState;
  private String leftName;
  private String rightName;
  private ArrayList members;
  /**
   * Seat tapped during a live match while the server is asked with message (21, 23);
   * getSelectedPlayerId reads the member at this index.
   */
  private int pendingIndex;
  private TroopPanel inviteRequest;

  /**
   * level starts at 0 and is handed to the tab dialog's requestAction when page 0 is built.
   */
  public LegionPkPage(SceneManager sceneManager, byte pageId)
  {
    super(sceneManager, pageId);
    this.level = 0;
  }

  /**
   * Called from onResult each time a continent tab is chosen, so it needs pagePanel, which exists
   * only after createChild(0). It builds a hidden 735x300 frame near the top of pagePanel, an
   * inner member list inset by 10 by 8, a page navigator centred under the frame, and two buttons
   * at the frame's left and right quarters along the bottom edge.
   */
  private void buildLegionPage()
  {
    this.mainContent = new Panel(this.pagePanel.getWidth() >> 1, 8, 735, 300);
    this.mainContent.setVisible(false);
    // The two flash colours are copied into a fresh array that becomes the frame's tint pair.
    int i = UiStyles.DEFAULT_FLASH_COLORS[0];
    int j = UiStyles.DEFAULT_FLASH_COLORS[1];
    int[] tints = new int[2];
    tints[0] = i;
    tints[1] = j;
    this.mainContent.setCacheType((byte) 26);
    this.mainContent.setFrameA(ResourceCache.getUiBitmap(95));
    this.mainContent.setCacheOffsets(1, 1);
    this.mainContent.setCacheParamA(1);
    this.mainContent.setTints(tints);
    this.mainContent.setAnchorFlags(17);
    this.pagePanel.addChild(this.mainContent);
    this.memberList = new Panel(this.mainContent.getWidth() >> 1, this.mainContent.getHeight() >> 1, this.mainContent.getWidth() - 10, this.mainContent.getHeight() - 8);
    this.memberList.setAnchorFlags(3);
    this.mainContent.addChild(this.memberList);
    // k is the frame's anchor x plus half its width; the navigator is placed there, 5 pixels above
    // the bottom of pagePanel.
    int k = this.mainContent.getAnchorX() + (this.mainContent.getWidth() >> 1);
    this.pageSwitcher = new PageNavigator();
    this.pageSwitcher.setAnchorFlags(33);
    this.pageSwitcher.setPosition(k, this.pagePanel.getHeight() - 5);
    this.pageSwitcher.setPages(1, 1);
    this.pageSwitcher.setListener(new RefineClickHandler(this));
    if (this.pageSwitcher.getParent() == null)
      this.pagePanel.addChild(this.pageSwitcher);
    // With a 735-wide frame, width >> 2 is 183, so this button lands at anchorX + 367 + 25 + 183 =
    // anchorX + 575, and the battle button below at anchorX + 183 - 25 = anchorX + 158.
    int l = this.mainContent.getAnchorX() + (this.mainContent.getWidth() >> 1) + 25;
    this.legionHomeButton = new TextLabel(l + (this.mainContent.getWidth() >> 2), this.pagePanel.getHeight() - 5);
    this.legionHomeButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
    this.legionHomeButton.setText("默认");
    this.legionHomeButton.setFont(UiStyles.FONT_SIZE_22);
    int i1 = UiStyles.TEAM_COLOR_TABLES[3][0];
    int i2 = UiStyles.TEAM_COLOR_TABLES[3][1];
    this.legionHomeButton.setShadowColors(i1, i2);
    this.legionHomeButton.setAnchorFlags(33);
    this.pagePanel.addChild(this.legionHomeButton);
    int i3 = this.mainContent.getAnchorX() + (this.mainContent.getWidth() >> 2) - 25;
    this.battleButton = new TextLabel(i3, this.pagePanel.getHeight() - 5);
    this.battleButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
    this.battleButton.setText("军团战果");
    this.battleButton.setFont(UiStyles.FONT_SIZE_22);
    int i4 = UiStyles.TEAM_COLOR_TABLES[3][0];
    int i5 = UiStyles.TEAM_COLOR_TABLES[3][1];
    this.battleButton.setShadowColors(i4, i5);
    this.battleButton.setAnchorFlags(33);
    this.pagePanel.addChild(this.battleButton);
  }

  /**
   * Derives the navigator's current page from the list's scroll offset while the user drags,
   * treating one list height as one page.
   */
  private void updatePageCount()
  {
    if (this.pageSwitcher == null)
    {
      DebugLog.log("pagePlug == null");
      return;
    }
    // (offset + height) / height is one more than the number of whole pages scrolled past; e.g.
    // height 292 and offset 300 give 592 / 292 = 2.
    int i = (this.memberList.getScrollOffset() + this.memberList.getHeight()) / this.memberList.getHeight();
    // A partly scrolled page counts only when more than six entries per counted page are loaded;
    // in the example, 300 % 292 = 8, so with more than 12 entries the page becomes 3.
    if ((this.memberList.getScrollOffset() % this.memberList.getHeight() != 0) && (this.mainEntries.size() > 6 * i))
      i++;
    // A negative overscroll can make the division yield 0, and the navigator never shows a page
    // below 1.
    if (i == 0)
      i = 1;
    this.pageSwitcher.setPage(i);
  }

  /**
   * Runs each frame while page 0 is active, after indicator.update(). A queued tab action 0..4
   * restarts paging at 1 and requests that tab's list with (21, 1, 2, action). At most one of the
   * two buttons or the scroll branch is handled per frame. While the list is scrolling the method
   * returns early, so the next-page check further down is skipped for that frame.
   */
  private void handleMainClick()
  {
    if (this.indicator != null)
    {
      byte action = this.indicator.getQueuedAction();
      switch (action)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        this.currentPage = 1;
        ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 2, action);
        break;
      default:
        break;
      }
      if ((this.legionHomeButton != null) && (this.legionHomeButton.isClicked()))
      {
        // Members of a legion request their legion home with (21, 22, 1). Others get a TroopPanel
        // in mode 1, kept in inviteRequest for getInviteRequest, and the creation request carries
        // the selected tab index.
        if (this.hasLegion)
          ConnectionManager.getInstance().sendMessageWithData((byte) 21, (byte) 22, (byte) 1);
        else
        {
          this.inviteRequest = new TroopPanel();
          this.inviteRequest.setMode((byte) 1);
          ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 2, (byte) 1, this.indicator.getSelectedIndex());
        }
      }
      else if ((this.battleButton != null) && (this.battleButton.isClicked()))
      {
        // The dialog is created and stored in resultDialog before its data request is sent.
        showResultDialog();
        ConnectionManager.getInstance().sendMessageWithData((byte) 21, (byte) 19, (byte) 1);
      }
      else if ((this.memberList != null) && (this.memberList.isScrolling()) && (this.pageSwitcher != null))
      {
        updatePageCount();
        return;
      }
      if ((this.memberList != null) && (this.memberList.getChildCount() == 4))
      {
        // 请求已加载页之后的下一页
        byte highest = ((Byte) this.pageHistory.get(0)).byteValue();
        // Element 0 seeds the maximum, so pageHistory must not be empty here; showMainResults and
        // appendMainResults each add an entry before rows exist.
        for (int j = 0; j < this.pageHistory.size(); j++)
        {
          byte k = ((Byte) this.pageHistory.get(j)).byteValue();
          if (highest < k)
            highest = k;
        }
        // With a history of 1 and 2 the candidate is 3; it is requested only if the navigator
        // reports at least 3 pages and 3 was not already asked for.
        byte next = (byte) (highest + 1);
        if ((next <= this.pageSwitcher.getPageCount()) && (!this.pageHistory.contains(next)))
        {
          // currentPage is set before the request so that appendMainResults records the page the
          // reply belongs to.
          this.currentPage = next;
          this.pageHistory.add(Byte.valueOf(next));
          ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 3, this.indicator.getSelectedIndex());
        }
      }
    }
  }

  /**
   * Builds page 1. It stores into the same mainContent, memberList and legionHomeButton fields as
   * page 0, so building it replaces those references. No page navigator is created here, so the
   * scroll branch in handleSubPageTick runs only if a navigator from page 0 is still referenced.
   */
  private void buildLegionSubPage()
  {
    this.legionSubPage = new TableSelectDialog("军团", 428);
    this.legionSubPage.setListener(this);
    Panel subPanel = this.legionSubPage.getPanel();
    this.mainContent = new Panel(subPanel.getWidth() >> 1, 8, 735, 300);
    this.mainContent.setVisible(false);
    this.mainContent.setCacheType((byte) 26);
    this.mainContent.setFrameA(ResourceCache.getUiBitmap(95));
    this.mainContent.setAnchorFlags(17);
    subPanel.addChild(this.mainContent);
    this.memberList = new Panel(this.mainContent.getWidth() >> 1, this.mainContent.getHeight() >> 1, this.mainContent.getWidth() - 10, this.mainContent.getHeight() - 8);
    this.memberList.setAnchorFlags(3);
    this.mainContent.addChild(this.memberList);
    int i = this.mainContent.getAnchorX() + (this.mainContent.getWidth() >> 1);
    this.legionHomeButton = new TextLabel(i + (this.mainContent.getWidth() >> 2), subPanel.getHeight() - 5);
    this.legionHomeButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
    this.legionHomeButton.setText("军团主页");
    this.legionHomeButton.setFont(UiStyles.FONT_SIZE_22);
    int j = UiStyles.TEAM_COLOR_TABLES[3][0];
    int k = UiStyles.TEAM_COLOR_TABLES[3][1];
    this.legionHomeButton.setShadowColors(j, k);
    this.legionHomeButton.setAnchorFlags(33);
    subPanel.addChild(this.legionHomeButton);
  }

  /**
   * Same page estimate as updatePageCount, except any partly scrolled page rounds up regardless of
   * entry count: height 292 and offset 100 give 392 / 292 = 1, plus 1 for the remainder, so page
   * 2.
   */
  private void updateHousePageCount()
  {
    if (this.pageSwitcher == null)
    {
      DebugLog.log("pagePlug == null");
      return;
    }
    int i = this.memberList.getScrollOffset() + this.memberList.getHeight();
    int j = i / this.memberList.getHeight();
    if (this.memberList.getScrollOffset() % this.memberList.getHeight() != 0)
      j++;
    if (j == 0)
      j = 1;
    this.pageSwitcher.setPage(j);
  }

  /**
   * Runs each frame while page 1 is active. The home button repeats the list query from page 1
   * with (21, 1, 4, continentIndex). Returning early while scrolling only delays the countdown
   * check, because countdownLeft is recomputed from the start time rather than decremented.
   */
  private void handleSubPageTick()
  {
    if ((this.legionHomeButton != null) && (this.legionHomeButton.isClicked()))
    {
      this.currentPage = 1;
      ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 4, this.continentIndex);
    }
    else if ((this.memberList != null) && (this.memberList.isScrolling()) && (this.pageSwitcher != null))
    {
      updateHousePageCount();
      return;
    }

    if (this.countdownState == 2)
    {
      // Integer division drops partial seconds: 4300 ms elapsed gives 15 - 4 = 11 seconds left.
      this.countdownLeft = this.countdownMax - ((int) System.currentTimeMillis() - this.countdownStart) / 1000;
      if (this.countdownLeft <= 0)
      {
        this.countdownLeft = 0;
        // On expiry the request goes out once and the state drops to 1, so it is not repeated
        // until showSecondaryResults restarts the countdown.
        ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 4, (byte) 2, getContinentIndex());
        this.countdownState = 1;
      }
    }
  }

  /**
   * Builds page 2 at the full design size. A bottom panel holds a seat strip across the top, an
   * info panel with the chat panel to its right below it, and a column of buttons further right.
   * The back button sits in the top-right corner, sized from UI bitmap 60. Finally it shows the
   * current channel's stored messages, taken from scene 5.
   */
  private void buildHousePage()
  {
    this.houseRoot = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
    Bitmap[] houseFrames = { ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48), ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), ResourceCache.getUiBitmap(428), ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) };
    this.houseRoot.setFrames(houseFrames);
    this.houseRoot.setCacheType((byte) 14);
    this.houseRoot.setTag("军团");
    this.houseRoot.setVisible(false);
    // The subtraction binds before the shift, so with a 103-pixel-wide bitmap 60 the button centre
    // is (103 - 3) >> 1 = 50 pixels in from the right edge.
    this.backButton = new TextLabel(this.houseRoot.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
    this.backButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
    this.backButton.setAnchorFlags(3);
    this.houseRoot.addChild(this.backButton);
    // Multiplying before dividing keeps the 96 % width exact for widths that are not multiples of
    // 100, e.g. 800 gives 768.
    this.bottomPanel = new Panel(this.houseRoot.getWidth() >> 1, -25 + this.houseRoot.getHeight(), 96 * this.houseRoot.getWidth() / 100, 385);
    this.bottomPanel.setVisible(false);
    this.bottomPanel.setCacheType((byte) 37);
    Bitmap[] bottomFrames = { ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157) };
    this.bottomPanel.setFrames(bottomFrames);
    this.bottomPanel.setAnchorFlags(33);
    this.houseRoot.addChild(this.bottomPanel);
    this.headerPanel = new Panel(this.bottomPanel.getWidth() >> 1, 10, this.bottomPanel.getWidth(), 216);
    this.headerPanel.setVisible(false);
    this.headerPanel.setCacheType((byte) 34);
    this.headerPanel.setFrameA(ResourceCache.getUiBitmap(156));
    this.headerPanel.setAnchorFlags(17);
    this.bottomPanel.addChild(this.headerPanel);
    this.infoPanel = new Panel(10, 10 + this.headerPanel.getBottomEdge(), 310, 140);
    this.infoPanel.setVisible(false);
    this.infoPanel.setCacheType((byte) 20);
    int[] infoTints = new int[2];
    infoTints[0] = -16709311;
    infoTints[1] = -16433775;
    this.infoPanel.setTints(infoTints);
    this.infoPanel.setCacheOffsets(3, 3);
    this.infoPanel.setCacheParamA(1);
    this.bottomPanel.addChild(this.infoPanel);
    this.chatPanel = new Panel(10 + this.infoPanel.getRightEdge(), this.infoPanel.getAnchorY(), 325, 140);
    this.chatPanel.setVisible(false);
    this.chatPanel.setCacheType((byte) 20);
    int[] chatTints = new int[2];
    chatTints[0] = -16709311;
    chatTints[1] = -16433775;
    this.chatPanel.setTints(chatTints);
    this.chatPanel.setCacheOffsets(3, 3);
    this.chatPanel.setCacheParamA(1);
    this.bottomPanel.addChild(this.chatPanel);
    // The 44 pixels left under the message list match the 44-pixel-high input row placed along the
    // chat panel's bottom.
    this.chatList = new Panel(0, 0, this.chatPanel.getWidth(), -44 + this.chatPanel.getHeight());
    this.chatList.setVisible(false);
    this.chatPanel.addChild(this.chatList);
    this.toolButton = new TextLabel(1, -1 + this.chatPanel.getHeight());
    this.toolButton.setAnchorFlags(36);
    this.toolButton.setImages(ResourceCache.getUiBitmap(357), ResourceCache.getUiBitmap(358));
    this.chatPanel.addChild(this.toolButton);
    // The default channel must be set before the switch button's text and the initial message load
    // read it.
    this.channelIndex = 2;
    this.channelSwitchButton = new TextLabel(this.toolButton.getRightEdge(), -1 + this.chatPanel.getHeight(), 55, 42);
    this.channelSwitchButton.setAnchorFlags(36);
    this.channelSwitchButton.setCacheType((byte) 22);
    this.channelSwitchButton.setFrameAB(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
    this.channelSwitchButton.setText(this.channelNames[this.channelIndex]);
    this.chatPanel.addChild(this.channelSwitchButton);
    this.chatInput = new TextInputWidget(3 + this.channelSwitchButton.getRightEdge(), -2 + this.chatPanel.getHeight(), 220, 44);
    this.chatInput.setAnchorFlags(36);
    this.chatInput.setCacheType((byte) 20);
    this.chatInput.setCacheOffsets(1, 1);
    this.chatInput.setCacheParamA(1);
    int[] inputTints = new int[2];
    inputTints[0] = -16644324;
    inputTints[1] = -10724260;
    this.chatInput.setTints(inputTints);
    this.chatInput.setText(this.inputText);
    this.chatInput.setMaxLength(50);
    this.chatInput.setWrapText(true);
    this.chatPanel.addChild(this.chatInput);
    // The send button belongs to bottomPanel rather than chatPanel, so its y adds chatPanel's
    // anchor y to line its bottom up with the chat row.
    this.sendButton = new TextLabel(10 + this.chatPanel.getRightEdge(), this.chatPanel.getAnchorY() + -1 + this.chatPanel.getHeight(), 80, 42);
    this.sendButton.setText("发送");
    this.sendButton.setPlainColor(-1);
    this.sendButton.setFont(UiStyles.FONT_SIZE_20);
    this.sendButton.setCacheType((byte) 22);
    this.sendButton.setCanDraw(false);
    this.sendButton.setFrameAB(ResourceCache.getUiBitmap(42), ResourceCache.getUiBitmap(41));
    this.sendButton.setAnchorFlags(36);
    this.bottomPanel.addChild(this.sendButton);
    // The next-round and result buttons share this x, stacked 10 pixels apart to the right of the
    // chat panel.
    int i = 10 + this.chatPanel.getAnchorX() + this.chatPanel.getWidth();
    this.nextButton = new TextLabel(i, this.chatPanel.getAnchorY());
    this.nextButton.setAnchorFlags(20);
    this.nextButton.setText("下场继续");
    this.nextButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
    this.nextButton.setFont(UiStyles.FONT_SIZE_20);
    this.nextButton.setPlainColor(-1);
    this.bottomPanel.addChild(this.nextButton);
    this.resultButton = new TextLabel(i, 10 + this.nextButton.getBottomEdge());
    this.resultButton.setAnchorFlags(20);
    this.resultButton.setText("军团战果");
    this.resultButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
    this.resultButton.setFont(UiStyles.FONT_SIZE_20);
    this.resultButton.setPlainColor(-1);
    this.bottomPanel.addChild(this.resultButton);
    this.liveIcon = ResourceCache.getUiBitmap(230);
    // Scene 5 must be a FriendList, or this cast throws; it holds the per-channel message lists
    // and the outgoing chat text.
    this.channelData = ((FriendList) SceneManager.getInstance().getScene((byte) 5));
    showChatMessages(this.channelData.getChannelList(this.channelIndex), this.channelIndex);
  }

  /**
   * Runs each frame while page 2 is active. The else-if chain handles at most one button per
   * frame, and seat taps are checked only when no button was clicked.
   */
  private void handleHouseClick()
  {
    if (this.backButton.isClicked())
    {
      SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
    }
    else if (this.resultButton.isClicked())
    {
      showResultDialog();
      ConnectionManager.getInstance().sendMessageWithData((byte) 21, (byte) 19, (byte) 1);
    }
    else if ((this.liveButton != null) && (this.liveButton.isClicked()))
    {
      // Outside a live match this button asks the server to start (21, 16); during one it opens
      // the viewer for the selected seat's match.
      if (!this.isLive)
      {
        ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 16);
      }
      else
      {
        PlayerData3 member = (PlayerData3) this.members.get(this.selectedSlot);
        ArmyDetail hero = member.getHero();
        // A status of 0 means there is nothing to view yet, so only a toast with the hero's name
        // is shown.
        if (hero.getStatus() != 0)
        {
          long matchId = member.getLastTime();
          boolean live = member.isReady();
          // VIP members open the viewer with mode -1, all others with mode 8; match id and live
          // flag come from the member record.
          if (member.isVip())
            BallMapScene.openFor(matchId, live, (byte) -1);
          else
            BallMapScene.openFor(matchId, live, (byte) 8);
        }
        else
        {
          GraphicsUtil.showToast("等待中。看不了。。。" + hero.getName());
        }
      }
    }
    else if ((this.exitButton != null) && (this.exitButton.isClicked()))
    {
      showLeaveConfirm();
    }
    else if ((this.nextButton != null) && (this.nextButton.isClicked()))
    {
      ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 21);
    }
    else if ((this.toolButton != null) && (this.toolButton.isClicked()))
    {
      ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 6, (byte) 2);
    }
    else if ((this.channelSwitchButton != null) && (this.channelSwitchButton.isClicked()))
    {
      // Channels cycle through all six entries: from 5 the next press gives 6, which exceeds 5 and
      // wraps to 0.
      this.channelIndex = (byte) (1 + this.channelIndex);
      if (this.channelIndex > -1 + this.channelNames.length)
        this.channelIndex = 0;
      // Sending is disabled on channel index 4 and re-enabled on every other channel.
      if (this.channelIndex == 4)
        this.sendButton.setTouchable(false);
      else
        this.sendButton.setTouchable(true);
      this.channelSwitchButton.setText(this.channelNames[this.channelIndex]);
      showChatMessages(this.channelData.getChannelList(this.channelIndex), this.channelIndex);
    }
    else if ((this.sendButton != null) && (this.sendButton.isClicked()))
    {
      // Types 5 and 3 only show a message box; nothing is sent and the typed text is kept.
      if (this.channelTypes[this.channelIndex] == 5)
      {
        MessageBox.show("请选择私聊好友");
      }
      else if (this.channelTypes[this.channelIndex] == 3)
      {
        MessageBox.show("联盟功能尚未开放，暂时不能使用该频道。");
      }
      else
      {
        // Type 2 sends (2, 0, 2) without copying the typed text into channelData; other types copy
        // it and set the channel first. Both paths clear the input afterwards.
        if (this.channelTypes[this.channelIndex] == 2)
        {
          ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 0, (byte) 2);
        }
        else
        {
          this.channelData.setInput(getInputText());
          // Channel 0 is passed to setChannel as type 1, so the message goes out as
          // type 1.
          byte sendType = this.channelTypes[this.channelIndex];
          if (sendType == 0)
            sendType = 1;
          this.channelData.setChannel(sendType);
          ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 0, (byte) 1);
        }
        this.chatInput.setText("");
        this.channelData.setInput("");
      }
    }
    else if (this.memberSlots != null)
    {
      // Every seat is checked; one tapped seat leads to one of three outcomes depending on whether
      // it is already selected.
      for (int i = 0; i < this.memberSlots.length; i++)
        if (this.memberSlots[i].isClicked())
          if (i != this.selectedSlot)
          {
            if (!this.battleOver)
            {
              if (this.isLive)
              {
                if (i < this.members.size())
                {
                  this.pendingIndex = i;
                  ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 23);
                }
              }
              else
                selectMember(i);
            }
            else
              selectMember(i);
          }
          else if (i < this.members.size())
          {
            // Tapping the already selected, occupied seat opens that member's player info, unless
            // the value matches the local player's id.
            int j = ((PlayerData3) this.members.get(i)).getLevel();
            if (j != PlayerData.getInstance().getPlayerId())
              TeamInfoDialog.openPlayerInfo(j, (byte) 1);
          }
    }
  }

  /**
   * The dialog only shows the question; LeaveRoomListener decides what confirm and cancel do.
   */
  private void showLeaveConfirm()
  {
    ConfirmDialog confirmDialog = new ConfirmDialog();
    Panel contentPanel = confirmDialog.getContentPanel();
    TextLabel2 messageLabel = new TextLabel2(contentPanel.getWidth() >> 1, contentPanel.getHeight() >> 1);
    messageLabel.setText("是否退出房间?", UiStyles.FONT_SIZE_25);
    messageLabel.setTextColors(-4605511, -14338227);
    messageLabel.setAnchorFlags(3);
    contentPanel.addChild(messageLabel);
    confirmDialog.setConfirmText("确定");
    confirmDialog.setCancelText("取消");
    LeaveRoomListener leaveRoomListener = new LeaveRoomListener(this);
    confirmDialog.setListener(leaveRoomListener);
    confirmDialog.show();
  }

  /**
   * Lays rows out two per line: even indexes at x = centre - 1 with anchor flags 24, odd ones at
   * centre + 1 with flags 20, and y advances only after each odd row. If row 1's bottom edge is
   * 60, rows 2 and 3 start at y 62. With an odd count the last row has no partner.
   */
  private void layoutMainRows(ArrayList entries, boolean scrollToEnd)
  {
    this.memberList.clearChildren();
    int i = 0;
    this.memberRows = new LegionPanel[entries.size()];
    for (int j = 0; j < this.memberRows.length; j++)
    {
      this.memberRows[j] = new LegionPanel((byte) 1);
      this.memberRows[j].setTeam((ItemSlot) entries.get(j));
      this.memberRows[j].setY(i);
      if (j % 2 == 0)
      {
        this.memberRows[j].setX(-1 + (this.memberList.getWidth() >> 1));
        this.memberRows[j].setAnchorFlags(24);
      }
      else
      {
        this.memberRows[j].setX(1 + (this.memberList.getWidth() >> 1));
        this.memberRows[j].setAnchorFlags(20);
        i = 2 + this.memberRows[j].getBottomEdge();
      }
      this.memberList.addChild(this.memberRows[j]);
    }
    // Appended pages scroll to the end of the content, while a fresh result set stays at the top.
    if (scrollToEnd)
      this.memberList.setScrollOffset(this.memberList.getContentHeight());
  }

  /**
   * Draws text over page 2 after its widget tree each frame. Goal counts show outside live play;
   * the live icon, timer and both names show only while the selected member is online. The two
   * header lines at the top always draw.
   */
  private void drawHouseOverlay(Canvas canvas, Paint paint)
  {
    int i = this.infoPanel.getScreenX();
    int j = this.infoPanel.getScreenY();
    int k = this.infoPanel.getWidth();
    int i3 = this.infoPanel.getHeight();
    if (!this.isLive)
    {
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "胜利需进球：" + this.goalsNeeded, -1, i + 10, j + 10, 20);
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "上场进球数：" + this.onFieldGoals, -1, i + (k >> 1), j + 10, 20);
    }
    else if (this.memberOnline)
    {
      GraphicsUtil.drawBitmap(canvas, paint, this.liveIcon, i + (k >> 1), j + (i3 >> 2), 17);

      // The live countdown is advanced here, during drawing. With a 90-second duration and 30500
      // ms elapsed, 90 - 30 leaves 60; at zero it stops and stays at 0.
      if (this.liveState == 2)
      {
        int i4 = this.liveDuration;
        int i5 = (int) ((System.currentTimeMillis() - this.liveStartTime) / 1000L);
        this.liveRemaining = (i4 - i5);
        if (this.liveRemaining <= 0)
        {
          this.liveRemaining = 0;
          this.liveState = 1;
        }
      }

      // The timer text disappears once showBattleResult has marked the battle over.
      if (!this.battleOver)
      {
        int i6 = i + (k >> 1);
        int i7 = j + (i3 >> 1);
        String str = GraphicsUtil.formatTime(this.liveRemaining);
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, str, -7896189, i6, i7, 17);
      }

      TextStyle2 textStyle2 = UiStyles.FONT_SIZE_18;
      String str1 = this.leftName;
      // Avatar positions are relative to infoPanel, so its screen x and y are added; each name is
      // centred 5 pixels under its avatar.
      int i1 = i + this.selfAvatar.getAnchorX();
      int i2 = this.selfAvatar.getWidth() / 2;
      int i8 = j + this.selfAvatar.getBottomEdge();
      GraphicsUtil.drawText(canvas, textStyle2, str1, -11946525, i1 + i2, i8 + 5, 17);

      textStyle2 = UiStyles.FONT_SIZE_18;
      String str2 = this.rightName;
      int i9 = i + this.rivalAvatar.getAnchorX();
      int i10 = this.rivalAvatar.getWidth() / 2;
      int i11 = j + this.rivalAvatar.getBottomEdge() + 5;
      GraphicsUtil.drawText(canvas, textStyle2, str2, -11946525, i9 + i10, i11, 17);
    }

    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "本次比赛胜利需进球数:" + this.goalsScored + "/" + this.goalsNeeded, -16711936, 240, 40, 20);

    // Anchored 70 pixels from the right edge of the design width, opposite the goal line drawn at
    // x 240.
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "当前行动力:" + PlayerData.getInstance().getActionPower() + "/" + PlayerData.getInstance().getMaxActionPower(), -1, -70 + GameActivity.getDesignWidth(), 40, 24);
  }

  /**
   * Like layoutMainRows but with mode-0 rows: both rows of a pair share the exact centre x and
   * differ only in anchor flags, and the next line starts at the odd row's bottom edge with no
   * gap.
   */
  private void layoutSecondaryRows(ArrayList entries, boolean scrollToEnd)
  {
    this.memberList.clearChildren();
    int i = 0;
    this.memberRows = new LegionPanel[entries.size()];
    for (int j = 0; j < this.memberRows.length; j++)
    {
      this.memberRows[j] = new LegionPanel((byte) 0);
      this.memberRows[j].setTeam((ItemSlot) entries.get(j));
      this.memberRows[j].setX(this.memberList.getWidth() >> 1);
      if (j % 2 == 0)
      {
        this.memberRows[j].setAnchorFlags(24);
        this.memberRows[j].setY(i);
      }
      else
      {
        this.memberRows[j].setAnchorFlags(20);
        this.memberRows[j].setY(i);
        i = this.memberRows[j].getBottomEdge();
      }
      this.memberList.addChild(this.memberRows[j]);
    }
    if (scrollToEnd)
      this.memberList.setScrollOffset(this.memberList.getContentHeight());
  }

  /**
   * Always creates five seats left to right, starting at x 30 with 15 pixels between them, then
   * binds members in list order. members must hold at most five entries, or binding indexes past
   * the array. Seats without a member stay unbound.
   */
  private void rebuildMemberSlots(boolean live)
  {
    if (this.headerPanel != null)
      this.headerPanel.clearChildren();
    this.memberSlots = new RoomSeatView[5];
    int i = 30;
    for (int j = 0; j < this.memberSlots.length; j++)
    {
      this.memberSlots[j] = new RoomSeatView((byte) 1);
      this.memberSlots[j].setPosition(i, this.headerPanel.getHeight() >> 1);
      this.memberSlots[j].setAnchorFlags(6);
      this.headerPanel.addChild(this.memberSlots[j]);
      i = 15 + this.memberSlots[j].getRightEdge();
    }
    if (this.members != null)
      for (int k = 0; k < this.members.size(); k++)
        this.memberSlots[k].bindRoom((PlayerData3) this.members.get(k));
  }

  /**
   * Outside live play the panel gets a centred exit button; for a leader it moves to the right and
   * a start button is added on the left. It also gets two hidden labels whose "\r"-separated
   * segments are coloured separately. In live play it gets a centred live button and two hidden
   * avatars in the top corners.
   */
  private void buildInfoPanel(boolean live)
  {
    PlayerData playerData;
    TextLabel2 rewardLabel;
    if (this.infoPanel != null)
    {
      this.infoPanel.clearChildren();
      playerData = PlayerData.getInstance();
      if (!live)
      {
        this.exitButton = new TextLabel(this.infoPanel.getWidth() >> 1, -2 + this.infoPanel.getHeight());
        this.exitButton.setText("退出军团");
        this.exitButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        this.exitButton.setAnchorFlags(33);
        this.infoPanel.addChild(this.exitButton);
        if (playerData.isLeader())
        {
          this.exitButton.setX(-15 + this.infoPanel.getWidth());
          this.exitButton.setAnchorFlags(40);
          this.liveButton = new TextLabel(15, -2 + this.infoPanel.getHeight());
          this.liveButton.setText("开始");
          this.liveButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
          this.liveButton.setAnchorFlags(36);
          this.infoPanel.addChild(this.liveButton);
        }
        TextLabel2 dropLabel = new TextLabel2(10, 35, -15 + this.infoPanel.getWidth());
        dropLabel.setVisible(false);
        dropLabel.setLineSpacing(20);
        dropLabel.setAnchorFlags(20);
        String str1 = this.dropText;
        // The text is split into segments at "\r": segment 0 is the heading, and segment 1 is the
        // drop text, which gets its own colour.
        String str2 = "有概率掉落:\r" + str1 + "\r";
        dropLabel.setText(str2);
        dropLabel.setSegmentColor(0, -1);
        dropLabel.setSegmentColor(1, -256);
        this.infoPanel.addChild(dropLabel);
        rewardLabel = new TextLabel2(dropLabel.getAnchorX(), 5 + dropLabel.getBottomEdge(), -15 + this.infoPanel.getWidth());
        rewardLabel.setVisible(false);
        rewardLabel.setText("获胜后得到" + this.reputationText + "声望：\r" + this.reputationValue + "\r");
        rewardLabel.setSegmentColor(0, -1);
        rewardLabel.setSegmentColor(1, -15532288);
        this.infoPanel.addChild(rewardLabel);
      }
      else
      {
        this.liveButton = new TextLabel(this.infoPanel.getWidth() >> 1, -2 + this.infoPanel.getHeight());
        this.liveButton.setText("直播");
        this.liveButton.setFont(UiStyles.FONT_SIZE_20);
        this.liveButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        this.liveButton.setAnchorFlags(33);
        this.infoPanel.addChild(this.liveButton);

        this.selfAvatar = new TextLabel(10, 15);
        this.selfAvatar.setVisible(false);
        this.selfAvatar.setBitmap(ResourceCache.getUiBitmap(32));
        this.infoPanel.addChild(this.selfAvatar);

        this.rivalAvatar = new TextLabel(-10 + this.infoPanel.getWidth(), 15);
        this.rivalAvatar.setVisible(false);
        this.rivalAvatar.setBitmap(ResourceCache.getUiBitmap(32));
        this.rivalAvatar.setAnchorFlags(24);
        this.infoPanel.addChild(this.rivalAvatar);
      }
    }
  }

  /**
   * Page 0 also allocates the four entry and history lists, which is why results can only be shown
   * after it has been built.
   */
  @Override
  protected Panel createChild(byte pageId)
  {
    Panel page;
    switch (pageId)
    {
    case 0:
      this.indicator = new TableSelectDialog("军团", 428, continentNames);
      this.pagePanel = this.indicator.getPanel();
      this.indicator.setListener(this);
      this.indicator.requestAction(this.level);
      this.indicator.setAutoMode(false);
      this.mainEntries = new ArrayList();
      this.secondaryEntries = new ArrayList();
      this.pageHistory = new ArrayList();
      this.secondaryHistory = new ArrayList();
      page = this.indicator;
      break;
    case 1:
      buildLegionSubPage();
      page = this.legionSubPage;
      break;
    case 2:
      DebugLog.log("<<------onStart PAGE_LEGION_PK_HOUSE----------->>");
      buildHousePage();
      page = this.houseRoot;
      break;
    default:
      page = null;
      break;
    }
    return page;
  }

  @Override
  protected void refresh()
  {
  }

  public void setTeamIndex(int teamIndex)
  {
    this.teamIndex = teamIndex;
  }

  /**
   * Page 1's title reads legionData, so setLegionData must have run before that page draws.
   */
  @Override
  protected void draw(Canvas canvas, Paint paint)
  {
    switch (this.selectedIndex)
    {
    case 0:
      this.indicator.draw(canvas, paint);
      break;
    case 1:
      this.legionSubPage.draw(canvas, paint);
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, continentNames[this.continentIndex] + "-" + this.legionData.getName() + "军团", -1, 45, 65, 20);
      break;
    case 2:
      this.houseRoot.draw(canvas, paint);
      drawHouseOverlay(canvas, paint);
      break;
    default:
      break;
    }
  }

  public void setDropText(String dropText)
  {
    this.dropText = dropText;
  }

  public void setMembers(ArrayList members)
  {
    this.members = members;
  }

  /**
   * Replaces the chat lines only when the list is for the channel on screen and is not empty;
   * otherwise the old lines stay. Each message group becomes one line whose items are
   * "\r"-separated segments, each with its own colour and a shared click listener. Lines stack 10
   * pixels below the existing content, and the view scrolls to the newest.
   */
  public void showChatMessages(ArrayList messages, byte channel)
  {
    if ((channel != this.channelIndex) || (messages == null) || (messages.size() <= 0))
      return;
    if (this.chatList != null)
      this.chatList.clearChildren();
    long startTime = System.currentTimeMillis();
    int i = 0;
    for (int j = 0; j < messages.size(); j++)
    {
      ItemGroup group = (ItemGroup) messages.get(j);
      ItemData2[] items = group.getItems();
      if (items == null)
        continue;
      StringBuilder builder = new StringBuilder();
      for (int k = 0; k < items.length; k++)
      {
        builder.append(items[k].getName() + "\r");
      }
      String str = builder.toString();
      TextLabel2 line = new TextLabel2(0, i, this.chatList.getWidth());
      line.setItemClickListener(j, new ListClickListener(this, items));
      line.setText(str, UiStyles.FONT_SIZE_22);
      for (int m = 0; m < items.length; m++)
      {
        // Disabled items stay unclickable. A two-option item whose first option is the local
        // player's id also stays unclickable, so players cannot act on their own entry.
        if (items[m].isEnabled())
          if (items[m].getCount() == 2)
          {
            // The option must be a decimal integer, or parseInt throws NumberFormatException.
            int n = Integer.parseInt(items[m].getOptions()[0]);
            int i1 = PlayerData.getInstance().getPlayerId();
            if (n != i1)
              line.getSegments()[m].setEnabled(true);
          }
          else
          {
            line.getSegments()[m].setEnabled(true);
          }
        line.setSegmentColor(m, items[m].getValue());
      }
      this.chatList.addChild(line);
      i = 10 + this.chatList.getContentHeight();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    DebugLog.log("解析聊天内容耗时：" + elapsed + "MS");
    this.chatList.setScrollOffset(this.chatList.getContentHeight());
  }

  /**
   * Replaces the page-0 rows with a fresh result set and resets the loaded-page history to
   * currentPage. If the novice guide is at step 1100, it advances to 1101.
   */
  public void showMainResults(ArrayList entries, int pageCount)
  {
    this.mainEntries.clear();
    for (int i = 0; i < entries.size(); i++)
      this.mainEntries.add(entries.get(i));
    layoutMainRows(this.mainEntries, false);
    this.pageHistory.clear();
    this.pageHistory.add(Byte.valueOf(this.currentPage));
    if (this.pageSwitcher != null)
      this.pageSwitcher.setPages(this.currentPage, pageCount);
    NoviceGuide guide = NoviceGuide.getInstance();
    if ((guide.isEnabled()) && (guide.getCurrentId() == 1100))
      NoviceGuide.getInstance().goToStep(1101);
  }

  /**
   * A new legion restarts its secondary list at page 1.
   */
  public void setLegionData(ItemSlot legionData)
  {
    this.legionData = legionData;
    this.secondaryPage = 1;
  }

  public void setRankInfo(BattleRewardDialog rankInfo)
  {
    this.rankInfo = rankInfo;
  }

  public void setSelectedMember(RoomSeatView selectedMember)
  {
    this.selectedMember = selectedMember;
  }

  /**
   * Tab indexes 0..4 select a continent and build its list page; index 100 returns to scene (2,
   * 1). From page 1, index 100 repeats that continent's query from page 1.
   */
  @Override
  public void onResult(ClickablePanel source, int index)
  {
    if (source == this.indicator)
    {
      switch (index)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        this.continentIndex = ((byte) index);
        buildLegionPage();
        break;
      case 100:
        SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
        break;
      default:
        break;
      }
    }
    else if (source == this.legionSubPage)
    {
      switch (index)
      {
      case 100:
        this.currentPage = 1;
        ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 4, this.continentIndex);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Only relabels the home button if it exists; the flag also decides which request
   * handleMainClick sends.
   */
  public void setHasLegion(boolean hasLegion)
  {
    this.hasLegion = hasLegion;
    if (this.hasLegion)
    {
      if (this.legionHomeButton != null)
        this.legionHomeButton.setText("回到军团");
      return;
    }
    if (this.legionHomeButton != null)
    {
      this.legionHomeButton.setText("创建军团");
      return;
    }
  }

  /**
   * Ends the room view: the action buttons and all chat widgets are removed and replaced by a
   * result text in the chat panel. battleOver changes seat taps and hides the live timer until
   * page 2 is removed. With success, 3 required and 2 scored, the text starts "挑战成功", then "需进球：3"
   * and "本次进球：2" on separate lines; segment 0 is coloured apart from the rest.
   */
  public void showBattleResult(boolean success, String cardWinners, byte goalsRequired, byte goalsMade)
  {
    this.battleOver = true;
    this.bottomPanel.removeChild(this.resultButton);
    this.bottomPanel.removeChild(this.nextButton);
    if (this.exitButton != null)
      this.infoPanel.removeChild(this.exitButton);
    this.bottomPanel.removeChild(this.sendButton);
    this.chatPanel.removeChild(this.toolButton);
    this.chatPanel.removeChild(this.channelSwitchButton);
    this.chatPanel.removeChild(this.chatInput);
    this.chatPanel.removeChild(this.chatList);
    String str1 = success ? "挑战成功" : "挑战失败";
    TextLabel2 resultLabel = new TextLabel2(10, 10);
    String str2 = str1 + "\r\n需进球：" + goalsRequired + "\r\n本次进球：" + goalsMade + "\r\n获取球星卡玩家：\r\n" + cardWinners + "\r";
    TextStyle2 textStyle2 = UiStyles.FONT_SIZE_18;
    resultLabel.setText(str2, textStyle2);
    resultLabel.setSegmentColor(0, -16711936);
    resultLabel.setSegmentColor(1, -1);
    resultLabel.setSegmentColor(2, -1);
    resultLabel.setSegmentColor(3, -1);
    resultLabel.setSegmentColor(4, -1);
    resultLabel.setVisible(false);
    this.chatPanel.addChild(resultLabel);
  }

  public byte getContinentIndex()
  {
    return this.continentIndex;
  }

  /**
   * Drops the references of the page being removed, so the null checks in the click handlers skip
   * its widgets. Removing page 1 also stops its countdown, and removing page 2 clears battleOver.
   */
  @Override
  protected void removeChild(byte pageId)
  {
    switch (pageId)
    {
    case 0:
      this.indicator.release();
      this.indicator = null;
      this.pagePanel = null;
      this.pageSwitcher = null;
      this.mainContent = null;
      this.memberList = null;
      this.legionHomeButton = null;
      this.battleButton = null;
      if (this.memberRows != null)
      {
        for (int j = 0; j < this.memberRows.length; j++)
          this.memberRows[j] = null;
        this.memberRows = null;
      }
      this.resultDialog = null;
      DebugLog.log("<< ---------onStrop → [PAGE_LEGION_PK_MAIN]--------- >>");
      break;
    case 1:
      this.legionSubPage.release();
      this.legionSubPage = null;
      this.legionHomeButton = null;
      this.countdownState = 1;
      break;
    case 2:
      this.houseRoot.release();
      this.houseRoot = null;
      this.pagePanel = null;
      this.headerPanel = null;
      this.infoPanel = null;
      this.chatList = null;
      this.chatPanel = null;
      this.backButton = null;
      this.resultButton = null;
      this.bottomPanel = null;
      this.nextButton = null;
      this.liveButton = null;
      this.exitButton = null;
      this.liveIcon = null;
      this.battleOver = false;
      this.toolButton = null;
      this.channelSwitchButton = null;
      this.chatInput = null;
      this.inputText = null;
      this.sendButton = null;
      this.channelData = null;
      DebugLog.log("<< ---------onStrop → [PAGE_LEGION_PK_HOUSE]--------- >>");
      break;
    default:
      break;
    }
  }

  /**
   * Needs memberSlots built by setLive. It restores the previously highlighted seat's frame and
   * highlights the new one. In live play, for an occupied seat, it loads that member's names,
   * avatars and countdown; an offline member hides the live widgets instead.
   */
  public void selectMember(int slot)
  {
    this.memberSlots[this.lastSelectedSlot].setFrameA(ResourceCache.getUiBitmap(191));
    this.selectedSlot = slot;
    this.memberSlots[this.selectedSlot].setFrameA(ResourceCache.getUiBitmap(192));
    this.lastSelectedSlot = this.selectedSlot;
    if ((this.isLive) && (this.selectedSlot < this.members.size()))
    {
      PlayerData3 member = (PlayerData3) this.members.get(this.selectedSlot);
      this.memberOnline = member.isOnline();
      if (this.memberOnline)
      {
        this.liveButton.setShown(true);
        this.selfAvatar.setShown(true);
        this.rivalAvatar.setShown(true);
        String str1 = member.getName();
        this.leftName = str1;
        String str2 = member.getGuild();
        this.rightName = str2;
        Bitmap selfBitmap = member.getHero().getAvatar();
        Bitmap rivalBitmap = member.getAvatar();
        boolean live = member.isReady();
        // One value seeds both duration and remaining time; the countdown runs only when the
        // hero's status is 1 and the value is non-zero.
        int i = member.getScore();
        this.liveRemaining = i;
        this.liveDuration = i;
        this.selfAvatar.setBitmap(GraphicsUtil.scaleBitmap(selfBitmap, 80, 80));
        this.rivalAvatar.setBitmap(GraphicsUtil.scaleBitmap(rivalBitmap, 80, 80));
        if (member.getHero().getStatus() == 1)
        {
          if (this.liveDuration != 0)
          {
            this.liveState = 2;
            this.liveStartTime = System.currentTimeMillis();
          }
          else
            this.liveState = 1;
        }
        else
          this.liveState = 1;
        // Ready members get the live label, the others the replay label, and status 0 makes the
        // button untouchable.
        if (live)
          this.liveButton.setText("直播");
        else
          this.liveButton.setText("录像");
        ArmyDetail hero = member.getHero();
        if (hero != null)
        {
          if (hero.getStatus() == 0)
            this.liveButton.setTouchable(false);
          else
            this.liveButton.setTouchable(true);
        }
      }
      else
      {
        this.liveButton.setShown(false);
        this.selfAvatar.setShown(false);
        this.rivalAvatar.setShown(false);
      }
    }
  }

  public void setReputationText(String reputationText)
  {
    this.reputationText = reputationText;
  }

  /**
   * Adds a further page of results to those already shown, scrolls to the end, and records
   * currentPage as loaded.
   */
  public void appendMainResults(ArrayList entries, int pageCount)
  {
    for (int i = 0; i < entries.size(); i++)
      this.mainEntries.add(entries.get(i));
    layoutMainRows(this.mainEntries, true);
    this.pageHistory.add(Byte.valueOf(this.currentPage));
    if (this.pageSwitcher != null)
      this.pageSwitcher.setPages(this.currentPage, pageCount);
  }

  /**
   * The label is the same either way; only whether the button reacts to taps changes.
   */
  public void setHasNextRound(boolean hasNextRound)
  {
    this.hasNextRound = hasNextRound;
    if (this.hasNextRound)
    {
      this.nextButton.setTouchable(true);
      this.nextButton.setText("下场继续");
      return;
    }
    this.nextButton.setTouchable(false);
    this.nextButton.setText("下场继续");
  }

  public byte getCurrentPage()
  {
    return this.currentPage;
  }

  public void setCurrentPage(byte currentPage)
  {
    this.currentPage = currentPage;
  }

  public void setReputationValue(int reputationValue)
  {
    this.reputationValue = reputationValue;
  }

  /**
   * Shows page 1's list and also restarts the 15-second countdown from now; needs the lists
   * created by createChild(0).
   */
  public void showSecondaryResults(ArrayList entries, int pageCount)
  {
    this.secondaryEntries.clear();
    for (int i = 0; i < entries.size(); i++)
      this.secondaryEntries.add(entries.get(i));
    layoutSecondaryRows(this.secondaryEntries, false);
    this.secondaryHistory.clear();
    this.secondaryHistory.add(Byte.valueOf(this.secondaryPage));
    if (this.pageSwitcher != null)
      this.pageSwitcher.setPages(this.secondaryPage, pageCount);
    this.countdownLeft = this.countdownMax;
    this.countdownState = 2;
    this.countdownStart = ((int) System.currentTimeMillis());
  }

  /**
   * Rebuilds the seats and the info panel for the given mode, so page 2 and members must already
   * exist. Outside live play, the local player's entry decides hasNextRound: true if its hero
   * status is 1, false otherwise, and unchanged if the player is absent. Only non-leaders have the
   * next button shown and relabelled. Outside live play, seat 0 is then selected.
   */
  public void setLive(boolean live)
  {
    this.isLive = live;
    rebuildMemberSlots(this.isLive);
    buildInfoPanel(this.isLive);
    PlayerData playerData = PlayerData.getInstance();
    if (!this.isLive)
    {
      for (int i = 0; i < this.members.size(); i++)
      {
        ArmyDetail hero = ((PlayerData3) this.members.get(i)).getHero();
        if (hero.getPlayerId() == playerData.getPlayerId())
        {
          if (hero.getStatus() == 1)
          {
            this.hasNextRound = true;
            break;
          }
          this.hasNextRound = false;
          break;
        }
      }
    }
    if (this.isLive)
    {
      if (!playerData.isLeader())
      {
        this.nextButton.setShown(true);
        this.nextButton.setTouchable(true);
        if (this.nextReady)
          this.nextButton.setText("下场继续");
        else
          this.nextButton.setText("取消");
      }
    }
    else if (!playerData.isLeader())
    {
      this.nextButton.setShown(true);
      if (this.hasNextRound)
        this.nextButton.setTouchable(true);
      else
        this.nextButton.setTouchable(false);
      if (this.nextReady)
        this.nextButton.setText("下场继续");
      else
        this.nextButton.setText("取消");
    }
    if (!live)
      selectMember(0);
  }

  /**
   * Each page's widget tree is updated before its handler reads click states for the same frame.
   */
  @Override
  protected void layout()
  {
    switch (this.selectedIndex)
    {
    case 0:
      this.indicator.update();
      handleMainClick();
      break;
    case 1:
      this.legionSubPage.update();
      handleSubPageTick();
      break;
    case 2:
      this.houseRoot.update();
      handleHouseClick();
      break;
    default:
      break;
    }
  }

  public void setMaxPage(byte maxPage)
  {
    this.maxPage = maxPage;
  }

  public void setRewardCount(int rewardCount)
  {
    this.rewardCount = rewardCount;
  }

  /**
   * A ready flag gives the continue label and an unready flag the cancel label; the button is
   * touched only if page 2 exists.
   */
  public void setNextReady(boolean nextReady)
  {
    this.nextReady = nextReady;
    if (this.nextButton != null)
    {
      if (this.nextReady)
      {
        this.nextButton.setText("下场继续");
        return;
      }
      this.nextButton.setText("取消");
    }
  }

  /**
   * Releases the page-0 and page-2 widget trees, drops every widget reference, and resets both
   * page counters to 1 along with the battle and result state.
   */
  @Override
  protected void clearSelection()
  {
    super.clearSelection();
    if (this.indicator != null)
    {
      this.indicator.release();
      this.indicator = null;
    }
    this.pagePanel = null;
    if (this.memberRows != null)
    {
      for (int i = 0; i < this.memberRows.length; i++)
        this.memberRows[i] = null;
      this.memberRows = null;
    }
    this.pageSwitcher = null;
    this.mainContent = null;
    this.memberList = null;
    this.legionHomeButton = null;
    this.battleButton = null;
    if (this.houseRoot != null)
    {
      this.houseRoot.release();
      this.houseRoot = null;
    }
    this.houseRoot = null;
    this.headerPanel = null;
    this.infoPanel = null;
    this.chatList = null;
    this.chatPanel = null;
    this.backButton = null;
    this.resultButton = null;
    this.bottomPanel = null;
    this.nextButton = null;
    this.liveButton = null;
    this.exitButton = null;
    this.liveIcon = null;
    this.currentPage = 1;
    this.secondaryPage = 1;
    this.toolButton = null;
    this.channelSwitchButton = null;
    this.chatInput = null;
    this.inputText = null;
    this.sendButton = null;
    this.channelData = null;
    this.battleOver = false;
    this.resultDialog = null;
    ResourceCache.recycleFlagBitmap("");
  }

  public void setGoalsNeeded(byte goalsNeeded)
  {
    this.goalsNeeded = goalsNeeded;
  }

  public void setBonusPoints(int bonusPoints)
  {
    this.bonusPoints = bonusPoints;
  }

  public byte getSecondaryPage()
  {
    return this.secondaryPage;
  }

  public void setGoalsScored(byte goalsScored)
  {
    this.goalsScored = goalsScored;
  }

  public int getTeamIndex()
  {
    return this.teamIndex;
  }

  public void setOnFieldGoals(byte onFieldGoals)
  {
    this.onFieldGoals = onFieldGoals;
  }

  public byte getMaxPage()
  {
    return this.maxPage;
  }

  /**
   * Both legion getters need setLegionData to have been called.
   */
  public int getLegionStatA()
  {
    return this.legionData.getId();
  }

  public int getLegionStatB()
  {
    return this.legionData.getLevel();
  }

  public boolean isLive()
  {
    return this.isLive;
  }

  public boolean isBattleOver()
  {
    return this.battleOver;
  }

  public boolean isNextReady()
  {
    return this.nextReady;
  }

  public int getRewardCount()
  {
    return this.rewardCount;
  }

  /**
   * Uses the seat recorded by the last live-match seat tap, not the highlighted seat.
   */
  public int getSelectedPlayerId()
  {
    return ((PlayerData3) this.members.get(this.pendingIndex)).getHero().getPlayerId();
  }

  public int getPendingIndex()
  {
    return this.pendingIndex;
  }

  public RoomSeatView getSelectedMember()
  {
    return this.selectedMember;
  }

  public ArrayList getMembers()
  {
    return this.members;
  }

  public int getBonusPoints()
  {
    return this.bonusPoints;
  }

  /**
   * Returns null while page 2's chat input does not exist.
   */
  public String getInputText()
  {
    return this.chatInput == null ? null : this.chatInput.getText();
  }

  public BattleRewardDialog getRankInfo()
  {
    return this.rankInfo;
  }

  public TroopPanel getInviteRequest()
  {
    return this.inviteRequest;
  }

  /**
   * Each call creates a new dialog that replaces the stored one; ClearTargetListener receives its
   * events.
   */
  public ChallengeTeamPanel showResultDialog()
  {
    this.resultDialog = new ChallengeTeamPanel(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
    this.resultDialog.setTitle("军团战果");
    ClearTargetListener clearTargetListener = new ClearTargetListener(this);
    this.resultDialog.setListener(clearTargetListener);
    return this.resultDialog;
  }

  public ChallengeTeamPanel getResultDialog()
  {
    return this.resultDialog;
  }

  /**
   * Throws if no rows have been laid out yet.
   */
  public Panel getFirstRow()
  {
    return this.memberRows[0];
  }
}
