/*
 * Fills the shared GemPacketHandler with the target list as gem and the owner's selected index as
 * property id, then sends message 13/10; the result itself is ignored.
 */
package unnamed;

class UseItemListener implements ResultListener2{
	
	final GemRefreshDialog owner;//当前面板
	final PagedItemList target;
	
	UseItemListener(GemRefreshDialog owner, PagedItemList target) {
		this.owner  = owner;
		this.target = target;
	}
	
	@Override
	public void onResult(TipPanel panel, int type) {
	
		byte index = owner.getSelectedIndex();
		GemPacketHandler refreshProperty = GemPacketHandler.getInstance();
		refreshProperty.setGem(target);
		refreshProperty.setPropertyId(index);
		ConnectionManager.getInstance().sendMessage((byte) 13,(byte) 10);
	}
}
