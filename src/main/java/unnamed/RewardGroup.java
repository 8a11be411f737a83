/*
 * Reward item that can hold child rewards and a type byte, plus static lookups mapping currency
 * types to display names and indexes.
 */
package unnamed;

/**
 * 奖励组，可包含子奖励，并提供货币名称和下标的查询
 */
public class RewardGroup extends Item2 {

	private byte type;
	private Item2[] children;

	public RewardGroup(){
		setColorType((byte)1);
		type = -1;
	}
	
	public static short getSlotWidth(byte type) {
		switch (type) {
		
		}
		return -1;
	}

	/**
	 * 获取货币名字
	 */
	public static String currencyName(byte type) {
		
		String retString;
		
		// Types 10 to 13 have names; any other value gives the unknown label.
		switch(type){
			case 10: 	  retString = "球币";break;
            case 11: 		   retString = "代金券";break;
            case 12: 		retString = "知名度";break;
            case 13: retString = "经理经验";break;
			default :retString = "未知";break;
		}
		return retString;
	}

	/**
	 * 获取货币下标，跟ID有区别。
	 */
	public static byte currencyIndex(byte type) {
		byte retByte;
		
		// Types 10, 11 and 12 map to 0, 1 and 2; every other value, 13 included, gives 3.
		switch(type){
			case 10: 	  retByte = 0;break;
			case 11: 		   retByte = 1;break;
			case 12: 		retByte = 2;break;
			default: retByte = 3;break;
		}
		return retByte;
	}

	public void setChildren(Item2[] children) {
		this.children = children;
	}

	public void setType(byte type) {
		this.type = type;
	}
	
	@Override
	public void reset(){
		super.reset();
		// Resets each non-null child and clears its slot, then drops the array, so getChildren
		// returns null after reset.
		if(children != null){
			for(int i = 0;i < children.length;i++){
				if(children[i] != null){
					children[i].reset();
					children[i] = null;
				}
			}
			this.children = null;
		}
	}

	public byte getType() {
		return type;
	}

	public Item2[] getChildren() {
		return children;
	}
}
