/*
 * Acts only on a confirmed dialog (result 0) for a mail item: mode 0 stores the item and sends
 * message 3/2, while any other mode sends 3/5 with data 104, after setting delete type 2 for mode
 * 1 or 1 for mode 2.
 */
package unnamed;

class ConfirmCallback implements ResultListener2 {
	final MailListPage game;
	final byte mode;
	final StageData item;
	ConfirmCallback(MailListPage game,byte mode,StageData item) {
		this.game=game;
		this.mode = mode;
		this.item=item;
	}

	@Override
	public void onResult(TipPanel arg0, int arg1) {
		switch (arg1) {
		case 0:
			if (mode == 0) {
				MailHandler.getInstance().setMail(item);
				ConnectionManager.getInstance().sendMessage(
						(byte) 3, (byte) 2);
			} else {
				if (mode == 1) {
					MailHandler.getInstance().setDeleteType((byte) 2);
				} else if (mode == 2) {
					MailHandler.getInstance().setDeleteType((byte) 1);
				}
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 3, (byte) 5,
						(byte) 104);
			}
			break;
		default:
			break;
		}
	}
}
