/*
 * Sends request 10/18 only when the tip panel reports result 0; every other result is ignored, and
 * the owner is only stored.
 */
package unnamed;

class ClickOkListener implements ResultListener2 {
  ClickOkListener(ItemRequest n) { this.owner = n; }

  @Override
  public void onResult(TipPanel tipPanel, int ge_) {
     if (ge_ == 0) {
        ConnectionManager.getInstance()
           .sendMessage((byte)10, (byte)18);
     }

  }

  private final ItemRequest owner;
}
