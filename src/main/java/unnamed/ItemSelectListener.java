/*
 * Stores the item id in the mail session, sends message (5, 3), then dismisses the panel that
 * reported the result.
 */
package unnamed;

class ItemSelectListener implements ResultListener2
{
	final ViewController owner;
	final int itemId;
	ItemSelectListener(ViewController owner, int itemId){this.owner=owner;this.itemId=itemId;}
	@Override
	public void onResult(TipPanel panel,int action)
	{
		MailSession.getInstance().setItemId(itemId);
		ConnectionManager.getInstance().sendMessage((byte)5,(byte)3);
		panel.dismiss();
	}
}
