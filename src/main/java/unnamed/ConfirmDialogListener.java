/*
 * On any result, gives module 54 the shared settingItems, sends message 54/3, then closes the
 * message box and the settings dialog behind it.
 */
package unnamed;

class ConfirmDialogListener implements ResultListener2 {

    final SettingsDialog parent;
    final MessageBox dialog;

    ConfirmDialogListener(SettingsDialog parent, MessageBox dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        PushInfoListener module = (PushInfoListener) ModuleDispatcher.getInstance().getModule((byte) 54);
        module.setItems(SettingsDialog.settingItems);
        ConnectionManager.getInstance().sendMessage((byte) 54, (byte) 3);
        this.dialog.dismiss();
        this.parent.dismiss();
    }
}
