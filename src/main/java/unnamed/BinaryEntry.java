/*
 * Reads one record from a binary stream in a fixed order: a UTF label, a signed byte count
 * followed by that many UTF tags, then a signed byte count followed by that many ints. The getters
 * return the arrays directly, and clear drops them.
 */
package unnamed;

import java.io.DataInputStream;

public class BinaryEntry {
  
  private String label;
  
  private String[] tags;
  
  private int[] values;
  
  /**
   * Any read error is caught and logged together with whatever label was read so far, and fields
   * after the failing read stay null. A count byte read as negative makes the array allocation
   * throw into the same catch.
   */
  public BinaryEntry(DataInputStream stream) {
    try {
      int index;
      this.label = stream.readUTF();
      byte count = stream.readByte();
      this.tags = new String[count];
      for (index = 0; index < count; index++)
        this.tags[index] = stream.readUTF(); 
      count = stream.readByte();
      this.values = new int[count];
      for (index = 0; index < count; index++)
        this.values[index] = stream.readInt(); 
    } catch (Exception exception) {
      DebugLog.log("" + exception.toString() + "" + this.label);
    } 
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public String[] getTags() {
    return this.tags;
  }
  
  public int[] getValues() {
    return this.values;
  }
  
  public void clear() {
    this.label = null;
    if (this.tags != null) {
      for (int index = 0; index < this.tags.length; index++)
        this.tags[index] = null; 
      this.tags = null;
    } 
    this.values = null;
  }
}
