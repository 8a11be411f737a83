/*
 * Renders one list card for a Skill: an avatar icon with name and level text, and in mode 1 also a
 * learn button, an unlock-level line and a position line. The constructor builds children from the
 * mode byte, setApprentice supplies the Skill and its icon, and draw paints text only once a Skill
 * is set. Presses on the learn button or the avatar go to the inherited resultHandler with codes
 * 100 and 101.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ApprenticeCard extends Widget {
	private Skill apprentice;
	private TextLabel avatar;
	private TextLabel learnButton;
	private byte mode;
	private boolean highlighted;
	private int nameColor;
	private int levelColor;

	/**
	 * Only mode 1 adds interactive children. Any other mode leaves the avatar invisible and
	 * creates no learn button, so learnButton stays null.
	 */
	public ApprenticeCard(byte mode, int width, int height) {
		nameColor = Color.BLACK;
		levelColor = 0xfffff002;
		highlighted = false;

		// Setup card appearance
		this.setWidth(width);
		this.setHeight(height);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));

		// Avatar icon
		avatar = new TextLabel(10, getHeight() >> 1);
		avatar.setVisible(false);
		avatar.setImage(ResourceCache.getUiBitmap(34));
		avatar.setAnchorFlags(6);
        addChild(avatar);

		// Add action buttons based on mode
		this.mode = mode;
		switch (this.mode) {
		case 1: {
			// Learn button
			Bitmap normalImage = ResourceCache.getUiBitmap(103);
			Bitmap pressedImage = ResourceCache.getUiBitmap(104);

			learnButton = new TextLabel(width - 5, height >> 1, 70,
					normalImage.getHeight());
			learnButton.setCacheType((byte) 22);
			learnButton.setImages(normalImage, pressedImage);
			learnButton.setText("学习");
			learnButton.setFont(UiStyles.FONT_SIZE_20);
			learnButton.setPlainColor(Color.WHITE);
			learnButton.setListener(this);
			learnButton.setAnchorFlags(10);
			addChild(learnButton);

			// In mode 1 the avatar is shown and registered as a press source, so onPress can
			// report detail requests with code 101.
			avatar.setVisible(true);
			avatar.setListener(this);
		}
			break;
		}

		highlighted = false;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		// The base draw runs first. Text is skipped while the card is out of view, hidden or has
		// no Skill, so a draw before setApprentice paints only the base.
		if (!inView || !shown || apprentice == null) {
			return;
		}

		// Draw card background
		clipToBounds(canvas);

		// Calculate text position
		int textX = avatar.getScreenX() + avatar.getWidth();
		// Text starts at the avatar's right edge. That edge is also measured in mode 0, where the
		// avatar is invisible but still laid out.
		int textY = getScreenY();
		int textH = getHeight();
		TextStyle2 font = UiStyles.FONT_SIZE_16F;

		byte widgetMode = mode;

		switch (widgetMode) {
		case 0:
			// Colors are recomputed from highlighted on every draw, so the constructor's initial
			// levelColor is replaced on the first draw in modes 0 and 1.
			if (highlighted) {
				nameColor = 0xff000000;
				levelColor = 0xff000000;
			} else {
				nameColor = 0xff37c7ff;
				levelColor = 0xff37c7ff;
			}

			GraphicsUtil.drawText(canvas, font, apprentice.getName(),
					nameColor, textX + 5, textY + (textH >> 1),
					6);
			GraphicsUtil.drawText(canvas, font, "Lv."
					+ (int) apprentice.getLevel(), levelColor, textX + 110, textY
					+ (textH >> 1), 6);
			break;
		case 1: {
			if (highlighted) {
				nameColor = 0xff000000;
				levelColor = 0xff000000;
			} else {
				nameColor = 0xff37c7ff;
				levelColor = 0xff37c7ff;
			}

			int infoX = textX + 10;
			int infoY = avatar.getScreenY();

			GraphicsUtil.drawText(canvas, font, apprentice.getName(),
					nameColor, infoX, infoY, 20);
			GraphicsUtil.drawText(canvas, font, "Lv."
					+ (int) apprentice.getLevel(), levelColor, textX + 145, infoY,
					20);
			GraphicsUtil.drawText(canvas, font, "经理"
					+ (int) apprentice.getRequiredLevel() + "级后解锁", levelColor,
					textX + 10, textY + (textH >> 1),
					6);

			int posY = avatar.getScreenY() + avatar.getHeight();

			GraphicsUtil.drawText(canvas, font, "位置："
					+ apprentice.getRecommendedPosition(), levelColor, textX + 10,
					posY, 36);
		}
			break;
		}
	}

	/**
	 * A null skill clears the card's data but leaves the avatar's last bitmap in place.
	 */
	public void setApprentice(Skill skill) {
		this.apprentice = skill;

		if (skill != null && avatar != null) {
			avatar.setBitmap(apprentice.getIcon());
			avatar.setBitmapAlign(3);
		}
	}

	@Override
	public void onPress(Widget2 clickedWidget) {
		super.onPress(clickedWidget);

		if (clickedWidget == learnButton) {
			// Learn apprentice skill
			if (resultHandler != null) {
				resultHandler.handleResult(this, clickedWidget, 100);
			}
		} else if (clickedWidget == avatar) {
			// Show apprentice details
			if (resultHandler != null) {
				resultHandler.handleResult(this, clickedWidget, 101);
			}
		}
	}

	public Skill getApprentice() {
		return apprentice;
	}

	@Override
	public void release() {
		super.release();
		apprentice = null;
		avatar = null;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
