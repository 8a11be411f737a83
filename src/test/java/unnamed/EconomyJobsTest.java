package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * J53-J60, the economy: the shop, the equipment factory (enhance, decompose, gems, fashion), the
 * treasure boxes, the advertising centre, the shared payment dialog and buying action points,
 * driven by their modules' decoders on the stand-in's reply files. The own account is the one of
 * 0-5.txt: 5000 gold, 10 coupons, 40 action points.
 */
public class EconomyJobsTest extends GameTest {

	@Before
	public void ownAccount() throws Exception {
		request(0, 5);
		reply("0-5");
	}

	private static byte[] ints(int... values) {
		byte[] bytes = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			for (int b = 0; b < 4; b++) {
				bytes[i * 4 + b] = (byte) (values[i] >> (24 - 8 * b));
			}
		}
		return bytes;
	}

	/** Opens the equipment factory as its building's "进入" does, on the tab of the primary. */
	private EquipmentFactoryScreen openFactory(int primary) throws Exception {
		primary(28, primary, -1);
		request(28, 0);
		reply("28-0");
		return (EquipmentFactoryScreen) currentScene();
	}

	/** J53: the shop lists a page of goods (page 1 of 2) and buys one with a quantity. */
	@Test
	public void shopListsGoodsAndBuysSome() throws Exception {
		primary(5, 100, 0);
		assertArrayEquals(new byte[] { 1, 1 }, request(5, 0));
		reply("5-0");
		ShopScene shop = (ShopScene) currentScene();
		assertEquals(5, shop.items.size());
		assertEquals(2, shop.pager.getPageCount());
		RankCell potion = (RankCell) shop.items.get(0);
		assertEquals("体力药水", potion.getDetail().getName());
		assertTrue(potion.isSelected());

		MailSession session = MailSession.getInstance();
		session.setMerchandise(potion);
		session.setBuyInfo(3, (byte) 12);
		session.setBuyDays((byte) 0);
		assertArrayEquals(new byte[] { 0, 0, 3, -23, 0, 3, 12, 0 }, request(5, 2));
		reply("5-2");
		assertFalse(view.isWaiting());
	}

	/**
	 * The purchase dialog's checks: a price in gold above the gold held is refused; coupons short
	 * with gold enough asks to pay with gold instead.
	 */
	@Test
	public void purchaseDialogChecksTheMoneyHeld() throws Exception {
		primary(5, 100, 0);
		request(5, 0);
		reply("5-0");
		ShopScene shop = (ShopScene) currentScene();
		PropDialog top = new PropDialog((RankCell) shop.items.get(1));
		assertEquals(12, top.getType());
		assertTrue(top.checkFunds(top));

		PropDialog potion = new PropDialog((RankCell) shop.items.get(0));
		assertEquals(13, potion.getType());
		potion.updateTotal(1);
		assertFalse(potion.isCouponEnough());
		potion.updateTotal(3);
		assertTrue(potion.isCouponEnough());
		assertFalse(potion.checkFunds(potion));

		// two at 30 coupons or 2600 gold: 60 coupons are short, and so is the gold (5200)
		reply("../replies-shop/5-0");
		PropDialog card = new PropDialog((RankCell) ((ShopScene) currentScene()).items.get(0));
		((TextInputWidget) field(card, "numberInput")).setText("2");
		card.updateTotal(2);
		assertFalse(card.isCouponEnough());
		assertTrue(card.checkFunds(card));
	}

	/** J54: gold enhancement of 王峰's shirt: its preview, then the enhancement to +3. */
	@Test
	public void factoryEnhancesGearWithGold() throws Exception {
		EquipmentFactoryScreen factory = openFactory(53);
		ArrayList heroes = (ArrayList) field(factory, "itemList");
		assertEquals(2, heroes.size());
		assertTrue(((BallHero) heroes.get(0)).isSelected());
		assertFalse(((BallHero) heroes.get(1)).isSelected());
		EquipmentData shirt = (EquipmentData) ((BallHero) heroes.get(0)).getEquipments().get(0);
		assertEquals("烈焰球衣", shirt.getName());
		// A piece from a list has no maximum yet: the client asks, the server decides.
		assertTrue(shirt.canEnhance());

		EquipmentFactoryListener factoryChannel = EquipmentFactoryListener.getInstance();
		factoryChannel.setEquipment(shirt);
		assertArrayEquals(ints(9001), request(28, 3));
		reply("28-3");
		assertEquals(10, shirt.getMaxLevel());
		assertEquals(300, shirt.getUpgradeGold());
		factoryChannel.setStrongType((byte) 1);
		request(28, 4);
		reply("28-4");
		assertEquals(3, shirt.getCurrentLevel());
		assertEquals(450, shirt.getUpgradeGold());
	}

	/**
	 * J54: the decompose tab lists the materials of 28/6; decomposing sends the checked pieces; a
	 * quality-4 piece asks first.
	 */
	@Test
	public void factoryDecomposesCheckedGear() throws Exception {
		openFactory(53);
		EquipmentFactoryListener factoryChannel = EquipmentFactoryListener.getInstance();
		factoryChannel.setPageIndex((byte) 1);
		factoryChannel.setShowCount((byte) 8);
		primary(28, 58, -1);
		assertArrayEquals(new byte[] { 0, 0, 1, 8 }, request(28, 1));
		reply("28-1-0-0-1");
		request(28, 6);
		reply("28-6");
		assertEquals("强化石", ((Item2) PlayerData.getInstance().getResultItems().get(0)).getName());
		EquipmentFactoryScreen factory = (EquipmentFactoryScreen) currentScene();
		ItemCardView[] cards = (ItemCardView[]) field(factory, "equipSlots");
		assertEquals(8, cards.length);
		cards[0].setLocked(true);
		assertFalse((Boolean) invoke(factory, "hasHighQualityEquip"));
		cards[4].setLocked(true);
		assertTrue((Boolean) invoke(factory, "hasHighQualityEquip"));
		byte[] body = request(28, 5);
		assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 0, 0x23, (byte) 0x8d, 0, 0, 0x23, (byte) 0x91 }, body);
	}

	private static Object invoke(Object owner, String name) throws Exception {
		Method m = owner.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(owner);
	}

	/** J55: the gem picker lists the player's gems; picking one inlays it into the gloves. */
	@Test
	public void gemIsInlaidIntoTheGloves() throws Exception {
		EquipmentFactoryScreen factory = openFactory(54);
		ArrayList heroes = (ArrayList) field(factory, "itemList");
		EquipmentData gloves = (EquipmentData) ((BallHero) heroes.get(0)).getEquipments().get(1);
		GemPacketHandler gems = GemPacketHandler.getInstance();
		gems.setOwner(gloves);
		gems.setHasPayload(false);
		primary(13, 60, -1);
		assertArrayEquals(new byte[] { 0 }, request(13, 12));
		reply("13-12");
		assertEquals(40, PlayerData.getInstance().getFragmentCount());
		List offered = (List) field(topSprite(), "items");
		assertEquals(3, offered.size());
		PagedItemList ruby = (PagedItemList) offered.get(0);
		assertEquals("红宝石", ruby.getName());

		gems.setGem(ruby);
		byte[] both = new byte[8];
		System.arraycopy(ints(9002, 7001), 0, both, 0, 8);
		assertArrayEquals(both, request(13, 1));
		reply("13-1");
		assertSame(ruby, gloves.getOwner());
	}

	/** J56: the fashion tab lists five items; only two different ones of one kind merge. */
	@Test
	public void fashionMergesTwoItems() throws Exception {
		EquipmentFactoryScreen factory = openFactory(53);
		ExtraPanel fashion = ExtraPanel.getInstance();
		fashion.setShowCount((byte) 8);
		primary(20, 51, -1);
		assertArrayEquals(new byte[] { 0, 0, 1, 8 }, request(20, 0));
		reply("20-0");
		ArrayList items = (ArrayList) field(factory, "recipeList");
		assertEquals(5, items.size());
		Gear bluePermanent = (Gear) items.get(0);
		Gear blueRented = (Gear) items.get(1);
		Gear orange = (Gear) items.get(3);

		ItemMergeScene merge = factory.getSynthesisView();
		merge.setLeftItem(bluePermanent);
		merge.setRightItem(blueRented);
		assertFalse(merge.canMerge());
		merge.setRightItem(orange);
		assertTrue(merge.canMerge());

		fashion.setItems(bluePermanent, orange);
		assertArrayEquals(ints(8001, 8004), request(20, 1));
		reply("20-1");
		assertTrue(topSprite() instanceof ItemListDialog2);
	}

	/** J57: three boxes; ten openings are refused, one opening brings its prizes. */
	@Test
	public void boxesOpenOrRefuse() throws Exception {
		LuckyBoxScene boxes = openBoxes();
		List kinds = (List) field(boxes, "boxes");
		assertEquals(3, kinds.size());
		assertEquals("白银宝箱", ((BoxInfo) kinds.get(1)).getCode());

		request(23, 3);
		reply("23-3-1-10");
		assertTrue(topSprite() instanceof MessageBox);
		primary(23, 1, -1);
		request(23, 3);
		reply("23-3");
		assertTrue(topSprite() instanceof RewardDialog);
	}

	/** J57: turning to the silver box puts its four prizes in place of the bronze box's four. */
	@Test
	public void boxTurnReplacesThePrizes() throws Exception {
		LuckyBoxScene boxes = openBoxes();
		Panel strip = (Panel) field(boxes, "scrollPanel");
		assertEquals(4, strip.getChildCount());
		Field selected = LuckyBoxScene.class.getDeclaredField("selectedBox");
		selected.setAccessible(true);
		selected.setByte(boxes, (byte) 1);
		Method refresh = LuckyBoxScene.class.getDeclaredMethod("refreshPrizes", int.class);
		refresh.setAccessible(true);
		refresh.invoke(boxes, 1);
		assertEquals(4, strip.getChildCount());
	}

	/**
	 * J58: the centre's slots; an ad placed fills slot 1. 确定 on the second friend of the centre's
	 * friend list visits his centre (22/20 with his id), 一键偷取 steals from it (22/19, the same
	 * id); the own boxes keep 22/0's 1200 and 10.
	 */
	@Test
	public void adCentrePlacesAnAdAndVisitsAFriend() throws Exception {
		request(22, 0);
		reply("22-0");
		StageRewardScene centre = (StageRewardScene) currentScene();
		Listing[] slots = centre.getItems();
		assertEquals(4, slots.length);
		assertTrue(slots[1].isSettled());
		assertFalse(slots[2].isUnlocked());
		assertEquals(1, slots[3].getAdLevel());

		request(22, 5);
		reply("22-5");
		assertEquals("球鞋广告", centre.getItems()[0].getName());
		assertEquals(700, centre.getItems()[0].getIncome());

		FriendProtocol.getInstance().setRequestType((byte) 0);
		primary(4, 105, 2);
		request(4, 0);
		reply("4-0");
		FriendPanel friends = (FriendPanel) topSprite();
		friends.handleResult(((HeroWidget[]) field(friends, "rows"))[1], null, 0);
		friends.listener.onResult(friends, 1);
		assertEquals("22/20", lastSent());
		assertEquals(40002, body(request(22, 20)).readInt());
		reply("22-20-0-0--100-66");
		assertEquals(4, ((Listing[]) field(topSprite(), "gems")).length);
		assertEquals(40002, body(request(22, 19)).readInt());
		assertEquals(1200, field(centre, "rateA"));
		assertEquals(10, centre.getBonus());
	}

	/**
	 * J59: the shared payment dialog's rules: coupons pay when they cover the coupon price, gold
	 * short is refused, coupons short with gold enough asks to pay with gold, both short refused.
	 */
	@Test
	public void paymentDialogPicksWhatPays() throws Exception {
		RechargeDialog dialog = new RechargeDialog();
		dialog.setCosts(8000, 8);
		assertEquals(13, dialog.getPayMode());
		assertFalse(dialog.canPay());
		assertFalse(dialog.tryPay(dialog));
		Method mode = RechargeDialog.class.getDeclaredMethod("setPayMode", boolean.class);
		mode.setAccessible(true);
		mode.invoke(dialog, false);
		assertEquals(12, dialog.getPayMode());
		assertTrue(dialog.tryPay(dialog));

		RechargeDialog dearer = new RechargeDialog();
		dearer.setCosts(20, 20);
		assertTrue(dearer.canPay());
		dearer.setCosts(9000, 20);
		assertFalse(dearer.canPay());
		assertTrue(dearer.tryPay(dearer));
	}

	/** J60: the action-power offer opens the payment dialog; buying with gold adds 20 points. */
	@Test
	public void actionPointsAreBought() throws Exception {
		Preferences points = Preferences.getInstance();
		points.setMode((byte) 0);
		assertArrayEquals(new byte[] { 0 }, request(50, 0));
		reply("50-0");
		assertTrue(topSprite() instanceof RechargeDialog);
		points.payMode = 12;
		assertArrayEquals(new byte[] { 12 }, request(50, 1));
		reply("50-1");
		assertEquals(60, PlayerData.getInstance().getActionPower());
	}

	/** The lucky boxes as the city opens them (23/2). */
	private LuckyBoxScene openBoxes() throws Exception {
		request(23, 2);
		reply("23-2");
		return (LuckyBoxScene) currentScene();
	}
}
