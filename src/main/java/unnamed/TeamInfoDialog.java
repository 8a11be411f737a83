/*
 * Manager info dialog for a player. The constructor picks a menu row by type, spaces its buttons
 * evenly along the bottom, and disables all of them when the player is the local one.
 * buildTeamPanel fills a left panel with name, avatar, stats and salary, and a right panel with
 * bonus percentages. update() sends clicks to the listener as 100 for the team-info button or as
 * the clicked button's action code. show() builds and opens the dialog, while openPlayerInfo only
 * sends a network request.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 经理对话框
 */
public class TeamInfoDialog extends TipPanel {
    /**
     * 按钮索引[]
     */
    private final static byte[][] menuActions = {{4, 1, 2, 6, 7}, {0, 1, 2, 3, 5}, {0, 8, 5}, {10, 11}};

    /**
     * 按钮名称[]
     */
    private final static String[][] menuLabels = {{"拜访", "私聊", "邮件", "友谊赛", "移除好友"}, {"加好友", "私聊", "邮件", "黑名单", "1V1宣战"},
            {"加好友", "移除", "1V1宣战"}, {"同意请求", "拒绝请求"}};

    /**
     * 关闭按钮
     */
    private TextLabel closeButton;
    
    /**
     * 按钮队列
     */
    private TextLabel[] menuButtons;
    
    /**
     * 玩家信息
     */
    private PlayerInfo player;
    
    /**
     * 球队信息按钮
     */
    private TextLabel teamInfoButton;

    public TeamInfoDialog(byte type, PlayerInfo player) {
        // Centered on the design screen, 675 by 365.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 675, 365);
        Bitmap panelBitmap = ResourceCache.getUiBitmap(59);
        setAnchorFlags(3);
        setCacheType((byte) 41);
        setFrames(new Bitmap[] {
                panelBitmap, null, ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                ResourceCache.getUiBitmap(171)
            });
        setVisible(false);
        
        //关闭按钮
        closeButton = new TextLabel(getWidth() - 2, panelBitmap.getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(57),
                ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        addChild(closeButton);
        
        setTitle("经理信息");
        // type must be 0 to 3; each row has at least two buttons, so the spacing divisor below is
        // never zero.
        String[] labels = menuLabels[type];
        byte[] actions = menuActions[type];
        Bitmap activeButton = ResourceCache.getUiBitmap(110);
        int buttonCount = labels.length;
        int leftPadding = 20;
        int buttonAreaWidth = getWidth() - (leftPadding << 1);
        // Leftover width is split across the gaps. With a 100 px button and 5 buttons: area 675 -
        // 40 = 635, spacing (635 - 500) / 4 = 33.
        int spacing = (buttonAreaWidth - (activeButton.getWidth() * buttonCount)) / (buttonCount - 1);//偏移量
        int startX = leftPadding;
        int startY = getHeight() - 30;
        // Viewing one's own team disables every menu button below.
        boolean selfTeam = (player.getPlayerId() == PlayerData.getInstance().getPlayerId());//是否是自己的球队信息
        
        //按钮
        menuButtons = new TextLabel[buttonCount];
        for (int i = 0; i < buttonCount; i++) {
            menuButtons[i] = new TextLabel(startX, startY);
            menuButtons[i].setImages(activeButton, ResourceCache.getUiBitmap(111));
            menuButtons[i].setText(labels[i]);   
            // The first row-0 label always flashes; only row 0 contains it.
            if(labels[i].equals(menuLabels[0][0])){
            	menuButtons[i].setFlashing(true);
            }
            menuButtons[i].setTouchable(selfTeam ? false : true);
            menuButtons[i].setIndex(actions[i]);
            menuButtons[i].setPlainColor(0xFFFFFFFF);
            menuButtons[i].setFont(UiStyles.FONT_SIZE_20);
            menuButtons[i].setAnchorFlags(36);
            // The private-chat action (1) flashes when the other player is offline.
            if (!selfTeam && actions[i] == 1 && !player.isOnline()) {//非本人球队的私聊按钮，而且玩家不在线
                menuButtons[i].setFlashing(true);
            }
            addChild(menuButtons[i]);
            // Each button starts one spacing past the previous button's right edge.
            startX = menuButtons[i].getRightEdge() + spacing;
        }
        // Must be set before buildTeamPanel, which reads it; the button loop above uses the
        // parameter instead.
        this.player = player;
        buildTeamPanel();
    }
    
    /**
     * 单纯打开玩家信息
     * @param key 玩家ID
     */
    public static void openPlayerInfo(int key, byte scenePointer){
    	// Stores a PlayerInfo holding only the id as the current friend, then sends request 4/8
    	// with scenePointer; no dialog is shown here.
    	DebugLog.log("<<----------请求联网查看玩家信息---------->>");
		PlayerInfo pInfo = new PlayerInfo();
		pInfo.setPlayerId(key);
		FriendProtocol.getInstance().setCurrentFriend(pInfo);
		ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 8, scenePointer);
    }

    /**
     * @param scenePointer 菜单类型
     */
    public static void show(PlayerInfo player, byte scenePointer) {
        // scenePointer selects the menu row and must be 0 to 3.
        TeamInfoDialog dialog = new TeamInfoDialog(scenePointer, player);
        dialog.setListener(new FriendMenuHandler());
        dialog.show();
    }
    
    private void buildTeamPanel() {
        // Most child widgets start hidden; teamInfoButton is never hidden here.
        Bitmap tabBitmap = ResourceCache.getUiBitmap(59);
        Panel teamPanel = new Panel(6, 55, 410, 210);
        teamPanel.setCacheType((byte) 30);
        teamPanel.setFrames(new Bitmap[] {
                tabBitmap, null, ResourceCache.getUiBitmap(96)
            });
        teamPanel.setTints(new int[] {0xFF0A2580, 0xFF0A2F8C});
        teamPanel.setCacheOffsets(4, 4);
        teamPanel.setCacheParamA(2);
        teamPanel.setVisible(false);
        addChild(teamPanel);
        
        String teamName = player.getName() + "     Lv " + player.getLevel();
        TextStyle2 styles = UiStyles.FONT_SIZE_22;
        // Label width is the measured name text plus 8 px.
        TextLabel2 teamNameLabel = new TextLabel2((teamPanel.getWidth()) >> 1, (tabBitmap.getHeight()) >> 1,
                (styles.measureText(teamName) + 8));
        teamNameLabel.setText(teamName);
        teamNameLabel.setFont(styles);
        teamNameLabel.setAnchorFlags(3);
        teamNameLabel.setTextColors(UiStyles.TEAM_COLOR_TABLES[1][2], UiStyles.TEAM_COLOR_TABLES[1][3]);
        teamNameLabel.setVisible(false);
        teamPanel.addChild(teamNameLabel);
        
        Panel infoPanel = new Panel();
        infoPanel.setPosition(10, teamPanel.getHeight() >> 1);
        infoPanel.setVisible(false);
        infoPanel.setImage(ResourceCache.getUiBitmap(39));
        infoPanel.setAnchorFlags(6);
        teamPanel.addChild(infoPanel);

        //显示经理人的头像
        TextLabel avatarLabel = new TextLabel((infoPanel.getWidth()) >> 1, (infoPanel.getHeight() - 5));
        avatarLabel.setVisible(false);
        avatarLabel.setImage(player.getAvatar());
        avatarLabel.setAnchorFlags(33);
        infoPanel.addChild(avatarLabel);

        //球队信息按钮
        teamInfoButton = new TextLabel(infoPanel.getAnchorX() + (infoPanel.getWidth() >> 1), infoPanel.getBottomEdge() + 20);
        teamInfoButton.setImages(ResourceCache.getUiBitmap(315),
                ResourceCache.getUiBitmap(316));
        teamInfoButton.setText("球队信息");
        teamInfoButton.setPlainColor(0xFFFFFFFF);
        teamInfoButton.setAnchorFlags(3);
        teamPanel.addChild(teamInfoButton);

        // Rows by index: 0 power text, 1 experience bar, 2 fame bar, 3 alliance name, 4 salary.
        String[] propertyText = {"实       力", "经       验", "知 名 度", "联       盟", "工       资"};
        // Rows start 10 px below the tab bitmap; each row moves py down by its widget height plus
        // 5.
        int py = 10 + tabBitmap.getHeight();
        for (int i = 0; i < propertyText.length; i++) {
            TextLabel2 propertyLabel = new TextLabel2(infoPanel.getRightEdge() + 45, py + 12);
            propertyLabel.setText(propertyText[i]);
            propertyLabel.setAnchorFlags(3);
            propertyLabel.setTextColor(0xFF40D0FF);
            propertyLabel.setVisible(false);
            teamPanel.addChild(propertyLabel);
            if (i == 0) {
                TextLabel2 label = new TextLabel2(teamPanel.getWidth() - 10, py, 216, 24);
                label.setAnchorFlags(24);
                label.setTextAlign(3);
                label.setCacheType((byte) 10);
                label.setText(player.getPower() + "");
                label.setTextColor(0xFFB9B9B9);
                label.setVisible(false);
                label.setAnchorFlags(24);
                py += label.getHeight();
                teamPanel.addChild(label);
            } else if (3 == i) {
                TextLabel2 label = new TextLabel2(teamPanel.getWidth() - 10, py, 216, 24);
                label.setAnchorFlags(24);
                label.setTextAlign(3);
                label.setCacheType((byte) 10);
                label.setText(player.getAllianceName());
                label.setTextColor(0xFFB9B9B9);
                label.setVisible(false);
                label.setAnchorFlags(24);
                py += label.getHeight();
                teamPanel.addChild(label);
            } else if (4 == i) {//工资
                TextLabel2 label = new TextLabel2(teamPanel.getWidth() - 10, py, 216, 24);
                label.setAnchorFlags(24);
                label.setTextAlign(3);
                label.setCacheType((byte) 10);
                // At 10000 or more the salary is formatted with a 10000 divisor and gets the "万"
                // suffix. The '\r' marks split caption and value into segments, so the value can
                // take the player's salary color.
                boolean showValueUnit = player.getSalary() >= 10000;
                label.setText("本周球员工资为" + '\r' + GraphicsUtil.formatNumber(player.getSalary(), 10000)
                        + (showValueUnit ? "万" : "") + '\r');
                if (label.hasSegments()) {
                    RichText[] textLines = label.getSegments();
                    textLines[0].setColor(0xFFB9B9B9);
                    textLines[1].setColor(player.getSalaryColor());
                } else {
                    label.setTextColor(0xFFB9B9B9);
                }
                label.setVisible(false);
                label.setAnchorFlags(24);
                py += label.getHeight();
                teamPanel.addChild(label);
            } else {
                FrameProgressBar progressBar = new FrameProgressBar(teamPanel.getWidth() - 10, py, 216);
                progressBar.setAnchorFlags(24);
                progressBar.setColors(0xFFFF0000, 0xFFFFFF00);
                // Row 1 uses experience and bitmap 30; row 2 uses fame and bitmap 29.
                if (i == 1) {
                    progressBar.setEdgeBitmap(ResourceCache.getUiBitmap(30));
                    progressBar.setMax(player.getExpMax());
                    progressBar.setValue(player.getExp());
                } else {
                    progressBar.setEdgeBitmap(ResourceCache.getUiBitmap(29));
                    progressBar.setMax(player.getFameMax());
                    progressBar.setValue(player.getFame());
                }
                progressBar.setSegmented(true);
                progressBar.setVisible(false);
                teamPanel.addChild(progressBar);
                py = progressBar.getHeight() + py;
            }
            py += 5;
        }
        //右侧的小的面板
        int h_ = teamPanel.getHeight();

        // Sits 3 px right of the team panel, at the same y and height.
        Panel touziPanel = new Panel(teamPanel.getRightEdge() + 3, teamPanel.getAnchorY(), 245, h_);
        touziPanel.setCacheType((byte) 35);
        touziPanel.setFrameA(ResourceCache.getUiBitmap(192));
        touziPanel.setVisible(false);
        addChild(touziPanel);

        String[] touziTexts = {
            "前场球员", "中场球员", "后场球员", "门     将", "建  筑 ", "广  告"
        };

        // Entries match touziTexts by index; each is a caption, a '\r', "+value%", and a closing
        // '\r'.
        String[] contents = {
            "基本属性" + '\r' + "+" + player.getAttackBonus() + "%" + '\r', 
            "基本属性" + '\r' + "+" + player.getDefenseBonus() + "%" + '\r', 
            "基本属性" + '\r' + "+" + player.getStaminaBonus() + "%" + '\r', 
            "基本属性" + '\r' + "+" + player.getPassBonus() + "%" + '\r', 
            "速度提升" + '\r' + "+" + player.getSpeedBonus() + "%" + '\r', 
            "收入增长" + '\r' + "+" + player.getIncomeBonus() + "%" + '\r'
        };
        int defaultWidth = 150;
        int offsetY = 10;
        for (int i = 0; i < touziTexts.length; i++) {
            TextLabel2 label = new TextLabel2(10, offsetY + 14);
            label.setText(touziTexts[i]);
            label.setAnchorFlags(6);
            label.setTextColor(0xFF000000);
            label.setVisible(false);
            touziPanel.addChild(label);

            // From index 4 the width becomes 175 and stays there for later rows.
            if (i > 3) {
                defaultWidth = 175;
            }
            TextLabel2 textLabel = new TextLabel2(touziPanel.getWidth() - 10, offsetY, defaultWidth, 28);
            textLabel.setAnchorFlags(24);
            textLabel.setTextAlign(3);
            textLabel.setCacheType((byte) 20);

            textLabel.setTints(new int[] {0xFF0D1E26, 0xFF0D4881});
            textLabel.setCacheOffsets(2, 3);
            textLabel.setCacheParamA(1);
            textLabel.setText(contents[i]);
            if (textLabel.hasSegments()) {
                textLabel.setSegmentColor(0, 0xFFFFFFFF);
                textLabel.setSegmentColor(1, 0xFFEFD708);
            } else {
                textLabel.setTextColors(0xFFFFFFFF, 0xFFB9BDBE);
            }
            textLabel.setVisible(false);
            textLabel.setAnchorFlags(24);
            // Each row moves down by the label height plus 5.
            offsetY = offsetY + textLabel.getHeight() + 5;
            touziPanel.addChild(textLabel);
        }
    }
    
    public PlayerInfo getPlayer() {
        return player;
    }

    @Override
    public void update() {
        super.update();
        // Input is handled only while shown and its show animation has finished.
        if (shown && inView) {//显示中且动画完毕
            if (closeButton != null && closeButton.isClicked()) {//关闭按钮
                dismiss();
            } else if (teamInfoButton != null && teamInfoButton.isClicked()) {//球队信息按钮
                if (listener != null) {
                    // 100 is outside every menu action code (0 to 11), so the listener can tell
                    // the team-info button apart.
                    listener.onResult(this, 100);
                }
            } else if (menuButtons != null){
                for (int i = 0; i < menuButtons.length; i++) {
                    if (menuButtons[i] != null && menuButtons[i].isClicked()) {//菜单按钮
                        if (listener != null) {
                            listener.onResult(this, menuButtons[i].getIndex());
                        }
                        // Only the first clicked button is reported each frame.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        closeButton = null;
        teamInfoButton = null;
        player = null;
        // The constructor always creates menuButtons, so it is non-null here unless release
        // already ran.
        for (int i = 0; i < menuButtons.length; i++) {
            menuButtons[i] = null;
        }
        menuButtons = null;
    }
}
