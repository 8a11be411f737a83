/*
 * Panel showing a record's name and description as two text labels stacked from the top, with its
 * height fitted to them and a background image drawn at its bottom centre.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class InfoPanel2 extends Widget
{
	private Bitmap image;

	public InfoPanel2(int x, int y, int width, TextRecord textRecord)
	{
		setPosition(x, y);
		setWidth(width);
		TextStyle2 textStyle = UiStyles.FONT_SIZE_22;
		TextStyle2 bodyTextStyle = UiStyles.FONT_SIZE_20;
		// 各个文本标签
		TextLabel2 nameText = new TextLabel2(getWidth() >> 1, 10);
		nameText.setAnchorFlags(17);
		nameText.setText(textRecord.getName());
		nameText.setTextColor(textRecord.getLevel());
		nameText.setFont(textStyle);
		nameText.setVisible(false);
		int nameTextY = nameText.getBottomEdge();
		// The body starts half a title line below the name label's bottom edge and wraps at nine
		// tenths of the panel width, e.g. 270 for a 300-wide panel.
		int bodyY = nameTextY + textStyle.getLineHeight() / 2;
		TextLabel2 bodyText = new TextLabel2(getWidth() >> 1, bodyY, getWidth() * 9 / 10);
		bodyText.setAnchorFlags(17);
		bodyText.setText(textRecord.getDescription());
		bodyText.setTextColor(textRecord.getScore());
		bodyText.setFont(bodyTextStyle);
		bodyText.setVisible(false);
		addChild(nameText);
		addChild(bodyText);
		// Height is set only after both labels are added, so the content height covers them; 10
		// pixels are added below.
		setHeight(getContentHeight() + 10);
		// 加载背景图片
		image = ResourceCache.getUiBitmap(586);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		if (shown && inView)
		{
			clipToBounds(canvas);
			int x = getScreenX();
			int y = getScreenY();
			int width = getWidth();
			int height = getHeight();
			// The image is placed at the horizontal centre of the bottom edge.
			GraphicsUtil.drawBitmap(canvas, paint, image, x + width / 2, y + height, 33);
		}
	}

	@Override
	public void release()
	{
		super.release();
		image = null;
	}
}
