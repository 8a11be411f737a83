package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * J12-J19, the in-game system jobs: the options menu and its settings, customer service, recharge,
 * VIP, crash reports, the shake sensor and the novice guide, driven through the game's own classes
 * on the stand-in's reply files.
 */
public class InGameSystemTest extends GameTest {
	private static DataInputStream body(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	private static MainUiScene city() {
		return (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
	}

	/** The text the shared toast was last given. */
	private static String toast() throws Exception {
		Field text = TipToast.class.getDeclaredField("pendingText");
		text.setAccessible(true);
		return (String) text.get(TipToast.getInstance());
	}

	/** J15: the catalogue (48,2) opens the VIP panel; paying a package first reports its order (48,1). */
	@Test
	public void payingAPackageReportsItsOrder() throws Exception {
		request(48, 2);
		reply("48-2");
		VipPanel panel = city().getMessageHolder();
		assertEquals(6, panel.getItems().size());
		ItemHolder pack = (ItemHolder) panel.getItems().get(1);
		panel.handleResult(new VipItemPanel(pack), null, pack.getView().getIndex());
		DataInputStream order = body(request(48, 1));
		assertEquals(32, GraphicsUtil.readString(order).length());
		assertEquals(300, order.readInt());
	}

	/** J15's check: a catalogue whose open flag is 0 refuses the payment with its message. */
	@Test
	public void closedRechargeRefusesThePayment() throws Exception {
		request(48, 2);
		reply("../replies-recharge-closed/48-2");
		VipPanel panel = city().getMessageHolder();
		assertFalse(panel.getVipInfo().isVisible());
		ItemHolder pack = (ItemHolder) panel.getItems().get(0);
		panel.handleResult(new VipItemPanel(pack), null, pack.getView().getIndex());
		assertEquals("充值暂未开放", toast());
	}

	/** J16: claiming a reward item (38,2) replaces the items; the level page (38,0) shows level 1 of 10. */
	@Test
	public void vipClaimAndLevelPage() throws Exception {
		request(48, 2);
		reply("48-2");
		VipPanel panel = city().getMessageHolder();
		ItemHolder gift = (ItemHolder) panel.getItems().get(4);
		panel.handleResult(new VipItemPanel(gift), null, gift.getModel().getItemId());
		assertEquals(3801, body(request(38, 2)).readInt());
		reply("38-2");
		assertEquals(5, panel.getItems().size());
		assertEquals(3802, ((ItemHolder) panel.getItems().get(0)).getModel().getItemId());
		assertEquals("领取成功!", toast());

		reply("38-0");
		assertEquals(1, panel.getCurLevel());
		assertEquals(10, panel.getVipInfo().getRank());
		assertEquals(1, body(request(38, 1)).readByte());
	}

	/** J16's refusal: a claim answered with a status other than 0 shows the server's reason. */
	@Test
	public void refusedClaimShowsTheReason() throws Exception {
		request(48, 2);
		reply("48-2");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(38);
		out.writeByte(2);
		out.writeByte(1);
		GraphicsUtil.writeString(out, "VIP level too low");
		request(38, 2);
		ModuleDispatcher.getInstance().dispatchReceived(bytes.toByteArray());
		assertEquals("VIP level too low", toast());
		assertEquals(6, city().getMessageHolder().getItems().size());
	}
}
