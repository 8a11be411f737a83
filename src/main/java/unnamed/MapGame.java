package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays a battle report back in BallMapScene (scene 16). The report's action slices
 * (MatchAction) are shown one after another, each for its time (the live-text delay of its
 * action, scaled by the playback speed): the score and the match clock follow the slice, a line
 * of commentary goes to the scene's message panel, the skill animations of the slice run in a
 * RoundTransition, and the pitch shows both teams and the ball at the player holding it. The
 * slice with special flag 2 opens the second half, where the teams change ends; half time and
 * the final whistle show a MatchStatsWindow with the score of that moment, the match waiting
 * while the first one is open.
 * <p>
 * The live texts come from data/livetext.rui, LiveTextRecord records back to back, filed by
 * action id.
 */
public class MapGame {
	/** Set from the settings: no skill banners over the pitch. */
	public static boolean hideHints;

	private static final int SLICE_MILLIS = 2000;
	/** Formation places of positions 1 to 11 in thousandths of the half pitch (depth) and width. */
	private static final int[][] PLACES = {
		{60, 500}, {250, 150}, {250, 380}, {250, 620}, {250, 850},
		{550, 150}, {550, 380}, {550, 620}, {550, 850}, {850, 350}, {850, 650}
	};

	/** The pitch of the playback. */
	final Pitch gameView = new Pitch();

	private BattleReport report;
	private HashMap skillMap = new HashMap();
	private RoundTransition transition;
	private MatchStatsWindow statsWindow;
	private int index;
	private long sliceStart;
	private int speed = 1;
	private boolean running;
	private boolean finished;
	private boolean highlighted;
	private int viewCount;

	public MapGame(BattleReport report) {
		this.report = report;
		loadLiveTexts();
	}

	private void loadLiveTexts() {
		InputStream in = GraphicsUtil.openStream("data/livetext.rui");
		if (in == null) {
			return;
		}
		DataInputStream dis = new DataInputStream(in);
		try {
			while (dis.available() > 0) {
				LiveTextRecord record = new LiveTextRecord(dis);
				skillMap.put(Byte.valueOf(record.getActionId()), record);
			}
		} catch (IOException e) {
			DebugLog.log("直播文字读取失败:" + e.toString());
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				DebugLog.log("直播文字关闭失败");
			}
		}
	}

	public BattleReport getBattleReport() {
		return report;
	}

	/**
	 * The live texts by action id (Byte); BattlePacketCodec times the slices with their delays.
	 */
	public HashMap getSkillMap() {
		return skillMap;
	}

	/**
	 * The slice on show.
	 */
	public MatchAction getMatchAction() {
		MatchAction[] slices = report.getSlices();
		if (slices == null || slices.length == 0) {
			return null;
		}
		return slices[Math.min(index, slices.length - 1)];
	}

	public int getHomeScore() {
		MatchAction slice = getMatchAction();
		return slice == null ? 0 : slice.getScoreA();
	}

	public int getAwayScore() {
		MatchAction slice = getMatchAction();
		return slice == null ? 0 : slice.getScoreB();
	}

	/**
	 * How often the playback has run to its end.
	 */
	public int getViewCount() {
		return viewCount;
	}

	/**
	 * Puts the playback back before its first slice, before a new report is filled in.
	 */
	public void reset() {
		index = 0;
		running = false;
		finished = false;
		if (transition != null) {
			transition.release();
			transition = null;
		}
		gameView.refresh();
	}

	/**
	 * Fills in the half and the match clock of every slice: the slice with special flag 2 starts
	 * the second half, and each half's slices share its 45 minutes evenly.
	 */
	public void prepare() {
		MatchAction[] slices = report.getSlices();
		if (slices == null) {
			return;
		}
		int secondHalf = slices.length;
		for (int i = 0; i < slices.length; i++) {
			if (slices[i].getSpecialFlag() == 2) {
				secondHalf = i;
				break;
			}
		}
		for (int i = 0; i < slices.length; i++) {
			boolean first = i < secondHalf;
			int count = first ? secondHalf : slices.length - secondHalf;
			int place = first ? i : i - secondHalf;
			slices[i].setHalfInfo(first, count == 0 ? 0 : place * 2700 / count);
		}
		transition = new RoundTransition();
		gameView.setActive(true);
	}

	/**
	 * Starts the playback at its first slice.
	 */
	public void start() {
		index = 0;
		finished = false;
		running = report.getSlices() != null && report.getSlices().length > 0;
		if (running) {
			enterSlice();
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * @param speed how many times faster than the live texts' delays the slices pass (1 or more)
	 */
	public void setSpeed(int speed) {
		this.speed = Math.max(1, speed);
	}

	/**
	 * While the scene is covered (highlighted) the match waits.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Stops the playback after a drawing or update failure; the scene stays usable.
	 */
	public void handleError() {
		running = false;
		gameView.setActive(false);
	}

	public void update() {
		if (transition != null) {
			transition.update();
		}
		if (statsWindow != null && statsWindow.isVisible()) {
			sliceStart = System.currentTimeMillis();
			return;
		}
		if (!running || highlighted || !gameView.active) {
			return;
		}
		MatchAction slice = getMatchAction();
		int millis = slice.getTime() > 0 ? slice.getTime() : SLICE_MILLIS;
		if (System.currentTimeMillis() - sliceStart < millis / speed) {
			return;
		}
		MatchAction[] slices = report.getSlices();
		if (index + 1 >= slices.length) {
			running = false;
			finished = true;
			viewCount++;
			showStats(false);
			return;
		}
		index++;
		if (slices[index].getSpecialFlag() == 2) {
			showStats(true);
		}
		enterSlice();
	}

	private void showStats(boolean half) {
		BallMapScene scene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
		// half time: the first half's last slice, the one before the slice that opens the second
		MatchAction slice = half ? report.getSlices()[index - 1] : getMatchAction();
		report.setScores(slice.getScoreA(), slice.getScoreB());
		statsWindow = new MatchStatsWindow(scene, half);
		if (!half) {
			statsWindow.setListener(new ClickListener2(this));
		}
		statsWindow.show();
	}

	private void enterSlice() {
		sliceStart = System.currentTimeMillis();
		MatchAction slice = getMatchAction();
		if (!hideHints && transition != null && slice.getAnimationIds() != null) {
			transition.start(slice);
		}
		BallMapScene scene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
		HashMap colors = new HashMap();
		scene.showMessage(commentary(slice, colors), colors);
	}

	/**
	 * The commentary line of the slice: the live text of its action with its tags filled in, or
	 * the attacker and the action's name; names get their team's colour.
	 */
	private String commentary(MatchAction slice, HashMap colors) {
		byte side = slice.getBallSide();
		byte other = (byte) (side == 1 ? 2 : 1);
		String attacker = playerName(side, slice.getAttackerId());
		String text;
		LiveTextRecord record = (LiveTextRecord) skillMap.get(Byte.valueOf(slice.getAction()));
		if (record != null && record.getText() != null) {
			String[] values = {attacker, playerName(side, slice.getTargetId()),
				playerName(other, slice.getMainDefenderId()), slice.getDefenseSkill(),
				slice.getAttackSkill(), playerName(side, slice.getNextActorId()),
				side == 1 ? report.getTeamAName() : report.getTeamBName()};
			text = record.getText();
			for (int i = 0; i < LiveTextRecord.TYPE_TAGS.length; i++) {
				text = text.replace(LiveTextRecord.TYPE_TAGS[i], values[i] == null ? "" : values[i]);
			}
		} else {
			text = slice.getZoneText() + " \r" + attacker + "\r " + slice.getActionText();
			colors.put(Integer.valueOf(1), Integer.valueOf(MatchAction.getSideColor(side)));
		}
		if (slice.isGoal()) {
			text = text + " " + report.getTeamNameA(true) + " " + slice.getScoreA() + ":"
					+ slice.getScoreB() + " " + report.getTeamNameB(true);
		}
		return text;
	}

	private String playerName(byte side, byte position) {
		ArrayList team = side == 1 ? report.getEventsA() : report.getEventsB();
		if (team == null || position < 1 || position > team.size()) {
			return "";
		}
		return ((BallHero) team.get(position - 1)).getTitle();
	}

	/**
	 * Draws the pitch with both teams and the ball.
	 */
	public void drawBackground(Canvas canvas, Paint paint) {
		gameView.draw(canvas, paint, getMatchAction());
	}

	/**
	 * Draws the skill banner of the slice over the scene.
	 */
	public void drawOverlay(Canvas canvas, Paint paint) {
		if (transition != null) {
			transition.draw(canvas, paint);
		}
	}

	public void release() {
		running = false;
		if (transition != null) {
			transition.release();
			transition = null;
		}
		if (statsWindow != null) {
			statsWindow.dismiss();
			statsWindow = null;
		}
		Object[] records = skillMap.values().toArray();
		for (int i = 0; i < records.length; i++) {
			((LiveTextRecord) records[i]).clear();
		}
		skillMap.clear();
		if (report != null) {
			report.release();
			report = null;
		}
	}

	/**
	 * The pitch: the field, the 22 players in their formation places (team A defending the left
	 * goal in the first half) and the ball at the player the slice's attack starts from.
	 */
	static class Pitch {
		private boolean active;

		/**
		 * An inactive pitch stands still: the playback does not move on.
		 */
		void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * Back to the kick-off picture.
		 */
		void refresh() {
			active = false;
		}

		void draw(Canvas canvas, Paint paint, MatchAction slice) {
			int w = GameActivity.getDesignWidth();
			int h = GameActivity.getDesignHeight();
			GraphicsUtil.fillRect(canvas, paint, 0xFF2E7D32, 0, 0, w, h);
			int left = 20;
			int top = 70;
			int right = w - 20;
			int bottom = h - 20;
			GraphicsUtil.strokeRect(canvas, paint, -1, left, top, right - left, bottom - top, 2);
			GraphicsUtil.drawLine(canvas, paint, -1, w >> 1, top, w >> 1, bottom, 2);
			Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
			line.setStyle(Paint.Style.STROKE);
			line.setStrokeWidth(2);
			line.setColor(-1);
			canvas.drawCircle(w >> 1, (top + bottom) >> 1, 50, line);
			boolean firstHalf = slice == null || slice.isFirstHalf();
			Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
			for (int side = 1; side <= 2; side++) {
				boolean onLeft = (side == 1) == firstHalf;
				dot.setColor(MatchAction.getSideColor((byte) side));
				for (int i = 0; i < PLACES.length; i++) {
					int[] xy = place(onLeft, i, left, top, right, bottom);
					canvas.drawCircle(xy[0], xy[1], 9, dot);
				}
			}
			if (slice != null && slice.getAttackerId() >= 1 && slice.getAttackerId() <= PLACES.length) {
				boolean onLeft = (slice.getBallSide() == 1) == firstHalf;
				int[] xy = place(onLeft, slice.getAttackerId() - 1, left, top, right, bottom);
				dot.setColor(-1);
				canvas.drawCircle(xy[0] + 10, xy[1] - 8, 6, dot);
			}
		}

		private static int[] place(boolean onLeft, int i, int left, int top, int right, int bottom) {
			int half = (right - left) >> 1;
			int depth = PLACES[i][0] * half / 1000;
			int x = onLeft ? left + depth : right - depth;
			int y = top + PLACES[i][1] * (bottom - top) / 1000;
			return new int[] {x, y};
		}
	}
}
