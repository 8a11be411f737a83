/*
 * Plays a round banner: two copies of a banner image slide in from opposite screen edges, each
 * animation of a match action then plays in turn at the screen centre, and the banners slide back
 * out. start loads one Animator per id and moves to enter; update advances the state machine each
 * tick. draw renders the banners in every non-idle state, plus the current animation while
 * waiting. Animators are released whenever the state returns to idle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Transition that slides in a banner and plays a match action's animations.
 *
 */
public class RoundTransition {
    /** Constants for transition state. */
    private static final byte TRANSITIONIDLE    = 0;
    private static final byte TRANSITIONENTER   = 1;
    private static final byte TRANSITIONWAIT    = 2;
    private static final byte TRANSITIONLEAVE   = 3;

    /** Current transition state. */
    private byte state;
    
    /** Current offset from window edges. */
    private int slideX;
    private int offsetX;
    private int slideSpeed;
    private int accel;
    
    /** Bar position. */
    private int centerY;
    private int screenWidth;
    
    /** Stored animation. */
    private Animator[] items;
    /**
     * Which of items is playing; start resets it and update moves it on as each animation
     * finishes.
     */
    private int index;
    
    /** The bar for displaying the animation. */
    private Bitmap bannerBitmap;
    
    /** Switches the transition state. */
    private void setState(byte state) {
    	this.state = state;
	    // init values
    	this.offsetX = 0;

    	// Screen size is re-read on every state change, so draw uses the size from the last
    	// switch.
    	screenWidth = GameActivity.getDesignWidth();
    	centerY = GameActivity.getDesignHeight()>>1;

        switch (this.state) {
            case TRANSITIONIDLE:
                // Entering idle releases every animator, which is how start drops animations left
                // from an earlier round.
                if (items != null) {
                    for (int i=0; i<items.length; i++){
                        if(items[i]!=null){
                            items[i].release();
                            items[i] = null;
                        }
                    }
                    items = null;
                }
                break;
                
            case TRANSITIONENTER:
                // 背景
                bannerBitmap = ResourceCache.getUiBitmap(284);
                // Entry accelerates: slideSpeed grows by accel each tick, so slideX runs 5, 15,
                // 30, 50 and so on.
                slideSpeed = 5;
                accel = 5;
                slideX = 0;
                break;
                
            case TRANSITIONWAIT:
                // 打出动画
                items[index].setLoopCount(1);
                items[index].setPosition(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1);
                items[index].play();

                slideX = (GameActivity.getDesignWidth()+136)>>1;
                break;

            case TRANSITIONLEAVE:
                slideX = (GameActivity.getDesignWidth()+136)>>1;
                break;
        }
    }

    /** Updates the transition. */
    public void update() {
        if (state == TRANSITIONENTER) {
            // Stop position is half of design width plus 136; at width 800 that is 468, passed on
            // the 14th tick (455, then 525), so slideX is clamped.
            int leftTarget = (GameActivity.getDesignWidth()+136)>>1;
            slideX += slideSpeed;
            slideSpeed += accel;

            if (slideX > leftTarget) {
                slideX = leftTarget;
                setState(TRANSITIONWAIT);
            }
        } else if (state == TRANSITIONWAIT) {
            items[index].update();

            if (items[index].isFinished()) {
                // Finishing the last animation switches to leave; otherwise setState(WAIT) starts
                // the next one.
                index ++;
	            if(index>=items.length)
		            setState(TRANSITIONLEAVE);
	            else
		            setState(TRANSITIONWAIT);
            }
        } else if (state == TRANSITIONLEAVE) {
            // Leave starts at the speed entry ended with, since neither wait nor leave resets it,
            // and slows by accel each tick.
            slideX -= slideSpeed;
            slideSpeed -= accel;
            if (slideX < 0) {
                slideX = 0;
                setState(TRANSITIONIDLE);
            }
        }
    }

    /** Draws the transition. */
    public void draw(Canvas canvas, Paint paint) {
    	if(state != TRANSITIONIDLE) {
	        // The left banner is placed at slideX and the right one at screenWidth minus slideX,
	        // so both move by the same amount.
	        GraphicsUtil.drawBitmapRegion(	canvas,
			        paint,
		            bannerBitmap,
		            0,
		            0,
		            bannerBitmap.getWidth(),
		            bannerBitmap.getHeight(),
		            0,
		            offsetX + slideX,
		            centerY,
		            10);
	        GraphicsUtil.drawBitmapRegion(	canvas,
			        paint,
		            bannerBitmap,
		            0,
		            0,
		            bannerBitmap.getWidth(),
		            bannerBitmap.getHeight(),
		            3,
		            screenWidth - slideX,
		            centerY,
		            6);

	        // draw animation
	        if (state == TRANSITIONWAIT){
                // The canvas state is saved before the full-screen clip and restored after
                // the animation renders.
                canvas.save();
                GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	            items[index].draw(canvas, paint);
                canvas.restore();
            }
        }
    }

    /** Starts a round transition. */
    public void start(MatchAction action) {
    	index = 0;
	    setState(TRANSITIONIDLE);
        int animationId[] = action.getAnimationIds();

    	// With no ids the transition stays idle and draw shows nothing.
    	if(animationId==null||animationId.length==0)
		    return;
        // Load skill animations.
        items = new Animator[animationId.length];
        for(int i=0; i<items.length; i++) {
            int ID = MatchAction.stripLastDigit(animationId[i]);
            // The action passed on is one less than lastDigit. The animation is fetched by the
            // stripped id as a string.
            int frameNum = MatchAction.lastDigit(animationId[i])-1;
            items[i] = new Animator(ResourceCache.getLiveSkillAnimation(""+ID));
            // lastDigit 1 selects action 0, so a last digit of 0 yields -1.
            items[i].setAction(frameNum);
            items[i].setId(ID);
        }
	    // Enter is set last, after items exist, because wait indexes into items.
	    setState(TRANSITIONENTER);
    }



    public boolean isIdle() {
        return state == TRANSITIONIDLE;
    }

    /**
     * Unlike returning to idle, this also drops the banner bitmap; state is left unchanged.
     */
    public void release() {
        if (items != null) {
            for (int i=0; i<items.length; i++){
                if(items[i]!=null){
                    items[i].release();
                    items[i] = null;
                }
            }
            items = null;
        }
        bannerBitmap = null;
    }
}
