package unnamed;

import java.util.ArrayList;

/**
 * The legion list that the legion room (LegionPkPage) opens for a manager without a legion: one
 * LegionPanel row per legion the manager may create in the chosen continent (module 21 reply 2,
 * read by GameStateHandler; the rows' 创建 asks 21/3). Reply 2 with primary 1 fills it and shows
 * it, with primary 2 it appends the next batch, which the panel asks for (21/2, primary 2) when
 * the list is pulled past its end; the request carries the number of legions listed so far.
 */
public class TroopPanel extends SelectionWindow implements UpdateListener {
	private final ArrayList troops = new ArrayList();

	private byte mode;

	private Panel list;

	private int nextRowY;

	public TroopPanel() {
		super(400, 400);
		list = new Panel(0, 0, contentArea.getWidth(), contentArea.getHeight() - 6);
		list.setVisible(false);
		list.setUpdateListener(this);
		contentArea.addChild(list);
	}

	/** Mode 1 lists the legions to create (创建军团): LegionPanel rows of mode 2, whose 创建 asks 21/3. */
	public void setMode(byte mode) {
		this.mode = mode;
		if (mode == 1) {
			setTitle("创建军团");
		}
	}

	/** How many legions the list holds, sent with the request for the next batch. */
	public byte getTroopCount() {
		return (byte) troops.size();
	}

	/** Replaces the list with the first batch. */
	public void showTroops(ArrayList slots, byte page) {
		troops.clear();
		list.clearChildren();
		list.setScrollOffset(0);
		nextRowY = 0;
		updateTroops(slots, page);
	}

	/** Appends a batch to the list. */
	public void updateTroops(ArrayList slots, byte page) {
		if (slots == null) {
			return;
		}
		for (int i = 0; i < slots.size(); i++) {
			ItemSlot slot = (ItemSlot) slots.get(i);
			LegionPanel row = new LegionPanel(mode == 1 ? (byte) 2 : mode);
			row.setTeam(slot);
			row.setPosition((list.getWidth() - row.getWidth()) >> 1, nextRowY);
			list.addChild(row);
			nextRowY = row.getBottomEdge() + 4;
			troops.add(slot);
		}
	}

	@Override
	public void onUpdate(Panel source) {
		LegionPkPage page = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 2, (byte) 2,
				page.getContinentIndex());
	}

	/** The legion was created (21/3 clears the list): the list has done its work and closes. */
	@Override
	public void clearChildren() {
		super.clearChildren();
		dismiss();
	}

	@Override
	public void release() {
		super.release();
		troops.clear();
		list = null;
	}

	/** Shown without the window's click forwarding, so taps in the list do not close it. */
	@Override
	public void show() {
		showBase();
	}

	@Override
	public void update() {
		super.update();
		if (button != null && button.isClicked()) {
			dismiss();
		}
	}
}
