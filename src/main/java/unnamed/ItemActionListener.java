/*
 * Maps a tip panel's result code for an equip dialog to an action. Code 0 equips the dialog's item
 * on the pick page and closes the dialog, 1 opens the training menu for it while the dialog stays
 * open, 97 closes the dialog, and other codes are ignored.
 */
package unnamed;

class ItemActionListener implements ResultListener2 {
  final HeroPickPage owner;
  final PlayerEquipDialog item;

  ItemActionListener(HeroPickPage page, PlayerEquipDialog dialog) {
    this.owner = page;
    this.item = dialog;
  }

  @Override
  public void onResult(TipPanel panel, int code) {
    switch (code) {
    case 0:
      this.owner.confirmEquip(this.item.getEquipment());
      this.item.dispose();
      break;
    case 1:
      TrainingMenu.createWithCp(this.item.getEquipment());
      break;
    case 97:
      this.item.dispose();
      break;
    }
  }
}
