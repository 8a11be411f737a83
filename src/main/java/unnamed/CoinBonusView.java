/*
 * Shows a player's figure in a framed slot and can show a rising "coins gained" text with a
 * one-shot effect animation. showBonus arms the text and effect. draw moves the text up two pixels
 * per frame and hides both once the text passes the widget's top, while update advances the player
 * and the visible effect. Style 2 adds a badge image. On release, style 1 frees the effect
 * animation and style 2 drops the badge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CoinBonusView extends Widget {
	private Listing player;
	private byte style;
	/** 效果动画 */
	private Animator effect;
	private boolean showingBonus;
	private int bonusCoins;
	private int bonusOffsetY;
	private Bitmap badgeImage;

	public CoinBonusView(int x, int y, int width, int height, byte style) {
		this.style = style;
		setPosition(x,y);
		setSize(width,height);
		setCacheType((byte)6);
		setFrameA(ResourceCache.getUiBitmap(169));		
		//加载资源动画
		effect = new Animator(ResourceCache.getAnimation("56"));
        effect.setLoopCount(1);
		effect.setAction(0);
		effect.setVisible(false);
		if(style==2){
			badgeImage = ResourceCache.getUiBitmap(572);
		}
	}

	public Listing getPlayer() {
		return player;
	}
	
	public void showBonus(int coins){
		bonusCoins = coins;
		if(coins > 0){
			effect.setLoopCount(1);
			effect.play();
			showingBonus = true;
			// The text starts at the widget's vertical centre. For example, screen Y 100 and
			// height 60 give 130; it is then drawn at 130, 128 … 100, and hides on the 16th frame
			// when it drops to 98.
			bonusOffsetY = getScreenY() + (getHeight()>>1);
			effect.setVisible(true);
		}else{
			showingBonus = false;
			effect.setVisible(false);
		}
	}

	public void setPlayer(Listing player) {
		this.player = player;
		// Appearances 2 and 3 each pick their own frame. Appearance 1 and any other value fall
		// back to the frame loaded in the constructor.
		byte playerHeadIndex = this.player.getAppearance();
		if(playerHeadIndex == 1){
			setFrameA(ResourceCache.getUiBitmap(169));
		}else if(playerHeadIndex == 2){
			setFrameA(ResourceCache.getUiBitmap(372));
		}else if(playerHeadIndex == 3){
			setFrameA(ResourceCache.getUiBitmap(371));
		}else{
			setFrameA(ResourceCache.getUiBitmap(169));
		}
	}
	
	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g,p);
		if(!shown || !inView)return;
		if(player != null){
			int x = getScreenX();
			int y = getScreenY();
			//绘制玩家形象
	        player.draw(g,p,x+(getWidth()>>1),y+(getHeight()>>1));
            if(showingBonus){
            	GraphicsUtil.drawText(g
            			, UiStyles.FONT_SIZE_18
            			, "获得" + bonusCoins + "球币！"
            			, 0xFFFFFF00
            			, x + (getWidth() >> 1), bonusOffsetY
            			, 3);
    			bonusOffsetY -= 2;
    			if(bonusOffsetY < getScreenY()){
    				showingBonus = false;
    				bonusOffsetY = 0;
    	        	effect.setVisible(false);
    			}
            }
			//更新效果动画
			if(effect != null && effect.isVisible()){
				 effect.setPosition(x + (effect.getWidth() >> 1), y + effect.getHeight() - 20);
		         effect.draw(g,p);
			}
			if(style == 2){
				if(player.hasBadge()){
					GraphicsUtil.drawBitmap(g,p,badgeImage,x + getWidth() - 5, y + 5,24);
				}
			}
		}
		
	}
	@Override
	public void update() {
		super.update();
		if(player != null){
			// The player is advanced only while one is set. The effect is advanced only while
			// visible, so a hidden effect stays paused.
			player.update();
			//更新效果动画
			if(effect != null && effect.isVisible()){
		        effect.update();
			}
		}
	}

	@Override
	public void release() {
		super.release();
		player = null;
		if(style == 1){
			if(effect != null){
		       effect.release();
		       effect = null;
			}
			ResourceCache.recycleAnimation("56");
		}else if(style == 2){
			badgeImage = null;
		}
	}

}
