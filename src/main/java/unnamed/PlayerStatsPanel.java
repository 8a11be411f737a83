package unnamed;

public class PlayerStatsPanel extends Widget
{
    private KnockoutRound stats;

    public PlayerStatsPanel( int width, int height, KnockoutRound element )
    {
        TextLabel2 title, label;

        stats = element;
        setWidth(width);
        setHeight(height);
        setStyle((byte) 35);
        setBackground(ResourceCache.getUiBitmap(191));

        title = new TextLabel2(getWidth() >> 1, 10);
        title.setGravity(17);
        title.setText(stats.getStageName(), UiStyles.FONT_SIZE_26);
        title.setVisible(false);
        addChild(title);

        label = new TextLabel2(getWidth() >> 1, getHeight() - 5, getWidth() - 4);
        label.setGravity(33);
        label.setStyle((byte) 6);
        label.setBackground(ResourceCache.getUiBitmap(476));
        label.setText(stats.getLabel(), UiStyles.FONT_SIZE_14);
        label.setMaxLines(3);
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
