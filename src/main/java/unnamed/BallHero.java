package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A football player (球员): the own team's players decoded by BallHeroDecoder, shop and scout
 * cards (BallHeroProtocol.decodeBallHeroInfo), lineup members, the units of a match
 * (BattlePacketCodec) and the players other screens list.
 * <p>
 * The eight match attributes come in this order wherever a block of them is on the wire (their
 * display names are those of the detail screens, left column then right column of each row):
 * tackle 铲球, passing 传球, dribbling 盘带, interception 抢断, shooting 射门, goalkeeping
 * 守门, heading 头球, trick 特技. Each has a value and a bonus (from gear and training).
 * <p>
 * Position types are 1 门将, 2 后场, 3 中场, 4 前场. State 0 means idle, 4 training.
 */
public class BallHero {
	private static final String[] POSITION_NAMES = {"门将", "后场", "中场", "前场"};
	private static final int STATS = 8;
	private static final String PLAYER_ANIMATION = "11";

	private int id;
	private String name;
	private String nickname;
	private String title;
	private byte rank;
	private String[] tags;
	private byte flag;
	private short configId;
	private byte quality;
	private byte type;
	private ArmyDetail data;

	private byte positionType;
	private byte lineupIndex;
	private int pitchX;
	private int pitchY;
	private boolean highlighted;
	private boolean touchable = true;

	private byte state;
	private short level;
	private byte age;
	private byte grade;
	private byte starCount;
	private int potential;
	private short potentialLimit;
	private short levelLimit;
	private int exp;
	private float expRatio;
	private short attack;
	private short defense;
	private int power;
	private int rating;
	private float health;
	private float specialSkill;
	private float specialBonus;
	private int salary;
	private int stamina;
	private int maxStamina;
	private int value;
	private byte shootType;
	private byte passType;
	private float hitRate;
	private String hitRateBonus;
	private final float[] stats = new float[STATS];
	private final float[] statBonuses = new float[STATS];
	private final float[] statModifiers = new float[STATS];
	private boolean statsUpdated;

	private ArrayList equipments;
	private Skill[] skills;
	private byte skillCount;
	private byte skillSlotCount;
	private Gear gear;

	private long startTime;
	private long endTime;
	private int expGain;
	private byte trainType;
	private long timer;
	private int version;
	private int shownVersion;

	private MapGame room;
	private byte index;
	private byte side;
	private byte squad;
	private boolean active;
	private float speed;
	private int serial;
	private float scale;
	private byte result;
	private String summary;
	private int curValue;
	private short maxValue;

	private Animator body;

	/** Reads the tag texts: byte count, then that many strings (state text, then health note). */
	public static String[] readTags(DataInputStream dis) throws IOException {
		int n = dis.readByte();
		String[] tags = new String[Math.max(n, 0)];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = GraphicsUtil.readString(dis);
		}
		return tags;
	}

	/** Reads the look of a player who stands for a manager: its avatar id, as ArmyDetail reads it. */
	public static ArmyDetail readData(DataInputStream dis) throws IOException {
		ArmyDetail detail = new ArmyDetail();
		detail.setAvatarId(ArmyDetail.readHead(dis));
		return detail;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The nickname shown after position, level and age. */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** The title shown in brackets after the name. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public byte getRank() {
		return rank;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public String getRankText() {
		return String.valueOf(rank);
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/** The player template id; it also names the picture "player/&lt;id&gt;.av". */
	public short getConfigId() {
		return configId;
	}

	public void setConfigId(short configId) {
		this.configId = configId;
	}

	/** The price a scout card or a star to summon costs: its value (getValue). */
	public void setCost(int cost) {
		this.value = cost;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/** The card type of a reward card: 1 coins, 2 a player. */
	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/** The avatar of the manager this player stands for (star road, arena). */
	public void setData(ArmyDetail data) {
		this.data = data;
	}

	/**
	 * The picture: the avatar of the manager it stands for when one was read, otherwise the
	 * template picture.
	 */
	public Bitmap getAvatar() {
		if (data != null) {
			return data.getAvatar();
		}
		return ResourceCache.getPlayerBitmap(String.valueOf(configId));
	}

	/** The position type 1 to 4 (门将, 后场, 中场, 前场). */
	public byte getPositionType() {
		return positionType;
	}

	public void setPositionType(byte positionType) {
		this.positionType = positionType;
	}

	public String getPositionName() {
		if (positionType >= 1 && positionType <= POSITION_NAMES.length) {
			return POSITION_NAMES[positionType - 1];
		}
		return "";
	}

	/** True when the position type is known, so the name shown is a real position. */
	public boolean isPositionValid() {
		return positionType >= 1 && positionType <= POSITION_NAMES.length;
	}

	/** The slot in the formation (index into the formation's layout table). */
	public byte getLineupIndex() {
		return lineupIndex;
	}

	public void setLineupIndex(byte lineupIndex) {
		this.lineupIndex = lineupIndex;
	}

	public void setPitchPosition(int x, int y) {
		pitchX = x;
		pitchY = y;
	}

	public int getPitchX() {
		return pitchX;
	}

	public int getPitchY() {
		return pitchY;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/** Idle players (state 0) can be picked. */
	public boolean isAvailable() {
		return state == 0;
	}

	/** The state text sent with the player (the first tag), e.g. 空闲 or 欠薪. */
	public String getStateDescription() {
		return tags != null && tags.length > 0 ? tags[0] : null;
	}

	/** The note shown in brackets after the health (the second tag), or null. */
	public String getHealthStatus() {
		if (tags != null && tags.length > 1 && tags[1] != null && tags[1].length() > 0) {
			return tags[1];
		}
		return null;
	}

	/** The health note, or "" when there is none. */
	public String getTag() {
		return getHealthStatus() == null ? "" : getHealthStatus();
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getLevelLimit() {
		return levelLimit;
	}

	public byte getAge() {
		return age;
	}

	public void setAge(byte age) {
		this.age = age;
	}

	/** The grade (品阶). */
	public byte getGrade() {
		return grade;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	public String getGradeText() {
		return "/" + potentialLimit;
	}

	/** The stage (阶) advancing raises (9/15): the grade. */
	public byte getStage() {
		return grade;
	}

	public byte getStarCount() {
		return starCount;
	}

	public void setStarCount(byte starCount) {
		this.starCount = starCount;
	}

	/** The name colour of the grade. */
	public int getNameColor() {
		int color = Item2.qualityColor(grade);
		return color == -1 ? 0xFFFFFFFF : color;
	}

	public int getPotential() {
		return potential;
	}

	public void setPotential(int potential) {
		this.potential = potential;
		version++;
	}

	public short getPotentialLimit() {
		return potentialLimit;
	}

	/** Counts the changes of the potential; a screen compares it with getShownVersion(). */
	public int getVersion() {
		return version;
	}

	public int getShownVersion() {
		return shownVersion;
	}

	/** Marks the current potential as shown. */
	public void syncPotential(int potential) {
		this.potential = potential;
		shownVersion = version;
	}

	/** A famous-player card's state (35/0): 0 while it cannot be invited. */
	public byte getRecruitFlag() {
		return state;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	/** The share of the level's experience already gained (exp / max exp). */
	public void setRatio(float ratio) {
		expRatio = ratio;
	}

	/** The experience of the level, from the experience and its share; 0 when unknown. */
	public int getMaxExp() {
		return expRatio > 0 ? Math.round(exp / expRatio) : 0;
	}

	public short getAttack() {
		return attack;
	}

	public void setAttack(short attack) {
		this.attack = attack;
	}

	public short getDefense() {
		return defense;
	}

	public void setDefense(short defense) {
		this.defense = defense;
	}

	/** Strength (实力). */
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	/** The overall rating (综合能力). */
	public int getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = (int) rating;
	}

	/** Sum of the state modifiers of the eight attributes. */
	public float getOverallBonus() {
		float sum = 0;
		for (int i = 0; i < STATS; i++) {
			sum += statModifiers[i];
		}
		return sum;
	}

	public boolean hasStatusBonus() {
		for (int i = 0; i < STATS; i++) {
			if (statModifiers[i] != 0) {
				return true;
			}
		}
		return false;
	}

	/** False while the state lowers the attributes (shown red). */
	public boolean isAbilityNormal() {
		return getOverallBonus() >= 0;
	}

	/** Health in percent. */
	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = health;
	}

	public boolean isDead() {
		return health <= 0;
	}

	/** The special-skill (必杀) value. */
	public float getSpecialSkill() {
		return specialSkill;
	}

	public void setSpecialSkill(float specialSkill) {
		this.specialSkill = specialSkill;
	}

	public float getSpecialBonus() {
		return specialBonus;
	}

	/** The weekly wage (工资). */
	public int getSalary() {
		return salary;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	/** The wage owed while the player waits to be paid (state 欠薪): one wage, as 9/58 charges. */
	public int getOwedSalary() {
		return salary;
	}

	public int getStamina() {
		return stamina;
	}

	public void setStamina(int stamina) {
		this.stamina = stamina;
	}

	public int getMaxStamina() {
		return maxStamina;
	}

	public void setMaxStamina(int maxStamina) {
		this.maxStamina = maxStamina;
	}

	/** The market value (身价). */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getAmountText() {
		return String.valueOf(value);
	}

	public void setShootType(byte shootType) {
		this.shootType = shootType;
	}

	public void setPassType(byte passType) {
		this.passType = passType;
	}

	public float getHitRate() {
		return hitRate;
	}

	/** The hit-rate bonus text, or null when there is none. */
	public String getHitRateBonus() {
		return hitRateBonus;
	}

	public float getTackle() {
		return stats[0];
	}

	public void setTackle(float v) {
		stats[0] = v;
	}

	public float getPassing() {
		return stats[1];
	}

	public void setPassing(float v) {
		stats[1] = v;
	}

	public float getDribbling() {
		return stats[2];
	}

	public void setDribbling(float v) {
		stats[2] = v;
	}

	public float getInterception() {
		return stats[3];
	}

	public void setInterception(float v) {
		stats[3] = v;
	}

	public float getShooting() {
		return stats[4];
	}

	public void setShooting(float v) {
		stats[4] = v;
	}

	public float getGoalkeeping() {
		return stats[5];
	}

	public void setGoalkeeping(float v) {
		stats[5] = v;
	}

	public float getHeading() {
		return stats[6];
	}

	public void setHeading(float v) {
		stats[6] = v;
	}

	public float getTrick() {
		return stats[7];
	}

	public void setTrick(float v) {
		stats[7] = v;
	}

	public float getTackleBonus() {
		return statBonuses[0];
	}

	public void setTackleBonus(float v) {
		statBonuses[0] = v;
	}

	public float getPassingBonus() {
		return statBonuses[1];
	}

	public void setPassingBonus(float v) {
		statBonuses[1] = v;
	}

	public float getDribblingBonus() {
		return statBonuses[2];
	}

	public void setDribblingBonus(float v) {
		statBonuses[2] = v;
	}

	public float getInterceptionBonus() {
		return statBonuses[3];
	}

	public void setInterceptionBonus(float v) {
		statBonuses[3] = v;
	}

	public float getShootingBonus() {
		return statBonuses[4];
	}

	public void setShootingBonus(float v) {
		statBonuses[4] = v;
	}

	public float getGoalkeepingBonus() {
		return statBonuses[5];
	}

	public void setGoalkeepingBonus(float v) {
		statBonuses[5] = v;
	}

	public float getHeadingBonus() {
		return statBonuses[6];
	}

	public void setHeadingBonus(float v) {
		statBonuses[6] = v;
	}

	public float getTrickBonus() {
		return statBonuses[7];
	}

	public void setTrickBonus(float v) {
		statBonuses[7] = v;
	}

	public float getTackleModifier() {
		return statModifiers[0];
	}

	public float getPassingModifier() {
		return statModifiers[1];
	}

	public float getDribblingModifier() {
		return statModifiers[2];
	}

	public float getInterceptionModifier() {
		return statModifiers[3];
	}

	public float getShootingModifier() {
		return statModifiers[4];
	}

	public float getGoalkeepingModifier() {
		return statModifiers[5];
	}

	public float getHeadingModifier() {
		return statModifiers[6];
	}

	public float getTrickModifier() {
		return statModifiers[7];
	}

	/** Marks that a gear change brought new attribute bonuses. */
	public void setStatsUpdated(boolean statsUpdated) {
		this.statsUpdated = statsUpdated;
	}

	/** The gear (EquipmentData) the player wears, or null. */
	public ArrayList getEquipments() {
		return equipments;
	}

	public void setEquipments(ArrayList equipments) {
		this.equipments = equipments;
	}

	public Skill[] getSkills() {
		return skills;
	}

	public void setSkills(Skill[] skills) {
		this.skills = skills;
	}

	public byte getSkillCount() {
		return skillCount;
	}

	public void setSkillCount(byte skillCount) {
		this.skillCount = skillCount;
	}

	public byte getSkillSlotCount() {
		return skillSlotCount;
	}

	public void setSkillSlotCount(byte skillSlotCount) {
		this.skillSlotCount = skillSlotCount;
	}

	/** The fashion (时装) the player wears, or null. */
	public Gear getGear() {
		return gear;
	}

	public void setGear(Gear gear) {
		this.gear = gear;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/** The experience the running training gives. */
	public int getExpGain() {
		return expGain;
	}

	public void setExpGain(int expGain) {
		this.expGain = expGain;
	}

	/** 1 gold training, 0 coin training. */
	public byte getTrainType() {
		return trainType;
	}

	public void setTrainType(byte trainType) {
		this.trainType = trainType;
	}

	/** The end of the state that state 2 times. */
	public void setTimer(long timer) {
		this.timer = timer;
	}

	public boolean isTraining() {
		return state == 4 && endTime > 0;
	}

	/** Milliseconds the training takes in all. */
	public long getTrainingDuration() {
		return Math.max(0, endTime - startTime);
	}

	/** Seconds of training left. */
	public long getTrainingTimeLeft() {
		if (!isTraining()) {
			return 0;
		}
		return Math.max(0, (endTime - System.currentTimeMillis()) / 1000L);
	}

	/** Ends the training once its time is up: the player is idle again. */
	public void updateTraining() {
		if (isTraining() && System.currentTimeMillis() >= endTime) {
			state = 0;
			startTime = 0;
			endTime = 0;
		}
	}

	public void setRoom(MapGame room) {
		this.room = room;
	}

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	public void setSide(byte side) {
		this.side = side;
	}

	public void setSquad(byte squad) {
		this.squad = squad;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	/** The strength as a challenge list gives it (Star Road opponents): the same value as getPower. */
	public float getScore() {
		return power;
	}

	public void setScore(float score) {
		this.power = (int) score;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/** The value a summon (36/1) gives the summoned star player's card: its current value (cur of cur/max). */
	public void setStat(int stat) {
		this.curValue = stat;
	}

	public int getCurValue() {
		return curValue;
	}

	public short getMaxValue() {
		return maxValue;
	}

	/** The flag of the basic group (0 or 1): a player row's tick. */
	public boolean isSelected() {
		return flag != 0;
	}

	/** Loads the body animation used to draw the player. */
	public void prepare() {
		if (body == null) {
			SpriteData sprite = ResourceCache.getAnimation(PLAYER_ANIMATION);
			if (sprite != null) {
				body = new Animator(sprite);
				body.setAction(0);
				body.setLoopCount(-1);
				body.play();
			}
		}
	}

	/**
	 * Draws the player standing at (x, y): the fashion's animation when the player wears one,
	 * otherwise the body animation, or the picture when neither loads.
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y) {
		Animator sprite = gear != null ? gear.getSprite() : null;
		if (sprite == null) {
			prepare();
			sprite = body;
		}
		if (sprite != null) {
			sprite.setPosition(x, y);
			sprite.update();
			sprite.draw(canvas, paint);
			return;
		}
		Bitmap picture = getAvatar();
		if (picture != null) {
			GraphicsUtil.drawBitmap(canvas, paint, picture, x, y, 17);
		}
	}

	/** Draws the player scaled around (x, y). */
	public void draw(Canvas canvas, Paint paint, int x, int y, float scale) {
		canvas.save();
		canvas.scale(scale, scale, x, y);
		draw(canvas, paint, x, y);
		canvas.restore();
	}

	/** Draws the name bar above (x, bottom). */
	public void drawForeground(Canvas canvas, Paint paint, int x, int bottom) {
		if (name != null) {
			GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_12, name, x, bottom, getNameColor(),
					0xFF000000, 33);
		}
	}

	/** Clears what a preview player holds so it can take another gear or player. */
	public void reset() {
		gear = null;
		equipments = null;
		skills = null;
		data = null;
	}

	/** Drops the animation and the held objects. */
	public void release() {
		if (body != null) {
			body.release();
			body = null;
		}
		reset();
		room = null;
		tags = null;
	}
}
