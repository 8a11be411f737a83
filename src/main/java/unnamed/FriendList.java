package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Scene 5, the chat room (聊天): one tab per channel (综合, 世界, 军团, 联盟, 系统, 私聊) over the
 * message list, and an input line with a send button under it.
 * <p>
 * The chat channel (module 2, PacketCodec) opens it with reply 2/6 (switchScene(5,0), then
 * reload with the channel asked for: 1 from the city, 2 from the legion room) and hands it every
 * message it receives. The messages are kept here per channel (the message type is the channel;
 * 综合 holds them all), also while the scene is not shown, so the legion room (LegionPkPage) shows
 * them as well. Sending copies the input and the channel here and asks PacketCodec for 2/0, which
 * reads them back through getInputText, getChannelId and getPlayerId.
 * <p>
 * Tapping a segment of a message acts on the segment's kind (its count): 4 picks the player
 * (options: id, name) as the private-chat partner, 2 opens the player's info (options: id),
 * 3 asks for a shown player (options: owner id, player id; request 2/5) and 1 for a shown item
 * (options: owner id, colour type, index; request 2/4).
 */
public class FriendList extends BattleView implements MatchResultListener, RangeListener {
	/** Tab names; the tab index is the channel (message type). */
	private static final String[] CHANNEL_NAMES = { "综合", "世界", "军团", "联盟", "系统", "私聊" };
	/** Messages kept per channel; the oldest go first. */
	private static final int MAX_MESSAGES = 50;

	/** The messages of each channel, ItemGroups oldest first. */
	private final ArrayList[] channels = new ArrayList[CHANNEL_NAMES.length];
	/** Private-chat partners picked so far (PlayerInfo). */
	private final ArrayList friends = new ArrayList();
	private Panel messagePanel;
	private Panel messageList;
	private TextInputWidget inputField;
	private TextLabel sendButton;
	private TextLabel friendButton;
	private TextLabel2 partnerLabel;
	/** The channel (tab) shown. */
	private byte shownChannel = 1;
	/** The channel the scene was opened on; 2 came from the legion room. */
	private byte openedChannel = 1;
	/** The channel of the message being sent or the player/item being shown. */
	private byte channelId;
	private String inputText = "";
	/** The private partner, or the owner of the player/item asked for. */
	private int playerId;
	/** The private partner; partnerName is null while none is picked. */
	private int partnerId;
	private String partnerName;
	private BallHero selectedHero;
	private Item2 selectedItem;

	public FriendList(SceneManager host, byte kind) {
		super(host, kind);
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new ArrayList();
		}
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected Panel createChild(byte index) {
		if (index != 0) {
			return null;
		}
		indicator = new TableSelectDialog("聊天", -1, CHANNEL_NAMES, false);
		indicator.setListener(this);
		indicator.requestAction(shownChannel);
		return indicator;
	}

	/**
	 * Shows the channel asked for (2/6's primary) and remembers it, so that leaving goes back to
	 * the legion room when it was opened from there.
	 */
	public void reload(byte channel) {
		openedChannel = channel;
		if (channel >= 0 && channel < CHANNEL_NAMES.length) {
			shownChannel = channel;
			if (indicator != null) {
				setIndicatorValue(channel);
			}
		}
	}

	/**
	 * The tab dialog emptied its content panel: builds the shown channel's page again. Result 100
	 * is the close button.
	 */
	@Override
	public void onResult(ClickablePanel panel, int result) {
		if (result == 100) {
			if (openedChannel == 2) {
				SceneManager.getInstance().switchScene((byte) 18, (byte) 2);
			} else {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}
		} else if (result >= 0 && result < CHANNEL_NAMES.length) {
			if (inputField != null) {
				inputText = inputField.getText();
			}
			shownChannel = (byte) result;
			buildPage(indicator.getPanel());
		}
	}

	private void buildPage(Panel page) {
		messagePanel = new Panel(page.getWidth() >> 1, 10, page.getWidth() - 20, page.getHeight() - 75);
		messagePanel.setAnchorFlags(17);
		messagePanel.setCacheType((byte) 20);
		messagePanel.setCacheOffsets(1, 1);
		messagePanel.setCacheParamA(1);
		messagePanel.setTints(new int[] { 0xff00041c, 0xff00041c });
		messagePanel.setVisible(false);
		page.addChild(messagePanel);
		messageList = new Panel(messagePanel.getWidth() >> 1, messagePanel.getHeight() >> 1, messagePanel.getWidth() - 10, messagePanel.getHeight() - 10);
		messageList.setAnchorFlags(3);
		messagePanel.addChild(messageList);

		Bitmap sendFrame = ResourceCache.getUiBitmap(42);
		int rowY = messagePanel.getBottomEdge() + 8 + (sendFrame.getHeight() >> 1);
		sendButton = new TextLabel(page.getWidth() - 10, rowY, 82, sendFrame.getHeight());
		sendButton.setText("发送");
		sendButton.setPlainColor(0xffffffff);
		sendButton.setFont(UiStyles.FONT_SIZE_20);
		sendButton.setCacheType((byte) 22);
		sendButton.setFrameAB(sendFrame, ResourceCache.getUiBitmap(41));
		sendButton.setAnchorFlags(10);
		sendButton.setTouchable(shownChannel != 4);
		page.addChild(sendButton);
		int inputX = 10;
		friendButton = null;
		partnerLabel = null;
		if (shownChannel == 5) {
			friendButton = new TextLabel(10, rowY, 82, sendFrame.getHeight());
			friendButton.setText("好友");
			friendButton.setPlainColor(0xffffffff);
			friendButton.setFont(UiStyles.FONT_SIZE_20);
			friendButton.setCacheType((byte) 22);
			friendButton.setFrameAB(sendFrame, ResourceCache.getUiBitmap(41));
			friendButton.setAnchorFlags(6);
			page.addChild(friendButton);
			partnerLabel = new TextLabel2(friendButton.getRightEdge() + 8, rowY);
			partnerLabel.setAnchorFlags(6);
			partnerLabel.setVisible(false);
			page.addChild(partnerLabel);
			showPartner();
			inputX = friendButton.getRightEdge() + 150;
		}
		inputField = new TextInputWidget(inputX, rowY, sendButton.getAnchorX() - sendButton.getWidth() - 10 - inputX, sendFrame.getHeight());
		inputField.setAnchorFlags(6);
		inputField.setMaxLength(50);
		inputField.setCacheType((byte) 20);
		inputField.setCacheOffsets(3, 3);
		inputField.setCacheParamA(2);
		inputField.setTints(new int[] { 0xff00041c, 0xff5d5d5d });
		inputField.setFont(UiStyles.FONT_SIZE_16F);
		inputField.setTextColor(0xffffffff);
		inputField.setText(inputText);
		page.addChild(inputField);
		showMessages();
	}

	private void showPartner() {
		if (partnerLabel != null) {
			partnerLabel.setText(partnerName == null ? "请选择私聊好友" : "私聊：" + partnerName, UiStyles.FONT_SIZE_16F);
			partnerLabel.setTextColor(0xffffffff);
		}
	}

	/** Lays the shown channel's messages out as lines, newest at the bottom, scrolled down. */
	private void showMessages() {
		if (messageList == null) {
			return;
		}
		messageList.clearChildren();
		ArrayList messages = channels[shownChannel];
		int y = 0;
		for (int j = 0; j < messages.size(); j++) {
			ItemData2[] items = ((ItemGroup) messages.get(j)).getItems();
			if (items == null) {
				continue;
			}
			StringBuilder text = new StringBuilder();
			for (int k = 0; k < items.length; k++) {
				text.append(items[k].getName()).append("\r");
			}
			TextLabel2 line = new TextLabel2(0, y, messageList.getWidth());
			line.setItemClickListener(j, this);
			line.setText(text.toString(), UiStyles.FONT_SIZE_20);
			for (int m = 0; m < items.length; m++) {
				if (items[m].isEnabled() && (items[m].getCount() != 2 || ownId(items[m]) != PlayerData.getInstance().getPlayerId())) {
					line.getSegments()[m].setEnabled(true);
				}
				line.setSegmentColor(m, items[m].getValue());
			}
			messageList.addChild(line);
			y = messageList.getContentHeight() + 8;
		}
		messageList.setScrollOffset(messageList.getMaxScroll());
	}

	private static int ownId(ItemData2 item) {
		return Integer.parseInt(item.getOptions()[0]);
	}

	@Override
	protected void layout() {
		if (indicator == null) {
			return;
		}
		indicator.update();
		if (indicator == null) {
			// its 关闭 switched the scene away and released the page
			return;
		}
		byte queued = indicator.getQueuedAction();
		if (queued >= 0) {
			setIndicatorValue(queued);
		} else if (sendButton != null && sendButton.isClicked()) {
			send();
		} else if (friendButton != null && friendButton.isClicked()) {
			ConnectionManager.getInstance().sendMessageWithTwoData((byte) 4, (byte) 0, (byte) 105, (byte) 0);
		}
	}

	/** Sends the input on the shown channel (综合 goes out as 世界), as the legion room does. */
	private void send() {
		if (shownChannel == 3) {
			MessageBox.show("联盟功能尚未开放，暂时不能使用该频道。");
			return;
		}
		if (shownChannel == 5 && partnerName == null) {
			MessageBox.show("请选择私聊好友");
			return;
		}
		String text = inputField.getText();
		if (text == null || text.length() == 0) {
			return;
		}
		inputText = text;
		channelId = shownChannel == 0 ? 1 : shownChannel;
		if (channelId == 5) {
			playerId = partnerId;
		}
		ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 0, (byte) 1);
		inputField.setText("");
		inputText = "";
	}

	/** A tap on a message segment; section is the message's index in the shown channel. */
	@Override
	public void onRangeStart(int section, int index) {
		ArrayList messages = channels[shownChannel];
		if (section < 0 || section >= messages.size()) {
			return;
		}
		ItemData2 item = ((ItemGroup) messages.get(section)).getItems()[index];
		String[] options = item.getOptions();
		switch (item.getCount()) {
		case 4: {
			PlayerInfo info = new PlayerInfo();
			info.setPlayerId(Integer.parseInt(options[0]));
			info.setName(options[1]);
			add(info);
			break;
		}
		case 2:
			TeamInfoDialog.openPlayerInfo(Integer.parseInt(options[0]), (byte) 1);
			break;
		case 3:
			playerId = Integer.parseInt(options[0]);
			selectedHero = new BallHero();
			selectedHero.setId(Integer.parseInt(options[1]));
			ConnectionManager.getInstance().sendMessage((byte) 2, (byte) 5);
			break;
		case 1:
			playerId = Integer.parseInt(options[0]);
			selectedItem = new Item2();
			selectedItem.setColorType(Byte.parseByte(options[1]));
			selectedItem.setId(Integer.parseInt(options[2]));
			ConnectionManager.getInstance().sendMessage((byte) 2, (byte) 4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRangeEnd(int section, int index) {
	}

	/**
	 * Keeps a message under its channel and under 综合 (type 6, the global broadcast, is never
	 * handed here), and shows it where it is on screen: in this scene or in the legion room.
	 */
	public void addMessage(ItemGroup message) {
		byte type = message.getType();
		if (type > 0 && type < channels.length) {
			keep(type, message);
		}
		keep(0, message);
		BaseScene current = SceneManager.getInstance().getCurrentScene();
		if (current == this) {
			showMessages();
		} else if (current instanceof LegionPkPage) {
			((LegionPkPage) current).showChatMessages(channels[0], (byte) 0);
			if (type > 0 && type < channels.length) {
				((LegionPkPage) current).showChatMessages(channels[type], type);
			}
		}
	}

	private void keep(int channel, ItemGroup message) {
		channels[channel].add(message);
		if (channels[channel].size() > MAX_MESSAGES) {
			channels[channel].remove(0);
		}
	}

	/** The server took the message sent: the shown list is laid out again. */
	public void updateMessages() {
		if (SceneManager.getInstance().getCurrentScene() == this) {
			showMessages();
		}
	}

	public ArrayList getChannelList(byte channel) {
		return channels[channel];
	}

	/** Forgets every message and partner; run when a new session starts. */
	public void clearMessages() {
		for (int i = 0; i < channels.length; i++) {
			channels[i].clear();
		}
		friends.clear();
		partnerName = null;
		partnerId = 0;
		playerId = 0;
		inputText = "";
		selectedHero = null;
		selectedItem = null;
	}

	public ArrayList getFriends() {
		return friends;
	}

	/** Adds a private-chat partner and makes it the one written to. */
	public void add(PlayerInfo friend) {
		if (!friends.contains(friend)) {
			friends.add(friend);
		}
		partnerId = friend.getPlayerId();
		playerId = partnerId;
		partnerName = friend.getName();
		if (SceneManager.getInstance().getCurrentScene() == this && indicator != null) {
			if (shownChannel == 5) {
				showPartner();
			} else {
				setIndicatorValue((byte) 5);
			}
		}
	}

	/**
	 * While a dialog covers the scene its input is hidden: the input's native view lies over the
	 * game's drawing and would take the dialog's taps.
	 */
	@Override
	public void setHighlighted(boolean highlighted) {
		super.setHighlighted(highlighted);
		if (inputField != null) {
			inputField.setShown(!highlighted);
		}
	}

	public void setInput(String text) {
		inputText = text;
	}

	public String getInputText() {
		return inputText;
	}

	public void setChannel(byte channel) {
		channelId = channel;
	}

	public byte getChannelId() {
		return channelId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayer(BallHero hero) {
		selectedHero = hero;
	}

	public BallHero getSelectedHero() {
		return selectedHero;
	}

	public void setItem(Item2 item) {
		selectedItem = item;
	}

	public Item2 getSelectedItem() {
		return selectedItem;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (indicator != null) {
			indicator.draw(canvas, paint);
		}
	}

	@Override
	protected void removeChild(byte index) {
		if (index == 0) {
			releasePage();
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		releasePage();
	}

	private void releasePage() {
		if (inputField != null) {
			inputText = inputField.getText();
		}
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
		messagePanel = null;
		messageList = null;
		inputField = null;
		sendButton = null;
		friendButton = null;
		partnerLabel = null;
	}
}
