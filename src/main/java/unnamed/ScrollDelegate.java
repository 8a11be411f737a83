package unnamed;

/**
 * A part of the match pop-up: BallMapScene creates one and adds it while a match plays live.
 */
public class ScrollDelegate extends Panel {
	public ScrollDelegate(BallMapScene scene) {
		super();
	}
}
