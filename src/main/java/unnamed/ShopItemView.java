package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Holds one building's kind, name, output and time, plus a sprite whose action and loop count
 * follow the state.
 */
public class ShopItemView {
	
	/** 动画精灵 */
	private Animator sprite;
	/** 所属单元条 */
	final RankItemData owner;
	/** 建筑类型 */
	private byte kind;
	/** 建筑名称 */
	private String name;
	/** 建筑产量 */
	private short damage;
	/** 建筑时间 */
	private short delay;
	/** 建筑状态 0：正常，1：领取中 2：转换中  */
	private byte state;
	
	
	public ShopItemView(RankItemData owner) {
		this.owner = owner;
		sprite = new Animator(ResourceCache.getAnimation("74"));
	}
	
	/** 获取类型 */
	public byte getKind() {
		return kind;
	}
	
	/** 设置类型 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void draw(Canvas canvas, Paint paint, int x, int y) {
		// State 2 draws nothing; states 0 and 1 show the sprite.
		if (state == 0 || state == 1) {
			sprite.setPosition(x, y);
			sprite.draw(canvas, paint);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDamage(short damage) {
		this.damage = damage;
	}

	/** 获取名称 */
	public String getName() {
		return name;
	}

	/**
	 * Actions 0, 1 and 2 match states 0 to 2. Any other value is stored but skips the action and
	 * loop count setup.
	 */
	public void applyState(byte state) {
		this.state = state;
		sprite.setSpeed(0.5f);
		sprite.play();
		switch (state) {
		case 0:
			sprite.setAction(0);
			sprite.setLoopCount(-1);
			break;
		case 1:
			sprite.setAction(1);
			sprite.setLoopCount(1);
			break;
		case 2:
			sprite.setAction(2);
			sprite.setLoopCount(-1);
			break;
		}
		sprite.play();
	}

	public void setDelay(short delay) {
		this.delay = delay;
	}

	/** 获取建筑产量 */
	public short getDamage() {
		return damage;
	}

	/** 获取建筑时间 */
	public short getDelay() {
		return delay;
	}

	/** 获取建筑状态 */
	public byte getState() {
		return state;
	}

	/** 领取 */
	public void collect() {
		// This must run every tick because it advances the sprite. It fires only once per pickup,
		// since it leaves state 1 right after sending module 52 event 3.
		sprite.update();
		if (state == 1) {
			if (sprite.isFinished()) {
				((GameStatePacket)ModuleDispatcher.getInstance().getModule((byte)52)).setMode(kind);
				ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 3);
				applyState((byte)2);
			}
		}
	}

	/** 释放 */
	public void release() {
		// Calling this twice is harmless. No other method may run afterwards, because they all use
		// sprite.
		if (sprite != null) {
			sprite.release();
			sprite = null;
		}
	}
	
}
