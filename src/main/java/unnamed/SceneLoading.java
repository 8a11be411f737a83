package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Scene 0, the first scene SceneManager selects when the game starts. It reads the saved user
 * settings (RmsManager.readUserInfo), shows the start logos logo/0.av, logo/1.av ... one after
 * another on black, and then hands on to the main menu's intro (scene 1, index 100). A tap skips
 * the logo being shown.
 */
public class SceneLoading extends BaseScene {
	/** How long each logo stays up, in milliseconds. */
	private static final long LOGO_TIME = 1500L;

	private Panel root;
	private Bitmap logo;
	private int logoIndex;
	private long logoStart;

	public SceneLoading(SceneManager host, byte kind) {
		super(host, kind);
	}

	@Override
	protected void refresh() {
		RmsManager.readUserInfo();
	}

	@Override
	protected Panel createChild(byte index) {
		if (index != 0) {
			return null;
		}
		root = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		logoIndex = 0;
		logo = ResourceCache.loadLogo(logoIndex);
		logoStart = System.currentTimeMillis();
		return root;
	}

	/**
	 * Moves to the next logo when the time is up or on a tap; after the last one (or when there is
	 * none) the main menu's intro takes over.
	 */
	@Override
	protected void layout() {
		if (root == null) {
			return;
		}
		root.update();
		if (logo != null && !TouchInput.isUp() && System.currentTimeMillis() - logoStart < LOGO_TIME) {
			return;
		}
		if (logo != null) {
			logo.recycle();
		}
		logo = ResourceCache.loadLogo(++logoIndex);
		logoStart = System.currentTimeMillis();
		if (logo == null) {
			DebugLog.log("已显示" + logoIndex + "个标志，进入主菜单");
			SceneManager.getInstance().switchScene((byte) 1, (byte) 100);
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		GraphicsUtil.fillRect(canvas, paint, 0xff000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		if (logo != null) {
			GraphicsUtil.drawBitmap(canvas, paint, logo, GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 3);
		}
	}

	@Override
	protected void removeChild(byte index) {
		if (index == 0) {
			release();
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		release();
	}

	private void release() {
		if (root != null) {
			root.release();
			root = null;
		}
		if (logo != null) {
			logo.recycle();
			logo = null;
		}
	}
}
