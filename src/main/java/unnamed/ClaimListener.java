/*
 * On any tip-panel result, passes the dialog's item count to the mail session as the item id, then
 * sends message 5/3.
 */
package unnamed;

class ClaimListener implements ResultListener2 {
    final ItemShortageDialog source;

    ClaimListener(ItemShortageDialog source) {
        this.source = source;
    }

    @Override
    public void onResult(TipPanel panel, int result) {
        MailSession.getInstance().setItemId(this.source.itemCount);
        ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
    }
}
