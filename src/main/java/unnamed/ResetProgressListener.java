package unnamed;

class ResetProgressListener implements ResultListener2 {
    final CoinPayListener host;

    ResetProgressListener(CoinPayListener host) {
        this.host = host;
    }

    /**
     * The result code is ignored. The pay mode is set to 12 (gold) before the message is sent.
     */
    @Override
    public void onResult(TipPanel source, int result) {
        this.host.owner.payMode = 12;
        ConnectionManager.getInstance().sendMessage((byte) 50, (byte) 1);
    }
}
