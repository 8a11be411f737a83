/*
 * Builds and runs a test scene with two selections. Selection 0 waits for a touch release in
 * layout and then selects 1. Selection 1 shows one of three full-screen pages, chosen by state.
 * For selection 1, createChild builds the page for the current state, layout updates it and polls
 * its widgets each frame, draw paints it, and removeChild releases it; clearSelection releases the
 * main page only. The main page is a scrollable list of 100 player cards plus a web panel filled
 * with text fetched over HTTP, the battle page nests panels around an animation, and the send page
 * appends a row on each button click while cycling a progress bar.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BattleLobbyScene extends BaseScene implements ItemClickListener2
{
	/**
	 * Progress bar on the send page; while that page is shown, layout sets its value from
	 * tickIndex every frame.
	 */
	private FrameProgressBar countdownBar;

	private Panel battlePage;

	/**
	 * Twenty stacked rows of the battle page; only rows 0 to 3 get child groups.
	 */
	private Panel[] slotRows;

	/**
	 * Five panels placed inside slotRows[0]; groupRowsA[0] also holds the ten slot buttons.
	 */
	private Panel[] groupRowsA;

	/**
	 * B, C and D mirror A but sit inside slotRows[1], slotRows[2] and slotRows[3].
	 */
	private Panel[] groupRowsB;

	private Panel[] groupRowsC;

	private Panel[] groupRowsD;

	private TextLabel[] slotButtons;

	private AnimatedButton animationView;

	private Panel mainPanel;

	/**
	 * listPanel is the fixed frame that holds the scroll bar; dialogPanel is the content bound to
	 * that bar and holds the labels, the buttons and every player card.
	 */
	private Panel listPanel, dialogPanel;
	private ScrollBar scrollBar;

	/**
	 * These four arrays are parallel to playerCards: entry i of each is a child of playerCards[i].
	 */
	private TextLabel[] playerAvatars;

	private TextLabel2[] playerNameLabels;

	private TextLabel2[] playerPowerLabels;

	private TextLabel2[] playerLevelLabels;

	private Panel[] playerCards;

	private TextLabel2 titleLabel, messageLabel;

	private TextLabel backButton;

	private TextLabel confirmButton;

	public BattleLobbyScene(SceneManager manager, byte tag)
	{
		super(manager, tag);
	}

	/**
	 * Switches on selectedIndex rather than the index argument, and only selection 1 builds
	 * anything: a fresh page for the current state. It always returns null, so the built page is
	 * reached only through its field.
	 */
	@Override
	protected Panel createChild(byte index)
	{
		switch(selectedIndex)
		{
		case 1:
			switch(state)
			{
			case STATE_MAIN:
				buildMainPage();
				break;
			case STATE_BATTLE:
				buildBattlePage();
				break;
			case STATE_SEND:
				buildSendPage();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Resets to selection 0, where the next touch release moves on to selection 1.
	 */
	@Override
	protected void refresh()
	{
		select((byte)0);
	}

	/**
	 * Draws only under selection 1, and only the page for the current state; the null checks cover
	 * frames before that page is built.
	 */
	@Override
	protected void draw(Canvas c, Paint p)
	{
		switch(selectedIndex)
		{
		case 1:
			switch(state)
			{
			case STATE_MAIN:
				if(mainPanel != null)
					mainPanel.draw(c, p);
				break;
			case STATE_BATTLE:
				if(battlePage != null)
					battlePage.draw(c, p);
				break;
			case STATE_SEND:
				if(sendPage != null)
					sendPage.draw(c, p);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPress(Widget2 w)
	{
		handlePress(w);
		switch(selectedIndex)
		{
		case 0:
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	/**
	 * Page identifiers held in state; createChild, draw, layout and removeChild all switch on
	 * these same three values.
	 */
	final private int STATE_MAIN = 0;

	final private int STATE_BATTLE = 1;

	final private int STATE_SEND = 2;

	/**
	 * Picks which page is built, drawn, updated and released; it starts on the main page.
	 */
	private int state = STATE_MAIN;

	/**
	 * Built by buildSendPage; layout reads clicks on sendButton and appends rows to contentPanel.
	 */
	Panel sendPage;

	TextLabel sendButton;

	Panel contentPanel;

	/**
	 * Creates a new tree on each call: mainPanel holds listPanel, which holds the scroll bar and
	 * dialogPanel, plus a web panel. The build waits for the HTTP fetch in checkNetwork, which is
	 * limited by the 5 s connect and read timeouts.
	 */
	void buildMainPage()
	{
		mainPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		mainPanel.setVisible(true);
		mainPanel.setListener(this);
		mainPanel.setIndex(0);

		//滚动背景
		listPanel = new Panel(15, 40, 770, 420);
		listPanel.setVisible(true);
		listPanel.setListener(this);
		listPanel.setIndex(1);
		//内容背景
		dialogPanel = new Panel(20, 80, 650, 320);
		dialogPanel.setVisible(true);
		dialogPanel.setOutlineColor(0xFF0000FF);

		dialogPanel.setListener(this);
		dialogPanel.setIndex(2);

		// The array length fixes the card count at 100. The other four arrays take the same
		// length, so index i lines up across all of them.
		playerCards = new Panel[100];
		int length = playerCards.length;
		playerAvatars = new TextLabel[playerCards.length];
		playerNameLabels = new TextLabel2[playerCards.length];
		playerPowerLabels = new TextLabel2[playerCards.length];
		playerLevelLabels = new TextLabel2[playerCards.length];

		//内容标题1
		titleLabel = new TextLabel2(dialogPanel.getWidth(), dialogPanel.getHeight() - 100 >> 1);
		// The y passed above is (320 - 100) >> 1 = 110, because subtraction binds tighter than the
		// shift; x is the panel width, 650.
		titleLabel.setAnchorFlags(3);
		titleLabel.setText("m_TextView\r文本测试啊打发都破\r这只是一个测试用力干什么的啊的啊哒发大水低价\r阿松\r", UiStyles.FONT_SIZE_30);
		titleLabel.setTextAlign(24);
		titleLabel.setSegmentColor(0, 0xFFFF0000, 0xFFFFFFFF);
		titleLabel.setSegmentColor(1, 0xFFFFFFFF, 0xFFFF0000);
		titleLabel.setSegmentColor(1, 0xFF000000, 0xFFFFFFFF);
		titleLabel.setVisible(true);
		titleLabel.setIndex(3);
		dialogPanel.addChild(titleLabel);
		//内容标题和内容
		messageLabel = new TextLabel2(dialogPanel.getWidth(), (dialogPanel.getHeight() >> 1) + 250, 400, 300);
		messageLabel.setAnchorFlags(3);
		messageLabel.setText("这只是一个测试用力干什么的啊的啊哒发大水低价阿松平的发岁的批发饭店阿凡达啊的身份爱是啥地方", 20);
		messageLabel.setTextColors(0xFFFFFFFF, 0xFFFF0000, 0xFFFFFF00);
		messageLabel.setVisible(true);

		dialogPanel.addChild(messageLabel);

		DebugLog.log(" textView_w === " + messageLabel.getTextWidth());
		DebugLog.log(" textView_H === " + messageLabel.getTextHeight());

		// ids: cards 4.., avatars length+4.., then name, power and level labels in blocks of length
		for(int i = 0; i < playerCards.length; i++)
		{
			// Card y is i * 120 + 50, so 80 px cards have 40 px gaps: card 0 sits at 50, card 1 at
			// 170 and card 99 at 11930, far below the 320 px dialog. Cards that low are reached
			// only through the scroll bar.
			playerCards[i] = new Panel(50, (i << 1) * 60 + 50, 260, 80);
			playerCards[i].setListener(this);
			playerCards[i].setVisible(true);
			playerCards[i].setIndex(i + 4);

			playerAvatars[i] = new TextLabel(10, playerCards[i].getHeight() >> 1);
			playerAvatars[i].setAnchorFlags(6);
			playerAvatars[i].setListener(this);
			// With length 100 and i = 7, the ids are card 11, avatar 111, name 211, power 311 and
			// level 411.
			playerAvatars[i].setIndex(length + 4 + i);
			playerCards[i].addChild(playerAvatars[i]);

			// Name, power and level stack vertically, each starting at the previous label's bottom
			// edge and 10 px right of the avatar.
			playerNameLabels[i] = new TextLabel2(playerAvatars[i].getRightEdge() + 10, 10, 100);
			// The name shows the avatar id, not i, so card 0 reads 104.
			playerNameLabels[i].setText("玩家：" + playerAvatars[i].getIndex());
			playerNameLabels[i].setVisible(true);
			playerNameLabels[i].setTextColors(0xFF0000FF, 0xFFFFFFFF);
			playerNameLabels[i].setAnchorFlags(20);
			playerNameLabels[i].setIndex((length << 1) + 4 + i);
			playerCards[i].addChild(playerNameLabels[i]);

			playerPowerLabels[i] = new TextLabel2(playerAvatars[i].getRightEdge() + 10, playerNameLabels[i].getBottomEdge(),
					110);
			// Appends the text "0" to the avatar id, so card 0 shows 1040; the level label below
			// uses i directly.
			playerPowerLabels[i].setText("战斗力：" + playerAvatars[i].getIndex() + "0");
			playerPowerLabels[i].setVisible(true);
			playerPowerLabels[i].setTextColors(0xFFFF0000, 0xFFFFFFFF);
			playerPowerLabels[i].setAnchorFlags(20);
			playerPowerLabels[i].setIndex(length * 3 + 4 + i);
			playerCards[i].addChild(playerPowerLabels[i]);

			playerLevelLabels[i] = new TextLabel2(playerAvatars[i].getRightEdge() + 10, playerPowerLabels[i].getBottomEdge(),
					80);
			playerLevelLabels[i].setText("等级：" + String.valueOf(i));
			playerLevelLabels[i].setTextColors(0xFF000000, 0xFFFFFFFF);
			playerLevelLabels[i].setVisible(true);
			playerLevelLabels[i].setAnchorFlags(20);
			playerLevelLabels[i].setIndex((length << 2) + 4 + i);
			playerCards[i].addChild(playerLevelLabels[i]);
		}

		backButton = new TextLabel(100, 100);
		backButton.setImage(ResourceCache.getUiBitmap(24));
		backButton.setBitmapAlign(7);
		backButton.setVisible(true);
		backButton.setPlainColor(0xFF0000FF);
		backButton.setIndex(58);
		dialogPanel.addChild(backButton);

		confirmButton = new TextLabel(700, 200, 100, 100);
		confirmButton.setText("确定");
		confirmButton.setGrayed(false);
		confirmButton.setVisible(true);
		confirmButton.setTextAlign(36);
		confirmButton.setTextColors(0xFFFF0000, 0xFFFFFFFF, 0xFFFFFF00);
		confirmButton.setFont(UiStyles.FONT_SIZE_30);
		confirmButton.setAnchorFlags(3);
		confirmButton.setListener(this);
		confirmButton.setIndex(59);
		dialogPanel.addChild(confirmButton);

		// The cards are added after the two buttons, so they follow them in dialogPanel's child
		// order.
		dialogPanel.addChildren(playerCards);

		//滚动条加内容面板
		scrollBar = new ScrollBar(listPanel.getWidth() - 60, dialogPanel.getAnchorY(), 25, 320);
		// The bar sits at x 770 - 60 = 710 inside listPanel, level with dialogPanel and as tall as
		// it (320), and is bound to dialogPanel here.
		scrollBar.setTarget(dialogPanel);
		scrollBar.setIndex(60);
		listPanel.addChild(scrollBar);
		listPanel.addChild(dialogPanel);

		mainPanel.addChild(listPanel);

		// The content is the raw response body, or null when the fetch throws or returns anything
		// but HTTP 200.
		WebPanel  webPanel = new WebPanel(50,50,400,700);
		webPanel.setColor(0xFFFFFFFF);
		webPanel.setContent(checkNetwork());
		webPanel.setAnchorFlags(20);
		webPanel.setAlertListener(new WebViewAlertListener(this));
		mainPanel.addChild(webPanel);
	}

	private void handlePress(Widget2 w)
	{

	}

	private void handleRelease(Widget2 w)
	{

	}

	/**
	 * Unlike createChild, this switches on the index argument. For index 1 it releases the page
	 * for the current state, so state must still match the page that was built, or a different
	 * field is released.
	 */
	@Override
	protected void removeChild(byte index)
	{
		switch(index)
		{
		case 1:
			switch(state)
			{
			case STATE_MAIN:
				mainPanel.release();
				break;
			case STATE_BATTLE:
				battlePage.release();
				break;
			case STATE_SEND:
				sendPage.release();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only selection 0 forwards to handleRelease, whose body is empty.
	 */
	@Override
	public void onRelease(Widget2 w)
	{
		switch(selectedIndex)
		{
		case 0:
			handleRelease(w);
			break;
		case 1:

			break;
		default:
			break;
		}
	}

	/**
	 * Returns the body of a fixed URL decoded as UTF-8, or null on any failure.
	 */
	public String checkNetwork() {
		String urlText = fetchUrlText("http://www.baidu.com/", "UTF-8");
		return urlText;
	}
	/**
	 * Opens but does not connect: it sets 5 s connect and read timeouts and a User-Agent header,
	 * and the request goes out when the caller first asks for the response code. If building the
	 * URL or opening the connection throws, the error is logged and null is returned.
	 */
	private HttpURLConnection openConnection2(String urlstr, boolean randownToSd) {

		HttpURLConnection conn = null;
		URL url;
		try {
			url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();

			if (conn != null) {

				// The connect and read timeouts are 5 s, in milliseconds.
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(5 * 1000);
				conn.addRequestProperty("User-Agent", "IFENG/YOUR_APP_ID Platform/AndroidV1.5/480x800");
			}
			conn.usingProxy();


		} catch (Exception ex) {

			DebugLog.log("getUrlConnection EX:"+ex.toString());
		}

		return conn;

	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams. Any exception is logged and null is returned.
	 */
	public static final byte[] readStreamToBytes(final InputStream in) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		byte[] data = null;
		try {
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			data = bos.toByteArray();
			bos.close();
			in.close();
		} catch (Exception ex) {
			DebugLog.log("getStreamByteArray().EX:"+ex.toString());
		}

		return data;

	}
	/**
	 * Reads the body only on HTTP 200; any other code returns null. A null connection or a null
	 * byte array fails inside the try block, lands in the catch and also yields null. The finally
	 * block disconnects on every path, including the early returns.
	 */
	public String fetchUrlText(String urlstr, String encode) {

		HttpURLConnection conn = openConnection2(urlstr, false);
		try {
			// 判断，只有在成功的情况下才取内容。

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] temp = readStreamToBytes(in);
			String data = new String(temp, encode);
			return data;
		} catch (Exception ex) {
			DebugLog.log("getContentFromUrl Ex:"+ex.toString());
		} finally {

			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;

	}
	@Override
	public void onHover(Widget2 w)
	{
		switch(selectedIndex)
		{
		case 0:
			break;
		case 1:

			break;
		default:
			break;
		}
	}

	/**
	 * Number shown in the label of the next appended row, starting at 1000 and incremented after
	 * each click; itemIndex supplies that row's widget id separately.
	 */
	int nextTextId = 1000;

	/**
	 * Runs once per frame. Under selection 0 it waits for a touch release and then switches to
	 * selection 1. Under selection 1 it updates the current page before polling that page's
	 * widgets.
	 */
	@Override
	protected void layout()
	{
		switch(selectedIndex)
		{
		case 0:
			if(TouchInput.isUp())
			{
				select((byte)1);
			}
			break;
		case 1:
			switch(state)
			{
			case STATE_MAIN:
				mainPanel.update();
				if(dialogPanel.isReleased())
					DebugLog.log("-----------抬起：外部-------------");
				if(dialogPanel.isClicked())
					DebugLog.log("-----------抬起：内部-------------");
				if(dialogPanel.isPressed())
					DebugLog.log("-----------按下-------------");
				if(dialogPanel.isPressed())
					DebugLog.log("-----------ishold-------------");
				if(dialogPanel.isScrolling())
					DebugLog.log("-----------isMoveing-------------");
				break;
			case STATE_BATTLE:
				battlePage.update();
				if(animationView != null && animationView.isClicked())
				{
					DebugLog.log("---------点击了动画区域------");
					GraphicsUtil.showToast("点击了动画区域");

					// A tap switches the animation from loop count 1, set in buildBattlePage, to -1
					// (forever) and plays it again.
					animationView.getAnimator().setLoopCount(-1);
					animationView.getAnimator().play();
				}
				if(battlePage.isScrolling())
				{
					System.out.println("------------水平移动呢------------");
				}
				if(battlePage.isScrolling())
				{
					System.out.println("------------竖直移动呢------------");
				}
				break;
			case STATE_SEND:
				sendPage.update();
				if(sendButton != null)
				{
					if(sendButton.isClicked())
					{
						// Each click builds a 500 by 40 row; its x of 20 is kept, but its y is
						// replaced below.
						Panel panel = new Panel(20, 70, 500, 40);
						panel.setVisible(true);
						TextLabel2 title = new TextLabel2(10, 10, 496, 36);
						title.setText("添加的文本ID：" + nextTextId);
						title.setTextAlign(3);
						panel.addChild(title);
						panel.setIndex(itemIndex++);

						// The first row goes at y 50 while contentPanel has no content height;
						// each later row starts 30 px below the current content height.
						int start = 50;
						if(contentPanel.getContentHeight() != 0)
						{
							start = contentPanel.getContentHeight() + 30;
						}
						panel.setY(start);
						DebugLog.log("  start  = " + start);

						panel.setAnchorFlags(6);
						contentPanel.addChild(panel);

						DebugLog.log(" content.getScrollMaxY() = " + contentPanel.getMaxScroll());
						DebugLog.log(" content.getOffsetY() = " + contentPanel.getOffsetY());

						// Scrolls to the new maximum so the row just added is in view.
						contentPanel.setScrollOffset(contentPanel.getMaxScroll());

						nextTextId++;
					}
				}
				// Steps once per layout call. With a max of 100, tickIndex runs 1 ... 100, 0, 1...
				// because the reset only happens above the max.
				tickIndex++;
				if(tickIndex > countdownBar.getMax())
				{
					tickIndex = 0;
				}
				countdownBar.setValue(tickIndex);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	int scrollTick = 0;

	/**
	 * Frame counter that drives countdownBar on the send page.
	 */
	int tickIndex = 0;

	@Override
	public void onLeave(Widget2 w)
	{
		switch(selectedIndex)
		{
		case 0:
			break;
		case 1:

			break;
		default:
			break;
		}
	}

	/**
	 * After the base clearing, releases the main page only; the battle and send pages are released
	 * through removeChild.
	 */
	@Override
	protected void clearSelection()
	{
		super.clearSelection();
		if(mainPanel != null)
			mainPanel.release();
	}

	/**
	 * Widget id for the next appended row, counting up from 10000.
	 */
	int itemIndex = 10000;

	/**
	 * Builds a nested layout: 20 rows on the page, five groups in each of the first four rows, and
	 * ten buttons in the first group of the first row. Each level starts at half its parent's
	 * width and is half as wide, so with a design width of 800, rows are 400 wide, groups 200 and
	 * buttons 100.
	 */
	void buildBattlePage()
	{
		battlePage = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		battlePage.setShadowColor(0xFFFF0000);
		battlePage.setOutlineColor(0xFF0000FF);

		SpriteData sd = ResourceCache.getAnimation("1");
		animationView = new AnimatedButton(sd, 100, 100);
		animationView.setShadowColor(0xFFFF0000);
		animationView.setIndex(9999);
		animationView.getAnimator().setLoopCount(1);
		animationView.getAnimator().play();
		animationView.setScrollEnabled(false);
		battlePage.addChild(animationView);

		slotRows = new Panel[20];

		int x = battlePage.getWidth() >> 1;
		int row_w = battlePage.getWidth() >> 1;
		int y = 50;
		for(int i = 0; i < slotRows.length; i++)
		{
			// Rows are 150 high and y steps by 170, leaving 20 px gaps: row 0 sits at 50 and row
			// 19 at 3280.
			slotRows[i] = new Panel(x, y, row_w, 150);
			slotRows[i].setShadowColor(0xFFFF0000);
			slotRows[i].setAnchorFlags(17);
			slotRows[i].setOutlineColor(0xFF0000FF);
			battlePage.addChild(slotRows[i]);

			y += 170;
		}

		groupRowsA = new Panel[5];

		groupRowsB = new Panel[5];

		groupRowsC = new Panel[5];

		groupRowsD = new Panel[5];

		int group_x = slotRows[0].getWidth() >> 1;
		int group_w = slotRows[0].getWidth() >> 1;
		int group_y = 10;

		for(int i = 0; i < groupRowsA.length; i++)
		{
			// Group y runs 10, 80, 150, 220, 290 for 50 px panels with 20 px gaps; all four rows
			// reuse the same positions.
			groupRowsA[i] = new Panel(group_x, group_y, group_w, 50);
			groupRowsA[i].setShadowColor(0xFFFF0000);
			groupRowsA[i].setAnchorFlags(17);
			slotRows[0].addChild(groupRowsA[i]);

			groupRowsB[i] = new Panel(group_x, group_y, group_w, 50);
			groupRowsB[i].setShadowColor(0xFFFF0000);
			groupRowsB[i].setAnchorFlags(17);
			slotRows[1].addChild(groupRowsB[i]);

			groupRowsC[i] = new Panel(group_x, group_y, group_w, 50);
			groupRowsC[i].setShadowColor(0xFFFF0000);
			groupRowsC[i].setAnchorFlags(17);
			slotRows[2].addChild(groupRowsC[i]);

			groupRowsD[i] = new Panel(group_x, group_y, group_w, 50);
			groupRowsD[i].setShadowColor(0xFFFF0000);
			groupRowsD[i].setAnchorFlags(17);
			slotRows[3].addChild(groupRowsD[i]);

			group_y += 70;
		}
		slotButtons = new TextLabel[10];

		int slot_x = groupRowsA[0].getWidth() >> 1;
		int slot_w = groupRowsA[0].getWidth() >> 1;
		int slot_y = 10;
		groupRowsA[0].setOutlineColor(0xFFFFFF00);

		for(int i = 0; i < slotButtons.length; i++)
		{
			// Buttons are 20 high at y 10, 50, ..., 370, all inside groupRowsA[0].
			slotButtons[i] = new TextLabel(slot_x, slot_y, slot_w, 20);
			slotButtons[i].setText("按钮：" + i);
			slotButtons[i].setTextAlign(3);
			slotButtons[i].setShadowColor(0xFFFFFFFF);
			slotButtons[i].setAnchorFlags(17);
			groupRowsA[0].addChild(slotButtons[i]);

			slot_y += 40;
		}
	}

	/**
	 * Builds the send page: a content panel that collects the rows layout adds, a send button near
	 * the right edge, and the progress bar.
	 */
	void buildSendPage()
	{

		sendPage = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		sendPage.setShadowColor(0xFFFF0000);
		sendPage.setOutlineColor(0xFF0000FF);

		contentPanel = new Panel(20, 40, 600, 400);
		contentPanel.setShadowColor(0xFFFFFFFF);
		contentPanel.setOutlineColor(0xFF0000FF);
		contentPanel.setAnchorFlags(20);
		contentPanel.setIndex(99999);
		sendPage.addChild(contentPanel);

		sendButton = new TextLabel(sendPage.getWidth() - 10, 10, 200, 100);
		sendButton.setText("发送");
		sendButton.setTextColor(0xFFFF0000);
		sendButton.setTextAlign(3);
		sendButton.setAnchorFlags(24);
		sendButton.setShadowColor(0xFFFFFFFF);

		sendPage.addChild(sendButton);

		countdownBar = new FrameProgressBar(GameActivity.getDesignWidth() >> 1, 1000, 450);

		countdownBar.setEdgeBitmap(ResourceCache.getUiBitmap(30));
		countdownBar.setMax(100L);
		// This starting value of 500 is above the max of 100 and lasts only until layout first
		// writes tickIndex.
		countdownBar.setValue(500L);
		countdownBar.setTextEnabled(true);
		// layout wraps tickIndex at the max.
		countdownBar.setAlignment(3);
		countdownBar.setAnchorFlags(3);
		countdownBar.setColors(0xFFFFFFFF, 0xFFFF0000);

		sendPage.addChild(countdownBar);
	}

}
