/*
 * Draws one cut from a sprite's tile sheet at an offset inside a sprite frame, mirrored or swapped
 * to match the animator's direction. draw and getBounds build the destination rectangle the same
 * way, so reported bounds match what is painted; draw then passes the source cut, blend mode and
 * the rectangle's top-left corner to the animator.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 资源切图块
 *
 *
 */
 final class BlockSticker {
	// 图片索引（图片表格中第几张图）
	short imageIndex ;

	// 切块索引（图片中第几块）
	short frameIndex ;

	// 坐标位置
	short x;
	short y;
	// 混合模式
	byte blendMode;


	final void draw(Canvas canvas, Paint paint,
					SpriteData res, Animator img, Bitmap[] framearray, int x, int y) {
		// 图块资源
		CutImageData tileset = res.tileSets[imageIndex];

		// 图块边框信息
		IntRect srcrect = tileset.cuts[frameIndex];

		Bitmap framebuffer = framearray[tileset.index];

		// The stored blend mode is looked up again per direction in BlendTable, so one sticker can
		// blend differently once flipped.
		byte blendMode = BlendTable.table[img.direction][this.blendMode];

		// 目标区域
		IntRect dstrect = new IntRect();
		dstrect.setBounds(this.x, this.y, this.x+srcrect.width(), this.y+srcrect.height());
		dstrect.flip(img.direction);

		dstrect.translate(x, y);
		// flip can leave left past right, e.g. a 20-wide cut at x 10 mirrored gives left -10,
		// right -30; normalize swaps them so left and top are the corner drawn at.
		dstrect.normalize();

		img.drawFrame(canvas, paint,
				framebuffer,
				srcrect.left, srcrect.top, srcrect.width(), srcrect.height(),
				blendMode, dstrect.left, dstrect.top);
	}

	public IntRect getBounds(SpriteData res, Animator img, int x, int y) {
		// 图块资源
		CutImageData tileset = res.tileSets[imageIndex];

		// 图块边框信息
		IntRect srcrect = tileset.cuts[frameIndex];

		byte blendMode = BlendTable.table[img.direction][this.blendMode];

		// 目标区域
		IntRect dstrect = new IntRect();
		dstrect.setBounds(this.x, this.y, this.x+srcrect.width(), this.y+srcrect.height());
		dstrect.flip(img.direction);
		dstrect.translate(x, y);
		dstrect.normalize();
		return dstrect;
	}

	public void reset() {
	}

	@Override
	public String toString() {
		return "图块贴图-->第:"+imageIndex+"张图片,第:"+frameIndex+"块,绘制X:"+x+",绘制Y:"+y;
	}
}
