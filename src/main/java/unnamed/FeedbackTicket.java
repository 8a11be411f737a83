/*
 * Holds one feedback ticket: its type, status, level, contact, content and attachment list, and
 * turns the type and status codes into display labels. The attachment entries are cast to
 * FeedbackRecord and released together with the ticket.
 */
package unnamed;

import java.util.ArrayList;

/**反馈对象
 */

public class FeedbackTicket {
	private byte type;
	private byte status;
	private int level;
	private String contact;
	private String content;
	private ArrayList attachments;//附件列表。
	
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}
	public int getDefaultId(){
		return -1;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	/**
	 * 获取反馈类型的名称。
	 * @return
	 */
	public String getTypeName(){
		String name="";
		// Type codes 1 to 5 each map to a fixed label; any other code, including 0 on a ticket
		// whose type was never set, falls to the default label.
		switch(type){
		case 2:
			name="意见";
			break;
		case 1:
			name="充值";
			break;
		case 3:
			name="漏洞";
			break;
		case 4:
			name="盗号";
			break;
		case 5:
			name="其他";
			break;
		default:
			name="找张三";
		}
		return name;
	}
	
	
	public int getDefaultLevel() {
		return -1;
	}
	/**
	 * 获取反馈状态的名称。
	 * @return
	 */
	public String getStatusName(){
		String name="";
		// Status codes 1 to 3 map to labels; 0 and every other code give the default label.
		switch(status){
		case 1:
			name="等待反馈";
			break;
		case 2:
			name="已回复";
			break;
		case 3:
			name="需技术处理";
			break;
		default:
			name="找张三";
		}
		return name;
	}
	public ArrayList getAttachments() {
		return attachments;
	}
	public boolean hasNoAttachments(){
		// A null list and an empty list both count as having no attachments.
		if( attachments == null || attachments.size()<=0 ){
			return true;
		}else{
			return false;
		}
	}
	
	public int getLevel() {
		return level;
	}
	
	public String getContent() {
		return content;
	}
	public String getContact() {
		return contact;
	}
	
	public void release(){
		if( attachments != null ){
			// Each element must be a FeedbackRecord, or the cast throws ClassCastException. Only
			// the contact and the list are cleared; content, type, status and level keep their
			// values.
			for(int i=0;i<attachments.size();i++){
				FeedbackRecord attachInfo=(FeedbackRecord)attachments.get(i);
				attachInfo.release();
			}
			attachments.clear();
			attachments=null;
		}
		contact=null;
	}
}
