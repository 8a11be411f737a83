/*
 * For any result, sets pending action 2 on ArmyScene and sends request 32/2, the same request
 * ModeSelectListener sends.
 */
package unnamed;

class StageSelectListener implements ResultListener2 {
  StageSelectListener(ArmyScene cj_) { this.owner = cj_; }

  @Override
  public void onResult(TipPanel tipPanel, int selectedActionId_) {
     this.owner.pendingAction = 2;
     ConnectionManager.getInstance()
        .sendMessage((byte)32, (byte)2);
  }

  private final ArmyScene owner;
}
