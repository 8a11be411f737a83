/*
 * Disposes the PlayerEquipDialog it was built with when the tip panel reports result key 97, and
 * ignores every other key.
 */
package unnamed;

final class CloseListener7 implements ResultListener2 {
    final PlayerEquipDialog dialog;

    CloseListener7(PlayerEquipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(TipPanel dlg, int key) {
        switch (key) {
            case 97:
                dialog.dispose();
                break;
            default:
                break;
        }
    }
}
