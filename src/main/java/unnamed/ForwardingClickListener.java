/*
 * Forwards a result to the owner's listener, passing the owner dialog in place of the panel that
 * fired, and does nothing when there is no listener.
 */
package unnamed;

class ForwardingClickListener implements ResultListener2 {

    final PlayerEquipDialog owner;

    ForwardingClickListener(PlayerEquipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        if (owner.listener != null) {
            owner.listener.onResult(owner, result);
        }
    }
}
