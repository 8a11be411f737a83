/*
 * Fixed 95 by 180 card that draws one player's name, a framed avatar, rank and power. setPlayer
 * prepares scaled frame and avatar bitmaps, and draw renders them only while the card is shown, in
 * view and has a player, using the text colour chosen by colorIndex.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 排名卡片
 */
public class RankCard extends Widget {

	/** 玩家对象 */
	private PlayerInfo player;
	private Bitmap avatar;
	private Bitmap frame;
	private byte colorIndex;
	/**
	 * Two text colours, white and black; colorIndex indexes this array, so it must be 0 or 1.
	 */
	private int[] colors;

	public RankCard() {
		this.colorIndex = 0;
		this.colors = new int[]{0xffffffff, 0xff000000};
		this.setWidth(95);
		this.setHeight(180);
		this.setCacheType((byte)35);
		this.setFrameA(ResourceCache.getUiBitmap(191));
	}

	public void setColorIndex(byte colorIndex) {
		this.colorIndex = colorIndex;
	}

	/**
	 * 绘制函数
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if(shown && inView && player != null){
			this.clipToBounds(canvas);
			final int cardX = this.getScreenX();
			final int cardY = this.getScreenY();
			final int cardWidth = this.getWidth();
			final int cardHeight = this.getHeight();
			int topY = cardY + 35;
			if(frame != null){
				// Frame and avatar share one anchor point 35 pixels below the top; the frame is
				// drawn first so the avatar lies over it.
				GraphicsUtil.drawBitmap(canvas, paint, this.frame, cardX + (cardWidth >> 1), topY, 17);
			}
			// Filtering is turned on only for the avatar draw and turned off again so later
			// drawing is unaffected.
			GraphicsUtil.setCanvasFilter(canvas, true);
			if(avatar != null){
				GraphicsUtil.drawBitmap(canvas, paint, this.avatar, cardX + (cardWidth >> 1), topY, 17);
			}
			GraphicsUtil.setCanvasFilter(canvas, false);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, player.getName(), this.colors[this.colorIndex], cardX + (cardWidth >> 1), this.getScreenY() + 17, 3);//第一行
			TextStyle2 font;
			
			font = UiStyles.FONT_SIZE_18;
			int posY = cardY + 130;
			GraphicsUtil.drawText(canvas, font, "排名：" + (int) this.player.getRank(), this.colors[this.colorIndex], cardX + (cardWidth >> 1), posY, 17);//排名
			posY+=font.getLineHeight();
			//最下面一行
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, "实力:" + this.player.getPower(), this.colors[this.colorIndex], cardX + (cardWidth >> 1), this.getScreenY() + cardHeight - 5, 33);//实力
		}
	}

	public void setPlayer(PlayerInfo player) {
		this.player = player;
		if(player != null){
			// Scaled copies are made on each non-null player: the frame to 86 square, the avatar
			// to 78 square; a null player keeps the old bitmaps, though draw then skips
			// everything.
			this.frame = GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(39), 86, 86);
			this.avatar = GraphicsUtil.scaleBitmap(player.getAvatar(), 78, 78);
        }
	}
	
	@Override
	public void release(){
		super.release();
		colorIndex = 0;
		player = null;
		avatar = null;
		frame = null;
	}
}
