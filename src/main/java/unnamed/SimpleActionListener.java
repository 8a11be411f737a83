/*
 * Sends request 10/15 for any result the tip panel reports; the owner is only stored.
 */
package unnamed;

class SimpleActionListener implements ResultListener2 {
  SimpleActionListener(ItemRequest n) {
     this.owner = n;
  }

  @Override
  public void onResult(TipPanel tipPanel, int ge_) {
     ConnectionManager.getInstance()
        .sendMessage((byte)10, (byte)15);
  }

  private final ItemRequest owner;
}
