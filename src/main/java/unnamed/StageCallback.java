/*
 * For flag 0 or 1, StageCallback fills the target's DailyFlipDialog with the stage, item list and
 * mode captured at construction. Any other flag leaves the dialog untouched.
 */
package unnamed;

import java.util.List;

class StageCallback implements ResultListener2 {
	final BoxDataHandler target;
	final int stage;
	final List items;
	final byte mode;
	StageCallback(BoxDataHandler target, int stage, List items, byte mode) {
		this.target = target;
		this.stage = stage;
		this.items = items;
		this.mode = mode;
	}

	@Override
	public void onResult(TipPanel panel, int flag) {
		if (flag == 1 || flag == 0) {
			// The dialog is created only when absent, so repeated results overwrite the same
			// instance's login days, rewards and remaining flips.
			if (target.boxState == null) {
				target.boxState = new DailyFlipDialog();
			}
			target.boxState.setLoginDays(stage);
			target.boxState.setRewards(items);
			target.boxState.setRemainingFlips(mode);
		}
	}
}
