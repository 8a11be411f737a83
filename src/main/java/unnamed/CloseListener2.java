/*
 * Closes the popup when the result code is 0 or 1; any other code leaves it open.
 */
package unnamed;

class CloseListener2 implements ResultListener2 {

    final MainUiScene scene;

    CloseListener2(MainUiScene scene) {
        this.scene = scene;
    }

    @Override
    public void onResult(TipPanel popup, int sel) {
        if (sel == 1 || sel == 0) {
            popup.dismiss();
        }
    }
}
