/*
 * Whatever result arrives, dismisses the detail panel it was built with; the stored mail session
 * is kept but never read here.
 */
package unnamed;

class CloseListener4 implements ResultListener2 {
	final MailSession mailList;
	final EquipmentDetailPanel screen;

	CloseListener4(MailSession maillist,
			EquipmentDetailPanel emailCheckDialog) {
		this.mailList = maillist;
		this.screen = emailCheckDialog;
	}

	@Override
	public void onResult(TipPanel tip, int result) {
		screen.dismiss();
	}
}
