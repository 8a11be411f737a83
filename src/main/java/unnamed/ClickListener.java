/*
 * Forwards every result from the tip panel to the owner screen's listener as code 11, whatever the
 * type.
 */
package unnamed;

class ClickListener implements ResultListener2 {
	final PlayerSwapScreen owner;

	ClickListener(PlayerSwapScreen screen) {
		this.owner = screen;
	}

	@Override
	public void onResult(TipPanel dialog, int type) {
		if (this.owner.listener != null) {
			this.owner.listener.onResult(this.owner, 11);
		}
	}
}
