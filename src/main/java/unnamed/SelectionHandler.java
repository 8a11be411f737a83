/*
 * Handles panel results for a ChallengeTeamPanel, taking the pager's current page as the round.
 * Tag 2 switches only to rounds already used; otherwise it records the round and sends a server
 * request.
 */
package unnamed;

class SelectionHandler implements MatchResultListener {
	final ChallengeTeamPanel owner;

	SelectionHandler(ChallengeTeamPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ClickablePanel panel,
			int tag) {
		// The page is narrowed to a byte, which matches the element type that usedRounds.contains
		// is checked with.
		byte round = (byte) owner.listPager.getPage();
		if (tag == 2) {
			// 已用过的直接切换，否则先记下并向服务器请求
			if (owner.usedRounds.contains(round)) {
				owner.tabBar.setPageIndex(round);
			} else {
				// Records the requested round before sending, because the tab is not switched
				// here.
				owner.nextRound = round;
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 21, (byte) 19, (byte) 2);
			}
		} else {
			owner.tabBar.setPageIndex(round);
		}
	}

}
