package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * J36-J41: the star bar, the warehouse, the manager office, study travel, reputation and famous
 * players, the achievements hall; each driven by its module's decoder on the stand-in's reply files.
 */
public class OfficeJobsTest extends GameTest {

	/** J36: the bar's offer opens scene 10 with one card a player; recruiting one sends its id and empties its card. */
	@Test
	public void starBarRecruitsFromTheOffer() throws Exception {
		primary(34, 100);
		request(34, 0);
		reply("34-0");
		ArmyScene bar = (ArmyScene) SceneManager.getInstance().getCurrentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 10), bar);
		RankPanel[] cards = bar.getHeroCards();
		assertEquals("Marco Rossi", cards[0].getHero().getName());
		assertEquals("Ken Sato", cards[3].getHero().getName());
		assertEquals(3000, cards[0].getHero().getValue());
		assertNull(cards[4].getHero());

		((ViewController) ModuleDispatcher.getInstance().getModule((byte) 34)).setPlayer(cards[0].getHero());
		assertEquals(3401, new DataInputStream(new ByteArrayInputStream(request(34, 1))).readInt());
		reply("34-1");
		assertNull(bar.getHeroCards()[0].getHero());
		assertEquals("Jonas Berg", bar.getHeroCards()[1].getHero().getName());
	}

	/** J37: the warehouse opens on the gear tab with a page of 8 and its capacity; selling names the item and the page. */
	@Test
	public void warehouseShowsAPageAndSells() throws Exception {
		primary(8, 100);
		request(8, 0);
		reply("8-0");
		BattleScreen store = (BattleScreen) SceneManager.getInstance().getCurrentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 7), store);
		assertEquals("Swift Boots", store.getSelectedItem().getName());
		assertEquals(23, PlayerData.getInstance().getWarehouseCount());
		assertEquals(40, PlayerData.getInstance().getWarehouseCapacity());

		InputController.getInstance().setItem(store.getSelectedItem());
		DataInputStream body = new DataInputStream(new ByteArrayInputStream(request(8, 2)));
		assertEquals(1, body.readInt());
		assertEquals(0, body.readByte());
		assertEquals(1, body.readByte());
		reply("8-2");
		assertEquals("Iron Shin Guards", store.getSelectedItem().getName());
		assertEquals(22, PlayerData.getInstance().getWarehouseCount());
	}

	/** J37: "-" held after typing a count below the one "+" stepped to stops at 1. */
	@Test
	public void heldMinusStopsAtOne() throws Exception {
		primary(8, 100);
		request(8, 0);
		reply("8-0");
		Item2 item = ((BattleScreen) SceneManager.getInstance().getCurrentScene()).getSelectedItem();
		item.setCount(5);
		QuantityDialog dialog = new QuantityDialog();
		dialog.setItem(item);
		dialog.show();
		TextLabel plus = (TextLabel) field(dialog, "increaseButton");
		touch(dialog, plus, MotionEvent.ACTION_DOWN, 1);
		touch(dialog, plus, MotionEvent.ACTION_UP, 1);
		touch(dialog, plus, MotionEvent.ACTION_DOWN, 1);
		touch(dialog, plus, MotionEvent.ACTION_UP, 1);
		TextInputWidget count = (TextInputWidget) field(dialog, "quantityField");
		assertEquals("3", count.getText());
		count.setText("1");
		touch(dialog, (TextLabel) field(dialog, "decreaseButton"), MotionEvent.ACTION_DOWN, 12);
		assertEquals("1", count.getText());
	}

	/** A touch on the widget's middle, then that many frames of the dialog, 30 ms apart. */
	private void touch(TipPanel dialog, Widget2 widget, int action, int frames) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				widget.getScreenX() + widget.getWidth() / 2, widget.getScreenY() + widget.getHeight() / 2, 0));
		for (int i = 0; i < frames; i++) {
			TouchInput.update();
			dialog.update();
			Thread.sleep(30);
		}
	}

	/** The warehouse's expansion is paid in gold: refused while the gold is short of its cost. */
	@Test
	public void expansionNeedsTheGold() {
		WarehouseExpandDialog dialog = new WarehouseExpandDialog();
		dialog.setItemType((byte) 12, 2000);
		PlayerData.getInstance().setGold(1999);
		assertTrue(dialog.checkFunds(dialog));
		PlayerData.getInstance().setGold(2000);
		assertFalse(dialog.checkFunds(dialog));
	}

	/**
	 * J38: the office opens on the manager's info with five skills and two rename cards, its bars
	 * reading experience, fame and the pool as value/cap (the raise, 41/1, sends the new cap); a
	 * rename sends the name and takes a card.
	 */
	@Test
	public void officeRenamesTheTeam() throws Exception {
		request(41, 0);
		reply("41-0");
		assertSame(SceneManager.getInstance().getScene((byte) 3), SceneManager.getInstance().getCurrentScene());
		Panel info = (Panel) field(SceneManager.getInstance().getCurrentScene(), "panel");
		int pool = PlayerData.getInstance().getFormationState().getPoolExp();
		assertEquals(Arrays.asList("1200/2000", "300/1000", pool + "/5000"), bars(info, new ArrayList<String>()));
		request(41, 1);
		reply("41-1");
		assertEquals(Arrays.asList("1200/2000", "300/1000", pool + "/5050"), bars(info, new ArrayList<String>()));
		PlayerData player = PlayerData.getInstance();
		assertEquals(5, player.getSkills().size());
		assertEquals(2, player.getRenameCardCount());

		TeamPacket.getInstance().setName("Harbour United");
		assertEquals("Harbour United", GraphicsUtil.readString(new DataInputStream(new ByteArrayInputStream(request(41, 4)))));
		reply("41-4");
		assertEquals("Harbour United", player.getFormationState().getTeamName());
		assertEquals(1, player.getRenameCardCount());
	}

	/** The value/max of each bar under a panel, in the order they were added. */
	private static List<String> bars(Panel panel, List<String> found) {
		for (Object child : panel.getChildren()) {
			if (child instanceof ProgressBar)
				found.add(((ProgressBar) child).getValue() + "/" + ((ProgressBar) child).getMax());
			else if (child instanceof Panel)
				bars((Panel) child, found);
		}
		return found;
	}

	/** The rename dialog refuses an empty name (no rename-card prompt); a typed name gets the prompt. */
	@Test
	public void renameRefusesAnEmptyName() {
		RenameTeamDialog dialog = RenameTeamDialog.create();
		shadowOf(Looper.getMainLooper()).idle();
		int open = view.countVisibleSprites();
		new RenameActionListener().onResult(dialog, 0);
		assertEquals(open, view.countVisibleSprites());
		for (int i = 0; i < GameActivity.gameLayout.getChildCount(); i++) {
			if (GameActivity.gameLayout.getChildAt(i) instanceof EditText)
				((EditText) GameActivity.gameLayout.getChildAt(i)).setText("Harbour United");
		}
		shadowOf(Looper.getMainLooper()).idle();
		new RenameActionListener().onResult(dialog, 0);
		assertEquals(open + 1, view.countVisibleSprites());
	}

	/** J39: the study page lists the managers travelling; departing puts the own manager on a 40-minute trip. */
	@Test
	public void studyTravelDeparts() throws Exception {
		primary(10, 99);
		request(10, 8);
		reply("10-8");
		ManagerScreen office = (ManagerScreen) SceneManager.getInstance().getCurrentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 3), office);
		assertEquals(1, office.indicator.getSelectedIndex());
		assertEquals("Lv.14 on the small plane", 14, office.findTraveler(20001).getLevel());
		assertFalse(PlayerData.getInstance().isOnTravel());

		request(10, 10);
		reply("10-10");
		request(10, 21);
		reply("10-21");
		assertTrue(PlayerData.getInstance().isOnTravel());
		assertEquals(2400, PlayerData.getInstance().getTotalTravelTime());
		assertSame(PlayerData.getInstance(), office.getCurrentPlayer());
	}

	/** J40: the office's reputation tab lists five regions; claiming Asia's rewards names the region and marks its grade claimed; the famous players open on tab 3, and one that can be invited is. */
	@Test
	public void reputationClaimsAndFamousPlayers() throws Exception {
		request(41, 0);
		reply("41-0");
		primary(33, 100);
		request(33, 0);
		reply("33-0");
		ManagerScreen office = (ManagerScreen) SceneManager.getInstance().getCurrentScene();
		assertEquals(2, office.indicator.getSelectedIndex());
		assertEquals(5, office.getItemList().size());
		RegionData asia = office.getSelectedItem();
		assertEquals(1, asia.getKind());
		assertEquals(0, asia.getBytes()[1]);

		((ExchangeProtocol) ModuleDispatcher.getInstance().getModule((byte) 33)).setItem(asia);
		assertEquals(1, request(33, 1)[0]);
		reply("33-1");
		assertEquals(2, asia.getBytes()[1]);

		primary(35, 90);
		request(35, 0);
		reply("35-0");
		ManagerScreen famous = (ManagerScreen) SceneManager.getInstance().getCurrentScene();
		assertEquals(3, famous.indicator.getSelectedIndex());
		assertEquals("18/25", field(famous, "teamCount") + "/" + field(famous, "teamCapacity"));
		assertEquals(42, PlayerData.getInstance().getZhimingduLevel());

		// a card that can be invited (state 2) opens its player (9/22) with 邀请 enabled; 邀请 (35/1 in
		// mode 2) marks the card invited
		java.lang.reflect.Field grid = ManagerScreen.class.getDeclaredField("cardGrid");
		grid.setAccessible(true);
		PlayerCard andre = null;
		for (PlayerCard[] group : (PlayerCard[][]) grid.get(famous))
			for (PlayerCard card : group)
				if (card.getData().getState() == 2)
					andre = card;
		famous.handleResult(andre, null, 0);
		request(9, 22);
		reply("9-22");
		shadowOf(Looper.getMainLooper()).idle();
		java.util.ArrayList sprites = view.getSprites();
		PlayerInfoDialog2 dialog = (PlayerInfoDialog2) sprites.get(sprites.size() - 1);
		assertTrue(dialog.getMessageLabel().isTouchable());
		dialog.listener.onResult(dialog, 2);
		request(35, 1);
		reply("35-1~2");
		assertEquals(1, andre.getData().getState());
	}

	/** J41: the hall opens on page 1 of 3; page 3 adds its rows and the pushed achievement pops up. */
	@Test
	public void achievementsPageAndPopUp() throws Exception {
		primary(15, 100);
		EffectController.getInstance().setPageValue((byte) 1);
		assertEquals(1, request(15, 0)[0]);
		reply("15-0");
		SceneTransfer hall = (SceneTransfer) SceneManager.getInstance().getCurrentScene();
		assertSame(SceneManager.getInstance().getScene((byte) 17), hall);
		assertEquals(5, hall.listView.getChildCount());
		assertEquals(3, hall.pageBar.getPageCount());

		primary(15, 102);
		EffectController.getInstance().setPageValue((byte) 3);
		assertEquals(3, request(15, 0)[0]);
		int shown = view.countVisibleSprites();
		reply("15-0-3");
		assertEquals(8, hall.listView.getChildCount());
		assertEquals(shown + 1, view.countVisibleSprites());
	}
}
