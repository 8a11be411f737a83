/*
 * Training setup window that lists ChallengeRecord players as selectable rows, with two mode
 * buttons and a train button. Selecting a row highlights it and rewrites the summary with the
 * train count and a value read from that player for the current mode; switching mode reloads the
 * rows. Pressing train stores the mode value and the selected row index in the shared
 * BallHeroProtocol, then sends message (9, 56). selectMode, loadPlayers and selectPlayer share
 * mode, selectedIndex and previousIndex, which must stay within the button and row arrays.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TrainingSetupPanel  extends SelectionWindow
{
    /**
     * Shown in the summary text, so it must be set before loadPlayers, which writes the summary.
     */
    private int trainCount;
    private ChallengeRecord[]  players;     /*参加训练的队员*/
    /**
     * Stays -1 until a row is selected; it is the value sent as the train time index.
     */
    private byte selectedIndex;
    /**
     * The row whose highlight is cleared on the next selection; it starts at 0, so the first
     * selection also touches row 0.
     */
    private byte previousIndex;
    private TextLabel trainButton;
    private Panel playerListPanel;
    private Panel infoPanel;
    private TextLabel2 summaryLabel;
    private ItemUsagePanel[] playerRows;

    /**
     * Index of the highlighted mode button, 0 or 1; getModeValue inverts it.
     */
    private byte mode;
    private TextLabel[] modeButtons;


    /**
     * Passing mode 1 makes the constructor select button 0. The train count is set before
     * loadPlayers because loadPlayers selects row 0 and writes the summary right away.
     */
    public static TrainingSetupPanel createWithPlayers(ChallengeRecord[] pPlayers,int pTrainCount)
    {
        TrainingSetupPanel panel = new TrainingSetupPanel((byte) 1);
        panel.setTrainCount(pTrainCount);
        panel.loadPlayers(pPlayers);
        panel.show();
        return panel;
    }

    public TrainingSetupPanel(byte pMode)
    {
        super(370,430);
        setAnchorFlags(3);
        setClosable(false);

        this.mode = pMode ;

        final Panel contentPanel;
        setTitle("");
        contentPanel = getContentArea();
        contentPanel.setVisible(false);

        playerListPanel = new Panel(contentPanel.getWidth()>>1,50,contentPanel.getWidth()-20,190);
        playerListPanel.setCacheType((byte) 26);
        playerListPanel.setFrameA(ResourceCache.getUiBitmap(96));
        playerListPanel.setTints(new int[] {UiStyles.DEFAULT_FLASH_COLORS[0],UiStyles.DEFAULT_FLASH_COLORS[1]});
        playerListPanel.setVisible(false);
        playerListPanel.setAnchorFlags(17);
        contentPanel.addChild(playerListPanel);

        infoPanel = new Panel(contentPanel.getWidth()>>1,playerListPanel.getBottomEdge() + 10,contentPanel.getWidth() -20 , 60);
        infoPanel.setCacheType((byte) 20);
        infoPanel.setTints(new int[] {0xFF010941,0xFF00519F});
        infoPanel.setCacheOffsets(3, 3);
        infoPanel.setAnchorFlags(1);
        infoPanel.setVisible(false);
        infoPanel.setAnchorFlags(17);
        contentPanel.addChild(infoPanel);

        summaryLabel = new TextLabel2(10,5,infoPanel.getWidth() - 20,infoPanel.getHeight() - 10);
        summaryLabel.setAnchorFlags(20);
        summaryLabel.setLineSpacing(3);
        summaryLabel.setVisible(false);
        infoPanel.addChild(summaryLabel);

        // The train button is a child of the window itself rather than of the content area, and is
        // anchored near the window's bottom.
        trainButton = new TextLabel(getWidth() >> 1,getHeight() - 5);

        trainButton.setImages(ResourceCache.getUiBitmap(110),ResourceCache.getUiBitmap(111));
        trainButton.setText("");
        trainButton.setFont(UiStyles.FONT_SIZE_20);
        trainButton.setAnchorFlags(33);
        trainButton.setPlainColor(0xFFFFFFFF);
        addChild(trainButton);

        setHeight(getContentHeight() + 5);

        modeButtons = new TextLabel[2];
        int x = 25;

        // Places the two mode buttons at x 25 and 195, both at y 25.
        for (int i = 0; i < 2; ++i)
        {
            modeButtons[i] = new TextLabel(x, 25);
            modeButtons[i].setImage(ResourceCache.getUiBitmap(160));
            modeButtons[i].setAnchorFlags(6);
            contentPanel.addChild(modeButtons[i]);
            x += 170;
        }


        selectedIndex = -1 ;
        previousIndex = 0 ;

        /*根据parm 的训练类型selectd  按钮*/
        if ( mode == 0 )
        {
            // The constructor argument is inverted: mode 0 highlights button 1, and any other
            // value highlights button 0. selectMode then overwrites mode.
            selectMode((byte) 1);
        }
        else
        {
            selectMode((byte) 0);
        }
    }

    /**
     * Returns 1 for mode 0 and 0 for mode 1, by way of modeToRowType.
     */
    public byte getModeValue()
    {
        return modeToRowType(mode);
    }


    public void setTrainCount(int pTrainCount)
    {
        this.trainCount = pTrainCount ;
    }

    /**
     * Maps 1 to 0; 0 and every other value map to 1.
     */
    public byte modeToRowType(int mode)
    {
        return mode == 1 ? (byte) 0 : (byte) 1;
    }


    /**
     * mode must be 0 or 1 because it indexes modeButtons. Every button is reset to bitmap 160
     * before the chosen one gets 161, and the method always returns true.
     */
    public boolean selectMode(byte mode)
    {
        int i;
        for (i = 0; i < modeButtons.length; ++i)
        {
            modeButtons[i].setImage(ResourceCache.getUiBitmap(160));
        }
        modeButtons[mode].setImage(ResourceCache.getUiBitmap(161));
        this.mode = mode;

        return true;
    }

    /**加载训练球员*/
    public void loadPlayers( ChallengeRecord[] pPlayers )
    {
        int i, x,y ;
        int rowWidth ;
        // The list panel is cleared first, so a null or empty array leaves it empty. In that case
        // validatePlayers also drops the old rows, and the summary keeps its previous text.
        this.playerListPanel.clearChildren();
        this.players = pPlayers ;

        if ( validatePlayers(players))
        {
            int count = players.length;

            // Rows are 12 px narrower than the list and start at (6, 4); each following row starts
            // 1 px below the previous row's bottom edge.
            y = 4 ;
            this.playerRows = new ItemUsagePanel[count];
            x = 6;
            rowWidth = playerListPanel.getWidth() ;
            //构造球员list
            for ( i = 0 ; i < count ; i++ )
            {
                this.playerRows[i] = new ItemUsagePanel((byte) 0, rowWidth - 12, 45);
                this.playerRows[i].setPosition(x , y);
                this.playerRows[i].setItem(players[i]);
                // Uses icon type 1 in mode 1 and 0 otherwise.
                this.playerRows[i].setIconType(getModeValue() == 0 ? (byte) 1 : (byte) 0);
                this.playerListPanel.addChild((Panel) this.playerRows[i]);
                y = this.playerRows[i].getBottomEdge() + 1;
            }
            //默认的选择位置
            selectedIndex = -1;
            // Resetting previousIndex to 0 before selecting row 0 keeps it inside the new,
            // possibly shorter, row array.
            previousIndex = 0;
            selectPlayer((byte) 0);
        }
    }

    /**
     * Returns true for a non-empty array. Otherwise it also nulls out and drops playerRows as a
     * side effect.
     */
    private boolean validatePlayers(ChallengeRecord[] pPlayers)
    {
        boolean valid = false;
        if (pPlayers != null && pPlayers.length > 0)
        {
            valid = true;
        }
        else if (playerRows != null)
        {
            int i ;

            for ( i = 0 ; i < playerRows.length ; i++ )
            {
                playerRows[i] = null;
            }

            playerRows = null;
        }

        return valid;
    }

    /**
     * Returns false and changes nothing when there are no rows or the index is out of range.
     * Otherwise it puts frame 128 back on the previous row and frame 129 on the new one, moving
     * the owned flag along with the highlight.
     */
    private boolean selectPlayer(byte index )
    {
        boolean result = false;
        ChallengeRecord player ;

        if (playerRows != null && playerRows.length > 0 && index >= 0 && index <= playerRows.length - 1 )
        {
            playerRows[previousIndex].setFrameA(ResourceCache.getUiBitmap(128));
            playerRows[previousIndex].setOwned(false);
            selectedIndex = index;
            playerRows[selectedIndex].setFrameA(ResourceCache.getUiBitmap(129));
            playerRows[selectedIndex].setOwned(true);
            previousIndex = selectedIndex;

            player = playerRows[selectedIndex].getItem();

            final long totalExp;
            // The total is taken from getStartTime in mode 1 and from getEndTime otherwise.
            totalExp = modeToRowType(mode) == 0 ? player.getStartTime() :player.getEndTime() ;/*经验 .*/
            summaryLabel.setText( "本次训练球员" + this.trainCount + "人" +
                                                "\n可获得总经验"+ totalExp) ;

            result = true;
        }
        return result;
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint)
    {
        int x, y ;
        TextStyle2 UiFont;
        super.draw(canvas, paint);
        UiFont = UiStyles.FONT_SIZE_20;

        if ( modeButtons != null )
        {
            for ( int i = 0; i < modeButtons.length ; i++ )
            {
                // Each mode button's caption is drawn 2 px to the right of the button and centred
                // vertically on it.
                x = modeButtons[i].getScreenX() ;
                y = modeButtons[i].getScreenY()  ;
                GraphicsUtil.drawText( canvas, UiFont, i == 0 ? "" : "" , 0xFFFFFFFF,x + modeButtons[i].getWidth() + 2, y + (modeButtons[i].getHeight()>>1), 6);
            }
        }

        // A fixed line of text is drawn centred 10 px below the info panel.
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "金币训练获得的经验可是球币训练的3倍哟!", 0xFFFFFFFF, infoPanel.getScreenX() + (infoPanel.getWidth() >> 1), infoPanel.getScreenY() + infoPanel.getHeight() + 10, 17);
    }

    @Override
    public void onPress(Widget2 event)
    {
    }

    @Override
    public void update()
    {
        // Handles one action per frame, checked in this order: close, train, row click, mode
        // click.
        super.update();

        if(this.button != null && this.button.isClicked())
        {
            dismiss();
        }
        else if ( trainButton != null && trainButton.isClicked() )
        {

            BallHeroProtocol protocol = BallHeroProtocol.getInstance();
            // The protocol fields are set before the message is sent; selectedIndex is still -1
            // when no rows were loaded.
            protocol.setTrainType(getModeValue());
            protocol.setTrainTimeIndex(selectedIndex);
            ConnectionManager.getInstance().sendMessage((byte) 9,
                                                               (byte) 56);
            dismiss();
        }
        else
        {
            int i;
            if ( playerRows != null )
            {
                for ( i = 0; i < playerRows.length; i++ )
                {
                    // Clicking the row that is already selected is ignored.
                    if ( playerRows[i] != null && playerRows[i].isClicked() && i != selectedIndex )
                    {
                        selectPlayer((byte) i);
                        return;
                    }
                }
            }

            if ( modeButtons != null )
            {
                for ( i = 0 ; i < modeButtons.length ; i++ )
                {
                    if ( modeButtons[i] != null && modeButtons[i].isClicked() &&
                                i != mode)
                    {
                        // selectMode always returns true, so every mode change reloads the same
                        // players to refresh their icon type and summary value.
                        if(selectMode((byte) i))
                        {
                            loadPlayers(players);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void release()
    {
        super.release();

        trainButton = null;

        playerListPanel = null;
        infoPanel = null;
        summaryLabel = null ;

        int i ;
        if ( modeButtons != null)
        {
            for(i = 0; i < modeButtons.length; i++ )
                modeButtons[i] = null ;
            modeButtons = null ;
        }
        if(playerRows != null)
        {
            for(i = 0; i < playerRows.length; i++ )
                playerRows[i] = null ;
            playerRows = null ;
        }
        if ( players != null )
        {
            for ( i = 0; i < players.length; i++ )
            {
                // Every entry must be non-null. The records are reset here, so release changes the
                // same records that were passed to loadPlayers.
                players[i].reset();
                players[i] = null;
            }
            players = null;
        }
    }
}
