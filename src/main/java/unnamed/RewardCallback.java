/*
 * For any dialog result, sends message 4/2 and dismisses the team info panel.
 */
package unnamed;

class RewardCallback implements ResultListener2 {
	final FriendMenuHandler scene;
	final TeamInfoDialog panel;
	RewardCallback(FriendMenuHandler scene, TeamInfoDialog panel) {
		this.scene=scene;
		this.panel=panel;
	}
	@Override
	public void onResult(TipPanel arg0, int arg1) {
		ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 2);
		panel.dismiss();
	}
}
