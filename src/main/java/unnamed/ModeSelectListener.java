/*
 * For any result, records on ArmyScene the hero id from the trade panel's info and pending action
 * 1, then sends request 32/2. StageSelectListener sends the same request with pending action 2.
 */
package unnamed;

class ModeSelectListener implements ResultListener2 {
  ModeSelectListener(ArmyScene matchHistoryScreen_,
     TradeItemPanel tradeItemPanel_) {
     this.owner = matchHistoryScreen_;
     this.provider = tradeItemPanel_;
  }

  @Override
  public void onResult(TipPanel tipPanel, int ge_) {
     this.owner.pendingId = this.provider.getTradeInfo()
        .getHeroId();
     this.owner.pendingAction = 1;
     ConnectionManager.getInstance()
        .sendMessage((byte)32, (byte)2);
  }

  private final ArmyScene owner;
  private final TradeItemPanel provider;
}
