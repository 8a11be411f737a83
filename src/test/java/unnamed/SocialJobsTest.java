package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

/**
 * J61-J64, the social screens: friends and manager cards (module 4), mail (3), rankings (17) and
 * the growth and reputation tasks (10), driven by their modules' decoders on the stand-in's reply
 * files.
 */
public class SocialJobsTest extends GameTest {

	/** A reply body of a status byte and a message, as the server sends a refusal. */
	private static byte[] refusal(int status, String message) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(status);
		GraphicsUtil.writeString(out, message);
		return bytes.toByteArray();
	}

	/**
	 * A touch down and up at x, y as GameView receives them, with scene passes between, once the
	 * toast on show (which holds the touch) has gone.
	 */
	private void tap(int x, int y) throws Exception {
		for (int i = 0; i < 200 && (Boolean) field(TipToast.getInstance(), "visible"); i++) {
			TipToast.getInstance().update();
			Thread.sleep(28);
		}
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(3);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	/** Game-loop passes without the network: touch, the current scene, the screen, the UI thread. */
	private void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			TouchInput.update();
			SceneManager.getInstance().updateCurrent();
			view.captureScreen();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(28);
		}
	}

	/** Hands a module a reply body as the dispatcher would. */
	private static void deliver(int module, int cmd, byte[] body) {
		ModuleDispatcher.getInstance().getModule((byte) module).write((short) cmd, body);
	}

	/** J61: 好友 lists three friends with names and levels; a friend's entry opens his card (4/8). */
	@Test
	public void friendListAndManagerCard() throws Exception {
		FriendProtocol.getInstance().setRequestType((byte) 0);
		primary(4, 99);
		assertArrayEquals(new byte[] { 0, 1, 0 }, request(4, 0));
		reply("4-0");
		FriendsPage page = (FriendsPage) currentScene();
		assertEquals(3, page.friendList.size());
		PlayerInfo first = page.getSelectedFriend();
		assertEquals("Sky Hawks", first.getName());
		assertEquals(12, first.getLevel());
		assertEquals("在线", first.getStatusText());

		TeamInfoDialog.openPlayerInfo(first.getPlayerId(), (byte) 0);
		assertEquals("4/8", lastSent());
		assertArrayEquals(new byte[] { 0, 0, -100, 65 }, request(4, 8));
		reply("4-8-0-0--100-65");
		PlayerInfo card = ((TeamInfoDialog) topSprite()).getPlayer();
		assertEquals("Sky Hawks", card.getName());
		assertEquals(5600, card.getPower());
		FrameProgressBar exp = firstBar(topSprite());
		assertEquals(2000, exp.getMax());
		assertEquals(800, exp.getValue());
	}

	/** The first bar under a panel, depth first. */
	private static FrameProgressBar firstBar(Panel panel) {
		for (Object child : panel.getChildren()) {
			if (child instanceof FrameProgressBar)
				return (FrameProgressBar) child;
			FrameProgressBar bar = child instanceof Panel ? firstBar((Panel) child) : null;
			if (bar != null)
				return bar;
		}
		return null;
	}

	/**
	 * J61 rules: a search with the name box empty is refused with a tip and sends nothing; a name
	 * goes out as request type 5 with the name; a removal answered 0 asks the page again (primary
	 * 82), one answered otherwise shows the server's message.
	 */
	@Test
	public void friendSearchAndRemoval() throws Exception {
		FriendProtocol friends = FriendProtocol.getInstance();
		friends.setRequestType((byte) 0);
		primary(4, 99);
		request(4, 0);
		reply("4-0");
		FriendsPage page = (FriendsPage) currentScene();
		TextLabel search = (TextLabel) field(page, "searchButton");
		search.clicked = true;
		String before = lastSent();
		Method handleClick = FriendsPage.class.getDeclaredMethod("handleClick");
		handleClick.setAccessible(true);
		handleClick.invoke(page);
		assertEquals("请输入经理名字", toast());
		assertEquals(before, lastSent());

		PlayerInfo wanted = new PlayerInfo();
		wanted.setName("Blue Lions");
		friends.setCurrentFriend(wanted);
		friends.setRequestType((byte) 5);
		DataInputStream sent = body(request(4, 0));
		assertEquals(5, sent.readByte());
		assertEquals("Blue Lions", GraphicsUtil.readString(sent));

		friends.setCurrentFriend(page.getSelectedFriend());
		assertEquals(40001, body(request(4, 2)).readInt());
		reply("4-2");
		assertEquals("4/0", lastSent());
		assertEquals((byte) 82, field(friends, "primary"));
		deliver(4, 2, refusal(1, "对方不是你的好友"));
		assertEquals("对方不是你的好友", toast());
	}

	/** J62: 邮件 opens the inbox with three reports; tapping one reads it (3/1) and shows its text. */
	@Test
	public void inboxAndReadMail() throws Exception {
		MailHandler mail = MailHandler.getInstance();
		mail.setPageId((byte) 1);
		mail.setRequestType((byte) 0);
		primary(3, 100);
		assertArrayEquals(new byte[] { 0, 1 }, request(3, 0));
		reply("3-0");
		MailListPage inbox = (MailListPage) currentScene();
		assertEquals(3, inbox.emails.size());
		StageData report = (StageData) inbox.emails.get(0);
		assertEquals("联赛", report.getName());

		tap(300, 130);
		assertEquals("3/1", lastSent());
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0 }, request(3, 1));
		reply("3-1-0-0-0-1");
		assertEquals(2, report.getState());
		assertTrue(report.getSummary().startsWith("联赛第5轮 Local FC 2:1 Sky Hawks"));
		assertEquals((byte) 1, field(inbox, "mode"));
	}

	/**
	 * J62 rules: the editor refuses an empty recipient and a missing subject; a reply to the
	 * sender keeps his id (3/3); an attachment collected unlocks the mail, a refused one leaves it
	 * locked with the server's tip.
	 */
	@Test
	public void sendMailAndCollectAttachment() throws Exception {
		MailEditDialog editor = new MailEditDialog();
		MailSendHandler send = new MailSendHandler(editor);
		send.onResult(editor, 100);
		assertEquals("请填写好收件人及内容后发送！", toast());

		PlayerInfo sender = new PlayerInfo();
		sender.setPlayerId(40001);
		sender.setName("Sky Hawks");
		editor.setMail(sender);
		((TextInputWidget) field(editor, "contentField")).setText("周六晚上八点，不见不散！");
		send.onResult(editor, 100);
		assertEquals("请输入邮件标题再点击发送", toast());
		((TextInputWidget) field(editor, "themeField")).setText("周六见");
		send.onResult(editor, 100);
		assertEquals("3/3", lastSent());
		DataInputStream sent = body(request(3, 3));
		assertEquals(40001, sent.readInt());
		assertEquals("Sky Hawks", GraphicsUtil.readString(sent));
		assertEquals("周六见", GraphicsUtil.readString(sent));

		MailHandler mail = MailHandler.getInstance();
		mail.setRequestType((byte) 1);
		primary(3, 100);
		request(3, 0);
		reply("3-0-1");
		StageData gift = (StageData) ((MailListPage) currentScene()).emails.get(0);
		assertTrue(gift.isLocked());
		mail.setMail(gift);
		deliver(3, 6, refusal(1, "背包已满"));
		assertEquals("背包已满", toast());
		assertTrue(gift.isLocked());
		mail.setMail(gift);
		assertEquals(1024, body(request(3, 6)).readInt());
		reply("3-6");
		assertFalse(gift.isLocked());
	}

	/**
	 * J63: 排行 shows the four categories (17/0), the own row last or "not ranked"; the 知名度 tab
	 * asks its first page (17/1) and lists six managers of three pages.
	 */
	@Test
	public void rankingOverviewAndTab() throws Exception {
		primary(17, 1);
		assertArrayEquals(new byte[] { 4, 1, 2, 3, 4 }, request(17, 0));
		reply("17-0");
		RankScene ranks = (RankScene) currentScene();
		ItemCell[][] rows = (ItemCell[][]) field(ranks, "dataRows");
		assertEquals(4, rows.length);
		assertEquals(6, rows[0].length);
		assertEquals("1. Sky Hawks", field(rows[0][0], "name"));
		assertEquals("你尚未进入排行", field(rows[1][5], "name"));

		primary(17, 3, 1);
		assertArrayEquals(new byte[] { 1, 0, 1 }, request(17, 1));
		reply("17-1-1");
		ArrayList table = (ArrayList) field(field(ranks, "table"), "items");
		assertEquals(6, table.size());
		assertEquals("Sky Hawks", ((ScoreItem) table.get(0)).getName());
		assertEquals((short) 3, field(ranks, "pageCount"));
	}

	/**
	 * J64: 任务 lists three growth tasks; only the finished one may be claimed; a refused claim
	 * keeps the list, a claim (10/3) brings the next one; with a later task chosen the screen
	 * still takes its tabs (声望 asks 10/4).
	 */
	@Test
	public void growthTasksAndClaim() throws Exception {
		primary(10, 100);
		assertArrayEquals(new byte[] { 0 }, request(10, 1));
		reply("10-1");
		TaskScreen tasks = (TaskScreen) currentScene();
		assertEquals(12, tasks.getKind());
		assertEquals("招募新星", tasks.getSelectedTask().getName());
		assertTrue(tasks.getClaimButton().isTouchable());
		tasks.selectTask(1);
		assertEquals("扩建球场", tasks.getSelectedTask().getName());
		assertFalse(tasks.getClaimButton().isTouchable());

		tasks.selectTask(0);
		ItemRequest.getInstance().setTaskInfo(tasks.getSelectedTask());
		assertEquals(101, body(request(10, 3)).readInt());
		deliver(10, 3, refusal(1, "任务尚未完成"));
		assertEquals("任务尚未完成", toast());
		assertEquals("招募新星", tasks.getSelectedTask().getName());
		reply("10-3");
		assertEquals("领取成功", toast());
		assertEquals("强化装备", tasks.getSelectedTask().getName());

		tasks.selectTask(2);
		tap(175, 68);
		assertEquals("10/4", lastSent());
	}
}
