/*
 * On result 0, treats the owner scene's selectedEntry as a CountdownPanel and opens the ball map
 * scene for its timestamp; other results are ignored.
 */
package unnamed;

/**
 * 确认操作结果监听器。
 * 用户确认后打开所选条目对应的场景。
 */
class ConfirmListener implements ResultListener2 {
    final PkDuelScene owner;

    ConfirmListener(PkDuelScene scene) {
        this.owner = scene;
    }

    @Override
    public void onResult(TipPanel panel, int resultCode) {
        if (resultCode == 0) {
            CountdownPanel entry = (CountdownPanel) this.owner.selectedEntry;
            BallMapScene.openFor(entry.getTimestamp(), true, (byte) -1);
        }
    }
}
