package com.zalrovik.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import stubs.server.StandInServers;
import unnamed.GameView;

/**
 * The start: does the host's part and no more. It starts the stand-in servers of stubs/ on
 * loopback and points the client at them, launches GameActivity (with GameApplication) on an
 * 800x480 landscape screen, gives GameView the surface Android would give, keeps the main looper
 * turning, and plays a script of steps read from the files named by -Dplay (comma-separated, played
 * one after the other):
 * <pre>
 * wait MS              lets the game run for MS milliseconds
 * tap X Y              a touch down and up at X,Y
 * drag X1 Y1 X2 Y2     a touch moved from X1,Y1 to X2,Y2
 * key back             the Back key
 * text STRING          types STRING into the focused input (a bare "text" empties it)
 * shot NAME            saves the screen (the frame, native inputs and dialogs on top) as
 *                      target/screens/NAME.png
 * log                  prints what the game wrote to the console since the last log step
 * shake                the phone is shaken: accelerometer readings at rest, a few hard jolts,
 *                      then rest again, delivered to the registered listeners as the device does
 * crash MESSAGE        a thread of the app dies of a RuntimeException(MESSAGE), which the
 *                      runtime hands to the default uncaught-exception handler
 * set KEY=VALUE        a setting taken before the start (play.replies, play.res below)
 * </pre>
 * Settings: -Dplay.replies (reply folders of the game server, comma-separated, the first that holds
 * a reply wins; default stubs/server/replies), -Dplay.res (the resource server's folder) and
 * -Dplay.screens (where shots go; default target/screens). The game's log is on (debuglog).
 * Run: mvn -q test -Dtest=Play -Dplay=src/test/play/start.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private static final int WIDTH = 800;
	private static final int HEIGHT = 480;
	private static final long STEP_MS = 28;

	private final FrameHolder surface = new FrameHolder();
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private GameActivity activity;
	private GameView view;
	private long downTime;
	private Sensor accelerometer;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play");
		if (script == null || script.isEmpty())
			throw new IllegalArgumentException("no script: run with -Dplay=<file>");
		List<String> steps = new ArrayList<String>();
		for (String name : script.split(","))
			steps.addAll(Files.readAllLines(new File(name.trim()).toPath(), StandardCharsets.UTF_8));
		System.setProperty("debuglog", System.getProperty("debuglog", "true"));
		for (String line : steps)
			if (line.trim().startsWith("set "))
				System.setProperty(line.substring(line.indexOf("set ") + 4, line.indexOf('=')).trim(),
						line.substring(line.indexOf('=') + 1).trim());

		PrintStream out = System.out;
		PrintStream tee = new PrintStream(new Tee(out, console), true, "UTF-8");
		System.setOut(tee);
		System.setErr(new PrintStream(new Tee(System.err, console), true, "UTF-8"));

		StandInServers servers = StandInServers.start(0, 0,
				System.getProperty("play.replies", "stubs/server/replies"),
				new File(System.getProperty("play.res", "stubs/server/res")), 474);
		servers.pointClientHere();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The device has an accelerometer (the activity registers its shake listener on it).
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		try {
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
			shadowOf((SensorManager) controller.get().getSystemService(SensorManager.class)).addSensor(accelerometer);
			activity = controller.setup().get();
			view = activity.getGameView();
			Field holder = GameView.class.getDeclaredField("holder");
			holder.setAccessible(true);
			holder.set(view, surface);
			view.surfaceCreated(surface);
			view.surfaceChanged(surface, 0, WIDTH, HEIGHT);
			for (String line : steps)
				step(line.trim(), out);
			view.surfaceDestroyed(surface);
			idle(100);
		} finally {
			servers.stop();
			System.setOut(out);
		}
	}

	private void step(String line, PrintStream out) throws Exception {
		if (line.isEmpty() || line.startsWith("#") || line.startsWith("set "))
			return;
		out.println("play> " + line);
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "wait":
			idle(Long.parseLong(w[1]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			idle(STEP_MS * 3);
			touch(MotionEvent.ACTION_UP, w[1], w[2]);
			idle(STEP_MS * 3);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			idle(STEP_MS * 2);
			for (int i = 1; i <= 8; i++) {
				float x = Float.parseFloat(w[1]) + (Float.parseFloat(w[3]) - Float.parseFloat(w[1])) * i / 8;
				float y = Float.parseFloat(w[2]) + (Float.parseFloat(w[4]) - Float.parseFloat(w[2])) * i / 8;
				touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
				idle(STEP_MS);
			}
			touch(MotionEvent.ACTION_UP, w[3], w[4]);
			idle(STEP_MS * 3);
			break;
		case "key":
			if (!"back".equals(w[1]))
				throw new IllegalArgumentException("unknown key: " + w[1]);
			// A dialog on show takes the key, as its window is the focused one.
			Dialog keyTarget = topDialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				if (keyTarget != null)
					keyTarget.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				else
					activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			}
			idle(STEP_MS * 3);
			break;
		case "text":
			Dialog textTarget = topDialog();
			View focus = (textTarget != null ? textTarget.getWindow() : activity.getWindow()).getDecorView().findFocus();
			if (!(focus instanceof EditText))
				throw new IllegalStateException("no focused input for: " + line);
			((EditText) focus).setText(line.length() > 5 ? line.substring(5) : "");
			idle(STEP_MS * 3);
			break;
		case "shot":
			idle(STEP_MS * 2);
			File file = new File(System.getProperty("play.screens", "target/screens"), w[1] + ".png");
			file.getParentFile().mkdirs();
			try (OutputStream png = new FileOutputStream(file)) {
				screen().compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			out.println("play> saved " + file);
			break;
		case "log":
			synchronized (console) {
				out.print(console.toString("UTF-8"));
				console.reset();
			}
			break;
		case "shake":
			SensorManager sensors = activity.getSystemService(SensorManager.class);
			float[][] readings = { { 0.2f, 0.1f, 9.8f }, { 14f, -9f, 18f }, { -12f, 11f, 2f }, { 15f, -8f, 19f },
					{ 0.2f, 0.1f, 9.8f } };
			int[] counts = { 20, 1, 1, 1, 20 };
			for (int r = 0; r < readings.length; r++) {
				for (int n = 0; n < counts[r]; n++) {
					shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
							.setSensor(accelerometer).setValues(readings[r].clone())
							.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
					idle(STEP_MS);
				}
			}
			break;
		case "crash":
			Thread dying = new Thread(() -> {
				throw new RuntimeException(line.substring(6));
			}, "crashing thread");
			dying.start();
			dying.join();
			idle(STEP_MS * 3);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/** The frame as the screen shows it: the surface, with the visible native inputs on top. */
	private Bitmap screen() {
		Bitmap frame = surface.copyFrame().copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(frame);
		for (int i = 0; i < GameActivity.gameLayout.getChildCount(); i++) {
			View child = GameActivity.gameLayout.getChildAt(i);
			if (child instanceof EditText && child.isShown()) {
				canvas.save();
				// as the parent would: a one-line input scrolls its text into view (centred numbers)
				canvas.translate(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
				child.draw(canvas);
				canvas.restore();
			}
		}
		// Dialogs are windows of their own over the game: the screen behind dims, the dialog sits
		// in the middle (their gravity).
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing())
				continue;
			WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb((int) (attrs.dimAmount * 255), 0, 0, 0));
			View decor = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((WIDTH - decor.getWidth()) / 2, (HEIGHT - decor.getHeight()) / 2);
			decor.draw(canvas);
			canvas.restore();
		}
		return frame;
	}

	/** The dialog on top, or null when none is on show. */
	private static Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing())
				return dialogs.get(i);
		}
		return null;
	}

	private void touch(int action, String x, String y) {
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				Float.parseFloat(x), Float.parseFloat(y), 0);
		// A dialog on show takes the touch (in its window's coordinates); else the game's layout
		// hands it to its topmost child under it, as the window does: a native input placed over
		// the surface, or else GameView.
		Dialog dialog = topDialog();
		if (dialog != null) {
			View decor = dialog.getWindow().getDecorView();
			event.offsetLocation(-(WIDTH - decor.getWidth()) / 2, -(HEIGHT - decor.getHeight()) / 2);
			dialog.dispatchTouchEvent(event);
		} else {
			GameActivity.gameLayout.dispatchTouchEvent(event);
		}
		event.recycle();
	}

	/** Lets the game thread run for ms of real time while the main looper's clock keeps pace. */
	private void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += STEP_MS) {
			Thread.sleep(STEP_MS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		}
	}

	/** Copies what is written to the console into the log buffer too. */
	private static final class Tee extends OutputStream {
		private final OutputStream a;
		private final ByteArrayOutputStream b;

		Tee(OutputStream a, ByteArrayOutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) {
			try {
				a.write(c);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			synchronized (b) {
				b.write(c);
			}
		}
	}

	/** The surface a device would give: frames are drawn on an 800x480 bitmap. */
	private static final class FrameHolder implements SurfaceHolder {
		private final Bitmap back = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Bitmap front = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		synchronized Bitmap copyFrame() {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
