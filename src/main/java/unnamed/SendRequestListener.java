/*
 * Dialog callback that sends message (14, 3) through the connection manager when the result is 0
 * and does nothing for any other result.
 */
package unnamed;

class SendRequestListener implements ResultListener2 {

  final SceneFriends panel;


  SendRequestListener(SceneFriends panel) {
    this.panel = panel;
  }


  @Override
  public void onResult(TipPanel dialog, int result) {
    if (result == 0) {
      ConnectionManager.getInstance().sendMessage((byte) 14, (byte) 3);
    } // if
  }

}
