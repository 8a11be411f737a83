/*
 * When an OptionListDialog reports code 70 or higher, copies its record onto the panel's item info
 * as the effect, refreshes the period text and closes the dialog.
 */
package unnamed;

class ItemPickListener implements ResultListener2{
	
	final  EquipmentDetailPanel    panel;
	ItemPickListener(EquipmentDetailPanel ep) {
		this.panel = ep;
	}

	@Override
	public void onResult(TipPanel tipPanel, int resultCode) {
		if (tipPanel instanceof OptionListDialog && resultCode >= 70) {
			final ChallengeRecord info = ((OptionListDialog) tipPanel).getRecord();
			panel.itemInfo.setEffect(info);
			panel.updatePeriodText();
			tipPanel.dismiss();
		}
	}
}
