package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J05: the player-data reply (0,5) fills the own account as the city screen shows it. */
public class StartTest extends GameTest {
	@Test
	public void playerDataReplyFillsTheOwnAccount() throws Exception {
		request(0, 5);
		reply("0-5");
		PlayerData player = PlayerData.getInstance();
		assertEquals(10001, player.getPlayerId());
		assertEquals("Manager", player.getName());
		assertFalse(view.isWaiting());
	}
}
