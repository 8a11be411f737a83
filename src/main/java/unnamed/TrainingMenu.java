/*
 * Three-button selection window opened through one of two factories. One factory stores an Item2
 * with a CharacterListener; the other stores a BallHero with a PlayerShowListener. The listener
 * receives the window and the clicked button's id, and can read back whichever source was stored
 * through the package getters; the other source stays null.
 */
package unnamed;

import android.graphics.Bitmap;

/** Dialog with three buttons; a click passes the button's id to the listener. */
public class TrainingMenu extends SelectionWindow
{
    private static final String[] LABELS = { "","",""};
    private static final int[] BUTTON_IDS = { 1 , 2, 3 };

    private Item2 cpSource;
    private BallHero rgSource;
    private TextLabel[] buttons;

    public static final TrainingMenu createWithCp( Item2 item2 )
    {
        TrainingMenu menu = new TrainingMenu();
        menu.setCpSource(item2);
        menu.setRgSource(null);
        menu.setListener(new CharacterListener());
        menu.show();
        return menu;
    }

    public static final TrainingMenu createWithRg( BallHero heroRg )
    {
        TrainingMenu menu = new TrainingMenu();
        menu.setCpSource(null);
        menu.setRgSource(heroRg);
        menu.setListener(new PlayerShowListener());
        menu.show();
        return menu;
    }

    public TrainingMenu()
    {
        super(240, 300);
        final Panel contentPanel;
        final Bitmap bg;
        final int space, x;
        final TextLabel[] buttons;
        int i, y;

        setAnchorFlags(3);
        setClosable(false);
        setTitle("");

        contentPanel = getContentArea();
        bg = ResourceCache.getUiBitmap(110);
        // Spreads the buttons evenly. With content height 260 and button height 50, space = (260 -
        // 150) / 4 = 27, so gaps of about 27 px sit above, between and below the three buttons.
        space = ( contentPanel.getHeight() - bg.getHeight() * LABELS.length ) / ( LABELS.length + 1 );

        x = contentPanel.getWidth() >> 1;
        buttons = this.buttons = new TextLabel[LABELS.length];
        for ( y = space, i = 0; i < buttons.length; i++ )
        {
            buttons[i] = new TextLabel(x, y, 165, bg.getHeight());
            buttons[i].setCacheType((byte) 22);
            buttons[i].setFrameAB(bg, ResourceCache.getUiBitmap(111));
            buttons[i].setAnchorFlags(17);
            buttons[i].setText(LABELS[i]);
            buttons[i].setPlainColor(0xFFFFFFFF);
            // The id is taken from BUTTON_IDS, so listeners receive 1, 2 or 3 rather than the
            // array index.
            buttons[i].setIndex(BUTTON_IDS[i]);
            contentPanel.addChild(buttons[i]);
            y = buttons[i].getBottomEdge() + space;
        }

        // Both sources start null; only the factories fill one of them.
        this.cpSource = null;
        this.rgSource = null;
    }

    final Item2 getCpSource()
    {
        return cpSource;
    }

    private void setCpSource( Item2 source )
    {
        this.cpSource = source;
    }

    final BallHero getRgSource()
    {
        return rgSource;
    }

    private void setRgSource( BallHero source )
    {
        this.rgSource = source;
    }

    /**
     * Uses showBase instead of the superclass show.
     */
    @Override
    public void show()
    {
        showBase();
    }

    /**
     * The close button takes priority. Otherwise only the first clicked button is reported in a
     * frame, and the window stays open unless the listener dismisses it.
     */
    @Override
    public void update()
    {
        super.update();
        if ( this.button != null && this.button.isClicked() )
        {
            dismiss();
        }
        else if ( buttons != null )
        {
            int i;

            for ( i = 0; i < buttons.length ; i++ )
            {
                if ( buttons[i] != null && buttons[i].isClicked() && listener != null )
                {
                    listener.onResult(this, buttons[i].getIndex());
                    return;
                }
            }
        }
    }

    @Override
    public void release()
    {
        // Releases the base window, then drops the button array and both source references.
        super.release();

        if ( buttons != null )
        {
            int i;

            for ( i = 1 ; i < buttons.length ; i++ )
            {
                buttons[i] = null;
            }

            buttons = null;
        }

        cpSource = null;
        rgSource = null;
    }
}
