/*
 * Reacts only to result code 2 from a dialog: it makes the stored hero the current one, sends
 * request 9/11 and dismisses the stored dialog. Every other code does nothing.
 */
package unnamed;

class ChallengeResultListener implements ResultListener2
{
    final PlayerInfoDialog owner;
    final BallHero item;
    final PlayerInfoDialog nextPanel;

    ChallengeResultListener(PlayerInfoDialog owner, BallHero arenaHero, PlayerInfoDialog dialog)
    {
        this.owner = owner;
        this.item = arenaHero;
        this.nextPanel = dialog;
    }

    @Override
    public void onResult(TipPanel event, int eventType)
    {
        switch (eventType)
        {
            case 2:
                BallHeroProtocol.getInstance().setCurrentHero(item);
                ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 11);
                nextPanel.dismiss();
        }
    }
}
