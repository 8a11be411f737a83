package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The own account (the manager the player plays), one instance for the whole session. It is the
 * own PlayerInfo/ArmyDetail (id, name, level, avatar, strength, experience, fame, wage, alliance,
 * study travel, city) and adds the currencies, the face look, the region renown, the team
 * (getFormationState()), the manager skills and the counters the screens show.
 * <p>
 * The player-data reply (0,5), and the module 41 replies, are decoded by PlayerDataParser:
 * header int id, byte status; module 0 str name, str team name, the look (readRecord),
 * byte look group (readGroup), str alliance, int last login; module 1 byte level, short vip
 * level, int gold, int diamonds, int coins, 3 x int exp-pool raise (coins, vouchers, amount), int
 * exp-pool cap, 6 x float manager-skill bonuses,
 * byte lineup id, str lineup name, byte tactic id, str tactic name, short rank, int exp; module 2
 * int vouchers, int arena wins, int strength, int fame, int max fame, int coin limit, int team
 * level, int action power, int max action power, byte mood; module 3 int max exp, int wage, int
 * intellect, int luck, int charm, 5 x int region renown, int bonus A, int bonus B; module 4 int
 * achievement points; module 5 short guide id; module 6 short league A, short league B, int
 * league score; module 7 the manager skills. Module 37 pushes (AttributePacket) then change the
 * values one by one.
 */
public class PlayerData extends PlayerInfo {
	private static PlayerData instance;

	private final FormationState formationState = new FormationState();
	private String[] record;
	private byte groupCode;
	private int lastLogin;
	private int gold;
	private int diamond;
	private int coins;
	private int coinLimit;
	private int vouchers;
	private int achievementPoints;
	private int arenaWins;
	private final RegionData[] regions = new RegionData[5];
	private int actionPower;
	private int maxActionPower;
	private int exchangeEquip;
	private int exchangeFashionEquip;
	private int zhimingduLevel;
	private int nextZhimingduLevelExp;
	private int playerPower;
	private int intellect;
	private int luck;
	private int charm;
	private int bonusB;
	private byte mood;
	private int teamLevel;
	private int guideId;
	private short leagueA;
	private short leagueB;
	private int leagueScore;
	private final ArrayList statuses = new ArrayList();
	private ArrayList skills;
	private ArrayList itemList;
	private ArrayList friendList;
	private PlayerInfo currentPlayer;
	private String teamName;
	private boolean notified;
	private byte grade;
	private String title;
	private int lightCount;
	private int heavyCount;
	private int starCount;
	private int fragmentCount;
	private int gemCount;
	private int freeCount;
	private int refreshCount;
	private int pageIndex;
	private int usedItem;
	private int renameCardCount;
	private int activityValue;
	private int warehouseCount;
	private int warehouseCapacity;
	private int warehouseLimit;
	private int expandCost;
	private int score;

	private PlayerData() {
	}

	public static PlayerData getInstance() {
		if (instance == null) {
			instance = new PlayerData();
		}
		return instance;
	}

	/** Reads the manager's face look: seven part keys (face, extra, eye, nose, mouth, hair, body). */
	public static String[] readRecord(DataInputStream dis) throws IOException {
		String[] parts = new String[7];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = GraphicsUtil.readString(dis);
		}
		return parts;
	}

	/** Reads the look group (0 or 1), which picks the part table of data/qiguan.rui. */
	public static byte readGroup(DataInputStream dis) throws IOException {
		return dis.readByte();
	}

	public FormationState getFormationState() {
		return formationState;
	}

	public void setRecord(String[] record) {
		this.record = record;
	}

	private String part(int index) {
		return record != null && index < record.length ? record[index] : null;
	}

	public String getFaceName() {
		return part(0);
	}

	public String getExtraName() {
		return part(1);
	}

	public String getEyeName() {
		return part(2);
	}

	public String getNoseName() {
		return part(3);
	}

	public String getMouthName() {
		return part(4);
	}

	public String getHairName() {
		return part(5);
	}

	public String getBodyName() {
		return part(6);
	}

	public byte getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(byte groupCode) {
		this.groupCode = groupCode;
	}

	public void setLastLogin(int lastLogin) {
		this.lastLogin = lastLogin;
	}

	/** The own team's name stands where other players show their nickname. */
	@Override
	public String getNickname() {
		return formationState.getTeamName();
	}

	/** The own lineup (module 1's lineup id and name) stands where other players keep theirs. */
	@Override
	public ActionHandler getGuild() {
		return formationState.getLineup();
	}

	/** Gold (金币), the currency bought with money. */
	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	/** Gold bought with money (module 37 RMB). */
	public void addRmb(int value) {
		gold += value;
	}

	public void subtractRmb(int value) {
		gold -= value;
	}

	/** Diamonds (钻石). */
	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	/** Coins (游戏币/球币, module 37 MONEY), which wages are paid in. */
	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void addMoney(int value) {
		coins += value;
	}

	public void subtractMoney(int value) {
		coins -= value;
	}

	/** The colour of the week's wage as the daily tasks show it: getSalaryColor. */
	public int getCoinColor() {
		return getSalaryColor();
	}

	public int getCoinLimit() {
		return coinLimit;
	}

	public void setCoinLimit(int coinLimit) {
		this.coinLimit = coinLimit;
	}

	public void addMaxMoney(int value) {
		coinLimit += value;
	}

	public void subtractMaxMoney(int value) {
		coinLimit -= value;
	}

	/** Vouchers (代金卷, module 37 FEE). */
	public int getVouchers() {
		return vouchers;
	}

	public void setVouchers(int vouchers) {
		this.vouchers = vouchers;
	}

	public void addFee(int value) {
		vouchers += value;
	}

	public void subtractFee(int value) {
		vouchers -= value;
	}

	public void setAchievementPoints(int achievementPoints) {
		this.achievementPoints = achievementPoints;
	}

	public void addAchievementPoints(int value) {
		achievementPoints += value;
	}

	public void subtractAchievementPoints(int value) {
		achievementPoints -= value;
	}

	public void setArenaWins(int arenaWins) {
		this.arenaWins = arenaWins;
	}

	public void addArenaWins(short value) {
		arenaWins += value;
	}

	public void subtractArenaWins(short value) {
		arenaWins -= value;
	}

	/** The renown of region 1 to 5 (RegionData.CONTINENTS), or null for another region. */
	public RegionData getRegion(byte region) {
		if (region < 1 || region > regions.length) {
			return null;
		}
		if (regions[region - 1] == null) {
			regions[region - 1] = new RegionData();
			regions[region - 1].setKind(region);
		}
		return regions[region - 1];
	}

	public void setRenown(byte region, int value) {
		RegionData data = getRegion(region);
		if (data != null) {
			data.setTimestamp(value);
		}
	}

	public void addRenown(byte region, int value) {
		RegionData data = getRegion(region);
		if (data != null) {
			data.addTime(value);
		}
	}

	public void subtractRenown(byte region, int value) {
		addRenown(region, -value);
	}

	public void addVipLevel(int value) {
		setVipLevel(getVipLevel() + value);
	}

	public void subtractVipLevel(int value) {
		setVipLevel(getVipLevel() - value);
	}

	public void addCurrentExp(int value) {
		setExp(getExp() + value);
	}

	public void subtractCurrentExp(int value) {
		setExp(getExp() - value);
	}

	public void addMaxExp(int value) {
		setExpMax(getExpMax() + value);
	}

	public void subtractMaxExp(int value) {
		setExpMax(getExpMax() - value);
	}

	public void addFame(int value) {
		setFame(getFame() + value);
	}

	public void subtractFame(int value) {
		setFame(getFame() - value);
	}

	public void addMaxFame(int value) {
		setFameMax(getFameMax() + value);
	}

	public void subtractMaxFame(int value) {
		setFameMax(getFameMax() - value);
	}

	public void addShili(int value) {
		setPower(getPower() + value);
	}

	public void subtractShili(int value) {
		setPower(getPower() - value);
	}

	public void addLevel(short value) {
		setLevel((short) (getLevel() + value));
	}

	public void subtractLevel(short value) {
		setLevel((short) (getLevel() - value));
	}

	/** Action power (行动力) left. */
	public int getActionPower() {
		return actionPower;
	}

	public void setActionPower(int actionPower) {
		this.actionPower = actionPower;
	}

	public void addAction(int value) {
		actionPower += value;
	}

	public void subtractAction(int value) {
		actionPower -= value;
	}

	public int getMaxActionPower() {
		return maxActionPower;
	}

	public void setMaxActionPower(int maxActionPower) {
		this.maxActionPower = maxActionPower;
	}

	public void addMaxAction(int value) {
		maxActionPower += value;
	}

	public void subtractMaxAction(int value) {
		maxActionPower -= value;
	}

	/** Equipment exchange coupons (装备兑换券). */
	public int getExchangeEquip() {
		return exchangeEquip;
	}

	public void addExchangeEquip(int value) {
		exchangeEquip += value;
	}

	public void subtractExchangeEquip(int value) {
		exchangeEquip -= value;
	}

	public void addExchangeFashionEquip(int value) {
		exchangeFashionEquip += value;
	}

	public void subtractExchangeFashionEquip(int value) {
		exchangeFashionEquip -= value;
	}

	/** The fame level (知名度等级). */
	public int getZhimingduLevel() {
		return zhimingduLevel;
	}

	public void setZhimingduLevel(int zhimingduLevel) {
		this.zhimingduLevel = zhimingduLevel;
	}

	public void addZhimingduLevel(int value) {
		zhimingduLevel += value;
	}

	public void subtractZhimingduLevel(int value) {
		zhimingduLevel -= value;
	}

	public void addNextZhimingduLevelExp(int value) {
		nextZhimingduLevelExp += value;
	}

	public void subtractNextZhimingduLevelExp(int value) {
		nextZhimingduLevelExp -= value;
	}

	/** The player's permissions (玩家权限, module 37 PLAYER_POWER). */
	public void setPlayerPower(int playerPower) {
		this.playerPower = playerPower;
	}

	/** Adds a status flag (module 37 STATUS); a flag already set is not added twice. */
	public void addStatus(byte status) {
		Byte flag = Byte.valueOf(status);
		if (!statuses.contains(flag)) {
			statuses.add(flag);
		}
	}

	public void removeStatus(byte status) {
		statuses.remove(Byte.valueOf(status));
	}

	public void setIntellect(int intellect) {
		this.intellect = intellect;
	}

	public void setLuck(int luck) {
		this.luck = luck;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	/**
	 * Module 3's bonus A: the team-rename cards in stock (getRenameCardCount); the rename and
	 * avatar replies send module 3 again.
	 */
	public void setBonusA(int bonusA) {
		this.renameCardCount = bonusA;
	}

	public void setBonusB(int bonusB) {
		this.bonusB = bonusB;
	}

	public void setMood(byte mood) {
		this.mood = mood;
	}

	public void setTeamLevel(int teamLevel) {
		this.teamLevel = teamLevel;
	}

	/** The novice-guide step the server keeps; -100 means the guide is done. */
	public int getGuideId() {
		return guideId;
	}

	public void setGuideId(int guideId) {
		this.guideId = guideId;
	}

	public void setLeagueA(short leagueA) {
		this.leagueA = leagueA;
	}

	public void setLeagueB(short leagueB) {
		this.leagueB = leagueB;
	}

	public void setLeagueScore(int leagueScore) {
		this.leagueScore = leagueScore;
	}

	/** The manager's own special skills (Skill), or null when there are none. */
	public ArrayList getSkills() {
		return skills;
	}

	public void setSkills(ArrayList skills) {
		this.skills = skills;
	}

	public ArrayList getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList itemList) {
		this.itemList = itemList;
	}

	public void setFriendList(ArrayList friendList) {
		this.friendList = friendList;
	}

	/** The other player whose city is being visited. */
	public PlayerInfo getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(PlayerInfo currentPlayer) {
		this.currentPlayer = currentPlayer;
	}

	/** The friend escorting the own study travel, null when none. */
	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/** The first flag of the legion room replies (isLeader), which the city's guide icon shows. */
	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	/** The result of the last robbery: 0 when it succeeded. */
	public byte getGrade() {
		return grade;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	/** The name of the manager robbed last. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Coins the last robbery gained. */
	public int getLightCount() {
		return lightCount;
	}

	public void setLightCount(int lightCount) {
		this.lightCount = lightCount;
	}

	/** Experience the last robbery gained. */
	public int getHeavyCount() {
		return heavyCount;
	}

	public void setHeavyCount(int heavyCount) {
		this.heavyCount = heavyCount;
	}

	/** Fame the last robbery gained. */
	public int getStarCount() {
		return starCount;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	public int getFragmentCount() {
		return fragmentCount;
	}

	public void setFragmentCount(int fragmentCount) {
		this.fragmentCount = fragmentCount;
	}

	public void setGemCount(int gemCount) {
		this.gemCount = gemCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Whether the daily-task reward can be claimed: the value given to setPageIndex (the first byte
	 * of the daily-task list reply, module 10 command 0) is 1. DailyTaskPage enables its claim
	 * button and shows its hint while this is true.
	 */
	public boolean isTaskRewardReady() {
		return pageIndex == 1;
	}

	public void setUsedItem(int usedItem) {
		this.usedItem = usedItem;
	}

	/** Team-rename cards in stock. */
	public int getRenameCardCount() {
		return renameCardCount;
	}

	/** Today's activity points (今日活跃度). */
	public int getActivityValue() {
		return activityValue;
	}

	/** The gold, as the battle rewards' header counts it (beside the gold icon 182). */
	public int getBlackCount() {
		return gold;
	}

	/** The diamonds, as the battle rewards' header counts them (icon 183). */
	public int getGreyCount() {
		return diamond;
	}

	/** The coins, as the battle rewards' header counts them (icon 184). */
	public int getWhiteCount() {
		return coins;
	}

	/** Items in the warehouse. */
	public int getWarehouseCount() {
		return warehouseCount;
	}

	public void setWarehouseCount(int warehouseCount) {
		this.warehouseCount = warehouseCount;
	}

	public int getWarehouseCapacity() {
		return warehouseCapacity;
	}

	public void setWarehouseCapacity(int warehouseCapacity) {
		this.warehouseCapacity = warehouseCapacity;
	}

	/** The capacity the warehouse can be expanded to. */
	public int getWarehouseLimit() {
		return warehouseLimit;
	}

	public void setWarehouseLimit(int warehouseLimit) {
		this.warehouseLimit = warehouseLimit;
	}

	public int getExpandCost() {
		return expandCost;
	}

	public void setExpandCost(int expandCost) {
		this.expandCost = expandCost;
	}

	/** The free gem re-forgings left, as the forge's confirm names them (getFreeCount). */
	public int getHoleBadgeCount() {
		return freeCount;
	}

	/** Free gem re-forgings left. */
	public int getFreeCount() {
		return freeCount;
	}

	/** Gem re-forgings made. */
	public int getRefreshCount() {
		return refreshCount;
	}

	/**
	 * Called before the forge dialogs read the counters. The fragment count is kept current by the
	 * gem replies that carry it (setFragmentCount); no reply carries the free and refresh counts,
	 * which stay 0. There is nothing to recompute here.
	 */
	public void refresh() {
	}

	/** The action power left (行动力), as the daily tasks' 我的信息 names it. */
	public int getMatchCount() {
		return actionPower;
	}

	/** The action-power cap, as the daily tasks' 我的信息 names it. */
	public int getTotalMatches() {
		return maxActionPower;
	}

	/** The team strength (球队实力, getPower), as the daily tasks' 我的信息 names it. */
	public int getPoints() {
		return getPower();
	}

	/** The fame (知名度, getFame), as the daily tasks' 我的信息 names it. */
	public int getStamina() {
		return getFame();
	}

	/** The own ranking score. */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/** The materials (Item2) the equipment factory's decompose tab shows: getItemList. */
	public ArrayList getResultItems() {
		return itemList;
	}

	/**
	 * Whether the manager leads the legion room: the first flag of the module 21 room replies
	 * (GameStateHandler sets it with setNotified, next to the ready flag).
	 */
	public boolean isLeader() {
		return notified;
	}

	/** Whether the legion room is the manager's own: he leads it (isLeader). */
	public boolean isMine() {
		return isLeader();
	}

}
