/*
 * On result 0, takes the hero from the panel, which must be a TeamHeroPage, and passes it to the
 * owner's setSelectedPlayer; other results are ignored.
 */
package unnamed;

/**
 * 选择结果监听器。
 * 用户确认后记录所选球员信息。
 */
class SelectListener implements ResultListener2 {
    final BallStarRoadScene owner;

    SelectListener(BallStarRoadScene scene) {
        this.owner = scene;
    }

    @Override
    public void onResult(TipPanel panel, int resultCode) {
        if (resultCode == 0) {
            TeamHeroPage heroPanel = (TeamHeroPage) panel;
            BallHero info = heroPanel.getHero();
            this.owner.setSelectedPlayer(info);
        }
    }
}
