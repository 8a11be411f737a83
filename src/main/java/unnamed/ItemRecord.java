/*
 * Data-table record holding a name, detail, remark and status byte, bound at construction to the
 * Condition passed in; clearAll drops the three strings but keeps the status and the owner.
 */
package unnamed;

/**数据表记录
 */

public class ItemRecord {
	private String name;
	private String detail;
	private String remark;//备注用...
	private byte status;
	final Condition owner;

	public ItemRecord(Condition owner) {
		this.owner = owner;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void clearAll() {
		name = null;
		detail = null;
		remark = null;
	}
}
