/*
 * Only for id 0, this reads the LegionSetupDialog's selected stage and numeric input into the
 * owning ChallengeScreen, sends message 18/4 and clears showPopup. Non-numeric input makes
 * parseInt throw.
 */
package unnamed;

class ResultListener implements ResultListener2
{
	final ChallengeScreen owner;

	ResultListener(ChallengeScreen g)
	{
		owner = g;
	}

	@Override
	public void onResult(TipPanel panel, int id)
	{
		if (id == 0)
		{
			LegionSetupDialog dialog = (LegionSetupDialog) panel;
			String n = dialog.getInputText();
			owner.round = dialog.getSelectedStage();
			owner.pendingId = (short) Integer.parseInt(n);
			ConnectionManager.getInstance().sendMessage((byte) 18,
					(byte) 4);
			owner.showPopup = false;
		}
	}
}
