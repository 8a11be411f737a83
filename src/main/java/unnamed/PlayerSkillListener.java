/*
 * On result 2, sets the RewardModule registered under id 35 to mode 2 and then sends request 35/1;
 * every other result is ignored.
 */
package unnamed;

class PlayerSkillListener implements ResultListener2 {
  PlayerSkillListener(BallHeroProtocol o) {
     this.owner = o;
  }

  @Override
  public void onResult(TipPanel lastDisplayedDialog_, int deadlineActivationTime_) {
     if (deadlineActivationTime_ == 2) {
        ((RewardModule) ModuleDispatcher
           .getInstance().getModule((byte)35))
           .setMode((byte)2);
        ConnectionManager.getInstance()
           .sendMessage((byte)35, (byte)1);
     }
  }

  private final BallHeroProtocol owner;
}
