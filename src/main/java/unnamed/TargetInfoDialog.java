/*
 * Shows a centred info dialog for an escort target, with a content panel of detail lines, a close
 * button and an action button. The constructor builds the frame and the fixed children, hidden.
 * showTarget fills the panel from an ArmyDetail and sets the action button's text and
 * touchability. draw adds a footer line below the panel, and update turns clicks into dismissal
 * and, for the action button, a result sent to the listener. robbed and selfTarget, set in
 * showTarget, drive all three.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TargetInfoDialog extends TipPanel {

    private TextLabel closeButton;
    private Bitmap icon;
    private Panel panel;
    private Bitmap background;
    private TextStyle2 font;
    private TextLabel infoButton;
    private ArmyDetail target;
    /**
     * True when the target's player id equals the local player's id; it turns the button into a
     * confirm and the footer into the completion-reward line.
     */
    private boolean robbed;
    /**
     * Set from the target's escort count compared with the local player's id; like robbed, it
     * turns the action button into a plain confirm.
     */
    private boolean selfTarget;
    private TextLabel actionButton;


    public TargetInfoDialog(){
        super(
                GameActivity.getDesignWidth() >>1,
                GameActivity.getDesignHeight() >>1,
                410,
                320);

        setAnchorFlags(3);
        setVisible(false);
        setCacheType((byte)41);
        icon = ResourceCache.getUiBitmap(59);
        setFrames(new Bitmap[]{
                icon,
                null,
                ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                ResourceCache.getUiBitmap(171)}
        );
        // Setup.
        setCacheOffsets(4, 4);
        setCacheParamA(2);
        robbed = false;
        selfTarget = false;
        // Initialize content.
        panel = new Panel(10,
                55,
                getWidth()-20,
                160);
        panel.setVisible(false);

        panel.setCacheType((byte)20);
        panel.setTints(new int[]{0xFF010941,0xFF00519F});
        panel.setCacheOffsets(2, 2);
        panel.setCacheParamA(1);
        addChild(panel);

        // Initialize the close button.
        closeButton = new TextLabel(getWidth()-2, icon.getHeight() >> 1);
        closeButton.setImages(		ResourceCache.getUiBitmap(57),
                ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        addChild(closeButton);
        // Initialize contents.
        setActionText("确定");

    }


    public void showTarget(ArmyDetail target){
        this.target = target;
        PlayerData player = PlayerData.getInstance();
        robbed = (target.getPlayerId() == player.getPlayerId());
        selfTarget = (target.getEscortCount() == player.getPlayerId());
        setTitle("目标信息");
        // The frame image is placed at x 15, halfway down the panel; the avatar and text column
        // are placed from its position.
        TextLabel bitmap = new TextLabel(15, panel.getHeight()>>1);
        bitmap.setImage(ResourceCache.getUiBitmap(39));
        bitmap.setAnchorFlags(6);
        bitmap.setVisible(false);
        panel.addChild(bitmap);

        int leftX = bitmap.getAnchorX(), topY = bitmap.getAnchorY();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        infoButton = new TextLabel(leftX+(width>>1), topY+height-5);
        infoButton.setImage(target.getAvatar());
        infoButton.setAnchorFlags(33);
        infoButton.setVisible(false);
        panel.addChild(infoButton);

        /** 经理姓名+等级 **/
        TextLabel2 left = new TextLabel2(bitmap.getRightEdge()+20, 10);
        // The text column starts 20 pixels right of the frame; each later line sits at the
        // previous line's bottom edge, so the order of these blocks sets the layout.
        left.setVisible(false);
        left.setText("经理："+target.getName()+"  等级"+target.getLevel(), UiStyles.FONT_SIZE_18);
        left.setTextColors(0xFFB2B5B6, 0xFF3C4268);
        panel.addChild(left);

        /** 所属联盟 **/
        TextLabel2 relation = new TextLabel2(left.getAnchorX(),left.getBottomEdge());
        relation.setVisible(false);
        relation.setText("所属联盟："+target.getAllianceName());
        relation.setTextColors(0xFFB2B5B6, 0xFF3C4268);
        panel.addChild(relation);

        /** 深造载具 **/
        TextLabel2 model =new TextLabel2(left.getAnchorX(), relation.getBottomEdge());
        model.setVisible(false);
        model.setText("深造载具："+ AircraftModel.NAMES[target.getTransportType()]);
        model.setTextColors(0xFFB2B5B6, 0xFF3C4268);
        panel.addChild(model);

        /** 挑战次数 **/
        TextLabel2 challengeCount = new TextLabel2(left.getAnchorX(),model.getBottomEdge());
        challengeCount.setVisible(false);
        // The wording changes with robbed, but the value shown is always the challenges used over
        // the maximum.
        challengeCount.setText((robbed?"已被打劫：":"挑战次数：") + target.getChallengeCount()+"/"+ target.getMaxChallenges());
        challengeCount.setTextColors(0xFFB2B5B6, 0xFF3C4268);
        panel.addChild(challengeCount);

        /** 剩余时间 **/
        TextLabel2 remainTime = new TextLabel2(left.getAnchorX(),challengeCount.getBottomEdge());
        remainTime.setVisible(false);
        // Seconds left are total minus elapsed travel time, shown as minutes and seconds: 754
        // gives 12分34秒.
        int reminderSeconds = target.getTotalTravelTime()-target.getCurrentTravelTime();
        remainTime.setText("剩余时间：" + reminderSeconds/60 +"分"+ reminderSeconds% 60+"秒");
        remainTime.setTextColors(0xFFB2B5B6, 0xFF3C4268);
        panel.addChild(remainTime);

        /** 护送伙伴 **/
        TextLabel2 companion = new TextLabel2(left.getAnchorX(),remainTime.getBottomEdge());
        companion.setVisible(false);
        companion.setText("护送好友：" +"\r" + target.getEscortFriend()+"\r");
        companion.setSegmentColor(0, 0xFFB2B5B6, 0xFF3C4268);
        // The text between the \r markers is coloured by segment 1: green when the escort count is
        // positive, otherwise the caption's grey.
        if(target.getEscortCount()<=0)
            companion.setSegmentColor(1, 0xFFB2B5B6, 0xFF3C4268);
        else
            companion.setSegmentColor(1, 0xFF00FF00, 0xFF3C4268);
        panel.addChild(companion);

        /** 奖励收益1 **/
        TextLabel2 reward =new TextLabel2(left.getAnchorX(),companion.getBottomEdge());
        reward.setVisible(false);
        reward.setText("打劫获得："+"\r" + target.getRobReward()+"知名度,"+ target.getRobExp()+"经验"+"\r");
        reward.setSegmentColor(0, 0xFFB2B5B6, 0xFF3C4268);
        reward.setSegmentColor(1, 0xFF09D504, 0xFF3C4268);
        panel.addChild(reward);

        if(robbed || selfTarget)
            actionButton.setText("确定");
        else
            actionButton.setText("打劫");

        boolean canChallenge = target.getChallengeCount()<target.getMaxChallenges();
        SceneManager manager = SceneManager.getInstance();
        // Scene 3 must be a ManagerScreen or this cast throws ClassCastException.
        ManagerScreen arena = (ManagerScreen) manager.getScene((byte) 3);
        // Robbing needs that screen to share the current scene's kind and to be in travel mode.
        boolean canRob = arena.getKind()==manager.getCurrentScene().getKind()&&arena.isTravelMode();

        // Touchable if challenges remain or either flag is set, but never while canRob is false:
        // 3/3 challenges with neither flag disables it.
        if(!(canChallenge||robbed||selfTarget))
            actionButton.setTouchable(false);
        else
            actionButton.setTouchable(true);
        if(!canRob)
            actionButton.setTouchable(false);


    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        clipToBounds(canvas);
        int leftX = getScreenX();
        int topY = getScreenY();
        int width = getWidth();
        font = UiStyles.FONT_SIZE_16F;
        // The footer sits 20 pixels below the panel, centred horizontally in screen coordinates.
        int dialogBtmY = this.panel.getBottomEdge()+topY;
        int infoY = dialogBtmY+20;
        // Before showTarget runs, robbed is false, so target is read only once it has been set.
        if(robbed)
            GraphicsUtil.drawText(canvas,
                    font,
                    "深造完成可得：" + target.getFame() + "知名度"+ target.getExp() +"经验" + target.getReward()+"球币",
                    0xFFFFFFFF,
                    (width>>1)+leftX,
                    infoY
                    ,17);
        else
            GraphicsUtil.drawText(canvas,
                    font,
                    "目标等级越低,打劫获得越少",
                    0xFFFFFFFF,
                    (width>>1)+leftX,
                    infoY,
                    17);

    }

    @Override
    public void update() {
        super.update();
        // Close is checked first, so a frame with both buttons clicked only dismisses.
        if (closeButton != null && closeButton.isClicked()) {
            dismiss();
        } else if (actionButton != null && actionButton.isClicked()) {
            // The listener gets result 0 only for a rob action; confirm clicks just dismiss.
            if(!robbed && !selfTarget&&this.listener!=null)
                this.listener.onResult(this,0);
            dismiss();
        }
    }


    /**
     * Creates the action button on the first call and adds it once; later calls only replace the
     * text.
     */
    public void setActionText(String text){
        if(actionButton==null){
            Bitmap leftBkg = ResourceCache.getUiBitmap(103);
            Bitmap rightBkg = ResourceCache.getUiBitmap(104);
            // Initialize the action button.
            actionButton = new TextLabel(getWidth() >> 1, getHeight()-20);
            actionButton.setAnchorFlags(33);
            actionButton.setImages(		leftBkg,
                    rightBkg);
            actionButton.setPlainColor(0xFFFFFFFF);
            actionButton.setFont(UiStyles.FONT_SIZE_20);
        }
        actionButton.setText(text);
        if(actionButton.getParent()==null)
            addChild(actionButton);
    }
    @Override
    public void release() {
        super.release();
        panel = null;
        closeButton = null;
        actionButton = null;
        target = null;
        infoButton = null;
        icon = null;
        font = null;
        if (background != null) {
            background.recycle();
            background = null;
        }
    }
}
