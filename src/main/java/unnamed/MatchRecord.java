/*
 * Holds one match entry: its texts, player names with colors, a time stamp and a selection flag.
 * updateResult turns two scores into a score text and a win, loss or draw label with a matching
 * color. clear drops the text fields and the names.
 */
package unnamed;

public class MatchRecord
{
    private String title;
    private String subtitle;
    private String note;
    private String scoreText;
    private String[] names;
    private int[] colors;
    private String resultText;
    private int resultColor;
    private long timestamp;
    private boolean selected;

    public long getTimestamp()
    {
        return timestamp;
    }

    public void updateResult(byte homeScore, byte awayScore)
    {
        // Scores are signed bytes, so each lies from -128 to 127. For example, 3 and 1 give "3 :
        // 1" and a win label in opaque green, since the colors are ARGB.
        scoreText = String.valueOf((int) homeScore) + " : " + awayScore;
        if (homeScore > awayScore)
        {
            resultText = "（胜利）";
            resultColor = 0xff00ff00;
        }
        else if (homeScore < awayScore)
        {
            resultText = "（失败）";
            resultColor = 0xffff0000;
        }
        else
        {
            // Equal scores fall through to the draw label in white.
            resultText = "（平局）";
            resultColor = 0xffffffff;
        }
    }

    public void setTimestamp(long timeStamp)
    {
        timestamp = timeStamp;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSelected(boolean state)
    {
        this.selected = state;
    }

    public void setColors(int[] colors)
    {
        // The array is stored by reference, not copied, and the same holds for setNames.
        this.colors = colors;
    }

    public void setNames(String[] playerNames)
    {
        this.names = playerNames;
    }

    public String getTitle()
    {
        return title;
    }

    public void setSubtitle(String date)
    {
        subtitle = date;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setNote(String startTime)
    {
        note = startTime;
    }

    public String getNote()
    {
        return note;
    }

    public String getScoreText()
    {
        return scoreText;
    }

    public String getResultText()
    {
        return resultText;
    }

    public int getResultColor()
    {
        return resultColor;
    }

    public int[] getColors()
    {
        return colors;
    }

    public String[] getNames()
    {
        return names;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void clear()
    {
        this.title = null;
        this.subtitle = null;
        this.note = null;
        this.scoreText = null;

        if (names != null)
        {
            // Names are nulled inside the array itself, so a caller still holding the array passed
            // to setNames sees nulls. colors, resultColor, timestamp and selected are left
            // unchanged.
            for (int i = 0; i < names.length; ++i)
            {
                names[i] = null;
            }
            names = null;
        }
        resultText = null;
    }
}
