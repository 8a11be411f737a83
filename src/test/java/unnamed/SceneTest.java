package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

/** Scene 0, SceneLoading, as SceneManager runs it at the start. */
public class SceneTest extends GameTest {
	private static byte currentKind() {
		return SceneManager.getInstance().getCurrentScene().getKind();
	}

	/** A tap delivered to GameView, then a frame of the scene for the down and one for the up. */
	private void tap() {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 240, 0));
		TouchInput.update();
		SceneManager.getInstance().updateCurrent();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 400, 240, 0));
		TouchInput.update();
		SceneManager.getInstance().updateCurrent();
	}

	/** The two start logos stay up until tapped away; after the last the main menu's intro (1, 100) runs. */
	@Test
	public void loadingShowsTheLogosThenHandsOnToTheIntro() {
		SceneManager.getInstance().switchScene((byte) 0, (byte) 0);
		TouchInput.update();
		SceneManager.getInstance().updateCurrent();
		assertEquals(0, currentKind());
		tap();
		assertEquals(0, currentKind());
		tap();
		assertEquals(1, currentKind());
		assertEquals(100, SceneManager.getInstance().getCurrentScene().getSelectedIndex());
	}
}
