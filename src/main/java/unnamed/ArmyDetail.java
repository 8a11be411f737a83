package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * What the game shows of a manager: id, name, level, avatar, strength, experience, fame, wage,
 * alliance, the manager-skill bonuses and the study-travel state (vehicle, travel times, the
 * rob-target figures). PlayerInfo (friends and other players) and PlayerData (the own account)
 * extend it; used alone it also holds just an avatar image (loadIcon, getAvatar).
 * <p>
 * The avatar id keys the avatar table data/playeravatar.rui, kept in the static {@link #items}
 * map (Integer id to AppearanceData).
 */
public class ArmyDetail {
	/** The avatar table, Integer id to AppearanceData; null when the table cannot be read. */
	public static HashMap items = loadItems();

	private int playerId;
	private String name;
	private short level;
	private short avatarId;
	private Bitmap avatar;
	private int rank;
	private int power;
	private int exp;
	private int expMax;
	private int fame;
	private int fameMax;
	private int salary;
	private float attackBonus;
	private float defenseBonus;
	private float staminaBonus;
	private float passBonus;
	private float speedBonus;
	private float incomeBonus;
	private String allianceName;
	private byte transportType;
	private boolean onTravel;
	private int totalTravelTime;
	private int currentTravelTime;
	private long travelTick;
	private int challengeCount;
	private int maxChallenges;
	private String escortFriend;
	private int escortCount;
	private int robReward;
	private int robExp;
	private int reward;
	private byte status;
	private boolean online;
	private String[] titles;
	private short stars;
	private int vipLevel;
	private int extraData;
	private short stage;

	private static HashMap loadItems() {
		try {
			return DataLoader.loadAvatarData("data/playeravatar.rui");
		} catch (RuntimeException e) {
			DebugLog.log("读取头像表失败:" + e);
			return null;
		}
	}

	/** Reads an avatar id (a short). */
	public static short readHead(DataInputStream dis) throws IOException {
		return dis.readShort();
	}

	/** Reads the rank that follows the avatar id (a short). */
	public static short readRank(DataInputStream dis) throws IOException {
		return dis.readShort();
	}

	/** Reads a title list: byte count, then that many strings. */
	public static String[] readTitles(DataInputStream dis) throws IOException {
		int n = dis.readByte();
		String[] titles = new String[Math.max(n, 0)];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = GraphicsUtil.readString(dis);
		}
		return titles;
	}

	/** Reads the star-badge count (a short). */
	public static short readStars(DataInputStream dis) throws IOException {
		return dis.readShort();
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getAvatarId() {
		return avatarId;
	}

	/** Sets the avatar id; the image is looked up again on the next getAvatar(). */
	public void setAvatarId(short avatarId) {
		this.avatarId = avatarId;
		avatar = null;
	}

	/** Sets the avatar id and looks the image up at once. */
	public void loadIcon(int iconId) {
		setAvatarId((short) iconId);
		getAvatar();
	}

	/**
	 * The avatar image of the avatar id, or null when the table has no such avatar. The image
	 * itself stays in ResourceCache's cache.
	 */
	public Bitmap getAvatar() {
		if (items == null) {
			items = loadItems();
		}
		if (avatar == null && items != null) {
			AppearanceData data = (AppearanceData) items.get(Integer.valueOf(avatarId));
			if (data != null) {
				avatar = data.getImage();
			}
		}
		return avatar;
	}

	/** Drops the avatar reference; the cached image is freed by ResourceCache. */
	public void releaseBitmap() {
		avatar = null;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/** Strength (实力). */
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getExpMax() {
		return expMax;
	}

	public void setExpMax(int expMax) {
		this.expMax = expMax;
	}

	/** Fame (知名度). */
	public int getFame() {
		return fame;
	}

	public void setFame(int fame) {
		this.fame = fame;
	}

	public int getFameMax() {
		return fameMax;
	}

	public void setFameMax(int fameMax) {
		this.fameMax = fameMax;
	}

	/** The players' wage of the week. */
	public int getSalary() {
		return salary;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	/**
	 * Red when the own account's coins (球币, which wages are paid in) do not cover the wage,
	 * otherwise white.
	 */
	public int getSalaryColor() {
		if (this instanceof PlayerData && ((PlayerData) this).getCoins() < salary) {
			return 0xFFFF0000;
		}
		return 0xFFFFFFFF;
	}

	public float getAttackBonus() {
		return attackBonus;
	}

	public void setAttackBonus(float attackBonus) {
		this.attackBonus = attackBonus;
	}

	public float getDefenseBonus() {
		return defenseBonus;
	}

	public void setDefenseBonus(float defenseBonus) {
		this.defenseBonus = defenseBonus;
	}

	public float getStaminaBonus() {
		return staminaBonus;
	}

	public void setStaminaBonus(float staminaBonus) {
		this.staminaBonus = staminaBonus;
	}

	public float getPassBonus() {
		return passBonus;
	}

	public void setPassBonus(float passBonus) {
		this.passBonus = passBonus;
	}

	public float getSpeedBonus() {
		return speedBonus;
	}

	public void setSpeedBonus(float speedBonus) {
		this.speedBonus = speedBonus;
	}

	public float getIncomeBonus() {
		return incomeBonus;
	}

	public void setIncomeBonus(float incomeBonus) {
		this.incomeBonus = incomeBonus;
	}

	/** The alliance (联盟) name. */
	public String getAllianceName() {
		return allianceName;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	/** The study-travel vehicle, an index into AircraftModel.NAMES. */
	public byte getTransportType() {
		return transportType;
	}

	public void setTransportType(byte transportType) {
		this.transportType = transportType;
	}

	public boolean isOnTravel() {
		return onTravel;
	}

	public void setOnTravel(boolean onTravel) {
		this.onTravel = onTravel;
		travelTick = System.currentTimeMillis();
	}

	/** Seconds the study travel takes in all. */
	public int getTotalTravelTime() {
		return totalTravelTime;
	}

	public void setTotalTravelTime(int totalTravelTime) {
		this.totalTravelTime = totalTravelTime;
	}

	/** Seconds of the study travel already done. */
	public int getCurrentTravelTime() {
		return currentTravelTime;
	}

	/**
	 * Set after the total (as the travel records give them): a manager whose travel time is short
	 * of its total is travelling.
	 */
	public void setCurrentTravelTime(int currentTravelTime) {
		this.currentTravelTime = currentTravelTime;
		onTravel = currentTravelTime < totalTravelTime;
		travelTick = System.currentTimeMillis();
	}

	/**
	 * Advances the travel time by the whole seconds passed since the last call, up to the total.
	 */
	public void updateTravel() {
		if (!onTravel) {
			return;
		}
		long now = System.currentTimeMillis();
		int passed = (int) ((now - travelTick) / 1000L);
		if (passed > 0) {
			currentTravelTime = Math.min(totalTravelTime, currentTravelTime + passed);
			travelTick += passed * 1000L;
		}
	}

	/** Forgets the travel state of a record read only to skip it. */
	public void clearState() {
		onTravel = false;
		totalTravelTime = 0;
		currentTravelTime = 0;
		transportType = 0;
	}

	/** Challenges (or robberies) already made on this study-travel target. */
	public int getChallengeCount() {
		return challengeCount;
	}

	public void setChallengeCount(int challengeCount) {
		this.challengeCount = challengeCount;
	}

	public int getMaxChallenges() {
		return maxChallenges;
	}

	public void setMaxChallenges(int maxChallenges) {
		this.maxChallenges = maxChallenges;
	}

	public String getEscortFriend() {
		return escortFriend;
	}

	public void setEscortFriend(String escortFriend) {
		this.escortFriend = escortFriend;
	}

	public int getEscortCount() {
		return escortCount;
	}

	public void setEscortCount(int escortCount) {
		this.escortCount = escortCount;
	}

	/** Fame a robbery of this target gains. */
	public int getRobReward() {
		return robReward;
	}

	public void setRobReward(int robReward) {
		this.robReward = robReward;
	}

	/** Experience a robbery of this target gains. */
	public int getRobExp() {
		return robExp;
	}

	public void setRobExp(int robExp) {
		this.robExp = robExp;
	}

	/** Fame the finished study travel gives. */
	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * The member's status as the legion replies send it (2 before the member pressed 准备, 1 once
	 * ready): the same value getStatus gives the seats.
	 */
	public void setType(byte type) {
		this.status = type;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public short getStars() {
		return stars;
	}

	public void setStars(short stars) {
		this.stars = stars;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setExtraData(int extraData) {
		this.extraData = extraData;
	}

	/** The arena rank position, sent back when this opponent is challenged. */
	public short getStage() {
		return stage;
	}

	public void setStage(short stage) {
		this.stage = stage;
	}

	/** Clears the texts and the avatar so the object can be reused. */
	public void reset() {
		name = null;
		allianceName = null;
		escortFriend = null;
		titles = null;
		avatar = null;
	}
}
