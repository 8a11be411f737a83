/*
 * Result callback that stores the chosen index as the item request's session id, then sends
 * message (10, 26).
 */
package unnamed;

final class ForgeResultListener implements ResultListener2 {
    ForgeResultListener() {
    }

    @Override
    public void onResult(TipPanel panel, int index) {
        ItemRequest.getInstance().setSessionId(index);
        ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 26);
    }
}
