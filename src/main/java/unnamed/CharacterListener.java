package unnamed;

/**
 * Channel menu of TrainingMenu.createWithCp: shows the menu's item in the chosen chat channel
 * (2/2), the item counterpart of PlayerShowListener.
 */
final class CharacterListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel tipPanel, int resultCode) {
		if (tipPanel instanceof TrainingMenu) {
			Item2 item = ((TrainingMenu) tipPanel).getCpSource();
			if (item != null) {
				DebugLog.log("在频道" + resultCode + "展示物品：" + item.getName());
				// The chat scene holds the item and the channel that request 2/2 encodes.
				FriendList chat = (FriendList) SceneManager.getInstance().getScene((byte) 5);
				chat.setItem(item);
				chat.setChannel((byte) resultCode);
				ConnectionManager.getInstance().sendMessage((byte) 2, (byte) 2);
				tipPanel.dismiss();
			}
		}
	}
}
