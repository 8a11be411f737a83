package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.List;

import org.junit.Test;

/**
 * The module handlers no job test reaches: the star bar's listing slots (32) and summons (36),
 * Honour Wars NPC players (42), chat links' commands (53), the assistant (56), the study
 * button (58), the lucky spin (59) and the recharge rebate (62), each decoding the stand-in's
 * reply files into what it drives.
 */
public class HandlerTest extends GameTest {

	/** Empties the activity centre, as a start leaves it (the city scene outlives a test here). */
	private static void noActivities() {
		if (city().getMessageList() != null)
			city().getMessageList().clear();
	}

	/** The star bar as its building's 进入 opens it (34/0 with 100, as in OfficeJobsTest). */
	private ArmyScene openBar() throws Exception {
		primary(34, 100);
		request(34, 0);
		reply("34-0");
		return (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
	}

	/** 32/1 fills the listing tab's four slots; 32/2 lists the player picked for the open slot and goes back to the bar. */
	@Test
	public void starBarListsAPlayer() throws Exception {
		ArmyScene bar = openBar();
		primary(32, 1);
		request(32, 1);
		reply("32-1");
		assertEquals(2, bar.indicator.getSelectedIndex());
		TrainingInfo luca = (TrainingInfo) ((List) field(bar, "trainingList")).get(0);
		assertEquals(3201, luca.getHeroId());
		assertEquals("Luca Bianchi", luca.getName());
		assertEquals(12500, luca.getValue());
		assertEquals(3, luca.getHypeCount());
		assertEquals(12, ((TrainingInfo) ((List) field(bar, "trainingList")).get(3)).getUnlockLevel());

		// 球员挂单 on slot 1 opens the picker (9/48 with 54), whose button lists 罗成 (TrainingManager)
		bar.setSelectedSlot((byte) 1);
		primary(9, 54);
		request(9, 48);
		reply("9-48");
		assertSame(SceneManager.getInstance().getScene((byte) 30), SceneManager.getInstance().getCurrentScene());
		bar.setPendingAction((byte) 0);
		bar.setPendingId(115);
		request(32, 2);
		reply("32-2");
		assertSame(bar, SceneManager.getInstance().getCurrentScene());
		TrainingInfo listed = (TrainingInfo) ((List) field(bar, "trainingList")).get(1);
		assertEquals(115, listed.getHeroId());
		assertEquals(5000, listed.getValue());
		assertEquals("罗成 is listed in your bar.", toast());
	}

	/** 36/0 puts three star players on the 召唤球星 tab; 36/1 summons one (squad 20/25, the reveal plays); a refusal shows why. */
	@Test
	public void starBarSummons() throws Exception {
		ArmyScene bar = openBar();
		request(36, 0);
		reply("36-0");
		assertEquals(1, bar.indicator.getSelectedIndex());
		RankPanel[] cards = bar.getHeroCards();
		assertEquals(3, cards.length);
		assertEquals(3601, cards[0].getHero().getId());
		assertEquals(17, cards[2].getHero().getLevel());

		bar.handleResult(cards[0], new TextLabel(0, 0), 0);
		assertEquals(20, body(request(36, 1)).readInt());
		reply("36-1");
		assertEquals(1, cards[0].getHero().getCurValue());
		assertEquals(20, field(bar, "teamCount"));
		assertEquals(25, field(bar, "teamLimit"));
		assertFalse(((AnimationController) field(bar, "animator")).isFinished());

		request(36, 1);
		reply("36-1~2");
		assertEquals("球币不足，无法召唤该球星。", toast());
		assertEquals(20, field(bar, "teamCount"));
	}

	/** Honour Wars: 42/0 shows an NPC side's player in full in his panel; 42/1 shows one of his skills. */
	@Test
	public void honourWarsNpcPlayerAndSkill() throws Exception {
		EquipSubmitOp op = EquipSubmitOp.getInstance();
		BallHero position = new BallHero();
		position.setId(9);
		op.setRequestType((byte) 8);
		op.setHero(position);
		request(42, 0);
		reply("42-0");
		BallHero npc = (BallHero) field((TeamPanel) topSprite(), "team");
		assertEquals("Diego Alvarez", npc.getName());
		assertEquals(28, npc.getLevel());
		assertEquals(42000, npc.getValue());
		assertEquals(1, npc.getEquipments().size());
		assertEquals("头球攻门", npc.getSkills()[2].getName());

		// a skill slot of the panel (TeamPanel.onEquipClicked)
		Skill shot = npc.getSkills()[0];
		op.setHero(npc);
		op.setEquipment(shot);
		DataInputStream asked = body(request(42, 1));
		assertEquals(900105, asked.readInt());
		assertEquals(301, asked.readInt());
		reply("42-1");
		assertTrue(topSprite() instanceof LevelDialog);
		assertEquals(10, shot.getRequiredLevel());
		assertEquals("下一级禁区外射门命中率提高16%", shot.getUpgradeText());
	}

	/** A notice's link (sendCommand) asks 53/0 with its command; the reply's message is shown. */
	@Test
	public void noticeLinkSendsItsCommand() throws Exception {
		reply("../replies-city-activity/0-9");
		ActivityEntry gift = (ActivityEntry) city().findActivity(2001);
		Panel text = new TextLabel3(gift.getRichText()).createPanel(600);
		Widget2 link = (Widget2) text.getChildren().get(text.getChildCount() - 1);
		link.listener.onPress(link);
		DataInputStream asked = body(request(53, 0));
		assertEquals(0, asked.readByte());
		assertEquals("claim_may_gift", GraphicsUtil.readString(asked));
		reply("53-0");
		assertEquals("领取成功！获得 球币x2000、训练卡x1。", toast());
	}

	/** The assistant's push gives its tile three tasks; in the open dialog 56/1 claims the ready one, which leaves the list. */
	@Test
	public void assistantTasksAndClaim() throws Exception {
		noActivities();
		reply("56-0");
		ActivityItem tile = (ActivityItem) city().findActivity(3101);
		assertEquals(3, tile.getType());
		assertEquals(3, tile.getChildren().size());
		AssistantTask ready = tile.findChild(5601);
		assertEquals("射门特训", ready.getName());
		assertEquals(2000, ready.getOptionIds()[0]);
		assertEquals(1001, ready.getCounts()[0]);
		assertEquals(1800, tile.findChild(5602).getRemaining());

		city().openGuideView();
		assertSame(tile, city().getMessageDialog().getCurrentTask());
		// the ready task's 领取 (SubItemWidget)
		AssistPacket assist = (AssistPacket) ModuleDispatcher.getInstance().getModule((byte) 56);
		assist.setStatus((byte) 1);
		assist.setRewardId(ready.getId());
		request(56, 1);
		reply("56-1");
		assertEquals(2, tile.getChildren().size());
		assertEquals("领取成功！获得 球币x2000。", toast());
	}

	/** A task reward's 查看 asks 56/4 for the item it names; the reply opens the item's info. */
	@Test
	public void assistantRewardInfo() throws Exception {
		reply("56-0");
		AssistantTask ready = ((ActivityItem) city().findActivity(3101)).findChild(5601);
		AssistPacket assist = (AssistPacket) ModuleDispatcher.getInstance().getModule((byte) 56);
		assist.setSectionId(ready.getCounts()[0]);
		assertEquals(1001, body(request(56, 4)).readInt());
		reply("56-4");
		ItemInfoDialog info = (ItemInfoDialog) topSprite();
		assertEquals("球币礼包", ((TextLabel2) field(info, "nameView")).getText());
		assertEquals("打开可获得球币2000。", ((TextLabel2) field(info, "descView")).getText());
	}

	/** The study button's reply (58/1) shows its message. */
	@Test
	public void studyShowsItsResult() throws Exception {
		request(58, 1);
		reply("58-1");
		assertEquals("进修成功！经理经验+500。", toast());
	}

	/** 喜从天将: its push gives the tile its cost and rules; 59/1 spins to the coins won, 59/2 brings the next cost; a refusal shows why. */
	@Test
	public void luckySpin() throws Exception {
		noActivities();
		reply("59-0");
		ActivityItem tile = (ActivityItem) city().findActivity(3102);
		assertEquals(1, tile.getType());
		CountdownItem spin = tile.getLayout();
		assertEquals(50, spin.getCount());
		assertEquals(2, spin.getTags().length);

		city().openGuideView();
		ActivityRewardDialog dialog = city().getMessageDialog();
		assertSame(tile, dialog.getCurrentTask());
		request(59, 1);
		reply("59-1");
		assertEquals((byte) 2, field(dialog, "phase"));
		assertEquals((byte) 1, field(dialog, "pendingPhase"));
		request(59, 2);
		reply("59-2");
		assertEquals(100, spin.getCount());
		assertEquals(true, field(dialog, "sparkActive"));

		request(59, 1);
		reply("59-1~2");
		assertEquals("金币不足，无法摇奖。", toast());
	}

	/** The rebate's push gives its tile the recharge progress; 62/1 turns it into reward stars, the last step claimable. */
	@Test
	public void rechargeRebate() throws Exception {
		reply("62-0");
		ActivityItem tile = (ActivityItem) city().findActivity(3103);
		assertEquals(6, tile.getType());
		GemRefreshData rebate = tile.getHint();
		assertEquals(500, rebate.getMaxCount());
		assertEquals(200, rebate.getCurrentCount());
		assertEquals("累计充值满500元，返还10%金币。", rebate.getName());

		reply("62-1");
		assertEquals(1, rebate.getType());
		assertEquals("claim_recharge_rebate", rebate.getHint());
		ProgressHolder[] stars = rebate.getSlots();
		assertEquals(3, stars.length);
		assertFalse(stars[2].isFlag());
		assertEquals("1500", rebate.getAttrs()[2].getContent());
		assertTrue(rebate.isEnabled());
		assertEquals("返利将以金币发放到账户。", rebate.getLabel());
	}
}
