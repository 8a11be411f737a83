/*
 * On any result, closes the message box and then its parent settings dialog, and sends nothing.
 */
package unnamed;

class DismissDialogListener implements ResultListener2 {

    final SettingsDialog parent;
    final MessageBox dialog;

    DismissDialogListener(SettingsDialog parent, MessageBox dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        this.dialog.dismiss();
        this.parent.dismiss();
    }
}
