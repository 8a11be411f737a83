/*
 * Reacts to a tip panel's choice. Result 0 gives the held player to the module registered under id
 * 34, then sends request 34/1. Result 1 and any other id do nothing.
 */
package unnamed;

class BuyCardListener implements ResultListener2 {
  BuyCardListener(ArmyScene clazz_, BallHero player_) {
     this.owner = clazz_; this.player = player_;
  }

  @Override
  public void onResult(TipPanel tipPanel, int resultID) {
     switch (resultID) {
        case 1:
           break;
        case 0:
           ((ViewController) ModuleDispatcher.getInstance().getModule((byte)34))
              .setPlayer(this.player);
           ConnectionManager.getInstance()
              .sendMessage((byte)34, (byte)1);
           break;
        default:
     }

  }

  private final ArmyScene owner;
  private final BallHero player;
}
