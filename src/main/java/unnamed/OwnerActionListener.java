/*
 * For any result code, copies the training dialog's selected heroes into the shared protocol
 * instance and then sends message 9/57. The heroes must be set before the send.
 */
package unnamed;

class OwnerActionListener implements ResultListener2 {
    
    final TrainingDialog owner;
    OwnerActionListener(TrainingDialog widget){
        this.owner = widget;
    } 
    
    @Override
    public void onResult(TipPanel rslt, int n) {
        BallHeroProtocol protocol = BallHeroProtocol.getInstance();
        protocol.setTrainingHeroes(owner.getSelectedHeroes());
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.sendMessage((byte)9, (byte)57);
    }
 
}
