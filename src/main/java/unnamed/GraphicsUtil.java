package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import java.util.zip.ZipEntry;

/**
 * Static helpers shared by the whole client: the packet string format, toasts, app and resource
 * versions, resource loading (the SD-card cache "football_sina/ass/" first, then the bundled
 * "ass/" assets), and drawing on a Canvas with J2ME-style anchors (HCENTER 1, VCENTER 2, LEFT 4,
 * RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; no horizontal or vertical bit means LEFT or TOP) and
 * J2ME region transforms (0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90,
 * 6 rot270, 7 mirror+rot90).
 * <p>
 * Packet strings ({@link #readString}/{@link #writeString}) are a signed 16-bit byte count
 * followed by that many bytes of standard UTF-8; a count of 0 or less is the empty string, and
 * null is written as count 0.
 * <p>
 * Digit strips ({@link #drawNumber}, {@link #drawScore}) are one row of equal cells: '0' to '9',
 * then (in an 11-cell strip) the separator glyph used for negative values and between scores.
 */
public class GraphicsUtil {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int LEFT = 4;
	private static final int RIGHT = 8;
	private static final int TOP = 16;
	private static final int BOTTOM = 32;
	private static final int BASELINE = 64;

	/** Root of the SD-card resource cache, below the external storage directory. */
	private static final String SD_ROOT = "football_sina/ass/";
	/** Folder of the bundled resources in the assets. */
	private static final String ASSET_ROOT = "ass/";
	/** Stored resource version, inside the SD-card cache. */
	private static final String VERSION_FILE = "resversion.dat";
	/** Names of the files downloaded for the version being fetched, inside the SD-card cache. */
	private static final String UPDATE_LIST_FILE = "updatelist.dat";

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern ACCOUNT = Pattern.compile("^[0-9A-Za-z]{6,12}$");
	private static final Pattern NUMERIC = Pattern.compile("^-?[0-9]+$");

	private static final Random random = new Random();
	private static final PaintFlagsDrawFilter smoothFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final ColorMatrixColorFilter dimFilter;
	private static final LightingColorFilter tintFilter = new LightingColorFilter(0xffffffff, 0x00404040);

	static {
		ColorMatrix m = new ColorMatrix();
		m.setScale(0.5f, 0.5f, 0.5f, 1f);
		dimFilter = new ColorMatrixColorFilter(m);
	}

	/** Context kept from setupWindow, used when no activity instance is available. */
	private static Context appContext;
	/** Relative path -> whether the file exists in the SD-card cache; filled on first lookup. */
	private static final HashMap sdIndex = new HashMap();
	/** Zip path -> opened archive. */
	private static final HashMap zipFiles = new HashMap();

	private GraphicsUtil() {
	}

	// ---------------------------------------------------------------- packet strings

	/**
	 * Reads one packet string: a signed short byte count, then UTF-8 bytes.
	 */
	public static String readString(DataInputStream dis) throws IOException {
		int length = dis.readShort();
		if (length <= 0) {
			return "";
		}
		byte[] bytes = new byte[length];
		dis.readFully(bytes);
		return new String(bytes, "UTF-8");
	}

	/**
	 * Writes one packet string in the format {@link #readString} reads; null is written as "".
	 */
	public static void writeString(DataOutputStream dos, String s) throws IOException {
		if (s == null) {
			s = "";
		}
		byte[] bytes = s.getBytes("UTF-8");
		if (bytes.length > Short.MAX_VALUE) {
			throw new IOException("字符串过长：" + bytes.length + "字节");
		}
		dos.writeShort(bytes.length);
		dos.write(bytes);
	}

	// ---------------------------------------------------------------- messages and logs

	/**
	 * Shows the message in the game's toast box (TipToast), which the game view draws and times.
	 */
	public static void showToast(String message) {
		TipToast toast = TipToast.getInstance();
		toast.addText(message);
		toast.show();
	}

	public static String getStackTraceString(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/** Current local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getTimestamp() {
		return formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	// ---------------------------------------------------------------- text formats

	/** Seconds as a clock "HH:MM:SS"; negative values show 00:00:00. */
	public static String formatTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		return two(h) + ":" + two(m) + ":" + two(s);
	}

	/** Milliseconds as a clock "HH:MM:SS". */
	public static String formatTime(long millis) {
		return formatTime((int) (millis / 1000L));
	}

	/** Seconds as days, hours, minutes and seconds, leading zero units left out, e.g. "1分30秒". */
	public static String formatDuration(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long d = seconds / 86400;
		long h = seconds / 3600 % 24;
		long m = seconds / 60 % 60;
		long s = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (d > 0) {
			sb.append(d).append("天");
		}
		if (d > 0 || h > 0) {
			sb.append(h).append("小时");
		}
		if (d > 0 || h > 0 || m > 0) {
			sb.append(m).append("分");
		}
		sb.append(s).append("秒");
		return sb.toString();
	}

	/** A time in milliseconds formatted with a SimpleDateFormat pattern. */
	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Match clock "MM:SS" of a time in seconds; minutes run past 59 (e.g. "90:00"). */
	public static String toTimeText(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return two(seconds / 60) + ":" + two(seconds % 60);
	}

	/** Match minute of a time in seconds, counted from 1, e.g. "46'". */
	public static String toPositionText(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return (seconds / 60 + 1) + "'";
	}

	/** The value with the given number of decimals. */
	public static String formatDecimal(float value, int digits) {
		if (digits <= 0) {
			return String.valueOf(Math.round(value));
		}
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	public static String formatNumber(int value) {
		return String.valueOf(value);
	}

	/**
	 * Values of at least unit are shown in that unit with one decimal when needed (15000 with
	 * unit 10000 gives "1.5"); smaller values are shown as they are. The caller adds the unit name.
	 */
	public static String formatNumber(int value, int unit) {
		if (unit <= 0 || Math.abs(value) < unit) {
			return String.valueOf(value);
		}
		int tenths = (int) ((long) value * 10 / unit);
		return tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + Math.abs(tenths % 10);
	}

	private static String two(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	// ---------------------------------------------------------------- checks and numbers

	/** A random int from min to max, both included. */
	public static int randomInt(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s).matches();
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isValidEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** Accounts are 6 to 12 letters or digits. */
	public static boolean isValidAccount(String s) {
		return s != null && ACCOUNT.matcher(s).matches();
	}

	/** Whether the two rectangles (x, y, width, height) overlap. */
	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// ---------------------------------------------------------------- app, window and screen

	private static Context getContext() {
		GameActivity activity = GameActivity.getInstance();
		return activity != null ? activity : appContext;
	}

	/**
	 * Window setup done before the content view is set: no title bar, the screen kept on, and
	 * full screen when asked.
	 */
	public static void setupWindow(GameActivity activity, boolean fullScreen) {
		appContext = activity.getApplicationContext();
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		if (fullScreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** The versionName of the package, e.g. "1.2.3"; "" when it cannot be read. */
	public static String getVersionName(GameActivity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			DebugLog.log("getVersionName..EX:" + ex.toString());
			return "";
		}
	}

	/**
	 * The distribution channel: the integer meta-data "CHANNEL_ID" of the application, 0 when the
	 * package declares none.
	 */
	public static int getChannelId() {
		Context context = getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getInt("CHANNEL_ID", 0);
			}
		} catch (Exception ex) {
			DebugLog.log("getChannelId..EX:" + ex.toString());
		}
		return 0;
	}

	/** The id of a resource by name and type ("string", "drawable"...); 0 when there is none. */
	public static int getResourceId(GameActivity activity, String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	/** The string resource with that id; null for id 0. */
	public static String getStringResource(int id) {
		if (id == 0) {
			return null;
		}
		return getContext().getString(id);
	}

	/** Opens the URL in the browser. */
	public static void openUrl(String url) {
		if (url == null || url.length() == 0) {
			DebugLog.log("openUrl：没有网址");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Context context = getContext();
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The screen can show the game when it is in landscape. */
	public static boolean isScreenSupported() {
		return GameActivity.getScreenWidth() > 0 && GameActivity.getScreenWidth() >= GameActivity.getScreenHeight();
	}

	public static boolean isLandscape() {
		return GameActivity.getScreenWidth() > GameActivity.getScreenHeight();
	}

	/** Whether the screen differs from the design size, so drawing and touches are scaled. */
	public static boolean isScaled() {
		return GameActivity.getScreenWidth() != GameActivity.getDesignWidth()
				|| GameActivity.getScreenHeight() != GameActivity.getDesignHeight();
	}

	/**
	 * The spacing in screen pixels between the first two pointers, 0 with one pointer. TouchInput
	 * divides it by the scale into design pixels; HonorWarsScreen ends a drag when a second finger
	 * lands more than 10 away.
	 */
	public static float getEventPressure(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0.0F;
		}
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// ---------------------------------------------------------------- resource version and update list

	/** Whether the SD card is mounted and writable. */
	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File sdFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), SD_ROOT + path);
	}

	/** The resource version stored with the SD-card cache; 0 when none is stored. */
	public static long getStoredResourceVersion() {
		File f = sdFile(VERSION_FILE);
		if (!isStorageAvailable() || !f.isFile()) {
			return 0L;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(f));
			return in.readLong();
		} catch (IOException ex) {
			DebugLog.log("getStoredResourceVersion..EX:" + ex.toString());
			return 0L;
		} finally {
			close(in);
		}
	}

	/** Stores the resource version the SD-card cache now holds. */
	public static void setServerTime(long version) {
		if (!isStorageAvailable()) {
			return;
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(openForWrite(VERSION_FILE));
			out.writeLong(version);
		} catch (IOException ex) {
			DebugLog.log("setServerTime..EX:" + ex.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * Called once the stored version is set: the files of the update list now belong to that
	 * version, so the list is cleared.
	 */
	public static void syncServerTime() {
		File f = sdFile(UPDATE_LIST_FILE);
		if (f.exists() && !f.delete()) {
			DebugLog.log("syncServerTime：无法删除" + f);
		}
	}

	/** Stores the names of the files downloaded so far for the version being fetched. */
	public static void saveUpdateList(ArrayList list) {
		if (!isStorageAvailable()) {
			return;
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(openForWrite(UPDATE_LIST_FILE));
			int n = list == null ? 0 : list.size();
			out.writeInt(n);
			for (int i = 0; i < n; i++) {
				out.writeUTF((String) list.get(i));
			}
		} catch (IOException ex) {
			DebugLog.log("saveUpdateList..EX:" + ex.toString());
		} finally {
			close(out);
		}
	}

	/** The stored update list; empty when none is stored. */
	public static ArrayList getUpdatedFiles() {
		ArrayList list = new ArrayList();
		File f = sdFile(UPDATE_LIST_FILE);
		if (!isStorageAvailable() || !f.isFile()) {
			return list;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(f));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				list.add(in.readUTF());
			}
		} catch (IOException ex) {
			DebugLog.log("getUpdatedFiles..EX:" + ex.toString());
		} finally {
			close(in);
		}
		return list;
	}

	/** The server's file names that are not in the list of files already downloaded. */
	public static String[] getNeedUpdateFiles(String[] serverNames, ArrayList updated) {
		if (serverNames == null) {
			return new String[0];
		}
		ArrayList need = new ArrayList();
		for (int i = 0; i < serverNames.length; i++) {
			if (updated == null || !updated.contains(serverNames[i])) {
				need.add(serverNames[i]);
			}
		}
		return (String[]) need.toArray(new String[need.size()]);
	}

	/** A downloaded file is now in the SD-card cache, so loads take it from there. */
	public static void markUpdated(String fileName) {
		synchronized (sdIndex) {
			sdIndex.put(fileName, Boolean.TRUE);
		}
	}

	/** A downloaded archive replaces the one opened before, so the next read reopens it. */
	public static void markChecked(String fileName) {
		synchronized (zipFiles) {
			ZipFile zip = (ZipFile) zipFiles.remove(fileName);
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException ex) {
					DebugLog.log("markChecked..EX:" + ex.toString());
				}
			}
		}
	}

	/** Deletes the whole SD-card resource cache, the stored version and update list included. */
	public static void deleteStoredResources() {
		synchronized (zipFiles) {
			Object[] zips = zipFiles.values().toArray();
			for (int i = 0; i < zips.length; i++) {
				if (zips[i] != null) {
					try {
						((ZipFile) zips[i]).close();
					} catch (IOException ex) {
						DebugLog.log("deleteStoredResources..EX:" + ex.toString());
					}
				}
			}
			zipFiles.clear();
		}
		synchronized (sdIndex) {
			sdIndex.clear();
		}
		deleteTree(new File(Environment.getExternalStorageDirectory(), SD_ROOT));
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteTree(children[i]);
			}
		}
		if (f.exists() && !f.delete()) {
			DebugLog.log("deleteStoredResources：无法删除" + f);
		}
	}

	private static OutputStream openForWrite(String name) throws IOException {
		File f = sdFile(name);
		File dir = f.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return new FileOutputStream(f);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ex) {
				DebugLog.log("close..EX:" + ex.toString());
			}
		}
	}

	// ---------------------------------------------------------------- resource loading

	private static boolean onSdCard(String path) {
		if (!isStorageAvailable()) {
			return false;
		}
		synchronized (sdIndex) {
			Boolean known = (Boolean) sdIndex.get(path);
			if (known == null) {
				known = Boolean.valueOf(sdFile(path).isFile());
				sdIndex.put(path, known);
			}
			return known.booleanValue();
		}
	}

	/**
	 * Opens a resource by its relative path ("ui/1.av", "data/an.rui"...): the SD-card cache
	 * first, then the bundled assets. Null when neither has it. The caller closes the stream.
	 */
	public static InputStream openStream(String path) {
		if (onSdCard(path)) {
			try {
				return new FileInputStream(sdFile(path));
			} catch (IOException ex) {
				DebugLog.log("openStream sd " + path + " EX:" + ex.toString());
			}
		}
		Context context = getContext();
		if (context == null) {
			DebugLog.log("openStream：还没有上下文，无法读取" + path);
			return null;
		}
		try {
			return context.getAssets().open(ASSET_ROOT + path);
		} catch (IOException ex) {
			DebugLog.log("openStream：没有资源" + path);
			return null;
		}
	}

	/** Decodes the image at the path (see openStream); null when missing or undecodable. */
	public static Bitmap loadBitmap(String path) {
		InputStream in = openStream(path);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			close(in);
		}
	}

	public static Bitmap decodeBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The bytes of one entry of a zip resource (for example "ui/ui.zip"); null when the archive
	 * or the entry is missing. A bundled archive is copied once to the app's cache folder so it
	 * can be read by entry.
	 */
	public static byte[] readZipEntry(String zipPath, String entryName) {
		try {
			ZipFile zip = openZip(zipPath);
			if (zip == null) {
				return null;
			}
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			try {
				return readAll(in);
			} finally {
				close(in);
			}
		} catch (IOException ex) {
			DebugLog.log("readZipEntry " + zipPath + "/" + entryName + " EX:" + ex.toString());
			return null;
		}
	}

	private static ZipFile openZip(String zipPath) throws IOException {
		synchronized (zipFiles) {
			if (zipFiles.containsKey(zipPath)) {
				return (ZipFile) zipFiles.get(zipPath);
			}
			File file = null;
			if (onSdCard(zipPath)) {
				file = sdFile(zipPath);
			} else {
				InputStream in = null;
				try {
					in = getContext().getAssets().open(ASSET_ROOT + zipPath);
				} catch (IOException ex) {
					DebugLog.log("readZipEntry：没有压缩包" + zipPath);
				}
				if (in != null) {
					file = new File(getContext().getCacheDir(), zipPath.replace('/', '_'));
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(readAll(in));
					} finally {
						close(out);
						close(in);
					}
				}
			}
			ZipFile zip = file == null ? null : new ZipFile(file);
			zipFiles.put(zipPath, zip);
			return zip;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) >= 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Skips the UTF name that heads a .rui record. */
	public static void skipHeader(DataInputStream dis) throws IOException {
		dis.readUTF();
	}

	/**
	 * Called when a scene is reset: the caches let go of their images and animations, and later
	 * gets load them again. Nothing is recycled here, since the scenes kept underneath
	 * (reloadScene) and the city map still draw the ones they hold.
	 */
	public static void releaseImages() {
		ResourceCache.forgetAll();
	}

	// ---------------------------------------------------------------- bitmaps

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** A copy turned by the angle in degrees. */
	public static Bitmap rotate(Bitmap bitmap, float degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/** A copy drawn with the opacity (0 to 1). */
	public static Bitmap fadeBitmap(Bitmap bitmap, float alpha) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAlpha(Math.max(0, Math.min(255, (int) (alpha * 255))));
		new Canvas(out).drawBitmap(bitmap, 0, 0, p);
		return out;
	}

	/** A screen-sized translucent black layer laid under a highlighted panel. */
	public static Bitmap createMaskBitmap() {
		Bitmap mask = Bitmap.createBitmap(GameActivity.getDesignWidth(), GameActivity.getDesignHeight(),
				Bitmap.Config.ARGB_8888);
		mask.eraseColor(0x70000000);
		return mask;
	}

	// ---------------------------------------------------------------- canvas and paint state

	/** Clips the canvas to the rectangle, replacing the current clip. */
	public static void setClip(Canvas canvas, int x, int y, int width, int height) {
		canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
	}

	public static void setClip(Canvas canvas, Rect rect) {
		canvas.clipRect(rect, Region.Op.REPLACE);
	}

	/** Turns anti-aliasing and bitmap filtering on for everything drawn on the canvas, or off. */
	public static void setCanvasFilter(Canvas canvas, boolean on) {
		canvas.setDrawFilter(on ? smoothFilter : null);
	}

	/** Darkens what the paint draws (disabled or flashing look), or stops doing so. */
	public static void setDimmed(Paint paint, boolean on) {
		paint.setColorFilter(on ? dimFilter : null);
	}

	/** Lightens what the paint draws (pressed look), or stops doing so. */
	public static void setTinted(Paint paint, boolean on) {
		paint.setColorFilter(on ? tintFilter : null);
	}

	// ---------------------------------------------------------------- anchors

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - (width >> 1);
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - (height >> 1);
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}

	// ---------------------------------------------------------------- bitmaps on the canvas

	public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchor) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, anchorX(x, bitmap.getWidth(), anchor),
				anchorY(y, bitmap.getHeight(), anchor), paint);
	}

	/** Draws the bitmap scaled by the factor; the anchor applies to the scaled size. */
	public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchor,
			float scale) {
		if (bitmap == null) {
			return;
		}
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		canvas.save();
		canvas.translate(anchorX(x, w, anchor), anchorY(y, h, anchor));
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	/**
	 * Draws the region (sx, sy, w, h) of the bitmap turned by the J2ME transform, the anchor
	 * applying to the transformed size.
	 */
	public static void drawBitmapRegion(Canvas canvas, Paint paint, Bitmap bitmap, int sx, int sy,
			int w, int h, int transform, int x, int y, int anchor) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		boolean swap = transform >= 4;
		int dw = swap ? h : w;
		int dh = swap ? w : h;
		Matrix m = new Matrix();
		switch (transform) {
		case 1:
			m.setValues(new float[] {1, 0, 0, 0, -1, h, 0, 0, 1});
			break;
		case 2:
			m.setValues(new float[] {-1, 0, w, 0, 1, 0, 0, 0, 1});
			break;
		case 3:
			m.setValues(new float[] {-1, 0, w, 0, -1, h, 0, 0, 1});
			break;
		case 4:
			m.setValues(new float[] {0, 1, 0, 1, 0, 0, 0, 0, 1});
			break;
		case 5:
			m.setValues(new float[] {0, -1, h, 1, 0, 0, 0, 0, 1});
			break;
		case 6:
			m.setValues(new float[] {0, 1, 0, -1, 0, w, 0, 0, 1});
			break;
		case 7:
			m.setValues(new float[] {0, -1, h, -1, 0, w, 0, 0, 1});
			break;
		default:
			break;
		}
		canvas.save();
		canvas.translate(anchorX(x, dw, anchor), anchorY(y, dh, anchor));
		canvas.concat(m);
		canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + w, sy + h), new RectF(0, 0, w, h), paint);
		canvas.restore();
	}

	/** The region of the bitmap, untransformed. */
	public static void drawBitmapRegion(Canvas canvas, Paint paint, Bitmap bitmap, int sx, int sy,
			int w, int h, int x, int y, int anchor) {
		drawBitmapRegion(canvas, paint, bitmap, sx, sy, w, h, 0, x, y, anchor);
	}

	/**
	 * Draws a horizontal strip of the given width from (x, y) (top left): the left and right
	 * thirds of the bitmap as caps, the middle third repeated between them and cut to fit.
	 */
	public static void drawStretchedBitmap(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int width) {
		if (bitmap == null || width <= 0) {
			return;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int cap = bw / 3;
		if (width <= cap << 1) {
			int left = width >> 1;
			drawBitmapRegion(canvas, paint, bitmap, 0, 0, left, bh, x, y, TOP | LEFT);
			drawBitmapRegion(canvas, paint, bitmap, bw - (width - left), 0, width - left, bh, x + left, y, TOP | LEFT);
			return;
		}
		int mid = bw - (cap << 1);
		drawBitmapRegion(canvas, paint, bitmap, 0, 0, cap, bh, x, y, TOP | LEFT);
		int pos = x + cap;
		int end = x + width - cap;
		while (pos < end) {
			int part = Math.min(mid, end - pos);
			drawBitmapRegion(canvas, paint, bitmap, cap, 0, part, bh, pos, y, TOP | LEFT);
			pos += part;
		}
		drawBitmapRegion(canvas, paint, bitmap, bw - cap, 0, cap, bh, end, y, TOP | LEFT);
	}

	/** Draws the value with an 11-cell digit strip (0-9 and the separator glyph). */
	public static void drawNumber(Canvas canvas, Paint paint, Bitmap digits, int value, int x, int y, int anchor) {
		drawNumber(canvas, paint, digits, value, x, y, anchor, 11);
	}

	/**
	 * Draws the value with a digit strip of the given number of cells. A negative value draws
	 * only the separator glyph (cell 10), when the strip has one.
	 */
	public static void drawNumber(Canvas canvas, Paint paint, Bitmap digits, int value, int x, int y, int anchor,
			int cells) {
		drawGlyphs(canvas, paint, digits, cells, value < 0 ? new int[] {10} : glyphs(value), x, y, anchor);
	}

	/** Draws "a", the separator glyph and "b" with an 11-cell digit strip, e.g. a score 2:1. */
	public static void drawScore(Canvas canvas, Paint paint, Bitmap digits, int x, int y, int anchor, int a, int b) {
		int[] ga = glyphs(Math.max(a, 0));
		int[] gb = glyphs(Math.max(b, 0));
		int[] all = new int[ga.length + 1 + gb.length];
		System.arraycopy(ga, 0, all, 0, ga.length);
		all[ga.length] = 10;
		System.arraycopy(gb, 0, all, ga.length + 1, gb.length);
		drawGlyphs(canvas, paint, digits, 11, all, x, y, anchor);
	}

	private static int[] glyphs(int value) {
		String s = String.valueOf(Math.abs(value));
		int[] g = new int[s.length()];
		for (int i = 0; i < g.length; i++) {
			g[i] = s.charAt(i) - '0';
		}
		return g;
	}

	private static void drawGlyphs(Canvas canvas, Paint paint, Bitmap strip, int cells, int[] glyphs, int x, int y,
			int anchor) {
		if (strip == null || cells <= 0) {
			return;
		}
		int cw = strip.getWidth() / cells;
		int ch = strip.getHeight();
		int count = 0;
		for (int i = 0; i < glyphs.length; i++) {
			if (glyphs[i] < cells) {
				count++;
			}
		}
		int left = anchorX(x, cw * count, anchor);
		int top = anchorY(y, ch, anchor);
		for (int i = 0; i < glyphs.length; i++) {
			if (glyphs[i] < cells) {
				drawBitmapRegion(canvas, paint, strip, glyphs[i] * cw, 0, cw, ch, left, top, TOP | LEFT);
				left += cw;
			}
		}
	}

	// ---------------------------------------------------------------- shapes

	private static Paint paintOf(Paint paint) {
		return paint != null ? paint : new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Fills the rectangle (x, y, width, height) with the colour; the paint keeps its settings. */
	public static void fillRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height) {
		Paint p = paintOf(paint);
		int oldColor = p.getColor();
		Paint.Style oldStyle = p.getStyle();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, p);
		p.setColor(oldColor);
		p.setStyle(oldStyle);
	}

	public static void fillRoundRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height,
			int rx, int ry) {
		Paint p = paintOf(paint);
		int oldColor = p.getColor();
		Paint.Style oldStyle = p.getStyle();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), rx, ry, p);
		p.setColor(oldColor);
		p.setStyle(oldStyle);
	}

	public static void strokeRoundRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height,
			int rx, int ry, int lineWidth) {
		Paint p = paintOf(paint);
		int oldColor = p.getColor();
		Paint.Style oldStyle = p.getStyle();
		float oldWidth = p.getStrokeWidth();
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(lineWidth);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), rx, ry, p);
		p.setColor(oldColor);
		p.setStyle(oldStyle);
		p.setStrokeWidth(oldWidth);
	}

	/** The outline of the rectangle, one pixel wide. */
	public static void strokeRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height) {
		strokeRect(canvas, paint, color, x, y, width, height, 1);
	}

	/** The outline of the rectangle, lineWidth pixels wide, drawn inside it. */
	public static void strokeRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height,
			int lineWidth) {
		Paint p = paintOf(paint);
		int oldColor = p.getColor();
		Paint.Style oldStyle = p.getStyle();
		float oldWidth = p.getStrokeWidth();
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(lineWidth);
		float half = lineWidth / 2f;
		canvas.drawRect(x + half, y + half, x + width - half, y + height - half, p);
		p.setColor(oldColor);
		p.setStyle(oldStyle);
		p.setStrokeWidth(oldWidth);
	}

	/** A 3-pixel drop shadow along the right and bottom edges outside the rectangle. */
	public static void drawShadowRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height) {
		fillRect(canvas, paint, color, x + width, y + 3, 3, height);
		fillRect(canvas, paint, color, x + 3, y + height, width - 3, 3);
	}

	public static void drawLine(Canvas canvas, Paint paint, int color, int x1, int y1, int x2, int y2) {
		drawLine(canvas, paint, color, x1, y1, x2, y2, 1);
	}

	public static void drawLine(Canvas canvas, Paint paint, int color, int x1, int y1, int x2, int y2,
			int lineWidth) {
		Paint p = paintOf(paint);
		int oldColor = p.getColor();
		float oldWidth = p.getStrokeWidth();
		p.setColor(color);
		p.setStrokeWidth(lineWidth);
		canvas.drawLine(x1, y1, x2, y2, p);
		p.setColor(oldColor);
		p.setStrokeWidth(oldWidth);
	}

	// ---------------------------------------------------------------- text

	/** Baseline of a text line placed at y with the anchor's vertical bits. */
	private static float baseline(Paint p, int y, int anchor) {
		Paint.FontMetrics fm = p.getFontMetrics();
		if ((anchor & VCENTER) != 0) {
			return y - (fm.ascent + fm.descent) / 2f;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - fm.descent;
		}
		if ((anchor & BASELINE) != 0) {
			return y;
		}
		return y - fm.ascent;
	}

	/** Draws one line of text in the colour at (x, y) placed by the anchor. */
	public static void drawText(Canvas canvas, TextStyle2 font, String text, int color, int x, int y, int anchor) {
		if (text == null || font == null) {
			return;
		}
		Paint p = font.getPaint();
		p.setColor(color);
		canvas.drawText(text, anchorX(x, font.measureText(text), anchor), baseline(p, y, anchor), p);
	}

	/** Text with a one-pixel shadow down and to the right. */
	public static void drawShadowedString(Canvas canvas, TextStyle2 font, String text, int x, int y, int color,
			int shadowColor, int anchor) {
		drawText(canvas, font, text, shadowColor, x + 1, y + 1, anchor);
		drawText(canvas, font, text, color, x, y, anchor);
	}

	/** Text with an outline around each glyph. */
	public static void drawOutlinedString(Canvas canvas, TextStyle2 font, String text, int x, int y, int color,
			int outlineColor, int anchor) {
		if (text == null || font == null) {
			return;
		}
		Paint p = font.getPaint();
		Paint.Style oldStyle = p.getStyle();
		float oldWidth = p.getStrokeWidth();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		drawText(canvas, font, text, outlineColor, x, y, anchor);
		p.setStyle(oldStyle);
		p.setStrokeWidth(oldWidth);
		drawText(canvas, font, text, color, x, y, anchor);
	}

	/** Outlined text over a one-pixel shadow in the third colour. */
	public static void drawOutlinedString(Canvas canvas, TextStyle2 font, String text, int x, int y, int color,
			int outlineColor, int shadowColor, int anchor) {
		if (text == null || font == null) {
			return;
		}
		Paint p = font.getPaint();
		Paint.Style oldStyle = p.getStyle();
		float oldWidth = p.getStrokeWidth();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		drawText(canvas, font, text, shadowColor, x + 1, y + 1, anchor);
		p.setStyle(oldStyle);
		p.setStrokeWidth(oldWidth);
		drawOutlinedString(canvas, font, text, x, y, color, outlineColor, anchor);
	}

	/**
	 * Breaks the text into lines no wider than width: at each '\n' and wherever the next
	 * character would pass the width.
	 */
	public static Vector wrapText(String text, TextStyle2 font, int width) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		String[] paragraphs = text.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String para = paragraphs[i];
			int start = 0;
			while (start < para.length()) {
				int end = start + 1;
				while (end < para.length() && font.measureText(para.substring(start, end + 1)) <= width) {
					end++;
				}
				lines.addElement(para.substring(start, end));
				start = end;
			}
			if (para.length() == 0) {
				lines.addElement("");
			}
		}
		return lines;
	}
}
