package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Composes the manager's face from its part images (Avatar/ parts loaded through
 * ResourceCache.getAvatarBitmap): the parts are stacked centred on one bitmap, body first and
 * hair last.
 */
public class AvatarBuilder {

	private AvatarBuilder() {
	}

	/**
	 * Builds a new bitmap from the part keys; a null or unknown key leaves its part out. Null
	 * when no part loads. The caller owns (and recycles) the result.
	 *
	 * @param face face part
	 * @param extra part of the second table (none when null)
	 * @param eye eye part
	 * @param nose nose part
	 * @param mouth mouth part
	 * @param hair hair part
	 * @param body body part
	 */
	public static Bitmap buildAvatar(String face, String extra, String eye, String nose, String mouth, String hair,
			String body) {
		String[] keys = {body, face, eye, nose, mouth, extra, hair};
		Bitmap[] parts = new Bitmap[keys.length];
		int width = 0;
		int height = 0;
		for (int i = 0; i < keys.length; i++) {
			parts[i] = ResourceCache.getAvatarBitmap(keys[i]);
			if (parts[i] != null) {
				width = Math.max(width, parts[i].getWidth());
				height = Math.max(height, parts[i].getHeight());
			}
		}
		if (width == 0 || height == 0) {
			DebugLog.log("没有找到头像部件");
			return null;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				GraphicsUtil.drawBitmap(canvas, paint, parts[i], width >> 1, height >> 1, 3);
			}
		}
		return result;
	}
}
