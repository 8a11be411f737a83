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
import java.util.ArrayList;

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

	private void tap(Widget2 w) throws Exception {
		tap(w.getScreenX() + w.getWidth() / 2, w.getScreenY() + w.getHeight() / 2);
	}


	/** The stage challenge's run (scene 20, part 1), as 18/3, 18/2 and 18/8 open it. */
	private ChallengeScreen stageRun() throws Exception {
		request(0, 5);
		reply("0-5");
		reply("18-3");
		reply("18-2");
		reply("18-8");
		frame();
		return (ChallengeScreen) SceneManager.getInstance().getCurrentScene();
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

	/**
	 * In the overlap the topmost tab (the selected one, so the tap does nothing) takes the tap and
	 * the tab under it does not; an untouchable or hidden tab lets the tap through to that one.
	 */
	@Test
	public void aTapGoesToTheTopmostTouchableTabOnly() throws Exception {
		TableSelectDialog tabs = warehouseOnSecondTab();
		Widget2 second = tabs.findChildById(1);
		Widget2 third = tabs.findChildById(2);
		tap(221, 68);
		assertTrue(second.isClicked());
		assertFalse(third.isClicked());
		assertEquals(-1, tabs.getQueuedAction());

		second.setTouchable(false);
		tap(221, 68);
		assertTrue(third.isClicked());
		assertEquals(2, tabs.getQueuedAction());
		second.setTouchable(true);
		second.setShown(false);
		tap(221, 68);
		assertTrue(third.isClicked());
	}

	/** The two-button box the run's 放弃 opens, with the given listeners. */
	private MessageBox giveUpBox(ResultListener2 own, ResultListener2 boxListener) throws Exception {
		MessageBox box = new MessageBox();
		box.setMessage("您确定要放弃本次挑战机会吗?");
		box.setPositiveButton("", own);
		box.setNegativeButton("", null);
		box.setListener(boxListener);
		box.show();
		frame();
		return box;
	}

	/** Each button reports its index to its own listener, or to the box's when it has none, and closes the box. */
	@Test
	public void messageBoxButtonsReportTheirIndexAndClose() throws Exception {
		stageRun();
		final ArrayList<String> results = new ArrayList<String>();
		class Recorder implements ResultListener2 {
			private final String name;

			Recorder(String name) {
				this.name = name;
			}

			@Override
			public void onResult(TipPanel box, int index) {
				results.add(name + index);
			}
		}
		MessageBox box = giveUpBox(new Recorder("own"), new Recorder("box"));
		tap(((TextLabel[]) field(box, "buttons"))[1]);
		assertEquals("[box1]", results.toString());
		assertFalse(view.getSprites().contains(box));

		box = giveUpBox(new Recorder("own"), new Recorder("box"));
		tap(((TextLabel[]) field(box, "buttons"))[0]);
		assertEquals("[box1, own0]", results.toString());
		assertFalse(view.getSprites().contains(box));
	}

	/** The run's records (two pages, 12 rows, 7 shown): a drag scrolls between the first and the last row only. */
	@Test
	public void theRecordListScrollsBetweenItsEndsOnly() throws Exception {
		tap((Widget2) field(stageRun(), "rankButton"));
		request(18, 9);
		reply("18-9");
		ModuleDispatcher.getInstance().getModule((byte) 18).setPrimary((byte) 2);
		request(18, 9);
		reply("18-9");
		BattleRecordDialog records = (BattleRecordDialog) topSprite();
		Panel list = ((ClipListView) records.getContentArea().getChildren().get(0)).getListPanel();
		frame();
		assertEquals(12 * 46 - list.getHeight(), list.getMaxScroll());
		drag(400, 380, 80);
		assertEquals(list.getMaxScroll(), list.getScrollOffset());
		drag(400, 120, 300);
		assertEquals(list.getMaxScroll() - 180, list.getScrollOffset());
		drag(400, 120, 420);
		assertEquals(0, list.getScrollOffset());
	}

	/**
	 * Chat text's face codes: a code that is no face ("#x$", "a12$" without its '#') stays as
	 * typed, once; a '$' after a face closes nothing.
	 */
	@Test
	public void chatTextKeepsWhatIsNoFace() {
		assertEquals("ab#x$", RichText.replaceFaces("ab#x$#20$"));
		assertEquals("a$", RichText.replaceFaces("#20$a$"));
		assertEquals("a12$b", RichText.replaceFaces("a12$b#20$"));
	}

	/** A focused button (the guide's pointer) is outlined in the focus colour on its hit rect. */
	@Test
	public void aFocusedButtonIsOutlined() throws Exception {
		Widget2 rank = (Widget2) field(stageRun(), "rankButton");
		int x = rank.getScreenX();
		int y = rank.getScreenY() + rank.getHeight() / 2;
		assertFalse(frame().getPixel(x, y) == 0xffffff00);
		rank.setFocused(true);
		assertEquals(0xffffff00, frame().getPixel(x, y));
	}
}
