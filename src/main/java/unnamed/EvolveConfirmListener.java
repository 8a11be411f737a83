/*
 * Checks an evolve request on result 0. The level, potential and item checks run in that order,
 * and the first one that fails shows its own message box. An item shortage instead offers a
 * purchase box whose buy button goes to SourceCallback. Request 9/15 is sent only when all three
 * pass.
 */
package unnamed;

class EvolveConfirmListener implements ResultListener2 {
  private final boolean levelEnough, potentialEnough, itemsEnough;
  private final String itemName;
  /**
   * Holds the constructor's playerPotential_ argument and, unlike the flags, is package-visible.
   */
  final int cost;

  EvolveConfirmListener(BallHeroProtocol o, boolean levelEnough_,
     boolean potentialEnough_, boolean itemsEnough_,
     String itemName_, int playerPotential_) {
     owner = o;
     levelEnough = levelEnough_;
     potentialEnough = potentialEnough_;
     itemsEnough = itemsEnough_;
     itemName = itemName_;
     cost = playerPotential_;
  }

  @Override
  public void onResult(TipPanel tipPanel, int ge_) {
     // Any result other than 0 does nothing.
     switch (ge_) {
        case 0:
           if (!this.levelEnough) {
              MessageBox.show("球员等级不足\n无法进阶");
           } else if (!this.potentialEnough) {
              MessageBox.show("球员潜力不足\n无法进阶");
           } else if (!this.itemsEnough) {
              MessageBox messageBox = new MessageBox();
              messageBox.setTitle("道具不足");
              messageBox.setMessage(this.itemName + "不足\n是否购买？");
              messageBox.setPositiveButton("购买", new SourceCallback(this));
              messageBox.setNegativeButton("取消", null);
              messageBox.show();
           } else {
              ConnectionManager.getInstance().sendMessage((byte)9, (byte)15);
           }
           break;
        default:
     }
  }

  private final BallHeroProtocol owner;
}
