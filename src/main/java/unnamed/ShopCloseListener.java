package unnamed;

class ShopCloseListener implements ResultListener2 {
    final StageRewardScene owner;

    ShopCloseListener(StageRewardScene owner) {
        this.owner = owner;

    }

    /**
     * Ignores both arguments; flags the owner to close and notifies the server.
     */
    @Override
    public void onResult(TipPanel source, int callbackId) {
        owner.closeRequested = true;
        ConnectionManager.getInstance()
                .sendMessage((byte) 22, (byte) 16);
    }
}
