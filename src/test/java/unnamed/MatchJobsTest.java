package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import stubs.server.StandInServers;

/**
 * J42-J47: the competition hub, watching a match, the friendly, Honour Wars, the stage challenge
 * and the arena, driven by their modules' decoders on the stand-in's reply files.
 */
public class MatchJobsTest extends GameTest {

	/** Hands a module a reply body as the dispatcher would. */
	private static void deliver(int module, int cmd, byte[] body) {
		ModuleDispatcher.getInstance().getModule((byte) module).write((short) cmd, body);
	}

	/** Hands the frames of a reply file of another reply folder (a variant) to the dispatcher. */
	private static void replyFrom(String folder, String name) throws Exception {
		for (Object[] frame : StandInServers.readReplyFile(new File(folder, name + ".txt"))) {
			deliver((Byte) frame[0], (Byte) frame[1], (byte[]) frame[2]);
		}
	}

	private static BallMapScene matchScene() {
		return (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
	}

	/** J42: 52/1 opens the hub on its eight competition cards, 荣誉之战 to 1V1对决. */
	@Test
	public void hubListsTheEightCompetitions() throws Exception {
		assertEquals(0, request(52, 1).length);
		reply("52-1");
		assertSame(matchScene(), currentScene());
		assertEquals(0, currentScene().getSelectedIndex());
		assertEquals(8, matchScene().getListPanel().getChildCount());
		assertEquals(10, matchScene().getFirstCard().getIndex());
	}

	/** A just-unlocked card is claimed with 52/2 naming it; the 52/4 push opens it and the hub. */
	@Test
	public void hubClaimsAJustUnlockedCard() throws Exception {
		replyFrom("stubs/server/replies-hub", "52-1");
		BallMapScene hub = matchScene();
		hub.layout();
		assertEquals("52/2", lastSent());
		assertEquals(5, request(52, 2)[0]);
		assertFalse(hub.getRootPanel().isVisible());
		replyFrom("stubs/server/replies-hub", "52-2");
		hub.layout();
		assertTrue(hub.getRootPanel().isVisible());
	}

	/**
	 * J43: a report replay plays its twelve slices, halts for the half-time window (1:0), ends on
	 * full time (2:1).
	 */
	@Test
	public void replayPlaysTheReportAndEndsWithTheStatistics() throws Exception {
		BallMapScene.openFor(9001L, false, (byte) 3);
		assertEquals(9001L, body(request(6, 2)).readLong());
		reply("6-2");
		assertSame(matchScene(), currentScene());
		assertEquals(1, currentScene().getSelectedIndex());
		MapGame game = matchScene().getMapGame();
		assertEquals(12, game.getBattleReport().getSlices().length);
		// the second half scores in its first slice: half time still shows the first half's score
		game.getBattleReport().getSlices()[6].setScoreA((byte) 2);
		game.setSpeed(1000);
		MatchStatsWindow half = null;
		for (int i = 0; i < 400 && game.isRunning(); i++) {
			Thread.sleep(3);
			game.update();
			MatchStatsWindow window = (MatchStatsWindow) field(game, "statsWindow");
			if (window != null && window.isVisible() && game.isRunning()) {
				half = window;
				window.dismiss();
			}
		}
		assertNotNull(half);
		assertEquals(true, field(half, "halfMatch"));
		assertEquals(1, field(half, "leftScore"));
		assertEquals(0, field(half, "rightScore"));
		assertFalse(game.isRunning());
		assertEquals(1, game.getViewCount());
		MatchStatsWindow full = (MatchStatsWindow) field(game, "statsWindow");
		assertTrue(full.isVisible());
		assertEquals(false, field(full, "halfMatch"));
		assertEquals(2, field(full, "leftScore"));
		assertEquals(2, game.getHomeScore());
		assertEquals(1, game.getAwayScore());
		assertEquals(12, ((Panel) field(matchScene(), "messagePanel")).getChildCount());
	}

	/** A report the server refuses (state 1) only shows its message; the scene does not change. */
	@Test
	public void refusedReportOnlyShowsItsMessage() throws Exception {
		BaseScene before = currentScene();
		BallMapScene.openFor(9001L, false, (byte) 3);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		GraphicsUtil.writeString(out, "Report 9001 has expired");
		deliver(6, 2, bytes.toByteArray());
		assertEquals("Report 9001 has expired", toast());
		assertSame(before, currentScene());
	}

	/** J44: 友谊赛 sends the chosen friend's id; a 0 result asks 6/2 for the friendly's report. */
	@Test
	public void friendlyAsksForItsReport() throws Exception {
		primary(4, 99);
		request(4, 0);
		reply("4-0");
		assertEquals(40001, body(request(6, 4)).readInt());
		reply("6-4");
		assertEquals("6/2", lastSent());
		assertEquals(4294976397L, matchScene().getMapGame().getBattleReport().getReportId());
	}

	/** A result 1 shows the server's message; its 确定 asks 50/0 with pay mode 0 (buy action power). */
	@Test
	public void refusedFriendlyOffersActionPower() throws Exception {
		request(6, 4);
		reply("6-4-0-0--100-66");
		ArrayList sprites = (ArrayList) field(view, "sprites");
		MessageBox box = (MessageBox) sprites.get(sprites.size() - 1);
		((ResultListener2[]) field(box, "buttonListeners"))[0].onResult(box, 0);
		assertEquals("50/0", lastSent());
		assertEquals(0, request(50, 0)[0]);
	}

	/** J45: the map's fifteen teams; a team's roster of eight sides; 挑战 asks 6/2 for the match. */
	@Test
	public void honourWarsRosterChallenge() throws Exception {
		primary(26, 1);
		request(26, 1);
		reply("26-1");
		HonorWarsScreen wars = (HonorWarsScreen) currentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 25), wars);
		assertEquals(15, ((Object[]) field(wars, "slotButtons")).length);
		wars.setMatchId(101);
		assertEquals(101, body(request(26, 2)).readInt());
		reply("26-2");
		assertEquals(1, wars.getSelectedIndex());
		ChallengeCard[] sides = (ChallengeCard[]) field(wars, "playerItems");
		assertEquals(8, sides.length);
		assertEquals("A队", sides[5].getName());
		wars.handleResult(sides[5], sides[5].getChallengeButton(), 2);
		DataInputStream challenge = body(request(26, 3));
		assertEquals(101, challenge.readInt());
		assertEquals(1006, challenge.readInt());
		reply("26-3");
		assertEquals("6/2", lastSent());
		assertEquals(8589943592L, matchScene().getMapGame().getBattleReport().getReportId());
	}

	/** A side that is not open (state 0) cannot be challenged while a match of the team runs. */
	@Test
	public void honourWarsRefusals() throws Exception {
		HonorWarsScreen wars = (HonorWarsScreen) SceneManager.getInstance().getScene((byte) 25);
		wars.setInMatch(true);
		ItemData3 closed = new ItemData3();
		closed.setTitle("全明星队");
		closed.setLevel((byte) 1);
		closed.setRarity((byte) 0);
		ChallengeCard card = new ChallengeCard(0, closed, ResourceCache.getUiBitmap(53),
				ResourceCache.getUiBitmap(249), ResourceCache.getUiBitmap(129), ResourceCache.getUiBitmap(217),
				ResourceCache.getUiBitmap(199), ResourceCache.getUiBitmap(197));
		wars.handleResult(card, card.getChallengeButton(), 2);
		assertEquals("球队正处于比赛中", toast());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2);
		GraphicsUtil.writeString(out, "Not enough action power");
		int before = view.countVisibleSprites();
		deliver(26, 3, bytes.toByteArray());
		assertEquals(before + 1, view.countVisibleSprites());
	}

	/**
	 * J46: a run opens on floor 1 with three chances, the own lineup of (0,5) and the best floor
	 * under the avatar; a challenge from floor 30 ends lost at 35.
	 */
	@Test
	public void stageChallengeRunsAndShowsItsResult() throws Exception {
		request(0, 5);
		reply("0-5");
		request(18, 3);
		reply("18-3");
		assertEquals("18/2", lastSent());
		reply("18-2");
		assertEquals("18/8", lastSent());
		reply("18-8");
		ChallengeScreen run = (ChallengeScreen) currentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 20), run);
		assertEquals(1, run.getSelectedIndex());
		assertEquals((byte) 3, field(run, "starCount"));
		assertEquals("4-4-245", ((TextLabel2) field(run, "bestLabel")).getText());
		run.pendingId = 99;
		run.round = 30;
		DataInputStream challenge = body(request(18, 4));
		assertEquals(0, challenge.readByte());
		assertEquals(99, challenge.readShort());
		assertEquals(30, challenge.readShort());
		reply("18-4");
		assertEquals("18/8", lastSent());
		reply("18-8~2");
		assertEquals(35, run.getRound());
		assertEquals((byte) 0, field(run, "starCount"));
		assertEquals(12884910000L, field(run, "sessionId"));
	}

	/** 18/3 answers 0 when no run is going: the set-up page is asked for with 18/0. */
	@Test
	public void stageChallengeWithoutARunAsksForTheSetUp() throws Exception {
		deliver(18, 3, new byte[] { 0 });
		assertEquals("18/0", lastSent());
		assertEquals((byte) 4, field(ModuleDispatcher.getInstance().getModule((byte) 18), "mode"));
	}

	/** J47: the arena's five opponents and two reports; challenging one asks 6/2 for the match. */
	@Test
	public void arenaChallengesAnOpponent() throws Exception {
		primary(16, 2);
		request(16, 0);
		reply("16-0");
		ChallengeScene arena = (ChallengeScene) currentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 19), arena);
		ArrayList opponents = (ArrayList) field(arena, "entries");
		assertEquals(5, opponents.size());
		assertEquals(2, ((String[]) field(arena, "names")).length);
		new StatsRefreshListener(arena, (PlayerInfo) opponents.get(0)).onResult(null, 0);
		assertEquals("16/4", lastSent());
		assertEquals(96, body(request(16, 4)).readShort());
		reply("16-4");
		assertEquals("6/2", lastSent());
		assertEquals(9003L, matchScene().getMapGame().getBattleReport().getReportId());
	}

	/** Paying in the arena checks the gold: 25000 of 5000 is refused, 50 clears the cooldown (16/2). */
	@Test
	public void arenaPaymentsNeedTheGold() throws Exception {
		primary(16, 2);
		request(16, 0);
		reply("16-0");
		ChallengeScene arena = (ChallengeScene) currentScene();
		PlayerData.getInstance().setGold(5000);
		String before = lastSent();
		new AwardClickListener(arena, 25000, (byte) 1).onResult(null, 100);
		assertEquals("金币不足", toast());
		assertEquals(before, lastSent());
		new AwardClickListener(arena, 50, (byte) 0).onResult(null, 100);
		assertEquals("16/2", lastSent());
		request(16, 2);
		reply("16-2");
		assertEquals(0, field(arena, "totalSeconds"));
	}
}
