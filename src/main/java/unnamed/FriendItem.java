/*
 * A list row that shows one QuestData record: its name, a progress/level counter and a bonus
 * figure, plus a right-anchored button created when the record is assigned. setFriend builds the
 * button and decides whether it is touchable or flashing from the progress, expire time and the
 * player's level against the record's icon index. draw reads the same record on each frame and
 * picks text colors from the selection flag and the state. onPress re-checks the level requirement
 * before it forwards result code 100 to the result handler, and release drops the references.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FriendItem extends Widget {
	private QuestData friend;
	private TextLabel goButton;

	private byte type;
	private boolean selected;
	private TextStyle2 font;

	/**
	 * draw overwrites both colors on every pass, so these starting values only apply before the
	 * first draw.
	 */
	private int textColor = 0xffffffff;
	private int subTextColor = 0xffffffff;
	private int highlightColor = 0xffff0000;

	public FriendItem(byte type, int width, int height) {
		this.type = type;
		setSize(width, height);
		setCacheType((byte) 6);
		setFrameA(ResourceCache.getUiBitmap(128));
		selected = false;
		font = UiStyles.FONT_SIZE_18;
	}

	public QuestData getFriend() {
		return friend;
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		// No text is drawn until setFriend has supplied a record, although the frame from
		// super.draw still appears.
		if (inView && shown && this.friend != null) {
			clipToBounds(g);

			int centerY, left, top, width, height;
			left = getScreenX();
			top = getScreenY();
			width = getWidth();
			height = getHeight();
			centerY = top + (height >> 1);

			if (type == 0) {
			}

			/* 绘制名字 */
			if (this.selected == true) {
				textColor = 0xff000000;
				subTextColor = 0xff000000;
			} else if (this.friend.getState() == 3) {
				textColor = 0xffffffff;
				subTextColor = 0xffffffff;
			} else {
				textColor = 0xff00fa18;
				subTextColor = 0xff00fa18;
			}

			font = UiStyles.FONT_SIZE_20;
			GraphicsUtil.drawText(g, font, this.friend.getName(), textColor, left + 30, centerY,
					Graphics.VCENTER | Graphics.LEFT);

			/* 绘制进度 */
			if (this.friend.getLevel() > 0) {
				font = UiStyles.FONT_SIZE_18;
				GraphicsUtil.drawText(g, font, this.friend.getProgress() + "/" + this.friend.getLevel(), subTextColor,
						left + (width >> 1), centerY, Graphics.VCENTER);

			}

			/* 绘制活跃度 */
			font = UiStyles.FONT_SIZE_14;
			// The bonus is progress times max progress, e.g. 2 and 10 print "+20" with the label;
			// a product of zero or less draws nothing.
			int hard = this.friend.getProgress() * this.friend.getMaxProgress();
			if (hard > 0)
				GraphicsUtil.drawText(g, font, "+" + hard + "活跃度", highlightColor, left + (width >> 1) + 60,
						centerY, Graphics.VCENTER | Graphics.LEFT);
		}

	}

	public void setFriend(QuestData quest) {
		this.friend = quest;
		if (quest != null) {
			// Each non-null call creates and adds a new button, and goButton then refers to the
			// newest one; it sits 8 pixels in from the right edge, centered vertically.
			goButton = new TextLabel(getWidth() - 8, getHeight() >> 1, 76,
					ResourceCache.getUiBitmap(103).getHeight());
			goButton.setText("前往");
			goButton.setPlainColor(0xffffffff);
			goButton.setFont(UiStyles.FONT_SIZE_20);
			goButton.setCacheType((byte) 22);
			goButton.setListener(this);
			goButton.setFrameAB(ResourceCache.getUiBitmap(103),
					ResourceCache.getUiBitmap(104));
			goButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
			addChild(goButton);
			// A positive level reached exactly by the progress marks the record done: the label
			// changes and touch is disabled.
			if (this.friend.getLevel() > 0 && this.friend.getProgress() == this.friend.getLevel()) {
				goButton.setText("已完成");
				goButton.setTouchable(false);
			}
			// A non-positive expire time also disables touch, whether or not the record is
			// completed.
			if (this.friend.getExpireTime() <= 0) {
				goButton.setTouchable(false);
			}
			
			/**
			 * 等级不足闪烁提示
			 */
			if(this.friend.getIconIndex() > PlayerData.getInstance().getLevel()) {
				this.goButton.setFlashing(true);
			}
		}
	}

	@Override
	public void onPress(Widget2 event) {
		super.onPress(event);

		// goButton stays null until setFriend has received a non-null record.
		if (this.goButton != null) {
			if (this.goButton.isClicked()) {
				// This repeats the level check from setFriend; a level that is too low shows a
				// message and returns before the handler runs.
				if(this.friend.getIconIndex() > PlayerData.getInstance().getLevel()) {
					MessageBox.show("您的等级不足"+this.friend.getIconIndex()+"级\n无法前往。");
					return;
				}
				if (resultHandler != null) {
					resultHandler.handleResult(this, event, 100);
				}
			}
		}
	}

	/**
	 * This only changes the colors used on the next draw.
	 */
	public void setSelected(boolean select) {
		this.selected = select;
	}

	@Override
	public void release() {
		super.release();
		this.friend = null;
		this.goButton = null;
		this.font = null;
	}

}
