/*
 * Result callback that ignores the panel and result it receives and only dismisses the message box
 * it was built with.
 */
package unnamed;

class CloseListener implements ResultListener2 {

    final ActivityPacket owner;
    final MessageBox panel;

    CloseListener(ActivityPacket owner, MessageBox panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        this.panel.dismiss();
    }
}
