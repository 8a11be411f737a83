/*
 * Confirm callback that ignores its arguments and sends message (34, 2) through the connection
 * manager.
 */
package unnamed;

class ConfirmClickListener3 implements ResultListener2
{
	final ViewController owner;
	ConfirmClickListener3(ViewController marker){this.owner=marker;}
	@Override
	public void onResult(TipPanel panel,int action)
	{
		ConnectionManager.getInstance().sendMessage((byte)34,(byte)2);
	}
}
