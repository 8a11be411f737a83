/*
 * Reads one table record from a DataInputStream: a byte id, a byte count, and then that many UTF
 * strings. getDetail later joins those strings into one newline-separated text.
 */
package unnamed;

import java.io.DataInputStream;

/** A table id and the info lines read for it from a stream. */
public class DataTableInfo
{
    private byte tableId;
    private String infos[];

    public DataTableInfo(DataInputStream stream)
    {
        try
        {
            byte inforSize, i;

            tableId = stream.readByte();

            // The count is read as a signed byte, so at most 127 strings can be read.
            inforSize = stream.readByte();
            infos = new String[inforSize];

            for ( i = 0; i < inforSize ; i++ )
            {
                infos[i] = stream.readUTF();
            }

            DebugLog.log("_tableId:"+tableId + "_inforSize:"+inforSize +"") ;

        }
        catch ( Exception e )
        {
            // A read failure is only logged; fields read before the failure keep their values, and
            // infos may stay null.
            DebugLog.log("");
        }
    }

    public byte getTableId()
    {
        return tableId;
    }

    /**
     * Joins the lines with '\n' and adds no trailing newline, so {"a","b"} gives "a\nb". Returns
     * null when there are no lines, including after clear().
     */
    public String getDetail()
    {
        String result = null;

        if ( infos != null && infos.length > 0 )
        {
            StringBuilder builder = new StringBuilder();
            int i;

            for ( i = 0 ; i < infos.length ; i++ )
            {
                builder.append(infos[i]);
                if ( i < infos.length - 1 )
                {
                    builder.append('\n');
                }
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Drops the lines so that getDetail returns null afterwards; the table id is kept.
     */
    public void clear()
    {
        int i;
        if ( infos != null )
        {
            for ( i = 0; i < infos.length ; i++ )
            {
                infos[i] = null;
            }
            infos = null;
        }
    }

}
