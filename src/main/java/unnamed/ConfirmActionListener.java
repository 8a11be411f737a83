/*
 * Grants the stored skill through the SkillTeachDialog when the confirmation result code is 0;
 * every other code is ignored.
 */
package unnamed;

class ConfirmActionListener implements ResultListener2{
	
	final Skill       skill;
	final SkillTeachDialog    dialog;
	
	ConfirmActionListener(final SkillTeachDialog dialog,final Skill skill){
		this.dialog = dialog;
		this.skill =skill;
	}

	@Override
	public void onResult(final TipPanel tipPanel, final int resultCode) {
		if (resultCode == 0) {
			dialog.grantSkill(skill);
		}
	}
}
