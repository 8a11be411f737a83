/*
 * Reacts only to events from a PlayerInfoDialog. Code 10 opens the training menu for the dialog's
 * hero. Code 11 calls showDismissConfirm on the dialog with the dialog and its hero. Code 12 opens
 * the outfit view when the hero has gear, and otherwise shows a message. Any other code is
 * ignored.
 */
package unnamed;

final class ItemSlotLongActionHandler implements ResultListener2
{
    @Override
    public void onResult(TipPanel event, int eventType)
    {
        if (event instanceof PlayerInfoDialog)
        {
            PlayerInfoDialog playerInfo = (PlayerInfoDialog) event;
            switch (eventType)
            {
                case 10:
                    TrainingMenu.createWithRg(playerInfo.getTeam());
                    break;
                case 11:
                    playerInfo.showDismissConfirm(playerInfo, playerInfo.getTeam());
                    break;
                case 12:
                    final BallHero hero = playerInfo.getTeam();
                    // A null gear means no outfit is worn. getTeam must return a hero here, or the
                    // getGear call throws.
                    if (hero.getGear() == null)
                    {
                        MessageBox.show("无时装,请先穿上再查看");
                    }
                    else
                    {
                        PlayerEquipDialog.createPlayerDialog(hero);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
