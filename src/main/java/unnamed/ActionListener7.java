package unnamed;

public interface ActionListener7 {
  void onAction(ClipListView list, Widget widget, Event event, int index);
}
