/*
 * Reports result 1 to the owner's listener when one is set, then dismisses the owner whatever
 * result triggered it.
 */
package unnamed;

class ReturnToMainListener implements ResultListener2{
	
	final GemRefreshDialog owner;//当前面板
	ReturnToMainListener(GemRefreshDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(TipPanel panel, int type) {
		if (owner.listener != null) {
			owner.listener.onResult(owner, 1);
		}
		owner.dismiss();
	}
   
}
