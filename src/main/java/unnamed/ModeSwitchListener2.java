/*
 * On a tip panel result, restarts the owning factory screen at page 1, shares that page with the
 * factory listener and sends message 28/5.
 */
package unnamed;

class ModeSwitchListener2 implements ResultListener2 {

    final EquipmentFactoryScreen owner;

    ModeSwitchListener2(EquipmentFactoryScreen outer) {
        owner = outer;
    }

    @Override
    public void onResult(TipPanel panel, int extra) {
        owner.page = 1;
        EquipmentFactoryListener.getInstance().setPageIndex(owner.page);
        ConnectionManager.getInstance().sendMessage((byte) 28,
                (byte) 5);
    }


}
