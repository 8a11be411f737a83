/*
 * Holds one appearance record read from a DataInputStream, made of an int id, a byte type, two UTF
 * strings and a length-prefixed int array whose first two entries are returned as price and
 * height.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;

/**
 * <p>
 * 形象信息
 * </p>
 */
public class AppearanceData {

	private int id;
	private byte type;
	private String imagePath;
	private String name;
	private int[] size;

	public AppearanceData(DataInputStream stream) {
		try {
			id = stream.readInt();
			type = stream.readByte();
			imagePath = stream.readUTF();
			name = stream.readUTF();
			// The array length is one signed byte. If any read fails, the error is only logged,
			// and fields not yet read keep their defaults.
			byte len = stream.readByte();
			size = new int[len];
			for (int i = 0; i < len; i++) {
				size[i] = stream.readInt();
			}
		} catch (Exception e) {
			DebugLog.log("<<------自定义形象数据读取异常------>>");
		}
	}

	public int getId() {
		return id;
	}

	public Bitmap getImage() {
		return ResourceCache.getPlayerBitmap(imagePath);
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return size[0];
	}

	public int getHeight() {
		return size[1];
	}

	public void release() {
		imagePath = null;
		name = null;
		size = null;
	}
}
