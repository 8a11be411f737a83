/*
 * Reads one activity record from a stream, a type byte then a UTF string, and tidies the string
 * for display.
 */
package unnamed;

import java.io.DataInputStream;

public class ActivityData {
	
	private byte type;
    
	private String text;
	
	public ActivityData(DataInputStream in) {
		try {
			type = in.readByte();
			text = in.readUTF();
			String replacePattern = "\\r";
			text = text.replace(replacePattern,"\r");
			// A lone quote character passes both tests and substring(1,0) throws; the catch logs
			// it and text keeps the quote.
			if(text.startsWith("\"") && text.endsWith("\"")){
				text = text.substring(1,text.length()-1);
			}
		} catch (Exception ex) {
		    DebugLog.log("百强闯关的活动数据。文件。数据表有错"
                    +"ex:"+ ex.toString());
		}
	}
	
	public byte getType() {
		return type;
	}

	public String getText() {
		return text;
	}


	public void clear() {
		text = null;
	}
}
