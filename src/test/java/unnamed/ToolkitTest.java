package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The toolkit's rules the screens rest on: child order, touch hit, focus, scroll bounds and
 * message box buttons, each on a real screen, with touches delivered to GameView as MotionEvents
 * and the frames run as GameView.run runs them (touch poll, dialogs, scene, drawing).
 */
public class ToolkitTest extends GameTest {
	private long downTime;

	/** One pass of the game loop: TouchInput.update, updateSprites, the scene, then drawAll. */
	private Bitmap frame() throws Exception {
		TouchInput.update();
		Method updateSprites = GameView.class.getDeclaredMethod("updateSprites");
		updateSprites.setAccessible(true);
		updateSprites.invoke(view);
		SceneManager.getInstance().updateCurrent();
		Bitmap screen = view.captureScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private void touch(int action, int x, int y) throws Exception {
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
		frame();
	}

	private void tap(int x, int y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void drag(int x, int y1, int y2) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y1);
		for (int i = 1; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 4);
		touch(MotionEvent.ACTION_UP, x, y2);
	}

	/** The warehouse (scene 7) on its 道具 tab, chosen with a tap as the player does. */
	private TableSelectDialog warehouseOnSecondTab() throws Exception {
		request(0, 5);
		reply("0-5");
		ModuleDispatcher.getInstance().getModule((byte) 8).setPrimary((byte) 100);
		request(8, 0);
		reply("8-0");
		TableSelectDialog tabs = ((BattleScreen) SceneManager.getInstance().getCurrentScene()).getRootPanel();
		tap(175, 68);
		request(8, 0);
		reply("8-0-10");
		assertEquals(1, tabs.getSelectedIndex());
		return tabs;
	}

	/** Tabs overlap by 18 px; the selected one, added last, is drawn over both neighbours. */
	@Test
	public void theSelectedTabIsDrawnOverItsNeighbours() throws Exception {
		warehouseOnSecondTab();
		Bitmap screen = frame();
		int selected = screen.getPixel(190, 60);
		assertEquals(selected, screen.getPixel(218, 60));
		assertEquals(selected, screen.getPixel(130, 60));
	}

	/** In the overlap the topmost tab takes the tap; an untouchable or hidden one lets it through. */
	@Test
	public void aTapGoesToTheTopmostTouchableTabOnly() throws Exception {
		TableSelectDialog tabs = warehouseOnSecondTab();
		Widget2 second = tabs.findChildById(1);
		Widget2 third = tabs.findChildById(2);
		tap(221, 68);
		assertTrue(second.isClicked());
		assertFalse(third.isClicked());
		assertEquals(1, tabs.getQueuedAction());

		second.setTouchable(false);
		tap(221, 68);
		assertTrue(third.isClicked());
		second.setTouchable(true);
		second.setShown(false);
		tap(221, 68);
		assertTrue(third.isClicked());
		assertEquals(2, tabs.getQueuedAction());
	}
}
