/*
 * Runnable that shows the owner's input view when expanded and hides it otherwise, doing nothing
 * once that view is null.
 */
package unnamed;

import android.view.View;

class VisibilityUpdateTask implements Runnable
{
	final TextInputWidget owner;
	VisibilityUpdateTask(TextInputWidget marker){this.owner=marker;}
	@Override
	public void run()
	{
		if(owner.input==null) return;
		owner.input.setVisibility(owner.expanded?View.VISIBLE:View.INVISIBLE);
	}
}
