/*
 * Fixed-size panel for one KnockoutRound, drawn with a framed background. It holds the stage name
 * as a centred title near the top and the round's label in a framed, line-spaced text box along
 * the bottom.
 */
package unnamed;

public class PlayerStatsPanel extends Widget
{
    private KnockoutRound stats;

    /**
     * element must not be null, because its stage name and label are read here.
     */
    public PlayerStatsPanel( int width, int height, KnockoutRound element )
    {
        TextLabel2 title, label;

        stats = element;
        setWidth(width);
        setHeight(height);
        setCacheType((byte) 35);
        setFrameA(ResourceCache.getUiBitmap(191));

        title = new TextLabel2(getWidth() >> 1, 10);
        title.setAnchorFlags(17);
        title.setText(stats.getStageName(), UiStyles.FONT_SIZE_26);
        // Both text children are added hidden, and nothing in this class makes them visible.
        title.setVisible(false);
        addChild(title);

        label = new TextLabel2(getWidth() >> 1, getHeight() - 5, getWidth() - 4);
        label.setAnchorFlags(33);
        label.setCacheType((byte) 6);
        label.setFrameA(ResourceCache.getUiBitmap(476));
        label.setText(stats.getLabel(), UiStyles.FONT_SIZE_14);
        label.setLineSpacing(3);
        label.setVisible(false);
        addChild(label);
    }

    @Override
    public void release()
    {
        super.release();
        stats = null;
    }
}
