/*
 * Builds one opponent card from an ItemData3 entry: a titled portrait, a level avatar, and a
 * bottom panel with a strength label and a challenge button, plus icons drawn each frame. The
 * constructor lays out the children once and caches the icon bitmaps; draw then overlays an
 * optional animation on the button, rank figures beside the avatar when the entry is locked, and
 * one star per star count. Presses on the avatar (index 1) or the button (index 2) reach onPress,
 * which hands the card, the event and that index to resultHandler. Most getters and draw read
 * opponent without a null check, so they must not run after release clears it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ChallengeCard extends Widget {
	private ItemData3 opponent;
	private TextLabel portrait;
	private Bitmap background;
	private TextLabel challengeButton;
	private BallSelectPanel avatarButton;
	private Animator animation;
	private Bitmap starIcon;
	private Bitmap vsIcon;
	private Bitmap rankIcon;
	private Bitmap powerIcon;
	public byte state;

	public ChallengeCard(int slot, ItemData3 entry, Bitmap portraitBg,
			Bitmap identityFrame, Bitmap slotBg, Bitmap btnBg, Bitmap avatarBg,
			Bitmap avatarBorder) {
		// Width is a third of the design width, so three cards together span it; the height is
		// fixed at 170.
		setSize(GameActivity.getDesignWidth() / 3, 170);
		// The portrait and the content panel both use this width, 66 pixels narrower than the
		// card.
		int contentWidth = getWidth() - 66;
		opponent = entry;
		portrait = new TextLabel(getWidth() >> 1, 0, contentWidth,
				portraitBg.getHeight());
		portrait.setAnchorFlags(17);
		portrait.setFrameA(portraitBg);
		portrait.setCacheType((byte) 6);
		portrait.setText(entry.getTitle());
		portrait.setFont(UiStyles.FONT_SIZE_23);
		portrait.setTextAlign(3);
		addChild(portrait);
		background = ResourceCache.getUiBitmap(210);
		TextLabel identity = new TextLabel(portrait.getAnchorX(),
				portrait.getAnchorY());
		identity.setAnchorFlags(20);
		identity.setImage(background);
		addChild(identity);
		TextLabel2 slotLabel = new TextLabel2(portrait.getAnchorX() + 16,
				portrait.getAnchorY() + (background.getHeight() >> 1) + 3);
		slotLabel.setAnchorFlags(3);
		// The slot number is shown one-based: slot 0 displays 1.
		slotLabel.setText((slot + 1) + "", UiStyles.FONT_SIZE_12);
		addChild(slotLabel);
		avatarButton = new BallSelectPanel(avatarBg, avatarBorder);
		// Only unlocked entries load their level into the avatar; for locked ones draw puts rank
		// figures over it instead.
		if (!entry.isLocked()) {
			avatarButton.loadLevel(entry.getLevel());
		}
		avatarButton.setPosition(getWidth() / 2, portraitBg.getHeight() + 6);
		avatarButton
				.setAnchorFlags(17);
		// Index 1 marks avatar presses, so the result handler can tell them from the challenge
		// button's index 2.
		avatarButton.setIndex(1);
		avatarButton.setListener(this);
		addChild(avatarButton);
		Panel contentPanel = new Panel(getWidth() >> 1, getHeight(),
				contentWidth, slotBg.getHeight());
		contentPanel.setAnchorFlags(33);
		contentPanel.setFrameA(slotBg);
		contentPanel.setCacheType((byte) 6);
		addChild(contentPanel);
		TextLabel powerText = new TextLabel(5, contentPanel.getHeight() - 5,
				100, btnBg.getHeight());
		powerText.setAnchorFlags(36);
		powerText.setPlainColor(-12020291);
		powerText.setText("实力：" + entry.getText());
		powerText.setFrameA(btnBg);
		powerText.setCacheType((byte) 6);
		contentPanel.addChild(powerText);
		challengeButton = new TextLabel(contentPanel.getWidth() - 5,
				contentPanel.getHeight() - 4, 60, 36);
		challengeButton.setAnchorFlags(40);
		challengeButton.setCacheType((byte) 6);
		challengeButton.setFrameAB(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		// Quality sets the button mode: 0 shows the challenge text but ignores touches, 1 accepts
		// touches, and 2 accepts them with the in-match text. Any other value leaves the button's
		// text and touch state at their defaults.
		state = entry.getQuality();
		if (state == 0) {
			challengeButton.setTouchable(false);
			challengeButton.setText("挑战");
		} else if (state == 1) {
			challengeButton.setTouchable(true);
			challengeButton.setText("挑战");
		} else if (state == 2) {
			challengeButton.setTouchable(true);
			challengeButton.setText("比賽中");
		}
		challengeButton.setListener(this);
		challengeButton.setIndex(2);
		contentPanel.addChild(challengeButton);
		rankIcon = ResourceCache.getUiBitmap(481);
		powerIcon = ResourceCache.getUiBitmap(482);
		vsIcon = ResourceCache.getUiBitmap(483);
		starIcon = ResourceCache.getUiBitmap(674);
	}

	public byte getTier() {
		return opponent.getLevel();
	}

	public TextLabel getChallengeButton() {
		return challengeButton;
	}

	public byte getKind() {
		// Returns 0 once the card is released or when it has no entry.
		return opponent != null ? opponent.getGrade() : 0;
	}

	public boolean isAvailable() {
		// True only when an entry exists and it is locked.
		return opponent != null ? opponent.isLocked() : false;
	}

	public String getName() {
		return opponent != null ? opponent.getTitle() : "";
	}

	public String getStrength() {
		return opponent.getText();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
		// The animation follows the button's current screen position and advances after it is
		// drawn, so each frame shows the state computed on the frame before.
		if (animation != null && challengeButton != null) {
			animation.setPosition(challengeButton.getScreenX(),
					challengeButton.getScreenY());
			animation.draw(canvas, paint);
			animation.update();
		}
		// For locked entries, the slot number, the vs icon and the minimum level are drawn left
		// of, at, and right of the avatar centre, 10 pixels above it.
		if (avatarButton != null && opponent != null && opponent.isLocked()) {
			GraphicsUtil.drawNumber(canvas, paint, rankIcon, opponent.getSlot(),
					avatarButton.getScreenX() + (avatarButton.getWidth() >> 1)
							- 10, avatarButton.getScreenY()
							+ (avatarButton.getHeight() >> 1) - 10, 10, 10);
			GraphicsUtil.drawBitmap(canvas, paint, vsIcon, avatarButton.getScreenX()
					+ (avatarButton.getWidth() >> 1), avatarButton.getScreenY()
					+ (avatarButton.getHeight() >> 1) - 10, 3);
			GraphicsUtil.drawNumber(canvas, paint, powerIcon, opponent.getMinLevel(),
					avatarButton.getScreenX() + (avatarButton.getWidth() >> 1)
							+ 10, avatarButton.getScreenY()
							+ (avatarButton.getHeight() >> 1) - 10, 6, 10);
		}
		// Stars start at 30 - stars*10 from the button's left edge. With 3 stars the first sits at
		// offset 0, and with 1 star at 20. Each later star is one star width further right.
		for (int i = 0; i < opponent.getStar(); i++) {
			GraphicsUtil.drawBitmap(canvas, paint, starIcon, 30 - opponent.getStar() * 10
					+ challengeButton.getScreenX() + starIcon.getWidth() * i,
					challengeButton.getScreenY() - 10, 20);
		}
	}

	public void setAnimator(Animator animator) {
		animation = animator;
	}

	@Override
	public void onPress(Widget2 event) {
		super.onPress(event);
		// The pressed child's index is narrowed to a byte before it is passed on.
		byte btnIndex = (byte) event.getIndex();
		if (resultHandler != null) {
			resultHandler.handleResult(this, event, btnIndex);
		}
	}

	public byte getState() {
		return state;
	}

	@Override
	public void release() {
		super.release();
		opponent = null;
		challengeButton = null;
		avatarButton = null;
		portrait = null;
		background = null;
		if (animation != null) {
			animation = null;
		}
		rankIcon = null;
		powerIcon = null;
		vsIcon = null;
		starIcon = null;
	}

	public int getTeamId() {
		return opponent.getId();
	}

	public int getScore() {
		return opponent.getPrice();
	}
}
