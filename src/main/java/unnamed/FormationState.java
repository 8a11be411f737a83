package unnamed;

import java.util.ArrayList;

/**
 * The own team as PlayerData keeps it (PlayerData.getFormationState()): team name, the active
 * lineup and tactic with their ids, the experience pool that is shared out to heroes, and the
 * hero lists that the module 9 replies fill for the team screens.
 */
public class FormationState {
	private String teamName;
	private ActionHandler lineup;
	private TacticInfoPanel tactic;
	private byte lineupId;
	private byte tacticId;
	private int poolExp;
	private int maxPoolExp;
	private int raiseCapCoins;
	private int raiseCapVouchers;
	private int raiseCapAmount;
	private int formationLevel;
	private ArrayList heroList;
	private ArrayList partialList;
	private ArrayList overLimitList;
	private ArrayList packageList;
	private ArrayList spareList;
	private ArrayList multiSelectList;

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public ActionHandler getLineup() {
		return lineup;
	}

	public void setLineup(ActionHandler lineup) {
		this.lineup = lineup;
	}

	public TacticInfoPanel getTactic() {
		return tactic;
	}

	public void setTactic(TacticInfoPanel tactic) {
		this.tactic = tactic;
	}

	/** The lineup whose players a team view shows (TrainingManager's name for getLineup). */
	public ActionHandler getPlayers() {
		return lineup;
	}

	/** The tactic whose positions a team view marks (TrainingManager's name for getTactic). */
	public TacticInfoPanel getFormation() {
		return tactic;
	}

	public byte getLineupId() {
		return lineupId;
	}

	public void setLineupId(byte lineupId) {
		this.lineupId = lineupId;
	}

	public byte getTacticId() {
		return tacticId;
	}

	public void setTacticId(byte tacticId) {
		this.tacticId = tacticId;
	}

	public int getPoolExp() {
		return poolExp;
	}

	public void setPoolExp(int poolExp) {
		this.poolExp = poolExp;
	}

	public void addPoolExp(int exp) {
		poolExp += exp;
	}

	public void subtractPoolExp(int exp) {
		poolExp -= exp;
	}

	public int getMaxPoolExp() {
		return maxPoolExp;
	}

	public void setMaxPoolExp(int maxPoolExp) {
		this.maxPoolExp = maxPoolExp;
	}

	/** Coins one raise of the pool cap costs. */
	public int getRaiseCapCoins() {
		return raiseCapCoins;
	}

	public void setRaiseCapCoins(int value) {
		raiseCapCoins = value;
	}

	/** Vouchers one raise of the pool cap costs. */
	public int getRaiseCapVouchers() {
		return raiseCapVouchers;
	}

	public void setRaiseCapVouchers(int value) {
		raiseCapVouchers = value;
	}

	/** How much one raise adds to the pool cap. */
	public int getRaiseCapAmount() {
		return raiseCapAmount;
	}

	public void setRaiseCapAmount(int value) {
		raiseCapAmount = value;
	}

	/**
	 * Module 1's fourth team value: the pool's cap, which the raise reply (41/1) sends again
	 * before the office redraws the pool bar.
	 */
	public void setFormationD(int value) {
		maxPoolExp = value;
	}

	public void setFormationLevel(int formationLevel) {
		this.formationLevel = formationLevel;
	}

	/** The bench (substitute) heroes. */
	public ArrayList getSpareList() {
		return spareList;
	}

	/** The team's heroes (module 9 list type 0). */
	public ArrayList getHeroList() {
		return heroList;
	}

	public void setHeroList(ArrayList heroList) {
		this.heroList = heroList;
	}

	public void setPartialList(ArrayList partialList) {
		this.partialList = partialList;
	}

	public void setOverLimitList(ArrayList overLimitList) {
		this.overLimitList = overLimitList;
	}

	public void setPackageList(ArrayList packageList) {
		this.packageList = packageList;
	}

	public void setSpareList(ArrayList spareList) {
		this.spareList = spareList;
	}

	public void setMultiSelectList(ArrayList multiSelectList) {
		this.multiSelectList = multiSelectList;
	}
}
