package unnamed;

class LogoutListener2 implements ResultListener2 {
    final GamePacket menu;

    LogoutListener2(GamePacket menu) {
        this.menu = menu;
    }

    /**
     * The result code is ignored. The pay mode on module 50 is set to 0 before the message goes out.
     */
    @Override
    public void onResult(TipPanel source, int result) {
        Preferences.getInstance().setMode((byte) 0);
        ConnectionManager.getInstance().sendMessage((byte) 50, (byte) 0);
    }
}
