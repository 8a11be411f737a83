/*
 * Draws one seat of a 130x204 room grid in a mode fixed at construction. Occupied seats show a
 * member's avatar, name, strength and readiness, with kick or ready buttons depending on who owns
 * the room. Challenge seats show a team figure, title, strength and team state. bindRoom and
 * bindTeam rebuild the child widgets each time data changes, and onPress routes button taps to a
 * confirmation box or a ready message. Only the occupied mode looks up the room manager from scene
 * 18, so every path that uses roomManager needs that mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

// 房间内成员座位界面
public class RoomSeatView extends Widget {
    private static final String[] statusLabels = {"房主", "准备", "等待"};
    /**
     * Of these seat modes, only occupied and challenge load extra bitmaps in the constructor and
     * draw anything in onDrawOverlay. The other two get just the base widget's drawing.
     */
    private final byte stateEmpty = 0; // 空的状态
    private final byte stateOccupied = 1; // 有人状态，显示人物形象
    private final byte stateChallenge = 2; // 挑战状态，显示组队信息
    private final byte stateClosed = 3;
    private PlayerData3 room; // 单个房间信息 item类型
    /**
     * True only while this seat shows its own ready button. While it is true, onDrawOverlay skips
     * the divider and the status icon.
     */
    private boolean isReady;
    ArmyDetail player; // 玩家详细信息
    private BallHero team; // 绑定的组队信息
    private TextLabel2 teamLabel; // 组队名称标签
    private TextLabel avatarButton; // 玩家头像按钮
    private TextLabel kickButton; // 踢人按钮
    private TextLabel readyButton; // 准备按钮
    private byte state; // 房间内座位状态
    private Bitmap statusIcon;
    LegionPkPage roomManager; // 房间管理者
    private Bitmap emptyImage; // 空状态图片
    private Bitmap[] stateIcons; // 玩家自身角色状态标志
    private Bitmap waitIcon; // 待战图片
    private Bitmap readyIcon;
    private Bitmap divider; // 分割线

    /**
     * The mode is fixed here. roomManager, statusIcon and emptyImage are set only for occupied
     * seats; waitIcon and readyIcon only for challenge seats.
     */
    public RoomSeatView(byte state) {
        super();
        setWidth(130);
        setHeight(204);
        this.state = state; // 位置状态
        if (this.state == stateOccupied) {
            setCacheType((byte) 35);
            setFrameA(ResourceCache.getUiBitmap(191));
            statusIcon = ResourceCache.getUiBitmap(231);
            roomManager = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18); // 场景管理者
            emptyImage = ResourceCache.getUiBitmap(201); // 空
        } else if (this.state == stateChallenge) {
            setImage(ResourceCache.getUiBitmap(535));
            waitIcon = ResourceCache.getUiBitmap(244); // 待战
            readyIcon = ResourceCache.getUiBitmap(245);
        }
        // Four status icons are loaded from UI ids 445 to 448. When the room is not live,
        // onDrawOverlay indexes this array directly by player status, so that status must be 0 to
        // 3.
        stateIcons = new Bitmap[4];
        for (int i = 0; i < stateIcons.length; i++) {
            stateIcons[i] = ResourceCache.getUiBitmap(i + 445);
        }
        divider = ResourceCache.getUiBitmap(246); // 分割线
    }

    // 显示踢人确认窗口
    private void showKickConfirm() {
        MessageBox msgBox = new MessageBox();
        msgBox.setMessage("是否将玩家" + player.getName() + "移出房间?");
        msgBox.setPositiveButton("确定", new KickConfirmListener(this));
        msgBox.setNegativeButton("取消", null);
        msgBox.show();
    }

    // 重置房间内按钮状态
    public void resetSeat() {
        // Requires a bound player and an occupied seat, since both the player and roomManager are
        // used. The player's status becomes 1 and the manager is told another round is pending.
        removeChild(readyButton);
        readyButton = null;
        isReady = false;
        player.setStatus((byte) 1);
        roomManager.setHasNextRound(true);
    }

    // 绘制房间座位
    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The empty placeholder is centred only on an occupied seat that has no player. A room row
        // with a null hero ends up in this state too.
        if (inView && shown && state == stateOccupied && player == null && emptyImage != null) {
            GraphicsUtil.drawBitmap(
                    canvas,
                    paint,
                    emptyImage,
                    this.getScreenX() + (getWidth() >> 1),
                    getScreenY() + (getHeight() >> 1),
                    3);
        }
    }

    // 绑定单人数据
    public void bindRoom(PlayerData3 item) {
        // Old buttons are removed before rebinding, so repeated calls do not stack children. A
        // null item leaves player null and no buttons, which shows the empty image.
        room = item; // 绑定房间玩家信息item
        player = null;
        // 移除掉 要重新绑定
        removeChild(avatarButton);
        removeChild(kickButton);
        removeChild(readyButton);
        avatarButton = null;
        kickButton = null;
        readyButton = null;
        if (room != null) {
            player = room.getHero(); // 封装数据类
            // A row without a hero returns here, leaving the seat without buttons.
            if (player == null) {
                return;
            }

            // Falls back to UI bitmap 380 when the player has no avatar. The button is sized to
            // the bitmap and anchored centre-top, 40 px below the seat's top.
            Bitmap avatar = player.getAvatar();
            if (avatar == null) {
                avatar = ResourceCache.getUiBitmap(380); // 默认头像
            }

            // 头像按钮
            avatarButton = new TextLabel((getWidth() >> 1), 40, avatar.getWidth(), avatar.getHeight());
            avatarButton.setVisible(false);
            if (avatar != null) {
                avatarButton.setBitmap(avatar);
            }
            avatarButton.setAnchorFlags(17);
            addChild(avatarButton);

            PlayerData selfData = PlayerData.getInstance();
            // Buttons appear only when the room is not live. In your own room, every other
            // member's seat gets a kick button 6 px inside the right edge. In someone else's room,
            // only your own seat can get a ready button.
            if (!roomManager.isLive()) {
                if (selfData.isMine()) { // 自己的房间
                    if (player.getPlayerId() != selfData.getPlayerId()) { // 非自己
                        // 踢人按钮
                        kickButton = new TextLabel(getWidth() - 6, 20);
                        kickButton.setImages(ResourceCache.getUiBitmap(297), ResourceCache.getUiBitmap(298));
                        kickButton.setListener(this);
                        kickButton.setAnchorFlags(10);
                        addChild(kickButton);
                    }
                } else { // 非自己的房间
                    if (player.getPlayerId() == selfData.getPlayerId()) { // 自己
                        // Status 2 shows the ready button at the bottom centre and sets isReady.
                        // Any other status clears isReady and adds no button.
                        if (player.getStatus() == 2) {
                            // 准备按钮
                            readyButton = new TextLabel((getWidth() >> 1), getHeight() - 2);
                            readyButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
                            readyButton.setText("准备");
                            readyButton.setListener(this);
                            readyButton.setFont(UiStyles.FONT_SIZE_22);
                            readyButton.setAnchorFlags(33);
                            addChild(readyButton);
                            isReady = true;
                        } else {
                            isReady = false;
                        }
                    }
                }
            }
        }
    }

    // 绑定本方组队信息
    public void bindTeam(BallHero hero) {
        // Clears the team label and all member buttons, even though this path only rebuilds the
        // label. The name's first three segments are coloured green, white and red.
        team = hero; // 绑定组队信息
        removeChild(teamLabel);
        teamLabel = null;
        removeChild(avatarButton);
        removeChild(kickButton);
        removeChild(readyButton);
        avatarButton = null;
        kickButton = null;
        readyButton = null;
        if (team != null) {
            String teamName = hero.getName();
            if (teamName != null) {
                TextLabel2 text = new TextLabel2(getWidth() >> 1, getHeight() - 12);
                text.setAnchorFlags(33); // 水平居中，垂直底部对齐
                text.setText(teamName, UiStyles.FONT_SIZE_18);
                text.setSegmentColor(0, 0xff00ff00);
                text.setSegmentColor(1, 0xffffffff);
                text.setSegmentColor(2, 0xffff0000);
                addChild(text);
                teamLabel = text;
            }
        }
    }

    @Override
    public void onPress(Widget2 child) {
        super.onPress(child);
        // A kick tap opens a confirm box whose listener holds this seat. A ready tap first records
        // this seat as the selected member on the manager, then sends message 21/8.
        if (child == kickButton) {
            showKickConfirm();
        } else if (child == readyButton) {
            roomManager.setSelectedMember(this); // 设置准备的座位是自己的
            ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 8);
        }
    }

    // 绘制各种信息
    @Override
    protected void onDrawOverlay(Canvas canvas, Paint paint) {
        super.onDrawOverlay(canvas, paint);
        int left = this.getScreenX();
        int top = this.getScreenY();
        int width = this.getWidth();
        getHeight();

        // 名字栏位置
        TextStyle2 font = UiStyles.FONT_SIZE_18;
        // The name bar is normally inset 15 px and is 100 px wide on a 130 px seat. With a kick
        // button it shifts to a 5 px inset and 90 px width, leaving room for the button.
        int x = left + 15;
        int y = top + 5;
        int barWidth = width - 30;
        if (kickButton != null) {
            barWidth = width - 40; // 踢人按钮位置
            x = left + 5;
        }
        if (state == stateOccupied) {
            if (player == null) {
                return;
            }
            Bitmap background = ResourceCache.getUiBitmap(296);
            // The background is centred 40 px below the top. The strength line sits 4 px under the
            // avatar's bottom, and the status row sits one line height plus 15 px below that.
            top += 40;
            GraphicsUtil.drawBitmap(canvas, paint, background, left + (width >> 1), top, 17);
            int z = avatarButton.getScreenY() + avatarButton.getHeight();
            int cy = z + 4;
            GraphicsUtil.strokeRoundRect(canvas, paint, 0xff143966, x, y, barWidth, 28, 3, 3, 1);
            GraphicsUtil.drawText(canvas, font, player.getName(), player.isOnline() ? 0xffffffff : 0xff61d8ff, x + (barWidth >> 1), y + 14, 3);
            String str = "实力：" + player.getPower();
            if (player.isOnline()) {
            }
            GraphicsUtil.drawText(canvas, font, str, 0xff000000, left + (width >> 1), cy, 17);
            cy += font.getLineHeight() + 15;
            // Two divider copies are drawn: the first centred at x+5, the second drawn with flag 2
            // one divider-width further right. Together they form one line centred at that point.
            if (!isReady) {
                GraphicsUtil.drawBitmap(canvas, paint, divider, x + 5, cy, 3);
                // 镜像绘制右半边分割线
                GraphicsUtil.drawBitmapRegion(canvas,
                        paint,
                        divider,
                        0, 0,
                        divider.getWidth(),
                        divider.getHeight(),
                        2,
                        (x + 5) + divider.getWidth(), cy,
                        3);

                // In a live room, status 0 shows icon 2, status 1 shows icon 3, and status 2 shows
                // a score built from the row's status and rank. Other values draw nothing.
                if (roomManager.isLive()) {
                    byte index = player.getStatus();
                    if (index == 0) {
                        GraphicsUtil.drawBitmap(canvas, paint, stateIcons[2], left + (width >> 1), cy, 3);
                    } else if (index == 1) {
                        GraphicsUtil.drawBitmap(canvas, paint, stateIcons[3], left + (width >> 1), cy, 3);
                    } else if (index == 2) {
                        GraphicsUtil.drawScore(canvas, paint, statusIcon, left + (width >> 1), cy, 3, room.getStatus(), room.getRank());
                    }
                } else {
                    GraphicsUtil.drawBitmap(canvas, paint, stateIcons[player.getStatus()], left + (width >> 1), cy, 3);
                }
            }
        } else if (state == stateChallenge) {
            if (team == null) {
                return;
            }
            // The current clip is saved and intersected with the seat's top 147 px, so the team
            // figure cannot spill over the text below. It is then restored with REPLACE.
            Rect clip = canvas.getClipBounds();
            // 限制组队形象的绘制区域
            Rect clip2 = new Rect(clip);
            clip2.intersect(left, top, left + width, top + 147);
            GraphicsUtil.setClip(canvas, clip2);

            team.draw(canvas, paint, (width >> 1) + left, (top + 50));
            canvas.clipRect(clip, Region.Op.REPLACE);
            int cy = top + 150; // 起点
            // The team title uses the name bar's x, 15 px lower. The strength line starts 150 px
            // below the seat's top, and the team state sits one line height plus 10 px under it.
            GraphicsUtil.drawText(canvas, font, team.getTitle(), 0xff61d8ff, x + (barWidth >> 1), y + 14 + 15, 3);
            String str = "实力：";
            str = str + team.getPower();
            GraphicsUtil.drawText(canvas, font, str, 0xffffffff, left + (width >> 1), cy, 17);
            cy += font.getLineHeight() + 10;

            // 显示组队状态
            byte teamState = team.getState();
            // State 2 draws the text "待战", 0 the wait icon, 1 the ready icon and 3 the text "挑战中".
            // Any other state draws nothing.
            if (teamState == 2) {
                GraphicsUtil.drawText(canvas, UiStyles.STATUS_FONT, "待战", 0xff000000, left + (width >> 1), cy, 3);
            } else if (teamState == 0) {
                GraphicsUtil.drawBitmap(canvas, paint, waitIcon, left + (width >> 1), cy, 3);
            } else if (teamState == 1) {
                GraphicsUtil.drawBitmap(canvas, paint, readyIcon, left + (width >> 1), cy, 3);
            } else if (teamState == 3) {
                GraphicsUtil.drawText(canvas, UiStyles.STATUS_FONT, "挑战中", 0xff000000, left + (width >> 1), cy, 3);
            }
        }
    }

    @Override
    public void release() {
        // Drops the data, buttons, manager and every bitmap reference, including each slot of the
        // status icon array. Drawing after this is not expected.
        super.release();
        player = null;
        team = null;
        avatarButton = null;
        kickButton = null;
        readyButton = null;
        roomManager = null;
        statusIcon = null;
        if (stateIcons != null) {
            for (int i = 0; i < stateIcons.length; i++) {
                stateIcons[i] = null;
            }
            stateIcons = null;
        }
        divider = null;
        emptyImage = null;
        waitIcon = null;
        readyIcon = null;
    }
}
