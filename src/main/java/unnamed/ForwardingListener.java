/*
 * Forwards a result, with the original panel, to the owner's listener if it has one.
 */
package unnamed;

class ForwardingListener implements ResultListener2 {

    final ItemAdapter2 owner;

    ForwardingListener(ItemAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        if (owner.listener != null) {
            owner.listener.onResult(tipPanel, result);
        }
    }
}
