/*
 * Panel result handler that always dismisses the panel; when built with action 5 it first resets
 * the stored mode to 0 and sends message 50.
 */
package unnamed;

class ExitHandler implements ResultListener2 {
	final HonorWarsScreen outer;
	final byte action;

	ExitHandler(HonorWarsScreen outer, byte action) {
		this.outer = outer;
		this.action = action;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (action == 5) {
			Preferences.getInstance().setMode((byte) 0);
			ConnectionManager.getInstance().sendMessage((byte) 50, (byte) 0);
		}

		panel.dismiss();
	}
}
