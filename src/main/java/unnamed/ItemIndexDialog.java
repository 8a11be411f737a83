package unnamed;

/**
 * Asks before using a warehouse reward of type 6 (ItemClickListener), which needs no quantity:
 * the item at the set warehouse index. Confirming applies it (8/8 with the index, the request
 * that uses an item by its index); the reply refreshes the warehouse page.
 */
public class ItemIndexDialog extends MessageBox {
	private int index;

	public ItemIndexDialog() {
		super();
		setPositiveButton("确定", new Confirm());
		setNegativeButton("取消", null);
	}

	/** The warehouse index of the item to use. */
	public void setIndex(int index) {
		this.index = index;
		BattleScreen warehouse = (BattleScreen) SceneManager.getInstance().getScene((byte) 7);
		Item2 item = warehouse == null ? null : warehouse.getSelectedItem();
		setMessage((item != null ? item.getName() : "") + "?");
	}

	private final class Confirm implements ResultListener2 {
		@Override
		public void onResult(TipPanel panel, int option) {
			InputController.getInstance().setTargetId(index);
			ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 8);
		}
	}
}
