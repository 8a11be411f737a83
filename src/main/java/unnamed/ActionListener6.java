/*
 * Callback interface for select, cancel, confirm and remove actions on a RichText item.
 */
package unnamed;

public interface ActionListener6 {
    void onSelected(RichText item);
    void onCancelled(RichText item);
    void onConfirmed(RichText item);
    void onRemoved(RichText item);
}
