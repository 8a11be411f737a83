/*
 * Dismisses the MessageBox given at construction on any result, ignoring both the panel and the
 * id.
 */
package unnamed;

class RefreshListener implements ResultListener2
{
	final MessageBox target;
	final ChallengeScreen owner;

	RefreshListener(ChallengeScreen g, MessageBox m)
	{
		owner = g;
		target = m;
	}

	@Override
	public void onResult(TipPanel panel, int id)
	{
		target.dismiss();
	}
}
