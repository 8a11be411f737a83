/*
 * Plain holder for a titled entry with a kind byte, an int amount and a short minimum and maximum
 * count. Each value is stored as given. clear nulls only the title and leaves the numeric fields
 * as they were.
 */
package unnamed;

public class RangeInfo {

  private byte kind;

  private int amount;

  private String title;

  private short minCount;

  private short maxCount;


  public short getMinCount() {
    return minCount;
  }


  public void setKind(byte kind) {
    this.kind = kind;
  }


  public void setAmount(int amount) {
    this.amount = amount;
  }


  public void setTitle(String title) {
    this.title = title;
  }


  public void setMinCount(short minCount) {
    this.minCount = minCount;
  }


  public short getMaxCount() {
    return maxCount;
  }


  public void setMaxCount(short maxCount) {
    this.maxCount = maxCount;
  }


  public String getTitle() {
    return title;
  }


  public byte getKind() {
    return kind;
  }


  public int getAmount() {
    return amount;
  }


  public void clear() {
    title = null;
  }

}
