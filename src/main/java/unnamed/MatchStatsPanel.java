/*
 * Draws one row of a match result table inside its host cell. The row has column separators, the
 * title, required and total goals, then a rewards block with team reputation, match experience,
 * VIP, and item names one per line. Values are filled through setters before drawing, and column
 * widths come from the host's column layout. Text is opaque black when the host is selected and
 * white otherwise. release drops the strings and the font.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchStatsPanel extends BasePanel {
    private String title;
    private byte needGoals;
    private byte totalGoals;
    private String teamName;
    private int reputationGain;
    private int matchGain;
    private int vipLevel;
    private String note;
    private int itemBonus;
    private String[] itemNames;
    private TextStyle2 font;

    public MatchStatsPanel(){
        super(4);
        this.font = UiStyles.FONT_SIZE_18;
        setHandler(new ButtonFactory(this));
    }

    public int getItemBonus() {
        return this.itemBonus;
    }

    public void setNeedGoals(byte needGoals) {
        this.needGoals = needGoals;
    }

    public void setMatchGain(int matchGain) {
        this.matchGain = matchGain;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int x = this.host.getScreenX();
        int y = this.host.getScreenY();
        int[] widths = this.host.getColumnLayout().getColumnWidths();
        int centerY = y + this.host.getHeight() / 2;

        // 列分隔线
        int lineX = x;
        // Separators go only between columns. For example, widths {100, 150, 200} give lines at
        // x+100 and x+250, with none after the last column.
        for(int col = 0; col < widths.length - 1; ++col) {
            lineX += widths[col];
            GraphicsUtil.drawLine(canvas, paint, -16776961, lineX, y, lineX, y + this.host.getHeight());
        }

        int color;
        if (this.host.isSelected()) {
            color = -16777216;
        } else {
            color = -1;
        }

        GraphicsUtil.drawText(canvas, this.font, this.title, color, x + widths[0] / 2, centerY, 3);
        int colX = widths[0] + x;
        int column = 1;
        // The two goal counts are stacked 9 px above and below the row centre, both centred in the
        // second column.
        GraphicsUtil.drawText(canvas, this.font, "需进球:" + this.needGoals, color, colX + widths[column] / 2, centerY - 9, 33);
        GraphicsUtil.drawText(canvas, this.font, "总进球:" + this.totalGoals, color, colX + widths[column] / 2, centerY + 9, 17);
        colX += widths[column];
        column++;
        // The third column holds two text columns: labels at 18 px and values at 144 px from its
        // left edge. Lines start 15 px below the row top and are spaced by the font's line height.
        GraphicsUtil.drawText(canvas, this.font, "球队奖励", color, colX + 18, y + 15, 20);
        GraphicsUtil.drawText(canvas, this.font, this.teamName + "声望+" + this.reputationGain, color, colX + 126 + 18, y + 15, 20);
        GraphicsUtil.drawText(canvas, this.font, "获得经验", color, colX + 18, y + 15 + this.font.getLineHeight(), 20);
        GraphicsUtil.drawText(canvas, this.font, "比赛+" + this.matchGain, color, colX + 126 + 18, y + 15 + this.font.getLineHeight(), 20);
        GraphicsUtil.drawText(canvas, this.font, "VIP+" + this.vipLevel, color, colX + 126 + 18, y + 15 + this.font.getLineHeight() * 2, 20);
        GraphicsUtil.drawText(canvas, this.font, "道具奖励", color, colX + 18, y + 15 + this.font.getLineHeight() * 3, 20);
        if (this.itemNames != null) {
            // Item names start on the same line as their label. With three names, they fill the
            // fourth to sixth lines of the block.
            for(int line = 0; line < this.itemNames.length; ++line) {
                GraphicsUtil.drawText(canvas, this.font, this.itemNames[line], color, colX + 126 + 18, y + 15 + this.font.getLineHeight() * 3 + this.font.getLineHeight() * line, 20);
            }
        }
        colX += widths[column];
        column++;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalGoals(byte totalGoals) {
        this.totalGoals = totalGoals;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setItemBonus(int itemBonus) {
        this.itemBonus = itemBonus;
    }

    public void setItemNames(String names) {
        // Names arrive as one newline-separated string. For example, "Ball\nShoes" becomes two
        // lines.
        this.itemNames = names.split("\n");
    }

    public void setReputationGain(int reputationGain) {
        this.reputationGain = reputationGain;
    }

    @Override
    public void release() {
        this.title = null;
        this.teamName = null;
        this.note = null;
        if (this.itemNames != null) {
            for(int i = 0; i < this.itemNames.length; ++i) {
                this.itemNames[i] = null;
            }

            this.itemNames = null;
        }

        this.font = null;
    }
}
