/*
 * Plain value holder for one aircraft model: setters fill its name, type level, attack, defense,
 * speed and health, getters read most of these back, and the type level also picks the model's
 * icon from the UI bitmap cache.
 */
package unnamed;

import android.graphics.Bitmap;

/**飞机模型
 */

public class AircraftModel {
	/**
	 * 各种机型的名称。
	 */
	public static final String NAMES[]={"【小型飞机】","【私家飞艇】","【豪华客机】","【音速战机】","【UFO】"};
	protected String name;//名称
	protected byte type;//类型级别
	protected int attack;//攻击力
	protected int defense;//防御力
	protected int speed;//速度
	protected int health;//体力
	/**
	 * 得到飞机的名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public void setHealth(int health) {
		this.health = health;
	}
	public void setName(String name) {
		this.name = name;
	}
	public byte getType() {
		return type;
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}

	/**
	 * 得到相应的图标。
	 * @return
	 */
	public Bitmap getImage(){
		// Icons sit at consecutive cache indices starting at 174, so type 0 reads index 174 and
		// type 3 reads index 177.
		return ResourceCache.getUiBitmap(174+type);
	}
	
	public void setDefense(int defense) {
		this.defense = defense;
	}
	public int getAttack() {
		return attack;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public int getDefense() {
		return defense;
	}
	public int getSpeed() {
		return speed;
	}

	public void clearName(){
		name=null;
	}
	
}
