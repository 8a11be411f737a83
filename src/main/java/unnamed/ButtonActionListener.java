/*
 * Handles a tip panel's choice for a gear item. Result 0 asks the hero dialog to swap in the
 * target gear, result 1 prepares the shared ExtraPanel with the gear and hero and sends a server
 * message, and result 97 only closes the equip dialog. Any other result does nothing.
 */
package unnamed;

class ButtonActionListener implements ResultListener2 {
    final HeroDetailDialog owner;

    final PlayerEquipDialog closer;

    final Gear target;

    final BallHero pet;

    ButtonActionListener(HeroDetailDialog dialog, PlayerEquipDialog closer, Gear target, BallHero pet) {
        this.owner = dialog;
        this.closer = closer;
        this.target = target;
        this.pet = pet;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        switch (result) {
            case 0:
                owner.requestSwap(target);
                closer.dispose();
                break;
            case 1: {
                ExtraPanel panel = ExtraPanel.getInstance();
                // ExtraPanel is a singleton, so the extra-data flag and buffer are reset here and
                // values from an earlier use are not carried into this request.
                panel.setHasExtraData(false);
                panel.setExtraData((byte[]) null);
                panel.setGear(target);
                panel.setHero(pet);
                panel.setShowCount((byte) 10);
                ConnectionManager.getInstance().sendMessageWithData((byte) 20, (byte) 0, (byte) 62);
                closer.dispose();
                break;
            }
            case 97:
                closer.dispose();
                break;
        }
    }
}
