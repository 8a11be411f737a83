package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.server.StandInServers;

/**
 * J20-J29: the city screen and what hangs on it (buildings, chat, notices, online reward, daily
 * flip, daily tasks, activity centre, buffs, pending rewards), each driven by its module's decoder
 * on the stand-in's reply files, with the city's map loaded from map/map0.mdb as the scene loads it.
 */
public class CityJobsTest extends GameTest {

	/** The city's map as the loading part makes it (MainUiScene.updateLoading step 10). */
	private CityManager loadCity() {
		CityManager map = new CityManager((byte) 0);
		map.load("map/map0.mdb");
		city().mapView = map;
		PlayerData.getInstance().setConnection(map);
		return map;
	}

	private TipPanel topDialog() {
		ArrayList sprites = view.getSprites();
		return (TipPanel) sprites.get(sprites.size() - 1);
	}

	/** J20: the buildings stand where map0.mdb puts them, with the levels and figures of (0,5). */
	@Test
	public void cityShowsBuildingsAndManagerFigures() throws Exception {
		CityManager map = loadCity();
		request(0, 5);
		reply("0-5");
		Building stadium = map.getBuilding((byte) 2);
		assertEquals("热血球场", stadium.getName());
		assertEquals(1, stadium.getLevel());
		assertNotNull(map.getBuilding((byte) 8));
		PlayerData player = PlayerData.getInstance();
		assertEquals(5000, player.getGold());
		assertEquals(40, player.getActionPower());
	}

	/** The map rule the city rests on: a missing map file leaves the city without buildings. */
	@Test
	public void missingMapLeavesNoBuildings() {
		CityManager map = new CityManager((byte) 0);
		map.load("map/none.mdb");
		assertNull(map.getBuilding((byte) 1));
	}

	/** A frame of the map for one touch on the stadium (footprint 450,210 140x110, map at 0,0). */
	private void touchStadium(CityManager map, int action) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, 520, 265, 0));
		TouchInput.update();
		map.update();
	}

	/**
	 * A press made while a dialog locks the map stays the dialog's: the guide's end (setActive(true)
	 * on the release that closes its last dialog) does not let it fall through to the building.
	 */
	@Test
	public void releaseOfALockedPressSelectsNothing() throws Exception {
		CityManager map = loadCity();
		reply("0-5");
		map.setLocked(true);
		touchStadium(map, android.view.MotionEvent.ACTION_DOWN);
		map.setLocked(false);
		map.setActive(true);
		touchStadium(map, android.view.MotionEvent.ACTION_UP);
		assertNull(map.getSelected());
		touchStadium(map, android.view.MotionEvent.ACTION_DOWN);
		touchStadium(map, android.view.MotionEvent.ACTION_UP);
		assertSame(map.getBuilding((byte) 2), map.getSelected());
	}

	/** J21: an upgrade starts (7,1), its speed-up is priced (7,4), paid (7,5): Lv2, 30 gold taken. */
	@Test
	public void buildingUpgradesAndSpeedsUp() throws Exception {
		CityManager map = loadCity();
		reply("0-5");
		Building stadium = map.getBuilding((byte) 2);
		UpgradePacket module = (UpgradePacket) ModuleDispatcher.getInstance().getModule((byte) 7);
		module.setBuilding(stadium);
		assertEquals(2, request(7, 1)[0]);
		reply("7-1");
		assertTrue(stadium.isUpgrading());

		map.setSelected(stadium);
		request(7, 4);
		reply("7-4");
		RechargeDialog cost = (RechargeDialog) topDialog();
		assertTrue(cost.canPay());
		request(7, 5);
		reply("7-5");
		assertEquals(2, stadium.getLevel());
		assertFalse(stadium.isUpgrading());
		assertEquals(4970, PlayerData.getInstance().getGold());
	}

	/** The pay rule of a speed-up: a price over both the gold and the vouchers is refused. */
	@Test
	public void speedUpOverTheMoneyIsRefused() throws Exception {
		CityManager map = loadCity();
		reply("0-5");
		map.setSelected(map.getBuilding((byte) 3));
		for (Object[] frame : StandInServers.readReplyFile(new File("stubs/server/replies/7-4-3.txt"))) {
			byte[] body = (byte[]) frame[2];
			ModuleDispatcher.getInstance().getModule((byte) 7).write((short) 4, body);
		}
		RechargeDialog cost = (RechargeDialog) topDialog();
		assertFalse(cost.canPay());
		assertTrue(cost.tryPay(cost));
	}

	/** J22: (2,6) opens the chat on the world channel with its messages; a message goes out typed. */
	@Test
	public void chatOpensWithChannelMessagesAndSends() throws Exception {
		primary(2, 1);
		request(2, 6);
		reply("2-6");
		FriendList chat = (FriendList) SceneManager.getInstance().getCurrentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 5), chat);
		assertEquals(2, chat.getChannelList((byte) 1).size());
		assertEquals(2, chat.getChannelList((byte) 2).size());
		assertEquals(7, chat.getChannelList((byte) 0).size());

		chat.setChannel((byte) 1);
		chat.setInput("大家好，求组队打杯赛！");
		DataInputStream body = new DataInputStream(new ByteArrayInputStream(request(2, 0)));
		assertEquals(1, body.readByte());
		assertEquals("大家好，求组队打杯赛！", GraphicsUtil.readString(body));
	}

	/** The chat's refusal: the private dialog sends nothing while its input is empty. */
	@Test
	public void emptyPrivateMessageIsNotSent() throws Exception {
		PlayerInfo hawk = new PlayerInfo();
		hawk.setPlayerId(40001);
		ChatDialog dialog = ChatDialog.create(hawk);
		view.setWaiting(false);
		new SendMessageListener(dialog).onResult(dialog, 100);
		assertNull(field(ModuleDispatcher.getInstance().getModule((byte) 2), "privateChat"));
		assertFalse(view.isWaiting());
	}

	/** J23: the reports of (54,0) queue on the city; the notices pushed after loading are kept. */
	@Test
	public void reportsQueueAndNoticesAreKept() throws Exception {
		MainUiScene.enterMainScene();
		request(54, 0);
		reply("54-0");
		List queue = (List) field(city(), "messageQueue");
		assertEquals(3, queue.size());
		assertEquals(3101, ((PlayerStat2) queue.get(0)).getScore());
		reply("replies-city-notice", "0-9");
		List notices = (List) field(city(), "textRecords");
		assertEquals(2, notices.size());
		assertEquals("版本更新公告", ((TextRecord) notices.get(0)).getName());
	}

	/** J24: the pushed countdown runs; when due, (51,1) lists the reward and 确定 can claim it. */
	@Test
	public void onlineRewardCountsDownThenLists() throws Exception {
		MainUiScene.enterMainScene();
		reply("replies-city", "0-9");
		assertFalse(city().isConfirmEnabled());
		city().setCountdown(true, -2);
		assertTrue(city().isConfirmEnabled());
		request(51, 1);
		reply("51-1");
		ResultDialog list = (ResultDialog) topDialog();
		assertTrue(((TextLabel) field(list, "confirmButton")).isTouchable());
	}

	/** A city frame for one touch at x, y, as the game loop runs it. */
	private void touchCity(int x, int y, int action) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
		TouchInput.update();
		SceneManager.getInstance().updateCurrent();
	}

	/**
	 * J24: a tap on the running countdown (not yet claimable) is no tap on the building under it;
	 * with no countdown on show the building takes the tap.
	 */
	@Test
	public void tapOnRunningCountdownSelectsNoBuilding() throws Exception {
		MainUiScene.enterMainScene();
		// no reward animation left playing by an earlier test (its end opens a dialog)
		city().setRewardShowing(false, (RangeInfo) null);
		// the countdown pushed as the city loads (57,0): 12 seconds to go
		city().setCountdown(true, 12);
		SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
		CityManager map = loadCity();
		reply("0-5");
		AnimatedButton icon = (AnimatedButton) field(city(), "countdownIcon");
		int x = icon.getScreenX() + (icon.getWidth() >> 1);
		int y = icon.getScreenY() + (icon.getHeight() >> 1);
		Building ads = map.getBuilding((byte) 4);
		map.scrollTo(ads.getCenterX() - x + 400, ads.getCenterY() - y + 240);
		assertTrue(ads.contains(x + map.getOffsetX(), y + map.getOffsetY()));
		touchCity(x, y, android.view.MotionEvent.ACTION_DOWN);
		touchCity(x, y, android.view.MotionEvent.ACTION_UP);
		assertNull(map.getSelected());
		city().setCountdown(false, 0);
		touchCity(x, y, android.view.MotionEvent.ACTION_DOWN);
		touchCity(x, y, android.view.MotionEvent.ACTION_UP);
		assertSame(ads, map.getSelected());
	}

	/** J25: (23,0) opens the flip dialog with the login days and flips left; (23,1) flips a card. */
	@Test
	public void dailyFlipOpensAndFlips() throws Exception {
		request(23, 0);
		reply("23-0");
		BoxDataHandler box = (BoxDataHandler) ModuleDispatcher.getInstance().getModule((byte) 23);
		DailyFlipDialog flip = box.boxState;
		assertEquals(3, field(flip, "loginDays"));
		assertEquals((byte) 1, field(flip, "remainingFlips"));
		request(23, 1);
		reply("23-1");
		ItemListDialog2 prize = (ItemListDialog2) topDialog();
		((ResultListener2) field(prize, "listener")).onResult(prize, 0);
		assertEquals((byte) 0, field(flip, "remainingFlips"));
	}

	/**
	 * J26: (10,0) with 101 opens the daily tasks with their rows, and the reward is claimable; its
	 * 我的信息 reads the action power, fame, strength and wage of (0,5).
	 */
	@Test
	public void dailyTasksOpen() throws Exception {
		request(0, 5);
		reply("0-5");
		PlayerData player = PlayerData.getInstance();
		assertEquals("40/50", player.getMatchCount() + "/" + player.getTotalMatches());
		assertEquals(300, player.getStamina());
		assertEquals(100, player.getPoints());
		assertEquals(500, player.getSalary());
		primary(10, 101);
		ModuleDispatcher.getInstance().getModule((byte) 10).setSecondary((byte) 0);
		request(10, 0);
		reply("10-0");
		DailyTaskPage page = (DailyTaskPage) field(ModuleDispatcher.getInstance().getModule((byte) 10), "taskManager");
		assertEquals(3, page.dataList.size());
		assertEquals("竞技场挑战", ((QuestData) page.dataList.get(0)).getName());
		assertTrue(PlayerData.getInstance().isTaskRewardReady());
	}

	/** J27: the pushed layout gives the activity centre its tabs; a lucky cat's use is priced. */
	@Test
	public void activityCentreHoldsEventsAndUses() throws Exception {
		reply("replies-city-activity", "0-9");
		List tabs = city().getMessageList();
		assertEquals(2, tabs.size());
		ActivityItem cat = (ActivityItem) city().findActivity(3001);
		assertEquals(4, cat.getType());
		assertEquals(200, cat.getOutline().getCount());
		ActivityItem goldCat = (ActivityItem) city().findActivity(3002);
		assertTrue(MessageBox.hasEnoughGold(cat.getOutline().getCount()));
		assertFalse(MessageBox.hasEnoughGold(goldCat.getOutline().getCount()));
	}

	/** J28: pushed effects fill the status strip; (49,0) lists them and (49,1) names the row used. */
	@Test
	public void buffsListAndCoinsOverTheCap() throws Exception {
		MainUiScene.enterMainScene();
		loadCity();
		reply("0-5");
		reply("replies-city", "0-9");
		assertEquals(2, ((List) field(city(), "statusItems")).size());
		assertTrue(UiStyles.isFlashingEnabled());
		request(49, 0);
		reply("49-0");
		CoinLimitDialog effects = (CoinLimitDialog) topDialog();
		effects.handleResult(null, null, 2);
		assertEquals(2, request(49, 1)[0]);
	}

	/** J29: (40,3) fills the pending strip; (40,4) lists a chest whose 确定 opens it with (8,5). */
	@Test
	public void pendingRewardsListAndOpen() throws Exception {
		request(40, 3);
		reply("40-3");
		List types = (List) field(city(), "mailTypes");
		assertEquals(3, types.size());
		((TaskModule) ModuleDispatcher.getInstance().getModule((byte) 40)).setType((byte) 1);
		assertEquals(1, request(40, 4)[0]);
		reply("40-4");
		RewardDialog chest = (RewardDialog) topDialog();
		chest.onPress((Widget2) field(chest, "actionButton"));
		assertEquals(770, new DataInputStream(new ByteArrayInputStream(request(8, 5))).readInt());
	}
}
