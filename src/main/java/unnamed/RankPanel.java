/*
 * A card showing one hero, or a placeholder when no hero is set. With a hero it draws a rank icon
 * chosen by level, the name, a centered star row, the hero figure clipped to the top 137 px, and
 * the title. In mode 1 it also shows a current/max counter, red while the current value is below
 * the maximum, and a looping effect over the info button that is visible only once the maximum is
 * reached. The info button is created lazily by setButtonText. The panel listens to its own
 * presses and forwards them to resultHandler together with the pressed widget's index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class RankPanel extends Widget {
	private byte mode;
	
	private boolean selected;
	
	private BallHero rank;
	private String rankText;
	
	private int panelWidth = 144;
	private int panelHeight = 225;
	
	private TextLabel infoButton;
	private Animator effect;
	
	/**
	 * Any type outside 1 to 6, including 0 or a negative value, falls back to the default id.
	 */
	public static int rankIconId(int type){
		int iconid = 126;
		switch (type){
		case 1:iconid = 121;break;
		case 2:iconid = 122;break;
		case 3:iconid = 123;break;
		case 4:iconid = 124;break;
		case 5:iconid = 125;break;
		case 6:iconid = 128;break;
		}
		return iconid;
	}
	
	/**
	 * Mode 1 is 12 px taller and gets a looping effect that starts hidden. Any other mode keeps
	 * the 144 by 225 field defaults.
	 */
	public RankPanel(byte pmode) {
		this.mode = pmode;
		if(mode == 0){
			panelWidth = 144;
			panelHeight = 225;
		}else if(mode == 1){
			panelWidth = 144;
			panelHeight = 237;
			
			effect =  new Animator(ResourceCache.getAnimation("90"));
			effect.setAction(0);
			effect.setLoopCount(-1);
			effect.setVisible(false);
			effect.play();
		}
		setWidth(panelWidth);
		setHeight(panelHeight);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(547));
		setListener(this);
		selected = false;
		rank = null;
	}
	
	private void drawContent(Canvas g, Paint paint){
		clipToBounds(g);
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();
		
		if(rank == null){
			Bitmap b = ResourceCache.getUiBitmap(369);
			GraphicsUtil.drawBitmap(g,paint, b, x+(width>>1), y+5, 17);
		}else{
			Bitmap b = ResourceCache.getUiBitmap(rankIconId(rank.getLevel()));
			GraphicsUtil.drawBitmap(g, paint, b, x+(width>>1), y+5, 17);
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, rankText, Color.WHITE, x+(width>>1), y+150, 3);
			if(selected) {
				GraphicsUtil.drawBitmap(g, paint, ResourceCache.getUiBitmap(159), x+(width>>1),y+5+(b.getHeight()>>1),3);
			}
			Bitmap smallStar = ResourceCache.getUiBitmap(674);
			int star = rank.getStarCount();
			// Here * binds before >>, so half of the row's full width is taken off the center. For
			// example, 3 stars of 20 px each start 30 px left of center.
			int offsetX = x + (width>>1) - (star*smallStar.getWidth()>>1);
			for(int i = 0;i < star;i++){
				GraphicsUtil.drawBitmap(g, paint, smallStar, offsetX, y+160, 20);
				offsetX += smallStar.getWidth();
			}
			// The current clip is saved and narrowed to the card's top 137 px for the hero figure.
			// It is then restored with REPLACE so the title and counter drawn afterwards are not
			// cut off.
			Rect clip = g.getClipBounds();
			Rect tempClip = new Rect(clip);
			tempClip.intersect(x, y, x+width, y+137);
			GraphicsUtil.setClip(g, tempClip);
			rank.draw(g, paint, x+(width>>1), y+50);
			g.clipRect(clip, Region.Op.REPLACE);
			
			GraphicsUtil.drawText(g,UiStyles.FONT_SIZE_18, rank.getTitle(), Color.WHITE, x+25, y+25, 6);
			byte type = mode;
			if(type == 1){
				int offsetY = y+190;
				GraphicsUtil.drawText(g,UiStyles.FONT_SIZE_18, "", Color.WHITE, x+(width>>1)-8, offsetY, 10);
				int curValue = rank.getCurValue();
				short maxValue = rank.getMaxValue();
				boolean enoughValue = curValue >= maxValue;
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, ""+curValue+"/"+maxValue, (curValue<maxValue) ? Color.RED : Color.WHITE, x+(width>>1)-6, offsetY, 6);
				// The effect is centered on infoButton, so in mode 1 setButtonText must have run
				// before the first draw.
				if(effect != null){
					effect.setPosition(infoButton.getScreenX()+(infoButton.getWidth()>>1), infoButton.getScreenY()+(infoButton.getHeight()>>1)+2);
					effect.draw(g,paint);
					effect.update();
					// Visibility is toggled after drawing, so a change in enoughValue shows up on
					// the next frame.
					if(!effect.isVisible() && enoughValue){
						effect.setVisible(true);
					}else if(effect.isVisible() && !enoughValue){
						effect.setVisible(false);
					}
				}
			}
		}
	}
	
	public BallHero getHero(){	return rank;	}
	
	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		if(shown && inView) {
			drawContent(g, paint);
		}
	}
	
	public void setButtonText(String text) {
		if(infoButton == null) {
			infoButton = new TextLabel(getWidth()>>1, getHeight()-5);
			infoButton.setAnchorFlags(33);
			infoButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
			infoButton.setText(text);
			infoButton.setListener(this);
			infoButton.setTextStyle(0);
			infoButton.setFont(UiStyles.FONT_SIZE_22);
			infoButton.setShadowColors(0xFFF1F1F1, 0xFF738AB1);
		}
		infoButton.setText(text);
		if(infoButton.getParent() == null) {
			addChild(infoButton);
		}
	}
	
	/**
	 * This dereferences infoButton, so setButtonText must be called first. A null hero keeps the
	 * previous rankText, but that text is not drawn in the null branch.
	 */
	public void setHero(BallHero unit) {
		rank = unit;
		if(rank == null){
			infoButton.setTouchable(false);
		}else{
			infoButton.setTouchable(true);
			rankText =  rank.getName();
		}
	}

	@Override
	public void onPress(Widget2 c) {
		// The index passed on is that of the widget that was pressed, not this panel's own index.
		super.onPress(c);
		if(resultHandler != null) {
			resultHandler.handleResult(this, c, c.getIndex());
		}
	}
	
	public void setSelected(boolean flag) {
		selected = flag;
	}
	
	public TextLabel getButton() {
		return infoButton;
	}
	
	@Override
	public void release() {
		super.release();
		rank = null;
		infoButton = null;
		rankText = null;
		
		if(effect != null){
			effect.release();
			effect = null;
		}
		ResourceCache.recycleUiBitmap(380);
	}
}
