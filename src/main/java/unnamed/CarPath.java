/*
 * Reads one car path record from a stream: a type byte, a skipped header, then two byte lists,
 * each prefixed by a one-byte count.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 汽车路径数据
 */
public class CarPath
{
	private byte type;
	private byte[] values;
	private byte[] extra;
	
	public CarPath(DataInputStream dis)
	{
		try
		{
			type = dis.readByte();
			GraphicsUtil.skipHeader(dis);
			byte valueCount = dis.readByte();
			values = new byte[valueCount];
			for (int i = 0; i < valueCount; i++)
			{
				values[i] = dis.readByte();
			}
			byte extraCount = dis.readByte();
			extra = new byte[extraCount];
			for (int j = 0; j < extraCount; j++)
			{
				extra[j] = dis.readByte();
			}
		}
		catch (Exception ex)
		{
			// A failure is only logged, so fields not yet read keep their defaults, and getValues
			// or getExtra may then return null.
			DebugLog.log("<<--ERROR:-读取汽车路径异常---------------------------->>");
		}
	}
	
	public byte getType()
	{
		return type;
	}
	
	public byte[] getValues()
	{
		return values;
	}
	
	public byte[] getExtra()
	{
		return extra;
	}
	
	public void clearData()
	{
		values = null;
		extra = null;
	}
}
