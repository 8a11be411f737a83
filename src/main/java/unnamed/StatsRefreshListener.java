/*
 * Result listener that ignores the result value, copies the hero's stage into the host scene, then
 * sends request 16/4 with data byte 4.
 */
package unnamed;

class StatsRefreshListener implements ResultListener2 {

    final ChallengeScene host;

    final PlayerInfo     hero;

    StatsRefreshListener(ChallengeScene host, PlayerInfo hero) {
        this.host = host;
        this.hero = hero;
    }

    @Override
    public void onResult(TipPanel panel, int result) {
        host.stage = hero.getStage();
        ConnectionManager.getInstance().sendMessageWithData((byte) 16, (byte) 4,
                (byte) 4);
    }
}
