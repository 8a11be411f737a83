/*
 * Handles a popup result. Only result 0 acts, and only when MessageBox.hasEnoughGold accepts the
 * stored tabIndex: the owner screen's selected avatar id is narrowed to a short, stored in the
 * TeamPacket singleton, and then message 41/3 is sent.
 */
package unnamed;

/**
 * Result listener for an avatar popup; tabIndex is passed to MessageBox.hasEnoughGold.
 */
class ItemActionListener3 implements ResultListener2
{
    final AvatarScreen owner;
    final int tabIndex;
    
    ItemActionListener3(final AvatarScreen owner, final int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }
    
    @Override
    public void onResult(final TipPanel popupPanel, final int n) {
        switch (n) {
            case 0: {
                if (MessageBox.hasEnoughGold(this.tabIndex)) {
                    final int id = this.owner.getSelectedAvatar().getId();
                    TeamPacket.getInstance().setAvatarId((short)id);
                    ConnectionManager.getInstance().sendMessage((byte)41, (byte)3);
                    break;
                }
                break;
            }
        }
    }
}
