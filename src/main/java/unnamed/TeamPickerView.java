/*
 * Lineup widget that can mark chosen players. The constructor turns on the parent's effect and
 * animation flags, and markSelected highlights up to two players by hero id. A tap on a HeroCell
 * is forwarded with that cell's index to the result handler, if one is set. The remaining
 * overrides pass straight through to the parent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

// 可标记选中球员的阵容控件
public class TeamPickerView extends TacticsPanel2 {

    public TeamPickerView() {
        setEffectReady(true);
        setAnimating(true);
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    }

    /**
     * Each slot that holds a hero is cleared, then selected if its id matches either argument. A
     * null argument matches nothing, and two equal ids mark one slot. Slots without a hero keep
     * whatever flag they had.
     */
    public void markSelected(BallHero hero0, BallHero hero1) {
        if (playerSprites != null) {
            for (int i = 0; i < playerSprites.length; i++) {
                BallHero teammate = playerSprites[i].getHero();
                if (teammate == null) {
                    continue;
                }
                playerSprites[i].setSelected(false);
                int teamHeroId = teammate.getId();
                if (hero0 != null) {
                    if (teamHeroId == hero0.getId()) {
                        playerSprites[i].setSelected(true);
                    }
                }
                if (hero1 != null) {
                    if (teamHeroId == hero1.getId()) {
                        playerSprites[i].setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPress(Widget2 child) {
        super.onPress(child);
        // Only HeroCell children are forwarded. Other children still get the parent's press
        // handling, and with no handler set a tap does nothing more.
        if (child instanceof HeroCell) {
            int index = child.getIndex();
            if (resultHandler != null) {
                resultHandler.handleResult(this, child, index);
            }
        }
    }

    /** Shows the lineup's players in its formation. */
    public void setData(ActionHandler lineup) {
        setLineup(lineup);
    }

    /** Marks the positions of a tactic (TacticInfoPanel.getPositions()). */
    public void setData(int positions) {
        setSelectedIndex(positions);
    }

    @Override
    public void setSelectable(boolean selectable0) {
        super.setSelectable(selectable0);
    }

    @Override
    public void setAnimating(boolean animating) {
        super.setAnimating(animating);
    }

    @Override
    public void setEffectReady(boolean effectReady1) {
        super.setEffectReady(effectReady1);
    }

    @Override
    public void release() {
        super.release();
    }
}
