package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One of the six avatar slots of AvatarScreen. The screen gives it its frame picture (normal or
 * selected) and the avatar it offers; the slot draws the avatar's picture in the middle of the
 * frame. The screen polls isClicked() to select it.
 */
public class AvatarSlot extends Widget {
	private AppearanceData avatar;

	private Bitmap avatarImage;

	public AvatarSlot() {
		super();
	}

	public AppearanceData getAvatar() {
		return avatar;
	}

	public void setAvatar(AppearanceData avatar) {
		this.avatar = avatar;
		avatarImage = avatar != null ? avatar.getImage() : null;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown || avatarImage == null) {
			return;
		}
		clipToBounds(canvas);
		GraphicsUtil.drawBitmap(canvas, paint, avatarImage, getScreenX() + (getWidth() >> 1),
				getScreenY() + (getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void release() {
		super.release();
		avatar = null;
		avatarImage = null;
	}
}
