package unnamed;

class ChallengeCloseListener implements ResultListener2 {

	final MainUiScene owner;//挑战战报关闭监听

	ChallengeCloseListener(MainUiScene scene) {
		owner = scene;
	}

	@Override
	public void onResult(TipPanel tipPanel, int feedback) {
		// Tells the server the report closed.
		ConnectionManager.getInstance().sendMessage((byte) 54, (byte) 1);
	}
}
