/*
 * Confirmation callback: when the tip panel reports result 0 it sends message 19/4 carrying the
 * action type fixed at construction, and any other result does nothing.
 */
package unnamed;

/**
 * 操作确认监听器。
 * 用户确认后发送对应操作请求。
 */
class ActionListener3 implements ResultListener2 {
    final PkDuelScene owner;
    final byte actionType;

    ActionListener3(PkDuelScene scene, byte actionType) {
        this.owner = scene;
        this.actionType = actionType;
    }

    @Override
    public void onResult(TipPanel panel, int resultCode) {
        if (resultCode == 0) {
            ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 4, this.actionType);
        }
    }
}
