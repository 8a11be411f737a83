/*
 * Confirms a purchase from a BuyItemDialog, but only for button 0 and only when the dialog is of
 * that type. It loads the shared MailSession with the owning RankCell, the entered count, type
 * byte 11 and zero days. It then marks the game view as waiting and sends message (5, 2).
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

final class ContractConfirmListener
  implements ResultListener2
{
  final RankCell owner;

  ContractConfirmListener(RankCell owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(TipPanel dialog, int which)
  {
    if ((which == 0) && ((dialog instanceof BuyItemDialog))) {
      BuyItemDialog d = (BuyItemDialog)dialog;
      MailSession packet = MailSession.getInstance();
      packet.setMerchandise(this.owner);
      packet.setBuyInfo(d.getBuyCount(), (byte)11);
      packet.setBuyDays((byte)0);
      GameActivity.getInstance().getGameView().setWaiting(true);

      ConnectionManager conn = ConnectionManager.getInstance();
      conn.sendMessage((byte)5, (byte)2);
    }
  }
}
