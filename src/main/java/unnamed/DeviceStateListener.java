/*
 * Reacts to a tip panel's result: for control id 0 it may switch the screen's view to page 1 and
 * send a request, then dismisses the panel.
 */
package unnamed;

class DeviceStateListener implements ResultListener2 {
    final GameStateHandler screen;

    DeviceStateListener(GameStateHandler homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onResult(TipPanel control, int conyrolID) {
        // Any other control id leaves the panel open.
        if (conyrolID == 0) {
            if (SceneManager.getInstance().getCurrentScene().getKind() == 18 && SceneManager.getInstance().getCurrentScene().getSelectedIndex() != 0) {
                screen.view.setCurrentPage((byte) 1);
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 4, (byte) 0);
            }
            control.dismiss();
        }
    }
}
