package unnamed;

/**
 * OK button of the message box that BoxDataHandler shows for a refused box request: closes it.
 */
class CloseListener5 implements ResultListener2 {
	final BoxDataHandler owner;

	CloseListener5(BoxDataHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel tip, int result) {
		tip.dismiss();
	}
}
