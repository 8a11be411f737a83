/*
 * Shows one rank record as a 190x120 badge whose bitmap depends on the record's status. Its name,
 * detail and remark text are drawn over the bitmap unless the status is 3. Pressing a status-3
 * badge passes GameData.condition to module 53 and sends message 53.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RankBadge extends Widget {

	private Bitmap icon;
	private ItemRecord info;
	private byte level;

	public RankBadge(ItemRecord rankInfo) {
		setWidth(190);
		setHeight(120);
		info = rankInfo;
		if (rankInfo != null) {
			String resId = "744";
			// Status 3 picks bitmap 743, statuses 1 and 2 pick 745, and 0 or any other value keeps
			// 744.
			if (info.getStatus() == 3)
				resId = "743";
			else if (info.getStatus() == 2 || info.getStatus() == 1)
				resId = "745";
			else if (info.getStatus() == 0)
				resId = "744";

			icon = ResourceCache.getActivityBitmap(resId);
			// The status is copied here, so onPress acts on the status at construction time even
			// if the record changes later.
			level = rankInfo.getStatus();
			this.setListener(this);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Nothing beyond the base is drawn while the badge is out of view, hidden, or released.
		if (inView && shown && info != null) {
			int sx = getScreenX();
			int sy = getScreenY();
			int tw = getWidth(), th = getHeight();
			GraphicsUtil.drawBitmap(canvas, paint, icon, sx + (tw >> 1), sy
					+ (th >> 1), 3);

			if (info.getStatus() != 3) {

				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16, info.getName(), -1, sx + (tw >> 1), sy + 22, 17);
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16, info.getDetail(), -1, sx + (tw >> 1),
						sy + (th >> 1) - 4, 3);
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16, info.getRemark(), -1, sx + (tw >> 1),
						sy + th - 25, 33);

			}
		}
	}

	@Override
	public void onPress(Widget2 event) {
		super.onPress(event);
		if (this.level == 3) {
			ItemAdapter module = (ItemAdapter) ModuleDispatcher
					.getInstance().getModule((byte) 53);
			module.setCondition(GameData.condition);
			ConnectionManager.getInstance().sendMessage((byte) 53, (byte) 0);
		}
	}

	@Override
	public void release() {
		super.release();
		info = null;
		icon = null;
	}

}
