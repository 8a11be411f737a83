/*
 * Sends a request when a result arrives: it sets the shared ItemRequest to mode 1, then sends
 * message (10, 5).
 */
package unnamed;

class CloseListener3
  implements ResultListener2
{
  CloseListener3(TaskScreen screen) {
    in = screen;
  }
  
  final TaskScreen in;
  
  @Override
  public void onResult(TipPanel tipPanel, int index)
  {
    ItemRequest connection = ItemRequest.getInstance();
    connection.setMode((byte)1);
    ConnectionManager.getInstance().sendMessage((byte)10, (byte)5);
  }
}
