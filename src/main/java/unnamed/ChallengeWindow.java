/*
 * Builds a centred 760x435 popup for one BattleRecord: the team lineup on the left, a
 * recent-challenge record panel on the right, and a bottom strip with strength, formation, player
 * list, prize and the live/challenge button. The constructor lays out every panel and then calls
 * bindChallenge, which fills the detail text, the prize image, the button label and the countdown.
 * Each frame, update polls the close, live and watch buttons and ticks the countdown. draw then
 * paints labels and values over the panels at their screen positions. Taps on a lineup head reach
 * handleResult, which sends a challenge request for that index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ChallengeWindow extends TipPanel implements ResultHandler {

    private TextStyle2 font;
    /**
     * Holds 2 while the countdown runs and 1 when it is stopped. update recomputes remainTime only
     * in state 2.
     */
    private byte timerState;
    /**
     * Countdown length in seconds, taken from the record's level. update compares it with elapsed
     * milliseconds divided by 1000.
     */
    private short totalTime;
    /**
     * Keeps the low 32 bits of System.currentTimeMillis. Subtracting two truncated values still
     * gives the right elapsed milliseconds as long as the gap fits in an int.
     */
    private int startTime; // 开始时间
    /**
     * Seconds left on the countdown, clamped at 0. draw formats it when the challenge is finished.
     */
    private int remainTime; // 剩余时间
    /**
     * Icon of the first player in the record. A rebind with no players leaves the previous icon in
     * place.
     */
    private Bitmap prizeImage;
    private TextLabel challengeButton; // 关闭按钮
    private Panel mainPanel; // 最近挑战记录面板
    private TextLabel2 watchButton; // 观看录像按钮
    private Panel infoPanel;
    private TextLabel liveButton; // 直播/挑战按钮
    private TextLabel2 detailText;
    private BattleRecord challenge;

    /**
     * The field widgets mainPanel, infoPanel, liveButton and detailText must all exist before the
     * final bindChallenge call, because that method writes into them.
     */
    public ChallengeWindow(BattleRecord data) {
        // 居中对齐，相对主窗口
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 760, 435);
        font = UiStyles.FONT_SIZE_18;
        Bitmap titleBack = ResourceCache.getUiBitmap(59);

        // 标题栏
        setAnchorFlags(3); // 居中对齐
        setCacheType((byte) 48);
        setFrames(new Bitmap[]{titleBack, null, ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157), null, ResourceCache.getUiBitmap(492)});
        setVisible(false);

        // 设置弹出提示文字
        setTitle("挑战国家队");
        // 关闭按钮 相对标题栏
        challengeButton = new TextLabel(getWidth() - 2, titleBack.getHeight() >> 1);
        challengeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        challengeButton.setAnchorFlags(10); // 右垂直居中对齐
        addChild(challengeButton);

        // 国家队组队信息面板
        TacticsPanel teamPanel = new TacticsPanel();
        teamPanel.setTeam(data.getDetail());
        teamPanel.setPosition(10, 40);
        teamPanel.setAnchorFlags(20); // 左上对齐
        teamPanel.setResultHandler(this);
        addChild((Panel) teamPanel);

        // 挑战任务标题栏
        TextLabel2 titleLabel = new TextLabel2((teamPanel.getWidth() >> 1) + 20, titleBack.getHeight() + 5, 180, 22);
        titleLabel.setAnchorFlags(17);
        titleLabel.setCacheType((byte) 6);
        titleLabel.setFrameA(ResourceCache.getUiBitmap(53));
        titleLabel.setText(data.getTeamName(), UiStyles.FONT_SIZE_22);
        titleLabel.setTextAlign(3);
        titleLabel.setTextColor(0xffffff00);
        titleLabel.setVisible(false);
        addChild(titleLabel);

        // 最近挑战记录面板
        mainPanel = new Panel(getWidth() - 10, titleLabel.getAnchorY(), 225, 280);
        mainPanel.setAnchorFlags(24); // 右上对齐
        mainPanel.setCacheType((byte) 41);
        mainPanel.setFrames(new Bitmap[]{titleBack, null, ResourceCache.getUiBitmap(95), null, null});
        mainPanel.setTints(new int[]{0xff011562, 0xff011562});
        addChild(mainPanel);

        // 观看录像按钮
        if (data.isVisible()) {
            watchButton = new TextLabel2(mainPanel.getWidth() >> 1, mainPanel.getHeight() - 5);
            watchButton.setAnchorFlags(33); // 水平居中，垂直底部对齐
            watchButton.setText("观看录像", UiStyles.FONT_SIZE_20);
            watchButton.setTextColor(0xff00ff00);
            mainPanel.addChild(watchButton);
        }

        // 挑战信息面板
        infoPanel = new Panel(getWidth() >> 1, getHeight() - 10, getWidth() - 20, 95);
        infoPanel.setAnchorFlags(33); // 水平居中，底部对齐
        infoPanel.setCacheType((byte) 20);
        infoPanel.setCacheOffsets(4, 4);
        infoPanel.setCacheParamA(3);
        infoPanel.setTints(new int[]{0xff011562, 0xffa0a0a0});
        infoPanel.setVisible(false);
        addChild(infoPanel);

        // 挑战信息面板  相对子面板
        BadgeView view = new BadgeView(10, 5, 200, 40);
        view.setTitle("球队实力");
        view.setSubtitle(data.getRound()); // 战力
        infoPanel.addChild((Panel) view);

        // The second badge starts 5 px below the first badge's bottom edge.
        view = new BadgeView(10, view.getBottomEdge() + 5, 200, 40);
        view.setTitle("球队阵型");
        view.setSubtitle(data.getOpponentName()); // 阵型
        infoPanel.addChild((Panel) view);

        // The label is left empty here; bindChallenge sets it to live or challenge.
        liveButton = new TextLabel(infoPanel.getWidth() - 55, infoPanel.getHeight() - 15);
        liveButton.setAnchorFlags(40); // 按钮 右底对齐
        liveButton.setImage(ResourceCache.getUiBitmap(111));
        liveButton.setFont(UiStyles.FONT_SIZE_22);
        infoPanel.addChild(liveButton);

        // 挑战信息面板  相对子面板
        Item2[] players = data.getPlayers();
        // Player names are joined with CRLF in array order. Segment i is then coloured with player
        // i's quality colour, so a null player list gives an empty, uncoloured label.
        String str = "";
        if (players != null) {
            for (int i = 0; i < players.length; i++) {
                str += players[i].getName() + "\r\n";
            }
        }
        TextLabel2 text = new TextLabel2((infoPanel.getWidth() >> 1) + 5, 60);
        text.setAnchorFlags(6); // 左侧垂直居中
        text.setText(str);
        if (players != null) {
            for (int i = 0; i < players.length; i++) {
                text.setSegmentColor(i, players[i].getQualityColor());
            }
        }
        infoPanel.addChild(text);
        // This 150x115 panel at (65,128) inside mainPanel holds detailText. bindChallenge finds it
        // through detailText.getParent() to reset its scroll.
        Panel panel = new Panel(65, 128, 150, 115);
        mainPanel.addChild(panel);
        detailText = new TextLabel2(0, 0, panel.getWidth());
        detailText.setAnchorFlags(20);
        panel.addChild(detailText);
        bindChallenge(data); // 绑定挑战信息
    }

    /**
     * Wraps the index as a BallHero id and loads the shared EquipSubmitOp singleton with request
     * type 8 and that hero. It then sends message 42/0; the send call itself passes only the two
     * type bytes.
     */
    private void sendChallenge(int chapterIndex) {
        BallHero hero = new BallHero();
        hero.setId(chapterIndex);
        EquipSubmitOp op = EquipSubmitOp.getInstance();
        op.setRequestType((byte) 8);
        op.setHero(hero);
        ConnectionManager.getInstance().sendMessage((byte) 42, (byte) 0);
    }

    // 处理阵容中头像点击的事件
    @Override
    public void handleResult(Widget host, Widget2 child, int result) {
        // Only results from a TacticsPanel host count, here the team panel. Its result value is
        // passed on as the challenge index.
        if (host instanceof TacticsPanel) {
            sendChallenge(result);
        }
    }

    // 绘制整体面板背景
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // super paints the frames and children first, so the text and grid lines below land on top
        // of them.
        super.draw(canvas, paint);

        // 绘制列表背景
        int x = mainPanel.getScreenX();
        int y = mainPanel.getScreenY();
        int cx = mainPanel.getWidth(); // 面板宽度
        // The grid has one vertical line at x+55, running 207 px down from y+38, that splits
        // labels from values. Horizontal rules at y+80, y+120 and y+245 span from x+2 to x+220.
        GraphicsUtil.drawText(canvas, font, "最近挑战记录", 0xff000000, x + (cx >> 1), y + 20, 3);
        GraphicsUtil.drawLine(canvas, paint, 0xff1b2a71, x + 55, y + 38, x + 55, y + 38 + 207);
        GraphicsUtil.drawLine(canvas, paint, 0xff1b2a71, x + 2, y + 80, x + 220, y + 80);
        GraphicsUtil.drawLine(canvas, paint, 0xff1b2a71, x + 2, y + 80 + 40, x + 220, y + 80 + 40);
        GraphicsUtil.drawLine(canvas, paint, 0xff1b2a71, x + 2, y + 80 + 40 + 125, x + 220, y + 80 + 40 + 125);

        // 第一项目
        x += 10;
        y += 45;
        GraphicsUtil.drawText(canvas, font, "时间", 0xff00a0e9, x, y + 7, 20);
        x += 50;
        GraphicsUtil.drawText(canvas, font, challenge.getRemark(), 0xffffffff, x + 80, y - 5, 17);
        GraphicsUtil.drawText(canvas, font, challenge.getSummary(), 0xffffffff, x + 80, y + 13, 17);

        // 第二项目
        y += 50;
        GraphicsUtil.drawText(canvas, font, "比分", 0xff00a0e9, x - 50, y - 3, 20);
        // The score is measured so the result text starts right after it. A null score gives width
        // 0, so the result starts at x+30.
        int width = 0;
        String str = challenge.getScoreText();
        if (str != null) {
            width = font.measureText(str);
        }
        GraphicsUtil.drawText(canvas, font, str, 0xffffffff, x + 30, y, 20);
        GraphicsUtil.drawText(canvas, font, challenge.getResultText(), challenge.getResultColor(), x + 30 + width, y, 20);

        // 第三项目
        GraphicsUtil.drawText(canvas, font, "奖励", 0xff00a0e9, x - 50, y + 30, 20);
        // Coordinates switch to infoPanel here. The prize caption and the bitmap share an x of 50
        // px left of that panel's centre.
        x = infoPanel.getScreenX();
        y = infoPanel.getScreenY();
        int midWidth = infoPanel.getWidth();
        int midHeight = infoPanel.getHeight();
        GraphicsUtil.drawText(canvas, font, "挑战成功有概率获得", 0xffffffff, (midWidth >> 1) + x - 50, y + 10, 20);
        GraphicsUtil.drawBitmap(canvas, paint, prizeImage, (midWidth >> 1) + x - 50, y + midHeight - 10, 36);

        // 刷新文本
        if (!challenge.isFinished()) {
            GraphicsUtil.drawText(canvas, font, "每次挑战消耗" + challenge.getExtra() + "点行动力", 0xff00a0e9, x + midWidth - 20, y + 10, 24);
        } else {
            GraphicsUtil.drawText(canvas, font, "剩余时间：" + GraphicsUtil.formatTime(remainTime), 0xff00a0e9, x + midWidth - 20, y + 10, 24);
        }
    }

    // 绑定对阵列表数据
    public void bindChallenge(BattleRecord challenge1) {
        // Rebinding replaces the record. The button reads "直播" for a finished challenge and "挑战"
        // otherwise, which changes what a later draw and update see.
        challenge = challenge1;
        liveButton.setText(challenge.isFinished() ? "直播" : "挑战");
        Item2[] players = challenge1.getPlayers();
        if (players != null && players.length > 0) {
            prizeImage = players[0].getIcon();
        }
        // Tags are joined with CRLF, and the scroll resets to the top before the new text goes in.
        // Segment j then takes colour values[j], so the values array must be at least as long as
        // the loop runs.
        if (challenge.getTags() != null) {
            String str = "";
            for (int i = 0; i < challenge.getTags().length; i++) {
                str += challenge.getTags()[i] + "\r\n";
            }
            Panel scroll = detailText.getParent();
            if (scroll != null) {
                scroll.setScrollOffset(0);
            }
            detailText.setText(str, font);
            for (int j = 0; j < challenge.getValues().length; j++) {
                detailText.setSegmentColor(j, challenge.getValues()[j]);
            }
        }
        // The countdown runs only for a finished record with a positive level. For example, level
        // 90 sets totalTime and remainTime to 90 and state 2. Zero, a negative level or an
        // unfinished record set state 1.
        if (challenge.isFinished()) {
            short level = challenge.getLevel();
            if (level > 0) {
                totalTime = level;
                remainTime = level;
                timerState = 2; // 定时器状态 计时中
                startTime = (int) System.currentTimeMillis(); // 开始时间
            } else {
                timerState = 1; // 定时器状态 计时结束
            }
        } else {
            timerState = 1; // 定时器状态 计时结束
        }
    }

    @Override
    public void update() {
        super.update();
        // The close branch consumes the frame: in the same update, the live and watch buttons are
        // not polled and the timer does not tick.
        if (challengeButton != null && challengeButton.isClicked()) {
            HonorWarsScreen screen = (HonorWarsScreen) SceneManager.getInstance().
                    getScene((byte) 25);
            // The cast assumes scene 25 is a HonorWarsScreen. The screen gets pending action 1,
            // message 26/2 goes out, and the screen's reference to this window is cleared before
            // dismiss.
            screen.setPendingAction((byte) 1);
            ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 2);
            screen.setMatchInfo((ChallengeWindow) null);
            dismiss();
        } else {
            if (liveButton != null && liveButton.isClicked()) {
                ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 10);
            } else if (watchButton != null && watchButton.isClicked()) {
                BallMapScene.openFor(challenge.getTime(), false, (byte) -1);
            }
            // Elapsed time is counted in whole seconds by integer division. For example, with
            // totalTime 90 and 30,500 ms gone, remainTime is 90 - 30 = 60. When remainTime reaches
            // 0 it is clamped, the timer switches to state 1, and message 26/7 with data 1 is sent
            // exactly once.
            if (timerState == 2) {
                int time = (int) System.currentTimeMillis();
                remainTime = totalTime - (time - startTime) / 1000;
                if (remainTime <= 0) {
                    remainTime = 0;
                    timerState = 1; // 定时器状态 计时结束
                    ConnectionManager.getInstance().sendMessageWithData(
                            (byte) 26,
                            (byte) 7,
                            (byte) 1);
                }
            }
        }
    }

    @Override
    public void release() {
        // The bound record is cleared as well as dropped, so whoever passed it in should not reuse
        // it after release.
        super.release();
        challengeButton = null;
        mainPanel = null;
        watchButton = null;
        infoPanel = null;
        liveButton = null;
        if (challenge != null) {
            challenge.clear();
            challenge = null;
        }
        prizeImage = null;
        detailText = null;
    }

    /**
     * The live/challenge button, which the novice guide highlights on HonorWarsScreen.
     */
    public TextLabel getOkButton() {
        return liveButton;
    }
}
