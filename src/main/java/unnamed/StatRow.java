/*
 * Draws one table row of three centred text cells: goals, team name and points. The cells follow
 * the first three column widths of the host's column layout and sit at half the host's height. The
 * row's own index is stored for callers and not drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class StatRow extends BasePanel {
    private String teamName;
    private byte goals;
    private short points;
    private int rowIndex;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setGoals(byte goals) {
        this.goals = goals;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public StatRow() {
        super(Graphics.HCENTER | Graphics.VCENTER);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        int screenX = host.getScreenX();
        int screenY = host.getScreenY();
        // The host's layout must supply at least three widths. Each cell is centred in its column
        // by adding the widths of the earlier columns. With widths {70, 426, 63}, the centres fall
        // at 35, 283 and 527 from the host's left edge. A null team name is drawn as the text
        // "null".
        int[] widths = host.getColumnLayout().getColumnWidths();
        byte col = 0;
        screenY += host.getHeight() / 2;
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, goals + "",
                0xffffffff, screenX + widths[col] / 2, screenY,
                Graphics.HCENTER | Graphics.VCENTER);

        screenX += widths[col++];
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, teamName + "",
                0xffffffff, screenX + widths[col] / 2, screenY,
                Graphics.HCENTER | Graphics.VCENTER);

        screenX += widths[col++];
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, points + "",
                0xffffffff, screenX + widths[col] / 2, screenY,
                Graphics.HCENTER | Graphics.VCENTER);

        screenX += widths[col++];
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setPoints(short points) {
        this.points = points;
    }

    public String getTeamName() {
        return teamName;
    }

    public short getPoints() {
        return points;
    }

    @Override
    public void release() {
        teamName = null;
    }
}
