package unnamed;

class ShopCloseListener implements ResultListener2 {
    final StageRewardScene owner;

    ShopCloseListener(StageRewardScene owner) {
        this.owner = owner;

    }

    /**
     * Ignores both arguments; clears the owner's prompt flag (flagY) and asks 22/16 to settle.
     */
    @Override
    public void onResult(TipPanel source, int callbackId) {
        owner.flagY = false;
        ConnectionManager.getInstance()
                .sendMessage((byte) 22, (byte) 16);
    }
}
