/*
 * Confirm handler: it stores the source listener's cost as the mail session item id and sends
 * message (5, 3), leaving the panel open.
 */
package unnamed;

class SourceCallback implements ResultListener2 {

    final EvolveConfirmListener source;

    SourceCallback(final EvolveConfirmListener source) {
        this.source = source;
    }
    
    @Override
    public void onResult(final TipPanel tipPanel, final int n) {
        MailSession.getInstance().setItemId(this.source.cost);
        ConnectionManager.getInstance().sendMessage((byte)5, (byte)3);
    }
}
