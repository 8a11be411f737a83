/*
 * Handles the result code from a TipPanel for a player swap screen. Only result 2 does anything.
 * It copies the source screen's handler, current player and selected player into the shared
 * BallHeroProtocol singleton, then sends a ConnectionManager message picked by the owner screen's
 * mode.
 */
package unnamed;

class DialogActionListener
  implements ResultListener2
{
  DialogActionListener(PlayerSwapScreen paramPlayerSwapScreen1, PlayerSwapScreen paramPlayerSwapScreen2)
  {
    this.owner = paramPlayerSwapScreen1;this.source = paramPlayerSwapScreen2;
  }
  
  final PlayerSwapScreen owner;
  final PlayerSwapScreen source;
  
  @Override
  public void onResult(TipPanel paramTipPanel, int paramInt)
  {
    if (paramInt == 2)
    {
      BallHeroProtocol localBallHeroProtocol = BallHeroProtocol.getInstance();
      localBallHeroProtocol.setLineup(this.source.getHandler());
      localBallHeroProtocol.setCurrentHero(this.source.getPlayer());
      localBallHeroProtocol.setTargetHero(this.source.getSelectedPlayer());
      // Modes other than 100, 103, 104 and 105 send nothing, though the protocol fields above are
      // still overwritten.
      switch (this.owner.mode)
      {
      case 104: 
        ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)10, (byte)65, (byte)30);
        break;
      default: 
        break;
      case 100: 
        ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)10, (byte)-1, (byte)30);
        break;
      case 103: 
        ConnectionManager.getInstance().sendMessageWithData((byte)9, (byte)10, (byte)59);
        break;
      case 105: 
        ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)10, (byte)67, (byte)-1);
      }
    }
  }
}
