/*
 * When the tip panel reports button 1, it turns off the owner's game view, refreshes it, and
 * starts the novice guide if that is enabled; other buttons do nothing.
 */
package unnamed;

class ClickListener2 implements ResultListener2 {
    final MapGame owner;

    ClickListener2(MapGame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(TipPanel panel, int button) {
        if(button == 1) {
            this.owner.gameView.setActive(false);
            this.owner.gameView.refresh();
            if(NoviceGuide.getInstance().isEnabled()) {
                NoviceGuide.triggerGuideById();
            }
        }
    }
}
