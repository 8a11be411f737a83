/*
 * Holds one quest's fields as plain values set and read through accessors; the only logic is in
 * getNote, which falls back to a default, and in the two status methods, which both treat state 2
 * or 3 as completed.
 */
package unnamed;

import java.util.ArrayList;

/** 任务数据 存储 任务信息，包含名称，类型，进度，描述等 */
public class QuestData
{
	/** 任务名称 */
	protected String name;
	/** 任务等级  */
	protected int level;
	/** 任务进度 */
	protected int progress;
	/** 最大进度 */
	protected int maxProgress;
	/** 奖励物品列表 */
	protected ArrayList rewards;
	/** 任务ID */
	private int taskId;
	/** 过期时间 */
	private long expireTime;
	/** 类型代码 */
	private byte typeCode;
	/** 状态 */
	private byte state;
	/** 优先级 */
	private byte priority;
	/** 分类 */
	private byte category;
	
	private int score;
	/** 备注 */
	private String remark;
	/** 图标索引 */
	private short iconIndex;
	
	/** 最小等级 */
	private int minLevel;
	/** 最大等级 */
	private int maxLevel;
	/** 奖励金币 */
	private int rewardGold;
	/** 奖励经验 */
	private int rewardExp;
	/** 描述 */
	protected String description = "若完成该任务可以获得大量相关洲的声望作为奖励，" + 
								   "声望不但可以在商城兑换声望装备，" +
								   "还可以领取每日的声望奖励。";
	/**注释 */
	protected String note = "无";
	/** 可见的 */
	private boolean visible = false;
		
	public int getTaskId()
	{
		return taskId;
	}

	public void setTypeCode(byte typeCode)
	{
		this.typeCode = typeCode;
	}

	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	public void setExpireTime(long expireTime)
	{
		this.expireTime = expireTime;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * The list reference is stored as given, and getRewards hands back that same list, so changes
	 * made through either are shared.
	 */
	public void setRewards(ArrayList rewards)
	{
		this.rewards = rewards;
	}

	public void setIconIndex(short iconIndex)
	{
		this.iconIndex = iconIndex;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Returned as stored; nothing here compares it with the clock.
	 */
	public long getExpireTime()
	{
		return expireTime;
	}

	public void setPriority(byte priority)
	{
		this.priority = priority;
	}

	public void setMaxProgress(int maxProgress)
	{
		this.maxProgress = maxProgress;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public byte getTypeCode()
	{
		return typeCode;
	}

	public void setState(byte state)
	{
		this.state = state;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Replaces the default description set on the field; passing null makes getDescription return
	 * null.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	public byte getState()
	{
		return state;
	}

	public void setCategory(byte category)
	{
		this.category = category;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}

	/**
	 * A null or empty note is stored as is; getNote substitutes 无 when reading.
	 */
	public void setNote(String note)
	{
		this.note = note;
	}

	public byte getPriority()
	{
		return priority;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public String getName()
	{
		return name;
	}

	public void setMinLevel(int minLevel)
	{
		this.minLevel = minLevel;
	}

	public int getMaxProgress()
	{
		return maxProgress;
	}

	public void setMaxLevel(int maxLevel)
	{
		this.maxLevel = maxLevel;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRewardGold(int rewardGold)
	{
		this.rewardGold = rewardGold;
	}

	public short getIconIndex()
	{
		return iconIndex;
	}

	public void setRewardExp(int rewardExp)
	{
		this.rewardExp = rewardExp;
	}

	public int getLevel()
	{
		return level;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public String getDescription()
	{
		return description;
	}

	public String getNote()
	{
		// Example: after setNote("") or setNote(null) this returns 无; any other text is returned
		// unchanged.
		return (note != null && !"".equals(note))? note : "无";
	}

	public int getProgress()
	{
		return progress;
	}

	public ArrayList getRewards()
	{
		return rewards;
	}
	
	public String getStatusText()
	{
		// States 2 and 3 give the completed label; every other value, including the default 0,
		// gives the uncompleted one.
		return (state == 3 || state == 2)? "(已完成)" : "(未完成)";
	}
	
	public int getStatusColor()
	{
		// Uses the same state test as getStatusText, so label and color always agree: -1 for
		// states 2 and 3, -256 otherwise.
		return (state == 3 || state == 2)? -1 : -256;
	}
}
