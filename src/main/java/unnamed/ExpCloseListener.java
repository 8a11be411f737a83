/*
 * Dismisses the target PlayerInfoDialog2 when the tip panel reports result 2; other results leave
 * it open, and the owner is only stored.
 */
package unnamed;

class ExpCloseListener implements ResultListener2 {
  ExpCloseListener(BallHeroProtocol t, PlayerInfoDialog2 n) {
     owner = t; target = n;
  }

  @Override
  public void onResult(TipPanel tipPanel, int resultID) {
     if (resultID == 2) {
        this.target.dismiss();
     }
  }

  private final BallHeroProtocol owner;
  private final PlayerInfoDialog2 target;
}
