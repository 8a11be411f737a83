package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules of the game data model: the city map placed from map/map0.mdb, a piece of gear read
 * section by section (GemValidator) and the skill records (DataReader.readSkill), each read by the
 * decoder the program uses.
 */
public class ModelTest extends GameTest {
	/** A tap at x, y delivered to GameView, with the map updated each frame as the city does. */
	private void tap(CityManager map, int x, int y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		TouchInput.update();
		map.update();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		TouchInput.update();
		map.update();
	}

	/**
	 * map0.mdb puts the stadium (type 2) at 450,210 (140 x 110) on a 1200 x 800 map that starts
	 * centred (view offset 200,160): a tap on it selects it, a tap on the ground beside it clears
	 * the selection.
	 */
	@Test
	public void cityMapPlacesTheBuildingsWhereTheirTapsLand() {
		CityManager map = new CityManager((byte) 0);
		map.load("map/map0.mdb");
		map.start();
		assertEquals(200, map.getOffsetX());
		assertEquals(160, map.getOffsetY());
		tap(map, 320, 100);
		assertEquals(2, map.getSelected().getType());
		tap(map, 420, 100);
		assertNull(map.getSelected());
	}

	/** (12,8): a piece's header and sections 0-5 in turn: price, enhancement, attributes, no gem. */
	@Test
	public void gearDetailsAreReadSectionBySection() throws Exception {
		EquipmentData gear = new EquipmentData();
		EquipmentPacket.getInstance().setEquipment(gear);
		request(12, 8);
		reply("12-8");
		assertEquals(1, gear.getId());
		assertEquals(2, gear.getKind());
		assertEquals(1200, gear.getPrice());
		assertEquals(3, gear.getCurrentLevel());
		assertEquals(7.5f, gear.getAttackBonus(), 0f);
		assertArrayEquals(new byte[] { 1, 3 }, gear.getPropertyIds());
		assertArrayEquals(new float[] { 4.5f, 2.0f }, gear.getPropertyValues(), 0f);
		assertNull(gear.getOwner());
	}

	/** (11,0): four skill records read one after another into the manager's skills. */
	@Test
	public void skillRecordsAreReadInTurn() throws Exception {
		request(11, 0);
		reply("11-0");
		ArrayList skills = PlayerData.getInstance().getSkills();
		assertEquals(4, skills.size());
		Skill first = (Skill) skills.get(0);
		assertEquals(201, first.getId());
		assertEquals("神扑", first.getName());
		assertEquals(2, first.getLevel());
		assertFalse(first.isMaxLevel());
		Skill last = (Skill) skills.get(3);
		assertEquals("钢铁防线", last.getName());
		assertEquals(8, last.getRequiredLevel());
		assertTrue(last.isMaxLevel());
	}
}
