/*
 * Gear is an item that gets eight random roll and bonus values when constructed, and derives its
 * quality, quality colour and icon overlays from its type code. setGearId loads an Animator for
 * the id. renderIcon composes a separate icon bitmap from the inherited icon, and getIcon returns
 * that composed bitmap. reset releases the effect, animator and composed icon, and drops the
 * arrays and name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Gear extends Item2 {
	/**
	 * id
	 */
	private int gearId;
	private  byte[] rolls;
	private int[] bonuses;
	private int type;
	/**
	 * 等级
	 */
	private short level2;

	private float multiplier;
	private byte position;
	private ChallengeRecord effect;
	private float chance;
	private String equipName;
	private long timestamp;
	private Animator sprite;
	private Bitmap icon2;

	/**
	 * Rolls get GraphicsUtil.randomInt(1, 8) and bonuses get GraphicsUtil.randomInt(10, 999) for
	 * each of eight slots. The multiplier starts at 1, and no method here changes it.
	 */
	public Gear() {
		setColorType((byte) 3);
		rolls = new byte[8];
		bonuses = new int[8];
		for (int i = 0; i < 8; i++) {
			rolls[i] = (byte) GraphicsUtil.randomInt(1, 8);
			bonuses[i] = GraphicsUtil.randomInt(10, 999);
		}
		multiplier = 1;
	}

	/**
	 * Returns null for a null, empty, "NULL" or "未知" name. Otherwise it builds four segments, each
	 * ending in "\r". A float chance of 5 prints as "5.0%".
	 */
	public String getUpgradeText() {
		if (equipName == null || "".equals(equipName)
				|| equipName.equals("NULL") || equipName.equals("未知"))
			return null;
		String s = "装备后" + "\r" + equipName + "\r" + "几率增加" + "\r" + chance
				+ "%" + "\r";
		return s;
	}

	public void setChance(float chance) {
		this.chance = chance;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setEffect(ChallengeRecord effect) {
		this.effect = effect;
	}

	/**
	 * Stores the caller's array itself, so later changes by the caller show through getRolls;
	 * setBonuses does the same.
	 */
	public void setRolls(byte[] rolls) {
		this.rolls = rolls;
	}

	public void setBonuses(int[] bonuses) {
		this.bonuses = bonuses;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}

	/** The action name the fashion boosts (MatchAction.getActionName of its action type). */
	public String getEquipName() {
		return equipName;
	}

	/** Quality is derived from type here, so the colour is too. */
	@Override
	public int getQualityColor() {
		// For example, type 33 maps to quality 4, so this returns qualityColor(4); an unmapped
		// type gives qualityColor(0).
		return qualityColor(getQuality());
	}

	public void setLevel(short level) {
		this.level2 = level;
	}

	public void setPosition(byte position) {
		this.position = position;
	}

	@Override
	public Bitmap getIcon() {
		// This is the composed bitmap, not the inherited one, and it stays null until renderIcon
		// has run with a non-null base icon.
		return icon2;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The old animator is released before the new one is made, so switching ids does not keep two
	 * loaded. The id becomes a string key, so 1203 looks up "1203".
	 */
	public void setGearId(int gearId) {
		if (sprite != null) {
			sprite.release();
			sprite = null;
		}
		this.gearId = gearId;
		sprite = new Animator(ResourceCache
				.getFashionAnimation(gearId + ""));
	}

	@Override
	public byte getQuality() {
		return mapSlotCode(type);
	}

	/**
	 * 类型 31~35 对应 2~6，其余为 0
	 */
	public static byte mapSlotCode(int type) {
		byte quality = 0;
		switch (type) {
		case 31:
			quality = 2;
			break;
		case 32:
			quality = 3;
			break;
		case 33:
			quality = 4;
			break;
		case 34:
			quality = 5;
			break;
		case 35:
			quality = 6;
			break;
		}
		return quality;
	}

	@Override
	public void reset() {
		super.reset();
		if(effect != null){
			effect.reset();
			effect = null;
		}
		rolls = null;
		bonuses = null;
		equipName= null;
		if(sprite != null){
			sprite.release();
			sprite = null;
		}
		if(icon2 != null){
			icon2.recycle();
			icon2 = null;
		}
	}
	public int getLevel2() {
		return level2;
	}

	public int getType() {
		return type;
	}

	/**
	 * The previous composed icon is recycled first, so calling this twice leaves only one. The
	 * canvas takes the size of UI bitmap 508. If the inherited icon is null, icon2 stays null.
	 */
	public void renderIcon() {
		if (icon2 != null) {
			icon2.recycle();
			icon2 = null;
		}
		Bitmap bitmap = super.getIcon();
		int width = ResourceCache.getUiBitmap(508).getWidth();
		int height = ResourceCache.getUiBitmap(508).getHeight();
		if (bitmap != null) {
			icon2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(icon2);
			Paint p = new Paint();
			GraphicsUtil.drawBitmap(c, p, bitmap, width >> 1, height >> 1, 3);
			// Overlays are drawn centred, in order, over the base icon. Type 32 adds one layer, 33
			// and 34 add two, and 35 adds three. Bitmap 507 is always drawn last, so it sits on
			// top. Type 31 and unlisted types get no overlay.
			switch (type) {
			case 32:
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(507),
						width >> 1, height >> 1,
						3);
				break;
			case 33:
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(508),
						width >> 1, height >> 1,
						3);
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(507),
						width >> 1, height >> 1,
						3);
				break;
			case 34:
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(509),
						width >> 1, height >> 1,
						3);
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(507),
						width >> 1, height >> 1,
						3);
				break;
			case 35:
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(510),
						width >> 1, height >> 1,
						3);
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(511),
						width >> 1, height >> 1,
						3);
				GraphicsUtil.drawBitmap(c, p, ResourceCache.getUiBitmap(507),
						width >> 1, height >> 1,
						3);
				break;
			}
		}
	}

	public ChallengeRecord getEffect() {
		return effect;
	}

	public int getGearId() {
		return gearId;
	}

	public Animator getSprite() {
		return sprite;
	}

	public float getMultiplier() {
		return multiplier;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the live array, so callers that write to it change this item.
	 */
	public byte[] getRolls() {
		return rolls;
	}

	public int[] getBonuses() {
		return bonuses;
	}

	public String getPositionName() {
		String position;
		// Positions 1 to 9 have names. Anything else, including an unset position of 0, gives
		// "未知".
		switch (this.position) {
		case 1:
			position = "门将";
			break;
		case 2:
			position = "边后卫";
			break;
		case 3:
			position = "中后卫";
			break;
		case 4:
			position = "后腰";
			break;
		case 5:
			position = "边前卫";
			break;
		case 6:
			position = "中前卫";
			break;
		case 7:
			position = "前腰";
			break;
		case 8:
			position = "边锋";
			break;
		case 9:
			position = "前锋";
			break;
		default:
			position = "未知";
			break;
		}
		return position;
	}

	@Override
	public String toString() {
		// With index 2, id 7, type 33 and level 5, this yields "[2],id:7,类型:33,等级：5".
		String s = "[" + index + "],";
		String s1 = "id:" + gearId;
		String s2 = "," + "类型:" + type;
		String s3 = "," + "等级：" + level2;
		return s + s1 + s2 + s3;
	}
}
