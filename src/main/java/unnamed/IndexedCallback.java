/*
 * Confirm handler: it stores its index as the mail session item id, sends message (5, 3), and then
 * dismisses the tip panel.
 */
package unnamed;

class IndexedCallback implements ResultListener2 {

    final BallStarRoadPacket owner;
    final int index;

    IndexedCallback(final BallStarRoadPacket owner, final int index) {
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public void onResult(final TipPanel tipPanel, final int n) {
        MailSession.getInstance().setItemId(this.index);
        ConnectionManager.getInstance().sendMessage((byte)5, (byte)3);
        tipPanel.dismiss();
    }
}
