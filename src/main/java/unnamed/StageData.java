/*
 * Holds the display data of one stage entry: text fields, timing, cost, icon id, state, lock flag
 * and three colors. Colors are stored without alpha and the getters OR in 0xff000000 so they come
 * back opaque; the default 0x00ff00 is returned as 0xff00ff00. reset() clears the strings and sets
 * state to -1 but leaves numbers, flags and colors alone.
 */
package unnamed;

import android.graphics.Bitmap;

public class StageData{
    private String name;
    private String time;
    private String summary;
    private String extra;
    private String hint;
    private String title;
    private int color;
    private int cost;
    private short iconId;
    private int state;
    private int stageIndex;
    private byte type;
    private boolean locked;
    private long startTime;
    private long endTime;
    private int count;
    /**
     * Stored as RGB; getNormalColor and getSelectedColor add full alpha, so the default 0xffffff
     * comes back as 0xffffffff.
     */
    private int normalColor;
    private int selectedColor;

    /**
     * Colors are set before reset(), which does not touch them.
     */
    public StageData(){
        normalColor = 0xffffff;
        selectedColor = 0xffffff;
        color = 0x00ff00;
        reset();
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconId(short iconId) {
        this.iconId = iconId;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    public long getEndTime() {
        return endTime;
    }

    public void setNormalColor(int color){
        this.normalColor = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setSelectedColor(int color){
        this.selectedColor = color;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getColor() {
    	int color = -16711936;
    	try{
    		color = 0xff000000 | this.color;
    	}catch(Exception e){
    		
    	}
    	return color;
    }


    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        // The icon is looked up in ResourceCache by iconId's decimal string, so an id of 12 asks
        // for key "12".
        return ResourceCache.getIconBitmap(iconId + "");
    }

    public int getCost() {
        return cost;
    }

    public byte getType() {
        return type;
    }

    public String getName() {
        return name;
    }
    
    public int getNormalColor(){
    	int color = 0xffffffff;
    	try{
    		color = 0xff000000 | normalColor;
    	}catch(Exception e){
    		
    	}
    	return color;
    }

    public int getSelectedColor(){
    	int color = 0xffffffff;
    	try{
    		color = 0xff000000 | selectedColor;
    	}catch(Exception e){
    		
    	}
    	return color;
    }

    public boolean isLocked() 
    {
        return locked;
    }

    public String getSummary() 
    {
        return summary;
    }


    public String getExtra() 
    {
        return extra;
    }

    public String formatTime()
    {
        // Prefixes the stored time text with a label; a null time prints as "null".
        return "时间：" + time;
    }

    /**
     * True only for states 1 to 3; -1 after reset and 0 count as inactive.
     */
    public boolean isActive(){
        return (state >= 0 && (state >= 1 && state <= 3));
    }

    /**
     * Cost, count, times, type, icon id, index, locked and the colors keep their values.
     */
    public void reset(){
        name = null;
        time = null;
        summary = null;
        extra = null;
        hint = null;
        title = null;
        state = -1;
    }
}
