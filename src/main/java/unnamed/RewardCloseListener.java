package unnamed;

/**
 * Listener of the reward list that MainUiScene shows when the reward animation ends. The list
 * closes itself on its buttons and the reward was already granted by the reply that started the
 * animation, so closing it sends nothing; it only logs which button closed it.
 */
class RewardCloseListener implements ResultListener2 {
	final MainUiScene owner;

	RewardCloseListener(MainUiScene owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		DebugLog.log("奖励列表关闭：" + result);
	}
}
