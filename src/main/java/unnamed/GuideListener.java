package unnamed;

/**
 * Set by the novice guide (step 60) on the reward list the guide hands out: when the player
 * closes the list with its confirm (0) or close (1) button the guide moves on.
 */
class GuideListener implements ResultListener2 {
	final NoviceGuide guide;

	GuideListener(NoviceGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0 || result == 1) {
			this.guide.advanceStep();
		}
	}
}
