/*
 * A fixed 175 by 235 widget that lists the possible rewards for a layer. The constructor adds a
 * hidden title label that carries the layer number. draw writes each reward's name centred, in its
 * quality colour, and draws a right-hand divider while expanded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RewardHintPanel extends Widget {

	private boolean expanded;

	private Item2[] layerRewards;

	public RewardHintPanel(Item2[] layerRewards,short currLayer) {

		// 设定尺寸
		setWidth(175);
		setHeight(235);
		
		this.layerRewards = layerRewards;

		// 标题
		Bitmap topHint = ResourceCache.getUiBitmap(127);

		TextLabel tihao = new TextLabel(0, 0,this.getWidth(), topHint.getHeight());
		tihao.setBitmap(topHint);
		
		tihao.setCacheType((byte) 6);
		
		tihao.setText(currLayer+"层可能获得奖励");
		
		tihao.setVisible(false);
		this.addChild(tihao);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		// 绘制背景
		clipToBounds(canvas);

		// 绘制内容区域
		int dx = getScreenX();
		int dy = getScreenY();
		int dw = getWidth();
		
		// Names start 60 pixels down and are spaced by the 20-size line height plus 5: with a
		// 24-pixel line the rows are at dy + 60, 89, 118.
		int ypos = dy+60;
		if (layerRewards != null) {
			for (int i = 0; i < layerRewards.length; i++) {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F,
						layerRewards[i].getName(), layerRewards[i].getQualityColor(),
						dx + dw / 2, ypos + (UiStyles.FONT_SIZE_20.getLineHeight()+5)*(i),
						17);
			}
		}

		// 绘制右侧分隔线
		if (expanded) {
			int xpos = dx + dw - 1;
			GraphicsUtil.drawLine(canvas, paint, -7829368, xpos, dy, xpos,
					dy + getHeight());
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void release() {
		super.release();
	}
}
