/*
 * Holds the data for one activity entry in a list: id, time, title, instruction, rich text, icon,
 * priority and an expand flag. Setting the id also records it in the owning SceneData's ids
 * collection, so an entry needs its owner before setActivityId is called. Entries are ordered by
 * priority through compareTo. clear drops the text, rich text and icon, but keeps the id, priority
 * and expand flag.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 
 * 活动信息实体类
 * 
 * 
 */
public class ActivityEntry implements Comparable {
	// 活动标识
	private int activityId;
	// 活动的开启的时间
	private String time;
	// 活动标题
	private String title;
	// 活动介绍
	private String instruction;
	// 活动的富文本信息
	private TextStyleSet richText;
	// 伸缩标志 是否显示完整的活动信息
	private boolean expansion;
	// 活动的优先级
	private int priority;
	// 活动图标
	private Bitmap icon;

	// 活动类 为外部类
	final SceneData owner;

	public ActivityEntry(SceneData activitysview) {
		this.owner = activitysview;
	}

	/**
	 * 比较两个活动的优先级大小
	 * 
	 * @param msgInfo
	 * @return int
	 */
	public int comparePriority(ActivityEntry msgInfo) {
		// Returns the plain difference: priority 3 against 5 gives -2, so an ascending sort puts
		// the lower priority first, and equal priorities give 0.
		return priority - msgInfo.priority;
	}

	/**
	 * 设置活动标识
	 * 
	 * @param actId
	 */
	public void setActivityId(int actId) {
		this.activityId = actId;
		// Every call also adds the id to owner.ids, so the owner must be non-null here.
		owner.ids.add(Integer.valueOf(actId));
	}

	/** 设置活动的开启的时间 */
	public void setTime(String timed) {
		this.time = timed;
	}

	/** 设置活动的富文本信息 */
	public void setRichText(TextStyleSet richTextInfo) {
		this.richText = richTextInfo;
	}

	/**
	 * 设置活动对应的图标
	 * 图标id号, 小于0时没有图标
	 */
	public void setIcon(short iconId) {
		// Any negative id means no icon; 0 and above are looked up in ResourceCache.
		if(iconId < 0){ //没有图标
			this.icon = null;
		}else{
			this.icon = ResourceCache.getUiBitmap(iconId);
		}
	}

	/** 是否展开 */
	public void setExpansion(boolean expansion) {
		this.expansion = expansion;
	}

	/** 是否展开 */
	public boolean isExpansion() {
		return expansion;
	}

	/** 获取活动id */
	public int getActivityId() {
		return activityId;
	}

	/**
	 * 设置活动的优先级
	 * 
	 * @param levelPriority
	 */
	public void setPriority(int levelPriority) {
		this.priority = levelPriority;
	}

	/**
	 * 设置活动标题
	 * 
	 * @param information
	 */
	public void setTitle(String information) {
		this.title = information;
	}

	/** 获取活动时间 */
	public String getTime() {
		return this.time;
	}

	/**
	 * 活动信息
	 * 
	 * @param instruction
	 */
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	/** 比较活动的优先级大小 */
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(Object msgInfo) {
		// The argument is cast, so comparing with anything that is not an ActivityEntry throws
		// ClassCastException.
		return comparePriority((ActivityEntry) msgInfo);
	}

	/** 获取标题 */
	public String getTitle() {
		return this.title;
	}

	/** 获取活动 富文本信息 */
	public TextStyleSet getRichText() {
		return this.richText;
	}

	/** 释放所有数据 */
	public void clear() {
		time = null;
		title = null;
		instruction = null;
		if (richText != null) {
			// The rich text is cleared before the reference is dropped, and only when one was set.
			richText.clear();
			richText = null;
		}
		icon = null;
	}

	/** 打印活动信息 */
	@Override
	public String toString() {
		String info = "activityID:";
		info += activityId;
		String timeInfo = "activityTime:";
		timeInfo += time;
		String info3 = "activityTitle:";
		info3 += title;
		String instruction2 = "instruction:";
		instruction2 += instruction;
		String isExpansionInfo = "isExpansion:";
		isExpansionInfo += expansion;
		String priorityInfo = "priority:";
		priorityInfo += priority;
		String richTextInfo = "richTextInfo:";
		richTextInfo += richText;
		// The field text goes to DebugLog as one line; the returned string holds none of it.
		DebugLog.log(info + timeInfo + info3 + instruction2 + isExpansionInfo
				+ priorityInfo + richTextInfo);
		return "";
	}
}
