package unnamed;

/**
 * Page bar of the ranking record dialog that ChallengeScreen.requestRank opens. A page already
 * loaded is scrolled to; any other page is asked for (18/9, primary 2), and the reply adds it to
 * the dialog.
 */
class RankListener implements MatchResultListener {
	final ChallengeScreen owner;

	RankListener(ChallengeScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ClickablePanel source, int result) {
		BattleRecordDialog dialog = this.owner.rankRequest;
		int page = dialog.getDetailList().getPage();
		if (this.owner.getRankList().contains(Integer.valueOf(page))) {
			dialog.selectRound(page);
		} else {
			this.owner.setSelectedIndex(page);
			ConnectionManager.getInstance().sendMessageWithData((byte) 18, (byte) 9, (byte) 2);
		}
	}
}
