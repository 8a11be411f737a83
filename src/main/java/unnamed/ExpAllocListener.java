/*
 * Handles result 0 from an experience allocation dialog. A negative amount or zero gets a message.
 * Otherwise the amount and the dialog's hero are put on the BallHeroProtocol singleton, and
 * message 9/13 is sent with the dialog's mode; other results do nothing.
 */
package unnamed;

final class ExpAllocListener implements ResultListener2 {

	@Override
	public void onResult(TipPanel panel, int result) {
			switch(result){
				case 0:
					if(panel instanceof ExpAllocateDialog){
						ExpAllocateDialog allocDlg = (ExpAllocateDialog)panel;
						if (allocDlg.getInputExp() < 0){
							MessageBox.show("请输入分配经验!~");
							return;
						}else if(allocDlg.getInputExp() == 0){
							MessageBox.show("未分配经验!");
							return;
						}
						BallHeroProtocol protocol = BallHeroProtocol.getInstance();
						protocol.setAddExp(allocDlg.getInputExp());
						protocol.setCurrentHero(allocDlg.getPlayer());
						ConnectionManager.getInstance().sendMessageWithData(
								(byte) 9, (byte) 13, allocDlg.mode);
					}
				default:return;
			}
	}

}
