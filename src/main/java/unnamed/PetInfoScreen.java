/*
 * Drives a two-page screen built on BattleView: createChild builds either a detail page, with a
 * paged list of Pet rows, a stats panel and a bottom row of buttons and a name field, or a list
 * page wrapped in a TableSelectDialog built from natureNames. Outside code is expected to push
 * state through the setters before a page is built, because the build methods read fields such as
 * name, isFavorite, allowRelease, natureNames, typeCodes, slotCount and showArrows only once.
 * Reply data comes in later through setPageItems, setItems and setItemData. Each frame layout()
 * dispatches on the inherited selectedIndex to an input handler, where most clicks only record a
 * choice in fields such as selectedValue, selectedType, selectedIndex5, pageIndex or currentPage
 * and send a ConnectionManager message. removeChild tears down one page, while clearSelection
 * tears down both and also releases the shared description table and background bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onResult serves MatchResultListener and is fed by the list-page dialog, which is registered in
 * buildListPage. onAction serves ActionListener7 and is fed by the detail page's ClipListView,
 * registered in buildDetailPage.
 */
public class PetInfoScreen
extends BattleView implements MatchResultListener, ActionListener7 {
    private Panel backgroundPanel;
    private Panel contentPanel;
    private TextLabel backButton;
    private TextLabel menuButton;
    private Bitmap headerIcon;
    private Bitmap numberBitmap;
    /**
     * Starts at 12 until setDisplayValue replaces it. drawContent renders it with the digit strip
     * in numberBitmap, so its printed length sets the width of that centred row.
     */
    private byte displayValue = 12;
    /**
     * Mirrors the detail list's paging. It is set from listView at build time and again by
     * setPageItems, and the scroll handling in handlePageOneInput reads its page and page count.
     */
    PageNavigator pageSlider;
    private TextLabel closeButton;
    private TextLabel2 descLabel;
    private MatchScene listener;
    private TextLabel infoButton;
    private TextLabel selectButton;
    private TextLabel releaseButton;
    private TextLabel detailButton;
    private TextLabel confirmButton;
    private TextInputWidget nameInput;
    private ClipListView listView;
    /**
     * Index into slotButtons of the highlighted slot, from 0 to 6 once buildLayout has run.
     * getCurrentSlot exposes it.
     */
    private int currentSlotIndex;
    /**
     * Lookups pass byte literals, which autobox to Byte, so they match only entries stored under
     * Byte keys. Each value found is cast to CompetitionDesc. Both page builders share this one
     * table, and only clearSelection releases it.
     */
    private HashMap descriptions;
    private Bitmap backgroundBitmap;
    /**
     * Eight rows created by buildLayout. setItemData fills them by position, so the incoming array
     * is indexed with the same positions.
     */
    private PlayerInfoPanel[] rowItems;
    private Panel detailPanel;
    /**
     * Every element is cast to Pet and released during teardown, so the list must hold only
     * non-null Pets.
     */
    private List ownedItems;
    private String name;
    private short speed;
    /**
     * The name string chosen by the select or confirm button just before their request is sent.
     * getSelectedValue returns it.
     */
    private String selectedValue;
    private byte tint;
    private TextLabel nameLabel;
    private TextLabel levelLabel;
    private TextLabel speedLabel;
    private TextLabel2 natureLabel;
    /**
     * Holds the page that was showing before the latest setPageIndex call.
     */
    private short previousPageIndex;
    /**
     * Level shown in levelLabel, where zero shows the fixed placeholder text instead of a number.
     */
    private byte level4;
    private boolean allowRelease;
    private boolean isFavorite;
    /**
     * Page of the Pet list on the detail page. currentPage, by contrast, belongs to the ranking
     * layout's page buttons and is bounded by maxPage.
     */
    private short pageIndex;
    private short maxPage;
    private short currentPage;
    private short rank;
    private TextInputWidget textInput;
    PageNavigator progressBar;
    private TextLabel leftArrowButton;
    private TextLabel rightArrowButton;
    private Panel slotPanel;
    private TextLabel pageLabel;
    private TextLabel prevPageButton;
    private TextLabel nextPageButton;
    private TextLabel prevTenButton;
    private TextLabel nextTenButton;
    private TextLabel costLabel;
    /**
     * Seven slot buttons created by buildLayout. Exactly one of them shows slotSelectedBitmap,
     * tracked through lastSlotIndex.
     */
    private TextLabel[] slotButtons;
    private TextLabel timeLabel;
    private Bitmap slotNormalBitmap;
    private Bitmap slotSelectedBitmap;
    /**
     * Decides which slot starts highlighted, through the formula (slotCount - 1) / 2 in
     * buildLayout.
     */
    private byte slotCount;
    private String[] natureNames;
    /**
     * Maps a dialog action index to a type code, and setSelectedType maps the other way. Both
     * handleListInput and setSelectedType need it non-null.
     */
    private byte[] typeCodes;
    /**
     * Holds the items shown in slotPanel. setItems keeps exactly one entry here.
     */
    private ArrayList selectedItems;
    private ArrayList selectedIds;
    /**
     * Numeric selection that accompanies several requests. It is set to 1 by the detail button, -1
     * by a dialog action and 0 by the left arrow, computed from a slot click, or copied from the
     * setItems argument.
     */
    private short selectedIndex5;
    private byte selectedType;
    private boolean showArrows;
    private byte modeFlag;
    private byte stateFlag;
    private int lastSlotIndex;
    /**
     * Reset by setPageItems to hold only the page just received. setPageItems needs this list to
     * exist, so page 0 must be built first.
     */
    private ArrayList pageIndexHistory;
    private long timestamp;
    /**
     * The prev bitmaps come from the resource cache. The next bitmaps are 180-degree rotations of
     * them, made in buildLayout, so paired buttons have equal sizes.
     */
    private Bitmap prevBitmap;
    private Bitmap prevPressedBitmap;
    private Bitmap prevDisabledBitmap;
    private Bitmap prevTenBitmap;
    private Bitmap prevTenPressedBitmap;
    private Bitmap prevTenDisabledBitmap;
    private Bitmap nextBitmap;
    private Bitmap nextPressedBitmap;
    private Bitmap nextDisabledBitmap;
    private Bitmap nextTenBitmap;
    private Bitmap nextTenPressedBitmap;
    private Bitmap nextTenDisabledBitmap;

    /**
     * Passes the scene manager and the byte straight to BattleView.
     */
    public PetInfoScreen(SceneManager Scene, byte b) {
        super(Scene, b);
    }

    /**
     * Builds the root panel for one page: 0 gives backgroundPanel and 1 gives the inherited
     * indicator dialog. Any other value returns null.
     */
    @Override
    protected Panel createChild(byte b) {
        Panel panel = null;
        switch (b) {
            case 0: {
                this.buildDetailPage();
                // The bitmap is loaded after the page is built. clearSelection recycles cache slot
                // 219 only when this field is non-null.
                this.backgroundBitmap = ResourceCache.getUiBitmap(219);
                panel = this.backgroundPanel;
                break;
            }
            case 1: {
                this.buildListPage();
                panel = this.indicator;
                break;
            }
        }
        return panel;
    }

    /**
     * Applies the base highlight, then updates the touch state of whichever page root exists. Each
     * root is null-checked because only pages that have been built have one.
     */
    @Override
    public void setHighlighted(boolean bl) {
        super.setHighlighted(bl);
        if (this.indicator != null) {
            this.indicator.setTouchable(bl);
            this.indicator.setTouchable(!bl);
        }
        if (this.backgroundPanel != null) {
            this.backgroundPanel.setTouchable(bl);
            this.backgroundPanel.setTouchable(!bl);
        }
    }

    /**
     * Builds the detail page from the current field values. Labels and buttons read name, level4,
     * speed, tint, isFavorite and allowRelease here, so setters called later must also refresh
     * their widget or wait for refreshToggles.
     */
    private void buildDetailPage() {
        this.headerIcon = ResourceCache.getUiBitmap(53);
        this.numberBitmap = ResourceCache.getUiBitmap(229);
        // Covers the whole design area. drawContent draws it explicitly each frame.
        this.backgroundPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        this.backgroundPanel.setFrames(new Bitmap[]{
            ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48), ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), ResourceCache.getUiBitmap(503), ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64)});
        this.backgroundPanel.setCacheType((byte)14);
        this.backgroundPanel.setTag("");
        this.backgroundPanel.setVisible(false);
        // Java's shift binds looser than minus, so x is width - ((w - 3) >> 1). For a bitmap 83
        // wide that is width - 40. The y value is half the bitmap's height.
        this.backButton = new TextLabel(this.backgroundPanel.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.backButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        this.backButton.setAnchorFlags(3);
        this.backgroundPanel.addChild(this.backButton);
        // Centred horizontally and placed 16 pixels above the bottom of the background. Its 775 x
        // 393 size bounds every control on this page.
        this.contentPanel = new Panel(this.backgroundPanel.getWidth() >> 1, this.backgroundPanel.getHeight() - 16, 775, 393);
        this.contentPanel.setAnchorFlags(33);
        this.contentPanel.setCacheType((byte)37);
        this.contentPanel.setFrames(new Bitmap[]{});
        this.contentPanel.setVisible(false);
        this.backgroundPanel.addChild(this.contentPanel);
        // Loaded here for page 0. buildListPage loads it only when it is still null, so building
        // both pages leaves one shared table.
        this.descriptions = DataLoader.loadDescriptionTable("data/pkdes.rui");
        // Left information box at (12, 120), sized 145 x 196, which holds a title, the wrapped
        // description and infoButton.
        Panel panel = new Panel(12, 120, 145, 196);
        panel.setVisible(false);
        panel.setCacheType((byte) 20);
        panel.setTints(new int[]{-16709311, -16691298});
        panel.setCacheOffsets(1, 1);
        panel.setCacheParamA(1);
        panel.updateBounds();
        this.contentPanel.addChild(panel);
        TextLabel TextLabel = new TextLabel(panel.getWidth() >> 1, 10);
        TextLabel.setText("", UiStyles.FONT_SIZE_18);
        TextLabel.setTextColor(-14310426);
        TextLabel.setVisible(false);
        TextLabel.setAnchorFlags(17);
        panel.addChild(TextLabel);
        // Placed 10 pixels below the title and wrapped at 10 pixels less than the box width.
        // setDescription changes its text later.
        this.descLabel = new TextLabel2(panel.getWidth() >> 1, TextLabel.getBottomEdge() + 10, panel.getWidth() - 10);
        this.descLabel.setTextColor(-14310426);
        this.descLabel.setAnchorFlags(17);
        panel.addChild(this.descLabel);
        this.infoButton = new TextLabel(panel.getWidth() >> 1, panel.getHeight() - 15);
        this.infoButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
        this.infoButton.setText("");
        this.infoButton.setPlainColor(-1);
        this.infoButton.setAnchorFlags(33);
        panel.addChild(this.infoButton);
        // Kept hidden, but drawContent still uses its screen position and width to centre the text
        // and number drawn below it.
        this.infoButton.setShown(false);
        Bitmap bitmap = ResourceCache.getUiBitmap(103);
        Bitmap bitmap2 = ResourceCache.getUiBitmap(104);
        // Right-hand stats panel, 10 pixels in from the content panel's right edge. Each label
        // inside is stacked 10 pixels below the previous label's bottom edge.
        this.detailPanel = new Panel(this.contentPanel.getWidth() - 10, 50, 150, 245);
        this.detailPanel.setAnchorFlags(24);
        this.detailPanel.setCacheType((byte) 20);
        this.detailPanel.setTints(new int[]{-16764311, -3750202});
        this.detailPanel.setCacheOffsets(5, 5);
        this.detailPanel.setCacheParamA(1);
        this.detailPanel.setVisible(false);
        this.contentPanel.addChild(this.detailPanel);
        this.nameLabel = new TextLabel(5, 10);
        this.nameLabel.setAnchorFlags(20);
        // If setName has not run, name is null and string concatenation renders it as the text
        // null.
        this.nameLabel.setText("" + this.name);
        this.nameLabel.setVisible(false);
        this.detailPanel.addChild(this.nameLabel);
        // A level or speed of zero shows the placeholder text, and any other value is printed as a
        // number.
        String string = this.level4 == 0 ? "" : this.level4 + "";
        this.levelLabel = new TextLabel(5, this.nameLabel.getBottomEdge() + 10);
        this.levelLabel.setAnchorFlags(20);
        this.levelLabel.setText("" + string);
        this.detailPanel.addChild(this.levelLabel);
        String string2 = this.speed == 0 ? "" : this.speed + "";
        this.speedLabel = new TextLabel(5, this.levelLabel.getBottomEdge() + 10);
        this.speedLabel.setAnchorFlags(20);
        this.speedLabel.setText("" + string2);
        this.detailPanel.addChild(this.speedLabel);
        String string3 = "";
        // Colour for the second text segment: tint 1 and tint 0 each pick a fixed colour, and any
        // other tint keeps -1. setNature repeats the same choice, so the label matches whether the
        // value arrives before or after the build.
        int n2 = -1;
        if (this.tint == 1) {
            n2 = -65536;
        } else if (this.tint == 0) {
            n2 = -16711936;
        }
        this.natureLabel = new TextLabel2(5, this.speedLabel.getBottomEdge() + 10);
        this.natureLabel.setAnchorFlags(20);
        this.natureLabel.setText("" + string3 + "\r");
        this.natureLabel.setSegmentColor(0, -1);
        this.natureLabel.setSegmentColor(1, n2);
        this.detailPanel.addChild(this.natureLabel);
        // Horizontal centre of detailPanel, shared by the select and release buttons.
        int n3 = this.detailPanel.getWidth() >> 1;
        this.selectButton = new TextLabel(n3, 140);
        this.selectButton.setImages(bitmap, bitmap2);
        this.selectButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
        this.selectButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
        this.selectButton.setText("");
        this.selectButton.setAnchorFlags(17);
        this.detailPanel.addChild(this.selectButton);
        // Select and release accept touches only if isFavorite was true at build time.
        // refreshToggles reapplies this after setFavorite.
        if (this.isFavorite) {
            this.selectButton.setTouchable(true);
        } else {
            this.selectButton.setTouchable(false);
        }
        this.releaseButton = new TextLabel(n3, this.selectButton.getBottomEdge() + 20);
        this.releaseButton.setImages(bitmap, bitmap2);
        this.releaseButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
        this.releaseButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
        this.releaseButton.setText("");
        this.releaseButton.setAnchorFlags(17);
        this.detailPanel.addChild(this.releaseButton);
        if (this.isFavorite) {
            this.releaseButton.setTouchable(true);
        } else {
            this.releaseButton.setTouchable(false);
        }
        // Centred list at y 50, 445 wide, with four columns of widths 70, 175, 90 and 100 and
        // empty headers. Registering this as the listener routes row actions to onAction.
        this.listView = new ClipListView(this.contentPanel.getWidth() >> 1, 50, 445, 5, -1, new int[]{70, 175, 90, 100}, new String[]{"", "", "", ""});
        this.listView.setAnchorFlags(17);
        this.listView.setListener(this);
        this.contentPanel.addChild(this.listView);
        Panel panel2 = this.listView.getListPanel();
        // Trims the list panel by one pixel. setPageItems later resizes it with the same minus-one
        // rule.
        panel2.setHeight(panel2.getHeight() - 1);
        // Shared y for the bottom control row, 30 pixels above the content panel's bottom.
        int n4 = this.contentPanel.getHeight() - 30;
        // Centred under the left information box: anchorX plus half its width, which is 12 + 72 =
        // 84 for the 145-wide box.
        this.detailButton = new TextLabel(panel.getAnchorX() + panel.getWidth() / 2, n4);
        this.detailButton.setImages(bitmap, bitmap2);
        this.detailButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
        this.detailButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
        this.detailButton.setText("");
        this.detailButton.setAnchorFlags(3);
        this.contentPanel.addChild(this.detailButton);
        // Height follows the button bitmap so the field lines up with the buttons in the same row.
        this.nameInput = new TextInputWidget(170, n4, 130, bitmap.getHeight());
        this.nameInput.setCacheType((byte) 6);
        this.nameInput.setFrameA(ResourceCache.getUiBitmap(56));
        this.nameInput.setTextColor(-1);
        this.nameInput.setAnchorFlags(6);
        this.nameInput.setFont(UiStyles.FONT_SIZE_16F);
        this.contentPanel.addChild(this.nameInput);
        // Starts 5 pixels left of the input's right edge and takes the back button's height.
        this.confirmButton = new TextLabel(this.nameInput.getRightEdge() - 5, n4, 77, this.backButton.getHeight());
        this.confirmButton.setAnchorFlags(6);
        this.confirmButton.setCacheType((byte) 22);
        this.confirmButton.setFrameAB(bitmap, bitmap2);
        this.confirmButton.setText("");
        this.confirmButton.setShadowColors(-12529409, -14786155);
        this.confirmButton.setTextColors(-1, -8727311);
        this.confirmButton.setFont(UiStyles.FONT_SIZE_20);
        this.contentPanel.addChild(this.confirmButton);
        // Starts from the list view's current page and page count. After that, only setPageItems
        // moves it.
        this.pageSlider = new PageNavigator();
        this.pageSlider.setPosition(402, n4);
        this.pageSlider.setAnchorFlags(6);
        this.pageSlider.setPages(this.listView.getCurrentPage(), this.listView.getPageCount());
        this.pageSlider.setListener(new PowerSyncListener(this));
        this.contentPanel.addChild(this.pageSlider);
        this.closeButton = new TextLabel(this.contentPanel.getWidth() - 76, n4 - 15);
        this.closeButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
        this.closeButton.setAnchorFlags(3);
        this.closeButton.setFont(UiStyles.FONT_SIZE_20);
        this.closeButton.setShadowColors(-1, -7895161);
        // Both branches set the same text, and only touchability depends on allowRelease.
        if (this.allowRelease) {
            this.closeButton.setText("");
            this.closeButton.setTouchable(true);
        } else {
            this.closeButton.setText("");
            this.closeButton.setTouchable(false);
        }
        this.contentPanel.addChild(this.closeButton);
        // Created last. setPageItems clears and refills it, so it must run after this build.
        this.pageIndexHistory = new ArrayList();
    }

    /**
     * Builds the list page. natureNames must be set before this call because the dialog is built
     * from it.
     */
    private void buildListPage() {
        this.headerIcon = ResourceCache.getUiBitmap(53);
        this.indicator = new TableSelectDialog("", 348, this.natureNames, true);
        // contentPanel is repointed at the dialog's panel, which is where buildLayout later adds
        // the ranking controls.
        this.contentPanel = this.indicator.getPanel();
        this.indicator.setAutoMode(false);
        this.indicator.setListener(this);
        // Passes the inherited level, which setSelectedType may have pointed at the entry matching
        // a type code.
        this.indicator.requestAction(this.level);
        this.indicator.clearCancelButton(true);
        // setItems and the teardown code need these lists, so setItems must not run before this
        // page is built.
        this.selectedItems = new ArrayList();
        this.selectedIds = new ArrayList();
        if (this.descriptions == null) {
            this.descriptions = DataLoader.loadDescriptionTable("data/pkdes.rui");
        }
    }

    /**
     * Runs the input handler of the page picked by the inherited selectedIndex. Other values do
     * nothing.
     */
    @Override
    protected void layout() {
        switch (this.selectedIndex) {
            case 0: {
                this.handlePageOneInput();
                break;
            }
            case 1: {
                this.handleListInput();
                break;
            }
        }
    }

    @Override
    protected void refresh() {
    }

    /**
     * Page 0 draws the background bitmap at the origin and again through drawBitmapRegion
     * positioned at the design width, then draws the panels and the text. Page 1 delegates drawing
     * to the dialog.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (this.selectedIndex) {
            case 0: {
                GraphicsUtil.drawBitmap(canvas, paint, this.backgroundBitmap, 0, 0, 20);
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.backgroundBitmap, 0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
                this.drawContent(canvas, paint);
                break;
            }
            case 1: {
                this.drawList(canvas, paint);
                break;
            }
        }
    }

    /**
     * Drops the widgets of one page. The description table, natureNames, typeCodes and the
     * background bitmap stay loaded here, because only clearSelection releases them.
     */
    @Override
    protected void removeChild(byte b) {
        switch (b) {
            case 0: {
                this.contentPanel = null;
                if (this.backgroundPanel != null) {
                    this.backgroundPanel.release();
                    this.backgroundPanel = null;
                }
                this.backButton = null;
                this.menuButton = null;
                this.headerIcon = null;
                this.numberBitmap = null;
                this.listView = null;
                this.infoButton = null;
                this.selectButton = null;
                this.releaseButton = null;
                this.detailButton = null;
                this.confirmButton = null;
                this.nameInput = null;
                this.pageSlider = null;
                this.closeButton = null;
                this.descLabel = null;
                if (this.pageIndexHistory != null) {
                    this.pageIndexHistory.clear();
                    this.pageIndexHistory = null;
                }
                this.selectedValue = null;
                this.listener = null;
                this.detailPanel = null;
                // Each Pet is released before the list is cleared. A null element would throw
                // here.
                if (this.ownedItems != null) {
                    for (int i = 0; i < this.ownedItems.size(); ++i) {
                        ((Pet)this.ownedItems.get(i)).release();
                    }
                    this.ownedItems.clear();
                    this.ownedItems = null;
                }
                this.nameLabel = null;
                this.levelLabel = null;
                this.speedLabel = null;
                this.natureLabel = null;
                break;
            }
            case 1: {
                // Releases the dialog, which is the root of everything page 1 and buildLayout
                // added.
                if (this.indicator != null) {
                    this.indicator.release();
                    this.indicator = null;
                }
                this.textInput = null;
                this.progressBar = null;
                this.leftArrowButton = null;
                this.rightArrowButton = null;
                this.slotPanel = null;
                this.pageLabel = null;
                this.prevPageButton = null;
                this.nextPageButton = null;
                this.prevTenButton = null;
                this.nextTenButton = null;
                this.costLabel = null;
                if (this.slotButtons != null) {
                    for (int i = 0; i < this.slotButtons.length; ++i) {
                        this.slotButtons[i] = null;
                    }
                    this.slotButtons = null;
                }
                this.slotNormalBitmap = null;
                this.slotSelectedBitmap = null;
                this.timeLabel = null;
                // Null entries are skipped here, unlike the release loop in setItems.
                if (this.selectedItems != null) {
                    for (int i = 0; i < this.selectedItems.size(); ++i) {
                        Item item = (Item)this.selectedItems.get(i);
                        if (item == null) continue;
                        item.release();
                    }
                    this.selectedItems.clear();
                    this.selectedItems = null;
                }
                if (this.selectedIds != null) {
                    this.selectedIds.clear();
                    this.selectedIds = null;
                }
                if (this.rowItems != null) {
                    for (int i = 0; i < this.rowItems.length; ++i) {
                        this.rowItems[i] = null;
                    }
                    this.rowItems = null;
                }
                this.prevBitmap = null;
                this.prevPressedBitmap = null;
                this.prevDisabledBitmap = null;
                this.prevTenBitmap = null;
                this.prevTenPressedBitmap = null;
                this.prevTenDisabledBitmap = null;
                this.nextBitmap = null;
                this.nextPressedBitmap = null;
                this.nextDisabledBitmap = null;
                this.nextTenBitmap = null;
                this.nextTenPressedBitmap = null;
                this.nextTenDisabledBitmap = null;
                break;
            }
        }
    }

    /**
     * Full teardown: runs the base class first, then clears what both page teardowns clear and
     * also the resources the pages share.
     */
    @Override
    protected void clearSelection() {
        super.clearSelection();
        this.contentPanel = null;
        if (this.backgroundPanel != null) {
            this.backgroundPanel.release();
            this.backgroundPanel = null;
        }
        this.backButton = null;
        this.menuButton = null;
        this.headerIcon = null;
        this.numberBitmap = null;
        this.listView = null;
        this.infoButton = null;
        this.selectButton = null;
        this.releaseButton = null;
        this.detailButton = null;
        this.confirmButton = null;
        this.nameInput = null;
        this.pageSlider = null;
        this.closeButton = null;
        this.descLabel = null;
        if (this.pageIndexHistory != null) {
            this.pageIndexHistory.clear();
            this.pageIndexHistory = null;
        }
        this.selectedValue = null;
        this.listener = null;
        if (this.indicator != null) {
            this.indicator.release();
            this.indicator = null;
        }
        this.textInput = null;
        this.progressBar = null;
        this.leftArrowButton = null;
        this.rightArrowButton = null;
        this.slotPanel = null;
        this.pageLabel = null;
        this.prevPageButton = null;
        this.nextPageButton = null;
        this.prevTenButton = null;
        this.nextTenButton = null;
        this.costLabel = null;
        if (this.slotButtons != null) {
            for (int i = 0; i < this.slotButtons.length; ++i) {
                this.slotButtons[i] = null;
            }
            this.slotButtons = null;
        }
        this.timeLabel = null;
        this.slotNormalBitmap = null;
        this.slotSelectedBitmap = null;
        // setNatureNames stores the caller's array without copying, so clearing these entries also
        // empties the caller's array.
        if (this.natureNames != null) {
            for (int i = 0; i < this.natureNames.length; ++i) {
                this.natureNames[i] = null;
            }
            this.natureNames = null;
        }
        this.typeCodes = null;
        if (this.selectedItems != null) {
            for (int i = 0; i < this.selectedItems.size(); ++i) {
                Item item = (Item)this.selectedItems.get(i);
                if (item == null) continue;
                item.release();
            }
            this.selectedItems.clear();
            this.selectedItems = null;
        }
        if (this.selectedIds != null) {
            this.selectedIds.clear();
            this.selectedIds = null;
        }
        // Releases the shared description table loaded by either builder.
        DataLoader.releaseDescriptionTable(this.descriptions);
        this.descriptions = null;
        if (this.backgroundBitmap != null) {
            // Recycles by cache slot, matching the slot that createChild loaded.
            ResourceCache.recycleUiBitmap(219);
            this.backgroundBitmap = null;
        }
        if (this.rowItems != null) {
            for (int i = 0; i < this.rowItems.length; ++i) {
                this.rowItems[i] = null;
            }
            this.rowItems = null;
        }
        this.detailPanel = null;
        this.prevBitmap = null;
        this.prevPressedBitmap = null;
        this.prevDisabledBitmap = null;
        this.prevTenBitmap = null;
        this.prevTenPressedBitmap = null;
        this.prevTenDisabledBitmap = null;
        this.nextBitmap = null;
        this.nextPressedBitmap = null;
        this.nextDisabledBitmap = null;
        this.nextTenBitmap = null;
        this.nextTenPressedBitmap = null;
        this.nextTenDisabledBitmap = null;
        if (this.ownedItems != null) {
            for (int i = 0; i < this.ownedItems.size(); ++i) {
                ((Pet)this.ownedItems.get(i)).release();
            }
            this.ownedItems.clear();
            this.ownedItems = null;
        }
        this.nameLabel = null;
        this.levelLabel = null;
        this.speedLabel = null;
        this.natureLabel = null;
    }

    /**
     * Draws the header strip, the title and a row made of a text prefix, a bitmap number and a
     * text suffix centred under infoButton. Each call recomputes the layout from the widgets'
     * current screen positions.
     */
    private void drawContent(Canvas canvas, Paint paint) {
        this.backgroundPanel.draw(canvas, paint);
        int n = this.contentPanel.getScreenY() + 12;
        // Stretches the header bitmap across the content panel's full width, 12 pixels below its
        // top edge.
        GraphicsUtil.drawStretchedBitmap(canvas, paint, this.headerIcon, this.contentPanel.getScreenX(), n, this.contentPanel.getWidth());
        int n2 = this.backgroundPanel.getWidth() >> 1;
        // Title y is the middle of the header strip, and x is the horizontal middle of the
        // background.
        int n3 = n + this.headerIcon.getHeight() / 2;
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, "", -1, n2, n3, 3);
        int n4 = this.contentPanel.getScreenY() + 60;
        TextStyle2 TextLabel = UiStyles.FONT_SIZE_20;
        int n5 = this.infoButton.getScreenX();
        GraphicsUtil.drawText(canvas, TextLabel, "", -1, n5 + this.infoButton.getWidth() / 2, n4, 17);
        TextStyle2 TextLabel2 = UiStyles.FONT_SIZE_18;
        String string = "" + this.displayValue + "";
        // Each glyph of the digit strip is one eleventh of the bitmap's width. For displayValue 12
        // with a 110-pixel strip, "12" has 2 characters, so n6 is 20. A negative value also counts
        // its minus sign.
        int n6 = string.length() * (this.numberBitmap.getWidth() / 11);
        // Total row width is prefix text, plus digits, plus suffix text. Subtracting half of it
        // from the button's centre gives the row's left edge.
        int n7 = TextLabel2.measureText("") + n6 + TextLabel2.measureText("");
        int n8 = this.infoButton.getScreenX() + this.infoButton.getWidth() / 2 - n7 / 2;
        // Places the row one 20-point line below n4, offset by half the digit height.
        int n9 = n4 + UiStyles.FONT_SIZE_20.getLineHeight() + this.numberBitmap.getHeight() / 2;
        GraphicsUtil.drawText(canvas, TextLabel2, "", -1, n8, n9, 6);
        int n10 = n8 + TextLabel2.measureText("");
        // The number starts where the prefix ends, and the suffix starts n6 pixels after that.
        GraphicsUtil.drawNumber(canvas, paint, this.numberBitmap, this.displayValue, n10, n9, 6);
        GraphicsUtil.drawText(canvas, TextLabel2, "", -1, n10 + n6, n9, 6);
    }

    private void drawList(Canvas canvas, Paint paint) {
        this.indicator.draw(canvas, paint);
    }

    /**
     * Copies rank, team name and points into the eight rows by position. A null array or rows that
     * are not built yet do nothing, but a non-null array shorter than eight entries throws.
     */
    public void setItemData(StatRow[] statRowArray) {
        if (this.rowItems != null && statRowArray != null) {
            for (int i = 0; i < this.rowItems.length; ++i) {
                // Each row's third field is the points value converted to text.
                this.rowItems[i].setInfo(statRowArray[i].getRowIndex(), statRowArray[i].getTeamName(), "" + statRowArray[i].getPoints());
            }
        }
    }

    /**
     * Opens a popup almost as large as the design area and fills it with one centred, wrapped
     * block of 25-point text. The window is shown before its content area is resized, and nothing
     * here keeps a reference to it.
     */
    private void showMessage(String string) {
        SelectionWindow dialog = new SelectionWindow(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
        dialog.setTitle("");
        dialog.show();
        int n = dialog.getContentHeight();
        Panel panel = dialog.getContentArea();
        panel.setSize(dialog.getWidth() - 20, 370);
        // Moves the content area below the window's header, using the header height plus 22
        // pixels.
        panel.setY(n + 22);
        Panel panel2 = new Panel();
        panel2.setPosition(panel.getWidth() >> 1, panel.getHeight() >> 1);
        panel2.setSize(panel.getWidth() - 10, panel.getHeight() - 10);
        panel2.setAnchorFlags(3);
        TextLabel2 TextLabel = new TextLabel2(panel2.getWidth() >> 1, panel2.getHeight() >> 1, panel2.getWidth());
        TextLabel.setText(string, UiStyles.FONT_SIZE_25);
        TextLabel.setAnchorFlags(3);
        panel2.addChild(TextLabel);
        panel.addChild(panel2);
    }

    /**
     * Handles page 0 for one frame. The else-if chain lets only one button act per frame, and
     * scroll paging runs afterwards unless the confirm check returns early.
     */
    private void handlePageOneInput() {
        this.backgroundPanel.update();
        if (this.backButton.isClicked()) {
            // Sends the same request as result code 100 in onResult.
            ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
        } else if (this.menuButton != null && this.menuButton.isClicked()) {
            // A missing key yields null, and the cast and getDetail call would then throw.
            this.showMessage(((CompetitionDesc) this.descriptions.get((byte) 15)).getDetail());
        } else if (this.infoButton.isClicked()) {
            this.showMessage(((CompetitionDesc) this.descriptions.get((byte) 18)).getDetail());
        } else if (this.selectButton.isClicked()) {
            // Sends the same request as the confirm button. The two differ only in which name is
            // left in selectedValue, which here is the player's own name.
            this.selectedValue = PlayerData.getInstance().getName();
            ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 4, (byte) 5);
        } else if (this.releaseButton.isClicked()) {
            ConnectionManager.getInstance().sendMessage((byte) 25, (byte) 6);
        } else if (this.detailButton.isClicked()) {
            // Sets type 0 and selection 1 before the request, so getSelectedType and
            // getSelectedShort return those values for this request.
            this.selectedType = 0;
            this.selectedIndex5 = 1;
            ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 7, (byte) 7);
        } else if (this.confirmButton.isClicked()) {
            String string = this.nameInput.getText();
            // An empty or missing name shows a toast and returns, which also skips scroll paging
            // this frame.
            if (string == null || string.equals("")) {
                GraphicsUtil.showToast("");
                return;
            }
            this.selectedValue = string;
            ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 4, (byte) 5);
        } else if (this.closeButton.isClicked()) {
            ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 5, (byte) 5);
        }
        if (this.listView != null) {
            // Scrolling past either end of the list turns the page
            byte by = this.listView.getListPanel().getScrollDirection();
            // Direction 4 moves forward only while the page is below the page count. For page 3 of
            // 5 it calls setPageIndex(4).
            if (by == 4) {
                short s2 = (short) this.pageSlider.getPage();
                short s3 = (short) this.pageSlider.getPageCount();
                if (s3 > 1 && s2 < s3) {
                    if (s2 < s3) {
                        s2 = (short) (s2 + 1);
                    }
                    this.setPageIndex(s2);
                }
            } else if (by == 3) {
                short s4 = (short) this.pageSlider.getPage();
                short s5 = (short) this.pageSlider.getPageCount();
                if (s5 > 1 && s4 > 1) {
                    if (s4 > 1) {
                        s4 = (short) (s4 - 1);
                    }
                    this.setPageIndex(s4);
                }
            }
        }
    }

    /**
     * Remembers the old page, stores the new one and sends the request. The slider is only moved
     * by setPageItems when the reply arrives.
     */
    private void setPageIndex(short s) {
        this.previousPageIndex = this.pageIndex;
        this.pageIndex = (short) s;
        ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 2, (byte) 4);
    }

    /**
     * Handles page 1 for one frame. A queued dialog action takes precedence, otherwise slot
     * clicks, page buttons and the arrow buttons are checked in that order.
     */
    private void handleListInput() {
        this.indicator.update();
        if (this.indicator != null) {
            int n = this.indicator.getQueuedAction();
            if (n != -1) {
                // An index one past the end of typeCodes falls back to the last entry. For
                // example, with 4 codes an action of 4 becomes 3.
                if (n >= this.typeCodes.length) {
                    n = (byte) (n - 1);
                }
                this.selectedType = this.typeCodes[n];
                this.selectedIndex5 = -1;
                if (this.selectedIndex == 1) {
                    ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 7, (byte) 9);
                }
            } else {
                // The first clicked slot moves the highlight from lastSlotIndex to itself, and its
                // return skips the page and arrow buttons this frame.
                if (this.slotButtons != null) {
                    for (int i = 0; i < this.slotButtons.length; ++i) {
                        if (this.slotButtons[i] == null || !this.slotButtons[i].isClicked()) {
                            continue;
                        }
                        this.currentSlotIndex = i;
                        this.slotButtons[this.lastSlotIndex].setImage(this.slotNormalBitmap);
                        this.slotButtons[this.currentSlotIndex].setImage(this.slotSelectedBitmap);
                        this.lastSlotIndex = this.currentSlotIndex;
                        // Maps the slot to an odd number, with 14 numbers per page for seven
                        // slots. Page 2, slot 3 gives 3 * 2 + 14 + 1 = 21, and page 1, slot 0
                        // gives 1.
                        this.selectedIndex5 = (short) (i * 2 + (short) ((this.currentPage - 1) * 14 + 1));
                        ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 7, (byte) 8);
                        return;
                    }
                }
                // Each page step changes currentPage within 1 to maxPage, sends the same request
                // and refreshes the button images. updatePageButtons only changes images, so these
                // bounds checks are what stop paging past either end.
                if (this.prevPageButton != null && this.prevPageButton.isClicked()) {
                    if (this.currentPage > 1){
                        --this.currentPage;
                        ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 9, (byte) 9);
                        this.updatePageButtons();
                    }
                } else if (this.prevTenButton != null && this.prevTenButton.isClicked()) {
                    if (this.currentPage <= 1) {
                        return;
                    }
                    // Steps back ten and clamps at 1. For example, page 7 becomes -3 and then 1.
                    this.currentPage -= 10;
                    if (this.currentPage < 1){
                        this.currentPage = 1;
                    }
                    ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 9, (byte) 9);
                    this.updatePageButtons();
                } else if (this.nextPageButton != null && this.nextPageButton.isClicked()) {
                    if (this.currentPage < this.maxPage) {
                        ++this.currentPage;
                        ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 9, (byte) 9);
                        this.updatePageButtons();
                    }
                } else if (this.nextTenButton != null && this.nextTenButton.isClicked()) {
                    if (this.currentPage >= this.maxPage) {
                        return;
                    }
                    // Steps forward ten and clamps at maxPage. For example, page 20 of 25 becomes
                    // 30 and then 25.
                    this.currentPage = (short) (this.currentPage + 10);
                    if (this.currentPage > this.maxPage){
                        this.currentPage = this.maxPage;
                    }
                    ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 9, (byte) 9);
                    this.updatePageButtons();
                }
                // Checked even when a page button acted in the same frame. The early returns in
                // the ten-page branches are the only way paging skips this check.
                if (this.leftArrowButton != null && this.leftArrowButton.isClicked()) {
                    // Sets type -1 and selection 0 before sending the same request code that a
                    // dialog action sends.
                    this.selectedType = -1;
                    this.selectedIndex5 = 0;
                    ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 7, (byte) 9);
                } else if (this.rightArrowButton != null && this.rightArrowButton.isClicked()) {
                    ConnectionManager.getInstance().sendMessage((byte) 25, (byte) 17);
                }
            }
        }
    }

    /**
     * Stores the name and updates the label only if the detail page has been built. Otherwise
     * buildDetailPage reads the stored value.
     */
    public void setName(String string) {
        this.name = string;
        if (this.nameLabel != null) {
            this.nameLabel.setText("" + this.name);
        }
    }

    /**
     * Zero shows the placeholder text. The label is only touched once the page exists.
     */
    public void setSpeed(short s) {
        this.speed = s;
        String string = s == 0 ? "" : s + "";
        if (this.speedLabel != null) {
            this.speedLabel.setText("" + string);
        }
    }

    /**
     * Recomputes the text and second-segment colour with the same rule that buildDetailPage uses,
     * so both paths give the same look.
     */
    public void setNature(byte by) {
        String string;
        this.tint = by;
        int n = -1;
        if (this.tint == 1) {
            string = "";
            n = -65536;
        } else if (this.tint == 0) {
            string = "";
            n = -16711936;
        } else {
            string = "";
        }
        if (this.natureLabel != null) {
            this.natureLabel.setText("" + string + "\r");
            this.natureLabel.setSegmentColor(0, -1);
            this.natureLabel.setSegmentColor(1, n);
        }
    }

    /**
     * Zero shows the placeholder text, following the same rule as setSpeed.
     */
    public void setLevel2(byte by) {
        this.level4 = by;
        String string = by == 0 ? "" : by + "";
        if (this.levelLabel != null) {
            this.levelLabel.setText("" + string);
        }
    }

    public void setDescription(String string) {
        if (this.descLabel != null) {
            this.descLabel.setText(string);
        }
    }

    /**
     * Only stored. It takes effect at the next buildDetailPage or refreshToggles call.
     */
    public void setFavorite(boolean bl) {
        this.isFavorite = bl;
    }

    public void setRank(short s) {
        this.rank = s;
    }

    /**
     * Only stored. It decides whether closeButton accepts touches at build time or in
     * refreshToggles.
     */
    public void setAllowRelease(boolean bl) {
        this.allowRelease = bl;
    }

    public void setListener(MatchScene HeroClassSelectView) {
        this.listener = HeroClassSelectView;
    }

    /**
     * Loads one page of Pets into the detail list, numbering them five per page: on page 3 the
     * first Pet gets slot 11. The page 0 widgets must exist, and petArray must not be null,
     * because its length sets the list height.
     */
    public void setPageItems(Pet[] petArray, short s, short s2) {
        if (petArray != null && petArray.length != 0) {
            for (int i = 0; i < petArray.length; ++i) {
                petArray[i].setSlot((s - 1) * 5 + i + 1);
            }
        }
        this.listView.setItems(petArray);
        this.pageIndex = s;
        // Resets the history so it holds only the page just loaded.
        this.pageIndexHistory.clear();
        this.pageIndexHistory.add(Short.valueOf(this.pageIndex));
        this.pageSlider.setPages(this.pageIndex, s2);
        // Sizes the list to exactly the rows received, minus one pixel. An empty array gives -1.
        this.listView.getListPanel().setHeight(this.listView.getItemHeight() * petArray.length - 1);
        // Once guide step 4 counts as done, every page load re-enables the guide and jumps it to
        // step 800.
        if (NoviceGuide.getInstance().isStepDone((short) 4)) {
            NoviceGuide.getInstance().setEnabled(true);
            NoviceGuide.getInstance().goToStep(800);
        }
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    /**
     * Page stored by the latest setPageIndex or setPageItems call.
     */
    public short getPageIndex() {
        return this.pageIndex;
    }

    public void setMaxPage(short s) {
        this.maxPage = s;
    }

    public void setCurrentPage(short s) {
        this.currentPage = s;
    }

    /**
     * Replaces the slot content with the single given item, fills the stat rows, moves the
     * progress navigator to page s2 of s3 and sets the cost and time labels. buildListPage and
     * buildLayout must both have run. Previous items are released without a null check.
     */
    public void setItems(Item item, short s, long l, StatRow[] statRowArray, short s2, short s3) {
        for (int i = 0; i < this.selectedItems.size(); ++i) {
            ((Item) this.selectedItems.get(i)).release();
        }
        this.selectedItems.clear();
        this.selectedIds.clear();
        // Adopts the reply's page as the current selection number, so getSelectedShort reflects
        // it.
        this.selectedIndex5 = s2;
        this.selectedItems.add(item);
        this.selectedIds.add(this.selectedIndex5);
        this.setItemData(statRowArray);
        this.progressBar.setPages(s2, s3);
        this.slotPanel.clearChildren();
        int n = 0;
        // Stacks one RoundPanel per item, each starting at the previous panel's bottom edge, then
        // scrolls back to the top.
        for (int i = 0; i < this.selectedItems.size(); ++i) {
            RoundPanel roundPanel = new RoundPanel();
            roundPanel.setData((Item) this.selectedItems.get(i));
            roundPanel.setPosition(0, n);
            this.slotPanel.addChild(roundPanel);
            n = roundPanel.getBottomEdge();
        }
        this.slotPanel.setScrollOffset(0);
        if (this.costLabel != null) {
            this.costLabel.setText("" + s + "");
        }
        if (this.timeLabel != null) {
            // Formats l with the pattern yyyy-MM-dd HH:mm.
            this.timeLabel.setText("" + GraphicsUtil.formatDate(l, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Builds the ranking layout inside the dialog's panel: a header with page controls, seven slot
     * buttons, a slot area, a bottom navigator, optional arrow buttons and an eight-row stat
     * table. It adds new children on every call.
     */
    private void buildLayout(int n) {
        Panel panel = new Panel(10, this.contentPanel.getHeight() - 10, 530, this.contentPanel.getHeight() - 20);
        panel.setAnchorFlags(36);
        panel.setCacheType((byte) 26);
        panel.setFrameA(ResourceCache.getUiBitmap(95));
        panel.setTints(new int[]{-16709311, -16756321});
        panel.setVisible(false);
        this.contentPanel.addChild(panel);
        Bitmap bitmap = ResourceCache.getUiBitmap(551);
        Panel panel2 = new Panel(panel.getWidth() >> 1, 5, panel.getWidth() - 10, bitmap.getHeight());
        panel2.setAnchorFlags(17);
        panel2.setCacheType((byte) 22);
        panel2.setFrameA(bitmap);
        panel2.setVisible(false);
        panel.addChild(panel2);
        this.pageLabel = new TextLabel(50, panel2.getHeight() >> 1);
        this.pageLabel.setAnchorFlags(6);
        // Indexes natureNames with the dialog's selected index, so that index must lie within the
        // array.
        this.pageLabel.setText("" + this.rank + "" + this.natureNames[this.indicator.getSelectedIndex()] + "", UiStyles.FONT_SIZE_25);
        this.pageLabel.setTextColor(-17111);
        this.pageLabel.setVisible(false);
        panel2.addChild(this.pageLabel);
        this.prevBitmap = ResourceCache.getUiBitmap(552);
        this.prevPressedBitmap = ResourceCache.getUiBitmap(670);
        this.prevDisabledBitmap = ResourceCache.getUiBitmap(672);
        this.prevTenBitmap = ResourceCache.getUiBitmap(553);
        this.prevTenPressedBitmap = ResourceCache.getUiBitmap(671);
        this.prevTenDisabledBitmap = ResourceCache.getUiBitmap(673);
        this.nextBitmap = GraphicsUtil.rotate(this.prevBitmap, 180.0f);
        this.nextPressedBitmap = GraphicsUtil.rotate(this.prevPressedBitmap, 180.0f);
        this.nextDisabledBitmap = GraphicsUtil.rotate(this.prevDisabledBitmap, 180.0f);
        this.nextTenBitmap = GraphicsUtil.rotate(this.prevTenBitmap, 180.0f);
        this.nextTenPressedBitmap = GraphicsUtil.rotate(this.prevTenPressedBitmap, 180.0f);
        this.nextTenDisabledBitmap = GraphicsUtil.rotate(this.prevTenDisabledBitmap, 180.0f);
        // The page controls run left to right from x 270, each 10 pixels after the previous right
        // edge: ten back, one back, an 80-wide cost label, one forward and ten forward.
        this.prevTenButton = new TextLabel(270, panel2.getHeight() >> 1, this.prevTenBitmap.getWidth(), this.prevTenBitmap.getHeight());
        this.prevTenButton.setAnchorFlags(6);
        panel2.addChild(this.prevTenButton);
        this.prevPageButton = new TextLabel(this.prevTenButton.getRightEdge() + 10, panel2.getHeight() >> 1, this.prevBitmap.getWidth(), this.prevBitmap.getHeight());
        this.prevPageButton.setAnchorFlags(6);
        panel2.addChild(this.prevPageButton);
        Bitmap bitmap2 = ResourceCache.getUiBitmap(554);
        this.costLabel = new TextLabel(this.prevPageButton.getRightEdge() + 10, panel2.getHeight() >> 1, 80, bitmap2.getHeight());
        this.costLabel.setCacheType((byte) 22);
        this.costLabel.setAnchorFlags(6);
        this.costLabel.setFrameA(bitmap2);
        this.costLabel.setBitmapAlign(3);
        this.costLabel.setTextColor(-12462337);
        panel2.addChild(this.costLabel);
        this.nextPageButton = new TextLabel(this.costLabel.getRightEdge() + 10, panel2.getHeight() >> 1, this.nextBitmap.getWidth(), this.nextBitmap.getHeight());
        this.nextPageButton.setAnchorFlags(6);
        panel2.addChild(this.nextPageButton);
        this.nextTenButton = new TextLabel(this.nextPageButton.getRightEdge() + 10, panel2.getHeight() >> 1, this.nextTenBitmap.getWidth(), this.nextTenBitmap.getHeight());
        this.nextTenButton.setAnchorFlags(6);
        panel2.addChild(this.nextTenButton);
        // Run once the four page buttons exist, so maxPage and currentPage should already be set.
        this.updatePageButtons();
        this.slotNormalBitmap = ResourceCache.getUiBitmap(555);
        this.slotSelectedBitmap = ResourceCache.getUiBitmap(557);
        this.slotButtons = new TextLabel[7];
        String[] stringArray = new String[]{"", "", "", "", "", "", ""};
        // Splits the panel width into seven equal slots. For the 530-wide panel each slot is 74
        // pixels, and slot 6 starts at 450 and ends at 524.
        int n2 = panel.getWidth() / 7 - 1;
        for (int i = 0; i < this.slotButtons.length; ++i) {
            this.slotButtons[i] = new TextLabel(n2 * i + 6, panel2.getBottomEdge() + 2, n2, this.slotNormalBitmap.getHeight());
            this.slotButtons[i].setCacheType((byte) 6);
            this.slotButtons[i].setFrameAB(this.slotNormalBitmap, this.slotSelectedBitmap);
            this.slotButtons[i].setPlainColor(-16777216);
            this.slotButtons[i].setText(stringArray[i]);
        }
        panel.addChildren(this.slotButtons);
        // Highlights the middle slot for a count of 7, which gives 3. Integer division truncates
        // toward zero, so 0 gives 0, but the index stays inside the seven buttons only for counts
        // from 0 to 14.
        this.lastSlotIndex = this.currentSlotIndex = (this.slotCount - 1) / 2;
        this.slotButtons[this.currentSlotIndex].setImage(this.slotSelectedBitmap);
        // Area below the slot buttons, 252 pixels high, which setItems fills with RoundPanels.
        this.slotPanel = new Panel(panel.getWidth() >> 1, this.slotButtons[0].getBottomEdge() + 2, panel.getWidth(), 252);
        this.slotPanel.setAnchorFlags(17);
        panel.addChild(this.slotPanel);
        Bitmap bitmap3 = ResourceCache.getUiBitmap(103);
        Bitmap bitmap4 = ResourceCache.getUiBitmap(104);
        int n3 = this.contentPanel.getHeight() - 30;
        // Starts at 1 of 1 until setItems supplies real page numbers.
        this.progressBar = new PageNavigator();
        this.progressBar.setPosition(190, n3);
        this.progressBar.setAnchorFlags(6);
        this.progressBar.setPages(1, 1);
        this.progressBar.setListener(new SkillSyncListener(this));
        int n4 = this.contentPanel.getWidth() - 225;
        // The arrow buttons exist only if setShowArrows(true) ran before this call.
        // handleListInput null-checks them for that reason.
        if (this.showArrows) {
            this.leftArrowButton = new TextLabel(n4, n3);
            this.leftArrowButton.setImages(bitmap3, bitmap4);
            this.leftArrowButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
            this.leftArrowButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
            this.leftArrowButton.setText("");
            this.leftArrowButton.setAnchorFlags(6);
            this.contentPanel.addChild(this.leftArrowButton);
            this.rightArrowButton = new TextLabel(this.leftArrowButton.getRightEdge() + 23, n3);
            this.rightArrowButton.setImages(bitmap3, bitmap4);
            this.rightArrowButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
            this.rightArrowButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
            this.rightArrowButton.setText("");
            this.rightArrowButton.setAnchorFlags(6);
            this.contentPanel.addChild(this.rightArrowButton);
        }
        // Stat table box with three header labels and an inner 202-pixel panel holding the eight
        // rows.
        Panel panel3 = new Panel(n4 - 4, 50, 220, 260);
        panel3.setCacheType((byte) 20);
        panel3.setTints(new int[]{-16763800, -3748146});
        panel3.setCacheOffsets(5, 5);
        panel3.setCacheParamA(1);
        this.contentPanel.addChild(panel3);
        TextLabel TextLabel = new TextLabel(15, 10);
        TextLabel.setText("", UiStyles.FONT_SIZE_18);
        panel3.addChild(TextLabel);
        TextLabel TextLabel2 = new TextLabel(panel3.getWidth() >> 1, 10);
        TextLabel2.setAnchorFlags(17);
        TextLabel2.setText("", UiStyles.FONT_SIZE_18);
        panel3.addChild(TextLabel2);
        TextLabel TextLabel3 = new TextLabel(panel3.getWidth() - 10, 10);
        TextLabel3.setAnchorFlags(24);
        TextLabel3.setText("", UiStyles.FONT_SIZE_18);
        panel3.addChild(TextLabel3);
        Panel panel4 = new Panel(panel3.getWidth() >> 1, panel3.getHeight() - 20, panel3.getWidth() - 10, 202);
        panel4.setAnchorFlags(33);
        panel4.setCacheType((byte) 20);
        panel4.setTints(new int[]{-15123324, -16373174});
        panel4.setCacheOffsets(5, 5);
        panel4.setCacheParamA(1);
        panel3.addChild(panel4);
        this.rowItems = new PlayerInfoPanel[8];
        for (int i = 0; i < this.rowItems.length; ++i) {
            this.rowItems[i] = new PlayerInfoPanel(i + 1);
            // Rows are numbered 1 to 8 and stacked by row height, starting at the top of the inner
            // panel.
            this.rowItems[i].setPosition(panel4.getWidth() >> 1, this.rowItems[i].getHeight() * i);
            this.rowItems[i].setAnchorFlags(17);
        }
        panel4.addChildren(this.rowItems);
        Bitmap bitmap5 = ResourceCache.getUiBitmap(53);
        // Shift binds looser than minus, so y is (50 - h) >> 1, which is 10 for a 30-pixel strip.
        // x is the stat box's horizontal centre.
        this.timeLabel = new TextLabel(panel3.getAnchorX() + (panel3.getWidth() >> 1), 50 - bitmap5.getHeight() >> 1, panel3.getWidth(), bitmap5.getHeight());
        this.timeLabel.setAnchorFlags(17);
        this.timeLabel.setCacheType((byte) 6);
        this.timeLabel.setFrameA(bitmap5);
        this.timeLabel.setTextColor(-16711936);
        this.timeLabel.setBitmapAlign(3);
        this.contentPanel.addChild(this.timeLabel);
    }

    /**
     * Shows each page button as a normal/pressed pair when it can move and as a single disabled
     * image otherwise. With one page or fewer, all four are disabled. Page 1 of 5 disables the
     * back buttons, and page 5 of 5 disables the forward buttons.
     */
    private void updatePageButtons() {
        if (this.maxPage > 1) {
            if (this.currentPage > 1) {
                this.prevPageButton.setImages(this.prevBitmap, this.prevPressedBitmap);
                this.prevTenButton.setImages(this.prevTenBitmap, this.prevTenPressedBitmap);
                if (this.currentPage >= this.maxPage) {
                    this.nextPageButton.setImage(this.nextDisabledBitmap);
                    this.nextTenButton.setImage(this.nextTenDisabledBitmap);
                } else {
                    this.nextPageButton.setImages(this.nextBitmap, this.nextPressedBitmap);
                    this.nextTenButton.setImages(this.nextTenBitmap, this.nextTenPressedBitmap);
                }
            } else {
                this.prevPageButton.setImage(this.prevDisabledBitmap);
                this.prevTenButton.setImage(this.prevTenDisabledBitmap);
                if (this.currentPage >= this.maxPage) {
                    this.nextPageButton.setImage(this.nextDisabledBitmap);
                    this.nextTenButton.setImage(this.nextTenDisabledBitmap);
                } else {
                    this.nextPageButton.setImages(this.nextBitmap, this.nextPressedBitmap);
                    this.nextTenButton.setImages(this.nextTenBitmap, this.nextTenPressedBitmap);
                }
            }
        } else {
            this.prevPageButton.setImage(this.prevDisabledBitmap);
            this.prevTenButton.setImage(this.prevTenDisabledBitmap);
            this.nextPageButton.setImage(this.nextDisabledBitmap);
            this.nextTenButton.setImage(this.nextTenDisabledBitmap);
        }
    }

    public void setDisplayValue(byte by) {
        this.displayValue = by;
    }

    public void setSelectedIndex(short s) {
        this.selectedIndex5 = s;
    }

    /**
     * Unlike setSelectedIndex, this also sends the request that a slot click sends.
     */
    public void selectIndex(short s) {
        this.selectedIndex5 = (short) s;
        ConnectionManager.getInstance().sendMessageWithData((byte) 25, (byte) 7, (byte) 8);
    }

    public void setShowArrows(boolean bl) {
        this.showArrows = bl;
    }

    /**
     * Must be called before buildListPage and buildLayout, both of which read this array.
     */
    public void setNatureNames(String[] string) {
        this.natureNames = string;
    }

    public void setModeFlag(byte by) {
        this.modeFlag = by;
    }

    public void setStateFlag(byte by) {
        this.stateFlag = by;
    }

    public void setTypeCodes(byte[] byArray) {
        this.typeCodes = byArray;
    }

    /**
     * Read only when buildLayout picks the initial slot.
     */
    public void setSlotCount(byte by) {
        this.slotCount = (byte) by;
    }

    public Panel getBackgroundPanel() {
        return this.backgroundPanel;
    }

    /**
     * Returns the detail list, which is a Panel. It is null until page 0 is built and after
     * teardown.
     */
    public Panel getListPanel() {
        return this.listView;
    }

    public Panel getDetailPanel() {
        return this.detailPanel;
    }

    public MatchScene getListener() {
        return this.listener;
    }

    /**
     * Code 100 sends the back request, but only while page 1 is active. Code 101 shows description
     * 15. Every other code builds the ranking layout, passing the code through.
     */
    @Override
    public void onResult(ClickablePanel SkillContainer, int n) {
        switch (n) {
            case 100: {
                if (this.selectedIndex != 1) break;
                ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
                break;
            }
            case 101: {
                this.showMessage(((CompetitionDesc) this.descriptions.get((byte) 15)).getDetail());
                break;
            }
            default: {
                this.buildLayout(n);
                break;
            }
        }
    }

    /**
     * Opens the info dialog for the tapped row. The widget must be a LevelScene, otherwise the
     * cast throws. Pet rows pass their id and StatRow rows pass their row index, and any other row
     * type is ignored.
     */
    @Override
    public void onAction(ClipListView clipListView, Widget BaseWidget, Widget2 Event, int n) {
        BasePanel BaseRow = ((LevelScene) BaseWidget).getLevel();
        if (BaseRow != null) {
            if (BaseRow instanceof Pet) {
                Pet Pet = (Pet) BaseRow;
                if (Pet != null) {
                    TeamInfoDialog.openPlayerInfo(Pet.getId(), (byte) 1);
                }
            } else if (BaseRow instanceof StatRow) {
                StatRow StatRow = (StatRow) BaseRow;
                if (StatRow != null) {
                    TeamInfoDialog.openPlayerInfo(StatRow.getRowIndex(), (byte) 1);
                }
            }
        }
    }

    public String getSelectedValue() {
        return this.selectedValue;
    }

    public short getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Autoboxes the current selection number to Short.
     */
    public Short getSelectedShort() {
        return this.selectedIndex5;
    }

    /**
     * The byte widens to int, so -1 stays -1.
     */
    public int getSelectedType() {
        return this.selectedType;
    }

    /**
     * Stores the type and points the inherited level at the first matching index in typeCodes.
     * With no match, level keeps its old value. Calling this before buildListPage makes the dialog
     * start on that entry.
     */
    public void setSelectedType(byte by) {
        this.selectedType = by;
        for (byte z = 0; z < this.typeCodes.length; ++z) {
            if (this.typeCodes[z] != by) continue;
            this.level = (byte) z;
            break;
        }
    }

    /**
     * Reapplies the build-time touch rules after setAllowRelease or setFavorite. The detail page
     * must exist, since the three buttons are used without null checks.
     */
    public void refreshToggles() {
        if (this.allowRelease) {
            this.closeButton.setText("");
            this.closeButton.setTouchable(true);
        } else {
            this.closeButton.setText("");
            this.closeButton.setTouchable(false);
        }
        if (this.isFavorite) {
            this.releaseButton.setTouchable(true);
        } else {
            this.releaseButton.setTouchable(false);
        }
        if (this.isFavorite) {
            this.selectButton.setTouchable(true);
        } else {
            this.selectButton.setTouchable(false);
        }
    }

    public int getCurrentSlot() {
        return this.currentSlotIndex;
    }

    public TextLabel getDetailButton() {
        return this.detailButton;
    }

    public TextLabel getCloseButton() {
        return this.closeButton;
    }

    /**
     * Static bridge that lets code outside this class call the private setPageIndex, with the same
     * effects: previous page recorded and request sent.
     */
    static void access$700(PetInfoScreen PetInfoScreen, short s) {
        PetInfoScreen.setPageIndex(s);
    }
}
