/*
 * Runnable that gives the owner's input view focus, doing nothing once that view is null.
 */
package unnamed;

class FocusRequestTask implements Runnable
{
	final TextInputWidget owner;
	FocusRequestTask(TextInputWidget marker){this.owner=marker;}
	@Override
	public void run()
	{
		if(owner.input==null) return;
		owner.input.requestFocus();
	}
}
