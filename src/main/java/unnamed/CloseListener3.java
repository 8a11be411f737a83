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
    Connection connection = Connection.getInstance();
    connection.setType((byte)1);
    ConnectionManager.getInstance().sendMessage((byte)10, (byte)5);
  }
}
