package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * The gear comparison of the team centre (BallTeamScene.showCompareDialog): two item panels side
 * by side, the gear the player wears on the left and the picked gear, whose panel carries the
 * buttons, on the right. The results of both panels go to the listener set with
 * setOnClickListener; refresh() closes the comparison.
 */
public class ItemAdapter2 {
	/** Told of the results of both panels (0 wear, 1 show, 3 closed). */
	ResultListener2 listener;

	private ItemDetailPanel wornPanel;

	private ItemDetailPanel detailPanel;

	/**
	 * @param worn the gear the player wears in that slot
	 * @param picked the gear picked to wear instead
	 */
	public void setItems(EquipmentData worn, EquipmentData picked) {
		int quarter = GameActivity.getDesignWidth() >> 2;
		wornPanel = new ItemDetailPanel();
		wornPanel.setReadOnly(true);
		wornPanel.setTarget(worn);
		wornPanel.setX(quarter);
		wornPanel.setListener(new ForwardingListener(this));
		detailPanel = new ItemDetailPanel();
		detailPanel.setTarget(picked);
		detailPanel.setX(quarter * 3);
		detailPanel.setListener(new ForwardingListener(this));
	}

	/** The panel of the picked gear, which the scene gives its buttons. */
	public ItemDetailPanel getDetailPanel() {
		return detailPanel;
	}

	public void setOnClickListener(ResultListener2 listener) {
		this.listener = listener;
	}

	public void show() {
		wornPanel.show();
		detailPanel.show();
	}

	/** Closes both panels. */
	public void refresh() {
		if (detailPanel != null && detailPanel.isVisible()) {
			detailPanel.dismiss();
		}
		if (wornPanel != null && wornPanel.isVisible()) {
			wornPanel.dismiss();
		}
	}
}
