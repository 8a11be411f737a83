/*
 * Handles choices from an item detail tip opened in the hero detail dialog. Choice 0 opens the
 * item's detail and dismisses the tip. Choice 1 sets up the shared equipment factory listener for
 * the selected equipment slot and sends a server message. Choice 2 opens a training menu for the
 * item and leaves the tip open.
 */
package unnamed;

class MenuActionListener2 implements ResultListener2 {
    final HeroDetailDialog owner;

    MenuActionListener2(HeroDetailDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        // The cast is unchecked, so this listener must only be attached to ItemDetailPanel tips.
        ItemDetailPanel tip = (ItemDetailPanel) tipPanel;
        EquipmentData equipData = tip.getItem();
        switch (result) {
            case 0: {
                owner.openItemDetail(equipData);
                tipPanel.dismiss();
                break;
            }
            case 1: {
                byte currentIndex = owner.getSelectedIndex();
                // The selected index is turned into an equip group index, which is both encoded as
                // the filter payload and set as the factory mode.
                byte groupIndex = owner.toEquipIndex(currentIndex);
                byte[] data = SportsEquipmentFilter.encodeFilter(
                        new int[] {groupIndex});
                EquipmentFactoryListener factoryListener =
                        EquipmentFactoryListener.getInstance();
                factoryListener.setHasExtraData(true);
                factoryListener.setTarget(owner.ballHero);
                factoryListener.setEquipment(
                        owner.getEquipAt((int) currentIndex));
                factoryListener.setExtraData(data);
                factoryListener.setPageIndex((byte) 1);
                factoryListener.setMode(groupIndex);
                factoryListener.setShowCount((byte) 10);
                ConnectionManager.getInstance()
                        .sendMessageWithData((byte) 28, (byte) 1, (byte) 62);
                tipPanel.dismiss();
                break;
            }
            case 2: {
                TrainingMenu.createWithCp(equipData);
                break;
            }
        }
    }
}
