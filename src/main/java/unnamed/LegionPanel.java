/*
 * A 360×95 list row that draws one team entry in one of three layouts, chosen by the mode given at
 * construction (0, 1 or 2). On press it stores selection state on the legion page (scene 18) and
 * sends a matching request through the connection manager. setTeam must be called before the row
 * is drawn with content, pressed or updated: draw returns early without a team, while onPress and
 * update read it directly. In modes 0 and 1, draw also relies on the status and icon children that
 * setTeam creates. In mode 0, update advances the team's countdown every frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LegionPanel extends Widget {

	private TextLabel actionButton;
	private TextLabel statusButton;
	private TextLabel iconButton;
	private ItemSlot team;
	/**
	 * Replaced in the constructor; any value outside 0–2 leaves draw and onPress doing nothing
	 * beyond the base class.
	 */
	private byte mode = -1;
	private TextStyle2 font;
	private Bitmap frame;
	/**
	 * Looked up once at construction; onPress writes the chosen team's data into it before each
	 * request.
	 */
	private LegionPkPage legionManager;

	public LegionPanel(byte mode) {
		this.font = UiStyles.FONT_SIZE_16F;
		this.mode = mode;
		setWidth(360);
		setHeight(95);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		frame = ResourceCache.getUiBitmap(444);
		legionManager = (LegionPkPage) SceneManager.getInstance().getScene(
				(byte) 18);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown) {
			return;
		}
		if (team == null) {
			return;
		}
		clipToBounds(canvas);
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();
		switch (mode) {
		case 0:
			// The header strip spans from 5px right of the icon to the status button's screen x,
			// so both children from setTeam must exist.
			int iconX = iconButton.getScreenX() + iconButton.getWidth() + 5;
			int iconY = y + 5;
			int iconWidth = statusButton.getScreenX() - iconX;
			GraphicsUtil.drawStretchedBitmap(canvas, paint,
					ResourceCache.getUiBitmap(420), iconX, iconY, iconWidth);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "房主:"
					+ team.getName(), 0xFFFFFF00, iconX + (iconWidth >> 1),
					iconY + 14, 3);
			iconY += 28 + 10;
			// State 0 shows "等待". Any other state converts the remaining seconds to milliseconds
			// for formatTime; for example, 90 becomes 90000.
			if (team.getState() == 0) {
				GraphicsUtil.drawText(canvas, font, "等待", 0xff008000, x
						+ (width >> 1), iconY, 17);
			} else {
				GraphicsUtil.drawText(canvas, font,
						GraphicsUtil.formatTime(Long.valueOf(team.getRemaining()
								* 1000))
								+ "后比赛结束", 0xff0f4588, x + (width >> 1),
						iconY, 17);
			}
			// Participant count "slot/group" is centred at the row's bottom, 5px up.
			GraphicsUtil.drawText(canvas, font,
					"本队参赛人数" + team.getSlot() + "/" + team.getGroup(),
					0xff000000, x + (width >> 1), y + height - 5, 33);
			break;
		case 1:
			iconX = iconButton.getScreenX() + iconButton.getWidth() + 5;
			iconY = y + 5;
			iconWidth = statusButton.getScreenX() - iconX;
			GraphicsUtil.drawStretchedBitmap(canvas, paint,
					ResourceCache.getUiBitmap(420), iconX, iconY, iconWidth);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, team.getName()
					+ "国家队", 0xFFFFFFFF, iconX + (iconWidth >> 1), iconY + 14,
					3);
			iconY += 33;
			if (team.isEnabled()) {
				GraphicsUtil.drawText(canvas, font, " 已开启", 0xFF00FF00, iconX,
						iconY, 20);
			} else {
				GraphicsUtil.drawText(canvas, font, " 未开启", 0xFF993300, iconX,
						iconY, 20);
			}
			// The count text is shifted right by the measured width of "已开启" plus 5 so it follows
			// the status word.
			GraphicsUtil.drawText(canvas, font, " 当前军团数：" + team.getCount(),
					0xFFFFFFFF, iconX + font.measureText("已开启") + 5, iconY, 20);
			// The next line drops by one font line height plus 5px.
			iconY += font.getLineHeight() + 5;
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "全服可挑战机会:"
					+ team.getSlot() + "/" + team.getGroup(), 0xFF000000, iconX,
					iconY, 20);
			break;
		// Mode 2 ignores the icon and status children: it draws the frame at the row origin and a
		// fixed 138px name strip.
		case 2:
			iconX = x + 5;
			iconY = y + 5;
			GraphicsUtil.drawBitmap(canvas, paint, frame, x, y, 20);
			iconWidth = 138;
			GraphicsUtil.drawStretchedBitmap(canvas, paint,
					ResourceCache.getUiBitmap(420), iconX, iconY, iconWidth);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, team.getName(),
					0xFFFFFFFF, iconX + (iconWidth >> 1), iconY + 14, 3);
			GraphicsUtil.drawOutlinedString(canvas, font,
					"剩余挑战机会：" + team.getSlot() + "/" + team.getGroup(),
					iconX + iconWidth + 5, iconY + 14, 0xFFFFFFFF, 0xff686a81, 6);
			GraphicsUtil.drawText(canvas, font,
					"球队实力:" + team.getRank(),
					0xffFFFFFF, x + 75, y + (height >> 1), 20);
			GraphicsUtil.drawText(canvas, font,
					"球星掉落:",
					0xffFFFF00, x + 75, y + height - 5, 36);
			break;
		}
	}

	/**
	 * Passing null only clears the team and creates no children. Otherwise each call adds a status
	 * button and an action button, plus a mode-specific child: a framed icon in modes 0 and 1, a
	 * tag label in mode 2.
	 */
	public void setTeam(ItemSlot team) {
		this.team = team;
		if (team != null) {
			// The status button is hidden, sits at the top-right corner and carries the team's
			// level image.
			statusButton = new TextLabel(getWidth(), 0);
			statusButton.setVisible(false);
			statusButton.setImage(team.getLevelImage());
			statusButton.setAnchorFlags(24);
			addChild(statusButton);
			// The action button uses the 103/104 bitmaps scaled to 75×36 and is placed at the
			// bottom-right, 5px in and 2px up. It has this panel as its listener, so a press on it
			// reaches onPress.
			actionButton = new TextLabel(getWidth() - 5, getHeight() - 2);
			actionButton.setImages(
					GraphicsUtil
							.scaleBitmap(ResourceCache.getUiBitmap(103), 75, 36),
					GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(104),
							75, 36));
			actionButton.setAnchorFlags(40);
			actionButton.setListener(this);
			addChild(actionButton);
			switch (mode) {
			case 0:
			case 1:
				if (mode == 0) {
					actionButton.setText("加入");
				} else {
					actionButton.setText("进入");
				}
				// The icon frame is scaled to 86×86 and the team icon to 74×74, centred inside it
				// through bitmap align 3.
				iconButton = new TextLabel(5, getHeight() >> 1);
				iconButton.setVisible(false);
				iconButton.setImage(GraphicsUtil.scaleBitmap(
						ResourceCache.getUiBitmap(39), 86, 86));
				iconButton.setBitmap(GraphicsUtil.scaleBitmap(team.getIcon(),
						74, 74));
				iconButton.setBitmapAlign(3);
				iconButton.setAnchorFlags(6);
				addChild(iconButton);
				break;
			case 2:
				actionButton.setText("创建");
				String text = team.getTag();
				// The tag label starts 65px past the width of "球星掉落：", is 130px wide and one line
				// high, and sits 5px above the bottom.
				TextLabel2 textLabel = new TextLabel2(
						font.measureText("球星掉落：") + 65,
						getHeight() - 5, 130, font.getLineHeight());
				textLabel.setAnchorFlags(36);
				textLabel.setText(text, font);
				textLabel.setTextColor(0xFFFFFF00);
				textLabel.setTextColor(0xFFFFFFFF);
				textLabel.setVisible(false);
				addChild(textLabel);
				// The label is wrapped only when the tag contains a newline; single-line tags stay
				// as set.
				if (text.contains("\n")) {
					textLabel.wrapLines();
				}
				break;
			}
		}
	}

	/**
	 * Mode 0 stores the team id through setRewardCount and sends 21/6 with 1. Mode 1 stores the
	 * team and sends 21/4 with 1 and the continent index, but only for enabled teams; disabled
	 * ones only get a message box. Mode 2 stores the id as the team index, sets the max page to 5
	 * and sends 21/3 with -1 and the continent index.
	 */
	@Override
	public void onPress(Widget2 caller) {
		super.onPress(caller);
		switch (mode) {
		case 0:
			legionManager.setRewardCount(team.getId());
			ConnectionManager.getInstance().sendMessageWithData((byte) 21,
					(byte) 6, (byte) 1);
			break;
		case 1:
			if (team.isEnabled()) {
				legionManager.setLegionData(team);
				ConnectionManager.getInstance().sendMessageWithTwoData(
						(byte) 21, (byte) 4,
						(byte) 1, legionManager.getContinentIndex());
			} else {
				MessageBox.show("此军团还没有开启，无法加入！");
			}
			break;
		case 2:
			legionManager.setTeamIndex(team.getId());
			legionManager.setMaxPage((byte) 5);
			ConnectionManager.getInstance().sendMessageWithTwoData(
					(byte) 21, (byte) 3,
					(byte) -1, legionManager.getContinentIndex());
			break;
		}
	}

	@Override
	public void update() {
		super.update();
		// Only mode 0 shows a countdown, so only it advances one on each update.
		if (mode == 0) {
			team.updateCountdown();
		}
	}

	@Override
	public void release() {
		super.release();
		actionButton = null;
		statusButton = null;
		iconButton = null;
		team = null;
		frame = null;
		font = null;
	}
}
