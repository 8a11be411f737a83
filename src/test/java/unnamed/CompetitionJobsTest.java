package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import org.junit.Test;

/**
 * J48-J52, the competitions of the hub: the Star Road, the cup, the league, the legion and the
 * 1v1 duel, driven by their modules' decoders on the stand-in's reply files.
 */
public class CompetitionJobsTest extends GameTest {

	/** J48: the map opens on the first continent; starting sends it with the player's level and lists the opponents. */
	@Test
	public void starRoadMapStartsAChallenge() throws Exception {
		primary(27, 1);
		request(27, 1);
		reply("27-1");
		BallStarRoadScene road = (BallStarRoadScene) currentScene();
		assertEquals(22, road.getKind());
		assertEquals(0, road.getSelectedIndex());

		BallHero player = new BallHero();
		player.setName("王峰");
		player.setLevel((short) 12);
		road.setSelectedPlayer(player);
		road.setChallengeResult((byte) 0);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 12 }, request(27, 2));
		reply("27-2-0");
		assertEquals(1, road.getSelectedIndex());
		// the opponents' seats show the strength each was listed with (实力)
		assertEquals(820, ((BallHero) ((java.util.List) field(road, "teamList")).get(0)).getPower());
	}

	/**
	 * Leaving a Star Road challenge (退出, confirmed) asks for the map with primary 2: the reply turns
	 * the scene back to its map page with the new map, without a scene switch that would drop it.
	 */
	@Test
	public void starRoadExitReturnsToTheMap() throws Exception {
		primary(27, 1);
		request(27, 1);
		reply("27-1");
		BallStarRoadScene road = (BallStarRoadScene) currentScene();
		road.setChallengeResult((byte) 0);
		road.setSelectedPlayer(new BallHero());
		request(27, 2);
		reply("27-2-0");
		assertEquals(1, road.getSelectedIndex());

		new ExitConfirmListener(road).onResult(null, 0);
		assertEquals("27/1", lastSent());
		request(27, 1);
		reply("27-1");
		assertEquals(road, currentScene());
		assertEquals(0, road.getSelectedIndex());
		assertNotNull(road.getMainPage());
	}

	/** J49: the cups open on their cards; 观看 shows a cup's table of matches with their scores. */
	@Test
	public void cupCardsAndTable() throws Exception {
		CupSettings cup = openCups();
		assertEquals(24, cup.getKind());
		ItemData[] cups = (ItemData[]) field(cup, "items");
		assertEquals("Rookie Cup", cups[0].getName());
		assertEquals(3, cups.length);

		cup.handleResult(new SignUpPanel(200, 300) {{ setInfo(cups[0]); }}, null, 1);
		assertArrayEquals(new byte[] { 1 }, request(24, 2));
		reply("24-2");
		assertEquals(1, cup.getSelectedIndex());
		assertEquals(16, cup.getCurrentRound().getStage());
		assertNotNull(cup.getCupInfo());
	}

	/**
	 * The cup's second button signs up only for an open cup with places left (24/5), else asks for
	 * its results (24/4); a sign-up the server accepts asks for the cups again in mode 3.
	 */
	@Test
	public void cupSignUpRules() throws Exception {
		CupSettings cup = openCups();
		ItemData[] cups = (ItemData[]) field(cup, "items");
		cup.handleResult(new SignUpPanel(200, 300) {{ setInfo(cups[1]); }}, null, 2);
		assertEquals("24/4", lastSent());
		cup.handleResult(new SignUpPanel(200, 300) {{ setInfo(cups[2]); }}, null, 2);
		assertEquals("24/4", lastSent());
		cup.handleResult(new SignUpPanel(200, 300) {{ setInfo(cups[0]); }}, null, 2);
		assertEquals("24/5", lastSent());
		assertArrayEquals(new byte[] { 1 }, request(24, 5));
		reply("24-5");
		assertEquals("24/1", lastSent());
		assertEquals(3, ModuleDispatcher.getInstance().getModule((byte) 24).primary);
	}

	/**
	 * A full cup's result table (24/4) is one list without rounds: its matches show even when no
	 * round of any cup was loaded before, and a match asks for its details (24/7) with stage 0.
	 */
	@Test
	public void cupResultTableWithoutRounds() throws Exception {
		CupSettings cup = openCups();
		ItemData[] cups = (ItemData[]) field(cup, "items");
		cup.handleResult(new SignUpPanel(200, 300) {{ setInfo(cups[1]); }}, null, 2);
		assertArrayEquals(new byte[] { 2 }, request(24, 4));
		reply("24-4");
		assertEquals(1, cup.getSelectedIndex());
		Panel matches = (Panel) field(cup, "matchList");
		assertEquals(3, matches.getChildCount());
		cup.handleResult((DetailPanel) matches.getChildren().get(0), null, 0);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 11, (byte) 0xb9 }, request(24, 7));
	}

	/** J50: the league page lists the group's players; its schedule opens on the manager's group. */
	@Test
	public void leaguePageAndSchedule() throws Exception {
		primary(25, 1);
		request(25, 1);
		reply("25-1");
		PetInfoScreen league = (PetInfoScreen) currentScene();
		assertEquals(23, league.getKind());
		assertEquals(0, league.getSelectedIndex());
		assertEquals(1, league.getPageIndex());
		assertEquals((byte) 8, field(league, "displayValue"));

		primary(25, 7);
		request(25, 7);
		reply("25-7");
		assertEquals(1, league.getSelectedIndex());
		assertEquals(1, league.getSelectedType());
		assertEquals("Group A", ((String[]) field(league, "natureNames"))[league.getRootPanel().getSelectedIndex()]);
	}

	/** A group tab the player picks (25/7 primary 9) is shown once the server answers with its round. */
	@Test
	public void leagueGroupTabFollowsTheReply() throws Exception {
		primary(25, 7);
		request(25, 7);
		reply("25-7");
		PetInfoScreen league = (PetInfoScreen) currentScene();
		league.setSelectedType((byte) 2);
		primary(25, 9);
		assertEquals(2, request(25, 7)[0]);
		assertEquals(0, league.getRootPanel().getSelectedIndex());
		reply("25-7-2");
		assertEquals(1, league.getRootPanel().getSelectedIndex());
	}

	/** J51: the national teams of Asia open the legion page; joining a room shows its members. */
	@Test
	public void legionTeamsAndRoom() throws Exception {
		primary(21, 1, 0);
		assertArrayEquals(new byte[] { 1, 1 }, request(21, 1));
		reply("21-1");
		LegionPkPage legion = (LegionPkPage) currentScene();
		assertEquals(18, legion.getKind());
		assertEquals(0, legion.getSelectedIndex());
		assertEquals("创建军团", ((TextLabel) field(legion, "legionHomeButton")).getText());

		legion.setRewardCount(301);
		primary(21, 1);
		assertArrayEquals(new byte[] { 0, 0, 1, 45 }, request(21, 6));
		reply("21-6");
		assertEquals(2, legion.getSelectedIndex());
		assertEquals(3, legion.getMembers().size());
	}

	/** J51: the room the manager creates (21/3) is his to lead: it offers 开始 beside 退出军团. */
	@Test
	public void createdLegionRoomIsLedByTheManager() throws Exception {
		LegionPkPage legion = openLegionTeams();
		// 创建军团 opens the list of legions to form (the room reply clears it)
		java.lang.reflect.Field list = LegionPkPage.class.getDeclaredField("inviteRequest");
		list.setAccessible(true);
		list.set(legion, new TroopPanel());
		request(21, 3);
		reply("21-3");
		assertEquals("开始", ((TextLabel) field(legion, "liveButton")).getText());
	}

	/**
	 * The status a room reply gives each member is the one its seat reads: the manager, not ready
	 * yet (2), gets the 准备 button; 准备 accepted (21/8) makes him ready and enables 下场继续.
	 */
	@Test
	public void legionSeatStatusFollowsTheReply() throws Exception {
		LegionPkPage legion = openLegionTeams();
		primary(21, 1);
		request(21, 6);
		reply("21-6");
		ArmyDetail own = ((PlayerData3) legion.getMembers().get(1)).getHero();
		assertEquals(10001, own.getPlayerId());
		assertEquals(2, own.getStatus());
		assertEquals(1, ((PlayerData3) legion.getMembers().get(0)).getHero().getStatus());

		RoomSeatView seat = ((RoomSeatView[]) field(legion, "memberSlots"))[1];
		legion.setSelectedMember(seat);
		request(21, 8);
		reply("21-8");
		assertEquals(1, own.getStatus());
		assertEquals(Boolean.TRUE, field(legion, "hasNextRound"));
	}

	/** J52: the duel scene opens on its search tab, one row per manager that war may be declared on. */
	@Test
	public void duelSearchTab() throws Exception {
		primary(19, 1);
		request(19, 0);
		reply("19-0");
		PkDuelScene duel = (PkDuelScene) currentScene();
		assertEquals(21, duel.getKind());
		assertEquals(0, duel.getRootPanel().getSelectedIndex());
		java.util.ArrayList rows = (java.util.ArrayList) field(duel.table, "items");
		assertEquals(4, rows.size());
		assertEquals("Red Lions FC", ((CountdownPanel) rows.get(0)).getTitle());
	}

	/**
	 * Declaring war: the check (19/16) answers 0 and the client asks to confirm; the declaration
	 * (19/4, primary 4) puts the selected row into its countdown (state 1).
	 */
	@Test
	public void duelDeclarationCountsDown() throws Exception {
		primary(19, 1);
		request(19, 0);
		reply("19-0");
		PkDuelScene duel = (PkDuelScene) currentScene();
		CountdownPanel row = (CountdownPanel) ((java.util.ArrayList) field(duel.table, "items")).get(0);
		duel.selectedEntry = row;
		((ActivityModule) ModuleDispatcher.getInstance().getModule((byte) 19)).setTargetId(row.getRank());
		primary(19, 4);
		assertArrayEquals(new byte[] { 0, 0, 0x4e, 0x21 }, request(19, 16));
		reply("19-16");
		assertEquals((byte) 0, field(row, "state"));
		request(19, 4);
		reply("19-4");
		assertEquals((byte) 1, field(row, "state"));
		assertEquals(3600, field(row, "phaseOneValue"));
	}

	/** The cups as the city's cup button opens them (24/1). */
	private CupSettings openCups() throws Exception {
		primary(24, 1);
		request(24, 1);
		reply("24-1");
		return (CupSettings) currentScene();
	}

	/** The legion page on Asia's national teams (21/1). */
	private LegionPkPage openLegionTeams() throws Exception {
		primary(21, 1, 0);
		request(21, 1);
		reply("21-1");
		return (LegionPkPage) currentScene();
	}
}
