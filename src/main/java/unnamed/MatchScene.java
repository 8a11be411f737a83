/*
 * Full-screen panel showing the player's preliminary schedule: a stats table, the player's
 * portrait at top and five match portraits joined by bracket lines. setMatches takes a list of
 * CountdownTimer entries, one per slot, releasing the previous ones; update ticks them every
 * frame, and onDrawOverlay reads their state to print a countdown or a score with its result. The
 * setters for wins, draws, losses, score, rank and ranking only store values that onDrawBody
 * prints. Clicks on a finished match's button open the map scene, portrait clicks open team info,
 * and the back button notifies the listener and closes the panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class MatchScene extends TipPanel {

	private byte wins;
	private byte draws;
	private byte losses;
	private byte rank;
	private int ranking;
	private short score;

	private HeroPortrait[] matchSlots;
	private TextLabel[] slotButtons;

	private ArrayList matches;
	private TextLabel backButton;
	private Bitmap background = ResourceCache.getUiBitmap(492);
	private HeroPortrait startButton;

	public MatchScene() {
		super(0, 0, GameActivity.getDesignWidth(),
				GameActivity.getDesignHeight());

		Bitmap bitmap = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 30);

		Bitmap[] bitmap2 = new Bitmap[3];
		bitmap2[0] = bitmap;
		bitmap2[2] = ResourceCache.getUiBitmap(96);
		setFrames(bitmap2);
		setVisible(false);

		// Placed 2 px inside the right edge, at half the title bitmap's height.
		backButton = new TextLabel(getWidth() - 2, bitmap.getHeight() >> 1);
		backButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		backButton.setAnchorFlags(10);
		backButton.setIndex(1);
		addChild(backButton);
		setTitle("我的预赛赛程");
		startButton = new HeroPortrait();
		startButton.setPosition(getWidth() >> 1, 105);
		startButton.setAnchorFlags(17);
		startButton.setHero(PlayerData.getInstance());
		addChild(startButton);
		matchSlots = new HeroPortrait[5];
		// Five slots of width 133 plus four 25 px gaps span 765 px; the shift binds after the
		// subtraction, so startX is (width − 765) / 2, e.g. 17 for a width of 800.
		int matchSlotWidth = matchSlots.length * 133;
		int spacing = (matchSlots.length - 1) * 25;
		matchSlotWidth += spacing;
		int startX = getWidth() - matchSlotWidth >> 1;

		for (int i = 0; i < matchSlots.length; i++) {
			matchSlots[i] = new HeroPortrait();
			// Each slot steps 158 px (133 + 25), so with startX 17 the slots sit at 17, 175, 333,
			// 491 and 649.
			matchSlots[i].setPosition(i * (133 + 25) + startX, 315);
			addChild(matchSlots[i]);
		}

		// One button per slot, 10 px right of the slot's right edge and 20 px above its top; it
		// stays untouchable until setMatches finds that slot's match finished.
		slotButtons = new TextLabel[matchSlots.length];
		for (int i = 0; i < slotButtons.length; i++) {
			slotButtons[i] = new TextLabel(matchSlots[i].getScreenX()
					+ matchSlots[i].getWidth() + 10,
					matchSlots[i].getScreenY() - 20);

			slotButtons[i].setImage(ResourceCache.getUiBitmap(550));
			slotButtons[i].setAnchorFlags(40);
			slotButtons[i].setTouchable(false);
			addChild(slotButtons[i]);
		}
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		super.draw(canvas, paint);
	}

	public void setMatches(ArrayList matches2) {
		int i;
		// The previous timers are released before the new list is adopted.
		if (matches != null) {
			for (i = 0; i < matches.size(); i++) {
				if (matches.get(i) != null) {
					((CountdownTimer) matches.get(i)).release();
				}
			}

			matches.clear();
			matches = null;
		}

		matches = matches2;
		if (matches2 != null) {
			for (i = 0; i < matches.size(); i++) {
				// Entries beyond the five slots are ignored, and null entries leave their slot's
				// portrait and button as they were.
				if ((matches.get(i) != null) && (i < matchSlots.length)) {
					matchSlots[i].setHero(((CountdownTimer) matches.get(i))
							.getCallback());

					slotButtons[i]
							.setTouchable(((CountdownTimer) matches.get(i))
									.isFinished());
				}
			}
		}
	}

	public void setScore(final short score) {
		this.score = score;
	}

	@Override
	protected void onDrawBody(final Canvas canvas, final Paint paint) {
		GraphicsUtil.fillRect(canvas, paint, -16512172, getScreenX(),
				getScreenY(), getWidth(), getHeight());

		GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0,
				background.getWidth(), background.getHeight(), 0,
				getWidth() >> 1, 38, 24);
		GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0,
				background.getWidth(), background.getHeight(), 2,
				getWidth() >> 1, 38, 20);
		GraphicsUtil.fillRect(canvas, paint, 1879048192, 0, 0, getWidth(),
				getHeight());

		// Stats table: 275×75 at offset (8, 42) from the panel origin, three 25 px rows, with the
		// middle row filled in a second colour.
		int left = getScreenX();
		int top = getScreenY();
		left += 8;
		top += 42;
		GraphicsUtil.fillRect(canvas, paint, -14671840, left, top, 275, 75);
		GraphicsUtil.fillRect(canvas, paint, -13224394, left, top + 25, 275,
				25);

		int i;
		// Four horizontal lines at offsets 0, 25, 50 and 75 bound the three rows.
		for (i = 0; i < 4; i++) {
			GraphicsUtil.drawLine(canvas, paint, -10855846, left, top + i * 25,
					left + 275, top + i * 25, 2);
		}

		// Column separators, each offset from the previous one
		int columnX = left;
		// The offsets add up, so the lines fall at left, left + 100 and left + 275, the last being
		// the table's right edge.
		for (i = 0; i < 3; i++) {
			if (i == 1) {
				columnX += 100;
			} else if (i == 2) {
				columnX += 175;
			}

			GraphicsUtil.drawLine(canvas, paint, -10855846, columnX, top,
					columnX, top + 75, 2);
		}

		String[] texts = { "胜利:", "平局:", "失败:" };

		// Row labels start at left + 5 with their values at left + 50; the second label column
		// starts at left + 127 and its values are drawn at left + 216.
		for (i = 0; i < texts.length; i++) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, texts[i],
					-16729345, left + 5, top + i * 25 + 12, 6);
		}

		texts = new String[] { wins + "分/场", draws + "分/场", losses + "分/场" };

		for (i = 0; i < texts.length; i++) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, texts[i], -1,
					left + 50, top + i * 25 + 12, 6);
		}

		texts = new String[] { "当前积分:", "当前排名:", "赛况:" };

		for (i = 0; i < texts.length; i++) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, texts[i],
					-16729345, left + 127, top + i * 25 + 12, 6);
		}

		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "" + score, -1,
				left + 216, top + 0 + 12, 3);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "" + ranking, -1,
				left + 216, top + 25 + 12, 3);

		// Rank 1 prints the not-advanced status in one colour; any other value prints the advanced
		// status in another.
		if (rank == 1) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "未晋级",
					-65536, left + 216, top + 50 + 12, 3);

		} else {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "晋级", -256,
					left + 216, top + 50 + 12, 3);
		}

		int y = startButton.getScreenY() + 97;
		GraphicsUtil.drawLine(canvas, paint, -213760,
				matchSlots[0].getScreenX() + (matchSlots[0].getWidth() / 2), y,
				matchSlots[(matchSlots.length - 1)].getScreenX()
						+ matchSlots[0].getWidth() / 2, y, 3);

		// Each slot gets a drop from the bracket line to 55 px above the slot, then a second piece
		// from the bottom of the 38 px status box drawn in onDrawOverlay down to the slot, leaving
		// that box's height clear.
		for (i = 0; i < matchSlots.length; i++) {
			int x = matchSlots[i].getScreenX() + matchSlots[i].getWidth() / 2;
			int slotTop = matchSlots[i].getScreenY() - 55;
			GraphicsUtil.drawLine(canvas, paint, -213760, x, y, x, slotTop, 3);
			GraphicsUtil.drawLine(canvas, paint, -213760, x, slotTop + 38, x,
					matchSlots[i].getScreenY(), 3);
		}
	}

	@Override
	public void update() {
		super.update();
		int i;
		// Each non-null timer advances once per update call; onDrawOverlay then shows its current
		// state.
		if (matches != null) {
			for (i = 0; i < matches.size(); i++) {
				if (matches.get(i) != null) {
					((CountdownTimer) matches.get(i)).tick();
				}
			}
		}

		if (!backButton.isClicked()) {
			// Slot buttons are only checked when back was not clicked; the first clicked one with
			// a match opens the map scene with that timer's elapsed value and ends this update.
			for (i = 0; i < slotButtons.length; i++) {
				if (slotButtons[i].isClicked() && (matches != null)
						&& (i < matches.size()) && (matches.get(i) != null)) {
					BallMapScene
							.openFor(
									((CountdownTimer) matches.get(i))
											.getElapsed(), false, (byte) -1);
					return;
				}
			}
		} else {
			// Nothing returns after the dismissal below, so the portrait checks that follow still
			// run in this frame.
			ConnectionManager.getInstance().sendMessageWithData((byte) 25,
					(byte) 1, (byte) 2);
			// The back button is index 1; the listener then lets the league screen forget
			// this closed schedule.
			if (listener != null) {
				listener.onResult(this, 1);
			}
			dismiss();
		}

		if ((matchSlots != null) && (matches != null)) {
			// Only slots that have a list entry react; the first clicked portrait opens its
			// player's team info.
			for (i = 0; (i < matches.size()) && (i < matchSlots.length); i++) {
				if ((matchSlots[i] != null) && (matchSlots[i].isClicked())) {
					TeamInfoDialog.show(matchSlots[i].getPlayer(), (byte) 1);
					return;
				}
			}
		}

		if ((startButton != null) && (startButton.isClicked())) {
			TeamInfoDialog.show(startButton.getPlayer(), (byte) 1);
			return;
		}
	}

	public void setWins(byte wins) {
		this.wins = wins;
	}

	public void setLosses(byte losses) {
		this.losses = losses;
	}

	@Override
	protected void onDrawOverlay(final Canvas canvas, final Paint paint) {
		// Every slot gets a 98×38 rounded box 55 px above it and 4 px right of its left edge; text
		// is anchored at the box centre (x + 49, y + 19).
		for (int i = 0; i < matchSlots.length; i++) {
			int x = matchSlots[i].getScreenX() + 4;
			int y = matchSlots[i].getScreenY() - 55;
			GraphicsUtil.fillRoundRect(canvas, paint, 1879048192, x, y, 98, 38,
					3, 3);

			if ((matches != null) && (i < matches.size())
					&& (matches.get(i) != null)) {
				byte state = ((CountdownTimer) matches.get(i)).getState();

				// State 1 shows a label and the remaining time, drawn at the same point with
				// different anchor flags.
				if (state == 1) {
					GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "距开战",
							-4096, x + 49, y + 19, 33);
					GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
							GraphicsUtil.formatTime(((CountdownTimer) matches
									.get(i)).getRemaining()), -4096, x + 49,
							y + 19, 17);
				} else {
					int color = 0;
					String message = null;

					// States 2, 3 and 4 pick the win, loss and draw text and colour, printed after
					// the two codes as first:second.
					if (state == 2) {
						color = -16721121;
						message = "胜利";
					} else if (state == 3) {
						color = -65536;
						message = "失败";
					} else if (state == 4) {
						color = -1;
						message = "平局";
					}

					GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
							((CountdownTimer) matches.get(i)).getFirstCode()
									+ ":"
									+ ((CountdownTimer) matches.get(i))
											.getSecondCode() + " " + message,
							color, x + 49, y + 19, 3);
				}
			}
		}
	}

	public void setDraws(byte draws) {
		this.draws = draws;
	}

	@Override
	public void release() {
		// After release the slot arrays are null, so draw and update must not be called again.
		super.release();
		backButton = null;
		background = null;
		startButton = null;
		int i;
		if (matchSlots != null) {
			for (i = 0; i < matchSlots.length; i++) {
				matchSlots[i] = null;
			}
			matchSlots = null;
		}

		if (slotButtons != null) {
			for (i = 0; i < slotButtons.length; i++) {
				slotButtons[i] = null;
			}
			slotButtons = null;
		}

		if (matches != null) {
			for (i = 0; i < matches.size(); i++) {
				if (matches.get(i) != null) {
					((CountdownTimer) matches.get(i)).release();
				}
			}

			matches.clear();
			matches = null;
		}
	}
}
