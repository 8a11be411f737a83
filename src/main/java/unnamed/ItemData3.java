/*
 * Holds an item's fields, set one by one through setters and read back through getters. Some
 * getters read a differently named field: getQuality returns rarity, getRewardAmount returns cost
 * and getRewardState returns weight.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemData3 {
	private int id;
	private String title, text;
	private boolean locked;
	private List entries;
	private byte level, grade, rarity, slot, star, cost, weight;
	private byte minLevel;
	private int price;
	public ItemData3(){
		// Starts with an empty list, so getEntries is non-null until setEntries or release
		// replaces it.
		entries =new ArrayList();
	}
	public void setRarity(byte rarity) {
		this.rarity = rarity;
	}

	public void setId(int id){
		this.id=id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Stores the caller's list itself, so later changes on either side are shared.
	 */
	public void setEntries(List entries) {
		this.entries = entries;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public int getId(){
		return id;
	}
	public void setLevel(byte level) {
		this.level = level;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setText(String text){
		this.text=text;
	}
	public String getTitle() {
		return title;
	}
	public void setSlot(byte slot) {
		this.slot = slot;
	}
	public String getText(){
		return text;
	}
	public void setMinLevel(byte minLevel) {
		this.minLevel = minLevel;
	}
	public byte getQuality() {
		return rarity;
	}
	public void setStar(byte star) {
		this.star = star;
	}
	public byte getLevel() {
		return level;
	}
	public void setCost(byte cost) {
		this.cost = cost;
	}
	
	public List getEntries() {
		return entries;
	}
	public int getPrice() {
		return price;
	}
	public void setWeight(byte weight) {
		this.weight = weight;
	}
	public byte getSlot() {
		return slot;
	}
	public byte getMinLevel() {
		return minLevel;
	}

	public boolean isLocked() {
		return locked;
	}

	public byte getGrade() {
		return grade;
	}

	public byte getStar() {
		return star;
	}
	public byte getRewardAmount() {
		return cost;
	}
	public byte getRewardState() {
		return weight;
	}
	/**
	 * Clears the entries list in place before dropping it, which also empties a list handed in
	 * through setEntries; the numeric fields keep their values.
	 */
	public void release(){
		this.title=null;
		this.text=null;
		if(entries!=null){
			entries.clear();
			entries=null;
		}
	}
}
