/*
 * Single-method callback that receives a list view, two widgets and an index.
 */
package unnamed;

public interface ActionListener7 {
  void onAction(ClipListView list, Widget widget, Widget2 event, int index);
}
