/*
 * Runs the pre-game menu flow: an intro animation, a tap-to-continue prompt, login with account
 * register, manage and recover screens, options and settings, a resource loading bar, server
 * selection and a create-role screen. Each screen is keyed by a byte index: createChild builds its
 * panel, layout updates it and polls clicks every frame, draw renders it, and removeChild or
 * clearSelection release it, so those switches must keep the same index set. Indices 0 to 15 (no
 * 9) own panels, while 100 to 103 have none and only drive the intro, the prompt and the loading
 * bar. Several panels share the backButton and confirmButton fields, so those hold the buttons of
 * whichever panel was built last. Requests go out through LoginRequestHandler and
 * ConnectionManager, and data reaches the scene through the public setters, which must run before
 * the screens that read it are built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads selectedIndex, groupIndex, highlighted and select from BaseScene; selectedIndex picks the
 * screen in draw and layout, and groupIndex decides how much clearSelection frees.
 */
public class MainMenuScene extends BaseScene {

    // 注册页：输入框标签与提示文字
    private static final String[] registerLabels = new String[] {
        "\u8d26  \u53f7:", "\u5bc6  \u7801:", "\u786e\u8ba4\u5bc6\u7801:"
    };
    /**
     * Hints line up by index with registerLabels, and buildRegisterPanel sizes its loops from
     * registerLabels.length, so both arrays must keep the same length (three); the same pairing
     * holds for passwordLabels and passwordHints (four each).
     */
    private static final String[] registerHints = new String[] {
        "\u8bf7\u8f93\u5165\u8d26\u53f7", "\u8bf7\u8f93\u5165\u5bc6\u7801", "\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801"
    };

    // 修改密码页字段名称
    private static final String[] passwordLabels = new String[] {
        "\u6e38\u620f\u5e10\u53f7:", "\u539f\u59cb\u5bc6\u7801:", "\u65b0\u5bc6\u7801:", "\u91cd\u590d\u65b0\u5bc6\u7801:"
    };
    // 修改密码页输入框提示
    private static final String[] passwordHints = new String[] {
        "\u8bf7\u8f93\u5165\u8d26\u53f7", "\u8bf7\u8f93\u5165\u539f\u59cb\u5bc6\u7801", "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801"
    };

    // 绑定邮箱页字段名称
    private static final String[] bindEmailLabels = new String[] {
        "\u8d26\u53f7\uff1a", "\u5bc6\u7801\uff1a", "\u90ae\u7bb1\uff1a"
    };
    // 密码找回页字段名称
    private static final String[] emailLabels = new String[] {
        "\u8d26\u53f7\uff1a", "\u90ae\u7bb1\uff1a"
    };

    // ============================================================
    // 创建角色页面：头像与布局配置
    // ============================================================
    // 使用的头像id列表
    private static final short[] avatarIds = new short[] {
         1,    4,   5,

        201,  203, 204
    };

    //                      x           y        选中时箭头动作   箭头后续动作   昵称框x偏移  昵称框y偏移
    private static final int[][] avatarLayouts = new int[][] {
        {570, 152, 0, 1,  77,    -21},
        {453, 83,  0, 1,  77,    -21},

        {234, 207, 2, 3, -199,   -20},
        {234, 333, 2, 3, -199,   -20},

        {342, 394, 2, 3, -199,   -20},
        {570, 273, 0, 1,  77,    -21},
    };

    // ============================================================
    // 背景装饰动画
    // ============================================================
    /** 主菜单背景动画 */
    private Animator bgEffect;

    /**
     * Written by setServerTime and returned by getServerTime; no other code in this class reads
     * it.
     */
    private long serverTime;

    /**
     * Applied to GraphicsUtil only inside clearSyncData, so setLastSyncTime must run before that
     * call.
     */
    private long lastSyncTime;

    /** 首页 */
    private Panel mainPanel;
    /**
     * Button order fixes the mapping in handleMainButtons: slot 0 quick register or view account,
     * 1 opens screen 2, 2 opens screen 12, 3 opens screen 13.
     */
    private TextLabel[] mainButtons;

    /**
     * Shared by most panels: each builder that makes a back button stores it here, so it refers to
     * the newest panel's button, and removeChild nulls it when that panel goes away.
     */
    private TextLabel backButton;
    /**
     * Shared like backButton; layout polls it only in the case of the screen whose builder last
     * assigned it.
     */
    private TextLabel confirmButton;

    /** 帐号选择界面的有关变量 */
    private Panel accountListPanel;
    /**
     * Shows "current/total" for the account list and is rewritten on every page turn.
     */
    private TextLabel2 pageLabel;
    private TextLabel prevPageButton;
    private TextLabel nextPageButton;
    /**
     * At most five slot panels that are reused across pages; paging rewrites their labels instead
     * of rebuilding them.
     */
    private Panel[] accountItems;
    /**
     * One-based page number; it drops to 0 only when the account list is empty.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Selected slot within the current page (0 to 4); the absolute entry is (currentPage - 1) * 5
     * + slot.
     */
    private int selectedIndex4;
    /**
     * Slot that currently carries the highlight, kept so the old slot can be restyled when the
     * selection moves.
     */
    private int previousSelectedIndex;

    /** 创建帐号界面的有关变量 */
    private Panel registerPanel;

    /**
     * Order is account, password, password confirmation; layout validates by these positions.
     */
    private TextInputWidget[] registerFields;
    private TextLabel registerBackButton;
    private TextLabel registerConfirmButton;

    /**
     * Red asterisks beside each register field; layout shows one only while its field is empty.
     */
    private TextLabel2[] registerFieldLabels;

    /**
     * True unless UserSession reports isComplete at refresh; it switches the first main button
     * caption and the texts and confirm action of screen 4.
     */
    private boolean isRegistered;

    /**
     * Screen 4, drawn on top of mainPanel rather than replacing it.
     */
    private Panel accountInfoPanel;

    /**
     * Notice box of loading screen 102, filled from notice when that state is created.
     */
    private Panel loadingPanel;

    /**
     * Bottom strip of screen 102 holding the moving sprite pair, the track and the fill indicator.
     */
    private Panel loadingOverlay;

    /**
     * Holds the two looping sprites; layout moves it horizontally to the current progress.
     */
    private Panel progressBarPanel;

    /**
     * Fill bar whose width layout sets to the clamped progress in pixels every frame.
     */
    private TextLabel progressIndicator;

    /**
     * Percentage shown on screen 102; it ramps from 0 and is then driven by the downloader.
     */
    private float progressPercent;

    /**
     * Frame counter of the loading sequence: 0 to 49 ramp, 50 starts the download, 51 to 89 follow
     * it, 90 stops updating.
     */
    private int progressStep;

    /**
     * Created at step 50 of screen 102; removeChild(102) cancels it if it is still set.
     */
    private ResourceDownloader loadingTask;

    /**
     * Alternated with frameB on the fill bar, one frame each, by frameCounter parity.
     */
    private Bitmap frameA;

    private Bitmap frameB;

    /**
     * Only its parity is used, to swap frameA and frameB.
     */
    private int frameCounter;

    /**
     * Version name drawn on screen 0; rebuilt on each buildMainPanel call.
     */
    private String statusText;

    /** 帐号数据管理 */
    private UserSession accountManager;

    /** 是否需要更新客户端 */
    private boolean needUpdate;

    /** 客户端更新说明文字 */
    private String updateMessage = "";

    /**
     * Set by setVersionTip; nothing in this class reads it.
     */
    String versionTip = "";

    /**
     * Whether the tap prompt is drawn; layout flips it on a 500/300 millisecond cycle.
     */
    private boolean blinkOn;

    /** 当前帐号和密码 */
    String accountName;
    /**
     * Password paired with accountName; passed to the login dialog, replaced by registration or
     * quick register, and cleared when another saved account is chosen.
     */
    String password;

    /**
     * Set and read through accessors and cleared by removeChild(102).
     */
    private String sessionKey;

    /**
     * Held for getAccountList until removeChild(102) clears each entry and drops the array.
     */
    private String[] accountList;

    /**
     * Held for getServerNames until removeChild(102) clears it.
     */
    private String[] serverNames;

    /**
     * Dropped by clearSyncData and removeChild(102), which also clear the list first.
     */
    private ArrayList accountListData;

    // 选择服务器界面
    private Panel serverListPanel;
    /**
     * Row for lastServer inside the top box; it stands for selection index -1.
     */
    private Panel lastServerPanel;
    private Panel[] serverItems;
    /**
     * -1 selects lastServer; otherwise a slot 0 to 7 on the current server page.
     */
    private int selectedServerIndex;
    /**
     * Highlighted entry; updateEnterButtonState and the enter click look servers up with it, so it
     * must be updated together with selectedServerIndex.
     */
    private int previousServerIndex;
    /**
     * Set through setLastServer; when non-null a separate top box is built and selected by
     * default.
     */
    private ItemRecord2 lastServer;
    /**
     * Set through setServers; released by clearSelection unless groupIndex is 101.
     */
    private ItemRecord2[] servers;
    private TextLabel2 serverPageLabel;
    private TextLabel serverPrevButton;
    private TextLabel serverNextButton;
    /**
     * One-based server page; 0 only when the server array is empty.
     */
    private int serverPage;
    private int serverPageCount;

    /** 创建角色界面 */
    private Panel createRolePanel;
    /**
     * Last non-empty name typed, carried over to the next avatar's name box when the selection
     * changes.
     */
    private String pendingRoleName;
    private TextLabel[] roleButtons;
    /**
     * -1 until the first selectRole call, which always goes through because of it.
     */
    private byte selectedRoleIndex;
    /**
     * Starts at 0, so the first selectRole resets slot 0 to the plain frame.
     */
    private byte previousRoleIndex;
    /**
     * 1 spirals the avatars out, 2 shows the effect sprites, 3 accepts input; other values do
     * nothing.
     */
    private byte roleAnimPhase;
    /**
     * Degrees of slot 0 on the avatar circle; the other slots follow at fixed steps.
     */
    private int roleAngle;
    /**
     * Circle radius in pixels, grown from 0 to 135.
     */
    private int roleRadius;
    private AnimatedButton[] roleSprites;
    /**
     * Counter advanced by slideRoleSprites until it reaches 10, which ends phase 2.
     */
    private int spriteOffset;
    /**
     * Added to spriteOffset and then grown by 2 each frame, so phase 2 speeds up.
     */
    private int spriteSpeed;
    /**
     * Clickable confirm animation; a click with a name sends the create request.
     */
    private AnimatedButton confirmSprite;
    /**
     * Plays the selection action and then the follow-up action at the chosen avatar.
     */
    private AnimatedButton arrowSprite;
    private TextInputWidget nameInput;
    /**
     * Name read from the input on confirm and exposed through getRoleName.
     */
    private String roleName;

    /** 用户协议页面 */
    private Panel agreementPanel;

    /** 游戏帮助页面 */
    private Panel gameHelpPanel;

    /** 联系我们页面 */
    private Panel contactPanel;

    /** 游戏设置界面 */
    private Panel settingsPanel;
    /**
     * Toggle images in the order music, effects, live animation, chat; layout flips them by index.
     */
    private TextLabel[]    settingToggles;
    /** 各游戏设置项 **/
    private boolean bgMusicOn;
    /**
     * Working copies of the settings; only the confirm branch of screen 6 writes them back to
     * UserSession.
     */
    private boolean soundOn;
    private boolean liveAnimOn;
    private boolean chatOn;

    /** 修改密码界面 **/
    private Panel changePasswordPanel;
    /**
     * Order is account, old password, new password, repeated new password.
     */
    private TextInputWidget[] changePasswordFields;

    private Panel bindEmailPanel;
    /**
     * Order is account, password, email.
     */
    private TextInputWidget[] bindEmailFields;

    /** 帐号菜单界面 */
    private Panel accountMenuPanel;
    /**
     * Order maps through { 5, 10, 11, 0 } in layout case 12.
     */
    private TextLabel[] accountMenuButtons;

    /** 密码找回界面 */
    private Panel passwordRecoveryPanel;
    /**
     * Order is account, email.
     */
    private TextInputWidget[] recoveryFields;

    /**
     * Avatar data keyed by Integer avatar id with AppearanceData values; loaded for screen 15 and
     * unloaded when it is removed.
     */
    private HashMap avatarImages = null;

    /** 选项界面 */
    private Panel optionsPanel;
    /**
     * Order maps in layout case 13 to screen 7, screen 6, the site URL, the exit box and screen 0.
     */
    private TextLabel[] optionButtons;

    /**
     * Inserted into the contact text and the full-server toast; a null value shows as "null" in
     * those strings.
     */
    private String qqGroup;

    /**
     * Time of the last blink toggle, reset whenever blinkOn flips.
     */
    private long loginTime;

    /**
     * Text for the loading notice box; read once when state 102 is created.
     */
    private String notice;

    /** 选中头像后箭头动画的状态 */
    private byte createRoleState;

    /**
     * 主菜单场景
     */
    public MainMenuScene(SceneManager sm, byte sceneId) {
        // Only passes through to BaseScene; the session, background animation and all panels are
        // created later by refresh and createChild.
        super(sm, sceneId);
    }

    /**
     * 构建密码找回界面
     */
    private void buildPasswordRecoveryPanel() {
        // 密码找回
        passwordRecoveryPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // Builds screen 11 and reassigns the shared confirmButton and backButton that layout case
        // 11 polls to send the request or return to screen 12.
        passwordRecoveryPanel.setVisible(false);

        // 大背景
        Panel bg = new Panel(passwordRecoveryPanel.getWidth() >> 1, passwordRecoveryPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap bgHigh = ResourceCache.getUiBitmap(48);
        Bitmap activeBg = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        // Same eight-slot frame set, null fifth slot and cache type 43 as the other dialog
        // backgrounds; each builder repeats it, so keep the slot order when changing one.
        bg.setFrames(new Bitmap[] { bgImg, bgHigh, activeBg, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64)});
        bg.setCacheType((byte) 43);
        bg.setTag("\u5bc6\u7801\u627e\u56de");
        bg.setVisible(false);

        // 确定
        confirmButton = new TextLabel(20, bg.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);

        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 输入框背景
        Panel panel = new Panel(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() - 50, bg.getHeight() - 140);
        panel.setAnchorFlags(3);
        panel.setCacheType((byte) 41);
        panel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null });
        bg.addChild(panel);

        // 用户输入框
        recoveryFields = new TextInputWidget[emailLabels.length];
        // Field count follows emailLabels (two), and layout case 11 reads field 0 as the account
        // and field 1 as the email; rows start 20 pixels down and step 63, so at 20 and 83.
        int fy = 20;
        for (int i = 0; i < recoveryFields.length; i++) {
            // The row starts at zero size and is sized to its children once both are added.
            Panel userLabelPanel = new Panel(panel.getWidth() >> 1, fy, 0, 0);
            // 描述文字
            TextLabel2 label = new TextLabel2(0, 0);
            label.setText(emailLabels[i], UiStyles.FONT_SIZE_22);
            label.setTextColor(-1);
            label.setVisible(false);
            // 输入框
            recoveryFields[i] = new TextInputWidget(label.getRightEdge() + 15, 0, 290, 42);
            // Only the account field gets the 20-character limit; the email field keeps whatever
            // default TextInputWidget has. Each input starts 15 pixels right of its label's right
            // edge.
            if (i == 0) {
                recoveryFields[i].setMaxLength(20); // 最大输入字符
            }
            recoveryFields[i].setCacheType((byte) 10);
            recoveryFields[i].setTextColor(-1);
            // 配置用户信息容器
            userLabelPanel.addChild(label);
            userLabelPanel.addChild(recoveryFields[i]);
            // Sizing must follow the addChild calls because it measures content; the label is then
            // centered vertically at half the measured height.
            userLabelPanel.setSize(userLabelPanel.getContentWidth(), userLabelPanel.getContentHeight());
            userLabelPanel.setAnchorFlags(17);
            label.setY(userLabelPanel.getHeight() >> 1);
            label.setAnchorFlags(6);

            panel.addChild(userLabelPanel);
            // 做适量的偏移
            fy += 63;
        }

        // 提示：按确定后发送密码邮件
        Panel userPanel = new Panel(panel.getWidth() >> 1, panel.getHeight() - 10, panel.getWidth() - 20, 80);
        // Tip box sits 10 pixels above the bottom of the input area and is 20 pixels narrower.
        userPanel.setAnchorFlags(33);
        userPanel.setCacheType((byte) 20);
        userPanel.setCacheOffsets(3, 3);
        userPanel.setCacheParamA(3);
        userPanel.setTints(new int[] { -16644565, -12428406 });

        panel.addChild(userPanel);

        TextLabel2 textLabel = new TextLabel2(userPanel.getWidth() >> 1, userPanel.getHeight() >> 1, userPanel.getWidth() - 50);
        textLabel.setText("\u6309\u786e\u5b9a\u540e\u5c06\u53d1\u9001\u4e00\u5c01\u5bc6\u7801\u90ae\u4ef6\u5230\u60a8\u7ed1\u5b9a\u7684\u90ae\u7bb1\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\u90ae\u4ef6\uff01", UiStyles.FONT_SIZE_18);
        textLabel.setTextColor(-16665615);
        textLabel.setAnchorFlags(3);
        userPanel.addChild(textLabel);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        passwordRecoveryPanel.addChild(bg);
    }

    /**
     * 构建服务器列表界面
     */
    private void buildServerListPanel() {
        // Builds screen 3 from servers and lastServer, so setServers and setLastServer must run
        // first; either may be null.
        serverListPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        serverListPanel.setFrames(new Bitmap[] { ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48), ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        serverListPanel.setCacheType((byte) 43);
        serverListPanel.setTag("\u670d\u52a1\u5668\u5217\u8868");
        serverListPanel.setVisible(false);

        // fy is a fifth of the panel width, used as the distance of both buttons from center: with
        // an 800-wide panel fy is 160, so enter anchors at x 240 and back at 560.
        int fy = serverListPanel.getWidth() / 5;
        // 确定按钮
        confirmButton = new TextLabel(serverListPanel.getWidth() / 2 - fy, serverListPanel.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmButton.setText("\u8fdb\u5165");
        confirmButton.setAnchorFlags(40);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回
        backButton = new TextLabel(fy + serverListPanel.getWidth() / 2, serverListPanel.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(36);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        serverListPanel.addChild(backButton);
        serverListPanel.addChild(confirmButton);
        // 选择背景
        Bitmap panelImg = ResourceCache.getUiBitmap(157);

        // Height of the selection area equals the height of bitmap 157.
        Panel panel = new Panel(serverListPanel.getWidth() >> 1, serverListPanel.getHeight() >> 1, serverListPanel.getWidth() - 60, panelImg.getHeight());
        panel.setAnchorFlags(3);
        panel.setCacheType((byte) 41);
        panel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), panelImg, null });
        panel.setVisible(false);
        serverListPanel.addChild(panel);

        Bitmap topBar = ResourceCache.getUiBitmap(53);
        // 最后登录框
        Panel lastPanel = null;
        // A known last server gets its own box above the grid and starts selected as index -1;
        // without one, grid slot 0 is the default.
        if (lastServer != null) {
            selectedServerIndex = -1;
            lastPanel = new Panel(panel.getWidth() >> 1, 5, panel.getWidth() - 20, 80);
            lastPanel.setAnchorFlags(17);
            lastPanel.setVisible(false);
            panel.addChild(lastPanel);
            // 最近标签
            TextLabel lastTitle = new TextLabel(lastPanel.getWidth() >> 1, 0, topBar.getWidth() << 1, topBar.getHeight());
            lastTitle.setAnchorFlags(17);
            lastTitle.setCacheType((byte) 3);
            lastTitle.setFrameA(topBar);
            lastTitle.setText("\u4e0a\u6b21\u767b\u5f55\u670d\u52a1\u5668");
            lastTitle.setVisible(false);
            lastPanel.addChild(lastTitle);
            // 最后服
            Panel lastContent = new Panel(lastPanel.getWidth() >> 1, lastTitle.getBottomEdge() + 5, lastPanel.getWidth(), 40);
            lastContent.setAnchorFlags(17);
            lastContent.setCacheType((byte) 20);
            lastContent.setCacheOffsets(3, 3);
            lastContent.setCacheParamA(3);
            lastContent.setClipping(false);
            lastContent.setTints(new int[] { -16644565, -12428406 });
            lastPanel.addChild(lastContent);

            int ly = lastContent.getHeight();
            lastServerPanel = buildServerItem(lastServer);
            lastServerPanel.setCacheType((byte) -1);
            lastServerPanel.setVisible(true);
            lastServerPanel.setClipping(false);
            lastServerPanel.setPosition(lastPanel.getWidth() >> 1, ly >> 1);
            lastServerPanel.setAnchorFlags(3);

            // selectedServerIndex was just set to -1, so this takes bitmap 777, the same image
            // layout gives the last-server row whenever it is selected.
            if (selectedServerIndex == -1) {
                lastServerPanel.setImage(ResourceCache.getUiBitmap(777));
            }
            else {
                lastServerPanel.setImage(ResourceCache.getUiBitmap(776));
            }

            lastContent.addChild(lastServerPanel);
        }
        else {
            selectedServerIndex = 0;
        }

        // 服务器列表
        if (servers != null) {
            TextLabel serverTitle;
            int panelHeight;
            int itemsPerPage;
            int offsetY;
            // Both branches show eight servers per page; with a last-server box the grid is
            // shorter (215 against 260) and rows are packed tighter (5 against 15 pixel gaps).
            if (lastServer != null && lastPanel != null) {
                offsetY = 5;
                itemsPerPage = 8;
                panelHeight = 215;
                serverTitle = new TextLabel(panel.getWidth() >> 1, lastPanel.getBottomEdge(), topBar.getWidth() << 1, topBar.getHeight());
            }
            else {
                offsetY = 15;
                itemsPerPage = 8;
                panelHeight = 260;

                serverTitle = new TextLabel(panel.getWidth() >> 1, 20, topBar.getWidth() << 1, topBar.getHeight());
            }
            serverTitle.setVisible(false);
            serverTitle.setCacheType((byte) 3);
            serverTitle.setFrameA(topBar);
            serverTitle.setText("\u9009\u62e9\u670d\u52a1\u5668");
            serverTitle.setVisible(false);
            serverTitle.setAnchorFlags(17);
            panel.addChild(serverTitle);

            // 每页最多8个服务器
            int totalItems = itemsPerPage < servers.length ? itemsPerPage : servers.length;
            // Only min(8, servers.length) slot panels exist; paging rewrites their labels instead
            // of building new ones.
            serverPage = 1;
            // Ceiling division: 19 servers give 2 remainder 3, so 3 pages; 16 give exactly 2. An
            // empty array gives 0 pages and the page is clamped to 0.
            serverPageCount = servers.length / itemsPerPage;
            if (servers.length % itemsPerPage != 0) {
                serverPageCount++;
            }
            if (serverPage > serverPageCount) {
                serverPage = serverPageCount;
            }
            Panel serverGrid = new Panel(panel.getWidth() >> 1, serverTitle.getBottomEdge() + 5, panel.getWidth() - 20,
                panelHeight);
            serverGrid.setAnchorFlags(17);
            serverGrid.setCacheType((byte) 20);
            serverGrid.setCacheOffsets(3, 3);
            serverGrid.setCacheParamA(3);
            serverGrid.setTints(new int[] { -16644565, -12428406 });
            serverGrid.setVisible(false);
            panel.addChild(serverGrid);

            serverItems = new Panel[totalItems];
            for (int i = 0; i < serverItems.length; i++) {
                // Two columns: slot 5 gives row 2, column 1, the right column.
                int row = i / 2;
                int col = i % 2;
                int anchor = col == 1 ? 8 : 4;
                // Left column anchors 20 pixels from the left edge and right column 20 pixels from
                // the right edge, each with anchor flag 4 or 8 combined with 16.
                int x = col == 1 ? serverGrid.getWidth() - 20 : 20;
                serverItems[i] = buildServerItem(servers[i]);
                // y = row * (item height + gap) + 10; with 40-pixel items and a 5-pixel gap, row 2
                // lands at 100.
                serverItems[i].setPosition(x, row * (serverItems[i].getHeight() + offsetY) + 10);
                serverItems[i].setAnchorFlags(anchor | 16);
                serverItems[i].setCacheType((byte) -1);
                serverItems[i].setVisible(true);
                serverItems[i].setClipping(false);

                // Matches only when no last server exists (selection 0); with a last server every
                // slot starts with the unselected bitmap 774.
                if (i == selectedServerIndex) {
                    serverItems[i].setImage(ResourceCache.getUiBitmap(775));
                }
                else {
                    serverItems[i].setImage(ResourceCache.getUiBitmap(774));
                }

                serverGrid.addChild(serverItems[i]);
            }
        }

        // 分页
        Bitmap tabImg = ResourceCache.getUiBitmap(56);
        Bitmap arrowImg = ResourceCache.getUiBitmap(54);

        // Page strip is centered horizontally at the vertical middle of the back button.
        Panel pagePanel = new Panel(serverListPanel.getWidth() >> 1, backButton.getAnchorY() + backButton.getHeight() / 2, (tabImg.getWidth() << 1) - 35, arrowImg.getHeight());
        pagePanel.setAnchorFlags(3);
        pagePanel.setCacheType((byte) 33);
        pagePanel.setFrameA(ResourceCache.getUiBitmap(114));
        pagePanel.setTints(new int[] { -16776164 });
        pagePanel.setCacheParamA(3);
        pagePanel.setCacheOffsets(2, 2);
        pagePanel.setVisible(false);

        // 页码
        serverPageLabel = new TextLabel2(pagePanel.getAnchorX() + (pagePanel.getWidth() >> 1), pagePanel.getAnchorY() + (pagePanel.getHeight() >> 1));
        // Page label sits at the strip center; the prev arrow sits half an arrow width left of the
        // strip and the next arrow half a width right of it, rotated.
        serverPageLabel.setText(serverPage + "/" + serverPageCount);
        serverPageLabel.setTextColor(UiStyles.TEAM_COLOR_TABLES[0][0]);
        serverPageLabel.setAnchorFlags(3);
        serverPageLabel.setVisible(false);

        // 上一页
        serverPrevButton = new TextLabel(pagePanel.getAnchorX() - (arrowImg.getWidth() >> 1), pagePanel.getAnchorY() + (pagePanel.getHeight() >> 1));
        serverPrevButton.setImages(arrowImg, ResourceCache.getUiBitmap(55));
        serverPrevButton.setAnchorFlags(6);
        // 下一页
        serverNextButton = new TextLabel(pagePanel.getAnchorX() + pagePanel.getWidth() + (arrowImg.getWidth() >> 1), pagePanel.getAnchorY() + (pagePanel.getHeight() >> 1));
        serverNextButton.setImages(arrowImg, ResourceCache.getUiBitmap(55));
        serverNextButton.setAnchorFlags(10);
        serverNextButton.setRotation(1);

        serverListPanel.addChild(serverPageLabel);
        serverListPanel.addChild(serverPrevButton);
        serverListPanel.addChild(serverNextButton);
        serverListPanel.addChild(pagePanel);

        // previousServerIndex must equal the selection before updateEnterButtonState runs, since
        // it looks servers up by previousServerIndex; the call may also toast the selected
        // server's notice at once.
        previousServerIndex = selectedServerIndex;
        updateEnterButtonState();
    }

    /**
     * 根据所选服务器的状态设置进入按钮，并显示服务器提示
     */
    private void updateEnterButtonState() {
        // Resolves the selection to a record: -1 means lastServer, otherwise slot
        // previousServerIndex on page serverPage, so page 2 slot 3 gives (2 - 1) * 8 + 3 = 11.
        ItemRecord2 config = null;
        if (selectedServerIndex == -1) {
            config = lastServer;
        }
        else {
            int serverIndex = (serverPage - 1) * 8 + previousServerIndex;
            // An index outside the array, or no array, hides the enter button and returns before
            // any toast.
            if (servers == null || serverIndex < 0 || serverIndex >= servers.length) {
                confirmButton.setVisible(false);
                return;
            }
            config = servers[serverIndex];
        }
        byte status = config.getStatus();
        // Statuses 1 to 4 show the enter button and any other value hides it; the enter click in
        // layout connects only for 1 to 3 and answers 4 with a full-server toast naming qqGroup.
        if (status == 1 || status == 2 || status == 3) {
            confirmButton.setVisible(true);
        }
        else {
            if (status == 4) {
                confirmButton.setVisible(true);
            }
            else {
                confirmButton.setVisible(false);
            }
        }
        // 显示提示消息
        String message = config.getNotice();
        // A non-empty notice is toasted on every call, so paging or reselecting shows it again.
        if (message != null && !message.equals("")) {
            GraphicsUtil.showToast(message);
        }
    }

    /**
     * 构建账号信息界面
     */
    private void buildAccountInfoPanel() {
        // Builds screen 4; its width is twice that of bitmap 59 and its tag follows isRegistered.
        Bitmap bgImg = ResourceCache.getUiBitmap(59);
        // 大背景
        accountInfoPanel = new Panel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, bgImg.getWidth() << 1, 325);
        accountInfoPanel.setAnchorFlags(3);
        accountInfoPanel.setTag(isRegistered ? "一键注册" : "账号查看");
        accountInfoPanel.setCacheType((byte) 12);
        accountInfoPanel.setFrameA(bgImg);
        accountInfoPanel.setVisible(false);

        // 帐号信息区域
        Panel detailPanel = new Panel(accountInfoPanel.getWidth() >> 1, accountInfoPanel.getHeight() >> 1, accountInfoPanel.getWidth() - 10, 80);
        detailPanel.setAnchorFlags(3);
        accountInfoPanel.addChild(detailPanel);
        // 详细信息
        TextLabel2 detailLabel = new TextLabel2(detailPanel.getWidth() >> 1, detailPanel.getHeight() >> 1, detailPanel.getWidth());
        // Reads the current UserSession code and label as the account and password lines, so both
        // must be set before screen 4 opens.
        detailLabel.setText("\u5e10\u53f7:" + accountManager.getCode() + "\n" + "\u5bc6\u7801:" + accountManager.getLabel(), UiStyles.FONT_SIZE_20, 18);
        detailLabel.setAnchorFlags(3);
        detailLabel.setTextAlign(3);
        detailPanel.addChild(detailLabel);
        // 提示
        if (isRegistered) {
            // Only the quick-register path (isRegistered true) adds the success headline above and
            // the prompt below; viewing an existing account shows just the details.
            TextLabel2 tipLabel = new TextLabel2(accountInfoPanel.getWidth() >> 1, detailPanel.getBottomEdge() + 20);
            tipLabel.setText("\u6309\u786e\u5b9a\u952e\u8fdb\u5165\u6e38\u620f", UiStyles.FONT_SIZE_20);
            tipLabel.setAnchorFlags(17);
            tipLabel.setTextColor(-11427388);
            accountInfoPanel.addChild(tipLabel);
            // 一键注册成功
            TextLabel2 registerLabel = new TextLabel2(accountInfoPanel.getWidth() >> 1, detailPanel.getAnchorY() - 20);
            registerLabel.setText("\u4e00\u952e\u6ce8\u518c\u6210\u529f\uff01", UiStyles.FONT_SIZE_20);
            registerLabel.setAnchorFlags(33);
            registerLabel.setTextColor(-11427388);
            accountInfoPanel.addChild(registerLabel);
        }
        // 返回
        backButton = new TextLabel(accountInfoPanel.getWidth() - 2, 2);
        // Back sits 2 pixels in from the top-right corner.
        backButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        backButton.setAnchorFlags(24);
        accountInfoPanel.addChild(backButton);
        // 确定
        confirmButton = new TextLabel(accountInfoPanel.getWidth() >> 1, accountInfoPanel.getHeight() - 15);
        confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(33);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);

        accountInfoPanel.addChild(confirmButton);

        // Refreshes the first main button caption; the method does nothing when mainButtons is
        // null.
        updateQuickRegisterButton();
    }

    /**
     * 构建账号管理界面
     */
    private void buildAccountMenuPanel() {
        // Builds screen 12; it leaves backButton and confirmButton alone because its four buttons,
        // the last of which returns to screen 0, are polled through accountMenuButtons.
        accountMenuPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // 大背景
        Panel bg = new Panel(accountMenuPanel.getWidth() >> 1, accountMenuPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u5e10\u53f7\u7ba1\u7406");
        bg.setVisible(false);
        // 选项按钮
        Bitmap buttonImg = ResourceCache.getUiBitmap(38);
        Bitmap buttonSelImg = ResourceCache.getUiBitmap(37);

        // Label order must match the { 5, 10, 11, 0 } map in layout case 12.
        String[] labels = new String[] { "修改密码", "绑定邮箱", "密码找回", "返回" };
        accountMenuButtons = new TextLabel[labels.length];
        // Centers the stack: total height is count * (h + 25) - 25, so four 60-pixel buttons give
        // 315 and start at (420 - 315) >> 1 = 52.
        int totalHeight = labels.length * (buttonImg.getHeight() + 25) - 25;
        int y = (bg.getHeight() - totalHeight) >> 1;
        for (int i = 0; i < labels.length; i++) {
            accountMenuButtons[i] = new TextLabel(bg.getWidth() >> 1, y);
            accountMenuButtons[i].setImages(buttonImg, buttonSelImg);
            accountMenuButtons[i].setAnchorFlags(17);
            accountMenuButtons[i].setText(labels[i]);
            accountMenuButtons[i].setPlainColor(-1);
            accountMenuButtons[i].setFont(UiStyles.FONT_SIZE_22);
            // Slots 1 and 2 are built non-touchable, while layout still maps them to screens 10
            // and 11.
            if (i == 2 || i == 1) {
                accountMenuButtons[i].setTouchable(false);
            }
            // Each next button starts 25 pixels below the previous button's real bottom edge.
            y = accountMenuButtons[i].getBottomEdge() + 25;
            bg.addChild(accountMenuButtons[i]);
        }

        accountMenuPanel.addChild(bg);
    }

    /**
     * 构建选项界面
     */
    private void buildOptionsPanel() {
        // Builds screen 13 with five stacked buttons; layout case 13 maps them by position.
        optionsPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // 大背景
        Panel bg = new Panel(optionsPanel.getWidth() >> 1, optionsPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u9009\u9879");
        bg.setVisible(false);
        // 选项按钮
        Bitmap buttonImg = ResourceCache.getUiBitmap(38);
        Bitmap buttonSelImg = ResourceCache.getUiBitmap(37);

        String[] labels = new String[] { "游戏帮助", "游戏设置", "游戏官网", "退出游戏", "返回" };
        optionButtons = new TextLabel[labels.length];
        // Same centering with 17-pixel gaps: five 60-pixel buttons give 5 * 77 - 17 = 368 and a
        // start y of (420 - 368) >> 1 = 26.
        int totalHeight = labels.length * (buttonImg.getHeight() + 17) - 17;
        int y = (bg.getHeight() - totalHeight) >> 1;
        for (int i = 0; i < labels.length; i++) {
            optionButtons[i] = new TextLabel(bg.getWidth() >> 1, y);
            optionButtons[i].setImages(buttonImg, buttonSelImg);
            optionButtons[i].setAnchorFlags(17);
            optionButtons[i].setText(labels[i]);
            optionButtons[i].setPlainColor(-1);
            optionButtons[i].setFont(UiStyles.FONT_SIZE_22);
            y = optionButtons[i].getBottomEdge() + 17;
            bg.addChild(optionButtons[i]);
            // The first option button is made non-touchable; layout still maps it to screen 7.
            if (i == 0) {
                optionButtons[i].setTouchable(false);
            }
        }

        optionsPanel.addChild(bg);
    }

    /**
     * 构建用户协议界面
     */
    private void buildAgreementPanel() {
        // Builds screen 14, which createChild opens after disabling touch on registerPanel; both
        // of its buttons lead back to screen 2.
        agreementPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

        // 大背景
        Panel bg = new Panel(agreementPanel.getWidth() >> 1, agreementPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u7528\u6237\u534f\u8bae");
        bg.setVisible(false);

        // 确定
        confirmButton = new TextLabel(20, bg.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 协议内容
        TextLabel2 agreementText = new TextLabel2(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() * 3 / 5);
        agreementText.setText("相关声明，内容见策划需求", UiStyles.FONT_SIZE_25);
        agreementText.setAnchorFlags(3);
        agreementText.setTextColor(-10830358);
        agreementText.setVisible(false);
        bg.addChild(agreementText);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        agreementPanel.addChild(bg);
    }

    /**
     * 构建创建角色界面
     */
    private void buildCreateRolePanel() {
        // 头像数据
        avatarImages = DataLoader.loadAvatarData("data/playeravatar.rui");

        // Builds screen 15 after loading the avatar map; every id in avatarIds needs an
        // AppearanceData entry there, because each button casts the entry and calls getImage on
        // it.
        createRolePanel = new Panel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        createRolePanel.setAnchorFlags(3);
        // 大背景
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap bgHigh = ResourceCache.getUiBitmap(48);
        Bitmap activeBg = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        createRolePanel.setFrames(new Bitmap[] { bgImg, bgHigh, activeBg, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        createRolePanel.setCacheType((byte) 43);
        createRolePanel.setTag("\u521b\u5efa\u89d2\u8272");
        createRolePanel.setVisible(false);
        createRolePanel.setClipping(false);

        //  角色按钮
        roleButtons = new TextLabel[avatarIds.length];
        // Buttons start stacked at the center (radius 0) and expandRoleButtons spirals them out;
        // with six avatars the step is 360 / 6 = 60 degrees, starting at 30.
        int centerX = createRolePanel.getWidth() >> 1;
        int centerY = createRolePanel.getHeight() >> 1;
        int angleStep = 360 / roleButtons.length;
        roleAngle = 30;
        roleRadius = 0;
        roleAnimPhase = 1; // 进入旋转开场
        for (int i = 0; i < roleButtons.length; i++) {
            // Degrees become radians and y subtracts the sine because screen y grows downward; at
            // radius 135 and angle 30 a button sits 116 pixels right and 67 up from center after
            // int truncation.
            double angle = (roleAngle + i * angleStep) * Math.PI / 180.0;
            int x = centerX + (int) (roleRadius * Math.cos(angle));
            int y = centerY - (int) (roleRadius * Math.sin(angle));
            roleButtons[i] = new TextLabel(x, y);
            roleButtons[i].setImage(ResourceCache.getUiBitmap(92));
            roleButtons[i].setBitmapAlign(3);
            short avatarId = avatarIds[i];
            roleButtons[i].setBitmap(((AppearanceData) avatarImages.get(Integer.valueOf(avatarId))).getImage());
            // Ids below 100 (1, 4 and 5 in avatarIds) are drawn at 0.9 opacity; the others stay
            // opaque.
            if (avatarId < 100) {
                roleButtons[i].setOpacity(0.9f);
            }
            roleButtons[i].setAnchorFlags(3);
        }
        createRolePanel.addChildren(roleButtons);

        // 背景效果
        SpriteData effectAnim = ResourceCache.getAnimation("7");

        // Two effect sprites from animation "7" placed in mirror at center minus and plus (165,
        // 60); the first plays action 1 from frame 3, the second action 0, both once and hidden
        // until phase 2.
        roleSprites = new AnimatedButton[2];
        for (int i = 0; i < roleSprites.length; i++) {
            if (i == 0) {
                roleSprites[i] = new AnimatedButton(effectAnim, (createRolePanel.getWidth() >> 1) - 165, (createRolePanel.getHeight() >> 1) - 60);
                roleSprites[i].getAnimator().setAction(1);
                roleSprites[i].getAnimator().setLoopCount(1);
                roleSprites[i].getAnimator().setFrame(3);

                roleSprites[i].setShown(false);
            }
            else if (i == 1) {
                roleSprites[i] = new AnimatedButton(effectAnim, (createRolePanel.getWidth() >> 1) + 165, (createRolePanel.getHeight() >> 1) + 60);
                roleSprites[i].getAnimator().setAction(0);
                roleSprites[i].getAnimator().setLoopCount(1);
                roleSprites[i].setShown(false);
            }
        }
        createRolePanel.addChildren(roleSprites);
        // spriteOffset starts at the negated x offset of the first sprite's animator, and phase 2
        // counts it up to 10.
        spriteOffset = -roleSprites[0].getAnimator().getOffsetX();
        spriteSpeed = 2;

        // 确认创建按钮
        SpriteData confirmAnim = ResourceCache.getAnimation("0");
        // Confirm sprite loops forever (loop count -1) 24 pixels below center and stays hidden
        // until phase 3.
        confirmSprite = new AnimatedButton(confirmAnim, createRolePanel.getWidth() >> 1, (createRolePanel.getHeight() >> 1) + 24);
        confirmSprite.getAnimator().setAction(0);
        confirmSprite.getAnimator().setLoopCount(-1);

        confirmSprite.getAnimator().play();
        confirmSprite.setShown(false);
        createRolePanel.addChild(confirmSprite);

        // 头像选中箭头
        SpriteData avatarHighlightAnim = ResourceCache.getAnimation("1");
        // Arrow sprite starts at the origin; selectRole and the phase 3 follow-up move it to the
        // chosen avatar's avatarLayouts position.
        arrowSprite = new AnimatedButton(avatarHighlightAnim, 0, 0);
        arrowSprite.setShown(false);
        arrowSprite.setVisible(false);
        createRolePanel.addChild(arrowSprite);

        // 角色昵称
        nameInput = new TextInputWidget(0, 0, 125, 37);
        // Name box is 125 by 37, holds up to 10 characters in Chinese input mode and stays hidden
        // until the arrow's first animation ends.
        nameInput.setFont(UiStyles.FONT_SIZE_14);
        nameInput.setMaxLength(10);
        nameInput.setTextColor(-1);
        nameInput.setChineseMode(true);
        nameInput.setShown(false);
        createRolePanel.addChild(nameInput);

        // -1 means nothing selected, so getSelectedAvatarId returns -1 and the first selectRole
        // call always takes effect.
        selectedRoleIndex = -1;
    }
    /**
     * 创建角色场景
     */
    private void updateCreateRole() {
        // Runs every frame on screen 15 and steps through the intro phases before it accepts any
        // clicks.
        createRolePanel.update();
        if (createRolePanel != null) {
            switch (roleAnimPhase) {
                case 1 : expandRoleButtons();
                         break;
                case 2 : slideRoleSprites();
                         break;
                // Two-step arrow: selectRole plays the column 2 action and sets state 1; when that
                // single loop finishes, the column 3 action plays, the name box shows the
                // remembered name and state 2 holds until the next selection.
                case 3 : if (arrowSprite.isShown()) {
                             if (createRoleState == 1) {
                                 if (arrowSprite.getAnimator().isFinished()) {
                                     byte animIndex = selectedRoleIndex;
                                     arrowSprite.setShown(true);
                                     arrowSprite.getAnimator().setLoopCount(1);
                                     arrowSprite.getAnimator().setAction(avatarLayouts[animIndex][3]);
                                     arrowSprite.getAnimator().play();
                                     arrowSprite.setPosition(avatarLayouts[animIndex][0], avatarLayouts[animIndex][1]);

                                     nameInput.setShown(true);
                                     nameInput.setText("");
                                     nameInput.setText(pendingRoleName);

                                     createRoleState = 2;
                                 }
                             }
                             else if (createRoleState == 2) {
                             }
                         }
                         // A confirm click takes priority over avatar clicks in the same frame; a
                         // non-empty name sends message (0, 2) and stays readable through
                         // getRoleName, an empty one only shows a toast.
                         if (confirmSprite != null && confirmSprite.isClicked()) {
                             roleName = nameInput.getText();
                             if (roleName != null && !roleName.equals("")) {
                                 ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 2);
                             }
                             else {
                                 GraphicsUtil.showToast("给您的角色起一个拉风的名字吧!");
                             }
                         }
                         else {
                             // Each clicked avatar goes to selectRole; clicking the avatar already
                             // selected returns false there and changes nothing.
                             for (byte roleIdx = 0; roleIdx < roleButtons.length; roleIdx++) {
                                 if (roleButtons[roleIdx].isClicked()) {
                                     selectRole(roleIdx);
                                 }
                             }
                         }
                         break;
                default : break;
            }
        }
    }
    /**
     * 创建角色场景-旋转展开头像
     */
    private void expandRoleButtons() {
        // Each frame adds 20 degrees and 5 pixels, so the radius reaches 135 after 27 frames; then
        // the angle snaps back to 30 before positioning, leaving the final circle at the start
        // angles, and phase 2 begins.
        roleAngle += 20;
        roleRadius += 5;
        if (roleRadius >= 135) {
            roleRadius = 135;
            roleAngle = 30;
            roleAnimPhase = 2;
        }
        int centerX = createRolePanel.getWidth() >> 1;
        int centerY = createRolePanel.getHeight() >> 1;
        int angleStep = 360 / roleButtons.length;
        for (int i = 0; i < roleButtons.length; i++) {
            double angle = (roleAngle + i * angleStep) * Math.PI / 180.0;
            int x = centerX + (int) (roleRadius * Math.cos(angle));
            int y = centerY - (int) (roleRadius * Math.sin(angle));
            roleButtons[i].setPosition(x, y);
        }
    }
    /**
     * 创建角色场景-播放效果动画，结束后默认选中第二个头像
     */
    private void slideRoleSprites() {
        // spriteSpeed grows by 2 each frame, so the offset rises by 2, 4, 6 and so on: from -20 it
        // goes -18, -14, -8, 0, 10 and phase 3 starts on the fifth frame.
        spriteOffset += spriteSpeed;
        spriteSpeed += 2;
        for (int i = 0; i < roleSprites.length; i++) {
            // Show and play are repeated on every frame of phase 2.
            roleSprites[i].setShown(true);

            roleSprites[i].getAnimator().play();
        }

        // Clamps at 10, reveals the confirm sprite and selects slot 1 (avatar id 4) as the
        // default.
        if (spriteOffset >= 10) {
            spriteOffset = 10;
            roleAnimPhase = 3;
            confirmSprite.setShown(true);

            selectRole((byte) 1);
        }
    }
    /**
     * 检查存储卡中的资源版本，过旧时删除
     */
    private void checkResourceVersion() {
        // 获取资源版本号
        long resourceVersion = GraphicsUtil.getStoredResourceVersion();
        // Logs the stored resource version next to the client's own number 474, to both the debug
        // log and the file log.
        String message = "@@@@@@@@@@@@@"
            + "--<播放完开场动画后>-客户端获取更新文件列表-存储卡中的资源版本号:" + resourceVersion
            + "--客户端的资源版本号为:" + 474;
        DebugLog.log(message);
        FileLogger.getInstance().log(message);
        // Deletes only when a stored version exists (non-zero), is below 474 and storage is
        // available: stored 470 deletes, stored 0 or 474 keeps the files. The loading text covers
        // the blocking delete and is cleared with null afterwards.
        if ((resourceVersion != 0) && (resourceVersion < 474)
            && GraphicsUtil.isStorageAvailable()) {
            System.out.println("开始删除存储卡资源数据。。。。。。。");
            long start = System.currentTimeMillis();

            // 显示删除提示
            GameActivity.getInstance().getGameView()
                .showLoadingText("删除过时的资源数据中,请稍作等待...");
            GraphicsUtil.deleteStoredResources();
            GameActivity.getInstance().getGameView().showLoadingText(null);

            // Elapsed milliseconds of the delete go to standard output and the file log.
            int elapsed = (int) (System.currentTimeMillis() - start);
            System.out
                .println("删除存储卡资源数据完毕。。。。。。。Time:" + elapsed);

            FileLogger.getInstance().log(
                "存储卡中的资源版本号:" + resourceVersion + "<___客户端的资源版本:"
                    + 474 + "___所以删除存储卡的老资源。。以客户端的ass的资源为标准.");
        }
    }
    /**
     * 首页按钮操作
     */
    private void handleMainButtons() {
        // Called each frame on screen 0 after mainPanel.update; returns at once while the panel or
        // its buttons are not built.
        if (mainPanel == null || mainButtons == null) {
            return;
        }
        // Only the first clicked button is handled, then the method returns, so one action runs
        // per frame.
        for (byte playpwayPro = 0; playpwayPro < mainButtons.length; playpwayPro++) {
            if (mainButtons[playpwayPro].isClicked()) {
                if (playpwayPro == 0) { // 一键注册/查看账号
                    String currentCode = accountManager.getCode();
                    String currentPwd = accountManager.getLabel();
                    // An account counts as present only when both code and label are non-empty;
                    // then screen 4 shows them, otherwise sendAutoLogin is requested.
                    boolean statusDirty = currentCode == null || currentCode.equals("") || currentPwd == null || currentPwd.equals("");
                    if (!statusDirty) {
                        // 已有帐号则显示帐号信息
                        setUpdatesSelection(false);
                        select((byte) 4);
                        setUpdatesSelection(true);
                    }
                    else {
                        LoginRequestHandler.getInstance().sendAutoLogin();
                    }
                }
                else if (playpwayPro == 1) { // 帐号注册
                    select((byte) 2);
                }
                else if (playpwayPro == 2) { // 帐号管理
                    select((byte) 12);
                }
                else if (playpwayPro == 3) {
                    // 游戏选项
                    select((byte) 13);
                }
                return;
            }
        }
    }
    // ============================================================
    // 构建辅助方法
    // ============================================================
    /**
     * 构建显示单个服务器信息的面板
     */
    private Panel buildServerItem(ItemRecord2 config) {
        // Builds one server row with four children tagged 1 to 4 by setIndex (number, name, state,
        // new badge); the paging code in layout finds them by these ids.
        Panel panel = new Panel();
        // 服编号
        TextStyle2 serverFont = UiStyles.FONT_SIZE_22;
        // Children are placed left to right at x 40, then 65, 103 and 80 pixels further along.
        TextLabel2 label = new TextLabel2(40, 0);
        label.setText(((int) config.getId()) + "服", serverFont);
        label.setIndex(1);
        // 服名字
        TextLabel2 nameLabel = new TextLabel2(label.getAnchorX() + 65, 0);
        nameLabel.setText(config.getName(), serverFont);
        nameLabel.setIndex(2);
        // 服状态
        serverFont = UiStyles.FONT_SIZE_18;
        TextLabel2 countLabel = new TextLabel2(nameLabel.getAnchorX() + 103, 0);
        countLabel.setText("(" + config.getStateText() + ")", serverFont);
        countLabel.setIndex(3);

        TextLabel badge = new TextLabel(countLabel.getAnchorX() + 80, 0);
        badge.setImage(ResourceCache.getUiBitmap(778));
        badge.setFont(serverFont);
        badge.setIndex(4);
        // Badge shows only when getNewCount is above 0, the same test paging applies.
        badge.setShown(config.getNewCount() > 0);
        // 添加标签
        panel.addChild(label);
        panel.addChild(nameLabel);
        panel.addChild(countLabel);
        panel.addChild(badge);

        // Size is measured after all children are added: content plus 10 wide and 20 tall; every
        // child is then centered vertically at half that height, which would be 0 before setSize.
        panel.setSize(panel.getContentWidth() + 10, panel.getContentHeight() + 20);

        label.setY(panel.getHeight() >> 1);
        label.setAnchorFlags(6);
        label.setTextColor(-1);

        nameLabel.setY(panel.getHeight() >> 1);
        nameLabel.setAnchorFlags(6);
        nameLabel.setTextColor(-1);

        countLabel.setY(panel.getHeight() >> 1);
        countLabel.setAnchorFlags(6);
        countLabel.setTextColor(config.getStateColor());

        badge.setY(panel.getHeight() >> 1);
        badge.setAnchorFlags(6);

        return panel;
    }
    /**
     * 绘制创建角色场景
     */
    private void drawRoleScene(Canvas canvas, Paint paint) {
        // Filtering is turned on only around the role panel draw and off again afterwards, so
        // other drawing keeps the default.
        GraphicsUtil.setCanvasFilter(canvas, true);
        createRolePanel.draw(canvas, paint);
        GraphicsUtil.setCanvasFilter(canvas, false);
        if (roleAnimPhase >= 2) {
        }
    }
    // ============================================================
    // 账号流程
    // ============================================================
    /**
     * 选择不同的角色
     *
     * @param roleIndex 角色索引
     * @return 是否切换了角色
     */
    private boolean selectRole(byte roleIndex) {
        // Returns true only when the index differs from the current selection; reselecting leaves
        // everything as it is.
        boolean selected = false;
        if (roleIndex != selectedRoleIndex) {
            // 保存之前输入的名字
            String currentName = nameInput.getText();
            // A non-empty typed name is kept in pendingRoleName before the box is cleared, so it
            // reappears in the next avatar's box once that arrow animation ends.
            if (currentName != null && !"".equals(currentName)) {
                pendingRoleName = nameInput.getText();
            }
            // 切换角色时先隐藏并清空输入框
            nameInput.setShown(false);
            // The box is hidden and emptied here and refilled only in updateCreateRole after the
            // arrow's first animation.
            nameInput.setText("");
            // Box goes to the avatar position plus the column 4 and 5 offsets: avatar 0 at (570,
            // 152) puts it at (647, 131), avatar 2 at (234, 207) at (35, 187).
            nameInput.setPosition(
                avatarLayouts[roleIndex][0] + avatarLayouts[roleIndex][4],
                avatarLayouts[roleIndex][1] + avatarLayouts[roleIndex][5]
            );
            // Restores bitmap 92 on the previously selected button before bitmap 93 marks the new
            // one.
            roleButtons[previousRoleIndex].setImage(ResourceCache
                .getUiBitmap(92));
            selectedRoleIndex = roleIndex;
            roleButtons[selectedRoleIndex].setImage(ResourceCache
                .getUiBitmap(93));
            previousRoleIndex = selectedRoleIndex;
            arrowSprite.setShown(true);
            arrowSprite.getAnimator().setLoopCount(1);
            // Plays the column 2 action once and sets state 1, which updateCreateRole uses to
            // chain the column 3 action.
            arrowSprite.getAnimator().setAction(avatarLayouts[roleIndex][2]);
            arrowSprite.getAnimator().play();
            arrowSprite.setPosition(avatarLayouts[roleIndex][0], avatarLayouts[roleIndex][1]);
            createRoleState = 1;
            selected = true;
        }
        return selected;
    }


    // ============================================================
    // 游戏 - 菜单类
    // ============================================================
    /**
     * 构建主菜单首页
     */
    private void buildMainPanel() {
        // statusText and the background action are reset on every call, but the panel is built
        // only while mainPanel is null; removeChild(0) and clearSelection null it so the next
        // visit rebuilds.
        statusText = "" + GraphicsUtil.getVersionName(GameActivity.getInstance());

        bgEffect.setAction(1);

        if (mainPanel == null) {
            mainPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            mainPanel.setVisible(false);

            int cx = GameActivity.getDesignWidth() >> 1;

            // 登陆框
            LoginDialog loginDialog = new LoginDialog(accountName, password);
            // The login dialog receives accountName and password at build time, so values set
            // through the setters only appear if they are set before screen 0 is built.
            loginDialog.setPosition(cx, 70);
            loginDialog.setAnchorFlags(17);
            loginDialog.setResultHandler(new SceneEventListener(this));

            mainPanel.addChild((Panel) loginDialog);

            String[] labels = new String[] { "一键注册", "注册", "账号管理", "选项" };

            // 选项按钮
            Bitmap buttonImg = ResourceCache.getUiBitmap(38);
            Bitmap buttonSelImg = ResourceCache.getUiBitmap(37);
            // Centers the row: total width is 4 * (w + 40) - 40; with 150-pixel images that is
            // 720, and on an 800-wide design startX is 40, giving x 40, 230, 420 and 610.
            int totalWidth = labels.length * (buttonImg.getWidth() + 40) - 40;
            int startX = (mainPanel.getWidth() - totalWidth) >> 1;

            mainButtons = new TextLabel[labels.length];
            for (int i = 0; i < labels.length; i++) {
                // Buttons anchor 8 pixels above the bottom edge, spaced by the selected image's
                // width plus 40.
                mainButtons[i] = new TextLabel((buttonSelImg.getWidth() + 40) * i + startX, mainPanel.getHeight() - 8);
                mainButtons[i].setImages(buttonImg, buttonSelImg);
                mainButtons[i].setText(labels[i]);
                mainButtons[i].setFont(UiStyles.FONT_SIZE_25);
                mainButtons[i].setAnchorFlags(36);
                mainButtons[i].setPlainColor(-1);
                mainPanel.addChild(mainButtons[i]);
            }

            // Captions the first button only after mainButtons exists, since
            // updateQuickRegisterButton skips a null array.
            updateQuickRegisterButton();
        }
    }

    /**
     * 构建帐号列表界面
     */
    private void buildAccountListPanel() {
        // Builds screen 1 from accountManager.getEntries, five names per page; slot labels get id
        // i + 100 so layout can find and rewrite them when paging.
        accountListPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        accountListPanel.setVisible(false);
        // 大背景
        Panel bg = new Panel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 445, 425);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u5e10\u53f7\u5217\u8868");
        bg.setVisible(false);

        accountListPanel.addChild(bg);

        // 帐号列表背景
        Panel list = new Panel(bg.getWidth() >> 1, 58, bg.getWidth() * 94 / 100, bg.getHeight() * 7 / 10);
        // The list spans 94 percent of the dialog width and 70 percent of its height, 58 pixels
        // from the top.
        list.setVisible(false);
        list.setAnchorFlags(20);
        list.setAnchorFlags(17);
        list.setVisible(false);

        // 获取当前存储的帐户列表
        ArrayList savedAccounts = accountManager.getEntries();

        Bitmap selectedImg = ResourceCache.getUiBitmap(53);
        // Vertical start assumes five rows even when fewer exist: with a 297-pixel list and
        // 40-pixel rows, 5 * 55 - 15 = 260, so y starts at 18.
        int y = (list.getHeight() - (5 * (selectedImg.getHeight() + 15) - 15)) >> 1;
        // Slot count is min(5, entries): three saved names build three slots.
        int maxItems = savedAccounts.size() > 5 ? 5 : savedAccounts.size();

        // 每页5个帐号
        currentPage = 1;
        // Ceiling division: 12 names give 3 pages; an empty list gives 0 pages, the page clamps to
        // 0 and the label reads "0/0".
        pageCount = savedAccounts.size() / 5;
        if (savedAccounts.size() % 5 != 0) {
            pageCount++;
        }
        if (currentPage > pageCount) {
            currentPage = pageCount;
        }

        // Slot 0 starts selected; cache type 3 and white text mark the selected slot, other slots
        // keep the default look.
        selectedIndex4 = 0;
        previousSelectedIndex = selectedIndex4;
        accountItems = new Panel[maxItems];
        for (int i = 0; i < maxItems; i++) {
            accountItems[i] = new Panel(list.getWidth() >> 1, y, selectedImg.getWidth() << 1, selectedImg.getHeight());
            accountItems[i].setFrameA(selectedImg);
            accountItems[i].setAnchorFlags(17);

            TextLabel2 itemLabel = new TextLabel2(accountItems[i].getWidth() >> 1, accountItems[i].getHeight() >> 1);
            // On page 1 the index reduces to i.
            itemLabel.setText((String) savedAccounts.get((currentPage - 1) * maxItems + i));
            itemLabel.setAnchorFlags(3);
            itemLabel.setTextColor(-12928543);
            itemLabel.setVisible(false);
            itemLabel.setIndex(i + 100);
            accountItems[i].addChild(itemLabel);
            if (selectedIndex4 == i) {
                accountItems[i].setCacheType((byte) 3);
                itemLabel.setTextColor(-1);
            }

            list.addChild(accountItems[i]);

            y = accountItems[i].getBottomEdge() + 15;
        }

        // 确定按钮
        confirmButton = new TextLabel(15, bg.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回按钮
        backButton = new TextLabel(bg.getWidth() - 15, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        Bitmap tabImg = ResourceCache.getUiBitmap(56);
        Bitmap arrowImg = ResourceCache.getUiBitmap(54);
        // 分页
        Panel pagination = new Panel(bg.getWidth() >> 1, backButton.getAnchorY() + backButton.getHeight() / 2, (tabImg.getWidth() << 1) - 35, arrowImg.getHeight());
        pagination.setAnchorFlags(3);
        pagination.setCacheType((byte) 33);
        pagination.setFrameA(ResourceCache.getUiBitmap(114));
        pagination.setTints(new int[] { -16776164 });
        pagination.setCacheParamA(3);
        pagination.setCacheOffsets(2, 2);
        pagination.setVisible(false);

        // 页码
        pageLabel = new TextLabel2(pagination.getAnchorX() + (pagination.getWidth() >> 1), pagination.getAnchorY() + (pagination.getHeight() >> 1));
        pageLabel.setText(currentPage + "/" + pageCount);
        pageLabel.setTextColor(UiStyles.TEAM_COLOR_TABLES[0][0]);
        pageLabel.setAnchorFlags(3);
        pageLabel.setVisible(false);
        // 上一页
        prevPageButton = new TextLabel(pagination.getAnchorX() - (arrowImg.getWidth() >> 1), pagination.getAnchorY() + (pagination.getHeight() >> 1));
        prevPageButton.setImages(arrowImg, ResourceCache.getUiBitmap(55));
        prevPageButton.setAnchorFlags(6);
        // 下一页
        nextPageButton = new TextLabel(pagination.getAnchorX() + pagination.getWidth() + (arrowImg.getWidth() >> 1), pagination.getAnchorY() + (pagination.getHeight() >> 1));
        nextPageButton.setImages(arrowImg, ResourceCache.getUiBitmap(55));
        nextPageButton.setAnchorFlags(10);
        nextPageButton.setRotation(1);

        bg.addChild(pageLabel);
        bg.addChild(prevPageButton);
        bg.addChild(nextPageButton);
        bg.addChild(list);
        bg.addChild(pagination);
        bg.addChild(confirmButton);
        bg.addChild(backButton);
    }

    /**
     * 构建账号注册界面
     */
    private void buildRegisterPanel() {
        registerPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        registerPanel.setVisible(false);
        // 大背景
        Panel bg = new Panel(registerPanel.getWidth() >> 1, registerPanel.getHeight() >> 1, 535, registerPanel.getHeight());
        // The dialog is as tall as the whole design height, unlike the fixed 420 of the other
        // dialogs.
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg
            .setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u5e10\u53f7\u6ce8\u518c");
        bg.setVisible(false);
        // 确定
        registerConfirmButton = new TextLabel(15, bg.getHeight() - 15);
        registerConfirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        registerConfirmButton.setText("\u786e\u5b9a");
        registerConfirmButton.setAnchorFlags(36);
        registerConfirmButton.setPlainColor(-1);
        registerConfirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回
        registerBackButton = new TextLabel(bg.getWidth() - 15, bg.getHeight() - 15);
        registerBackButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        registerBackButton.setText("\u8fd4\u56de");
        registerBackButton.setAnchorFlags(40);
        registerBackButton.setPlainColor(-1);
        registerBackButton.setFont(UiStyles.FONT_SIZE_20);
        // 输入框背景
        Panel regPanel = new Panel(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() - 50, bg.getHeight() - 210);
        // Input area is 25 pixels in on each side and 210 pixels shorter than the dialog.
        regPanel.setAnchorFlags(3);
        regPanel.setCacheType((byte) 41);
        regPanel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null });
        bg.addChild(regPanel);

        // 用户输入框
        registerFields = new TextInputWidget[registerLabels.length];

        // One asterisk per field, matching registerLabels.length.
        registerFieldLabels = new TextLabel2[registerLabels.length];

        int fy = 20;

        for (int i = 0; i < registerFields.length; i++) {
            // Each row spans the input width minus 20 and places its parts from the right edge
            // leftwards.
            Panel userLabelPanel = new Panel(regPanel.getWidth() >> 1, fy, regPanel.getWidth() - 20, 0);
            userLabelPanel.setAnchorFlags(17);
            userLabelPanel.setVisible(false);
            regPanel.addChild(userLabelPanel);
            // 必填星号
            registerFieldLabels[i] = new TextLabel2(userLabelPanel.getWidth() - 10, 0);
            // Asterisk sits 10 pixels from the row's right edge; the field ends 12 pixels left of
            // it and the label 20 pixels left of the field.
            registerFieldLabels[i].setAnchorFlags(24);
            registerFieldLabels[i].setText("*");
            registerFieldLabels[i].setTextColor(-5632);

            userLabelPanel.addChild(registerFieldLabels[i]);
            // 输入框
            registerFields[i] = new TextInputWidget(registerFieldLabels[i].getAnchorX() - 12, 0, 290, 42);
            // Inputs show registerHints by index as placeholder text.
            registerFields[i].setAnchorFlags(24);
            registerFields[i].setHint((CharSequence) registerHints[i]);
            // registerLabels has three entries, so i never reaches 3 and every field gets the
            // 20-character limit; slots 1 and 2 (password and confirmation) are masked.
            if (i != 3) {
                registerFields[i].setMaxLength(20); // 最大输入字符
                if (i == 1 || i == 2) {
                    registerFields[i].setPassword(true);
                }
            }
            registerFields[i].setCacheType((byte) 10);
            registerFields[i].setTextColor(-1);
            userLabelPanel.addChild(registerFields[i]);

            // 描述文字
            TextLabel2 label = new TextLabel2(registerFields[i].getAnchorX() - 20, 0);
            label.setText(registerLabels[i], UiStyles.FONT_SIZE_22);
            label.setTextColor(-1);
            label.setVisible(false);
            userLabelPanel.addChild(label);

            // Row height comes from its content, then the label and asterisk are centered
            // vertically in it.
            userLabelPanel.setHeight(userLabelPanel.getContentHeight());
            label.setY(userLabelPanel.getHeight() >> 1);
            label.setAnchorFlags(10);

            registerFieldLabels[i].setY(userLabelPanel.getHeight() >> 1);
            registerFieldLabels[i].setAnchorFlags(10);

            // Rows step 57 pixels: at 20, 77 and 134.
            fy += 57;
        }

        // 提示
        Panel userPanel = new Panel(regPanel.getWidth() >> 1, regPanel.getHeight() - 10, regPanel.getWidth() - 20, 60);
        userPanel.setAnchorFlags(33);
        userPanel.setCacheType((byte) 20);
        userPanel.setCacheOffsets(3, 3);
        userPanel.setCacheParamA(3);
        userPanel.setTints(new int[] { -16644565, -12428406 });
        regPanel.addChild(userPanel);

        TextLabel2 textLabel = new TextLabel2(userPanel.getWidth() >> 1, userPanel.getHeight() >> 1, userPanel.getWidth() - 50);
        textLabel
            .setText("注:\r帐号默认6-12位且只能由数字和字母组成。“\r*\r”标注内容为必填!\r", UiStyles.FONT_SIZE_14);
        // Segments 0 and 2 get one color and 1 and 3 another, so the tip text alternates colors.
        textLabel.setSegmentColor(0, -5632);
        textLabel.setSegmentColor(1, -16665615);
        textLabel.setSegmentColor(2, -5632);
        textLabel.setSegmentColor(3, -16665615);
        textLabel.setAnchorFlags(3);
        textLabel.setVisible(false);
        userPanel.addChild(textLabel);

        bg.addChild(registerBackButton);
        bg.addChild(registerConfirmButton);

        registerPanel.addChild(bg);
    }

    /**
     * 构建游戏帮助界面
     */
    private void buildHelpPanel() {
        // Builds screen 7 and resets the background action; layout returns from it to screen 13
        // or, when groupIndex is 100, restores the previous scene.
        bgEffect.setAction(1);

        gameHelpPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // 大背景
        Panel bg = new Panel(gameHelpPanel.getWidth() >> 1, gameHelpPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u6e38\u620f\u5e2e\u52a9");
        bg.setVisible(false);

        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 帮助内容
        TextLabel2 helpText = new TextLabel2(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() * 3 / 5);
        helpText.setText(
            "\u5ba2\u670d\u90ae\u7bb1: \rXXX@xxxx.com\r\n" + "\u5ba2\u670d\u7535\u8bdd: \r12345678\r\n"
                + "\u5ba2\u670dQQ: \rxxxx\r\n" + "\u5b98\u65b9\u5fae\u535a: \rxxxxxx\r",
            UiStyles.FONT_SIZE_25, 30);
        helpText.setAnchorFlags(3);
        helpText.setVisible(false);
        // Even segments get one color and odd segments white, alternating along the text.
        if (helpText.hasSegments()) {
            RichText[] plein = helpText.getSegments();
            for (short index = 0; index < plein.length; index++) {
                if (index % 2 == 0) {
                    helpText.setSegmentColor(index, -16665615);
                }
                else {
                    helpText.setSegmentColor(index, -1);
                }
            }
        }
        bg.addChild(helpText);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        gameHelpPanel.addChild(bg);
    }

    /**
     * 构建联系我们界面
     */
    private void buildContactPanel() {
        // Builds screen 8 like the help screen; qqGroup is inserted into the text at build time,
        // so setQqGroup must run first.
        bgEffect.setAction(1);

        contactPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // 大背景
        Panel bg = new Panel(contactPanel.getWidth() >> 1, contactPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u8054\u7cfb\u6211\u4eec");
        bg.setVisible(false);

        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 联系方式
        TextLabel2 helpText = new TextLabel2(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() * 3 / 5);
        // Same alternating segment coloring as the help screen follows below.
        helpText.setText("\u5ba2\u670dQQ\u7fa4: \r" + qqGroup + "\r\n" + "\u5b98\u65b9\u5fae\u535a: \rweibo.example/official\r",
            UiStyles.FONT_SIZE_25, 30);
        helpText.setAnchorFlags(3);
        helpText.setVisible(false);
        if (helpText.hasSegments()) {
            RichText[] plein = helpText.getSegments();
            for (short index = 0; index < plein.length; index++) {
                if (index % 2 == 0) {
                    helpText.setSegmentColor(index, -16665615);
                }
                else {
                    helpText.setSegmentColor(index, -1);
                }
            }
        }
        bg.addChild(helpText);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        contactPanel.addChild(bg);
    }

    /**
     * 构建游戏设置界面
     */
    private void buildSettingsPanel() {
        // 读取当前设置
        bgMusicOn = accountManager.isVisible();
        // Each build reloads the settings from UserSession: music from isVisible, effects from
        // isLocked, live animation from isActive and chat from isReady; the confirm branch in
        // layout saves them back through the matching setters.
        soundOn = accountManager.isLocked();
        liveAnimOn = accountManager.isActive();
        chatOn = accountManager.isReady();

        settingsPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        settingsPanel.setVisible(false);
        // 大背景
        Panel bg = new Panel(settingsPanel.getWidth() >> 1, settingsPanel.getHeight() >> 1, 390, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u6e38\u620f\u8bbe\u7f6e");
        bg.setVisible(false);

        // 确定
        confirmButton = new TextLabel(15, bg.getHeight() - 15);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回
        backButton = new TextLabel(bg.getWidth() - 15, bg.getHeight() - 15);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);
        // 选项
        String[] labels = new String[] { "背景音乐", "音效", "直播动画", "聊天（世界）" };
        // Flags snapshot in the order of labels, which the toggle handling in layout also uses for
        // indices 0 to 3.
        boolean[] flags = new boolean[] { bgMusicOn, soundOn, liveAnimOn, chatOn };
        settingToggles = new TextLabel[labels.length];
        // 开关
        int fy = 40;
        // Bitmap 161 marks a setting on and 160 off, the same pair layout swaps on each press.
        Bitmap ani = ResourceCache.getUiBitmap(160);
        Bitmap con = ResourceCache.getUiBitmap(161);
        // 选项背景
        Panel regPanel = new Panel(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() - 80, bg.getHeight() - 120);
        regPanel.setAnchorFlags(3);
        regPanel.setCacheType((byte) 41);
        regPanel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null });
        for (int i = 0; i < settingToggles.length; i++) {
            // Rows span the full option area; the label sits 60 pixels from the left and the
            // toggle 60 pixels from the right.
            Panel userLabelPanel = new Panel(regPanel.getWidth() >> 1, fy, regPanel.getWidth(), 0);
            userLabelPanel.setAnchorFlags(17);
            // 描述文字
            TextLabel2 label = new TextLabel2(60, 0);
            label.setAnchorFlags(20);
            label.setText(labels[i], UiStyles.FONT_SIZE_22);
            label.setTextColor(-1);
            label.setVisible(false);

            // Toggle starts with the image for its current flag.
            settingToggles[i] = new TextLabel(userLabelPanel.getWidth() - 60, 0);
            settingToggles[i].setAnchorFlags(24);
            settingToggles[i].setImage(flags[i] ? con : ani);

            userLabelPanel.addChild(label);
            userLabelPanel.addChild(settingToggles[i]);

            userLabelPanel.setHeight(userLabelPanel.getContentHeight());
            label.setY(userLabelPanel.getHeight() >> 1);
            label.setAnchorFlags(6);

            regPanel.addChild(userLabelPanel);
            // The next row starts 35 pixels below this row's height, beginning at 40.
            fy += userLabelPanel.getHeight() + 35;
        }
        bg.addChild(regPanel);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        settingsPanel.addChild(bg);
    }

    /**
     * 构建修改密码界面
     */
    private void buildChangePasswordPanel() {
        // Builds screen 5 with four fields; layout case 5 validates and sends them.
        changePasswordPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // 大背景
        Panel bg = new Panel(changePasswordPanel.getWidth() >> 1, changePasswordPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u4fee\u6539\u5bc6\u7801");
        bg.setVisible(false);

        // 确定
        confirmButton = new TextLabel(20, bg.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u786e\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setPlainColor(-1);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 输入框背景
        Panel regPanel = new Panel(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() - 40, 290);
        regPanel.setAnchorFlags(3);
        regPanel.setCacheType((byte) 41);
        regPanel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null });
        regPanel.setVisible(false);

        bg.addChild(regPanel);

        changePasswordFields = new TextInputWidget[passwordLabels.length];
        // 用户输入框
        int fy = 20;
        for (int i = 0; i < changePasswordFields.length; i++) {
            Panel userLabelPanel = new Panel(regPanel.getWidth() >> 1, fy, 0, 0);
            userLabelPanel.setAnchorFlags(17);

            // Label is fixed at (120, 21) and the field starts 15 pixels right of the label's
            // right edge.
            TextLabel2 label = new TextLabel2(120, 21);
            label.setAnchorFlags(10);
            label.setText(passwordLabels[i], UiStyles.FONT_SIZE_22);
            label.setTextColor(-1);
            label.setVisible(false);

            changePasswordFields[i] = new TextInputWidget(label.getRightEdge() + 15, 0, 290, 42);
            // All four fields take up to 20 characters and every field but the account is masked.
            changePasswordFields[i].setMaxLength(20); // 最大输入字符
            changePasswordFields[i].setCacheType((byte) 10);
            changePasswordFields[i].setTextColor(-1);
            changePasswordFields[i].setHint((CharSequence) passwordHints[i]);
            if (i != 0) {
                changePasswordFields[i].setPassword(true);
            }

            userLabelPanel.addChild(label);
            userLabelPanel.addChild(changePasswordFields[i]);

            // Row width and height come from its content after both children are added.
            userLabelPanel.setWidth(userLabelPanel.getContentWidth());
            userLabelPanel.setHeight(userLabelPanel.getContentHeight());
            regPanel.addChild(userLabelPanel);

            // Rows step 59 pixels: at 20, 79, 138 and 197.
            fy += 59;
        }

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        changePasswordPanel.addChild(bg);
    }

    /**
     * 构建绑定邮箱界面
     */
    private void buildBindEmailPanel() {
        // Builds screen 10 with account, password and email fields, validated in layout case 10.
        bindEmailPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        bindEmailPanel.setVisible(false);

        // 大背景
        Panel bg = new Panel(bindEmailPanel.getWidth() >> 1, bindEmailPanel.getHeight() >> 1, 535, 420);
        bg.setAnchorFlags(3);
        Bitmap bgImg = ResourceCache.getUiBitmap(47);
        Bitmap buttonUp = ResourceCache.getUiBitmap(48);
        Bitmap buttonDown = ResourceCache.getUiBitmap(60);
        Bitmap gray = ResourceCache.getUiBitmap(50);
        bg.setFrames(new Bitmap[] { bgImg, buttonUp, buttonDown, gray, null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64) });
        bg.setCacheType((byte) 43);
        bg.setTag("\u7ed1\u5b9a\u90ae\u7bb1");
        bg.setVisible(false);

        // 绑定
        confirmButton = new TextLabel(20, bg.getHeight() - 20);
        confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        confirmButton.setText("\u7ed1\u5b9a");
        confirmButton.setAnchorFlags(36);
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setPlainColor(-1);
        // 返回
        backButton = new TextLabel(bg.getWidth() - 20, bg.getHeight() - 20);
        backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        backButton.setText("\u8fd4\u56de");
        backButton.setAnchorFlags(40);
        backButton.setPlainColor(-1);
        backButton.setFont(UiStyles.FONT_SIZE_20);

        // 输入框背景
        Panel regPanel = new Panel(bg.getWidth() >> 1, bg.getHeight() >> 1, bg.getWidth() - 50, bg.getHeight() - 140);
        regPanel.setAnchorFlags(3);
        regPanel.setCacheType((byte) 41);
        regPanel.setFrames(new Bitmap[] { null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null });
        bg.addChild(regPanel);

        // 用户输入框
        bindEmailFields = new TextInputWidget[bindEmailLabels.length];
        int fy = 20;
        for (int i = 0; i < bindEmailFields.length; i++) {
            Panel userLabelPanel = new Panel(regPanel.getWidth() >> 1, fy, 0, 0);
            // 描述文字
            TextLabel2 label = new TextLabel2(0, 0);
            label.setText(bindEmailLabels[i], UiStyles.FONT_SIZE_22);
            label.setTextColor(-1);
            label.setVisible(false);
            // 输入框
            bindEmailFields[i] = new TextInputWidget(label.getRightEdge() + 15, 0, 290, 42);
            // The email field (2) gets no 20-character limit; the others do.
            if (i != 2) {
                bindEmailFields[i].setMaxLength(20); // 最大输入字符
            }
            bindEmailFields[i].setCacheType((byte) 10);
            bindEmailFields[i].setTextColor(-1);
            // Only the password field (1) is masked.
            if (i == 1) {
                bindEmailFields[i].setPassword(true);
            }
            // 配置用户信息容器
            userLabelPanel.addChild(label);
            userLabelPanel.addChild(bindEmailFields[i]);
            userLabelPanel.setSize(userLabelPanel.getContentWidth(), userLabelPanel.getContentHeight());
            userLabelPanel.setAnchorFlags(17);
            label.setY(userLabelPanel.getHeight() >> 1);
            label.setAnchorFlags(6);

            regPanel.addChild(userLabelPanel);
            // 做适量的偏移
            fy += 59;
        }

        // 提示：邮箱帐号绑定不收取任何费用
        Panel userPanel = new Panel(regPanel.getWidth() >> 1, regPanel.getHeight() - 10, regPanel.getWidth() - 20, 80);
        userPanel.setAnchorFlags(33);
        userPanel.setCacheType((byte) 20);
        userPanel.setCacheOffsets(3, 3);
        userPanel.setCacheParamA(3);
        userPanel.setTints(new int[] { -16644565, -12428406 });

        regPanel.addChild(userPanel);

        TextLabel2 textLabel = new TextLabel2(userPanel.getWidth() >> 1, userPanel.getHeight() >> 1, userPanel.getWidth() - 50);
        textLabel.setText("\u90ae\u7bb1\u5e10\u53f7\u7ed1\u5b9a\u4e0d\u6536\u53d6\u4efb\u4f55\u8d39\u7528\uff0c\u8bf7\u6b63\u786e\u586b\u5199\u90ae\u7bb1\uff0c\u683c\u5f0f\u4e3a:11@xx.com", UiStyles.FONT_SIZE_18);
        textLabel.setTextColor(-16665615);
        textLabel.setAnchorFlags(3);
        userPanel.addChild(textLabel);

        bg.addChild(backButton);
        bg.addChild(confirmButton);

        bindEmailPanel.addChild(bg);
    }

    /**
     * 创建指定界面
     *
     * @param index 界面索引
     */
    @Override
    protected Panel createChild(byte index) {
        // Returns the panel for indices 0 to 15 and null for 100 to 103, which only set state;
        // unknown indices also return null.
        Panel panel = null;
        switch (index) {
        case 0:
            buildMainPanel();
            // 播放主菜单音乐
            SoundManager.getInstance().play(5, -1);
            panel = mainPanel;
            break;
        case 1:
            buildAccountListPanel();
            panel = accountListPanel;
            break;
        case 2:
            buildRegisterPanel();
            panel = registerPanel;
            break;
        case 3:
            // Background switches to action 1 and group 101 is set, which makes clearSelection
            // keep the server records.
            bgEffect.setAction(1);
            setGroupIndex((byte) 101);
            buildServerListPanel();
            // 播放主菜单音乐
            SoundManager.getInstance().play(5, -1);
            panel = serverListPanel;
            break;
        case 4:
            // Screen 4 overlays mainPanel, so main input is disabled while it is open and restored
            // by removeChild(4).
            mainPanel.setTouchable(false);
            buildAccountInfoPanel();
            panel = accountInfoPanel;
            break;
        case 5:
            buildChangePasswordPanel();
            panel = changePasswordPanel;
            break;
        case 6:
            buildSettingsPanel();
            panel = settingsPanel;
            break;
        case 7:
            buildHelpPanel();
            panel = gameHelpPanel;
            break;
        case 8:
            buildContactPanel();
            panel = contactPanel;
            break;
        // 绑定邮箱界面
        case 10:
            buildBindEmailPanel();
            panel = bindEmailPanel;
            break;
        case 11:
            buildPasswordRecoveryPanel();
            panel = passwordRecoveryPanel;
            break;
        case 12:
            buildAccountMenuPanel();
            panel = accountMenuPanel;
            break;
        case 13:
            buildOptionsPanel();
            panel = optionsPanel;
            break;
        case 14:
            // Register input is disabled while the agreement overlays it and restored by
            // removeChild(14).
            registerPanel.setTouchable(false);
            buildAgreementPanel();
            panel = agreementPanel;
            break;
        case 15:
            buildCreateRolePanel();
            panel = createRolePanel;
            break;
        case 100:
            // The intro plays action 0 once; layout case 100 waits for it to finish.
            bgEffect.setAction(0);
            break;
        case 101:
        case 103:
            // 101 and 103 switch the background to action 2 and restart the blink timer with the
            // prompt visible.
            bgEffect.setAction(2);
            loginTime = System.currentTimeMillis();
            blinkOn = true;
            break;
        case 102:
            // Progress restarts from 0 each time state 102 is created.
            progressPercent = 0;
            progressStep = 0;
            bgEffect.setAction(2);
            // 加载资源界面
            loadingPanel = new Panel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                            GameActivity.getDesignWidth() * 3 / 5, GameActivity.getDesignHeight() >> 1);
            // Notice box is centered, three fifths of the design width and half its height.
            loadingPanel.setAnchorFlags(3);
            // Gives the notice box a translucent dark shadow.
            loadingPanel.setShadowColor(0x70000000);

            TextLabel2 progressText = new TextLabel2(0, 0, loadingPanel.getWidth(), loadingPanel.getHeight());
            progressText.setText(notice);
            progressText.setTextColors(-1, -16777216);
            progressText.setFont(UiStyles.FONT_SIZE_22);
            progressText.setTextAlign(3);
            progressText.setTextColor(-1);
            loadingPanel.addChild(progressText);

            // Overlay width uses ActivityManager.screenWidth instead of the design width, matching
            // the bar math in layout, which also uses screenWidth.
            loadingOverlay = new Panel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() - 50, ActivityManager.screenWidth, 100);
            loadingOverlay.setAnchorFlags(33);
            loadingOverlay.setVisible(false);
            loadingOverlay.setClipping(false);

            // Container for the sprite pair, sized to the sprites once both are added.
            progressBarPanel = new Panel(20, 35, 0, 0);
            progressBarPanel.setAnchorFlags(3);
            loadingOverlay.addChild(progressBarPanel);

            // 左侧的帧
            AnimatedButton leftSprite = new AnimatedButton(ResourceCache.getAnimation("32"), 0, 0);
            leftSprite.getAnimator().setAction(0);
            leftSprite.getAnimator().setLoopCount(-1);
            leftSprite.getAnimator().play();
            // Shifts the left sprite by half its size so its top-left corner sits at the container
            // origin.
            leftSprite.setPosition(leftSprite.getWidth() >> 1, leftSprite.getHeight() >> 1);
            progressBarPanel.addChild(leftSprite);
            // 右侧的帧
            AnimatedButton rightSprite = new AnimatedButton(ResourceCache.getAnimation("33"), leftSprite.getAnimator().getWidth(), leftSprite.getBottomEdge());
            // Right sprite starts at the left sprite's width and bottom edge, and both loop
            // forever.
            rightSprite.getAnimator().setAction(0);
            rightSprite.getAnimator().setLoopCount(-1);
            rightSprite.getAnimator().play();
            progressBarPanel.addChild(rightSprite);
            // Container is as wide as both animators together and as tall as the left one.
            progressBarPanel.setWidth(leftSprite.getAnimator().getWidth() + rightSprite.getAnimator().getWidth());
            progressBarPanel.setHeight(leftSprite.getAnimator().getHeight());
            // 进度条背景
            Bitmap bgImg = ResourceCache.getUiBitmap(1);

            // Track of bitmap 1 spans the overlay width just under the sprite container.
            TextLabel messageLabel = new TextLabel(loadingOverlay.getWidth() >> 1, progressBarPanel.getBottomEdge(), loadingOverlay.getWidth(), bgImg.getHeight());
            messageLabel.setAnchorFlags(17);
            messageLabel.setCacheType((byte) 22);
            messageLabel.setFrameA(bgImg);
            loadingOverlay.addChild(messageLabel);

            // These two bitmaps alternate on the fill bar each frame.
            frameA = ResourceCache.getUiBitmap(2);
            frameB = ResourceCache.getUiBitmap(3);
            // Fill bar starts 0 wide at the track's anchor; layout widens it with the progress.
            progressIndicator = new TextLabel(messageLabel.getAnchorX(), messageLabel.getAnchorY(), 0, messageLabel.getHeight());
            progressIndicator.setCacheType((byte) 22);
            loadingOverlay.addChild(progressIndicator);

            break;
        default:
            break;
        }
        return panel;
    }

    /**
     * 初始化帐号数据与背景动画
     */
    @Override
    protected void refresh() {
        // isRegistered is true unless the session reports isComplete; it picks the first main
        // button caption and the texts and confirm action of screen 4.
        accountManager = UserSession.getInstance();
        isRegistered = true;
        if (accountManager.isComplete()) {
            isRegistered = false;
        }
        // Animation "63" plays action 0 once, centered; layout case 100 waits for isFinished, and
        // clearSelection recycles "63".
        bgEffect = new Animator(ResourceCache.getAnimation("63"));
        bgEffect.setLoopCount(1);
        bgEffect.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
        bgEffect.setAction(0);
        bgEffect.play();
    }

    /**
     * @param time 在 {@link #clearSyncData()} 中使用的时间
     */
    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Anti-aliasing is turned off for everything this scene draws.
        paint.setAntiAlias(false);

        // Background goes first so every panel draws over it.
        if (bgEffect != null) {
            bgEffect.draw(canvas, paint);
        }

        switch (selectedIndex) {
        case 0:
            mainPanel.draw(canvas, paint);
            // Version text is drawn at the right edge of the design width at y 0 with alignment
            // flag 24.
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, statusText,
                -16774604, GameActivity.getDesignWidth(), 0,
                24);
            break;
        case 1:
            accountListPanel.draw(canvas, paint);
            break;
        case 2:
            registerPanel.draw(canvas, paint);
            break;
        case 3:
            serverListPanel.draw(canvas, paint);
            break;
        case 4:
            // Screen 4 draws the main panel first and the account box over it.
            mainPanel.draw(canvas, paint);
            accountInfoPanel.draw(canvas, paint);
            break;
        case 5:
            changePasswordPanel.draw(canvas, paint);
            break;
        case 6:
            settingsPanel.draw(canvas, paint);
            break;
        case 7:
            gameHelpPanel.draw(canvas, paint);
            break;
        case 8:
            contactPanel.draw(canvas, paint);
            break;
        case 10:
            bindEmailPanel.draw(canvas, paint);
            break;
        case 11:
            passwordRecoveryPanel.draw(canvas, paint);
            break;
        case 12:
            accountMenuPanel.draw(canvas, paint);
            break;
        case 13:
            optionsPanel.draw(canvas, paint);
            break;
        case 14:
            agreementPanel.draw(canvas, paint);
            break;
        case 15:
            drawRoleScene(canvas, paint);
            break;
        case 101:
            // The prompt is drawn only during the visible half of the blink cycle, two line
            // heights above the bottom.
            if (blinkOn) {
                TextStyle2 hintFont = UiStyles.FONT_SIZE_22;
                GraphicsUtil.drawOutlinedString(canvas, hintFont, "点击屏幕继续",
                    GameActivity.getDesignWidth() >> 1,
                    GameActivity.getDesignHeight() - (hintFont.getLineHeight() << 1),
                    -1, -16777216, 33);
            }
            break;
        case 102:
            loadingPanel.draw(canvas, paint);
            loadingOverlay.draw(canvas, paint);
            // These are the overlay's screen x, width, screen y and height; the percent text goes
            // at its right edge, halfway down.
            int progressLeft = loadingOverlay.getScreenX();
            int progressWidth = loadingOverlay.getWidth();
            int progressX = loadingOverlay.getScreenY();
            int progressY = loadingOverlay.getHeight();

            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16, GraphicsUtil.formatDecimal(progressPercent, 2) + "%",
                -16711936, progressWidth + progressLeft, progressX
                    + (progressY >> 1), 6);
            break;
        default:
            break;
        }
    }
    /**
     * 设置QQ群号码
     *
     * @param qq QQ 群号字符串
     */
    public void setQqGroup(String qq) {
        qqGroup = qq;
        // Writes the group number to the debug log.
        DebugLog.log("QQ:" + qq);
    }

    public void setAccountListData(ArrayList list) {
        this.accountListData = list;
    }
    /**
     * 设置上一次登录的游戏服
     *
     * @param serverInfo 游戏服信息
     */
    public void setLastServer(ItemRecord2 serverInfo) {
        this.lastServer = serverInfo;
    }
    /**
     * 设置是否建议更新客户端
     *
     * @param flag 是否需要更新客户端
     */
    public void setNeedUpdate(boolean flag) {
        this.needUpdate = flag;
    }

    public void setAccountList(String[] list) {
        this.accountList = list;
    }
    /**
     * 设置游戏服列表
     *
     * @param serverInfo 游戏服数据数组
     */
    public void setServers(ItemRecord2[] serverInfo) {
        this.servers = serverInfo;
    }
    /**
     * 获取QQ群号码
     *
     * @return QQ 群号字符串
     */
    public String getQqGroup() {
        return qqGroup;
    }
    /**
     * 销毁指定界面并释放相关资源
     *
     * @param index 界面索引
     */
    @Override
    protected void removeChild(byte index) {
        // Releases the panel of the given index and drops references so the next createChild
        // rebuilds it; 100, 101 and 103 hold nothing to free.
        int i;
        switch (index) {
        case 0:
            mainPanel.release();
            mainPanel = null;

            statusText = null;

            for (i = 0; i < mainButtons.length; i++) {
                mainButtons[i] = null;
            }
            mainButtons = null;
            // The shared buttons belonged to this panel, so they are nulled with it.
            backButton = null;
            confirmButton = null;
            break;
        case 1:
            accountListPanel.release();
            accountListPanel = null;

            pageLabel = null;
            prevPageButton = null;
            nextPageButton = null;

            for (i = 0; i < accountItems.length; i++) {
                accountItems[i] = null;
            }
            accountItems = null;
            backButton = null;
            confirmButton = null;
            break;
        case 2:
            registerPanel.release();
            registerPanel = null;

            for (i = 0; i < registerFields.length; i++) {
                registerFields[i] = null;
            }
            registerFields = null;
            registerBackButton = null;
            registerConfirmButton = null;

            for (i = 0; i < registerFieldLabels.length; i++) {
                registerFieldLabels[i] = null;
            }
            registerFieldLabels = null;
            break;
        case 3:
            serverListPanel.release();
            serverListPanel = null;
            lastServerPanel = null;
            if (serverItems != null) {
                for (i = 0; i < serverItems.length; i++) {
                    serverItems[i] = null;
                }
                serverItems = null;
            }
            serverPageLabel = null;
            serverPrevButton = null;
            serverNextButton = null;
            backButton = null;
            confirmButton = null;
            break;
        case 4:
            // Restores touch on the main panel disabled in createChild(4).
            mainPanel.setTouchable(true);
            accountInfoPanel.release();
            accountInfoPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 5:
            changePasswordPanel.release();
            changePasswordPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 6:
            settingsPanel.release();
            settingsPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 7:
            gameHelpPanel.release();
            gameHelpPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 8:
            contactPanel.release();
            contactPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 10:
            bindEmailPanel.release();
            bindEmailPanel = null;
            for (i = 0; i < bindEmailFields.length; i++) {
                bindEmailFields[i] = null;
            }
            bindEmailFields = null;
            backButton = null;
            confirmButton = null;
            break;
        case 11:
            passwordRecoveryPanel.release();
            passwordRecoveryPanel = null;
            for (i = 0; i < recoveryFields.length; i++) {
                recoveryFields[i] = null;
            }
            recoveryFields = null;
            backButton = null;
            confirmButton = null;
            break;
        case 12:
            accountMenuPanel.release();
            accountMenuPanel = null;
            for (i = 0; i < accountMenuButtons.length; i++) {
                accountMenuButtons[i] = null;
            }
            accountMenuButtons = null;
            break;
        case 13:
            optionsPanel.release();
            optionsPanel = null;
            for (i = 0; i < optionButtons.length; i++) {
                optionButtons[i] = null;
            }
            optionButtons = null;
            break;
        case 14:
            // Restores touch on the register panel disabled in createChild(14).
            registerPanel.setTouchable(true);
            agreementPanel.release();
            agreementPanel = null;
            backButton = null;
            confirmButton = null;
            break;
        case 15:
            createRolePanel.release();
            createRolePanel = null;

            for (i = 0; i < roleButtons.length; i++) {
                roleButtons[i] = null;
            }
            roleButtons = null;
            if (roleSprites != null) {
                for (i = 0; i < roleSprites.length; i++) {
                    roleSprites[i] = null;
                }
                roleSprites = null;
            }
            confirmSprite = null;
            arrowSprite = null;
            nameInput = null;

            roleName = null;
            pendingRoleName = null;

            // Unloads the avatar map loaded by buildCreateRolePanel.
            if (avatarImages != null) {
                DataLoader.unloadAvatarData(avatarImages);
                avatarImages = null;
            }
            break;
        case 102:
            // Cancels a download still in progress before the loading state goes away.
            if (loadingTask != null) {
                loadingTask.cancel();
                loadingTask = null;
            }
            // Drops the data set through the setters during loading, so the matching getters
            // return null afterwards.
            notice = null;
            sessionKey = null;

            if (accountList != null) {
                for (byte k = 0; k < accountList.length; k++) {
                    accountList[k] = null;
                }
                accountList = null;
            }

            if (serverNames != null) {
                for (byte l = 0; l < serverNames.length; l++) {
                    serverNames[l] = null;
                }
                serverNames = null;
            }
            if (accountListData != null) {
                accountListData.clear();
                accountListData = null;
            }
            // 加载资源界面
            if (loadingPanel != null) {
                loadingPanel.release();
                loadingPanel = null;
            }
            if (loadingOverlay != null) {
                loadingOverlay.release();
                loadingOverlay = null;
            }
            progressBarPanel = null;
            progressIndicator = null;
            frameA = null;
            frameB = null;
            break;
        default:
            break;
        }
    }

    public void setServerTime(long time) {
        this.serverTime = time;
    }
    /**
     * 设置帐号名
     *
     * @param name 帐号名
     */
    public void setAccountName(String name) {
        this.accountName = name;
    }

    public void setServerNames(String[] serverNames) {
        this.serverNames = serverNames;
    }
    /**
     * 根据帐号状态切换首页第一个按钮的文字
     */
    public void updateQuickRegisterButton() {
        // Called before mainButtons exists (for example from buildAccountInfoPanel), hence the
        // null checks.
        if (mainButtons != null && mainButtons[0] != null) {
            if (!isRegistered) {
                mainButtons[0].setText("查看账号");
            }
            else {
                mainButtons[0].setText("一键注册");
            }
        }
    }

    public void setPassword(String text) {
        this.password = text;
    }
    /**
     * 每帧更新状态并响应输入
     */
    @Override
    protected void layout() {
        // Advances the background first, then handles the current screen; most cases update their
        // panel before polling clicks and break after one handled click.
        if (bgEffect != null) {
            bgEffect.update();
        }

        switch (selectedIndex) {
        case 0:
            mainPanel.update();

            handleMainButtons();

            break;
        case 1:
            // Back and confirm are polled first, then the page arrows, then the slots.
            if (accountListPanel != null) {
                accountListPanel.update();
            }
            // 返回
            if (backButton.isClicked()) {
                select((byte) 0);
                break;
            }
            // 确定按钮
            if (confirmButton.isClicked()) {
                // The absolute entry is (currentPage - 1) * 5 + slot, e.g. page 2 slot 3 is entry
                // 8; a different name replaces accountName and clears password so it does not
                // carry over to the new name. An empty list skips straight to screen 0.
                if (accountManager.getEntries().size() != 0) {
                    String name = (String) accountManager.getEntries().get(
                        (currentPage - 1) * 5 + selectedIndex4);
                    if (!name.equals(accountName)) {
                        accountName = name;
                        password = "";
                    }
                    else {
                        DebugLog.log("当前选择就是默认的账号");
                    }
                }
                select((byte) 0);
                break;
            }

            // 上一页
            if (prevPageButton.isClicked()) {
                // Going back rewrites all five slot labels; the selection stays put because every
                // earlier page is full.
                if (currentPage > 1) {
                    currentPage--;
                    pageLabel.setText(currentPage + "/" + pageCount);
                    ArrayList arrayList = accountManager.getEntries();

                    for (int i = 0; i < 5; i++) {
                        TextLabel2 label = (TextLabel2) accountItems[i]
                            .findChildById(i + 100);
                        int currentIndex = (currentPage - 1) * 5 + i;
                        if (currentIndex < arrayList.size()) {
                            label.setText((String) arrayList
                                .get(currentIndex));
                        }
                        else {
                            label.setText("");
                        }
                    }
                }
                break;
            }
            // 下一页
            if (nextPageButton.isClicked()) {
                // Going forward rewrites the labels and tracks the last filled slot: with 12
                // names, page 3 fills slots 0 and 1, so lastIndex is 1 and slots 2 to 4 get empty
                // text.
                if (currentPage < pageCount) {
                    currentPage++;
                    pageLabel.setText(currentPage + "/" + pageCount);
                    ArrayList recentPlayers = accountManager.getEntries();
                    int lastIndex = 0;

                    for (int i = 0; i < 5; i++) {
                        TextLabel2 itemLabel = (TextLabel2) accountItems[i]
                            .findChildById(i + 100);

                        int playerIndex = (currentPage - 1) * 5 + i;
                        if (playerIndex < recentPlayers.size()) {
                            itemLabel.setText((String) recentPlayers
                                .get(playerIndex));
                            lastIndex = i;
                        }
                        else {
                            itemLabel.setText("");
                        }
                    }

                    // A selection past the last filled slot moves to it, restyling the old and new
                    // slots.
                    if (selectedIndex4 > lastIndex) {
                        ((TextLabel2) accountItems[previousSelectedIndex]
                            .findChildById(previousSelectedIndex
                                + 100))
                            .setTextColor(-12928543);

                        accountItems[previousSelectedIndex].setCacheType((byte) -1);
                        selectedIndex4 = lastIndex;
                        accountItems[selectedIndex4].setCacheType((byte) 3);

                        ((TextLabel2) accountItems[selectedIndex4]
                            .findChildById(selectedIndex4
                                + 100))
                            .setTextColor(-1);

                        previousSelectedIndex = selectedIndex4;
                    }
                }
                break;
            }
            // 账号列表
            for (byte index = 0; index < accountItems.length; index++) {
                // Only a slot backed by an entry on this page can be selected; clicking the
                // current slot does nothing.
                if (accountItems[index].isClicked()) {
                    if (index != selectedIndex4) {
                        if ((currentPage - 1) * 5 + index < accountManager
                            .getEntries().size()) {
                            ((TextLabel2) accountItems[previousSelectedIndex]
                                .findChildById(previousSelectedIndex
                                    + 100))
                                .setTextColor(-12928543);

                            accountItems[previousSelectedIndex].setCacheType((byte) -1);
                            selectedIndex4 = index;
                            accountItems[selectedIndex4].setCacheType((byte) 3);

                            ((TextLabel2) accountItems[selectedIndex4]
                                .findChildById(selectedIndex4
                                    + 100))
                                .setTextColor(-1);

                            previousSelectedIndex = selectedIndex4;
                        }
                    }
                    break;
                }
            }
            break;
        case 2:
            if (registerPanel != null) {
                registerPanel.update();
            }
            // 返回
            if (registerBackButton.isClicked()) {
                select((byte) 0);
                break;
            }
            // 确定
            if (registerConfirmButton.isClicked()) {
                // Checks fields in order: an empty field toasts its label; the account must pass
                // isValidAccount and be 6 to 12 characters, so a 5-character account is rejected.
                // Each pass repeats the account check.
                for (int i = 0; i < registerFields.length; i++) {
                    if (registerFields[i].getText() == null
                        || registerFields[i].getText().equals("")) {
                        GraphicsUtil.showToast(registerLabels[i] + "不能为空");
                        return;
                    }
                    if (!GraphicsUtil.isValidAccount(registerFields[0]
                        .getText())) {
                        GraphicsUtil
                            .showToast("帐号默认6-12位且只能由数字和字母组成");
                        return;
                    }
                    int accountLength = registerFields[0]
                        .getTextLength();
                    if (accountLength < 6 || accountLength > 12) {
                        GraphicsUtil
                            .showToast("帐号默认6-12位且只能由数字和字母组成");
                        return;
                    }
                }

                // Mismatched passwords toast and keep the screen open.
                if (!registerFields[1].getText().equals(
                    registerFields[2].getText())) {
                    GraphicsUtil.showToast("两次密码不一致");
                    break;
                }

                // Credentials are stored in accountName and password before the login request, so
                // the getters return what was sent.
                accountName = registerFields[0].getText();
                password = registerFields[1].getText();

                LoginRequestHandler.getInstance().sendLogin(accountName, password);

                break;
            }

            // Each frame the asterisk of every empty field is shown and the others hidden.
            for (byte confirmIndex = 0; confirmIndex < registerFields.length; confirmIndex++) {
                String credential = registerFields[confirmIndex].getText();
                if (credential == null || credential.equals("")) {
                    registerFieldLabels[confirmIndex].setShown(true);
                }
                else {
                    registerFieldLabels[confirmIndex].setShown(false);
                }
            }
            break;
        case 3:
            serverListPanel.update();

            // Back leaves the list for state 103 and tells GameActivity.
            if (backButton.isClicked()) {
                select((byte) 103);
                GameActivity.getInstance().onServerListBack();
                break;
            }

            ItemRecord2 config;

            if (confirmButton.isClicked()) {
                if (selectedServerIndex == -1) {
                    selectedServerIndex = -1;
                    config = lastServer;
                }
                else {
                    // Uses the same index rule as updateEnterButtonState, (serverPage - 1) * 8 +
                    // previousServerIndex.
                    config = servers[(serverPage - 1) * 8
                        + previousServerIndex];
                }

                byte status = config.getStatus();
                if (status == 1 || status == 2 || status == 3) {
                    // Statuses 1 to 3 drop the current connection before the shared instance is
                    // pointed at the chosen host and port; 4 gives the full-server toast with
                    // qqGroup and any other value the closed toast.
                    ConnectionManager.getInstance().destroy();
                    ConnectionManager instance = ConnectionManager.getInstance();
                    instance.setHost(config.getHost());
                    instance.setPort(config.getPort());
                    // The server id is stored in ConnectionManager.sequence before the request is sent, so
                    // the login request goes out tagged with the chosen server.
                    ConnectionManager.sequence = config.getId();

                    instance.sendMessage((byte) 0, (byte) 1);
                }
                else {
                    if (status == 4) {
                        GraphicsUtil
                            .showToast("服务器爆满,请稍后尝试登录。想了解更多游戏资讯请加入官方QQ群:"
                                + qqGroup);
                    }
                    else {
                        GraphicsUtil
                            .showToast("服务器已关闭");
                    }
                }
                break;
            }

            // Going back rewrites all eight slots through child ids 1 to 4; slots past the list
            // end are emptied and hidden. The selection index stays put.
            if (serverPrevButton.isClicked()) {
                if (serverPage > 1) {
                    serverPage--;
                    serverPageLabel.setText(serverPage + "/" + serverPageCount);

                    for (byte i = 0; i < 8; i++) {
                        Panel p = serverItems[i];
                        TextLabel2 label1 = (TextLabel2) p.findChildById(1);
                        TextLabel2 label2 = (TextLabel2) p.findChildById(2);
                        TextLabel2 label3 = (TextLabel2) p.findChildById(3);
                        TextLabel label4 = (TextLabel) p.findChildById(4);
                        p.setShown(true);
                        int serverIndex = (serverPage - 1) * 8 + i;
                        if (serverIndex < servers.length) {
                            label1.setText((int) servers[serverIndex].getId()
                                + "服");
                            label2.setText(servers[serverIndex].getName());
                            label3.setText("("
                                + servers[serverIndex].getStateText() + ")");

                            label4.setShown(servers[serverIndex].getNewCount() > 0);

                            int color = servers[serverIndex].getStateColor();
                            label1.setTextColor(-1);
                            label2.setTextColor(-1);
                            label3.setTextColor(color);
                        }
                        else {
                            label1.setText("");
                            label2.setText("");
                            label3.setText("");
                            label4.setShown(false);
                            // 不显示服务器
                            p.setShown(false);
                        }
                    }

                    updateEnterButtonState();
                }
                break;
            }

            if (serverNextButton.isClicked()) {
                if (serverPage < serverPageCount) {
                    serverPage++;
                    serverPageLabel.setText(serverPage + "/" + serverPageCount);

                    // Going forward also tracks the last filled slot: 19 servers leave page 3 with
                    // slots 0 to 2, so lastIndex is 2.
                    byte lastIndex = 0;

                    for (byte i = 0; i < 8; i++) {
                        Panel p = serverItems[i];
                        TextLabel2 label1 = (TextLabel2) p.findChildById(1);
                        TextLabel2 label2 = (TextLabel2) p.findChildById(2);
                        TextLabel2 label3 = (TextLabel2) p.findChildById(3);
                        TextLabel label4 = (TextLabel) p.findChildById(4);
                        p.setShown(true);
                        int idx = (serverPage - 1) * 8 + i;
                        if (idx < servers.length) {
                            label1.setText((int) servers[idx].getId()
                                + "服");
                            label2.setText(servers[idx].getName());
                            label3.setText("("
                                + servers[idx].getStateText() + ")");

                            label4.setShown(servers[idx].getNewCount() > 0);

                            int color = servers[idx].getStateColor();
                            label1.setTextColor(-1);
                            label2.setTextColor(-1);
                            label3.setTextColor(color);

                            lastIndex = i;
                        }
                        else {
                            label1.setText("");
                            label2.setText("");
                            label3.setText("");
                            label4.setShown(false);
                            // 不显示服务器
                            p.setShown(false);
                        }
                    }
                    // A selection past the last filled slot moves to it: slot 6 becomes slot 2 on
                    // that page.
                    if (selectedServerIndex > lastIndex) {
                        if (previousServerIndex == -1) {
                            if (lastServerPanel != null) {
                                lastServerPanel
                                    .setImage(ResourceCache
                                        .getUiBitmap(776));
                            }
                        }
                        else {
                            serverItems[previousServerIndex]
                                .setImage(ResourceCache
                                    .getUiBitmap(774));
                        }
                        selectedServerIndex = lastIndex;

                        previousServerIndex = selectedServerIndex;

                        serverItems[selectedServerIndex]
                            .setImage(ResourceCache
                                .getUiBitmap(775));
                    }

                    updateEnterButtonState();
                }
                break;
            }

            // Clicking the last-server row restores the old highlight and selects index -1 with
            // bitmap 777.
            if (lastServerPanel != null && lastServerPanel.isClicked()) {
                if (previousServerIndex == -1) {
                    lastServerPanel.setAltFrames(false);
                    lastServerPanel.setImage(ResourceCache
                        .getUiBitmap(776));
                }
                else {
                    serverItems[previousServerIndex]
                        .setImage(ResourceCache
                            .getUiBitmap(774));
                }

                selectedServerIndex = -1;
                previousServerIndex = selectedServerIndex;
                lastServerPanel.setImage(ResourceCache
                    .getUiBitmap(777));
                updateEnterButtonState();
                break;
            }
            // 服务器列表
            if (serverItems != null) {
                // A slot click selects only slots backed by a server on this page, then reruns
                // updateEnterButtonState, which may toast a notice.
                for (byte i = 0; i < serverItems.length; i++) {
                    if (serverItems[i].isClicked()) {
                        if (i != previousServerIndex) {
                            if ((serverPage - 1) * 8 + i < servers.length) {
                                if (previousServerIndex == -1) {
                                    if (lastServerPanel != null) {
                                        lastServerPanel
                                            .setImage(ResourceCache
                                                .getUiBitmap(776));
                                    }
                                }
                                else {
                                    serverItems[previousServerIndex]
                                        .setImage(ResourceCache
                                            .getUiBitmap(774));
                                }
                                selectedServerIndex = i;

                                previousServerIndex = selectedServerIndex;

                                serverItems[selectedServerIndex]
                                    .setImage(ResourceCache
                                        .getUiBitmap(775));
                            }

                            updateEnterButtonState();
                        }
                        break;
                    }
                }
            }
            break;
        case 4:
            accountInfoPanel.update();
            // 确定
            if (confirmButton.isClicked()) {
                // For a saved account confirm just returns to screen 0; after a quick register it
                // copies code and label into accountName and password and sends the version login.
                if (!isRegistered) {
                    setUpdatesSelection(false);
                    select((byte) 0);
                    setUpdatesSelection(true);
                    break;
                }
                accountName = accountManager.getCode();
                password = accountManager.getLabel();
                LoginRequestHandler.getInstance().sendVersionLogin(accountName, password);

                break;
            }

            if (backButton.isClicked()) {
                // 取消
                setUpdatesSelection(false);
                select((byte) 0);
                setUpdatesSelection(true);
                break;
            }
            break;
        case 5:
            changePasswordPanel.update();
            // 返回
            if (backButton.isClicked()) {
                select((byte) 12);
                break;
            }
            // 确定
            if (confirmButton.isClicked()) {
                // Validation order: an empty field toasts its label, new and repeated passwords
                // must match, and the old password must differ, so old and new both "abc123" are
                // rejected. The request sends account, old and new.
                for (int i = 0; i < changePasswordFields.length; i++) {
                    String cellText = changePasswordFields[i].getText();
                    if (cellText == null || "".equals(cellText)) {
                        GraphicsUtil.showToast(passwordLabels[i]
                            + "不能为空");
                        return;
                    }
                }

                String changeOldPassword = changePasswordFields[1]
                    .getText();
                String newPassword = changePasswordFields[2].getText();

                if (!newPassword.equals(changePasswordFields[3].getText())) {
                    GraphicsUtil
                        .showToast("两次新密码输入不同请重新输入！");
                    break;
                }
                if (changeOldPassword.equals(newPassword)) {
                    GraphicsUtil
                        .showToast("新密码不能与旧密码相同请重新设置！");
                    break;
                }

                LoginRequestHandler.getInstance().sendChangePassword(
                    changePasswordFields[0].getText(),
                    changePasswordFields[1].getText(),
                    changePasswordFields[2].getText());

                break;
            }
            break;
        case 6:
            // Back before confirm discards the toggles, because the flags are reloaded from
            // UserSession on the next build.
            if (settingsPanel != null) {
                settingsPanel.update();
            }
            // 返回
            if (backButton.isClicked()) {
                select((byte) 13);
                break;
            }

            // 确定
            if (confirmButton.isClicked()) {
                // 音效设置
                SoundManager di = SoundManager.getInstance();

                // Confirm applies effects and music to SoundManager; with music on, track 5
                // restarts looping, otherwise music stops.
                di.setEffectsEnabled(soundOn);

                di.setMusicEnabled(bgMusicOn);
                if (bgMusicOn) {
                    // 播放主菜单音乐
                    di.play(5, -1);
                }
                else {
                    di.stopMusic();
                }
                // 直播动画设置
                LiveAnimationConfig.disabled = !liveAnimOn;
                // 保存设置
                accountManager.setVisible(bgMusicOn);
                // Saves the settings back into UserSession with the setters matching the getters
                // read in buildSettingsPanel, then returns to screen 13.
                accountManager.setLocked(soundOn);
                accountManager.setActive(liveAnimOn);
                accountManager.setReady(chatOn);

                select((byte) 13);
                break;
            }

            for (byte i = 0; i < settingToggles.length; i++) {
                // Toggles react to isPressed rather than isClicked, and the loop ends after the
                // first pressed toggle.
                if (settingToggles[i].isPressed()) {
                    if (i == 0) {
                        // 背景音乐设置
                        bgMusicOn = !bgMusicOn;
                        settingToggles[i].setImage(bgMusicOn ? ResourceCache
                            .getUiBitmap(161)
                            : ResourceCache
                                .getUiBitmap(160));
                    }
                    else if (i == 1) {
                        // 音效设置
                        soundOn = !soundOn;
                        settingToggles[i].setImage(soundOn ? ResourceCache
                            .getUiBitmap(161)
                            : ResourceCache
                                .getUiBitmap(160));
                    }
                    else if (i == 2) {
                        // 直播动画设置
                        liveAnimOn = !liveAnimOn;
                        settingToggles[i].setImage(liveAnimOn ? ResourceCache
                            .getUiBitmap(161)
                            : ResourceCache
                                .getUiBitmap(160));
                    }
                    else if (i == 3) {
                        // 聊天设置
                        chatOn = !chatOn;
                        settingToggles[i].setImage(chatOn ? ResourceCache
                            .getUiBitmap(161)
                            : ResourceCache
                                .getUiBitmap(160));
                    }
                    break;
                }
            }
            break;
        case 7:
            if (backButton.isClicked()) {
                // When groupIndex is 100, back restores the previous scene through SceneManager
                // and resumes it instead of returning to screen 13; the back check runs before the
                // panel update here.
                if (groupIndex == 100) {
                    SceneManager.getInstance().restorePreviousScene();
                    ActivityManager.onResumeScene();
                    break;
                }
                select((byte) 13);
            }
            if (gameHelpPanel != null) {
                gameHelpPanel.update();
            }
            break;
        case 8:
            if (backButton.isClicked()) {
                // Same back handling as the help screen.
                if (groupIndex == 100) {
                    SceneManager.getInstance().restorePreviousScene();
                    ActivityManager.onResumeScene();
                    break;
                }
                select((byte) 13);
            }
            if (contactPanel != null) {
                contactPanel.update();
            }
            break;
        case 10:
            bindEmailPanel.update();
            // 返回
            if (backButton.isClicked()) {
                select((byte) 12);
                break;
            }
            // 确定
            if (confirmButton.isClicked()) {
                // Requires all three fields, then a valid email in field 2, before sending
                // account, password and email.
                for (int i = 0; i < bindEmailFields.length; i++) {
                    if (bindEmailFields[i].getText() == null
                        || bindEmailFields[i].getText().equals("")) {
                        GraphicsUtil.showToast(bindEmailLabels[i] + "不能为空");
                        return;
                    }
                }

                if (!(GraphicsUtil.isValidEmail(bindEmailFields[2].getText()))) {
                    GraphicsUtil.showToast("请输入正确的邮箱地址");
                    break;
                }

                LoginRequestHandler.getInstance().sendBindEmail(bindEmailFields[0].getText(),
                    bindEmailFields[1].getText(), bindEmailFields[2].getText());

                break;
            }
            break;
        case 11:
            passwordRecoveryPanel.update();
            // 返回
            if (backButton.isClicked()) {
                select((byte) 12);
                break;
            }
            // 确定
            if (confirmButton.isClicked()) {
                // Requires both fields, then a valid email in field 1, before asking for the
                // password mail.
                for (int i = 0; i < recoveryFields.length; i++) {
                    if (recoveryFields[i].getText() == null
                        || recoveryFields[i].getText().equals("")) {
                        GraphicsUtil.showToast(emailLabels[i] + "不能为空");
                        return;
                    }
                }

                if (!(GraphicsUtil.isValidEmail(recoveryFields[1].getText()))) {
                    GraphicsUtil.showToast("请输入正确的邮箱地址");
                    break;
                }

                LoginRequestHandler.getInstance().sendCallPassword(recoveryFields[0].getText(), recoveryFields[1].getText());

                break;
            }
            break;
        case 12:
            accountMenuPanel.update();
            // Maps menu buttons to screens: change password 5, bind email 10, recovery 11, back to
            // 0.
            byte[] b = new byte[] { 5, 10, 11, 0 };
            for (byte i = 0; i < accountMenuButtons.length; i++) {
                if (accountMenuButtons[i].isClicked()) {
                    select(b[i]);
                    break;
                }
            }
            break;
        case 13:
            optionsPanel.update();
            // Maps option buttons by position; only the first clicked one is handled per frame.
            for (byte curIndex = 0; curIndex < optionButtons.length; curIndex++) {
                if (optionButtons[curIndex].isClicked()) {
                    if (curIndex == 0) {
                        select((byte) 7);
                    }
                    else if (curIndex == 1) {
                        select((byte) 6);
                    }
                    else if (curIndex == 2) {
                        // 游戏官网
                        String siteUrl = GraphicsUtil.getStringResource(
                            GraphicsUtil.getResourceId(GameActivity.getInstance(),
                                "ourPalm_url", "string"));
                        // Opens the site URL read from an app string resource.
                        GraphicsUtil.openUrl(siteUrl);
                    }
                    else if (curIndex == 3) {
                        // 退出游戏确认框
                        MessageBox msgBox = new MessageBox();
                        // The exit box shows a message with a confirm and a cancel listener, both
                        // bound to this scene.
                        msgBox.setMessage("更多精彩尽在官网!");
                        msgBox.setPositiveButton("确定", new PalmUrlClickListener(this));
                        msgBox.setNegativeButton("取消", new CloseClickListener(this));
                        msgBox.show();
                    }
                    else if (curIndex == 4) {
                        select((byte) 0);
                    }
                    break;
                }
            }
            break;
        case 14:
            agreementPanel.update();
            // Both buttons return to the register screen, which was kept alive underneath.
            if (backButton.isClicked() || confirmButton.isClicked()) {
                // 取消或确定都回到注册页
                setUpdatesSelection(false);
                select((byte) 2);
                setUpdatesSelection(true);
            }
            break;
        case 15:
            // 创建角色场景
            updateCreateRole();
            break;
        case 100:
            // Waits for the single-loop intro animation, then checks stored resources and shows
            // the tap prompt.
            if (bgEffect.isFinished()) {
                checkResourceVersion();
                select((byte) 101);
            }
            break;
        case 101:
            // 提示文字闪烁：显示500毫秒，隐藏300毫秒
            int blinkDuration = 300;
            // Visible phase lasts 500 ms and hidden phase 300 ms, measured from loginTime.
            if (blinkOn) {
                blinkDuration = 500;
            }
            if (System.currentTimeMillis() - loginTime >= blinkDuration) {
                blinkOn = !blinkOn;
                loginTime = System.currentTimeMillis();
            }
            // 点击屏幕后继续
            if (!highlighted && TouchInput.isDown()) {
                // A touch counts only while highlighted is false; it moves to state 103 and tells
                // GameActivity.
                select((byte) 103);
                GameActivity.getInstance().onTapToStart();
            }
            break;
        case 102:
            // 控制进度条即时进度
            loadingOverlay.update();
            // Frames 0 to 49 raise the percent by one each; frame 50 starts the downloader.
            loadingPanel.update();
            if (progressStep < 50) {
                progressPercent = progressStep;
                progressStep++;
            }
            else if (progressStep == 50) {
                loadingTask = new ResourceDownloader(this);
                progressPercent = progressStep;
                progressStep++;
            }
            else if (progressStep < 90) {
                // From step 51 the percent is 50 plus the downloader's progress, so a reported 30
                // shows 80; once it reaches 90 the step is pinned at 90 and the percent stops
                // changing.
                progressPercent = 50 + loadingTask.getProgress();
                if (progressPercent >= 90) {
                    progressStep = 90;
                }
            }
            // Converts the percent to pixels of screen width and clamps it to [20, screenWidth -
            // 45]: on an 800-wide screen 1% gives 8, raised to 20, 50% gives 400 and 99% gives
            // 792, lowered to 755.
            int relativePercent = (int) ((ActivityManager.screenWidth * progressPercent) / 100f);
            if (progressBarPanel != null) {
                int relativePercent2 = ActivityManager.screenWidth - 45;
                if (relativePercent < relativePercent2) {
                    relativePercent2 = relativePercent < 20 ? 20 : relativePercent;
                }

                progressBarPanel.setX(relativePercent2);
                relativePercent = relativePercent2;
            }
            if (progressIndicator != null) {
                // The fill bar takes the clamped width when the sprite container exists, otherwise
                // the raw pixel value.
                frameCounter++;
                progressIndicator.setWidth(relativePercent);
                // Even frames show frameA and odd frames frameB.
                if ((frameCounter % 2) == 0) {
                    progressIndicator.setFrameA(frameA);
                }
                else {
                    progressIndicator.setFrameA(frameB);
                }
            }
            // A finished download moves to the server list, screen 3.
            if (loadingTask != null && loadingTask.isFinished()) {
                select((byte) 3);
            }
            break;
        default:
            break;
        }
    }
    /**
     * 设置客户端更新说明文字
     */
    public void setUpdateMessage(String updateInfo) {
        // Text for both update dialogs; it stays empty until set.
        updateMessage = updateInfo;
    }
    /**
     * 销毁场景并释放全部资源
     */
    @Override
    protected void clearSelection() {
        // Releases every panel and cached reference whatever screen is open.
        super.clearSelection();
        // groupIndex 100 keeps the shared UI bitmaps and animations; any other group frees them at
        // the end.
        boolean allDestroy = groupIndex != 100;
        int i;
        if (mainPanel != null) {
            mainPanel.release();
            mainPanel = null;
        }
        if (mainButtons != null) {
            for (i = 0; i < mainButtons.length; i++) {
                mainButtons[i] = null;
            }
            mainButtons = null;
        }
        backButton = null;
        confirmButton = null;

        if (accountListPanel != null) {
            accountListPanel.release();
            accountListPanel = null;
        }
        pageLabel = null;
        prevPageButton = null;
        nextPageButton = null;

        if (accountItems != null) {
            for (i = 0; i < accountItems.length; i++) {
                accountItems[i] = null;
            }
            accountItems = null;
        }

        if (registerPanel != null) {
            registerPanel.release();
            registerPanel = null;
        }
        if (registerFields != null) {
            for (i = 0; i < registerFields.length; i++) {
                registerFields[i] = null;
            }
            registerFields = null;
        }
        registerBackButton = null;
        registerConfirmButton = null;

        if (registerFieldLabels != null) {
            for (i = 0; i < registerFieldLabels.length; i++) {
                registerFieldLabels[i] = null;
            }
            registerFieldLabels = null;
        }
        if (serverListPanel != null) {
            serverListPanel.release();
            serverListPanel = null;
        }
        lastServerPanel = null;
        if (serverItems != null) {
            for (i = 0; i < serverItems.length; i++) {
                serverItems[i] = null;
            }
            serverItems = null;
        }
        // Server records survive only while groupIndex is 101, the group set when screen 3 is
        // created.
        if (groupIndex != 101) {
            if (lastServer != null) {
                lastServer.release();
                lastServer = null;
            }
            if (servers != null) {
                for (i = 0; i < servers.length; i++) {
                    servers[i].release();
                    servers[i] = null;
                }
                servers = null;
            }
        }
        serverPageLabel = null;
        serverPrevButton = null;
        serverNextButton = null;
        if (accountInfoPanel != null) {
            accountInfoPanel.release();
            accountInfoPanel = null;
        }
        if (changePasswordPanel != null) {
            changePasswordPanel.release();
            changePasswordPanel = null;
        }
        if (settingsPanel != null) {
            settingsPanel.release();
            settingsPanel = null;
        }
        if (gameHelpPanel != null) {
            gameHelpPanel.release();
            gameHelpPanel = null;
        }
        if (contactPanel != null) {
            contactPanel.release();
            contactPanel = null;
        }
        if (bindEmailPanel != null) {
            bindEmailPanel.release();
            bindEmailPanel = null;
        }
        if (bindEmailFields != null) {
            for (i = 0; i < bindEmailFields.length; i++) {
                bindEmailFields[i] = null;
            }
            bindEmailFields = null;
        }
        if (passwordRecoveryPanel != null) {
            passwordRecoveryPanel.release();
            passwordRecoveryPanel = null;
        }
        if (recoveryFields != null) {
            for (i = 0; i < recoveryFields.length; i++) {
                recoveryFields[i] = null;
            }
            recoveryFields = null;
        }
        if (accountMenuPanel != null) {
            accountMenuPanel.release();
            accountMenuPanel = null;
        }
        if (accountMenuButtons != null) {
            for (i = 0; i < accountMenuButtons.length; i++) {
                accountMenuButtons[i] = null;
            }
            accountMenuButtons = null;
        }
        if (optionsPanel != null) {
            optionsPanel.release();
            optionsPanel = null;
        }
        if (optionButtons != null) {
            for (i = 0; i < optionButtons.length; i++) {
                optionButtons[i] = null;
            }
            optionButtons = null;
        }
        if (agreementPanel != null) {
            agreementPanel.release();
            agreementPanel = null;
        }
        if (createRolePanel != null) {
            createRolePanel.release();
            createRolePanel = null;
        }
        if (roleButtons != null) {
            for (i = 0; i < roleButtons.length; i++) {
                roleButtons[i] = null;
            }
            roleButtons = null;
        }
        if (roleSprites != null) {
            for (i = 0; i < roleSprites.length; i++) {
                roleSprites[i] = null;
            }
            roleSprites = null;
        }
        confirmSprite = null;
        arrowSprite = null;
        nameInput = null;
        roleName = null;
        pendingRoleName = null;
        if (avatarImages != null) {
            DataLoader.unloadAvatarData(avatarImages);
            avatarImages = null;
        }

        backButton = null;
        confirmButton = null;

        // refresh reassigns the session, so this scene needs refresh again before reuse.
        accountManager = null;

        statusText = null;

        if (bgEffect != null) {
            bgEffect.release();
            bgEffect = null;
        }
        // 释放缓存资源
        ResourceCache.recyclePlayerBitmap("");
        // The player and avatar bitmap recycle calls and animation "63" always run; the broader
        // recycling follows only when allDestroy holds.
        ResourceCache.recycleAvatarBitmap("");
        ResourceCache.recycleAnimation("63");

        if (allDestroy) {
            ResourceCache.recycleUiBitmap(-1);
            ResourceCache.recycleAnimation("");
        }
        DebugLog.log(" <<  GameMainMenuScene  onDestroy  over"
            + "  >> allDestroy = " + allDestroy);
    }

    public void setVersionTip(String info) {
        this.versionTip = info;
    }

    public short getSelectedAvatarId() {
        // Returns -1 while nothing is selected, otherwise the id at the selected slot, e.g. slot 1
        // gives 4.
        if ((selectedRoleIndex < 0) || (selectedRoleIndex >= avatarIds.length)) {
            return -1;
        }
        return avatarIds[selectedRoleIndex];
    }
    /**
     * 设置加载界面的提示文字
     *
     * @param note 提示文本
     */
    public void setNotice(String note) {
        this.notice = note;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }
    /**
     * 获取帐号名
     *
     * @return 帐号名
     */
    public String getAccountName() {
        return accountName;
    }
    /**
     * 获取密码
     *
     * @return 密码字符串
     */
    public String getPassword() {
        return password;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String[] getAccountList() {
        return accountList;
    }

    public String[] getServerNames() {
        return serverNames;
    }

    public long getServerTime() {
        return serverTime;
    }

    public ArrayList getAccountListData() {
        return accountListData;
    }
    /**
     * 应用同步时间并清空帐号列表数据
     */
    public void clearSyncData() {
        // Pushes lastSyncTime into GraphicsUtil before syncing, then drops the account list data.
        GraphicsUtil.setServerTime(lastSyncTime);
        GraphicsUtil.syncServerTime();
        if (accountListData != null) {
            accountListData.clear();
            accountListData = null;
        }
    }
    /**
     * 显示必须更新客户端的对话框
     */
    public void showUpdateDialog() {
        // Mandatory update: the box has only a positive button, wired to
        // OpenFieldUrlClickListener.
        MessageBox msgBox = new MessageBox();
        msgBox.setTitle("更新客户端");
        msgBox.setMessage(updateMessage);
        msgBox.setPositiveButton("确定", new OpenFieldUrlClickListener(this));
        msgBox.show();
    }

    /**
     * 需要时显示建议更新客户端的对话框
     */
    public void showUpdateSuggestion() {
        // Shown only when setNeedUpdate(true) was called; the negative button has a null listener.
        if (needUpdate) {
            MessageBox msgBox = new MessageBox();
            msgBox.setTitle("建议更新客户端");
            msgBox.setMessage(updateMessage);
            msgBox.setPositiveButton("立即更新", new OpenFieldUrlAltClickListener(this));
            msgBox.setNegativeButton("以后再说", null);
            msgBox.show();
        }
    }
}
