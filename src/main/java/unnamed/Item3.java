/*
 * Plain data holder for an item's name, description, type, rarity, quantity, prices, and equipped
 * and locked flags, plus an Item2 stats object and a list of modifiers. createIcon builds a new
 * icon bitmap from a rarity-picked base image and one column of a five-column strip. clear drops
 * references and resets the owned stats and modifiers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 装备
 */
public class Item3 {
	/**
	 * 物品名称
	 */
	private String name;
	/**
	 * 物品描述
	 */
	private String description;
	/**
	 * 物资类型
	 */
	private byte type;
	/**
	 * 是否已装备
	 */
	private boolean equipped;
	/**
	 * 物品稀有度
	 */
	private short rarity;
	/**
	 * 物品数量
	 */
	private int quantity, price;
	private Item2 stats;
	/**
	 * Raw list; clear casts every element to CupTeam, so any other element type makes clear throw
	 * a ClassCastException.
	 */
	private ArrayList modifiers;
	/**
	 * 是否锁定
	 */
	private boolean locked;
	/**
	 * Held apart from price; setValue and getValue are its only accessors here.
	 */
	private int value;

	/**
	 * 
	 * @param i
	 *            物资类型
	 */
	public void setType(byte i) {
		this.type = i;
	}

	/**
	 * 设置物品数量
	 * 
	 * @param i
	 *            物品数量
	 */
	public void setQuantity(int i) {
		this.quantity = i;
	}

	/**
	 * 设置物品属性赋值
	 * 
	 * @param itembasicstats
	 *            [Item2]
	 */
	public void setStats(Item2 itembasicstats) {
		this.stats = itembasicstats;
	}

	/**
	 * 设置物品名称
	 * 
	 * @param s
	 *            [String]
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * 
	 * @param arraylist
	 *            [ArrayList]
	 */
	public void setModifiers(ArrayList arraylist) {
		this.modifiers = arraylist;
	}

	/**
	 * 设置物品稀有度
	 * 
	 * @param r
	 *            物品稀有度
	 */
	public void setRarity(short r) {
		this.rarity = r;
	}

	/**
	 * 设置锁定标记
	 * 
	 * @param flag
	 *            [boolean]
	 */
	public void setLocked(boolean flag) {
		this.locked = flag;
	}

	/**
	 * 
	 * @return true：已装备，false：未装备
	 */
	public boolean isEquipped() {
		return equipped;
	}

	/**
	 * 
	 * @return String道具名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置物品价格
	 * 
	 * @param i
	 *            价格
	 */
	public void setPrice(int i) {
		this.price = i;
	}

	/**
	 * 设置物资描述信息
	 * 
	 * @param s
	 *            物资描述
	 */
	public void setDescription(String s) {
		this.description = s;
	}

	/**
	 * 设置道具为已装备类物品
	 * 
	 * @param flag
	 *            [boolean]
	 */
	public void setEquipped(boolean flag) {
		this.equipped = flag;
	}

	/**
	 * 道具稀有度
	 * 
	 * @return 稀有度
	 */
	public short getRarity() {
		return rarity;
	}

	public void setValue(int sellPrice) {
		this.value = sellPrice;
	}

	/**
	 * 
	 * @return 是否锁定
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * 道具类型
	 * 
	 * @return byte
	 */
	public byte getType() {
		return type;
	}

	public ArrayList getModifiers() {
		return modifiers;
	}

	/**
	 * 道具描述
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 创建道具icon
	 * 
	 * @return Bitmap
	 */
	public Bitmap createIcon() {
		Bitmap bmp = ResourceCache.getUiBitmap(212);
		// The strip is split into five equal columns; height is the full strip height.
		int width = bmp.getWidth() / 5, height = bmp
				.getHeight(), col = 0;
		int index=0;
		// Rarity above 50 uses base 410 and column 3; exactly 50, 20, 10 and 5 use base 411 with
		// columns 0, 1, 2 and 4; any other value falls back to base 411 and column 0. For rarity
		// 20 the slice starts at width * 1.
		if (rarity > 50) {
			col = 3;
			index=410;
		} else if (rarity == 50) {
			col = 0;
			index=411;
		} else if (rarity == 20) {
			col = 1;
			index=411;
		} else if (rarity == 10) {
			col = 2;
			index=411;
		} else if (rarity == 5) {
			col = 4;
			index=411;
		}
		else{
			col=0;
			index=411;
		}
		Bitmap src=ResourceCache.getUiBitmap(index);
		// Each call allocates a new ARGB_4444 bitmap sized to the base image, which the caller
		// then owns.
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint=new Paint();
		GraphicsUtil.drawBitmap(canvas, paint, src, 0, 0,Graphics.LEFT | Graphics.TOP);
		// The strip slice is centred on the new bitmap, over the base image drawn at its top-left.
		GraphicsUtil.drawBitmapRegion(canvas, paint, bmp, width * col, 0, width,
				height, 0, bitmap.getWidth() >> 1,
				bitmap.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		return bitmap;
	}

	public Bitmap getFrameImage() {
		return ResourceCache.getUiBitmap(189);
	}

	/**
	 * 装备价格
	 * 
	 * @return int
	 */
	public int getPrice() {
		return price;
	}

	public int getValue() {
		return value;
	}

	public Item2 getStats() {
		return stats;
	}

	/**
	 * 释放资源
	 */
	public void clear() {
		// Scalar fields such as type, rarity and price keep their values; only references are
		// dropped.
		name = null;
		description = null;
		if (stats != null) {
			stats.reset();
			stats = null;
		}
		if (modifiers != null) {
			// Each modifier's team name is cleared before the list is emptied and released.
			for (int i = 0; i < modifiers.size(); i++) {
				((CupTeam) modifiers.get(i)).clearTeamName();
			}
			modifiers.clear();
			modifiers = null;
		}
	}
}
