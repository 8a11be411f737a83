/*
 * Result listener that loads the reporting LevelDialog, the stored skill and the stored hero into
 * the BallHeroProtocol singleton, then sends message 9/17/53. Any result value triggers it.
 */
package unnamed;

/**
 * <p>关卡面板的结果回调，设置协议数据后向服务器发送请求</p>
 */
class SessionAction implements ResultListener2 {

	final BallTeamScene panel;
	final Skill member;
	final BallHero request;

	/**
	 * 保存外部面板、技能和球员
	 */
	SessionAction(BallTeamScene panel, Skill member, BallHero request) {
		this.panel = panel;
		this.member = member;
		this.request = request;
	}

	/**
	 * 设置协议数据，并发送请求至服务器
	 */
	@Override
	public void onResult(TipPanel source, int pResult) {
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		// The source must be a LevelDialog or the cast throws. All three fields are set before the
		// send.
		protocol.setSessionContext((LevelDialog) source);
		protocol.setSkillSet(member);
		protocol.setCurrentHero(request);
		ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 17, (byte) 53);
	}
}
