/*
 * Runs a two-page challenge screen: page 0 picks one of five stages and a player and sends the
 * start request, and page 1 shows the running challenge with both players, win and loss counts, a
 * countdown, retry icons and result lines. createChild builds a dialog and calls buildLayout,
 * which picks the page from the inherited selectedIndex rather than from createChild's argument.
 * On each frame, layout() updates the active dialog and polls its buttons, and draw() paints it,
 * adds overlays and, on page 1, advances the countdown. Outside callers push data in through the
 * setters. In particular, setTeam must come before page 0 is built, because buildLayout reads the
 * team without a null check. removeChild and clearSelection drop the widgets and data again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener for both dialogs, which is why onResult compares the sender against
 * mainPage and resultPage.
 */
public class BallStarRoadScene extends BaseScene implements MatchResultListener{
	/**
	 * Holds the page 0 dialog, and is null whenever that page is not built; handleClicks uses it
	 * as its guard.
	 */
	private TableSelectDialog mainPage;
	/**
	 * Holds the page 1 dialog, and is null whenever that page is not built; handleExitClick uses
	 * it as its guard.
	 */
	private TableSelectDialog resultPage;
	/**
	 * Points at the content panel of whichever dialog was created last, so buildLayout always
	 * fills the page that createChild just made.
	 */
	private Panel rootPanel;//主界面
	
	/**
	 * Reused by both pages with different sizes, so its meaning depends on which page buildLayout
	 * built.
	 */
	private Panel teamPanel;
	private TextLabel2 stageLabel;//关卡描述
	private Panel infoPanel;//活动规则
	private TextLabel2 ruleLabel;
	private TextLabel playerPhoto;//头像
	private TextLabel2 playerNameLabel;
	private TextLabel startButton;
	private TextLabel backButton;
	private RankItemData team;
	/**
	 * Parallel to stageIcons, one entry per x,y pair in stageCoords (five), the same count as
	 * continentNames. Only the selected button carries an image; the others are bare touch areas
	 * sized from the icons.
	 */
	private TextLabel[] stageButtons;//关卡选择
	private Bitmap[] stageIcons;
	/**
	 * Index into stageButtons, stageIcons, continentNames and team.getStages(), so it must stay
	 * below five.
	 */
	private byte selectedStage;//选中关卡
	/**
	 * Receives the kind of the stage last shown by showStageDetail, which can differ from
	 * selectedStage.
	 */
	private byte currentStage;
	/**
	 * Remembers which button currently shows its icon, so a new stage click can clear that image
	 * first.
	 */
	private int previousStage;
	private BallHero selectedPlayer;
	/**
	 * Text table loaded in buildLayout; showRuleText reads the entry under key (byte)0, which
	 * autoboxes to a Byte.
	 */
	private HashMap ruleMap;
	/**
	 * Shown when the start button is pressed on a stage whose state is not 2. createChild sets a
	 * default, and clicking a locked stage with index above 0 replaces it.
	 */
	private String lockedHint;//提示信息
	/**
	 * Holds x,y pairs, one per stage, read as (2n, 2n+1) in drawRemainingChallenges and added to
	 * teamPanel's origin plus 10 and 30.
	 */
	private int[] buttonPositions = { 151, 74, 358, 52, 55, 143, 437, 176, 80, 46 };
	
	private Panel memberPanel;
	private Panel resultPanel;//挑战战果面板
	private byte winCount;
	private byte loseCount;
	private TextLabel continueButton;
	private TextLabel exitButton;
	private RoomSeatView[] teamSeats;
	private ArrayList teamList;
	private Bitmap retryIcon;
	/**
	 * Fixed at 3 by page 1's layout; it is the number of retry icons drawn.
	 */
	private int retryCount;
	/**
	 * Icons with an index below this value draw the left half of retryIcon, and the rest draw the
	 * right half.
	 */
	private int availableRetries;
	private int remainingChallenges;
	private int specialItemCount;
	private int roundCount;
	private int bonusCount;
	private int pointsCount;
	private int teamLimit;
	private int stageLevel;
	private int stageMaxLevel;
	private BallHero rightPlayer;
	private BallHero leftPlayer;
	/**
	 * Set to 0 by the start button, 1 by continue and 2 on timeout, each time just before message
	 * (27, 2) is sent. buildLayout also loads it from the team.
	 */
	private byte challengeResult;
	/**
	 * Countdown length in seconds; startCountdown turns 0 into 5.
	 */
	private short countdownSeconds;
	private int remainingSeconds;
	/**
	 * Milliseconds narrowed to int. draw narrows the current time the same way, and
	 * two's-complement subtraction keeps the difference right across a wrap as long as less than
	 * 2^31 ms have passed.
	 */
	private int startTime;
	/**
	 * 2 means the countdown is running, and 1 means it has stopped; draw only counts down while it
	 * is 2.
	 */
	private byte timerState;
	/**
	 * Only the value 2 makes the continue button touchable in showBattlePanel.
	 */
	private byte continueState;
	private String challengeName;
	/**
	 * Each element is an ItemData2 array that showResultPanel turns into one multi-segment label.
	 */
	private ArrayList resultLines;
	private TeamHeroPage playerSelector;
	
	public BallStarRoadScene(SceneManager scenemanager, byte byte1) {//构造方法
		super(scenemanager, byte1);
	}
	
	private final String unlockHint = "地图开启，挑战成功后";//开启下一状态关卡的提示
	private String[]
		continentNames={"亚洲","北美洲","非洲","南美洲","欧洲"};//各洲名称
		/**
		 * Five x,y pairs for the stage buttons inside the stage selector; half the array length
		 * sets the number of stages.
		 */
		private int[] stageCoords = { 77, 20, 268, 3, 0, 88, 383, 137, 39, 8 };

	/**
	 * Builds the rule text from table entry 0, or from "" if it is missing, and fills $A and $B
	 * from the team's rule values, $C from roundCount with 次 appended (3 becomes "3次") and $D with
	 * a fixed item name. String.replace swaps every occurrence. Neither parameter is read.
	 */
	private void showRuleText(byte index, String ruleType) {
		EventTextEntry eventText = (EventTextEntry)ruleMap.get((byte)0);
		String text = eventText!=null ? eventText.getText() : "";
		text = text.replace("$A", team.getFirstRuleValue()+"");
		text = text.replace("$B", team.getSecondRuleValue()+"");
		text = text.replace("$C", (roundCount) + "次");
		text = text.replace("$D", "特训符");
		ruleLabel.setText(text);
		// The loop colours segments 1, 3, 5 and 7, so a split label must have at least eight
		// segments.
		if(ruleLabel.hasSegments()) {//说明标签已被分割,需要设置颜色
			RichText[] segments=ruleLabel.getSegments();
			for(int index1=1;index1<=8;index1+=2){
				segments[index1].setColor(-16715965);
			}
		}
	}

	/**
	 * Takes the kind of the stage at levelNum, then reads the level range from the stage whose
	 * list index equals that kind. Both lookups need the stages list to hold those indexes, and
	 * nothing happens when team is null.
	 */
	private void showStageDetail(int levelNum, String openStatus) {
		if (team != null) {
			byte mapId = ((ShopItemView) team.getStages().get(levelNum)).getKind();
			currentStage = mapId;
			stageLevel = ((ShopItemView)team.getStages().get(mapId)).getDamage();
			stageMaxLevel = ((ShopItemView)team.getStages().get(mapId)).getDelay();
			// Each \r ends one of four segments (name, status sentence, level range, closing
			// phrase), which the next four calls colour one by one.
			stageLabel.setText(continentNames[levelNum] + "\r" + openStatus 
					+ "，单挑完成后 \r" + stageLevel + "-" + stageMaxLevel + "\r级球员的潜力随机提升。\r", UiStyles.FONT_SIZE_18);
			stageLabel.setSegmentColor(0, -418048);
			stageLabel.setSegmentColor(1, -16526083);
			stageLabel.setSegmentColor(2, -16712192);
			stageLabel.setSegmentColor(3, -16526083);
		}
	}

	/**
	 * Draws the two counters at x 595, the second one line height plus 15 px lower. It then asks
	 * each stage entry to collect and draw itself at its buttonPositions pair. The loop runs over
	 * stageIcons.length, so page 0 must be built and the list must hold at least five entries.
	 */
	private void drawRemainingChallenges(Canvas canvas, Paint paint) {
		TextStyle2 lbo1 = UiStyles.FONT_SIZE_18;
		
		String ball = "剩余挑战次数: " + remainingChallenges + "次";
		GraphicsUtil.drawText(canvas, lbo1, ball, -1, 595, 290, 20);
		int afterballY = 290 + lbo1.getLineHeight() + 15;
		
		String item = "还可使用特训符: " + specialItemCount + "次";
		GraphicsUtil.drawText(canvas, lbo1, item, -1, 595, afterballY, 20);
		
		// Skipping here still leaves the two counter lines drawn when the team or panel is gone.
		if (team == null || teamPanel == null)
			return;
		int baseTeamX = teamPanel.getScreenX();
		int baseTeamY = teamPanel.getScreenY();
		int offsetX = baseTeamX + 10;
		int offsetY = baseTeamY + 30;
		List lstItem = team.getStages();
		if (lstItem == null)
			return;
		for (int num = 0; num < stageIcons.length; num++) {
			ShopItemView notprintitem = (ShopItemView) lstItem.get(num);
			notprintitem.collect();
			int itemX = buttonPositions[num * 2];
			int itemY = buttonPositions[num * 2 + 1];
			notprintitem.draw(canvas, paint, itemX + offsetX, itemY + offsetY);
		}
	}

	/**
	 * Lays the counters out around teamPanel's horizontal centre. The bitmap sits at a quarter
	 * height plus 20 and the timer at half height plus 20. The "成功N/失败M" text starts 45 px left of
	 * centre, each piece placed after the measured width of the one before. Example: a panel 310
	 * wide at screen x 10 has its centre at 165, so the text starts at 120.
	 */
	private void drawResultCounters(Canvas canvas, Paint paint) {
		int panelX = teamPanel.getScreenX();
		int panelY = teamPanel.getScreenY();
		int panelWidth = teamPanel.getWidth();
		int panelQuarterHeight = teamPanel.getHeight() >> 2;
		int panelHalfHeight = teamPanel.getHeight() >> 1;
		Bitmap itembtmp = ResourceCache.getUiBitmap(230);
		GraphicsUtil.drawBitmap(canvas, paint, itembtmp, panelX + (panelWidth >> 1), panelY + panelQuarterHeight + 20 ,17);
		String lblString = GraphicsUtil.formatTime(remainingSeconds);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, lblString, -7896189, panelX + (panelWidth >> 1), panelY + panelHalfHeight + 20, 17);
		String winString = "成功" + winCount;
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, winString, -16711936, panelX + (teamPanel.getWidth() >> 1) - 45, panelY + 20, 20);
		int offsetX = (panelX + (teamPanel.getWidth() >> 1) - 45) + UiStyles.FONT_SIZE_18.measureText(winString);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "/", -1, offsetX, panelY + 20, 20);
		 offsetX=offsetX+UiStyles.FONT_SIZE_18.measureText("/");
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "失败" + loseCount, -65536, offsetX, panelY+20, 20);
	}

	/**
	 * Centres the retry row under the label's midpoint. The width times the count, halved, is the
	 * total width of the half-width frames, and halving again gives the shift. Example: a 40 px
	 * icon and 3 retries give 656 + labelWidth/2 - 30, with frames 22 px apart. The 2 px gaps are
	 * not part of the centring.
	 */
	private void drawRetryIcons(Canvas canvas, Paint paint) {
		int y = resultPanel.getScreenY() + 15;
		TextStyle2 lboString = UiStyles.FONT_SIZE_18;
		String lblString = "剩余重试次数:";
		GraphicsUtil.drawText(canvas, lboString, lblString, -1, 656, y, 20);
		int startX = lboString.measureText(lblString) / 2 + 656 - ((retryIcon.getWidth()*retryCount)/2)/2;
		y += lboString.getLineHeight() + 10;
		for (int itemn = 0; itemn < retryCount; itemn++) {
			// retryIcon holds two frames side by side: the left half is an available retry and the
			// right half a used one.
			if (itemn < availableRetries) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, retryIcon, 0, 0, retryIcon.getWidth() >> 1,
						retryIcon.getHeight(), startX + (retryIcon.getWidth() / 2 + 2) * itemn, y, 20);
			} else {
				GraphicsUtil.drawBitmapRegion(canvas, paint, retryIcon, retryIcon.getWidth() >> 1, 0, retryIcon.getWidth() >> 1,
						retryIcon.getHeight(), startX + (retryIcon.getWidth() / 2 + 2) * itemn, y, 20);
			}
		}
	}

	/**
	 * Clears the root panel and fills it for selectedIndex. Any other index leaves the page empty.
	 */
	private void buildLayout() {
		rootPanel.clearChildren();
		switch (selectedIndex) {
		case 0:
			// Copies the counters from the team, so team must be set or this throws.
			remainingChallenges = team.getRemainingChallenges();
			roundCount = team.getRoundCount();
			specialItemCount = team.getSpecialItemCount();
			bonusCount = team.getBonusCount();
			pointsCount = team.getPointsCount();
			teamLimit = team.getTeamLimit();
			stageLevel = ((ShopItemView) team.getStages().get(0)).getDamage();
			stageMaxLevel = ((ShopItemView) team.getStages().get(0)).getDelay();
			challengeResult = team.getChallengeResult();
			
			teamPanel = new Panel(10, rootPanel.getHeight() >> 1, 490, 350);
			teamPanel.setVisible(false);
			teamPanel.setAnchorFlags(6);
			teamPanel.setCacheType((byte) 20);
			teamPanel.setTints(new int[] { -15922058, -5133654 });
			teamPanel.setCacheOffsets(1, 1);
			teamPanel.setCacheParamA(1);
			rootPanel.addChild(teamPanel);
			
			Panel icon = new Panel(0, 0, teamPanel.getWidth(), teamPanel.getHeight());
			icon.setCacheType((byte) 6);
			icon.setFrameA(ResourceCache.getUiBitmap(359));
			teamPanel.addChild(icon);
			
			Panel stageSelector = new Panel(10, 30, teamPanel.getWidth(), teamPanel.getHeight());
			stageSelector.setAnchorFlags(20);
			stageSelector.setScrollEnabled(false);
			stageSelector.setImage(ResourceCache.getUiBitmap(241));
			teamPanel.addChild(stageSelector);
			
			// Keeps previousStage in step with the icon set below, so the first stage click clears
			// the right button.
			previousStage = selectedStage;
			int stageCount = stageCoords.length >> 1;
			stageButtons = new TextLabel[stageCount];
			stageIcons = new Bitmap[stageButtons.length];
			
			// Creates the buttons from the last to the first, and loads icon bitmaps 390 to 394
			// that clearSelection later recycles by the same numbers.
			for (int num = stageButtons.length - 1; num >= 0; num--) {
				stageIcons[num] = ResourceCache.getUiBitmap(num+390);
				stageButtons[num] = new TextLabel(stageCoords[num * 2], stageCoords[num * 2 + 1],
						stageIcons[num].getWidth(), stageIcons[num].getHeight());
				stageButtons[num].setAnchorFlags(20);
				stageSelector.addChild(stageButtons[num]);
			}
			ShopItemView curStageInfo = null;
			stageButtons[selectedStage].setImage(stageIcons[selectedStage]);
			stageLabel = new TextLabel2(15, teamPanel.getHeight() - 10);
			stageLabel.setAnchorFlags(36);
			stageLabel.setTextColor(-16722437);
			curStageInfo = (ShopItemView) team.getStages().get(selectedStage);
			// State 2 is the only one treated as open, both here and in handleClicks.
			if (curStageInfo.getState() == 2)
				showStageDetail((int) selectedStage, "已开启");
			else
				showStageDetail((int) selectedStage, "未开启");
			teamPanel.addChild(stageLabel);
			
			infoPanel = new Panel(teamPanel.getRightEdge() + 5, teamPanel.getAnchorY(), 255, 168);
			infoPanel.setAnchorFlags(20);
			infoPanel.setCacheType((byte) 20);
			infoPanel.setTints(new int[] { -16375752, -16375752 });
			infoPanel.setCacheOffsets(3, 3);
			infoPanel.setCacheParamA(1);
			rootPanel.addChild(infoPanel);
			
			TextLabel2 ballLabel = new TextLabel2(infoPanel.getWidth() >> 1, 10);
			ballLabel.setText("球星之路", UiStyles.FONT_SIZE_22);
			ballLabel.setVisible(false);
			ballLabel.setAnchorFlags(17);
			ballLabel.setTextColor(-1);
			infoPanel.addChild(ballLabel);
			
			ruleLabel = new TextLabel2(5, ballLabel.getBottomEdge() , infoPanel.getWidth() - 10);
			infoPanel.addChild(ruleLabel);
			// The table must be loaded before showRuleText, which reads it right away.
			ruleMap = DataLoader.loadTextTable("data/ballstaractivtydes.rui");
			showRuleText((byte) 0, unlockHint);
			
			Panel playerPanel = new Panel(infoPanel.getAnchorX(),infoPanel.getBottomEdge() + 20 , 250, 100);
			playerPanel.setCacheType((byte) 20);
			playerPanel.setTints(new int[] { -15389072, -14003820 });
			playerPanel.setVisible(false);
			rootPanel.addChild(playerPanel);
			
			playerPhoto = new TextLabel(10, 10);
			playerPhoto.setImage(ResourceCache.getUiBitmap(669));
			playerPanel.addChild(playerPhoto);
			
			playerNameLabel = new TextLabel2(
					playerPhoto.getAnchorX() + (playerPhoto.getWidth() >> 1),
					playerPhoto.getAnchorY() + playerPhoto.getHeight());
			playerNameLabel.setText("选择球员", UiStyles.FONT_SIZE_20);
			playerNameLabel.setTextColor(-15153681);
			playerNameLabel.setAnchorFlags(17);
			playerPanel.addChild(playerNameLabel);
			
			// Must run after playerPhoto and playerNameLabel exist, because it writes to both.
			updateSelectedPlayer();//初始化中有可能已经选中球员
			
			backButton = new TextLabel(playerPanel.getWidth() - 10, playerPhoto.getAnchorY());
			backButton.setAnchorFlags(24);
			backButton.setImage(ResourceCache.getUiBitmap(235));
			playerPanel.addChild(backButton);
			
			startButton = new TextLabel(infoPanel.getAnchorX() + (infoPanel.getWidth() >> 1), rootPanel.getHeight()- 20);
			startButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
			startButton.setText("开始挑战");
			startButton.setTextColor(-1);
			startButton.setFont(UiStyles.FONT_SIZE_20);
			startButton.setAnchorFlags(33);
			rootPanel.addChild(startButton);
			break;

		case 1:
			retryIcon = ResourceCache.getUiBitmap(243);
			// Three icons are always drawn; only availableRetries decides how many look available.
			retryCount = 3;
			
			memberPanel = new Panel(rootPanel.getWidth() >> 1, 10, rootPanel.getWidth() - 10, ResourceCache.getUiBitmap(535).getHeight());
			memberPanel.setVisible(false);
			memberPanel.setCacheType((byte) 34);
			memberPanel.setFrameA(ResourceCache.getUiBitmap(156));
			memberPanel.setAnchorFlags(17);
			rootPanel.addChild(memberPanel);
			
			teamPanel = new Panel(10, memberPanel.getBottomEdge() + 7, 310, 130);
			teamPanel.setVisible(false);
			teamPanel.setCacheType((byte) 20);
			teamPanel.setTints(new int[] { -16709311, -16433775 });
			teamPanel.setCacheOffsets(3, 3);
			teamPanel.setCacheParamA(1);
			rootPanel.addChild(teamPanel);
			
			resultPanel = new Panel(teamPanel.getRightEdge() + 5, teamPanel.getAnchorY(), 294, 130);
			resultPanel.setVisible(false);
			resultPanel.setCacheType((byte) 20);
			resultPanel.setTints(new int[] { -16709311, -16433775 });
			resultPanel.setCacheOffsets(3, 3);
			resultPanel.setCacheParamA(1);
			rootPanel.addChild(resultPanel);
			
			// The midpoint of the space right of resultPanel; continue and exit sit 35 px to each
			// side of it.
			int teamPhotoX = resultPanel.getRightEdge() + (rootPanel.getWidth() - resultPanel.getRightEdge() >> 1);
			continueButton = new TextLabel(teamPhotoX - 35, resultPanel.getBottomEdge(), 50, 36);
			continueButton.setCacheType((byte) 22);
			continueButton.setFrameAB(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
			continueButton.setText("继续");
			continueButton.setFont(UiStyles.FONT_SIZE_22);
			continueButton.setAnchorFlags(33);
			rootPanel.addChild(continueButton);
			
			exitButton = new TextLabel(teamPhotoX + 35, resultPanel.getBottomEdge(), 50, 36);
			exitButton.setCacheType((byte) 22);
			exitButton.setFrameAB(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
			exitButton.setText("退出");
			exitButton.setFont(UiStyles.FONT_SIZE_22);
			exitButton.setAnchorFlags(33);
			rootPanel.addChild(exitButton);
			
			// Order matters: each helper fills a panel created above, and showBattlePanel also
			// reads continueButton.
			layoutTeamMembers();
			showBattlePanel();
			showResultPanel(true);
			break;
		}
	}

	/**
	 * Scales the avatar so it fits 5 px inside the photo frame, e.g. a frame 80 wide and an avatar
	 * 150 wide give 75/150 = 0.5. With no player the photo is cleared, but the name label keeps
	 * its last text.
	 */
	private void updateSelectedPlayer() {
		if (selectedPlayer != null) {
			Bitmap lradi = selectedPlayer.getAvatar();
			playerPhoto.setBitmap(lradi);
			float lrf = (float) (playerPhoto.getWidth() - 5) / lradi.getWidth();
			playerPhoto.setIconScale(lrf);
			playerNameLabel.setText(selectedPlayer.getName());
		} else {
			playerPhoto.setBitmap((Bitmap) null);
		}
	}

	/**
	 * Checks start in this order: a player is chosen, the stage is open, and the player's level is
	 * at most stageMaxLevel. Only when all three hold does it set result 0 and send (27, 2). A
	 * level that is too high opens a confirm dialog handled by LevelMismatchListener instead. At
	 * most one of start, back or photo is handled per frame, while the stage loop always runs.
	 */
	private void handleClicks() {
		if (mainPage != null) {
			if (startButton != null && startButton.isClicked()) {
				if (selectedPlayer == null) {
					MessageBox.show("请先选择要挑战的球员");
					return;
				}
				if (team != null) {
					ShopItemView item = (ShopItemView) team.getStages().get(selectedStage);
					if (item.getState() != 2) {
						MessageBox.show(lockedHint);
						return;
					}
				}
				
				//判定球员等级跟挑战的星球等级范围直接，不符合提示
				if (selectedPlayer.getLevel() > stageMaxLevel) {
					MessageBox lboDialog = new MessageBox();
					lboDialog.setPositiveButton("确定", (ResultListener2) null);
					lboDialog.setNegativeButton("取消", null);
					lboDialog.setMessage("您选择的球员等级不符合当前挑战奖励范围，是否需继续挑战？");
					lboDialog.setListener(new LevelMismatchListener(this));
					lboDialog.show();
				} else {
					setChallengeResult((byte) 0);
					ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 2);
				}
			} else if (backButton != null && backButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 7);
			} else {
				// && binds tighter than ||, so this reads as two null-guarded clicks, name or
				// photo, either of which requests the player list.
				if ((playerNameLabel != null) && playerNameLabel.isClicked() || (playerPhoto != null && playerPhoto.isClicked())) {
					ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 48, (byte) 56);
				}
			}
			// Moves the icon from previousStage to the clicked button and refreshes the detail
			// text. A locked stage 0 keeps the existing lockedHint, since the hint names the
			// previous continent.
			if (stageButtons != null) {
				for (int num = 0; num < stageButtons.length; num++) {
					if (stageButtons[num].isClicked()) {
						selectedStage = (byte) num;
						stageButtons[previousStage].setImage((Bitmap) null);
						stageButtons[selectedStage].setImage(stageIcons[num]);
						previousStage = selectedStage;
						List listShopItem = team.getStages();
						if (listShopItem != null) {
							String statusString;
							ShopItemView shopitem2 = (ShopItemView) listShopItem.get(num);
							if (shopitem2.getState() == 2)
								statusString = "已开启";
							else {
								statusString = "未开启";
								if (num > 0) {
									lockedHint = continentNames[num]
											+ "尚未开启，需要成功挑战" + continentNames[num - 1] + "之后才能开启";
								}
							}
							showStageDetail(num, statusString);
						}
					}
				}
			}
		}
	}

	/**
	 * Exit asks for confirmation through ExitConfirmListener. Continue sets result 1 and sends the
	 * same (27, 2) message as the start button.
	 */
	private void handleExitClick() {
		if (resultPage != null) {
			if (exitButton.isClicked()) {
				MessageBox lboDialog = new MessageBox();
				lboDialog.setMessage("是否退出挑战？");
				lboDialog.setPositiveButton("确定", new ExitConfirmListener(this));
				lboDialog.setNegativeButton("取消", null);
				lboDialog.show();
			} else if (continueButton != null && continueButton.isClicked()) {
				setChallengeResult((byte) 1);
				ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 2);
			}
		}
	}

	/**
	 * Shows entry (byte)13 of the description table in a near-full-screen dialog. The table is
	 * released only after its text has been set on the label.
	 */
	private void showRules() {
		HashMap lhMap = DataLoader.loadDescriptionTable("data/pkdes.rui");
		SelectDialog lSelectDialog = new SelectDialog(GameActivity.getScreenWidth() - 20,
				GameActivity.getScreenHeight() - 20);
		lSelectDialog.setTitle("规则说明");
		lSelectDialog.show();
		int startY = lSelectDialog.getTitleHeight();
		Panel lPanel = lSelectDialog.getContentPanel();
		lPanel.setSize(lSelectDialog.getWidth() - 20, 370);
		lPanel.setY(startY + 22);

		Panel tempPanel = new Panel();
		tempPanel.setPosition(lPanel.getWidth() >> 1, lPanel.getHeight() >> 1);
		tempPanel.setSize(lPanel.getWidth() - 10, lPanel.getHeight() - 10);
		tempPanel.setAnchorFlags(3);
		TextLabel2 textPanel = new TextLabel2(tempPanel.getWidth() >> 1,
				tempPanel.getHeight() >> 1, tempPanel.getWidth());
		CompetitionDesc desc = (CompetitionDesc) lhMap.get((byte) 13);
		String descstr = desc.getDetail();
		textPanel.setText(descstr,UiStyles.FONT_SIZE_18);
		textPanel.setAnchorFlags(3);
		tempPanel.addChild(textPanel);
		lPanel.addChild(tempPanel);
		DataLoader.releaseDescriptionTable(lhMap);
	}

	@Override
	protected Panel createChild(byte byte1) {
		Panel dummy = null;
		switch (byte1) {
		case 0:
			mainPage = new TableSelectDialog("球星之路", 291);
			mainPage.clearCancelButton(true);
			mainPage.setListener(this);
			rootPanel = mainPage.getPanel();
			rootPanel.setImage(ResourceCache.getUiBitmap(385));
			lockedHint = "此洲还未开启";
			buildLayout();
			// Once guide step 1 is done, the guide is switched on and moved to step 400 each time
			// page 0 is built.
			if (NoviceGuide.getInstance().isStepDone((short) 1)) {
				NoviceGuide.getInstance().setEnabled(true);
				NoviceGuide.getInstance().goToStep(400);
			}
			dummy = mainPage;
			break;
		case 1:
			resultPage = new TableSelectDialog("球星之路", 291);
			resultPage.clearCancelButton(true);
			resultPage.setListener(this);
			rootPanel = resultPage.getPanel();
			rootPanel.setImage(ResourceCache.getUiBitmap(385));
			buildLayout();
			dummy = resultPage;
			break;
		case 2:
			break;
		}
		return dummy;
	}

	@Override
	protected void refresh() {
		
	}

	public void setResultCounts(byte winCounts, byte loseCounts) {
		winCount = winCounts;
		loseCount = loseCounts;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (selectedIndex) {
		case 0:
			mainPage.draw(canvas, paint);
			drawRemainingChallenges(canvas, paint);
			break;
		case 1:
			resultPage.draw(canvas, paint);
			if (timerState == 2) {
				int curTime = (int) System.currentTimeMillis();
				// Integer division drops partial seconds: countdown 5 and 2500 ms elapsed give 5 -
				// 2 = 3.
				remainingSeconds = countdownSeconds - (curTime - startTime)/ 1000;
				if (remainingSeconds <= 0) {
					remainingSeconds = 0;
					// Setting state 1 stops the timer, so the timeout result 2 and its message are
					// sent only once.
					timerState = 1;
					setChallengeResult((byte) 2);
					ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 2);
				}
			}
			drawResultCounters(canvas, paint);
			drawRetryIcons(canvas, paint);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "需获胜7回合才能挑战下一轮", -16711936, resultPage.getWidth() - 55, 50, 24);
			break;
		}
	}

	public void setChallengeName(String name) {
		challengeName = name;
	}

	public void setResultLines(ArrayList resultlist) {
		resultLines = resultlist;
	}

	public void setTeam(RankItemData team) {
		this.team = team;
	}

	public void setSelectedPlayer(BallHero player) {
		selectedPlayer = player;
	}

	@Override
	public void onResult(ClickablePanel uvDialog2, int feedback) {
		if (feedback == 100) {
			if (uvDialog2 == mainPage || uvDialog2 == resultPage) {
				ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
			}
		} else if (feedback == 101) {
			showRules();
		}
	}

	/**
	 * Zero becomes 5 s. A negative value is stored but does not start the timer, so draw leaves
	 * remainingSeconds unchanged.
	 */
	public void startCountdown(short countdown) {
		if (countdown == 0)
			countdown = 5;
		countdownSeconds = countdown;
		if (countdownSeconds > 0) {
			remainingSeconds = countdown;
			timerState = 2;
			startTime = (int) System.currentTimeMillis();
			DebugLog.log("countdown = " + countdown + " startTime = "
					+ startTime);
		}
	}

	/**
	 * Rebuilds the result panel with a three-segment title naming the challenge. An empty or null
	 * list stops after the title. With true, the stored lines are cleared before the loop, so no
	 * line labels are added. Otherwise each ItemData2 array becomes one label whose segments take
	 * the items' names and, as colours, their values, stacked 6 px apart.
	 */
	public void showResultPanel(boolean isTrue) {
		resultPanel.clearChildren();
		TextLabel2 btLbo2 = new TextLabel2(resultPanel.getWidth() >> 1, 15);
		btLbo2.setText("挑战\r" + challengeName + "\r战果\r", UiStyles.FONT_SIZE_22);
		btLbo2.setAnchorFlags(17);
		btLbo2.setSegmentColor(0, -1);
		btLbo2.setSegmentColor(1, -256);
		btLbo2.setSegmentColor(2, -1);
		resultPanel.addChild(btLbo2);
		if (resultLines == null || resultLines.size() == 0)
			return;
		if (isTrue && resultLines != null) {
			resultLines.clear();
		}
		Panel lPanel = new Panel(resultPanel.getWidth() >> 1, btLbo2.getBottomEdge() + 8, resultPanel.getWidth() - 15, resultPanel.getHeight() - 10 - btLbo2.getBottomEdge());
		lPanel.setVisible(false);
		lPanel.setAnchorFlags(17);
		int curY = 0;
		for (int n2 = 0; n2 < resultLines.size(); n2++) {
			ItemData2[] itemList = (ItemData2[]) resultLines.get(n2);
			StringBuilder sbuilder = new StringBuilder();
			for (int num2 = 0; num2 < itemList.length; num2++) {
				sbuilder.append(itemList[num2].getName() + "\r");
			}
			if (sbuilder == null || sbuilder.length() == 0)
				continue;
			TextLabel2 lboValueText = new TextLabel2(0, curY, lPanel.getWidth() - 4);
			lboValueText.setVisible(false);
			lboValueText.setText(sbuilder.toString(), UiStyles.FONT_SIZE_20);
			lboValueText.setTextColor(-16149834);
			for (int num = 0; num < itemList.length; num++) {
				lboValueText.setSegmentColor(num, itemList[num].getValue());
			}
			lPanel.addChild(lboValueText);
			curY = lboValueText.getBottomEdge() + 6;
		}
		resultPanel.addChild(lPanel);
	}

	/**
	 * Places one seat per team entry from left to right, starting at x 15 with 15 px gaps and
	 * centred vertically. An empty or null list leaves the panel empty.
	 */
	public void layoutTeamMembers() {
		memberPanel.clearChildren();
		if (teamList == null || teamList.size() <= 0)
			return;
		teamSeats = new RoomSeatView[teamList.size()];
		int curX = 15;
		for (int num = 0; num < teamSeats.length; num++) {
			teamSeats[num] = new RoomSeatView((byte) 2);
			teamSeats[num].bindTeam((BallHero) teamList.get(num));
			teamSeats[num].setPosition(curX, memberPanel.getHeight() >> 1);
			teamSeats[num].setAnchorFlags(6);
			memberPanel.addChild((Panel) teamSeats[num]);
			curX = teamSeats[num].getRightEdge() + 15;
		}
	}

	@Override
	protected void removeChild(byte byte1) {
		switch (byte1) {
		case 0:
			if (mainPage != null) {
				mainPage.release();
				mainPage = null;
			}
			rootPanel = null;
			teamPanel = null;
			stageLabel = null;
			infoPanel = null;
			ruleLabel = null;
			playerNameLabel = null;
			startButton = null;
			backButton = null;
			if (stageButtons != null){
				for (int num1 = 0; num1 < stageButtons.length; num1++) {
					stageButtons[num1] = null;
				}
				stageButtons = null;
			}
			if (stageIcons != null) {
				for (int num2 = 0; num2 < stageIcons.length; num2++) {
					stageIcons[num2] = null;
				}
				stageIcons = null;
			}
			if (team != null) {
				team.release();
				team = null;
			}
			if (selectedPlayer != null) {
				selectedPlayer = null;
			}
			if (ruleMap !=null) {
				DataLoader.releaseTextTable(ruleMap);
				ruleMap.clear();
				ruleMap = null;
			}
			lockedHint = null;
			playerPhoto = null;
			playerSelector = null;
			break;
		case 1:
			if (resultPage != null) {
				resultPage .release();
				resultPage = null;
			}
			rootPanel = null;
			memberPanel = null;
			resultPanel = null;
			teamPanel = null;
			continueButton = null;
			if (teamSeats != null) {
				for (int n =0; n< teamSeats.length; n++) {
					teamSeats[n] = null;
				}
				teamSeats = null;
			}
			if (teamList != null) {
				for (int n = 0; n< teamList.size();n++) {
				}
				teamList.clear();
				teamList = null;
			}
			if (rightPlayer != null) {
				rightPlayer = null;
			}
			leftPlayer = null;
			exitButton = null;
			retryIcon = null;
			timerState = 1;
			challengeName = null;
			break;
		}
	}

	/**
	 * Opens the player picker only when the list is non-empty; otherwise it shows a message. The
	 * choice comes back through SelectListener.
	 */
	public void openPlayerSelector(ArrayList _teamList) {
		if (_teamList == null || _teamList.size() == 0) {
			MessageBox.show("球队没有球员在空闲状态中");
		} else {
			playerSelector = new TeamHeroPage();
			playerSelector.setHeroList(_teamList);
			playerSelector.setListener(new SelectListener(this));
			playerSelector.show();
		}
	}

	public void setLeftPlayer(BallHero player) {
		leftPlayer = player;
	}

	/**
	 * Draws both sides: a frame bitmap scaled to 86 px, with the player's avatar scaled to 78 px
	 * placed in it. The right name label is added only when rightPlayer is set. Needs
	 * continueButton to exist, so it must run after page 1's buttons are built.
	 */
	public void showBattlePanel() {
		teamPanel.clearChildren();
		TextLabel lboAvatar = new TextLabel(10, 15);
		lboAvatar.setVisible(false);
		Bitmap avatarBuf = ResourceCache.getUiBitmap(39);
		Bitmap sizeAvatar = GraphicsUtil.scaleBitmap(avatarBuf, 86, 86);
		lboAvatar.setImage(sizeAvatar);
		if (leftPlayer != null) {
			Bitmap leftAvatar = leftPlayer.getAvatar();
			Bitmap sizeLeft = GraphicsUtil.scaleBitmap(leftAvatar, 78, 78);
			lboAvatar.setBitmap(sizeLeft);
		}
		lboAvatar.setBitmapAlign(3);
		teamPanel.addChild(lboAvatar);
		
		int halfAvatar = lboAvatar.getWidth() >> 1;
		int lboX = halfAvatar + 10;
		int lboY = teamPanel.getHeight() ;
		TextLabel2 lbo = new TextLabel2(lboX, lboY);
		lbo.setAnchorFlags(33);
		if (leftPlayer != null) {
			lbo.setText(leftPlayer.getName());
		}
		teamPanel.addChild(lbo);
		
		int rightHalfPhoto = teamPanel.getWidth() - 10;
		TextLabel lboRightAvatar = new TextLabel(rightHalfPhoto, 15);
		lboRightAvatar.setVisible(false);
		lboRightAvatar.setImage(sizeAvatar);
		lboRightAvatar.setAnchorFlags(24);
		teamPanel.addChild(lboRightAvatar);
		if (rightPlayer != null) {
			Bitmap rightPhoto = rightPlayer.getAvatar();
			Bitmap rightAvatar = GraphicsUtil.scaleBitmap(rightPhoto, 78, 78);
			lboRightAvatar.setBitmap(rightAvatar);
			 halfAvatar = teamPanel.getWidth() >> 1;
			 halfAvatar += 50;
			 halfAvatar += lboRightAvatar.getWidth() >> 1;
			lboY = teamPanel.getHeight();
			TextLabel2 rightLbo = new TextLabel2(halfAvatar, lboY);
			rightLbo.setAnchorFlags(33);
			rightLbo.setText(rightPlayer.getName());
			teamPanel.addChild(rightLbo);
		}
		if (continueState == 2) {
			continueButton.setTouchable(true);
		} else {
			continueButton.setTouchable(false);
		}
	}

	public void setChallengeResult(byte result) {
		challengeResult = result;
	}

	public void setTeamList(ArrayList list) {
		teamList = list;
	}

	public void setRightPlayer(BallHero player) {
		rightPlayer = player;
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		case 0:
			mainPage.update();
			handleClicks();
			break;
		case 1:
			resultPage .update();
			handleExitClick();
			break;
		}
	}

	public void setAvailableRetries(byte availableRetries) {
		this.availableRetries = availableRetries;
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (mainPage != null) {
			mainPage.release();
			mainPage = null;
		}
		if (resultPage != null) {
			resultPage .release();
			resultPage = null;
		}
		rootPanel = null;
		teamPanel = null;
		infoPanel = null;
        ruleLabel= null;
        if (stageButtons != null) {
			for (int num = 0; num < stageButtons.length; num++) {
				stageButtons[num] = null;
			}
			stageButtons = null;
		}
		if (stageIcons != null) {
			for (int num = 0; num < stageIcons.length; num++) {
	             ResourceCache.recycleUiBitmap(num+390);
	             stageIcons[num] = null;
	        }
	         stageIcons = null;
        }
        playerNameLabel = null;
		startButton = null;
		backButton = null;
		memberPanel = null;
		resultPanel = null;
		playerSelector = null;
		continueButton = null;
		if (teamSeats != null) {
			for (int num1 = 0; num1< teamSeats.length; num1++) {
				teamSeats[num1] = null;
			}
			teamSeats = null;
		}
		if (teamList != null) {
			teamList.clear();
			teamList = null;
		}
		if (team != null) {
			team.release();
			team = null;
		}
		if (rightPlayer != null) {
			rightPlayer = null;
		}
		leftPlayer = null;
		if (selectedPlayer != null) {
			selectedPlayer.release();
			selectedPlayer = null;
		}
		if (ruleMap != null) {
			DataLoader.releaseTextTable(ruleMap);
			ruleMap.clear();
			ruleMap = null;
		}
		lockedHint = null;
		exitButton = null;
		retryIcon = null;
		playerPhoto = null;
		stageLabel = null;
		challengeName = null;
	}

	public void setStageUnlocked(byte flag) {
		continueState = flag;
	}

	/**
	 * Gives the kind of the selected stage, or 0 when there is no team or stage list.
	 */
	public byte getStageStatus() {
		byte byte1 = 0;
		if (team != null) {
			List lstShopItem = team.getStages();
			if (lstShopItem != null) {
				byte1 = ((ShopItemView) lstShopItem.get(selectedStage)).getKind();
			}
		}
		return byte1;
	}

	public byte getChallengeResult() {
		return challengeResult;
	}

	/**
	 * Needs a selected player; with none set it throws.
	 */
	public int getSelectedPlayerLevel() {
		return selectedPlayer.getLevel();
	}

	public void increaseChallengeCount() {
		remainingChallenges++;
	}

	/**
	 * Never goes below zero: a count of 0 becomes -1 and is reset to 0.
	 */
	public void consumeSpecialItem() {
		specialItemCount--;
		if (specialItemCount <= 0)
			specialItemCount = 0;
	}

	public Panel getMainPage() {
		return mainPage;
	}
}
