/*
 * Draws a challenge summary over a background bitmap: a ranking list on top and a report box
 * below, both 270 px wide and inset 20 px from the left. Both lists are taken from the
 * ChallengeScreen once, in the constructor, and read again on every draw; a null or empty list
 * draws no rows.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BattleReportPanel extends Widget
{
	private ArrayList ranks;

	private ArrayList reports;

	public BattleReportPanel(ChallengeScreen challengeScreen)
	{
		setImage(ResourceCache.getUiBitmap(300));
		ranks = challengeScreen.getRewards();
		reports = challengeScreen.getMedals();
	}

	@Override
	public void draw(Canvas c, Paint p)
	{
		super.draw(c, p);
		clipToBounds(c);
		int drawX = this.getScreenX(), drawY = this.getScreenY();
		drawX += 20;
		drawY += 10;
		if((ranks != null) && (ranks.size() != 0))
		{
			for(int i = 0; i < ranks.size(); i++)
			{
				// Ranks must hold PlayerInfo2. Rows step by 20 px, so the third entry is labelled
				// 第3名 and sits 50 px below the top.
				PlayerInfo2 playerInfo = (PlayerInfo2)ranks.get(i);
				int dy = drawY + i * 20;
				GraphicsUtil.fillRect(c, p, 0x70000000, drawX, dy, 270, 20);
				GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_16F, "第" + (i + 1) + "名:", 0xFFFFFFFF, drawX + 18,
						dy, 20);
				GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_16F, playerInfo.getName(), 0xFFFFFFFF, drawX + 68, dy, 20);
				GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_16F, "挑战至第" + playerInfo.getStage() + "关", 0xFFFFFFFF, drawX
						+ 270 - 110, dy, 20);
			}
		}

		drawX = this.getScreenX();
		drawX += 20;//offset x
		drawY = this.getScreenY();
		drawY += 270;//offset y

		// The report box starts 270 px below the top and is 105 px high; its heading is centred at
		// x + 20 + 135.
		GraphicsUtil.fillRect(c, p, 0xCC000000, drawX, drawY, 270, 105);
		GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_18, "战报", 0xFF3CCDF1, drawX + 270 / 2, drawY + 2, 17);

		TextStyle2 ts = UiStyles.FONT_SIZE_16F;
		if((reports != null) && (reports.size() != 0))
		{
			for(int i = 0; i < reports.size(); i++)
			{
				// Reports must hold RankEntry. Rows step by the font height below a 24 px
				// heading.
				RankEntry item = (RankEntry)reports.get(i);
				int dy = drawY + 24 + i * ts.getLineHeight();
				GraphicsUtil.drawText(c, ts, item.getName(), 0xFFB5B6B6, drawX + 7, dy, 20);
				GraphicsUtil.drawText(c, ts, "成功挑战" + (int) item.getStage() + "关", 0xFFB5B6B6, drawX + 72, dy, 20);
				GraphicsUtil.drawText(c, ts, "获得", 0xFFB5B6B6, drawX + 174, dy, 20);
				// The reward text starts right after the measured width of the 获得 label and uses
				// the colour the entry supplies.
				GraphicsUtil.drawText(c, ts, item.getReward(), item.getRewardColor(), drawX + 174 + ts.measureText("获得"), dy, 20);
			}
		}

	}

}
