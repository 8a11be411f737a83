/*
 * Draws one row with five columns: title, value, score, extra and a countdown for a timed
 * challenge. setState drives a state machine. State 0 shows one button and dashes for the time.
 * State 1 counts down phase one in red with the button disabled. State 2 counts down phase two
 * with the button enabled and the level scene's buttons locked. State 3 ends the countdown. update
 * recomputes the countdown each frame and moves 1 to 2 to 3 when it reaches zero.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CountdownPanel extends BasePanel {
	private String[] labels;
	private long startMillis;
	private int phaseOneValue;
	private int phaseTwoValue;
	private byte state;
	private int rank;
	private long timestamp;
	private int remainingSeconds;

	public CountdownPanel() {
		super(6);

		this.labels = new String[5];
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setState(byte state) {
		this.state = state;
		switch (this.state) {
		case 0:
			setButtons(5, new String[] { "宣战" }, new int[] { 1 }, new boolean[] { true });
			// -100 marks the phase-one time as unset. draw shows dashes in column 4 until
			// setPhaseOne replaces it.
			this.phaseOneValue = -100;
			break;
		case 3:
		case 1:
			setButtons(5, new String[] { "挑战" }, new int[] { 2 }, new boolean[] { false });
			break;
		case 2:
			setButtons(5, new String[] { "挑战" }, new int[] { 2 }, new boolean[] { true });
			LevelScene levelScene = getLevelScene();
			if (levelScene != null) {
				levelScene.setButtonsLocked(true);
			}
			// Entering state 2 restarts the clock, so phase two counts from now rather than from
			// the start of phase one.
			this.startMillis = System.currentTimeMillis();
		}
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String cupName) {
		this.labels[0] = cupName;
	}

	public void setValue(short a) {
		this.labels[1] = ("" + a);
	}

	public int getRank() {
		return this.rank;
	}

	public void setPhaseOne(int phaseA) {
		this.phaseOneValue = phaseA;
		this.remainingSeconds = this.phaseOneValue;
		// Outside state 0, the countdown restarts from the new value.
		if (this.state != 0) {
			this.startMillis = System.currentTimeMillis();
		}
	}

	public String getTitle() {
		return this.labels[0];
	}

	public void setPhaseTwo(int phaseB) {
		this.phaseTwoValue = phaseB;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = this.host.getScreenX();
		int y = this.host.getScreenY();
		int[] dim = this.host.getColumnLayout().getColumnWidths();
		y += this.host.getHeight() / 2;
		// Text is drawn in -1 (white as an ARGB int), except in state 1, which uses -65536 (opaque
		// red).
		int color = -1;
		if (this.state == 1) {
			color = -65536;
		}
		// Each label is centred in its column and x steps by the column width, so the column
		// layout needs at least five widths.
		for (int i = 0; i < this.labels.length; i++) {
			if ((i == 4) && (this.phaseOneValue == -100)) {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "--:--:--", color, x + dim[i] / 2, y, 3);
			} else {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, this.labels[i], color, x + dim[i] / 2, y, 3);
			}
			x += dim[i];
		}
	}

	public void setScore(int score) {
		this.labels[2] = ("" + score);
	}

	public void setExtra(int cupNumber) {
		this.labels[3] = ("" + cupNumber);
	}

	@Override
	public void update() {
		super.update();
		if ((this.state != 0) && (this.state != 3)) {
			int phaseA = this.phaseOneValue;
			if (this.state == 1) {
				phaseA = this.phaseOneValue;
			} else if (this.state == 2) {
				phaseA = this.phaseTwoValue;
			}
			// Example: phase one of 90 s with 30.4 s elapsed gives 90 - 30 = 60, since whole
			// seconds are truncated.
			this.remainingSeconds = (phaseA - (int) ((System.currentTimeMillis() - this.startMillis) / 1000L));
			// At zero the state advances; moving to state 2 also restarts the clock for phase two.
			if (this.remainingSeconds <= 0) {
				this.remainingSeconds = 0;
				if (this.state == 1) {
					setState((byte) 2);
				} else if (this.state == 2) {
					setState((byte) 3);
				}
			}
			this.labels[4] = ("" + GraphicsUtil.formatTime(this.remainingSeconds));
		}
	}

	@Override
	public String toString() {
		return this.labels[0] + "--" + this.state + "--一阶段" + this.phaseOneValue + "二阶段:" + this.phaseTwoValue;
	}
}
