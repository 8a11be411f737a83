package unnamed;

 class DismissListener implements ResultListener2 {

    final LuckyBoxScene owner;

    DismissListener(LuckyBoxScene o) {
        owner = o;
    }

    /** Only closes the dialog: no scene waits on it. */
    DismissListener() {
        this(null);
    }

    @Override
    public void onResult(TipPanel dialog, int result) {
        // Any result closes the dialog, then marks the scene ready.
        dialog.dismiss();
        if (owner != null)
            owner.ready=true;
    }
}
