/*
 * Result listener that turns one panel result into a server request. The host scene, hero id and
 * mode byte are fixed at construction; the hero id decides whether anything is sent and the mode
 * picks one of two request variants.
 */
package unnamed;

class AwardClickListener implements ResultListener2 {

    final ChallengeScene host;

    final int           heroId;

    final byte          mode;

    AwardClickListener(ChallengeScene host, int heroId, byte mode) {
        this.host = host;
        this.heroId = heroId;
        this.mode = mode;
    }

    @Override
    public void onResult(TipPanel panel, int result) {
        // Only result 100 acts, and only when MessageBox.hasEnoughGold allows heroId. Mode 0 sends
        // request 16/2; any other mode sends 16/3.
        if(result == 100) {
            if(MessageBox.hasEnoughGold(heroId)) {
                if(mode == 0) {
                    ConnectionManager.getInstance().sendMessage(
                            (byte) 16, (byte) 2);
                } else {
                    ConnectionManager.getInstance().sendMessage(
                            (byte) 16, (byte) 3);
                }
            }
        }
    }
}
