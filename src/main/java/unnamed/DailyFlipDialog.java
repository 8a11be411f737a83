/*
 * Shows the daily card-flip dialog. The constructor builds nested panels holding a close button, a
 * reward grid, an explanation text and a recharge button. Setters supply login days, flip counts,
 * date text and the reward list. setRewards turns each reward into a grid cell, draw() paints the
 * header texts and dims revealed cells, and update() turns clicks into dismissal or server
 * messages. release() drops the widgets and returns the animation loaded in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class DailyFlipDialog extends TipPanel{
	private final byte emptyMarker;
	private TextLabel closeButton;
	private Bitmap titleImage;
	/**
	 * Index of the last clicked flippable cell, exposed through getSelectedIndex().
	 */
	private byte selectedIndex;
	private Bitmap dayImage;//天数数字图片
	private Bitmap cardBackImage;
	private byte remainingFlips;//剩余次数
	/**
	 * baseFlips and bonusFlips are only stored; draw() shows dailyFlips, maxFlips and
	 * remainingFlips.
	 */
	private byte baseFlips;
	private byte bonusFlips;
	private int loginDays;//连续登录天数
	private byte dailyFlips;//每日翻牌几次
	private byte maxFlips;//每日翻牌上限次数
	private Animator mascot;
	/**
	 * A raw list whose elements are cast to Item2; its order matches cellButtons index by index.
	 */
	private List rewards;//奖励
	private TextLabel[] cellButtons;//翻牌格子
	private Panel flipPanel;
	private String dateText;//日期
	private TextLabel rechargeButton;//充值按钮
	private Bitmap cellBackground;
	
	public byte getSelectedIndex() {
		return selectedIndex;
	}
	public void setRemainingFlips(byte remainingFlips) {
		this.remainingFlips = remainingFlips;
	}
	
	public void setFlipLimits(byte baseFlips,byte bonusFlips,byte dailyFlips,byte maxFlips){
		this.baseFlips   = baseFlips;
		this.bonusFlips  = bonusFlips;
		this.dailyFlips  = dailyFlips;
		this.maxFlips    = maxFlips;
	}
	
	public void setLoginDays(int loginDays) {
		this.loginDays = loginDays;
	}
	@Override
	public void draw(Canvas canvas, Paint paint){
		super.draw(canvas, paint);
		int sX = getScreenX(), sY = getScreenY();
		// The mascot is drawn 20 pixels left of and 18 pixels above the dialog's corner, so it
		// overhangs the frame.
		if (mascot != null) {
			mascot.setPosition(sX - 20, sY - 18);
			mascot.draw(canvas,paint);
		}
		GraphicsUtil.drawBitmap(canvas, paint, titleImage, sX - 30,sY-30, 20);
		GraphicsUtil.drawText(canvas,UiStyles.FONT_SIZE_22, "您已连续登录：",0xffffffff, sX + getWidth() - 95, sY + 10, 24);
		GraphicsUtil.drawNumber(canvas, paint,dayImage, loginDays, sX + getWidth() - 75, sY + 10, 24);
		GraphicsUtil.drawText(canvas,UiStyles.FONT_SIZE_22, "天",0xffffffff, sX + getWidth() - 45, sY + 10, 24);
		GraphicsUtil.drawText(canvas,UiStyles.FONT_SIZE_20, "可每日翻牌" + dailyFlips + "次(上限为"+maxFlips+"次)", 0xff7df4ff, sX + getWidth() - 60, sY + 35, 24);
		GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_18, "今日还剩" +remainingFlips+ "次翻牌机会", sX + 30 + 120, sY + 65, 0xffffffff, 0xff4c669e, 17);
		GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_18, "(" + dateText + ")", sX + 34 + 120, sY + 85, 0xffffffff, 0xff4c669e, 17);
		// Cells whose reward has colour type 1 and an icon id other than -1 get a translucent
		// black rectangle over them, which is the same test setRewards uses to show the reward
		// icon.
		if (rewards != null && cellButtons!=null) {
			for (int i = 0; i < rewards.size(); i++) {
				if (((Item2) rewards.get(i)).getColorType() == 1) {
					if(((Item2) rewards.get(i)).getIconId() != -1){
						GraphicsUtil.fillRect(canvas, paint, 0x70000000, cellButtons[i].getScreenX(), cellButtons[i].getScreenY(), cellButtons[i].getWidth(), cellButtons[i].getHeight());
					}
				}
			}
		}
	}
	
	public void setRewards(List rewards) {
		this.rewards = rewards;
		// A null list turns off drawing and clicks on the old grid, since both need rewards, but
		// leaves the old cells in flipPanel.
		if (rewards == null)return;
		if (flipPanel != null) {
			flipPanel.clearChildren();
		}
		// Each reward gets a cell, laid out three per row; with a 100×80 cell image, for example,
		// index 4 lands in column 1, row 1, at x = 15 + 118 = 133 and y = 10 + 95 = 105.
		cellButtons = new TextLabel[rewards.size()];
		for (int i = 0; i < cellButtons.length; i++) {
			cellButtons[i] = new TextLabel(15 + (cellBackground.getWidth() + 18) * (i % 3), 10 + (cellBackground.getHeight() + 15) * (i / 3));
			// Colour type 1 with icon id -1 shows the cell background with bitmap 379 as its
			// second image and is the only kind update() treats as flippable. Colour type 1 with
			// an icon, and colour type 2, show the card back with the reward icon; other colour
			// types get no image.
			if (((Item2) rewards.get(i)).getColorType() == 1) {
				if(((Item2) rewards.get(i)).getIconId() != -1){
					cellButtons[i].setImage(cardBackImage);
					cellButtons[i].setBitmap(((Item2) rewards.get(i)).getIcon());
				}else{
					cellButtons[i].setImages(cellBackground, ResourceCache.getUiBitmap(379));
				}
			}else if(((Item2) rewards.get(i)).getColorType() == 2){
				cellButtons[i].setImage(cardBackImage);
				cellButtons[i].setBitmap(((Item2) rewards.get(i)).getIcon());
			}
		}
		flipPanel.addChildren(cellButtons);
	}
	
	@Override
	public void update() {
		super.update();
		// A close click dismisses the dialog and skips the cell, recharge and animation checks for
		// that frame.
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else {
			if (cellButtons != null && rewards != null) {
				for (int i = 0; i < cellButtons.length; i++) {
					if (cellButtons[i].isClicked()) {
						// Each flippable cell clicked in the same frame overwrites selectedIndex
						// and sends its own message.
						if(((Item2) rewards.get(i)).getColorType() == 1 && ((Item2) rewards.get(i)).getIconId() == -1){
							  selectedIndex = (byte) i;
							  ConnectionManager.getInstance().sendMessage((byte) 23,(byte) 1);
						 }
					}
				}
			}
			// The mascot does not advance on a frame where recharge is clicked.
			if (rechargeButton != null && rechargeButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 48,(byte) 2);
			}else{
				if (mascot != null) {
					mascot.update();
				}
			}
		}
	}
	public DailyFlipDialog() {
		// The dialog sits at half the design width and 20 pixels below half the design height,
		// with a fixed 570×390 size.
		super(GameActivity.getDesignWidth() >> 1,(GameActivity.getDesignHeight() >> 1)+20, 570, 390);
		emptyMarker = -1;
		setAnchorFlags(3);
		setCacheType((byte) 26);
		setFrameA(ResourceCache.getUiBitmap(374));
		setVisible(false);
		Panel outer = new Panel(getWidth() >> 1,getHeight() >> 1,getWidth()-10, getHeight()-10);
		outer.setAnchorFlags(3);
		outer.setCacheType((byte) 6);
		outer.setFrameA(ResourceCache.getUiBitmap(375));
		outer.setVisible(false);
		addChild(outer);
		closeButton = new TextLabel(getWidth() - 16, 2);
		closeButton.setImages(ResourceCache.getUiBitmap(57),ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(24);
		outer.addChild(closeButton);
		Panel inner = new Panel(outer.getWidth() >> 1, (outer.getHeight() >> 1)+10, outer.getWidth()-20, outer.getHeight()-100);
		inner.setAnchorFlags(3);
		inner.setCacheType((byte) 1);
		inner.setTints(new int[]{0xffd3e9f7});
		inner.setVisible(false);
		outer.addChild(inner);
		// The flip grid takes the left half of the inner panel less 25 pixels, and the explanation
		// panel sits on the right.
		flipPanel = new Panel(10, inner.getHeight() - 10,(inner.getWidth() >> 1)-25, inner.getHeight()-55);
		flipPanel.setAnchorFlags(36);
		flipPanel.setCacheType((byte) 20);
		flipPanel.setTints(new int[]{0xffd3e9f7,0xffa3b4d1});
		flipPanel.setVisible(false);
		inner.addChild(flipPanel);
		Panel outerMean = new Panel(inner.getWidth() - 20, inner.getHeight() >> 1, (inner.getWidth() >> 1)-40,inner.getHeight()-20);
		outerMean.setAnchorFlags(10);
		outerMean.setCacheType((byte) 20);
		outerMean.setTints(new int[]{0xffffffff,0xffa3b4d1});
		outerMean.setVisible(false);
		inner.addChild(outerMean);
		TextLabel2 meanText = new TextLabel2(outerMean.getWidth() >> 1, 10);
		meanText.setText("奖励说明：", UiStyles.FONT_SIZE_20);
		meanText.setTextColor(0xff4f75cb);
		meanText.setAnchorFlags(17);
		meanText.setVisible(false);
		outerMean.addChild(meanText);
		TextLabel2 label = new TextLabel2(outerMean.getWidth() >> 1, 65, outerMean.getWidth() -20);
		label.setText("连续每天登陆可翻牌领奖，根据连续登陆天数递增每天可翻牌次数随之增加！相应等级VIP可获得额外翻牌机会。", UiStyles.FONT_SIZE_20);
		label.setTextColor(0xff4f75cb);
		label.setAnchorFlags(17);
		label.setVisible(false);
		outerMean.addChild(label);
	    rechargeButton = new TextLabel(outer.getWidth() - 10, outer.getHeight() - 20);
		rechargeButton.setAnchorFlags(10);
		rechargeButton.setText("充值");
		rechargeButton.setFont(UiStyles.FONT_SIZE_23);
		rechargeButton.setImage(ResourceCache.getUiBitmap(317));
		outer.addChild(rechargeButton);
		titleImage     = ResourceCache.getUiBitmap(376);
		dayImage       = ResourceCache.getUiBitmap(229);
		cardBackImage  = ResourceCache.getUiBitmap(378);
		// Animation "61" is loaded here and recycled in release(), so the two calls must stay
		// paired.
		mascot = new Animator(ResourceCache.getAnimation("61"));
		mascot.setLoopCount(-1);
		mascot.setAction(0);
		mascot.play();
		// setRewards measures this image to lay out the cells.
		cellBackground = ResourceCache.getUiBitmap(377);
	}
	public void setDateText(String dateText) {
		this.dateText = dateText;
	}
	@Override
	public void release() {
		super.release();
	    closeButton = null;
		titleImage    = null;
		if(cellButtons!=null){
			for(int i=0;i<cellButtons.length;i++){
				cellButtons[i] = null;
			}
			cellButtons = null;
		}
		dayImage     =null;
		flipPanel = null;
		if(rewards!=null){
			for(int i=0;i<rewards.size();i++){
				rewards.clear();
			}
			rewards = null;
		}
		rechargeButton     =null;
		if (mascot != null) {
			mascot.release();
			mascot = null;
		}
		cellBackground = null;
		dateText = null;
		ResourceCache.recycleAnimation("61");
	}
}
