/*
 * Reacts only to events from a PlayerInfoDialog. Code 10 opens the training menu for the dialog's
 * hero. Code 12 opens the outfit dialog if that hero has gear, and otherwise shows a message that
 * no outfit is worn. Other events and codes are ignored.
 */
package unnamed;

final class ItemSlotActionHandler implements ResultListener2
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
                case 12:
                    final BallHero hero = playerInfo.getTeam();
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
