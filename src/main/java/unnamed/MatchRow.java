/*
 * Draws one row of a match record list inside its host widget, laying text out by the host's
 * column widths. Setters fill the row's values before drawing, and the player's own name is read
 * once at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 战绩列表的列表项
 */
public class MatchRow extends BasePanel{
	private int matchIndex;          //第几场
	private int ownPower;            //我的实力
	private int rivalPower;          //对手实力
	private String ownName;          //我的名字
	private String rivalName;        //对手名字
	private byte ownScore;           //我方积分
	private byte rivalScore;         //对手积分
	private int expGained;           //获得经验
	private int expTextColor;        //提示经验文字的颜色
	/**
	 * When true, draw() shows the reward icon and text instead of the experience line, so
	 * rewardIcon must be set as well.
	 */
	private boolean hasReward;       //是否有战利品掉落
	private String rewardText;       //奖励名称
	private Bitmap rewardIcon;       //奖励图标
	
	public MatchRow(int matchIndex) {
		super(4);
		this.matchIndex = matchIndex;
		ownName = PlayerData.getInstance().getName();
		expTextColor = 0xffffffff;
		expGained = 0;
	}
	
	public void setOwnScore(byte ownScore) {
		this.ownScore = ownScore;
	}
	
	public void setExpGained(int expGained) {
		this.expGained = expGained;
	}

	public void setRewardIcon(Bitmap rewardIcon) {
		this.rewardIcon = rewardIcon;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int ow = host.getScreenX();
		int oh = host.getScreenY();
		// Column separators are drawn at running totals of every width but the last; widths {60,
		// 300, 80, 100} give lines at x+60, x+360 and x+440.
		int []widths=host.getColumnLayout().getColumnWidths();
		int y = oh+host.getHeight()/2;
		int row=ow;
		for (int i=0; i<widths.length-1; i++) {
			row+= widths[i]; 
			GraphicsUtil.drawLine(canvas, paint, 0xff555454, row, oh, row, oh+host.getHeight());
		}
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		GraphicsUtil.drawLine(canvas, paint, 0xff5a5a5a, ow, oh, ow+host.getWidth(), oh, 2);
		
		int tempX;
		// Column 0 centres the match number. Column 1 then flows own name, power, VS, rival name
		// and rival power from 5 pixels into it, each piece advanced by its measured width.
		GraphicsUtil.drawText(canvas, font, "第"+matchIndex+"场", 0xffffffff, ow+widths[0]/2, y, 3);
		tempX = ow + widths[0] + 5;
		//我方自己信息----名字,实力
		GraphicsUtil.drawText(canvas, font, ownName, 0xffffffff, tempX, y, 6);
		tempX += font.measureText(ownName);
		String str = "(实力:"+ownPower+")";

		GraphicsUtil.drawText(canvas, font, str, 0xff35d2ff, tempX, y, 6);
		tempX += font.measureText(str)+5;
		GraphicsUtil.drawText(canvas, font, "VS", 0xffffffff, tempX, y, 6);
		tempX += font.measureText("VS")+5;
		//对手信息------名字，实力
		GraphicsUtil.drawText(canvas, font, rivalName, 0xffffffff, tempX, y, 6);
		tempX += font.measureText(rivalName);
		str = "(实力:"+rivalPower+")";
		
		GraphicsUtil.drawText(canvas, font, str, 0xff35d2ff, tempX, y, 6);
		// tempX jumps back to 5 pixels into column 2, so the score position does not depend on how
		// long the column 1 text was; the score is centred on that shifted position.
		tempX = ow+widths[0]+5+widths[1];
		//显示积分
		GraphicsUtil.drawText(canvas, font, ownScore+":"+rivalScore, 0xffffffff, tempX+widths[2]/2, y, 3);
		// Reward mode draws the icon 8 pixels into column 3 and the reward name with a fixed x1
		// after it. Otherwise the experience gained starts 10 pixels into column 3.
		if(hasReward){
			tempX += (widths[2] + 3);
			GraphicsUtil.drawBitmap(canvas,paint,rewardIcon, tempX, y, 6);//图标
			tempX += rewardIcon.getWidth() + 5;
			GraphicsUtil.drawText(canvas, font, rewardText+"x1", expTextColor, tempX, y, 6);//数量
		}else{
			tempX += widths[2];
			GraphicsUtil.drawText(canvas, font, "获得经验值:"+expGained, expTextColor, tempX+5, y, 6);//经验
		}
		// Every row draws its own top border, and only the last row adds a bottom border.
		if(host.isLast())
			GraphicsUtil.drawLine(canvas, paint, 0xff5a5a5a, host.getScreenX(), oh+host.getHeight(), host.getScreenX()+host.getWidth(), oh+host.getHeight(), 2);
	}

	public void setRewardText(String rewardText) {
		this.rewardText = rewardText;
	}

	public void setHasReward(boolean gainAward) {
		this.hasReward = gainAward;
	}

	public void setRivalScore(byte rivalScore) {
		this.rivalScore = rivalScore;
	}

	public void setExpTextColor(int expTextColor) {
		this.expTextColor = expTextColor;
	}

	public void setRivalName(String rivalName) {
		this.rivalName = rivalName;
	}

	public void setRivalPower(int rivalPower) {
		this.rivalPower = rivalPower;
	}

	public void setOwnPower(int ownPower) {
		this.ownPower = ownPower;
	}

}
