/*
 * A 700 by 380 dialog centred on the design screen that shows one player's lineup and summary.
 * setPlayer feeds the player's guild and rank into a TeamPickerView and sets the title to the
 * nickname. draw writes power, lineup name and level, description and type on one line. A click on
 * a hero cell in the picker comes back through handleResult, which sends a request naming that
 * hero and this player. The button kept in scrollBar closes the dialog during update.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoDialog3 extends TipPanel implements ResultHandler {
    private PlayerInfo player;

    public PlayerInfoDialog3() {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 700,380);
        Bitmap u = ResourceCache.getUiBitmap(59);
        setCacheType((byte) 49);
        setFrames(new Bitmap[]{u, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171), ResourceCache.getUiBitmap(492)});
        setAnchorFlags(3);
        setVisible(false);


        // 关闭按钮
        this.scrollBar = new TextLabel(getWidth() - 2, u.getHeight() >> 1);
        // The close button sits 2 in from the right edge, at half the first frame bitmap's height.
        scrollBar.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        scrollBar.setAnchorFlags(10);
        addChild(scrollBar);
        // 阵型选择列表
        this.list = new TeamPickerView();
        list.setPosition(getWidth() >> 1, getHeight() - 20);
        list.setAnchorFlags(33);
        list.setResultHandler((ResultHandler) this);
        addChild((Panel) list);
    }

    /**
     * Builds, fills and shows a dialog in one call, with a NoOpListener set so the dialog has a
     * listener.
     */
    public static final PlayerInfoDialog3 createDialog(PlayerInfo player) {
        PlayerInfoDialog3 dialog = new PlayerInfoDialog3();
        dialog.setPlayer(player);
        dialog.setListener(new NoOpListener());
        dialog.show();
        return dialog;
    }

    /**
     * 获取球员对象
     */
    public PlayerInfo getPlayer() {
        return player;
    }

    @Override
    public void handleResult(Widget widget, Widget2 event, int code) {
        // Events from other widgets, and non-hero events from the picker, are ignored.
        if (widget instanceof TeamPickerView) {
            if (event instanceof HeroCell) {
                BallHero hero = ((HeroCell) event).getHero();
                if (hero == null) {
                    // A hero cell without a hero throws at once instead of sending a request.
                    throw new NullPointerException("异常。点击球场上球员对象为null...");
                }
                BallHeroProtocol protocol = BallHeroProtocol.getInstance();
                protocol.setCurrentHero(hero);
                protocol.setExtraRecord(getPlayer());
                // The player id goes with subtype 2 and module type 8; getPlayer must be non-null
                // here, or this call throws.
                protocol.setPlayerIdAndSubType(getPlayer()
                        .getPlayerId(), (byte) 2);
                protocol.setModuleType((byte) 8);
                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 9,
                        (byte) 6,
                        (byte) 64);
                return;
            }
        }

    }

    @Override
    public void draw(Canvas g, Paint p) {
        super.draw(g, p);
        // Nothing beyond the base panel is drawn until a player is set.
        if (player == null) {
            return;
        }
        clipToBounds(g);
        int x = getScreenX();
        int y = getScreenY();
        // 球员信息
        ActionHandler data = player.getGuild();
        GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20, "实力:" + player.getPower() + "    " + "阵型:" + data.getName() + "   " + (int) data.getLevel() + "级" + "       " + "战术:" + player.getDescription() + "   " + (int) player.getType() + "级", -16773805, x + 20, y + 50, 20);
    }

    /**
     * 设置球员对象的信息
     */
    public void setPlayer(PlayerInfo player) {
        this.player = player;
        // A null player is stored, but the picker and title keep what they showed before.
        if (player == null) {
            return;
        }
        // 球员信息
        list.setLineup(player.getGuild());
        list.setSelectedIndex(player.getRank());
        setTitle(player.getNickname());
    }

    @Override
    public void update() {
        super.update();
        if (scrollBar != null) {
            // 检测关闭按钮
            if (scrollBar.isClicked()) {
                dismiss();
                return;
            }
        }
    }

    @Override
    public void release() {
        super.release();
        scrollBar = null;
        list = null;
        player = null;
    }


    private TextLabel scrollBar;

    private TeamPickerView list;

}
