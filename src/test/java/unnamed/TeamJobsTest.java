package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * J30-J35: the team centre (lineup, a player's dialog, development, training, gear) and the
 * strategy centre, driven by the decoders of modules 9, 11, 12 and 14 on the stand-in's reply files.
 */
public class TeamJobsTest extends GameTest {


	/** The keeper 王峰 (id 101) asked in full (9/6, group 8): the team centre's player dialog opens on him. */
	private BallHero openKeeper() throws Exception {
		BallHero keeper = new BallHero();
		keeper.setId(101);
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		protocol.setCurrentHero(keeper);
		protocol.setModuleType((byte) 8);
		primary(9, -1);
		DataInputStream request = body(request(9, 6));
		assertEquals(0, request.readByte());
		assertEquals(101, request.readInt());
		assertEquals(8, request.readByte());
		reply("9-6-0-0-0-0");
		return keeper;
	}

	/** J30: 9/48 opens the team centre on the lineup in use and the bench; a swap puts 高远 in 刘翔's slot. */
	@Test
	public void teamCentreShowsTheLineupAndSwaps() throws Exception {
		primary(9, -1);
		request(9, 48);
		reply("9-48");
		assertSame(SceneManager.getInstance().getScene((byte) 14), SceneManager.getInstance().getCurrentScene());
		BallTeamScene team = (BallTeamScene) SceneManager.getInstance().getCurrentScene();
		FormationState formation = PlayerData.getInstance().getFormationState();
		assertEquals("4-4-2", formation.getLineup().getName());
		assertEquals(11, formation.getLineup().getHeroes().size());
		assertEquals("防守反击", formation.getTactic().getName());
		assertEquals(18, team.getPlayerCount());
		TextLabel2[] names = (TextLabel2[]) field(team, "playerLabels");
		assertTrue(names[1].isShown());
		team.setFilter((byte) 1);
		assertTrue(names[0].isShown());
		assertFalse(names[1].isShown());

		BallHero starter = (BallHero) formation.getLineup().getHeroes().get(9);
		BallHero bench = new BallHero();
		bench.setId(112);
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		protocol.setLineup(formation.getLineup());
		protocol.setCurrentHero(starter);
		protocol.setTargetHero(bench);
		DataInputStream swap = body(request(9, 10));
		assertEquals(1, swap.readByte());
		assertEquals(10, swap.readByte());
		assertEquals(112, swap.readInt());
		reply("9-10");
		BallHero slot10 = (BallHero) formation.getLineup().getHeroes().get(9);
		assertEquals("高远", slot10.getName());
		assertEquals(10, slot10.getLineupIndex());
	}

	/** J31: the player dialog shows the keeper's gear, skills and state from 9/6. */
	@Test
	public void playerDialogShowsGearAndSkills() throws Exception {
		BallHero keeper = openKeeper();
		assertEquals("王峰", keeper.getName());
		assertEquals("首发", keeper.getStateDescription());
		assertEquals(2, keeper.getEquipments().size());
		assertEquals("门神手套", ((EquipmentData) keeper.getEquipments().get(0)).getName());
		assertEquals(4, ((EquipmentData) keeper.getEquipments().get(1)).getKind());
		assertEquals(4, keeper.getSkills().length);
		assertEquals("神扑", keeper.getSkills()[0].getName());
		BallHeroInfoDialog dialog = (BallHeroInfoDialog) topSprite();
		assertSame(keeper, dialog.getHero());
		assertSame(dialog, ((BallTeamScene) SceneManager.getInstance().getScene((byte) 14)).getPlayerInfo());
	}

	/** J32: 经验 asks the pool (9/12), the allocation (9/13) names player and amount and raises his level. */
	@Test
	public void experienceGoesFromThePoolToThePlayer() throws Exception {
		BallHero keeper = openKeeper();
		new ModeListener().onResult(topSprite(), 100);
		assertEquals("9/12", lastSent());
		primary(9, 10);
		request(9, 12);
		reply("9-12");
		FormationState formation = PlayerData.getInstance().getFormationState();
		assertEquals(1500, formation.getPoolExp());
		assertTrue(topSprite() instanceof ExpAllocateDialog);

		BallHeroProtocol.getInstance().setAddExp(900);
		DataInputStream allocation = body(request(9, 13));
		assertEquals(101, allocation.readInt());
		assertEquals(900, allocation.readInt());
		reply("9-13");
		assertEquals(13, keeper.getLevel());
		assertEquals(600, formation.getPoolExp());
	}

	/** J32's refusals: advancing below the level asked, and a refresh without the card, send nothing. */
	@Test
	public void developmentIsRefusedWhenACostCannotBeMet() throws Exception {
		openKeeper();
		TipPanel player = topSprite();
		new ModeListener().onResult(player, 102);
		request(9, 51);
		reply("9-51");
		TipPanel advance = topSprite();
		String before = lastSent();
		advance.listener.onResult(advance, 0);
		assertEquals("球员等级不足\n无法进阶", toast());
		assertEquals(before, lastSent());

		new ModeListener().onResult(player, 105);
		before = lastSent();
		request(9, 25);
		reply("9-25");
		TipPanel refresh = topSprite();
		refresh.listener.onResult(refresh, 0);
		assertTrue(topSprite() instanceof MessageBox);
		assertEquals(before, lastSent());
	}

	/** J32: an advance (9/15) names the player's new stage, the grade the reply gives. */
	@Test
	public void advanceNamesTheNewStage() throws Exception {
		openKeeper();
		new ModeListener().onResult(topSprite(), 102);
		request(9, 15);
		reply("9-15");
		assertEquals("成功将该球员升至3阶！", ((TextLabel2) field(topSprite(), "tipView")).getText());
	}

	/** J33: the training window lists the players (9/54); the options (9/55) and the start (9/56) name the ticked ones. */
	@Test
	public void trainingStartsForTheTickedPlayers() throws Exception {
		TrainingDialog training = openTraining();
		BallHero heping = training.findHeroById(114);
		assertEquals("何平", heping.getName());
		assertFalse(heping.isTraining());
		assertTrue(training.findHeroById(116).isTraining());

		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		protocol.setTrainingHeroes(new BallHero[] { heping, training.findHeroById(115), training.findHeroById(118) });
		DataInputStream options = body(request(9, 55));
		assertEquals(3, options.readByte());
		assertEquals(114, options.readInt());
		reply("9-55");
		assertTrue(topSprite() instanceof TrainingSetupPanel);

		protocol.setTrainType((byte) 1);
		protocol.setTrainTimeIndex((byte) 1);
		DataInputStream start = body(request(9, 56));
		assertEquals(1, start.readByte());
		assertEquals(1, start.readByte());
		assertEquals(3, start.readByte());
		reply("9-56");
		assertTrue(heping.isTraining());
		assertEquals(1, heping.getTrainType());
	}

	/** A player above the training level limit cannot be ticked: the window says so. */
	@Test
	public void trainingRefusesPlayersAboveTheLimit() throws Exception {
		TrainingDialog training = openTraining();
		CharacterPanel row = new CharacterPanel((byte) 9, 300, 63);
		row.setPlayer(training.findHeroById(112));
		training.handleResult(row, null, 100);
		assertFalse(row.isTraining());
		assertEquals("高远已达到训练等级上限！", toast());
	}

	/** J34: a pair of gloves compared with the worn one (12/9) and put on (12/6). */
	@Test
	public void glovesAreComparedAndWorn() throws Exception {
		BallHero keeper = openKeeper();
		EquipmentData worn = (EquipmentData) keeper.getEquipments().get(0);
		EquipmentData gloves = new EquipmentData();
		gloves.setId(9102);
		EquipmentPacket packet = EquipmentPacket.getInstance();
		packet.setEquipments(gloves, worn);
		DataInputStream compare = body(request(12, 9));
		assertEquals(9102, compare.readInt());
		assertEquals(9001, compare.readInt());
		reply("12-9-0-0-35--114");
		assertEquals("飞翼手套", gloves.getName());
		assertEquals(8, gloves.getLevel());

		packet.setPlayer(keeper);
		packet.setEquipment(gloves);
		DataInputStream wear = body(request(12, 6));
		assertEquals(101, wear.readInt());
		assertEquals(9102, wear.readInt());
		reply("12-6");
		assertEquals("飞翼手套", ((EquipmentData) keeper.getEquipments().get(0)).getName());
	}

	/** J35: 进入 the 战略中心 (14/0, formations) opens scene 8 with the research entries; 4-3-3 is upgrading. */
	@Test
	public void strategyCentreListsTheFormations() throws Exception {
		primary(14, 10);
		ModuleDispatcher.getInstance().getModule((byte) 14).setSecondary((byte) 3);
		assertEquals(3, request(14, 0)[0]);
		reply("14-0-3");
		SceneFriends strategy = (SceneFriends) SceneManager.getInstance().getScene((byte) 8);
		assertSame(strategy, SceneManager.getInstance().getCurrentScene());
		BaseTask formation = strategy.findSkillById(2);
		assertEquals("4-3-3", formation.getName());
		assertEquals(1, formation.getState());
		assertEquals(600, formation.getRemainingTime());
		assertEquals(3600, strategy.findSkillById(1).getTimeSeconds());
	}

	/** In the team centre a player's skill (11/7) opens its forget dialog, whose price comes from 9/17. */
	@Test
	public void aPlayersSkillInTheTeamCentreCanBeForgotten() throws Exception {
		primary(9, -1);
		request(9, 48);
		reply("9-48");
		BallHero keeper = openKeeper();
		DataReader reader = DataReader.getInstance();
		reader.setSession(PlayerData.getInstance());
		reader.setPlayer(keeper);
		reader.setSkill(keeper.getSkills()[0]);
		primary(11, 101);
		request(11, 7);
		reply("11-7");
		LevelDialog forget = (LevelDialog) topSprite();
		assertEquals("遗忘技能", forget.getMessage().getText());

		forget.listener.onResult(forget, 0);
		assertEquals("9/17", lastSent());
		request(9, 17);
		reply("9-17");
		assertTrue(topSprite() instanceof RechargeDialog);
	}

	/** The training window with its players (9/54). */
	private TrainingDialog openTraining() throws Exception {
		primary(9, -1);
		request(9, 54);
		reply("9-54");
		return (TrainingDialog) topSprite();
	}
}
