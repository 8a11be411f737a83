/*
 * Runs a private-chat dialog for one player. It has a scrolling message list, a text field with a
 * send button, and a toggled 4×4 grid of animated option buttons whose selection appends a token
 * to the text. addMessage keeps the last ten ItemGroup messages and rebuilds the list labels each
 * time. Each update polls the option grid first, then the close, send and toggle buttons, and a
 * send notifies the listener that create installs. The option panel is never added as a child, so
 * the dialog updates, draws and releases it itself, and release also clears the chat reference
 * held by module 2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ChatDialog extends TipPanel {
	private PlayerInfo owner;
	private Panel contentPanel;
	private Panel messageList;
	private TextInputWidget inputField;
	private TextLabel sendButton;
	private TextLabel toggleButton;
	private TextLabel closeButton;
	private TextLabel avatarButton;
	private Panel optionPanel;
	private AnimatedButton[] options;
	/**
	 * Number of option buttons, laid out four per row in 64 px cells, so 16 buttons fill the
	 * 256×256 option panel.
	 */
	private final int columns = 4*4;
	private int maxLength = 60;
	/**
	 * Vertical gap in pixels between consecutive message labels.
	 */
	private int lineSpacing = 4;
	/**
	 * ItemGroup entries, oldest first, capped at ten by addMessage; release calls release on each
	 * one.
	 */
	private ArrayList messages;

	final TextInputWidget getInputField() {
		return inputField;
	}

	/**
	 * Discards every label and rebuilds one TextLabel2 per message, stacking each below the
	 * content height reached so far.
	 */
	private void refreshMessages() {
		DebugLog.log("<<------主动更新私聊对话框中信息内容-------->>");
		messageList.clearChildren();
		int y = 0;
		for (int i = 0; i < messages.size(); i++)
		{
			ItemGroup t = (ItemGroup) messages.get(i);

			ItemData2[] c = t.getItems();
			StringBuilder tmp = new StringBuilder();
			for (int j = 0; j < c.length; j++)
			{
				// 此处去掉“回复”汉字
				ItemData2 idt = c[j];
				String str = idt.getName();
				str = str.replaceAll("回复", "");
				// Each item becomes one segment ended by \r, so segment index j lines up with item
				// j for setSegmentColor below.
				tmp.append(str + "\r");
			}
			TextLabel2 entry = new TextLabel2(0, y, messageList.getWidth() - 20);
			
			entry.setText(tmp.toString(), UiStyles.FONT_SIZE_18);
			entry.setTextColor(0xff0992b6);
			for (int j = 0; j < c.length; j++)
			{
				// The value of item j is used as the colour of segment j.
				entry.setSegmentColor(j,c[j].getValue());
			}
			messageList.addChild(entry);
			// The next label starts lineSpacing (4 px) below everything added so far.
			y = messageList.getContentHeight() + lineSpacing;
		}
		messageList.setScrollOffset(messageList.getScrollOffset());
	}

	/**
	 * Installs the SendMessageListener that update notifies on send, then shows the dialog.
	 */
	public static ChatDialog create(PlayerInfo owner) {
		ChatDialog dialog = new ChatDialog(owner);
		dialog.setListener(new SendMessageListener(dialog));
		dialog.show();
		return dialog;
	}

	public ChatDialog(PlayerInfo owner) {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 446, 416);
		Bitmap frame = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { frame, null,
				ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });		
		setVisible(false);
		closeButton = new TextLabel(getWidth() - 2, frame.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		this.owner = owner;
		avatarButton = new TextLabel(8, 45);
		avatarButton.setVisible(false);
		avatarButton.setImage(ResourceCache.getUiBitmap(32));
		avatarButton.setBitmap(GraphicsUtil.scaleBitmap(owner.getAvatar(),78,78));
		avatarButton.setBitmapAlign(3);
		addChild(avatarButton);
		int cx = avatarButton.getAnchorX();
		// The content panel is inset on both sides by the avatar's x; for a 446-wide dialog, cx =
		// 8 gives cw = 446 - 16 = 430.
		int cw = getWidth() - (cx << 1);
		int cy = avatarButton.getBottomEdge() + 5;
		int ch = 220;
		contentPanel = new Panel(cx, cy, cw, ch);
		contentPanel.setAnchorFlags(20);
		contentPanel.setCacheType((byte) 20);
		contentPanel.setCacheOffsets(1, 1);
		contentPanel.setCacheParamA(1);
		contentPanel.setVisible(false);
		contentPanel.setTints(new int[] { 0xff00041c, 0xff00041c });
		addChild(contentPanel);
		// Centred in contentPanel (anchor 3) and 8 px narrower and 10 px shorter, leaving a 4 px
		// margin at the sides and 5 px at top and bottom.
		messageList = new Panel((contentPanel.getWidth()) >> 1, (contentPanel.getHeight()) >> 1, contentPanel.getWidth() - 8, contentPanel.getHeight() - 10);
		messageList.setAnchorFlags(3);
		contentPanel.addChild(messageList);
		
		sendButton = new TextLabel(getWidth() - 8,
				getHeight() - 10, 82, ResourceCache.getUiBitmap(42)
						.getHeight());
		sendButton.setText("发送");
		sendButton.setPlainColor(0xffffffff);
		sendButton.setFont(UiStyles.FONT_SIZE_20);
		sendButton.setCacheType((byte) 22);
		sendButton.setFrameAB(ResourceCache.getUiBitmap(42),
				ResourceCache.getUiBitmap(41));
		sendButton.setAnchorFlags(40);
		addChild(sendButton);
		toggleButton = new TextLabel(
				sendButton.getAnchorX() - 5,
				(sendButton.getAnchorY() + (sendButton.getHeight() >> 1)));
		toggleButton.setImages(ResourceCache.getUiBitmap(82),
				ResourceCache.getUiBitmap(83));
		toggleButton.setAnchorFlags(10);
		toggleButton.setUseTint(true);
		addChild(toggleButton);
		// iy is the send button's vertical midpoint, the same line the toggle button is placed on.
		int iy = sendButton.getAnchorY()
				+ (sendButton.getHeight() >> 1);
		// The input field stretches from the content panel's left edge to 10 px short of the
		// toggle button.
		int iw = toggleButton.getAnchorX() - contentPanel.getAnchorX() - 10;
		int ih 	= toggleButton.getHeight();
		inputField = new TextInputWidget(cx, iy, iw, ih);
		inputField.setAnchorFlags(6);
		inputField.setMaxLength(maxLength);
		inputField.setCacheType((byte) 20);
		inputField.setCacheOffsets(3, 3);
		inputField.setFont(UiStyles.FONT_SIZE_14);
		inputField.setTextColor(0xffffffff);
		inputField.setAlign(20);
		inputField.setCacheParamA(2);		
		inputField.setTints(new int[] { 0xff00041c, 0xff5d5d5d });
		addChild(inputField);

		TextLabel2 nameEntry = new TextLabel2(avatarButton.getRightEdge() + 5, avatarButton.getAnchorY() + (avatarButton.getHeight() >> 1));
		nameEntry.setVisible(false);
		nameEntry.setText(owner.getName()+ "   " + (int) owner.getLevel()+ "级",
				UiStyles.FONT_SIZE_20);
		nameEntry.setAnchorFlags(36);
		nameEntry.setTextColor(0xffffffff);
		addChild(nameEntry);
		TextLabel2 clubEntry = new TextLabel2(avatarButton.getRightEdge() + 5, avatarButton.getAnchorY() + (avatarButton.getHeight() >> 1) + (avatarButton.getHeight() >> 2));
		clubEntry.setVisible(false);
		clubEntry.setText("执教球队：" + owner.getNickname(),UiStyles.FONT_SIZE_16F);
		clubEntry.setAnchorFlags(6);
		clubEntry.setTextColor(0xffdfdfe3);
		addChild(clubEntry);
		setTitle("与"+owner.getName()+"交谈..");
		// The option panel is built here but never added as a child; update, draw and release
		// handle it directly.
		buildOptions();
		messages = new  ArrayList();
	}

	/**
	 * The input field takes touches only while the option grid is hidden.
	 */
	private void setOptionsShown(boolean visible) {
		optionPanel.setShown(visible);
		inputField.setTouchable(!visible);
	}

	private void buildOptions() {
		// The null guard makes repeated calls build the grid only once.
		if (optionPanel == null) {
			int optionWidth = 256;
			int optionHeight = 256;
			int optionY = toggleButton.getScreenY() - 15;
			int optionX = toggleButton.getScreenX();

			optionPanel = new Panel(optionX, optionY, optionWidth, optionHeight);
			optionPanel.setVisible(false);
			optionPanel.setShown(false);
			// Anchor 40 sets the right and bottom bits, so the grid's bottom-right corner sits at
			// the toggle button's screen x, 15 px above its screen y.
			optionPanel.setAnchorFlags(40);
			optionPanel.setCacheType((byte) 23);
			SpriteData data = ResourceCache.getPhizAnimation("0");
			
			options = new AnimatedButton[columns];
			for (int i = 0; i < options.length; i++) {
				// Button i sits in column i % 4 and row i / 4 at a 64 px pitch, offset 32 px; for
				// example, i = 5 gives (96, 96).
				AnimatedButton button = new AnimatedButton(data, 32 + ((i % 4) * 64), 32 + ((i / 4) * 64));
				button.getAnimator().setLoopCount(-1);
				// Every button shares one sprite and differs only by action index i, played with
				// loop count -1.
				button.getAnimator().setAction(i);
				button.getAnimator().play();
				options[i] = button;
			}
			optionPanel.addChildren(options);
		}
	}

	/**
	 * Only the first clicked option is taken each update: it appends the token #i$ to the current
	 * text (option 5 adds "#5$") and closes the grid.
	 */
	private void checkOptionSelect() {
		if (optionPanel.isShown()) {			
			for (byte i = 0; i < options.length; i++)
			{
				if (options[i].isClicked()) {
					inputField.setText(inputField.getText() + "#" + i+ "$");
					setOptionsShown(false);
					return;
				}
			}
		}
	}

	
	public String getInputText(){
		return inputField.getText();
	}
	/**
	 * The option panel is drawn after the dialog so it appears on top.
	 */
	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		if (optionPanel != null) optionPanel.draw(g, paint);
	}

	/**
	 * Null is ignored; past ten entries the oldest is dropped, so the 11th message evicts index 0
	 * before the list is rebuilt.
	 */
	public void addMessage(ItemGroup msgStruct) {
		if (msgStruct !=null)
		{
			messages.add(msgStruct);
			if (messages.size() > 10)
			{
				messages.remove(0);
			}
			refreshMessages();
		}
	}

	/**
	 * The option grid is updated and polled before the buttons; close, send and toggle form an
	 * else-if chain, so at most one acts per update and close wins.
	 */
	@Override
	public void update() {
		super.update();
		if (optionPanel != null) {
			optionPanel.update();
			checkOptionSelect();
		}
		if (closeButton != null && closeButton.isClicked()) {
			this.dismiss();
		} else if (sendButton != null && sendButton.isClicked()) {
			if (listener!=null){
				// Sending only notifies the listener with code 100; the dialog itself neither
				// clears the field nor adds the message.
				this.listener.onResult(this, 100);	
			}
			
		} else if (toggleButton != null && toggleButton.isClicked()) {
			this.setOptionsShown(!optionPanel.isShown());
		}
	}
	/**
	 * owner is nulled by release, so this must not be called afterwards.
	 */
	public  int  getPlayerId(){
		return owner.getPlayerId();
	}

	/**
	 * Releases the base panel, then the option grid it never owned as a child and every stored
	 * message, drops all widget references, and finally clears the private-chat reference in the
	 * module registered under id 2.
	 */
	@Override
	public void release() {
		super.release();
		if (optionPanel != null) {
			optionPanel.release();
			optionPanel = null;
		}	
		if (options != null) {
			for (int i=0; i< options.length; i++) {
				options[i] = null;
			}
			options	= null;
		}
		if (messages != null)
		{
			for (int i=0;i< messages.size();i++)
			{
				ItemGroup messageList = (ItemGroup)messages.get(i);
				messageList.release();
			}
			messages.clear();
			messages = null;
		}
		toggleButton 	= null;
		closeButton	 	= null;		
		avatarButton 	= null;
		contentPanel 	= null;
		messageList 	= null;
		inputField 		= null;
		sendButton 		= null;
		owner 			= null;
		((PacketCodec) ModuleDispatcher.getInstance().getModule((byte)2)).setPrivateChat((ChatDialog) null);
	}
}
