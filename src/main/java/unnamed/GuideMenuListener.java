package unnamed;

/**
 * Set by the novice guide (step 65) on the reward dialog whose use button it highlights: once the
 * item is used (result 2) the guide moves on.
 */
class GuideMenuListener implements ResultListener2 {
	final NoviceGuide guide;

	GuideMenuListener(NoviceGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 2) {
			this.guide.advanceStep();
		}
	}
}
