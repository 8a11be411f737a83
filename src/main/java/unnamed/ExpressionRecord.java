/*
 * Reads one int code and one UTF string from a stream; on a read error it logs and leaves the
 * fields at their defaults, 0 and null.
 */
package unnamed;

import java.io.DataInputStream;

public class ExpressionRecord {
	private int code;
	private String text;
	
	public ExpressionRecord(DataInputStream input){
		try {
			code = input.readInt();
			text = input.readUTF();
		} catch (Exception localException) {
			DebugLog.log("异常。表情转字符串异常。");
		}
	}
	
	public int getCode(){
		return code;
	}
	
	public String getText(){
		return text;
	}
}
