/*
 * Plain holder for a byte code, tier and amount plus a label string, each set from outside;
 * clearLabel drops only the label.
 */
package unnamed;

public class ItemInfo{
	private byte code;
	private byte tier;
	private String label;
	private byte amount;
	public  byte getCode() {
		return code;
	}
	public  void setCode(byte code) {
		this.code = code;
	}
	public  void setLabel(String label) {
		this.label = label;
	}
	
	public  byte getTier() {
		return tier;
	}
	public  void setTier(byte tier) {
		this.tier = tier;
	}
	public  byte getAmount() {
		return amount;
	}
	public  void setAmount(byte amount) {
		this.amount = amount;
	}
	public  void clearLabel() {
		label = null;
	}
}
