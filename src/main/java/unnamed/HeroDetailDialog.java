/*
 * Dialog that shows one hero's name, info card, six equipment slots and a paged row of skill
 * icons, either for the player's own hero, with extra action, equip, unequip and display buttons,
 * or for another manager's hero. A constructor builds the widget tree through initLayout, and
 * setBallHero must be called before any content appears: it loads the skills, fills the slots
 * through setMode and refreshEquips, and sets the display button's text. Clicks arrive in onPress,
 * which pages the skills, toggles the mode, opens sub-dialogs, sends server requests or reports an
 * integer result to the inherited listener. draw adds the name line and slot badges on top of the
 * base rendering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 球员详细信息对话框[包含查看自己经纪和其他人球员信息]
 */
public class HeroDetailDialog extends TipPanel implements ItemClickListener2 {

    /** 按钮-关闭框 */
    private TextLabel   displayButton, actionButton, equipButton, unequipButton,
            closeButton;

    /** 按钮-装备[装备栏上6个装备图标框] */
    private TextLabel[] slotButtons;

    /** 按钮-技能[技能图标框] */
    private TextLabel[] skillButtons;

    /** 按钮-下一页 */
    private TextLabel   nextButton;

    /** 按钮-上一页 */
    private TextLabel   prevButton;

    /** 技能面板 */
    private Panel       skillPanel;

    /** 基本信息面板 */
    private CardFramePanel     infoPanel;

    /** 球员对象 */
    BallHero            ballHero;

    /** 页数，当前页面索引,选中索引,槽位数 */
    private int         pageCount, pageIndex, selectedIndex, slotCount;

    /** 球员模式[0培养模式，1装备模式] */
    private byte        mode;

    /** 查看对象 */
    private boolean     viewingSelf;

    /** 球员技能列表 */
    private Skill[]     skills;

    /** 球员装备列表 */
    private EquipmentData[]     equips;

    /** 球员技能数目 */
    private byte        skillCount;

    /** 装备栏待定装备 */
    private Gear        pendingItem;

    /** 玩家[经纪]信息类 */
    private ArmyDetail  manager;

    /** slot index mapping */
    public byte toEquipIndex(byte slotIndex) {
        int result;
        // Maps slot positions 0 to 4 onto equipment kinds 1 to 5 by adding one. Slot 5, the
        // pending-gear slot, and any other input give -1, so this is the inverse of toSlotIndex.
        switch(slotIndex) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 5;
                break;
            default:
                result = -1;
                break;
        }
        return (byte)result;
    }

    /** slot index mapping */
    public static byte toSlotIndex(byte equipIndex) {
        int result;
        // Maps kinds 1 to 5 onto slots 0 to 4, so kind 3 gives slot 2. Anything else, including 0,
        // gives -1, and no kind ever maps to slot 5.
        switch(equipIndex) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
            default:
                result = -1;
                break;
        }
        return (byte)result;
    }

    @Override
    public void release() {
        // Drops the hero, skill and equipment references after the base release. Array entries are
        // nulled before the arrays themselves, and pageIndex returns to 0 so a reused dialog
        // starts on the first skill page.
        super.release();

        ballHero = null;
        closeButton = null;
        infoPanel = null;
        pageIndex = 0;

        if(skills != null) {
            for(int i = 0; i < skills.length; i++) {
                skills[i] = null;
            }
            skills = null;
        }

        if(equips != null) {
            for(int i = 0; i < equips.length; i++) {
                equips[i] = null;
            }
            equips = null;
        }
    }

    /**
     * 构造方法，查看自己球员信息；初始化球员装备相关数据；装备模式；
     * 
     * @param stateId
     */
    public HeroDetailDialog(byte stateId) {
        // This own-hero variant is centred on the design screen (width and height halved) and is
        // 45 units taller than the other-manager variant. Only this variant gets the action,
        // equip, unequip and display buttons. The caller's mode is kept, so 0 opens in train mode
        // with equip and unequip shown.
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 310, 435);
        mode = stateId;
        manager = PlayerData.getInstance();
        // viewingSelf has to be set before initLayout, because initLayout reads isViewingSelf to
        // decide whether to build the own-hero buttons.
        viewingSelf = true;
        initLayout();
    }

    /** 构造方法，查看其他经纪球员信息，初始化球员相关数据 */
    public HeroDetailDialog(ArmyDetail detail) {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 310, 390);
        // The other-manager variant always starts in mode 0. viewingSelf is set to false before
        // initLayout, so actionButton, equipButton, unequipButton and displayButton stay null,
        // which is why setMode and setBallHero guard on isViewingSelf or null.
        mode = 0x00;
        manager = detail;
        viewingSelf = false;
        // The explicit check makes a null detail fail with a descriptive message before
        // getPlayerId is called on it.
        if(manager == null) {
            throw new NullPointerException("查看经理的球员信息，当前经理不存在！");
        }

        // Opening one's own manager through this constructor is only logged. The dialog still
        // keeps the other-manager behaviour, because viewingSelf stays false.
        if(detail.getPlayerId() == PlayerData.getInstance()
                .getPlayerId()) {
            DebugLog.log("已查看其他球员信息的方式查看自己经理球员。");
        }

        initLayout();
    }

    /** 面板外观初始化，一级面板，二级面板，能力面板初始化；构造函数使用的就是该函数 */
    private void initLayout() {
        // Stays null unless the own-hero branch below creates it. setBallHero checks for null
        // before touching it.
        displayButton = null;
        setAnchorFlags(3);
        setCacheType((byte) 41);
        Bitmap bitmap5 = ResourceCache.getUiBitmap(59);
        setFrames(new Bitmap[] {
                bitmap5, null, ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                ResourceCache.getUiBitmap(171)
        });

        setVisible(false);

        int i, j, k;

        /* close button */
        closeButton = new TextLabel(getWidth() - 2, (bitmap5.getHeight() >> 1));
        // Placed 2 units in from the right edge, at half the frame header's height. onPress
        // recognises this button by reference and reports 999 itself.
        closeButton.setImages(ResourceCache.getUiBitmap(57),
                ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        closeButton.setIndex(999);
        closeButton.setListener(this);
        addChild(closeButton);

        /* title - main */
        Bitmap bitmap = ResourceCache.getUiBitmap(491);

        Panel panel = new Panel(4, bitmap5.getHeight(), bitmap.getWidth(), bitmap.getHeight());

        panel.setImage(bitmap);
        panel.setVisible(false);
        panel.setAnchorFlags(20);
        addChild(panel);

        /* main panel - info */
        infoPanel = new CardFramePanel();
        // The info card is anchored at the dialog's horizontal centre, 70 units down. Its anchor
        // and size then drive the slot layout below.
        infoPanel.setPosition(getWidth() >> 1, 70);
        infoPanel.setAnchorFlags(17);
        infoPanel.setVisible(false);
        addChild(infoPanel);

        /* six panel */
        Bitmap slot = ResourceCache.getUiBitmap(603);
        // The vertical gap lets three slot bitmaps and four equal gaps fill the info card's
        // height. A 300-high card with 80-high slots gives (300 - 240) / 4 = 15.
        int space = (infoPanel.getHeight() - slot.getHeight() * 3) / 4;
        // Despite its name, y holds the horizontal position: 10 units left of the info card for
        // the first column. y2 is the running vertical position.
        int y = infoPanel.getAnchorX() - 10;
        int top = infoPanel.getAnchorY() + space;
        int y2 = top;
        slotButtons = new TextLabel[3 * 2];
        // Slots 0 to 2 form the left column (j is 0) and slots 3 to 5 form the right column (j is
        // 1), where k is the row. Slot 4, for example, gives j = 1 and k = 1, the second row on
        // the right. The right column sits 10 units beyond the card's right edge.
        for(i = 0; i < slotButtons.length; i++) {
            j = i / 3;
            k = i % 3;
            byte byte0;
            if(j == 0) {
                byte0 = 8;
            } else {
                byte0 = 4;
                y = infoPanel.getAnchorX()
                        + infoPanel.getWidth() + 10;
                // 右列从第一行重新开始
                if(k == 0) {
                    y2 = top;
                }
            }
            slotButtons[i] = new TextLabel(y, y2);
            // Each slot gets its own background image, 603 plus its slot number.
            slotButtons[i].setImage(ResourceCache.getUiBitmap(603 + i));

            slotButtons[i].setBitmapAlign(3);
            slotButtons[i].setAnchorFlags(byte0 | 0x10);

            // A null bitmap marks the slot as empty. onPress and drawSlotIcons both test for null
            // to tell empty slots from filled ones.
            slotButtons[i].setBitmap(null);
            // The 1000 offset lets onPress and drawSlotIcons get the slot number back by
            // subtracting 1000, and keeps slot indices below the 2000 range used by skill buttons.
            slotButtons[i].setIndex(1000 + i);
            slotButtons[i].setListener(this);
            addChild(slotButtons[i]);

            // Moves down one slot height plus one gap for the next row.
            y2 += slot.getHeight() + space;
        }

        /* skill panel */
        bitmap5 = ResourceCache.getUiBitmap(755);
        int x4 = getWidth() >> 1;
        k = getHeight() - 4;
        i = getWidth() - 7 - 7;
        j = bitmap5.getHeight();
        // The skill strip is centred horizontally and sits 4 units above the dialog's bottom,
        // inset 7 units on each side. i, j and k are reused here as plain coordinates.
        panel = new Panel(x4, k, i, j);

        panel.setVisible(false);
        panel.setCacheType((byte) 6);
        panel.setFrameA(bitmap5);
        panel.setAnchorFlags(33);
        addChild(panel);

        /* skill label */
        TextLabel textLabel = new TextLabel(panel.getWidth() >> 1, 5);
        textLabel.setVisible(false);
        textLabel.setImage(ResourceCache.getUiBitmap(760));
        textLabel.setAnchorFlags(17);
        panel.addChild(textLabel);

        /* skill pages */
        skillPanel = new Panel(panel.getWidth() >> 1, panel.getHeight() - 5, 192,
                57);
        skillPanel.setVisible(false);
        skillPanel.setAnchorFlags(33);
        panel.addChild(skillPanel);

        // The paging arrows sit 10 units outside the left and right edges of skillPanel, centred
        // on it vertically. Both start hidden, and loadSkills and onPress toggle them.
        int x3 = skillPanel.getAnchorX();
        int y3 = skillPanel.getAnchorY() + (skillPanel.getHeight() >> 1);
        int x2 = skillPanel.getWidth();
        prevButton = new TextLabel(x3 - 10, y3);
        prevButton.setImages(ResourceCache.getUiBitmap(618),
                ResourceCache.getUiBitmap(619));
        prevButton.setAnchorFlags(10);
        prevButton.setListener(this);
        prevButton.setShown(false);
        panel.addChild(prevButton);

        nextButton = new TextLabel(x3 + 10 + x2, y3);
        nextButton.setImages(ResourceCache.getUiBitmap(618),
                ResourceCache.getUiBitmap(619));

        // The next arrow reuses the previous arrow's images, rotated to face the other way.
        nextButton.setRotation(2);

        nextButton.setAnchorFlags(6);
        nextButton.setListener(this);

        nextButton.setShown(false);
        panel.addChild(nextButton);

        // 查看的是经纪本人球员信息
        if(isViewingSelf()) {
            // x is a vertical coordinate here: the info card's bottom edge. The action button sits
            // 2 units below it.
            int x = infoPanel.getAnchorY()
                    + infoPanel.getHeight();
            /* action button */
            actionButton = new TextLabel(getWidth() >> 1, x + 2);
            actionButton.setImages(ResourceCache.getUiBitmap(758),
                    ResourceCache.getUiBitmap(759));
            actionButton
                    .setAnchorFlags(17);
            actionButton.setText(getTrainLabel());
            actionButton.setListener(this);
            actionButton.setPlainColor(0xffffffff);
            addChild(actionButton);

            /* equip button */
            int equipY = actionButton.getAnchorY()
                    + (actionButton.getHeight() >> 1);
            // equipY is the action button's vertical middle. The equip and unequip buttons flank
            // the action button 2 units to its left and right.
            equipButton = new TextLabel(actionButton.getAnchorX() - 2,
                    equipY);
            equipButton.setImages(ResourceCache.getUiBitmap(103),
                    ResourceCache.getUiBitmap(104));

            equipButton.setAnchorFlags(10);
            equipButton.setText("一键换装");
            equipButton.setListener(this);
            // Equip and unequip are shown only in train mode (mode 0), and setMode keeps them in
            // step when the mode changes.
            equipButton.setShown(isTrainMode());
            equipButton.setPlainColor(0xffffffff);
            addChild(equipButton);

            /* unequip button */
            unequipButton = new TextLabel(
                    actionButton.getAnchorX() + actionButton.getWidth() + 2,
                    equipY);
            unequipButton.setImages(ResourceCache.getUiBitmap(103),
                    ResourceCache.getUiBitmap(104));
            unequipButton.setAnchorFlags(6);
            unequipButton.setText("一键卸装");
            unequipButton.setListener(this);
            unequipButton.setShown(isTrainMode());
            unequipButton.setPlainColor(0xffffffff);
            addChild(unequipButton);

            // 球员展览
            j = infoPanel.getRightEdge() - 1;
            k = infoPanel.getBottomEdge() - 1;
            // Sits 1 unit inside the info card's bottom-right corner. setBallHero may switch its
            // text to the unpaid-salary label, and onPress chooses the action from that text.
            displayButton = new TextLabel(j, k);
            displayButton.setImages(ResourceCache.getUiBitmap(609),
                    ResourceCache.getUiBitmap(610));
            displayButton.setFont(UiStyles.FONT_SIZE_16F);
            displayButton.setListener(this);
            displayButton.setText("展示");
            displayButton.setAnchorFlags(40);
            addChild(displayButton);
        }

        pageIndex = 0;
    }

    /** 面板第二次初始化[显示时已经知道ball了]，初始化技能工作 */
    private void loadSkills() {
        // Does nothing until a hero is set. setBallHero calls this after assigning ballHero and
        // resetting pageIndex to 0.
        if(ballHero != null) {
            // Removing the old children keeps repeated setBallHero calls from stacking skill
            // buttons.
            skillPanel.clearChildren();
            skills = ballHero.getSkills();

            // 收集技能列表
            skillCount = ballHero.getSkillCount();

            // 设定页数
            {
                // Skills are shown three per page, rounding up: 7 skills give 2 + 1 = 3 pages.
                // slotCount is capped at 3, so 2 skills give 1 page and 2 slots, and 0 skills give
                // 0 pages and 0 slots.
                pageCount = skillCount / 3;
                if(skillCount % 3 != 0) {
                    pageCount++;
                }
                slotCount = ((skillCount < 3) ? skillCount : 3);
            }
            // Only the next arrow can appear at load time, and only when there is more than one
            // page. The previous arrow stays hidden because paging starts on page 0.
            prevButton.setShown(false);
            nextButton.setShown(false);
            if(pageCount > 1) {
                nextButton.setShown(true);
            }
            // With no skills, no buttons are built and setPage is not called.
            if(slotCount > 0) {
                skillButtons = new TextLabel[slotCount];
                // initialize an offset
                int offset = 12;
                int skillAnchor = 20;
                Bitmap bitmap =ResourceCache.getUiBitmap(34);

                // 技能位置
                int offsetX = 0;

                if(skillCount == 0x1) {
                    offsetX = skillPanel.getWidth() >> 1;
                    skillAnchor = 17;
                } else if(skillCount == 0x2) {
                    offsetX = 0;
                    offset = skillPanel.getWidth()
                            - slotCount * bitmap.getWidth();
                }

                byte i = 0x0;
                for(; i < slotCount; i++) {
                    skillButtons[i] = new TextLabel(offsetX, 0);
                    skillButtons[i].setImage(bitmap);

                    skillButtons[i].setAnchorFlags(skillAnchor);

                    skillButtons[i].setIndex(2000 + i);
                    skillButtons[i].setListener(this);
                    skillPanel.addChild(skillButtons[i]);

                    // Each following button starts at the previous button's right edge plus the
                    // gap.
                    offsetX = skillButtons[i].getRightEdge() + offset;
                }

                setPage(pageIndex);
            }
        }
    }

    /** 设定页面，设定球员包含的技能信息 */
    private void setPage(int newPageIndex) {
        if(ballHero != null) {
            // Clamps the request into 0 to pageCount - 1, so page 5 with 3 pages becomes page 2.
            if(newPageIndex > pageCount - 1) {
                newPageIndex = pageCount - 1;
            } else if(newPageIndex < 0) {
                newPageIndex = 0;
            }

            pageIndex = newPageIndex;
            // The skill array is read again from the hero on every page change.
            skills = ballHero.getSkills();

            int currentSkillLength = 0;
            if(skills != null) {
                currentSkillLength = skills.length;
            }
            int skillId = 0;
            // Each slot shows skill pageIndex * 3 + i, so page 1, slot 2 shows skill 5. Entries
            // present in the array show their icon. Indices past the array but below skillCount
            // show placeholder image 757 with no icon. Slots beyond skillCount are hidden, which
            // happens on the last, partly filled page.
            for(byte i = 0; i < slotCount; i++) {
                skillId = pageIndex * 3 + i;
                skillButtons[i].setShown(true);
                skillButtons[i].setImage(ResourceCache.getUiBitmap(34));

                if(skillId < currentSkillLength) {
                    skillButtons[i].setBitmap(skills[skillId].getIcon());
                } else if(skillId < skillCount) {
                    skillButtons[i].setBitmap(null);
                    skillButtons[i].setImage(ResourceCache.getUiBitmap(757));
                } else {
                    skillButtons[i].setShown(false);
                }
            }

        }
    }

    /** 点击装备后触发后的处理inventory slot index */
    void openItemDetail(EquipmentData equip) {
        // The hero and equipment are placed in the shared EquipmentPacket instance before request
        // 12/7 is sent.
        EquipmentPacket packet = EquipmentPacket.getInstance();
        packet.setPlayer(ballHero);
        packet.setEquipment(equip);
        ConnectionManager.getInstance().sendMessage((byte) 12, (byte) 7);
    }

    /** 点击待定装备后触发后的处理inventory index */
    void requestSwap(Gear item) {
        // The hero and gear are placed in the shared ExtraPanel instance before request 20/3 is
        // sent.
        ExtraPanel wnd = ExtraPanel.getInstance();

        wnd.setHero(ballHero);
        wnd.setGear(item);
        ConnectionManager.getInstance().sendMessage((byte) 20, (byte) 3);
    }

    /** 显示装备菜单项处理[ 针对已穿戴好的装备 ] */
    private void showItemMenu(EquipmentData equip) {
        // A null equipment shows nothing. Otherwise a detail panel opens with three buttons, and
        // its choices go to a MenuActionListener2 that holds this dialog.
        if(equip != null) {
            ItemDetailPanel source = new ItemDetailPanel();
            source.setTarget(equip);
            source.showActionButton("卸下");
            source.showRightButton("更换");
            source.showCenterButton("展示");

            source.setListener(new MenuActionListener2(this));
            source.show();
        }
    }

    /** 获得指定索引的装备; */
    public EquipmentData getEquipAt(int slotIndex) {
        // Searches linearly for the equipment whose kind maps through toSlotIndex to the given
        // slot, so slot 2 matches kind 3. It returns null when there is no equipment, when nothing
        // matches, or for slot 5, which no kind maps to.
        if(equips != null && equips.length > 0) {
            for(byte b = 0; b < equips.length; b++) {
                if(slotIndex == toSlotIndex(equips[b].getKind())) {
                    return equips[b];
                }
            }
            return null;
        }
        return null;
    }

    /** 球员装备 */
    private void refreshEquips(BallHero ball) {
        // 清理装备UI
        if(slotButtons != null) {
            // Rebuilds the slots from the hero in four steps: clear all six icons, drop the old
            // array, copy the hero's equipment list, then place each icon by its kind.
            for(byte b = 0; b < slotButtons.length; b++) {
                slotButtons[b].setBitmap(null);
            }

            if(equips != null) {
                for(byte b = 0; b < equips.length; b++) {
                    equips[b] = null;
                }
                equips = null;
            }

            // 更新装备
            ArrayList items = ball.getEquipments();
            if(items != null) {
                equips = (EquipmentData[])items
                        .toArray(new EquipmentData[] {});
            }

            if(equips != null && equips.length > 0) {
                for(byte b = 0; b < equips.length; b++) {
                    // Each item's kind chooses its slot: kind 1 goes to slot 0 and kind 5 to slot
                    // 4.
                    byte slotIndex = toSlotIndex(equips[b].getKind());
                    slotButtons[slotIndex].setBitmap(equips[b].getIcon());
                }
            }

            // 待定装备默认设置
            pendingItem = ball.getGear();
            if(pendingItem != null) {
                slotButtons[5].setBitmap(pendingItem
                        .getIcon());
            }
        }
    }

    /** 欠薪窗口显示 */
    private void showUnpaidSalary(BallHero ball) {
        int coinColor = 0xffffffff;
        TextStyle2 font = UiStyles.FONT_SIZE_20;
        // Builds a confirm dialog with three text lines stacked in its progress-bar panel, 20
        // units apart: the prompt, the owed amount, then the player's coins.
        ConfirmDialog2 wnd = new ConfirmDialog2();
        wnd.setTitle(ball.getName() + "欠薪");
        Panel progressBar = wnd.getProgressBar();
        int w = progressBar.getWidth();

        TextLabel2 prompt = new TextLabel2(w >> 1, 35, w - 10);
        prompt.setText("该球员处于欠薪状态,需还薪后才能参加比赛！", font);
        prompt.setAnchorFlags(17);
        prompt.setLineSpacing(20);
        prompt.setTextColor(0xffffffff);
        progressBar.addChild(prompt);

        int y0 = prompt.getBottomEdge() + 20;
        TextLabel2 coin = new TextLabel2(w >> 1, y0, w - 10);
        coin.setText("欠薪球币：" + ball.getOwedSalary(), font);
        coin.setTextColor(0xffffffff);
        coin.setAnchorFlags(17);
        coin.setLineSpacing(20 - 3);
        progressBar.addChild(coin);

        int y1 = coin.getBottomEdge() + 20;
        // 玩家球币是否可以还款
        boolean enough = PlayerData.getInstance()
                .getCoins() >= ball
                .getOwedSalary();

        TextLabel2 coin2 = new TextLabel2(w >> 1, y1, w - 10);
        // The carriage returns bound the coin amount as its own segment. Segment 0 stays white,
        // and segment 1 turns red when enough is false.
        coin2.setText("现有球币：" + "\r"
                + PlayerData.getInstance().getCoins() + "\r", font);
        coin2.setAnchorFlags(17);
        coin2.setLineSpacing(20 - 3);
        coin2.setSegmentColor(0, coinColor);
        coin2.setSegmentColor(1, enough ? coinColor : 0xffff0000);
        progressBar.addChild(coin2);

        progressBar.setScrollEnabled(false);
        wnd.setMessage("还薪");
        // SalaryPayListener receives the enough flag computed above, together with this dialog.
        wnd.setListener(new SalaryPayListener(this, enough));
        wnd.show();
    }

    /** 对于装备图标框，有图标就绘制右下角品质图标 散布图标； */
    private void drawSlotIcons(Canvas graphics, Paint paint) {
        // draw equipments badges
        if(slotButtons != null && slotButtons.length > 0) {
            // Each slot's number comes from its index minus 1000, which equals i because
            // initLayout set every index to 1000 + i. An empty slot gets badge 625 at its
            // bottom-right corner, for the own hero only. A filled equipment slot (0 to 4) gets
            // the quality badge of its matching equipment. The pending slot 5 gets no badge.
            for(int i = 0; i < slotButtons.length; i++) {
                int eventId = slotButtons[i].getIndex() - 1000;
                if(eventId >= 0 && eventId <= 5) {
                    Bitmap bitmap = slotButtons[eventId].getBitmap();

                    int x = slotButtons[i].getScreenX();
                    int y = slotButtons[i].getScreenY();
                    int w = slotButtons[i].getWidth();
                    int h = slotButtons[i].getHeight();

                    if(bitmap == null) { // 空框图显示
                        if(isViewingSelf()) {
                            GraphicsUtil.drawBitmap(graphics, paint,
                                    ResourceCache.getUiBitmap(625), x + w - 2, y + h - 2, 0x28);
                        }
                    } else {
                        // 绘制装备品质图标
                        if(eventId != 5) {
                            EquipmentData entity = getEquipAt(eventId);
                            ItemCardView.drawQualityBadge(entity, graphics, paint, x + w, y + h);
                        }
                    }
                }
            }
        }
    }

    private String getTrainLabel() {
        // Gives the action button the label of the current mode: the train label in mode 0 and the
        // equip label otherwise.
        return isTrainMode() ? "球员培养" : "球员装备";
    }

    private boolean isTrainMode() {
        // Mode 0 is train mode. Any nonzero mode counts as the other mode.
        return mode == 0x0;
    }

    /** 该面板是否用来查看自己拥有的球员信息公共方法 */
    private boolean isViewingSelf() {
        return viewingSelf;
    }

    /** 返回选择索引； */
    public byte getSelectedIndex() {
        // Holds the last slot (0 to 5) clicked while in train mode. onPress updates it.
        return (byte)selectedIndex;
    }

    /** * 人物面板模式设定方法； */
    public void setMode(byte newMode) {
        // Button visibility is updated first, for the own hero only, because those buttons are
        // null otherwise. In train mode ballHero must already be set, since refreshEquips reads
        // its equipment. The unequip button is touchable only when the hero has at least one item
        // equipped.
        mode = newMode;

        if(isViewingSelf()) {
            equipButton.setShown(isTrainMode());
            unequipButton.setShown(isTrainMode());
            actionButton.setText(getTrainLabel());
        }

        if(isTrainMode()) {
            refreshEquips(ballHero);

            if(isViewingSelf()) {
                boolean canTouch = false;
                if(ballHero.getEquipments() != null && ballHero
                        .getEquipments().size() > 0) {
                    canTouch = true;
                }
                unequipButton.setTouchable(canTouch);
            }
        } else {
            // Outside train mode every slot shows its own image, 660 plus its slot number, and the
            // equipment array is dropped, so getEquipAt returns null until train mode is restored.
            for(byte i = 0; i < slotButtons.length; i++) {
                slotButtons[i].setBitmap(null);
                slotButtons[i].setBitmap(ResourceCache.getUiBitmap(660 + i));
            }
            if(equips != null) {
                for(byte i = 0; i < equips.length; i++) {
                    equips[i] = null;
                }
                equips = null;
            }
        }
    }

    @Override
    public void draw(Canvas graphics, Paint paint) {
        // The base panel is drawn first. The name line and slot badges are only drawn once a hero
        // is set.
        super.draw(graphics, paint);
        if(ballHero != null && infoPanel != null) {
            int x = infoPanel.getScreenX();
            int y = infoPanel.getScreenY();
            int w = infoPanel.getWidth();

            TextStyle2 font = UiStyles.FONT_SIZE_20;
            String text = ballHero.getName();
            String level = "(" + ballHero.getStateDescription() + ")";

            // textWidth measures name and state together to centre both, and levelWidth, despite
            // its name, is the name's width, used to place the state after it. With a card 200
            // wide, a combined width of 120 and a name width of 80, the name starts at x + 100 -
            // 60 = x + 40 and the state at x + 120.
            int textWidth = font.measureText(text + level);
            int levelWidth = font.measureText(text);

            GraphicsUtil.drawText(graphics, font, text, ballHero.getNameColor(),
                    x + (w >> 1) - (textWidth >> 1), y - 2, 4 | 32);
            GraphicsUtil.drawText(graphics, font, level, 0xffffffff,
                    x + (w >> 1) - (textWidth >> 1) + levelWidth, y - 2, 4 | 32);

            drawSlotIcons(graphics, paint);
        }
    }

    public void showSwapDialog(Gear item, BallHero ball) {
        // Opens an equipment dialog for the pending gear with two action buttons.
        // ButtonActionListener receives this dialog, the new dialog, the gear and the hero.
        PlayerEquipDialog d = new PlayerEquipDialog((byte)0);
        d.setPlayer(ball);

        EquipmentDetailPanel eq = d.getActionMenu();
        {
            eq.showPrimaryButton("卸下");
            eq.showSecondaryButton("更换");
        }
        d.setListener(new ButtonActionListener(this, d, item, ball));
        d.show();
    }

    /** 设定球员 */
    public void setBallHero(BallHero ball) {
        // ballHero is assigned before the null check, so a null argument leaves ballHero null and
        // then throws.
        ballHero = ball;
        if(ballHero == null) {
            throw new NullPointerException(
                    "异常。ballHero为null.setBallHero(null).");
        }
        // Order matters: reset the page, read the skill count, set the title and info card, build
        // the skill row, then re-apply the current mode. Re-applying the mode refills the
        // equipment slots for the new hero.
        pageIndex = 0;

        skillCount = ballHero.getSkillCount();

        setTitle(ballHero.getTitle());

        if(infoPanel != null) {
            infoPanel.setPet(ballHero);
        }
        loadSkills();

        setMode(mode);
        if(isViewingSelf()) {
            DebugLog.log("_name = " + ballHero.getName() + "_state = "
                    + ballHero.getState() + "_stateDes = " + ballHero.getStateDescription());
            if(displayButton != null) {
                // The display button switches to the unpaid label when the state is 13 or the
                // state description equals that label. Otherwise it reads as the display label.
                if(ballHero.getState() != 13
                        && !"欠薪".equals(ballHero.getStateDescription())) {
                    displayButton.setText("展示");
                } else {
                    displayButton.setText("欠薪");
                }
            }
        }
    }

    @Override
    public void onPress(Widget2 item) {
        // A null item is ignored. Every result below reaches the listener only when one is set.
        if(item == null) {
            return;
        }
        if(item == closeButton) {
            if(listener != null) {
                listener.onResult(this, 999);
            }
        } else if(item == displayButton) {
            // The action is chosen by the button's current text, which setBallHero sets from the
            // hero's state.
            if("展示".equals(displayButton.getText())) {
                // 球员展览
                TrainingMenu.createWithRg(ballHero);
                DebugLog.log("球员展示" + ballHero.getName());
            } else {
                // 欠薪提醒
                showUnpaidSalary(ballHero);
            }
        } else if(item == prevButton) {
            // 前一页
            if(pageIndex > 0) {
                // After stepping back, the previous arrow hides on page 0 and the next arrow shows
                // while a later page exists. With 3 pages, going from page 1 to page 0 hides the
                // previous arrow and shows the next one.
                pageIndex--;

                setPage(pageIndex);

                if(pageIndex <= 0) {
                    prevButton.setShown(false);
                }
                if(pageIndex + 1 < pageCount) {
                    nextButton.setShown(true);
                } else {
                    nextButton.setShown(false);
                }
            }
        } else if(item == nextButton) {
            // 后一页
            if(pageIndex < pageCount - 1) {
                // This mirrors the previous-page branch: after stepping forward, the previous
                // arrow shows and the next arrow hides on the last page.
                pageIndex++;

                setPage(pageIndex);

                if(pageIndex > 0) {
                    prevButton.setShown(true);
                }
                if(pageIndex + 1 < pageCount) {
                    nextButton.setShown(true);
                } else {
                    nextButton.setShown(false);
                }
            }
        } else if(item == actionButton) {
            // 球员培养-切换
            setMode(isTrainMode() ? (byte)0x1 : (byte)0);
        } else if(item == equipButton) {
            if(listener != null) {
                listener.onResult(this, 10);
            }
        } else if(item == unequipButton) {
            if(listener != null) {
                listener.onResult(this, 11);
            }
        } else {
            // Any other item is identified by its index: 2000 and above are skill buttons, and the
            // rest are equipment slots offset by 1000.
            int eventId = item.getIndex();
            // >=2000 技能图标框点击
            if(eventId >= 2000) {
                DebugLog.log("---eventId--- :" + eventId);
                // 点击的是技能按钮
                eventId -= 2000;
                // 将按钮索引映射到技能索引
                int skillIndex = pageIndex * slotCount + eventId;
                if(skills != null && skills.length > 0) {
                    // An index past the skill array reports 204 for the own hero and does nothing
                    // for another manager's hero.
                    if(skillIndex > skills.length - 1) {
                        // 通知技能详情为空
                        if(isViewingSelf()) { // 是否自己的球员
                            if(listener != null) {
                                listener.onResult(this, 204);
                            }
                        }
                    } else if(skillIndex >= 0) {
                        // The manager, skill and hero are placed in the shared DataReader instance
                        // before request 11/7 is sent. The data byte is 101 for the own hero and
                        // 108 otherwise.
                        DataReader reader = DataReader.getInstance();
                        reader.setSession(manager);
                        reader.setSkill(skills[skillIndex]);
                        reader.setPlayer(ballHero);

                        //查看自己[装备技能查看]
                        if(isViewingSelf()) {
                            ConnectionManager.getInstance().sendMessageWithData(
                                    (byte) 11, (byte) 7, (byte) 101);//展示操作
                        } else {
                            //查看其他球员
                            ConnectionManager.getInstance().sendMessageWithData(
                                    (byte) 11, (byte) 7, (byte) 108);//查看球员
                        }
                    }
                } else {
                    DebugLog.log("无技能_点击按钮索引：" + eventId + "_skillIndex:"
                            + skillIndex);
                    // 通知技能详情为空

                    if(isViewingSelf()) {
                        if(listener != null) {
                            listener.onResult(this, 204);
                        }
                    } else {
                        DebugLog.log("空技能。点击查看的不是玩家的技能。");
                    }
                }
            } else {
                // 装备图标框索引从1000开始
                eventId -= 1000;
                // Only slot numbers 0 to 5 are handled, and any other index is logged.
                if(eventId >= 0 && eventId <= 5) {
                    if(isTrainMode()) {
                        // 训练模式
                        selectedIndex = eventId;

                        // 检测装备图标框是否为空
                        if(slotButtons[eventId].getBitmap() == null) {
                            if(eventId == 5) {
                                // 通知待定装备框为空
                                if(listener != null) {
                                    listener.onResult(this, 200);
                                }

                            } else {
                                // 通知装备框为空
                                if(listener != null) {
                                    listener.onResult(this, 201);
                                }
                            }
                        } else {// 能力装备
                            if(eventId == 5) {
                                if(listener != null) {
                                    listener.onResult(this, 202);
                                }
                                // 直接弹出该对话框 待定装备面板
                                if(isViewingSelf()) {
                                    showSwapDialog(pendingItem, ballHero);
                                } else {
                                    PlayerEquipDialog
                                            .createInfoDialog(pendingItem);
                                }
                            } else {
                                // 此处选择的是装备
                                EquipmentData entity = getEquipAt(eventId);
                                // 装备菜单显示
                                if(isViewingSelf()) {
                                    showItemMenu(entity);
                                } else {
                                    ItemDetailPanel.createEquipPanel(entity);
                                }
                            }
                        }
                    } else {
                        if(listener != null) {
                            // Outside train mode the slot number is reported with an offset of
                            // 100, so slot 3 reports 103, and selectedIndex is left unchanged.
                            listener.onResult(this, 100 + eventId);
                        }
                    }
                } else {
                    DebugLog.log("异常。请检查点击功能按钮索引：" + eventId);
                }
            }
        }
    }

    /** 释放方法； */
    @Override
    public void onRelease(Widget2 item) {
    }

    @Override
    public void onHover(Widget2 item) {
    }

    @Override
    public void onLeave(Widget2 item) {
    }
}
