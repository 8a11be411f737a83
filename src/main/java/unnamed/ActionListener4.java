/*
 * Callback that, for any result the tip panel reports, sets the owning packet's activity manager
 * state to 1.
 */
package unnamed;

class ActionListener4 implements ResultListener2 {
    final AssistPacket owner;

    ActionListener4(AssistPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TipPanel panel, int result) {
        owner.activityManager.setState((byte) 1);
    }
}
