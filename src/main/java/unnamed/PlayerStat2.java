/*
 * Plain holder for a ranked entry, with rank, name, level, score and an active flag, each set and
 * read through its own accessor. clear drops only the name and keeps every number and the flag.
 */
package unnamed;

public class PlayerStat2 {

  private byte rank;

  private String name;

  private boolean active;

  private int score;

  private byte level;


  public int getScore() {
    return score;
  }


  public void setLevel(byte level) {
    this.level = level;
  }


  public void setScore(int score) {
    this.score = score;
  }


  public void setName(String name) {
    this.name = name;
  }


  public void setActive(boolean active) {
    this.active = active;
  }


  public byte getLevel() {
    return level;
  }


  public void setRank(byte rank) {
    this.rank = rank;
  }


  public String getName() {
    return name;
  }


  public boolean isActive() {
    return active;
  }


  public byte getRank() {
    return rank;
  }


  public void clear() {
    name = null;
  }

}
