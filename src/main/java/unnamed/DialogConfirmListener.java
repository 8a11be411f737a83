package unnamed;

class DialogConfirmListener implements ResultListener2 {

    final RechargeResultListener owner;
    final RechargeDialog dialog;

    DialogConfirmListener(RechargeResultListener owner, RechargeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * selectedIndex is ignored. Any result sets the command and parameter on the shared
     * Connection, sends, then closes the dialog.
     */
    @Override
    public void onResult(TipPanel widget, int selectedIndex) {
        Connection r = Connection.getInstance();
        r.setCommand((byte) 12);
        r.setParam((byte) 1);
        ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 23);
        // 关闭窗口
        dialog.dismiss();
    }
}
