/*
 * Holds one match record for display. Setters fill names, round, time, players, tags and values.
 * setScore compares the two scores and derives a score string, a result text and a result colour
 * code from them. Getters return the stored references as they are. clear releases the detail
 * handler and resets each player before dropping every reference it touches. It leaves round,
 * extra, remark, time, level, resultColor and both flags unchanged.
 */
package unnamed;

public class BattleRecord {

  private boolean finished;

  private String summary;

  private String scoreText;

  private String teamName;

  private ActionHandler detail;

  private String opponentName;

  private boolean visible;

  private long time;

  private Item2[] players;

  private short level;

  private String[] tags;

  private int[] values;

  private String resultText;

  private int resultColor;

  private String round;

  private String extra;

  private String remark;


  /**
   * Until setScore runs, summary and scoreText both hold the placeholder text and resultColor is
   * -1, while resultText stays null.
   */
  public BattleRecord() {
    summary = "暂无记录";
    resultColor = -1;
    scoreText = "暂无记录";
  }


  public String getTeamName() {
    return teamName;
  }


  /**
   * The comparison uses the signed byte values. For example, 3 and 1 give "3 : 1" with the win
   * text and -16711936. Scores of 1 and 1 give the draw text and -1. Scores of 0 and 2 give the
   * loss text and -65536.
   */
  public void setScore(byte teamScore, byte opponentScore) {
    scoreText = (int) teamScore + " : " + (int) opponentScore;

    if (teamScore > opponentScore) {
      resultText = "（胜利）";
      resultColor = -16711936;
    }
    else if (teamScore < opponentScore) {
      resultText = "（失败）";
      resultColor = -65536;
    }
    else {
      resultText = "（平局）";
      resultColor = -1;
    } // if
  }


  public void setRound(int round) {
    // The round is stored as its decimal string, so 5 becomes "5".
    this.round = round + "";
  }


  public void setTime(long time) {
    this.time = time;
  }


  public void setTeamName(String teamName) {
    this.teamName = teamName;
  }


  public void setDetail(ActionHandler detail) {
    this.detail = detail;
  }


  public void setLevel(short level) {
    this.level = level;
  }


  public void setFinished(boolean finished) {
    this.finished = finished;
  }


  public void setValues(int[] values) {
    this.values = values;
  }


  public void setPlayers(Item2[] players) {
    this.players = players;
  }


  public void setTags(String[] tags) {
    this.tags = tags;
  }


  public String getOpponentName() {
    return opponentName;
  }


  public void setExtra(int extra) {
    this.extra = extra + "";
  }


  public void setOpponentName(String opponentName) {
    this.opponentName = opponentName;
  }


  public void setVisible(boolean visible) {
    this.visible = visible;
  }


  public ActionHandler getDetail() {
    return detail;
  }


  public void setSummary(String summary) {
    this.summary = summary;
  }


  public String getRound() {
    return round;
  }


  public void setRemark(String remark) {
    this.remark = remark;
  }


  public String getExtra() {
    return extra;
  }


  public Item2[] getPlayers() {
    return players;
  }


  public String getSummary() {
    return summary;
  }


  public String getRemark() {
    return remark;
  }


  public String getScoreText() {
    return scoreText;
  }


  public boolean isFinished() {
    return finished;
  }


  public String getResultText() {
    return resultText;
  }


  public int getResultColor() {
    return resultColor;
  }


  public String[] getTags() {
    return tags;
  }


  public int[] getValues() {
    return values;
  }


  public long getTime() {
    return time;
  }


  public short getLevel() {
    return level;
  }


  public boolean isVisible() {
    return visible;
  }


  /**
   * Every slot in players must be non-null, because each entry has reset called on it before its
   * slot is cleared. Tags entries are only nulled.
   */
  public void clear() {
    teamName = null;
    opponentName = null;

    if (detail != null) {
      detail.release();
      detail = null;
    } // if

    if (players != null) {
      for (int i = 0; i < players.length; ++i) {
        players[i].reset();
        players[i] = null;
      }

      players = null;
    } // if

    summary = null;
    scoreText = null;
    resultText = null;

    if (tags != null) {
      for (int i = 0; i < tags.length; ++i) {
        tags[i] = null;
      }

      tags = null;
    } // if

    values = null;
  }

}
