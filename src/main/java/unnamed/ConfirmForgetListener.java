package unnamed;

/**
 * Listener of the skill dialog that SkillPanel.showForgetSkill opens: its "遗忘技能" button (result
 * 0) asks for a confirmation, whose OK (CloseAndSendListener) sends the forget request 9/17 for
 * the panel's player and this skill and closes the skill dialog.
 */
class ConfirmForgetListener implements ResultListener2 {
	final SkillPanel dialogOwner;

	final Skill skill;

	ConfirmForgetListener(SkillPanel dialogOwner, Skill skill) {
		this.dialogOwner = dialogOwner;
		this.skill = skill;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0) {
			MessageBox box = new MessageBox();
			box.setMessage("遗忘技能\n" + skill.getName());
			box.setPositiveButton("确定", new CloseAndSendListener(this));
			box.setNegativeButton("取消", null);
			box.show();
		}
	}
}
