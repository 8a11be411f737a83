/*
 * Shows a centred dialog about one GameItem. It has two stacked panels holding the item's icons,
 * text lines chosen by mode, arrow and number graphics when the item's skill is hidden, an
 * optional badge, and close, replay and profile buttons. The constructor builds the child widgets;
 * create switches to score mode, sets the title and shows the dialog. Each frame, draw paints text
 * over the children and update polls the buttons. release recycles the GameItem, so the dialog
 * takes over the item it is given.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MatchInfoDialog extends TipPanel {
	/**
	 * Any mode other than these two draws no text lines in either panel.
	 */
	private static final byte MATCH_INFO = 0;
	private static final byte SCORE_INFO = 1;
	private Bitmap headerImage;
	private TextLabel closeButton;
	private Panel leftPanel;
	private TextLabel leftProfileButton;
	private Panel rightPanel;
	private TextLabel rightProfileButton;
	private Bitmap arrowLeft;
	private Bitmap arrowRight;
	private TextLabel replayButton;
	/**
	 * A dialog built directly starts in match mode; create switches it to score mode.
	 */
	private byte mode;
	private GameItem player;
	private Bitmap badgeImage;

	public MatchInfoDialog(GameItem player) {
		// Centred on half the design width and height, with a fixed size of 465 by 350.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 465, 350);
		this.player = player;
		this.mode = 0;
		this.setAnchorFlags(3);
		this.setVisible(false);
		this.headerImage = ResourceCache.getUiBitmap(59);
		this.setCacheType((byte) 41);
		this.setFrames(new Bitmap[] { this.headerImage, null, ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });
		this.setCacheOffsets(4, 4);
		this.setCacheParamA(2);
		// The close button sits 2 px inside the right edge, vertically centred on the header
		// image.
		this.closeButton = new TextLabel(this.getWidth() - 2, this.headerImage.getHeight() >> 1);
		this.closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		this.closeButton.setAnchorFlags(10);
		this.addChild(this.closeButton);
		Bitmap bgImg = ResourceCache.getUiBitmap(32);
		Bitmap profileImg = ResourceCache.getUiBitmap(31);
		// The left panel starts 15 px below the header. The right panel starts 15 px below the
		// left panel's bottom edge. Both are 110 px high and 5 px narrower than the dialog.
		this.leftPanel = new Panel(this.getWidth() >> 1, this.headerImage.getHeight() + 15, this.getWidth() - 5, 110);
		this.leftPanel.setAnchorFlags(17);
		this.leftPanel.setCacheType((byte) 26);
		this.leftPanel.setFrameA(ResourceCache.getUiBitmap(95));
		this.leftPanel.setTints(new int[] { -16709311, -16756321 });
		this.leftPanel.setVisible(false);
		this.addChild(this.leftPanel);

		leftProfileButton = new TextLabel(15, this.leftPanel.getHeight() >> 1);
		leftProfileButton.setAnchorFlags(6);
		leftProfileButton.setImages(bgImg, profileImg);
		// The icon is scaled 5 px smaller than its background on each axis so the frame stays
		// visible around it.
		leftProfileButton.setBitmap(GraphicsUtil.scaleBitmap(player.getIcon(), bgImg.getWidth() - 5, bgImg.getHeight() - 5));
		leftPanel.addChild(leftProfileButton);

		this.rightPanel = new Panel(this.getWidth() >> 1, this.leftPanel.getBottomEdge() + 15, this.getWidth() - 5, 110);
		this.rightPanel.setAnchorFlags(17);
		this.rightPanel.setCacheType((byte) 26);
		this.rightPanel.setFrameA(ResourceCache.getUiBitmap(95));
		this.rightPanel.setTints(new int[] { -16709311, -16756321 });
		this.rightPanel.setVisible(false);
		this.addChild(this.rightPanel);
		// The y uses the left panel's height, which equals the right panel's 110, so both icons
		// sit at the same relative height.
		this.rightProfileButton = new TextLabel(this.rightPanel.getWidth() - 15, this.leftPanel.getHeight() >> 1);
		this.rightProfileButton.setAnchorFlags(10);
		this.rightProfileButton.setImages(bgImg, profileImg);
		// The right icon is set only for a visible item, matching draw, which adds right-hand text
		// only in that case.
		if (player.isVisible()) {
			this.rightProfileButton.setBitmap(GraphicsUtil.scaleBitmap(player.getIconSelected(),
					(bgImg.getWidth() - 5), (bgImg.getHeight() - 5)));
		}
		this.rightPanel.addChild(this.rightProfileButton);
		this.replayButton = new TextLabel(this.getWidth() >> 1, this.getHeight() - 10);
		this.replayButton.setAnchorFlags(33);
		this.replayButton.setText("\u89c2\u770b\u5f55\u50cf");
		this.replayButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		// The same hidden-skill flag that shows this button also makes draw paint the arrows and
		// numbers.
		this.replayButton.setShown(player.getSkill().isHidden());
		this.addChild(this.replayButton);
		this.arrowLeft = ResourceCache.getUiBitmap(232);
		this.arrowRight = ResourceCache.getUiBitmap(231);

		if (player.isEnabled()) {
			// The badge is loaded only when the item is enabled; draw checks both conditions
			// before painting it.
			this.badgeImage = ResourceCache.getUiBitmap(772);
		}
	}

	public static MatchInfoDialog create(GameItem player) {
		MatchInfoDialog dialog = new MatchInfoDialog(player);
		dialog.setMode((byte) 1);
		dialog.setTitle("\u6bd4\u8d5b\u4fe1\u606f");
		dialog.show();
		return dialog;
	}

	public int getHeaderHeight() {
		int header = this.headerImage.getHeight();
		return header;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int ox = this.getScreenX();
		int oy = this.getScreenY();
		int w = this.getWidth();
		int h = this.getHeight();
		boolean showMatch = player.getSkill().isHidden();
		int lp_x = this.leftPanel.getScreenX();
		int lp_y = this.leftPanel.getScreenY();
		if (showMatch) {
			// Since + binds tighter than >>, the y is oy + ((screenY + height) >> 1); with screenY
			// 100 and height 110, that is oy + 105.
			GraphicsUtil.drawBitmap(canvas, paint, this.arrowLeft, this.getWidth() + ox - 100, oy + (this.leftPanel.getScreenY() + this.leftPanel.getHeight() >> 1), 10);
			GraphicsUtil.drawNumber(canvas, paint, arrowRight, player.getKind(), this.getWidth() + ox - 50, oy + (this.leftPanel.getScreenY() + this.leftPanel.getHeight() >> 1), 10);
		}
		// Left text starts 110 px right of the left panel's edge and 10 px below its top.
		int leftXStart = (lp_x + 110);
		int leftYStart = (lp_y + 10);
		TextStyle2 font = UiStyles.FONT_SIZE_19;
		if (mode == MATCH_INFO) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, player.getTitle(), -1, leftXStart, leftYStart, 20);
			// Each step uses the size-19 line height, even after the size-22 title line.
			leftYStart += font.getLineHeight();
			GraphicsUtil.drawText(canvas, font, "\u7b49\u7ea7\uff1a" + (int) player.getLevel(), -1, leftXStart, leftYStart, 20);
			leftYStart += font.getLineHeight();
			GraphicsUtil.drawText(canvas, font, "\u5b9e\u529b\uff1a" + player.getQuantity(), -1, leftXStart, leftYStart, 20);
		} else if (mode == SCORE_INFO) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, player.getTitle(), -1, leftXStart, leftYStart, 20);
			leftYStart += font.getLineHeight();
			GraphicsUtil.drawText(canvas, font, "\u5b9e\u529b\uff1a" + player.getQuantity(), -1, leftXStart, leftYStart, 20);
			leftYStart += font.getLineHeight();
			GraphicsUtil.drawText(canvas, font, "\u9635\u578b\uff1a" + player.getSlot(), -1, leftXStart, leftYStart, 20);
		}

		if (player.isVisible()) {
			int rp_x_start = rightPanel.getScreenX();
			int rp_y_start = rightPanel.getScreenY();
			// Right text starts at the right panel's horizontal midpoint; score mode moves it 50
			// px further left.
			int rightXStart = (rp_x_start + (this.rightPanel.getWidth() >> 1));
			int rightYStart = (rp_y_start + 10);
			if (showMatch) {
				// Unlike the left side, this y is oy + anchorY + height / 2; with anchorY 160 and
				// height 110, that is oy + 215.
				GraphicsUtil.drawBitmap(canvas, paint, this.arrowLeft, ox + 50, oy + (this.rightPanel.getAnchorY() + (this.rightPanel.getHeight() >> 1)), 6);
				GraphicsUtil.drawNumber(canvas, paint, this.arrowRight, player.getPrice(), ox + 100, oy + (this.rightPanel.getAnchorY() + (this.rightPanel.getHeight() >> 1)), 6);
			}
			if (mode == MATCH_INFO) {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, player.getDescription(), -1, rightXStart, rightYStart, 20);
				rightYStart += font.getLineHeight();
				GraphicsUtil.drawText(canvas, font, "\u7b49\u7ea7\uff1a" + (int) player.getStars(), -1, rightXStart, rightYStart, 20);
				rightYStart += font.getLineHeight();
				GraphicsUtil.drawText(canvas, font, "\u5b9e\u529b\uff1a" + player.getLimit(), -1, rightXStart, rightYStart, 20);
			} else if (mode == SCORE_INFO) {
				rightXStart -= 50;
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, player.getDescription(), -1, rightXStart, rightYStart, 20);
				rightYStart += font.getLineHeight();
				GraphicsUtil.drawText(canvas, font, "\u5b9e\u529b\uff1a" + player.getLimit(), -1, rightXStart, rightYStart, 20);
				rightYStart += font.getLineHeight();
				GraphicsUtil.drawText(canvas, font, "\u9635\u578b\uff1a" + player.getNote(), -1, rightXStart, rightYStart, 20);
			}
		}
		if (player.isEnabled() && badgeImage != null) {
			// This evaluates to ((h - header) >> 1) + 10; with h 350 and a 50 px header, that is
			// oy + 160.
			GraphicsUtil.drawBitmap(canvas, paint, this.badgeImage, ox + (w >> 1), oy + ((h - this.getHeaderHeight() >> 1) + 10),
					3);
		}
	}

	@Override
	public void update() {
		super.update();
		// The else-if chain handles at most one button per update. Close reports result 1 to any
		// listener before dismissing.
		if (this.closeButton.isClicked()) {
			if (this.listener != null) {
				this.listener.onResult(this, 1);
			}
			this.dismiss();
		} else if (this.replayButton.isClicked()) { // 回放功能
			BallMapScene.openFor(player.getExpireTime(), false, (byte) -1);
			this.dismiss();
		} else if (leftProfileButton != null && leftProfileButton.isClicked()) {
			if (!player.isLocked()) {
				TeamInfoDialog.openPlayerInfo(player.getId(), (byte) 1);
			}

		} else if (rightProfileButton != null && rightProfileButton.isClicked()) {
			if (!player.isSelected()) {

				TeamInfoDialog.openPlayerInfo(player.getPrice(), (byte) 1);
			}
		}
	}

	@Override
	public void release() {
		super.release();
		headerImage = null;
		closeButton = null;
		leftPanel = null;
		leftProfileButton = null;
		rightPanel = null;
		rightProfileButton = null;
		arrowLeft = null;
		arrowRight = null;
		replayButton = null;
		// Recycling happens here, so the caller must not use the GameItem after the dialog is
		// released.
		if (player != null) {
			player.recycle();
			player = null;
		}
		badgeImage = null;
	}
}
