package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import stubs.server.StandInServers;

/**
 * J12-J19, the in-game system jobs: the options menu and its settings, customer service, recharge,
 * VIP, crash reports, the shake sensor and the novice guide, driven through the game's own classes
 * on the stand-in's reply files.
 */
public class InGameSystemTest extends GameTest {

	/** J12: the options menu's 客服支持 opens the customer-service page; 游戏帮助 is built untouchable. */
	@Test
	public void optionsMenuOpensCustomerService() {
		OptionDialog menu = OptionDialog.create();
		assertFalse(menu.findChildById(10).touchable);
		new MainMenuListener().onResult(menu, 11);
		assertSame(SceneManager.getInstance().getScene((byte) 29), SceneManager.getInstance().getCurrentScene());
	}

	/** J13: the message settings (54,2) fill the dialog's toggles; saving sends each id with its state (54,3). */
	@Test
	public void messageSettingsAreSentBack() throws Exception {
		request(54, 2);
		reply("54-2");
		List items = SettingsDialog.settingItems;
		assertEquals(4, items.size());
		assertFalse(((PlayerStat2) items.get(2)).isActive());
		((PlayerStat2) items.get(2)).setActive(true);
		((PushInfoListener) ModuleDispatcher.getInstance().getModule((byte) 54)).setItems(items);
		DataInputStream saved = body(request(54, 3));
		assertEquals(4, saved.readInt());
		for (int id = 1; id <= 4; id++) {
			assertEquals(id, saved.readByte());
			assertEquals(1, saved.readByte());
		}
	}

	/** J14: a ticket goes to gm.php, comes back in the ticket list and its contents can be read. */
	@Test
	public void ticketIsWrittenListedAndRead() throws Exception {
		StandInServers servers = StandInServers.start(0, 0, "stubs/server/replies", new File("stubs/server/res"), 474);
		servers.pointClientHere();
		try {
			SceneManager.getInstance().switchScene((byte) 29, (byte) 0);
			FeedbackPage page = (FeedbackPage) SceneManager.getInstance().getScene((byte) 29);
			LoginRequestHandler gm = LoginRequestHandler.getInstance();
			gm.sendFeedback("", 2, "The match screen froze.");
			answer(gm);
			assertEquals("问题提交成功。", toast());
			gm.requestTicketList();
			answer(gm);
			FeedbackTicket ticket = page.getSelectedItem();
			assertEquals("等待反馈", ticket.getStatusName());
			assertEquals("意见", ticket.getTypeName());
			gm.sendGmAllContentRequest(ticket.getLevel());
			answer(gm);
			assertEquals("The match screen froze.", ((FeedbackRecord) ticket.getAttachments().get(0)).getContent());
		} finally {
			servers.stop();
		}
	}

	/** Waits for gm.php's answer and lets the handler take it, as the game loop does. */
	private static void answer(LoginRequestHandler gm) throws InterruptedException {
		for (int i = 0; i < 500 && HttpConnector.getInstance().getStatus() != 2; i++) {
			Thread.sleep(10);
		}
		gm.handlePendingResponse();
	}

	/** J15: the catalogue (48,2) opens the VIP panel; paying a package first reports its order (48,1). */
	@Test
	public void payingAPackageReportsItsOrder() throws Exception {
		request(48, 2);
		reply("48-2");
		VipPanel panel = city().getMessageHolder();
		assertEquals(6, panel.getItems().size());
		ItemHolder pack = (ItemHolder) panel.getItems().get(1);
		panel.handleResult(new VipItemPanel(pack), null, pack.getView().getIndex());
		DataInputStream order = body(request(48, 1));
		assertEquals(32, GraphicsUtil.readString(order).length());
		assertEquals(300, order.readInt());
	}

	/** J15's check: a catalogue whose open flag is 0 refuses the payment with its message. */
	@Test
	public void closedRechargeRefusesThePayment() throws Exception {
		request(48, 2);
		reply("../replies-recharge-closed/48-2");
		VipPanel panel = city().getMessageHolder();
		assertFalse(panel.getVipInfo().isVisible());
		ItemHolder pack = (ItemHolder) panel.getItems().get(0);
		panel.handleResult(new VipItemPanel(pack), null, pack.getView().getIndex());
		assertEquals("充值暂未开放", toast());
	}

	/** J16: claiming a reward item (38,2) replaces the items; the level page (38,0) shows level 1 of 10. */
	@Test
	public void vipClaimAndLevelPage() throws Exception {
		request(48, 2);
		reply("48-2");
		VipPanel panel = city().getMessageHolder();
		ItemHolder gift = (ItemHolder) panel.getItems().get(4);
		panel.handleResult(new VipItemPanel(gift), null, gift.getModel().getItemId());
		assertEquals(3801, body(request(38, 2)).readInt());
		reply("38-2");
		assertEquals(5, panel.getItems().size());
		assertEquals(3802, ((ItemHolder) panel.getItems().get(0)).getModel().getItemId());
		assertEquals("领取成功!", toast());

		reply("38-0");
		assertEquals(1, panel.getCurLevel());
		assertEquals(10, panel.getVipInfo().getRank());
		assertEquals(1, body(request(38, 1)).readByte());
	}

	/** J16's refusal: a claim answered with a status other than 0 shows the server's reason. */
	@Test
	public void refusedClaimShowsTheReason() throws Exception {
		request(48, 2);
		reply("48-2");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(38);
		out.writeByte(2);
		out.writeByte(1);
		GraphicsUtil.writeString(out, "VIP level too low");
		request(38, 2);
		ModuleDispatcher.getInstance().dispatchReceived(bytes.toByteArray());
		assertEquals("VIP level too low", toast());
		assertEquals(6, city().getMessageHolder().getItems().size());
	}

	/**
	 * J17: an uncaught exception while online is reported with (0,10), the device text first; offline
	 * it goes on to the handler that was there before. The log file gets each line.
	 */
	@Test
	public void crashIsReportedOnlineAndPassedOnOffline() throws Exception {
		Field online = ConnectionManager.class.getDeclaredField("online");
		online.setAccessible(true);
		online.setBoolean(ConnectionManager.getInstance(), true);
		Field pool = ConnectionManager.class.getDeclaredField("sendPool");
		pool.setAccessible(true);
		Vector packets = (Vector) pool.get(ConnectionManager.getInstance());
		packets.clear();
		Throwable[] passedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		CrashHandler.getInstance().init(activity);
		Thread dead = new Thread("crashing thread");

		CrashHandler.getInstance().uncaughtException(dead, new IllegalStateException("club record missing"));
		DataInputStream frame = body((byte[]) packets.get(0));
		frame.skipBytes(4);
		assertEquals(0, frame.readByte());
		assertEquals(10, frame.readByte());
		frame.readInt();
		String report = GraphicsUtil.readString(frame);
		assertTrue(report.startsWith("客户端版本=V"));
		assertTrue(report.contains("IllegalStateException: club record missing"));
		assertEquals("数据异常，请重试。", toast());

		online.setBoolean(ConnectionManager.getInstance(), false);
		RuntimeException offline = new RuntimeException("offline");
		CrashHandler.getInstance().uncaughtException(dead, offline);
		assertSame(offline, passedOn[0]);

		Field logger = FileLogger.class.getDeclaredField("instance");
		logger.setAccessible(true);
		logger.set(null, null);
		FileLogger.getInstance().log("J17 log line");
		File log = new File(Environment.getExternalStorageDirectory(), "football_game/ass/log.txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).startsWith("J17 log line\r\n"));
	}

	/** J18: accelerometer readings reach GameActivity's shake listener; a jolt raises the flag, rest lowers it. */
	@Test
	public void shakingRaisesTheFlag() {
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		activity.registerSensor();
		for (int i = 0; i < 20; i++) {
			sense(sensors, accelerometer, 0.2f, 0.1f, 9.8f);
		}
		assertFalse(activity.getPendingFlag());
		sense(sensors, accelerometer, 14f, -9f, 18f);
		assertTrue(activity.getPendingFlag());
		sense(sensors, accelerometer, 0.2f, 0.1f, 9.8f);
		assertFalse(activity.getPendingFlag());
	}

	/** J18: while the game is paused neither the shake listener nor the wake lock runs; both come back with it. */
	@Test
	public void pauseStopsTheShakeListenerAndWakeLock() {
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity.registerSensor();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private static void sense(SensorManager sensors, Sensor sensor, float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build());
	}

	/** A game-loop pass: the touch (if any), the scene, then the guide. */
	private void frame(MotionEvent touch) throws InterruptedException {
		if (touch != null) {
			view.dispatchTouchEvent(touch);
		}
		TouchInput.update();
		SceneManager.getInstance().updateCurrent();
		NoviceGuide.getInstance().update();
		Thread.sleep(28);
	}

	private void tap(int x, int y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		frame(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frame(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * J19: the guide's end: closing the gift list (step 60) shows the guide button (指引), hidden
	 * while the guide runs, at the centre (67); its tap slides it home (68), whose tap ends the
	 * guide with the button in place.
	 */
	@Test
	public void guideEndsWithItsButtonBack() throws Exception {
		MainUiScene.enterMainScene();
		NoviceGuide guide = NoviceGuide.getInstance();
		// the switches of (0,9): no scene guide (type -1); the login's guide id turns it on
		guide.setGuideType((byte) -1);
		guide.setEnabled(true);
		SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
		city().mapView = new CityManager((byte) 0);
		city().mapView.load("map/map0.mdb");
		TextLabel button = city().getChatButton();
		assertFalse(button.isShown());
		guide.goToStep(59);
		request(41, 6);
		reply("41-6");
		assertEquals(60, guide.getCurrentId());
		// the list's OK, as ItemListDialog2.update takes it
		ItemListDialog2 gift = (ItemListDialog2) topSprite();
		((ResultListener2) field(gift, "listener")).onResult(gift, 0);
		gift.dismiss();
		assertEquals(67, guide.getCurrentId());
		assertTrue(button.isShown());
		frame(null);
		tap(button.getScreenX() + 20, button.getScreenY() + 20);
		for (int i = 0; i < 60 && guide.getCurrentId() == 67; i++) {
			frame(null);
		}
		assertEquals(68, guide.getCurrentId());
		// a login after this step's report starts the guide again
		assertEquals(0, guide.getStepTarget(68));
		tap(400, 240);
		assertFalse(guide.isEnabled());
		assertTrue(button.isShown());
		assertEquals(10, button.getScreenX());
	}

	/**
	 * J19: a task's go-to id is looked up in data/taskguide.rui and asks for its target (1001: the
	 * arena, 16,0 with 2); an id the table lacks is refused.
	 */
	@Test
	public void taskLinkAsksForItsTarget() throws Exception {
		TaskGuideManager.getInstance();
		assertEquals(19, TaskGuideManager.runGuide(1001));
		assertEquals(2, ModuleDispatcher.getInstance().getModule((byte) 16).primary);
		assertEquals(-1, TaskGuideManager.runGuide(4242));
		assertEquals("前往Id不合法，taskId = 4242,找服务器", toast());
	}
}
