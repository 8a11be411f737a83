/*
 * Draws a player's profile card and attribute table, and turns presses on its player slots and
 * skill buttons into server messages or a confirm dialog. Beyond the base widget, draw() paints
 * only while player is set: it clips to the widget, lays out the info block, then the four-row
 * attribute table below the view's content, then the selection fill and the two Animators on top.
 * onPress checks player slots, then skill buttons, then selectedTarget, returning as soon as a
 * slot, or a button with a matching skill, handles the press. release() empties and drops the
 * slot, button, player and skill arrays and releases both Animators.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class SkillPanel extends Widget {
    LevelDialog skillDialog;
    /**
     * Index into skillButtons that drawSelection fills and marks; -1 or an out-of-range value
     * draws nothing.
     */
    private byte selectedTab;
    private TextLabel[] skillButtons;
    private TextLabel2[] skillSlots;
    /**
     * Each skill's kind, mapped by toZeroBased, picks the skill button it answers.
     */
    private EquipmentData[] skills;
    /**
     * Parallel to players: pressing playerSlots[i] selects players[i].
     */
    private TextLabel[] playerSlots;
    private Skill selectedPlayer;
    private EquipmentData selectedSkill;
    private Panel view;
    private Skill[] players;
    /**
     * 1 gives the info block a 120-pixel text offset, any other value 150.
     */
    private byte tabMode;
    private EquipmentDetailPanel context;
    private ItemDetailPanel owner;
    /**
     * Marker animation moved onto the pressed or selected skill button.
     */
    private Animator skillPanel;
    /**
     * Animation shown just after the rating when the player's ability is not normal.
     */
    private Animator scrollPanel;
    private TextLabel selectedTarget;
    /**
     * Room reserved after the rating while scrollPanel is visible, so the overall bonus is drawn
     * past it.
     */
    private int extraWidth;
    /**
     * Index 0 colors attribute labels, 1 base values, 2 the attribute bonus text.
     */
    private static final int[] labelColors = new int[] {
        0xff5abdea, 0xffffffff, 0xffffe034
    };
    /**
     * Row i of offenseLabels pairs with row i of defenseLabels in drawAttributes, so both arrays
     * need the same length.
     */
    private static final String[] offenseLabels = new String[] {
    	"铲球：", "盘带：", "射门：", "头球："
    };
    private static final String[] defenseLabels = new String[] {
    	"传球：", "抢断：", "守门：", "特技："
    };
    BallHero player;
    /**
     * Button index of the last skill press that found a matching skill; read only by the debug
     * log.
     */
    private int lastSelectIndex;

    // Maps kind 1..5 to index 0..4, anything else to -1.
    public static byte toZeroBased(byte value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
               return 4;
            default:
               return -1;
        }
    }

    /**
     * Lays out the info block from (x, y): portrait on the left, name and title, then rows of
     * label/value pairs, each value placed after its label's measured width. x moves relative to
     * the previous row; with tabMode 1 and x = 0, the name starts at 140, the position, level and
     * age at 105, 180 and 245 with the nickname at 310, and every later row at 120.
     */
    private void drawInfo(Canvas canvas, Paint paint, int x, int y){
        int offsetX = (tabMode == 1) ? 120 : 150;
        int fontHeight;
        TextStyle2 font = UiStyles.FONT_SIZE_16F;
        if (player != null){
            // The portrait is clipped to a 120-pixel strip of view height and the previous clip is
            // put back with REPLACE, so the text that follows is not cut to that strip.
            Rect prevClip = canvas.getClipBounds();
            GraphicsUtil.setClip(canvas, x, y, 120, view.getHeight());
            player.draw(canvas, paint, x + 60, y);
            canvas.clipRect(prevClip, Region.Op.REPLACE);

            x += offsetX + 20;

            // draws player name
            font = UiStyles.FONT_SIZE_20;
            GraphicsUtil.drawText(canvas, font, player.getName(), getSkillColor((byte)0), x, y + view.getAnchorY() + 3, 0x24);
            fontHeight = font.measureText(player.getName());
            // The title follows the name at the name's measured width.
            GraphicsUtil.drawText(canvas, font, "   (" + player.getTitle() + ")", 0xffffffff, x + fontHeight, y + view.getAnchorY() + 3, 0x24);
            
            x -= 35;
            font = UiStyles.FONT_SIZE_16F;
            
            y += 30;
            GraphicsUtil.drawText(canvas, font, "位置:", getSkillColor((byte)1), x, y, 0x14);
            fontHeight = font.measureText("位置:");
            GraphicsUtil.drawText(canvas, font, "" + player.getPositionName(), getSkillColor((byte)2), x + fontHeight, y, 0x14);

            x += 75;
            GraphicsUtil.drawText(canvas, font, "等级:", getSkillColor((byte)1), x, y, 0x14);
            fontHeight = font.measureText("等级:");
            GraphicsUtil.drawText(canvas, font, "" + player.getLevel(), getSkillColor((byte)2), x + fontHeight, y, 0x14);

            x+=65;
            GraphicsUtil.drawText(canvas, font, "年龄:", getSkillColor((byte)1), x, y, 0x14);
            fontHeight = font.measureText("年龄:");
            GraphicsUtil.drawText(canvas, font, "" + player.getAge(), getSkillColor((byte)2), x + fontHeight, y, 0x14);
            GraphicsUtil.drawText(canvas, font, player.getNickname(), getSkillColor((byte)1), x+65, y, 0x14);
            
            x -= 125;
            //----------------------------------------------------------------------------------------
            y = y + 30;
            fontHeight = font.measureText("品阶:");
            GraphicsUtil.drawText(canvas, font, "品阶:", getSkillColor((byte)3), x, y, 0x14);
            GraphicsUtil.drawText(canvas, font, "" + player.getGrade(), getSkillColor((byte)4), x + fontHeight, y, 0x14);
            x+=80;
            GraphicsUtil.drawText(canvas, font, "潜力:", getSkillColor((byte)3), x, y, 0x14);
            // The potential value reuses the width measured for the grade label, as does the
            // special skill row below.
            GraphicsUtil.drawText(canvas, font, "" + player.getPotential(), getSkillColor((byte)4), x + fontHeight, y, 0x14);

            //----------------------------------------------------------------------------------------
            x -= 80;
            y = y+20;
            GraphicsUtil.drawText(canvas, font, "必杀:", getSkillColor((byte)3), x, y, 0x14);
            GraphicsUtil.drawText(canvas, font, "" + player.getSpecialSkill(), getSkillColor((byte)4), x + fontHeight, y, 0x14);
            if (player.hasStatusBonus()){
                // The int cast decides the sign; non-negative bonuses get a leading +, negative
                // ones print with their own minus sign.
                boolean minus = (int) player.getSpecialBonus() < 0;
                GraphicsUtil.drawText(canvas, font, (minus ? "" : "+") + player.getSpecialBonus(), minus ? 0xffff0000 : 0xff00f30b, x + UiStyles.FONT_SIZE_16F.measureText("必杀:" + player.getSpecialSkill()), y, 0x14);
            }
            //----------------------------------------------------------------------------------------
            y = y+20;
            fontHeight = font.measureText("健康:");
            // Health is shown truncated to an int percent, and values below 100 switch to the
            // warning color.
            String healthy = (int) player.getHealth()+"%";
            GraphicsUtil.drawText(canvas, font, "健康:", getSkillColor((byte)3), x, y, 0x14);
            GraphicsUtil.drawText(canvas, font, healthy, (player.getHealth() < 100) ? 0xffff0000 : getSkillColor((byte)4), x + fontHeight, y, 0x14);
            if(player.getHealthStatus() != null){
                // The health status sits 10 pixels after the percent text.
                GraphicsUtil.drawText(canvas, font, "[" + player.getHealthStatus()+"]", getSkillColor((byte)4), x + fontHeight + font.measureText(healthy) + 10, y, 0x14);
            }
            y = y + 20;
            fontHeight = font.measureText("综合能力:");
            GraphicsUtil.drawText(canvas, font, "综合能力:", getSkillColor((byte)3), x, y, 0x14);
            GraphicsUtil.drawText(canvas, font, player.getRating()+"", !player.isAbilityNormal() ? 0xffff0000 : getSkillColor((byte)4), x + fontHeight,y, 0x14);
            // tailX tracks where the next item on the rating row may start.
            int tailX = x + fontHeight + font.measureText(player.getRating()+"");

            if (scrollPanel != null){
                if (!player.isAbilityNormal()){
                    // The animation is positioned only when it turns visible, so it keeps that
                    // spot until hidden again.
                    if (!scrollPanel.isVisible()){
                        scrollPanel.setPosition(tailX, y);
                        scrollPanel.setVisible(true);
                    }
                }else{
                    scrollPanel.setVisible(false);
                }
                if (scrollPanel.isVisible()){
                    tailX += extraWidth;
                }
            }

            if (player.hasStatusBonus()){
                boolean minus = (int) player.getOverallBonus() < 0;
                // The overall bonus is cast to int before printing, unlike the special bonus
                // above.
                GraphicsUtil.drawText(canvas, font, (minus ? "" : "+") + (int) player.getOverallBonus(), minus ? 0xffff0000 : 0xff00f30b, tailX, y, 0x14);
            }
            y = y+20;
            fontHeight = font.measureText("EXP:");
            GraphicsUtil.drawText(canvas, font, "EXP:", getSkillColor((byte)3), x, y, 0x14);
            GraphicsUtil.drawText(canvas, font, (player.getExp()+"/"+player.getMaxExp()), getSkillColor((byte)4), x + fontHeight, y, 0x14);
        }
    }

    /**
     * Draws four rows starting 70 pixels plus the view's content height below y, the left column
     * at x + 15 and the right 150 pixels further, each row 5 pixels taller than the font's line
     * height. A row shows labels, base values and either the signed status modifiers, when the
     * player has a status bonus, or the plus-prefixed attribute bonuses.
     */
    private void drawAttributes(Canvas canvas, Paint paint, int x, int y){
        y += 40;

        y += view.getContentHeight() + 30;
        x += 15;

        TextStyle2 font = UiStyles.FONT_SIZE_16F;
        for (int i = 0; i < offenseLabels.length; i++){
        	// 进攻
            font = UiStyles.FONT_SIZE_16F;
            GraphicsUtil.drawText(canvas, font,  offenseLabels[i], labelColors[0], x, y + (5 + font.getLineHeight()) * i, 0x14);
            // 防守
            GraphicsUtil.drawText(canvas, font,  defenseLabels[i], labelColors[0], x + 150, y + (5 + font.getLineHeight()) * i, 0x14);

            String offenseBonus = null;
            String defenseBonus = null;
            String offense = null;
            String difense = null;

            // 增加或减少的
            float offseBonusAdd = 0;
            float defenseBonusAdd = 0;

            // Row i reads the pair of attributes shown under labels i; the default case leaves all
            // four strings null.
            switch (i) {
                case 0: {
                    offense = "" + player.getTackle();
                    difense = "" + player.getPassing();
                    // 队员属性加成
                    offenseBonus = "+" + player.getTackleBonus();
                    defenseBonus = "+" + player.getPassingBonus();
                    // 状态加成
                    offseBonusAdd = player.getTackleModifier();
                    defenseBonusAdd = player.getPassingModifier();
                    break;
                }
                case 1: {
                    offense = "" + player.getDribbling();
                    difense = "" + player.getInterception();
                    // 队员属性加成
                    offenseBonus = "+" + player.getDribblingBonus();
                    defenseBonus = "+" + player.getInterceptionBonus();
                    // 状态加成
                    offseBonusAdd = player.getDribblingModifier();
                    defenseBonusAdd = player.getInterceptionModifier();
                    break;
                }
                case 2: {
                    offense = "" + player.getShooting();
                    difense = "" + player.getGoalkeeping();
                    // 队员属性加成
                    offenseBonus = "+" + player.getShootingBonus();
                    defenseBonus = "+" + player.getGoalkeepingBonus();
                    // 状态加成
                    offseBonusAdd = player.getShootingModifier();
                    defenseBonusAdd = player.getGoalkeepingModifier();
                    break;
                }
                case 3: {
                    offense = "" + player.getHeading();
                    difense = "" + player.getTrick();
                    // 队员属性加成
                    offenseBonus = "+" + player.getHeadingBonus();
                    defenseBonus = "+" + player.getTrickBonus();
                    // 状态加成
                    offseBonusAdd = player.getHeadingModifier();
                    defenseBonusAdd = player.getTrickModifier();
                    break;
                }
                default: {
                    break;
                }
            }
            
            // 进攻属性基础数值
            int attX = x + font.measureText(offenseLabels[i]);
            // 进攻属性基础数值加成
            int attXOffset = attX + font.measureText(offense);
            // 防守属性基础数值
            int defX =  x + font.measureText(offenseLabels[i]) + 150;
            // 防守属性基础数值加成
            int defXOffset = defX + font.measureText(difense);
            // rowY is this row's top; the modifiers are centred on it by adding half the line
            // height.
            int lineHeight = font.getLineHeight();
            int rowY = y + (5 + lineHeight) * i;
            // 第一列基础数值
            GraphicsUtil.drawText(canvas, font, offense, labelColors[1], x + font.measureText(offenseLabels[i]), y + (5+font.getLineHeight()) * i, 0x14);
            // 第二列基础数值
            GraphicsUtil.drawText(canvas, font, difense, labelColors[1], x +font.measureText(offenseLabels[i]) + 150, y + (5+font.getLineHeight()) * i, 0x14);
            // Modifiers are floats printed with a decimal part; zero or more gets a + and the
            // positive color, so 1.5 shows as +1.5 and -2 as -2.0.
            if (player.hasStatusBonus()){// 显示状态加成
                int offseBonusAddColor =  0xffff0000;
                if(offseBonusAdd >=0){
                    offseBonusAddColor =  0xff00f30b;
                }
                
                int defenseBonusAddColor = 0xffff0000;
                if(defenseBonusAdd >= 0){
                	defenseBonusAddColor = 0xff00f30b;
                }

                //第一列属性的加成值
                TextStyle2 font1 = UiStyles.FONT_SIZE_14;
                // Both modifiers are placed from attX, 50 and 200 pixels right of the left value's
                // start, not after the value text.
                GraphicsUtil.drawText(canvas, font1, ((offseBonusAdd >=0 ? "+":"") + offseBonusAdd), offseBonusAddColor, attX + 50, rowY + (lineHeight >> 1), 0x6);
                GraphicsUtil.drawText(canvas, font1, ((defenseBonusAdd >=0 ? "+":"") + defenseBonusAdd), defenseBonusAddColor, attX + 50+150, rowY + (lineHeight >> 1), 0x6);
            }else{// 属性加成
                // Bonus strings follow each base value at its measured width; the right column's
                // value position uses the left label's width plus 150.
                GraphicsUtil.drawText(canvas, font, offenseBonus, labelColors[2], attXOffset, y + (5 + font.getLineHeight()) * i, 0x14);
                GraphicsUtil.drawText(canvas, font, defenseBonus, labelColors[2], defXOffset, y + (5 + font.getLineHeight()) * i, 0x14);
            }
        }

    }

    /**
     * Color keys used by drawInfo: 1 and 2 for the first row's labels and values, 3 and 4 for the
     * lower rows, 0 for the name, which falls back to a fixed color when no player is set; unknown
     * keys get a default.
     */
    private int getSkillColor(byte key){
        switch (key) {
            case 1: return 0xff2d4b95;

            case 2:    return 0xff000000;

            case 3: return 0xff48a5d9;

            case 4: return 0xffffffff;

            case 0:    return (player != null ? player.getNameColor() : 0xffffffff);

            default: return 0xff00ff00;
        }
    }
    /**
     * Fills the selected button's rectangle and moves the marker onto it; does nothing unless
     * selectedTab indexes a non-null button.
     */
    private void drawSelection(Canvas canvas, Paint paint){
        if (selectedTab == -1 || skillButtons == null || (selectedTab < 0 || selectedTab > skillButtons.length - 1) || skillButtons[selectedTab] == null){
            return;
        }
        GraphicsUtil.fillRect(canvas, paint, 0xff9ed7ad, skillButtons[selectedTab].getScreenX(), skillButtons[selectedTab].getScreenY(), skillButtons[selectedTab].getWidth(), skillButtons[selectedTab].getHeight());
        highlightTarget(skillButtons[selectedTab], true);
    }
    /**
     * Moves the marker to the target's anchor when one is given; visibility is set either way, so
     * a null target only shows or hides it in place.
     */
    private void highlightTarget(TextLabel target, boolean show)
    {
        if(skillPanel != null)
        {
            if(target != null)
            {
                int x = target.getAnchorX();
                int y = target.getAnchorY();
                skillPanel.setPosition(x, y);
            }
            skillPanel.setVisible(show);
        }
    }
    @Override   
    public void draw(Canvas canvas, Paint paint){
        super.draw(canvas,paint);
        if (player != null){
            super.clipToBounds(canvas);
            int x = getScreenX();
            int y = getScreenY();
            drawInfo(canvas, paint, x, y);

            drawAttributes(canvas, paint, x, y);

            drawSelection(canvas, paint);

            // Drawn last so the animations sit above the text and the selection fill.
            if (skillPanel != null) skillPanel.draw(canvas, paint);
            if (scrollPanel != null) scrollPanel.draw(canvas, paint);
        }
    }
    /**
     * Each call replaces skillDialog with a new dialog whose listener receives this panel and the
     * skill.
     */
    public void showForgetSkill(Skill skill){
        skillDialog = new LevelDialog(skill);
        skillDialog.setMessage("遗忘技能");
        skillDialog.setListener(new ConfirmForgetListener(this, skill));
        skillDialog.show();
    }

    @Override
    public void onPress(Widget2 widget){
        super.onPress(widget);        
        int id = widget.getIndex();

        if (playerSlots != null) {
            for (byte i = 0;i < playerSlots.length;i++){
                if (playerSlots[i] != null && playerSlots[i].getIndex() == id){
                    // players must be at least as long as playerSlots, index for index.
                    selectedPlayer = players[i];
                    String name = selectedPlayer.getName();
                    // A player with no name is not offered the forget dialog; the shared
                    // DataReader is loaded with session, skill and player before the request is
                    // sent.
                    if (name == null || name.equals("")){
                        DataReader reader = DataReader.getInstance();

                        reader.setSession(PlayerData.getInstance());
                        reader.setSkill(selectedPlayer);
                        reader.setPlayer(player);
                        ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)7, (byte)102);
                    }else{
                        showForgetSkill(selectedPlayer);
                    }
                    return;
                }
            }
        }
        if (skillButtons != null) {
            for (byte i = 0; i < skillButtons.length; i++) {
                // The first skill whose kind maps to this button index wins, so a skill of kind 3
                // answers button 2; if none matches, the press falls through to the selectedTarget
                // check.
                if (skillButtons[i] != null && id == skillButtons[i].getIndex()){
                    DebugLog.log("currentSelectIndex :"+i+",lastSelectIndex :"+lastSelectIndex);
                        if (skills != null){
                            for (int k = 0; k < skills.length; k++){
    	                       if (i == SkillPanel.toZeroBased(skills[k].getKind())){
    	                           highlightTarget(skillButtons[i],true);
    	                           // The shared EquipmentPacket is filled with the skill and
    	                           // session before the message is sent.
    	                           EquipmentPacket data = EquipmentPacket.getInstance();

    	                           data.setEquipment(skills[k]);
    	                           data.setSession(PlayerData.getInstance());                               
    	                           ConnectionManager.getInstance().sendMessageWithData((byte)12, (byte)8, (byte)102);
    	                           
    	                           lastSelectIndex = i;
    	                           return;
    	                       }
                            }
                        }
                }
            }
        }
        // A press on selectedTarget reports code 333 to resultHandler, if one is set.
        if (widget == selectedTarget){
            if (resultHandler != null) 
            	resultHandler.handleResult(this, widget, 333);
        }
    }

    @Override
    public void update() {
        super.update();

        if(scrollPanel != null)
            scrollPanel.update(); 
    }

    @Override
    public void release(){
        super.release();
        if (playerSlots != null){
            for (int i = 0; i < playerSlots.length; i++){
                playerSlots[i] = null;
            }
            playerSlots = null;
        }
        if (skillSlots != null){
            for (int i = 0; i < skillSlots.length; i++){
                skillSlots[i] = null;
            }
            skillSlots = null;
        }
        if (skillButtons != null){
            for (int i = 0; i < skillButtons.length; i++){
                skillButtons[i] = null;
            }
            skillButtons = null;
        }
        if (players != null){
            for (int i = 0; i < players.length; i++){
                players[i] = null;
            }
            players = null;
        }
        if (skills != null){
            for (int i = 0; i < skills.length; i++){
                if (skills[i] != null){
                    skills[i].reset();
                    skills[i] = null;
                }
            }
            skills = null;
        }
        skillDialog =null;
        owner = null;
        context = null;
        player = null;
        selectedPlayer = null;
        selectedSkill = null;
        view = null;
        selectedTarget = null;
        view = null;
        selectedTarget = null;
    	if(skillPanel != null){
    		skillPanel.release();
    		skillPanel = null;
    	}
    	if(scrollPanel != null){
    		scrollPanel.release();
    		scrollPanel = null;
    	}
    }

}
