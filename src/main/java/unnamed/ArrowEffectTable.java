/*
 * Reads a versioned effect table from a DataInputStream: two int version parts, then three
 * sections, each led by a one-byte count, holding int effect ids, UTF names and raw bytes. The
 * getters return the stored arrays themselves, and clear() drops the ids and names but keeps data.
 */
package unnamed;

import java.io.DataInputStream;

public class ArrowEffectTable
{

    /**
     * 版本号
     */
    private int major, minor;

    /**
     * 效果id表
     */
    private int[] effectIds;

    /**
     * 效果名字
     */
    private String[] names;

    /**
     * 资源文件信息
     */
    private byte[] data;

    public ArrowEffectTable(DataInputStream dataInputStream)
    {

        try
        {
            this.major = dataInputStream.readInt();
            this.minor = dataInputStream.readInt();
            // Each count is a signed byte, so a value above 127 reads as negative and the array
            // allocation throws, which ends the read.
            byte count = dataInputStream.readByte();
            this.effectIds = new int[count];
            for (int i = 0; i < count; i++)
            {
                this.effectIds[i] = dataInputStream.readInt();
            }
            count = dataInputStream.readByte();
            this.names = new String[count];
            for (int i = 0; i < count; i++)
            {
                this.names[i] = dataInputStream.readUTF();
            }

            count = dataInputStream.readByte();
            this.data = new byte[count];
            for (int i = 0; i < count; i++)
            {
                this.data[i] = dataInputStream.readByte();
            }
        }
        catch (Exception e)
        {
            // On failure the fields read so far stay set and the later ones stay null.
            DebugLog.log("<<异常，读取战术箭头效果表格错误！>>");
        }

    }

    public byte getVersion()
    {

        // Packs the version into one byte: major 1 and minor 2 give 12, and results above 127 wrap
        // when cast.
        return (byte) (major * 10 + minor);
    }

    public int[] getEffectIds()
    {

        return effectIds;
    }

    public byte[] getData()
    {

        return data;
    }

    public String[] getNames()
    {

        return names;
    }

    public void clear()
    {

        effectIds = null;
        this.effectIds = null;
        if (names != null)
        {
            for (int i = 0; i < names.length; i++)
            {
                names[i] = null;
            }
            names = null;
        }
    }
}
