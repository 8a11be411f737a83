/*
 * Relays each button result, with the panel and index unchanged, to the owning EquipmentDialog's
 * listener when one is set.
 */
package unnamed;

// 中转按钮事件监听器：将按钮信号转发给外部监听器处理
class ButtonRelayListener implements ResultListener2 {

	@Override
	public void onResult(TipPanel tip, int index) {
		if(owner.listener != null){
			owner.listener.onResult(tip, index);
		}
	}
	
	ButtonRelayListener(EquipmentDialog equipmentdialog) {
		owner = equipmentdialog;
    }
    final EquipmentDialog owner;
}
