/*
 * On any panel result, passes the owner's progress bar page, narrowed to short, to selectIndex.
 */
package unnamed;

class SkillSyncListener implements MatchResultListener {
	final PetInfoScreen owner;

	SkillSyncListener(PetInfoScreen screen) {
		this.owner = screen;
	}

	@Override
	public void onResult(ClickablePanel panel, int index) {
		short value = (short) this.owner.progressBar.getPage();
		this.owner.selectIndex(value);
	}
}
