/*
 * Filter panel that lists five kit parts under one heading; callers read part codes instead of
 * list positions, and encodeFilter turns a code array into request bytes. Indices given at
 * construction are preselected and, while non-empty, replace any selection later passed to
 * setSelectedIndices.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class SportsEquipmentFilter extends FilterPanel2
{
    public static final int[]DEFAULT_INDICES=new int[]{0,1,2,3,4};
    private int[]selectedIndices;
    public SportsEquipmentFilter(int[]indices)
    {
	super(new String[]{"球 衣","球 裤","手 套","球 袜","球 鞋"},DEFAULT_INDICES,"部位");
	this.selectedIndices=indices;
	// A null or empty array falls back to all five positions.
	if(indices!=null&&indices.length>0)
	{
	    setSelectedIndicesInverted(indices,true);
	} 
	else
	{
	    setSelectedIndicesInverted(DEFAULT_INDICES,true);
	}
    }
    // Maps a list position to the part code sent to the server.
    private int toggleSelect(int index)
    {
	// Unlisted positions give 0; e.g. position 1 gives 3 and position 2 gives 2.
	int offset=0;
	switch(index)
	{
	    case 0:offset=1;break;
	    case 1:offset=3;break;
	    case 2:offset=2;break;
	    case 3:offset=4;break;
	    case 4:offset=5;break;
	}
	return offset;
    }
    public static byte[]encodeFilter(int[]indices)
    {
	int[]list=indices;
	DataOutputStream dos;
	ByteArrayOutputStream bao;
	byte[]bytes;
	try
	{
	    bao=new ByteArrayOutputStream();
	    dos=new DataOutputStream(bao);
	    // Layout: byte 1, then one group of byte 0, a count byte and one int per value; e.g. {1,
	    // 3} gives 01 00 02 00000001 00000003, 11 bytes, and null gives 01 00 00.
	    dos.writeByte(1);
	    for(int i=0;i<1;i++)
	    {
		dos.writeByte(0);
		if(list!=null&&list.length>0)
		{
		    dos.writeByte(list.length);
		    for(int j=0;j<list.length;j++)
		    {
			dos.writeInt(list[j]);
		    }
		} 
		else
		{
		    dos.writeByte(0);
		}
	    }
	    bytes=bao.toByteArray();
	} 
	catch(Exception ex)
	{
	    DebugLog.log("异常。发送筛选条件异常。");
	    bytes=null;
	}
	return bytes;
    }
    @Override
    public void setSelectedIndices(int[] selection)
    {
	if(selectedIndices!=null&&selectedIndices.length>0)
	{
	    super.setSelectedIndices(selectedIndices);
	} 
	else
	{
	    super.setSelectedIndices(selection);
	}
    }
    @Override
    public int[]getSelectedIndices()
    {
	final int[]selects=super.getSelectedIndices();
	final int[]copy;
	if(selects==null) copy=null;
	else
	{
	    copy=new int[selects.length];
	    for(int i=0;i<selects.length;i++)
	    {
		// e.g. positions [0, 2] come back as codes [1, 2]; a null selection stays null.
		copy[i]=toggleSelect(selects[i]);
	    }
	}
	return copy;
    }
    @Override
    public void release()
    {
	super.release();
	this.selectedIndices=null;
    }
}
