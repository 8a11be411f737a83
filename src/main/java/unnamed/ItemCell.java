/*
 * Draws an item entry inside its host, vertically centered: in compact mode only the name, bold,
 * black and centered; otherwise an icon 5 pixels from the left and the white name at 38. The icon
 * comes from RankScene.iconIds by type and index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemCell extends BasePanel {
	private byte type;
	private String name;
	private boolean compact;
	private short rank;
	private int index,count;
	private Bitmap icon;

	public ItemCell(byte type,int index,boolean compact) {
		super(1);
		this.type = type;
		this.index=index;
		this.compact=compact;
		// An index past the type's icon list leaves icon null, so only the name is drawn.
		if(this.index<RankScene.iconIds[this.type].length){
			icon = ResourceCache.getUiBitmap(RankScene.iconIds[this.type][this.index]);
		}
	}
	public byte getType(){
		return type;
	}
	public void setCount(int count){
		this.count=count;
	}
	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		int sx=host.getScreenX(),sy=host.getScreenY()+host.getHeight()/2;
		if(compact){
			GraphicsUtil.drawText(g, UiStyles.FONT_BOLD_22,
					name,
					0xFF000000,
					host.getWidth()/2+sx, sy,
					3);
		}else{
			// 绘制图标
			if (icon != null) {
				GraphicsUtil.drawBitmap(g, paint, icon, sx + 5, sy, 6);
			}
			// 绘制名称
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20,
					name,
					0xFFFFFFFF,
					sx+38, sy,
					6);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(short rank) {
		this.rank = rank;
	}
	@Override
	public void update(){
		super.update();
	}
	@Override
	public String toString() {
		// rank appears only in this text.
		return "type:" + type + "name:" + name + "rank:" + rank;
	}
}
