/*
 * Shows two equipment detail panels in a 560-wide dialog spanning the design height. The right
 * panel shows the viewed item with two action buttons whose events pass through
 * ButtonRelayListener, and the left panel shows the equipped item without a close control.
 * getDisplayPanel returns null until init runs, and release dismisses both panels before the
 * dialog.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class EquipmentDialog extends TipPanel {

	private EquipmentDetailPanel displayPanel;
	private EquipmentDetailPanel equippedPanel;

	public EquipmentDialog() {
		super((GameActivity.getDesignWidth() >> 1),
				(GameActivity.getDesignHeight() >> 1), 560,
				GameActivity.getDesignHeight());
		setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
		setVisible(false);
	}

	public EquipmentDetailPanel getDisplayPanel() {
		return displayPanel;
	}

	public void init(Gear itemInfo1,Gear itemInfo2) {

		// 查看的装备面板
		displayPanel = new EquipmentDetailPanel((byte) 0);
		displayPanel.setListener(new ButtonRelayListener(this));
		displayPanel.setPosition(getWidth(), getHeight() >> 1);
		displayPanel.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
		// itemInfo2 fills the viewed panel and itemInfo1 the equipped one, so swapping the
		// arguments swaps the panels.
		displayPanel.setItemInfo(itemInfo2);
		displayPanel.showPrimaryButton("装备");
		displayPanel.showSecondaryButton("展示");
		addChild(displayPanel);

		// 当前装备面板
		equippedPanel = new EquipmentDetailPanel((byte) 0);
		equippedPanel.setPosition(0, displayPanel.getAnchorY());
		equippedPanel.setAnchorFlags(Graphics.LEFT | Graphics.TOP);
		equippedPanel.setItemInfo(itemInfo1);
		equippedPanel.setCloseEnabled(false);
		equippedPanel.setTitle("当前装备时装");
		addChild(equippedPanel);
	}

	public void release() {
		if (displayPanel != null) {
			displayPanel.dismiss();
			displayPanel = null;
		}
		if (equippedPanel != null) {
			equippedPanel.dismiss();
			equippedPanel = null;
		}
		dismiss();
	}
}
