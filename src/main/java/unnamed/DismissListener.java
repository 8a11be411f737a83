package unnamed;

 class DismissListener implements ResultListener2 {

    final LuckyBoxScene owner;

    DismissListener(LuckyBoxScene o) {
        owner = o;
    }

    @Override
    public void onResult(TipPanel dialog, int result) {
        // Any result closes the dialog, then marks the scene ready.
        dialog.dismiss();
        owner.ready=true;
    }
}
