package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mappn.sdk.uc.GfanUCenter;
import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServers;

/**
 * The system jobs (J02, J04, J06-J11): the resource update, role creation, the link and its loss,
 * log out and quit. The game server's side is a loopback socket played by the test (frames as
 * the game server writes them, bodies from the stand-in's reply files); HTTP goes to the
 * stand-in servers.
 */
public class SysJobsTest extends GameTest {
	private ServerSocket server;
	private Socket link;
	private DataInputStream in;
	private DataOutputStream out;

	@After
	public void closeLink() throws IOException {
		ConnectionManager.getInstance().destroy();
		ConnectionManager.sequence = 0;
		System.clearProperty("gfan.uid");
		if (link != null)
			link.close();
		if (server != null)
			server.close();
	}

	/**
	 * J02: after the sign-in, the need-update reply lists two files: the download screen fetches
	 * both into the SD-card cache and the server list follows.
	 */
	@Test
	public void updateFetchesBothFilesIntoTheCache() throws Exception {
		File res = new File("stubs/server/res-update");
		StandInServers servers = StandInServers.start(0, 0, "stubs/server/replies", res, 474);
		servers.pointClientHere();
		try {
			MainMenuScene menu = mainMenu((byte) 103);
			// the Gfan sign-in's portal login (type 30); its reply asks for the resource list (type 18)
			LoginRequestHandler.getInstance().sendRegister("token10001", "10001");
			frames(menu, 100, () -> menu.getSelectedIndex() == 102);
			assertEquals(2, menu.getServerNames().length);
			frames(menu, 400, () -> menu.getSelectedIndex() == 3);
			assertEquals(3, menu.getSelectedIndex());
			for (String name : new String[] { "build/b1.av", "build/b2.av" }) {
				File cached = new File(Environment.getExternalStorageDirectory(), "football_sina/ass/" + name);
				assertArrayEquals(Files.readAllBytes(new File(res, name).toPath()), Files.readAllBytes(cached.toPath()));
			}
		} finally {
			servers.stop();
		}
	}

	/**
	 * J04 from the launch path (the Gfan sign-in refused, the portal home): a new password typed
	 * differently twice is refused without a request; typed the same, the change (portal type 5)
	 * goes to the portal and its success returns to the home.
	 */
	@Test
	public void passwordChangeChecksItsFields() throws Exception {
		StandInServers servers = StandInServers.start(0, 0, "stubs/server/replies", new File("stubs/server/res"), 474);
		servers.pointClientHere();
		try {
			MainMenuScene menu = portalHome();
			// the portal login (type 4) opens the account on the portal; the server list's 返回
			// signs in with Gfan again, refused: the portal home
			LoginRequestHandler.getInstance().sendVersionLogin("keeper", "goal1");
			frames(menu, 100, () -> menu.getSelectedIndex() == 3);
			tap(menu, 620, 437);
			assertEquals(0, menu.getSelectedIndex());
			tap(menu, 497, 445);
			tap(menu, 400, 124);
			EditText[] fields = inputs(4);
			fields[0].setText("keeper");
			fields[1].setText("goal1");
			fields[2].setText("goal2");
			fields[3].setText("goal3");
			tap(menu, 208, 407);
			assertFalse(view.isWaiting());
			assertEquals(5, menu.getSelectedIndex());
			frames(menu, 90, () -> false);

			fields[3].setText("goal2");
			tap(menu, 208, 407);
			frames(menu, 100, () -> menu.getSelectedIndex() == 0);
			assertEquals(0, menu.getSelectedIndex());
		} finally {
			servers.stop();
		}
	}

	/**
	 * J07 from the launch path (the portal home's 选项): music and sound turned off in the
	 * settings are applied by SoundManager and saved on "确定"; 游戏官网 opens the official site.
	 */
	@Test
	public void settingsTurnMusicAndSoundOff() throws Exception {
		MainMenuScene menu = portalHome();
		tap(menu, 685, 445);
		tap(menu, 400, 171);
		tap(menu, 475, 150);
		tap(menu, 475, 224);
		tap(menu, 275, 412);
		assertEquals(13, menu.getSelectedIndex());
		assertFalse(SoundManager.getInstance().isMusicEnabled());
		assertFalse(UserSession.getInstance().isVisible());
		assertFalse(UserSession.getInstance().isLocked());
		tap(menu, 400, 240);
		assertEquals("http://www.official-site.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * J06: a login reply asking for a new role opens role creation; an empty name is refused
	 * without a request; a name sends (0,2) with the avatar and the name, and its reply enters
	 * the city.
	 */
	@Test
	public void newRoleIsCreatedWithAName() throws Exception {
		MainMenuScene menu = mainMenu((byte) 103);
		connect();
		readFrame(0, 1);
		writeReply("stubs/server/replies-newrole/0-1.txt");
		frames(menu, 100, () -> menu.getSelectedIndex() == 15);
		frames(menu, 60, () -> false);

		tap(menu, 400, 264);
		assertEquals("", menu.getRoleName());
		assertNoFrame();
		frames(menu, 90, () -> false);

		nameInput().setText("绿茵主帅");
		tap(menu, 400, 264);
		DataInputStream body = readFrame(0, 2);
		assertEquals(4, body.readShort());
		assertEquals("绿茵主帅", GraphicsUtil.readString(body));
		assertEquals(13, body.readInt());

		writeReply("stubs/server/replies/0-2.txt");
		receive(() -> SceneManager.getInstance().getCurrentScene().getKind() == 2);
		assertEquals(2, SceneManager.getInstance().getCurrentScene().getKind());
	}

	/**
	 * J08: after five quiet minutes the heartbeat (0,8) goes out; answered, the link stays; left
	 * unanswered for 15 s, the link drops and the "连接失败" dialog shows.
	 */
	@Test
	public void heartbeatKeepsOrDropsTheLink() throws Exception {
		SceneManager.getInstance().switchScene((byte) 2, (byte) 0);
		connect();
		readFrame(0, 1);
		ConnectionManager link = ConnectionManager.getInstance();

		age(link, "heartbeatTime", 300000);
		link.checkHeartbeat();
		assertEquals(0, readFrame(0, 8).available());
		writeFrame(0, 8, new byte[0]);
		receive(() -> false);
		age(link, "heartbeatTime", 20000);
		link.checkHeartbeat();
		assertTrue(link.isOnline());
		assertNoFrame();

		age(link, "heartbeatTime", 300000);
		link.checkHeartbeat();
		readFrame(0, 8);
		age(link, "heartbeatTime", 15000);
		link.checkHeartbeat();
		assertFalse(link.isOnline());
		assertDialog("连接失败", "服务器无响应");
	}

	/**
	 * J09: the server closing the socket shows "断开连接"; its logout push (0,3) shows its message,
	 * and its close after that is taken as its own (no second dialog).
	 */
	@Test
	public void linkLossAndServerLogoutShowTheirDialogs() throws Exception {
		SceneManager.getInstance().switchScene((byte) 2, (byte) 0);
		connect();
		readFrame(0, 1);
		link.close();
		receive(() -> !ConnectionManager.getInstance().isOnline());
		assertDialog("断开连接", "您的客户端与服务器已断开连接!!");
		closeLink();

		connect();
		readFrame(0, 1);
		writeReply("stubs/server/replies-kick/54-0.txt");
		receive(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertDialog("提示", "您的账号已在另一台设备上登录，您已被迫下线。");
		link.close();
		receive(() -> !ConnectionManager.getInstance().isOnline());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notice == ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * The gated-reply rule: a reply to a gated command is handed on only while the view waits
	 * (and ends the wait); one arriving after the wait ended is dropped.
	 */
	@Test
	public void gatedReplyCountsOnlyWhileWaiting() throws Exception {
		MainMenuScene menu = mainMenu((byte) 15);
		int dropped = ConnectionManager.commandBackLog.size();
		reply("0-2");
		assertEquals(dropped + 1, ConnectionManager.commandBackLog.size());
		assertEquals(1, SceneManager.getInstance().getCurrentScene().getKind());

		request(0, 2);
		assertTrue(view.isWaiting());
		reply("0-2");
		assertFalse(view.isWaiting());
		assertEquals(2, SceneManager.getInstance().getCurrentScene().getKind());
	}

	/**
	 * The framing both ways: the client's '#' '$' short server id, module, cmd, int length, body
	 * (the login); the server's two header bytes, module, cmd, int length, body (its reply, which
	 * opens the city).
	 */
	@Test
	public void framesGoBothWays() throws Exception {
		ConnectionManager.sequence = 7;
		connect();
		assertEquals('#', in.readByte());
		assertEquals('$', in.readByte());
		assertEquals(7, in.readShort());
		assertEquals(0, in.readByte());
		assertEquals(1, in.readByte());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		DataInputStream login = new DataInputStream(new ByteArrayInputStream(body));
		assertEquals(13, login.readInt());

		mainMenu((byte) 103);
		writeReply("stubs/server/replies/0-1.txt");
		receive(() -> SceneManager.getInstance().getCurrentScene().getKind() == 2);
		assertEquals(2, SceneManager.getInstance().getCurrentScene().getKind());
	}

	/**
	 * J10: "重新登录" tells the server (0,3), drops the connection, goes back to the sign-in
	 * scene and signs in through Gfan again.
	 */
	@Test
	public void reloginLogsOutAndSignsInAgain() throws Exception {
		StandInServers servers = StandInServers.start(0, 0, "stubs/server/replies", new File("stubs/server/res"), 474);
		servers.pointClientHere();
		try {
			SceneManager.getInstance().switchScene((byte) 2, (byte) 0);
			connect();
			readFrame(0, 1);
			ConnectionManager old = ConnectionManager.getInstance();
			GfanUCenter.logout(activity);

			new ReconnectListener(new MainMenuListener(), OptionDialog.create()).onResult(null, 0);
			readFrame(0, 3);
			assertFalse(old.isOnline());
			assertTrue(old != ConnectionManager.getInstance());
			MainMenuScene menu = (MainMenuScene) SceneManager.getInstance().getCurrentScene();
			assertEquals(103, menu.getSelectedIndex());
			// the Gfan stand-in signs in again: the portal login, the resource check, the server list
			frames(menu, 200, () -> menu.getSelectedIndex() == 3);
			assertEquals(3, menu.getSelectedIndex());
			assertNotNull(GfanUCenter.currentUser());
		} finally {
			servers.stop();
		}
	}

	/** J11: Back asks first; "取消" keeps the game; "确定" ends it through GameView's exit path. */
	@Test
	public void backAsksAndQuitEndsTheGame() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertDialog("提示", "您确定退出游戏吗？");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		view.start2();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	// ------------------------------------------------------------------------------------------

	private interface Condition {
		boolean holds();
	}

	/**
	 * The launch path to the portal home: with gfan.uid empty the Gfan stand-in refuses the tap to
	 * start's sign-in, and GameView.initGameLayer opens state 0.
	 */
	private MainMenuScene portalHome() throws Exception {
		System.setProperty("gfan.uid", "");
		MainMenuScene menu = mainMenu((byte) 101);
		tap(menu, 400, 300);
		assertEquals(0, menu.getSelectedIndex());
		return menu;
	}

	/** J05's server list from a portal that lists no server, for a user without a last server: Enter stays off. */
	@Test
	public void emptyServerListLeavesEnterOff() throws Exception {
		MainMenuScene menu = mainMenu((byte) 101);
		menu.setLastServer(null);
		menu.setServers(new ItemRecord2[0]);
		assertSame(menu, mainMenu((byte) 3));
		assertFalse(((TextLabel) field(menu, "confirmButton")).isVisible());
	}

	/** Makes the main menu the current scene at a state, as the start does. */
	private MainMenuScene mainMenu(byte state) {
		SceneManager.getInstance().switchScene((byte) 1, state);
		return (MainMenuScene) SceneManager.getInstance().getCurrentScene();
	}

	/** Runs up to n game-loop passes (touch, replies, HTTP, GameView's updates, UI thread) until done holds. */
	private void frames(BaseScene scene, int n, Condition done) throws Exception {
		Method updateManagers = GameView.class.getDeclaredMethod("updateManagers");
		updateManagers.setAccessible(true);
		for (int i = 0; i < n && !done.holds(); i++) {
			TouchInput.update();
			ConnectionManager.getInstance().processReceived();
			LoginRequestHandler.getInstance().handlePendingResponse();
			TipToast.getInstance().update();
			updateManagers.invoke(view);
			view.captureScreen();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(28);
		}
	}

	/** Touch down and up at x, y as GameView receives them, with game-loop passes between. */
	private void tap(BaseScene scene, int x, int y) throws Exception {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(scene, 3, () -> false);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		frames(scene, 3, () -> false);
	}

	/** The visible native input over the game (the role name box). */
	private EditText nameInput() {
		for (int i = 0; i < GameActivity.gameLayout.getChildCount(); i++) {
			View child = GameActivity.gameLayout.getChildAt(i);
			if (child instanceof EditText && child.getVisibility() == View.VISIBLE)
				return (EditText) child;
		}
		throw new AssertionError("no visible input");
	}

	/** The last n native inputs added over the game (the fields of the screen on show), in order. */
	private EditText[] inputs(int n) {
		java.util.List<EditText> edits = new java.util.ArrayList<EditText>();
		for (int i = 0; i < GameActivity.gameLayout.getChildCount(); i++) {
			if (GameActivity.gameLayout.getChildAt(i) instanceof EditText)
				edits.add((EditText) GameActivity.gameLayout.getChildAt(i));
		}
		return edits.subList(edits.size() - n, edits.size()).toArray(new EditText[n]);
	}

	/** A loopback game server; the client connects to it through the login (0,1), as the server list's Enter does. */
	private void connect() throws IOException {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ConnectionManager manager = ConnectionManager.getInstance();
		manager.setHost("127.0.0.1");
		manager.setPort(server.getLocalPort());
		manager.sendMessage((byte) 0, (byte) 1);
		link = server.accept();
		link.setSoTimeout(5000);
		in = new DataInputStream(link.getInputStream());
		out = new DataOutputStream(link.getOutputStream());
	}

	/** Reads the client's next frame, checks its module and command and returns its body. */
	private DataInputStream readFrame(int module, int cmd) throws IOException {
		in.readShort();
		in.readShort();
		assertEquals(module, in.readByte());
		assertEquals(cmd, in.readByte());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return new DataInputStream(new ByteArrayInputStream(body));
	}

	private void assertNoFrame() throws IOException {
		link.setSoTimeout(300);
		try {
			int c = in.read();
			if (c >= 0) {
				in.readByte();
				in.readShort();
				throw new AssertionError("frame sent: (" + in.readByte() + "," + in.readByte() + ")");
			}
		} catch (SocketTimeoutException e) {
			// nothing was sent
		} finally {
			link.setSoTimeout(5000);
		}
	}

	/** A server frame: two header bytes, module, cmd, int length, body. */
	private void writeFrame(int module, int cmd, byte[] body) throws IOException {
		out.writeByte('#');
		out.writeByte('$');
		out.writeByte(module);
		out.writeByte(cmd);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	private void writeReply(String file) throws IOException {
		for (Object[] frame : StandInServers.readReplyFile(new File(file)))
			writeFrame((Byte) frame[0], (Byte) frame[1], (byte[]) frame[2]);
	}

	/** Runs the game loop's receive step until done holds (at most 2 s). */
	private void receive(Condition done) throws InterruptedException {
		for (int i = 0; i < 70 && !done.holds(); i++) {
			Thread.sleep(28);
			ConnectionManager.getInstance().processReceived();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Moves a private clock field of ConnectionManager back by ms: that much time has passed. */
	private static void age(Object owner, String field, long ms) throws Exception {
		Field clock = owner.getClass().getDeclaredField(field);
		clock.setAccessible(true);
		clock.setLong(owner, clock.getLong(owner) - ms);
	}

	private static void assertDialog(String title, String message) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}
}
