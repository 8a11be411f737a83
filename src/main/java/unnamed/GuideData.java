/*
 * Reads one guide step from a binary stream in a fixed field order and exposes it through getters,
 * with helpers that report whether a narration line has text and whether a trigger is set. A read
 * failure is logged and leaves every field not yet read at its Java default.
 */
package unnamed;

import java.io.DataInputStream;

// 指引引导
public class GuideData {
    //数据id
    private int id;
    //分组id
    private int groupId;
    //分组名称
    private String name;
    //类型
    private byte kind;
    //指引旁白
    private String[] lines;
    //参数
    private int[] args;
    //触发类型
    private int triggerId;
    //下一阶段id
    private int nextId;
    //过渡动画间隔
    private int stepDelay;
    //是否循环指引
    private boolean repeatable;
    
    /**
     * The order must match the writer: id, group, UTF name, kind byte, a count byte and that many
     * UTF lines, a count byte and that many ints, then trigger, next id, delay, and an int where
     * only 1 means repeatable.
     */
    public GuideData(DataInputStream data){
    	try {
    		id = data.readInt();
    		groupId = data.readInt();
    		name = data.readUTF();
    		kind = (byte)data.readByte();
    		
    		byte count = data.readByte();
    		lines = new String[count];
    		for (int i = 0; i < lines.length; i++) {
    			lines[i] = data.readUTF();
    			// The stored two-character escape backslash-n becomes a real line break.
    			lines[i] = lines[i].replace("\\n", "\n");
    		}
    		
    		
    		count = data.readByte();
    		args = new int[count];
    		for (int j = 0; j < args.length; j++) {
    			args[j] = data.readInt();
    		}
    		
    		triggerId = data.readInt();
    		nextId = data.readInt();
    		stepDelay = data.readInt();
    		repeatable = data.readInt() == 1;
    		
		} catch (Exception e) {
			DebugLog.log("<<------新手引导数据读取异常------>>");
		}
	}
    public int getId() {
		return id;
	}
    
    /**
     * 指定下标的旁白是否有内容
     */
    public boolean hasLine(int index){
    	if(lines != null && index>=0 && index< lines.length){
    		String str = lines[index];
    		// Null, "", and a line of just "0" all count as empty, and an out-of-range index
    		// returns false.
    		return str != null && !"".equals(str) && !"0".equals(str);
    	}
    	return false;
    }
    
    public boolean isRepeatable() {
		return repeatable;
	}
    public int getGroupId() {
		return groupId;
	}
    /**
     * 该一步数据是否包含触发类型
     */
    public boolean hasTrigger(){
    	// Zero counts as a trigger id; only negative values mean none.
    	return this.triggerId>-1;
    }

	public String getName() {
		return name;
	}
	public byte getKind() {
		return kind;
	}
	public String[] getLines() {
		return lines;
	}
	public int[] getArgs() {
		return args;
	}
	public int getTriggerId() {
		return triggerId;
	}
	public int getNextId() {
		return nextId;
	}
	public int getStepDelay() {
		return stepDelay;
	}
    
	public void clearName()
	{
		name = null;
	}
}
