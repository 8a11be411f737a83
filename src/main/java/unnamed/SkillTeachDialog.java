/*
 * Shows a dialog of skill cards split over two tabs, each backed by its own list. open builds the
 * dialog, setList copies a list into the chosen tab, and populateList lays that list out as cards
 * in a scrolling grid with a page indicator. update polls clicks on the close button, the tabs and
 * the cards each frame. A click on an empty tab sends a request through the shared DataReader and
 * ConnectionManager instead of switching tabs. Card actions come back through handleResult, which
 * either sends a grant message or opens a detail dialog. release frees the cards and the skills
 * and unregisters the dialog from DataReader.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class SkillTeachDialog extends TipPanel
  implements ResultHandler
{
  /**
   * Positions in this array are the tab indices 0 and 1 used by setTab, getCurrentList, setList
   * and update.
   */
  private static final String[] tabNames = { "全部", "推荐" };
  public TextLabel[] tabButtons;
  private Panel listPanel;
  Panel gridPanel;
  /**
   * Card i shows element i of the list last passed to populateList; the array is null when that
   * list was empty.
   */
  private ApprenticeCard[] skillItems;
  /**
   * selectedIndex is -1 when nothing is selected; previousIndex is the card whose frame currently
   * shows the selection and is reset to 0 by populateList.
   */
  private int selectedIndex;
  private int previousIndex;
  private TextLabel learnButton;
  /**
   * tabIndex stays -1 until the first setTab; lastTab is the button that currently has the
   * selected image.
   */
  private byte tabIndex;
  private byte lastTab;
  PageNavigator pagePlug;
  private ArrayList learnedSkills;
  private ArrayList recommendedSkills;
  Skill selectedSkill;
  private LevelDialog detailDialog;
  BallHero player;

  public SkillTeachDialog(BallHero paramBallHero)
  {
    // Positioned at half the design width and height with a fixed size of 775 by 464.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 464);

    setAnchorFlags(3);

    Bitmap localBitmap = ResourceCache.getUiBitmap(59);
    setCacheType((byte) 41);
    setFrames(new Bitmap[] { localBitmap, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });

    this.player = paramBallHero;

    // Despite the field name, a click on this button dismisses the whole dialog in update.
    this.learnButton = new TextLabel(getWidth() - 2, localBitmap.getHeight() >> 1);
    this.learnButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));

    this.learnButton.setAnchorFlags(10);
    this.learnButton.setIndex(1);
    addChild(this.learnButton);

    this.listPanel = new Panel(getWidth() >> 1, localBitmap.getHeight() + 45, 730, 330);
    this.listPanel.setAnchorFlags(17);
    this.listPanel.setTouchable(false);
    this.listPanel.setCacheType((byte) 26);
    this.listPanel.setFrameA(ResourceCache.getUiBitmap(95));
    addChild(this.listPanel);

    // The grid is inset 10 px in width and 8 px in height inside listPanel; it holds the cards and
    // is the part that scrolls.
    this.gridPanel = new Panel(this.listPanel.getWidth() >> 1, this.listPanel.getHeight() >> 1, this.listPanel.getWidth() - 10, this.listPanel.getHeight() - 8);
    this.gridPanel.setAnchorFlags(3);
    this.gridPanel.setCacheType((byte) 20);

    this.gridPanel.setCacheOffsets(1, 1);
    this.gridPanel.setCacheParamA(1);
    this.gridPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
    this.listPanel.addChild(this.gridPanel);

    setTitle("学习技能");

    this.learnedSkills = new ArrayList();
    this.recommendedSkills = new ArrayList();

    this.selectedSkill = null;

    this.tabIndex = -1;
    this.lastTab = 0;
    this.tabButtons = new TextLabel[tabNames.length];

    // Tab buttons start at x = 25 and step 110 px, so the two tabs sit at x 25 and 135, 10 px
    // below the title bitmap.
    int i = 25;

    int j = localBitmap.getHeight() + 10;
    for (int k = 0; k < tabNames.length; ++k) {
      this.tabButtons[k] = new TextLabel(i, j);

      this.tabButtons[k].setImage(ResourceCache.getUiBitmap(160));

      this.tabButtons[k].setAnchorFlags(20);
      addChild(this.tabButtons[k]);

      i += 110;
    }

    // This must run after listPanel exists, because the page control is positioned from listPanel.
    createPageControl();
  }

  final void disposeDetail() {
    if (this.detailDialog != null) {
      this.detailDialog.dismiss();
      this.detailDialog = null;
    }
  }

  /**
   * setList runs before show so the requested tab is already filled when the dialog first appears.
   */
  public static SkillTeachDialog open(byte paramByte, BallHero paramBallHero, ArrayList paramArrayList)
  {
    SkillTeachDialog localSkillTeachDialog = new SkillTeachDialog(paramBallHero);
    localSkillTeachDialog.setHighlighted(true);
    localSkillTeachDialog.setList(paramArrayList, paramByte);
    localSkillTeachDialog.show();

    return localSkillTeachDialog;
  }

  /**
   * The skill and player are placed on the DataReader singleton before the message is sent, so
   * they must be set first.
   */
  void grantSkill(Skill paramSkill) {
    DataReader localDataReader = DataReader.getInstance();
    localDataReader.setSkill(paramSkill);
    localDataReader.setPlayer(this.player);
    ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)5, (byte)115);
  }

  /**
   * Besides testing for a non-empty list, an empty or null list drops the existing card array, so
   * a later selectItem returns false.
   */
  private boolean hasItems(ArrayList paramArrayList)
  {
    boolean bool = false;
    if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
      bool = true;
    }
    else if (this.skillItems != null) {
      for (int i = 0; i < this.skillItems.length; ++i) {
        this.skillItems[i] = null;
      }
      this.skillItems = null;
    }

    return bool;
  }

  /**
   * Selection is reset before the empty check, so an empty list leaves an empty grid with no
   * selection, and the page control keeps its previous count.
   */
  private void populateList(ArrayList paramArrayList)
  {
    this.gridPanel.clearChildren();
    this.selectedIndex = -1;
    this.previousIndex = 0;

    if (!(hasItems(paramArrayList))) {
      return;
    }
    int i = paramArrayList.size();
    // Each card is half the grid width minus 4 px wide and 63 px high.
    int j = this.gridPanel.getWidth() >> 1;
    this.skillItems = new ApprenticeCard[i];

    // two cards per row
    int k = 0;
    for (int l = 0; l < i; ++l) {
      this.skillItems[l] = new ApprenticeCard((byte)1, j - 4, 63);

      this.skillItems[l].setApprentice((Skill)paramArrayList.get(l));
      this.skillItems[l].setResultHandler((ResultHandler) this);

      this.skillItems[l].setIndex(l);

      // Even cards sit just left of centre (x = j - 1, anchor 24) and odd cards just right (x = j
      // + 1, anchor 20). The row y only advances after an odd card, to its bottom edge + 2, so
      // cards 0 and 1 share y 0 and card 2 starts the next row.
      int i1 = l % 2;
      if (i1 == 0) {
        this.skillItems[l].setPosition(j - 1, k);
        this.skillItems[l].setAnchorFlags(24);
      } else {
        this.skillItems[l].setPosition(j + 1, k);
        this.skillItems[l].setAnchorFlags(20);
      }

      this.gridPanel.addChild((Panel) this.skillItems[l]);
      k = (i1 == 1) ? this.skillItems[l].getBottomEdge() + 2 : k;
    }
    // ten entries per page
    int i2 = i / 10;
    // This is a ceiling division; 23 skills give 2 + 1 = 3 pages, while 20 give exactly 2.
    int i3 = (i % 10 == 0) ? i2 : i2 + 1;
    this.pagePlug.setPages(1, i3);

    // Card 0 is highlighted, and because previousIndex was reset to 0, the unhighlight step in
    // selectItem touches a valid card.
    selectItem(0);
  }

  /**
   * The dialog's message carries the skill level, and its listener receives both this dialog and
   * the skill. The dialog is kept in detailDialog so disposeDetail can dismiss it.
   */
  private void showDetail(Skill paramSkill)
  {
    this.detailDialog = new LevelDialog(paramSkill);
    this.detailDialog.setMessage("学习");
    this.detailDialog.getMessage().setTimestamp(paramSkill.getLevel());
    this.detailDialog.setListener(new ConfirmActionListener(this, paramSkill));
    this.detailDialog.show();
  }

  /**
   * The control is centred under listPanel and 5 px above the dialog's bottom. The parent check
   * keeps it from being added twice.
   */
  private void createPageControl()
  {
    this.pagePlug = new PageNavigator();
    this.pagePlug.setAnchorFlags(33);

    this.pagePlug.setPosition(this.listPanel.getAnchorX() + (this.listPanel.getWidth() >> 1), getHeight() - 5);
    this.pagePlug.setPages(1, 1);
    this.pagePlug.setListener(new PageScrollListener(this));

    if (this.pagePlug.getParent() != null)
      return;
    addChild((Panel) this.pagePlug);
  }

  /**
   * Returns null before any tab has been set (tabIndex -1).
   */
  private ArrayList getCurrentList()
  {
    ArrayList localArrayList;
    switch (this.tabIndex) {
    default:
      localArrayList = null;
      break;
    case 0:
      localArrayList = this.learnedSkills;
      break;
    case 1:
      localArrayList = this.recommendedSkills;
    }

    return localArrayList;
  }

  private void updatePageCount()
  {
    if (this.pagePlug == null)
      DebugLog.log("pagePlug == null");
    else {
      ArrayList localArrayList;
      // Page = (scroll offset + grid height) / grid height, so offset 0 is page 1. With height 320
      // and offset 400, 720 / 320 = 2, and because 400 % 320 is not 0 a list longer than 20 bumps
      // it to 3.
      int i = (this.gridPanel.getScrollOffset() + this.gridPanel.getHeight()) / this.gridPanel.getHeight();
      if (this.gridPanel.getScrollOffset() % this.gridPanel.getHeight() != 0) {
        localArrayList = getCurrentList();
        if ((localArrayList != null) && (localArrayList.size() > i * 10))
          ++i;
      }
      // A result of 0 is clamped so the indicator never shows page 0.
      i = (i == 0) ? 1 : i;

      this.pagePlug.setPage(i);
    }
  }

  public Skill getSelectedSkill()
  {
    return this.selectedSkill;
  }

  /**
   * paramByte is used as an index into tabButtons unchecked, so only 0 and 1 are valid. The
   * previous tab's image is reset before the new tab gets the selected image.
   */
  public void setTab(byte paramByte) {
    if (this.tabIndex != paramByte) {
      this.tabButtons[this.lastTab].setImage(ResourceCache.getUiBitmap(160));

      this.tabIndex = paramByte;

      this.tabButtons[this.tabIndex].setImage(ResourceCache.getUiBitmap(161));

      this.lastTab = this.tabIndex;
    }
  }

  /**
   * Returns false and clears selectedSkill when there are no cards or the index is out of range.
   * Otherwise the selected frame moves from previousIndex to the new card, and the card's skill
   * becomes selectedSkill.
   */
  public boolean selectItem(int paramInt) {
    boolean bool = true;
    if ((this.skillItems == null) || (this.skillItems.length <= 0)) {
      this.selectedSkill = null;
      bool = false;
    } else if ((paramInt < 0) || (paramInt > this.skillItems.length - 1)) {
      this.selectedSkill = null;
      bool = false;
    } else {
      this.skillItems[this.previousIndex].setFrameA(ResourceCache.getUiBitmap(191));

      this.skillItems[this.previousIndex].setHighlighted(false);
      this.selectedIndex = paramInt;
      this.skillItems[this.selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));

      this.skillItems[this.selectedIndex].setHighlighted(true);
      this.previousIndex = this.selectedIndex;

      this.selectedSkill = this.skillItems[this.selectedIndex].getApprentice();
    }

    return bool;
  }

  /**
   * Requires a selected skill and a player, and throws otherwise. The two ints are passed
   * unchanged to the RechargeDialog as its costs.
   */
  public void showConfirm(int paramInt1, int paramInt2) {
    if ((this.selectedSkill == null) || (this.player == null)) {
      throw new NullPointerException("异常。空指针...传授技能异常..");
    }
    RechargeDialog localRechargeDialog = new RechargeDialog();
    localRechargeDialog.setCosts(paramInt1, paramInt2);
    localRechargeDialog.showMessage("传授必杀技\n" + this.selectedSkill.getName());
    localRechargeDialog.setListener(new PayConfirmListener2(this));
    localRechargeDialog.show();
  }

  /**
   * Only events from a card with a TextLabel source are handled. The card is selected first so
   * getSelectedSkill returns the clicked card's skill. Code 100 sends the grant, 101 opens the
   * detail dialog, and any other code only selects.
   */
  @Override
  public void handleResult(Widget paramWidget1, Widget2 paramWidget2, int paramInt)
  {
    if ((paramWidget1 instanceof ApprenticeCard) && (paramWidget2 instanceof TextLabel)) {
      selectItem(paramWidget1.getIndex());

      Skill localSkill = getSelectedSkill();
      if (localSkill == null)
        GraphicsUtil.showToast("技能不存在\n请关闭后重试！");
      else
        switch (paramInt) {
        case 100:
          grantSkill(localSkill);
          break;
        case 101:
          showDetail(localSkill);
        }
    }
  }

  @Override
  public void draw(Canvas paramCanvas, Paint paramPaint)
  {
    super.draw(paramCanvas, paramPaint);

    clipToBounds(paramCanvas);

    TextStyle2 localTextStyle2 = UiStyles.FONT_SIZE_20;
    if (this.tabButtons != null) {
      for (int i = 0; i < this.tabButtons.length; ++i) {
        int j = this.tabButtons[i].getScreenX();
        int k = this.tabButtons[i].getScreenY();
        int l = this.tabButtons[i].getWidth();
        int i1 = this.tabButtons[i].getHeight();
        // Each tab's label is drawn 2 px to the right of its button and centred on the button's
        // height.
        GraphicsUtil.drawText(paramCanvas, localTextStyle2, tabNames[i], -1, j + l + 2, k + (i1 >> 1), 6);
      }
    }
  }

  /**
   * The incoming list's elements are copied into the tab's own list, so the caller's ArrayList
   * itself is not kept. setTab runs even for a tab value the switch ignores.
   */
  public void setList(ArrayList paramArrayList, byte paramByte)
  {
    setTab(paramByte);
    switch (paramByte) {
    case 0:
      this.learnedSkills.clear();
      if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
        this.learnedSkills.addAll(paramArrayList);
      }
      populateList(this.learnedSkills);
      break;
    case 1:
      this.recommendedSkills.clear();
      if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
        this.recommendedSkills.addAll(paramArrayList);
      }
      populateList(this.recommendedSkills);
    }
  }

  @Override
  public void update()
  {
    super.update();
    // A close click dismisses and skips the rest of this frame's polling.
    if ((this.learnButton != null) && (this.learnButton.isClicked()))
      dismiss();
    else {
      if (this.tabButtons != null) {
        for (byte i = 0; i < this.tabButtons.length; ++i) {
          // Clicks on the tab already shown are ignored.
          if ((this.tabButtons[i] == null) || (!(this.tabButtons[i].isClicked())) || (i == this.tabIndex)) {
            continue;
          }
          // The dialog and player are registered on DataReader before either branch, so the data
          // is in place for a request.
          DataReader localDataReader = DataReader.getInstance();
          localDataReader.setTeachDialog(this);
          localDataReader.setPlayer(this.player);

          // an empty tab is requested from the server first
          switch (i) {
          case 0:
            // An empty tab list sends a request tagged with the tab number and does not switch
            // tabs yet; a filled list switches and rebuilds the grid locally.
            if ((this.learnedSkills == null) || (this.learnedSkills.size() <= 0)) {
              localDataReader.setRequestTab((byte) 0);
              ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)10, (byte)114);
            }
            else
            {
              setTab(i);
              populateList(this.learnedSkills);
            }
            break;
          case 1:
            if ((this.recommendedSkills == null) || (this.recommendedSkills.size() <= 0)) {
              localDataReader.setRequestTab((byte) 1);
              ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)10, (byte)114);
            }
            else
            {
              setTab(i);
              populateList(this.recommendedSkills);
            }
            break;
          }
        }
      }
      if (this.skillItems != null) {
        for (int i = 0; i < this.skillItems.length; ++i) {
          // Each clicked card other than the current one is selected in turn, so if several report
          // a click in one frame, the last one wins.
          if ((this.skillItems[i] == null) || (!(this.skillItems[i].isClicked())) || (i == this.selectedIndex)) {
            continue;
          }
          selectItem(i);
        }
      }

      // The page indicator is only recomputed while the grid is scrolling.
      if ((this.gridPanel != null) && (this.gridPanel.isScrolling()) && (this.pagePlug != null))
        updatePageCount(); 
    }
  }

  @Override
  public void release()
  {
    super.release();
    this.learnButton = null;
    this.player = null;
    this.listPanel = null;
    this.gridPanel = null;

    disposeDetail();
    if (this.tabButtons != null) {
      for (int i = 0; i < this.tabButtons.length; ++i) {
        this.tabButtons[i] = null;
      }
      this.tabButtons = null;
    }
    if (this.skillItems != null) {
      for (int i = 0; i < this.skillItems.length; ++i) {
        this.skillItems[i] = null;
      }
      this.skillItems = null;
    }

    // the selected skill is still in use and is not released
    if (this.learnedSkills != null) {
      for (int i = 0; i < this.learnedSkills.size(); ++i) {
        Skill localSkill = (Skill)this.learnedSkills.get(i);

        if ((localSkill == null) || ((this.selectedSkill != null) && (localSkill.getId() == this.selectedSkill.getId()))) {
          continue;
        }
        localSkill.release();
      }
      this.learnedSkills.clear();
      this.learnedSkills = null;
    }
    if (this.recommendedSkills != null) {
      for (int i = 0; i < this.recommendedSkills.size(); ++i) {
        Skill localSkill = (Skill)this.recommendedSkills.get(i);

        if ((localSkill == null) || ((this.selectedSkill != null) && (localSkill.getId() == this.selectedSkill.getId()))) {
          continue;
        }
        localSkill.release();
      }
      this.recommendedSkills.clear();
      this.recommendedSkills = null;
    }
    this.selectedSkill = null;

    // Unregistering from DataReader comes last, after everything else the dialog owns has been
    // dropped.
    DataReader.getInstance().setTeachDialog((SkillTeachDialog)null);
  }
}
