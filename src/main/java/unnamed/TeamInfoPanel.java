/*
 * Shows a team's tactics in a centered panel with a close button and turns a choice made in the
 * embedded tactics panel into a submit request. The constructor sizes the panel from the design
 * size, builds the frame bitmaps, and then adds the close button and the tactics panel, which
 * reports back through handleResult. update checks the close button on each call, and draw adds a
 * caption with the team name and formation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TeamInfoPanel extends TipPanel implements ResultHandler {
	private TextLabel closeButton;
	private Bitmap icon;
	private String teamName;
	private String formation;

	public TeamInfoPanel(String teamName, ActionHandler team,int teamID) {
		// Centered at half the design size and 100 smaller in each dimension; for example, 800×480
		// gives center (400, 240) and size 700×380.
		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1,
				GameActivity.getDesignWidth() - 100, GameActivity.getDesignHeight()
						- 100);
		this.teamName = teamName;
		formation = team.getName();
		setAnchorFlags(3);
		setHighlighted(false);
		icon = ResourceCache.getUiBitmap(59);

		setCacheType((byte) 49);
		setFrames(new Bitmap[] { icon, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171), ResourceCache.getUiBitmap(492) });
		// The icon must be loaded before this line, because the button's coordinates use its
		// height.
		closeButton = new TextLabel(getWidth() - 2, icon.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);

		TacticsPanel tacticsPanel = new TacticsPanel();
		tacticsPanel.setTeam(team);
		tacticsPanel.setPosition(getWidth() >> 1, getHeight() >> 1);
		tacticsPanel.setAnchorFlags(3);
		tacticsPanel.setResultHandler(this);
		addChild(tacticsPanel);
	}

	private void sendTeamChoice(int index) {
		// The index becomes the hero id. The type and hero must be set on the EquipSubmitOp
		// instance before message (42, 0) is sent.
		BallHero BallHero = new BallHero();
		BallHero.setId(index);
		EquipSubmitOp pSubmit = EquipSubmitOp.getInstance();
		pSubmit.setRequestType((byte) 8);
		pSubmit.setHero(BallHero);
		ConnectionManager.getInstance().sendMessage((byte) 42,
				(byte) 0);
	}

	@Override
	public void handleResult(Widget source, Widget2 event, int result) {
		// Only results from the tactics panel trigger a submit.
		if (source instanceof TacticsPanel) {
			sendTeamChoice(result);
		}
	}

	@Override
	public void draw(Canvas c, Paint paint) {
		super.draw(c, paint);

		// The caption starts 70 left of the panel's horizontal center, at the panel height plus
		// 35.
		GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_25, "球队实力: " + teamName
				+ "  球队阵型：" + formation, Color.WHITE, (getWidth() >> 1) - 70, getHeight()
				+ 35, 33);
	}

	@Override
	public void update() {
		super.update();
		// The listener gets result 1 before the panel dismisses itself.
		if (closeButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 1);
			}
			dismiss();
		}
	}

	@Override
	public void release() {
		super.release();
		icon = null;
		closeButton = null;
	}
}
