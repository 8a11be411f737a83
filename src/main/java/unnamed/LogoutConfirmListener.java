/*
 * On any choice, sets the outer owner's pending state to 12, sends message 41/1 and dismisses the
 * stored recharge dialog, not the panel passed in.
 */
package unnamed;

class LogoutConfirmListener implements ResultListener2
{
	final ItemBuyListener owner;
	final RechargeDialog dialog;
	
	LogoutConfirmListener(ItemBuyListener owner, RechargeDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onResult(TipPanel dialog, int index)
	{
		this.owner.owner.pendingState = 12;
		ConnectionManager.getInstance().sendMessage((byte)41, (byte)1);
		this.dialog.dismiss();
	}
}
