/*
 * Handles a two-option menu result for the owner: 0 sets the owner's indicator value to 1, and 1
 * opens TrainingMenu.createWithCp on the selected item. Any other result does nothing.
 */
package unnamed;

/**
 * 多面板的点击
 */
class MenuClickListener implements ResultListener2 {
    final BattleScreen owner;

    MenuClickListener(BattleScreen mail) {
        this.owner = mail;
    }

    @Override
    public void onResult(TipPanel sourcePanel, int result) {
        switch (result) {
            case 0:
                owner.setIndicatorValue((byte) 1);
                break;
            case 1:
                TrainingMenu.createWithCp(owner.getSelectedItem());
                break;

        }
    }
}
