package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * J36-J41: the star bar, the warehouse, the manager office, study travel, reputation and famous
 * players, the achievements hall; each driven by its module's decoder on the stand-in's reply files.
 */
public class OfficeJobsTest extends GameTest {
	/** Marks the next reply of the module as the answer to a request sent with this primary byte. */
	private static void primary(int module, int value) {
		ModuleDispatcher.getInstance().getModule((byte) module).setPrimary((byte) value);
	}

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
}
