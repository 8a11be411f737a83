package unnamed;

/**
 * Confirm button of HeroDetailDialog's unpaid-salary window (还薪): when the manager holds the
 * coins owed, asks the server to pay the player's salary (9/58); the reply updates the player.
 */
class SalaryPayListener implements ResultListener2 {
	final HeroDetailDialog owner;

	final boolean enough;

	SalaryPayListener(HeroDetailDialog owner, boolean enough) {
		this.owner = owner;
		this.enough = enough;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0 && enough) {
			BallHeroProtocol.getInstance().setCurrentHero(owner.ballHero);
			ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 58);
		}
	}
}
