/*
 * Shows one PlayerInfo as a list widget: a frame from the base Widget, a hidden avatar label whose
 * bitmap is the player's avatar, and text and status icons drawn beside it. The mode fixed at
 * construction chooses the avatar frame and which fields drawContent paints, and the selected flag
 * chooses light or dark colours on each draw. setHero binds the data, draw paints content only
 * while a hero and avatar exist, onPress forwards presses to resultHandler, and release drops both
 * references so later draws show only the frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

//玩家武将：小控件
public class HeroWidget extends Widget{
    //武将数据
    private PlayerInfo hero;

    /**
     * Default colours; drawContent overwrites the ones its mode uses on every draw, from the
     * selected flag.
     */
    private int nameColor=0xff000000;
    private int levelColor=0xff000000;
    private int powerColor=0xff40d0ff;
    private int powerHighlight=0xffffffff;
    private int rankColor=0xff000000;
    //显示模式
    private byte mode;
    //武将头像
    private TextLabel avatar;

    /**
     * Read only at draw time, so a change shows on the next draw.
     */
    private boolean selected;

    /**
     * 构造函数，初始化武将控件
     * @param mode
     * @param w
     * @param h
     */
    public HeroWidget(byte mode,int w,int h){
        this.mode=mode;

        setWidth(w);
        setHeight(h);

        // The widget registers itself as its own listener, so presses reach onPress below.
        this.setCacheType((byte)35);
        this.setFrameA(ResourceCache.getUiBitmap(191));
        this.setListener(this);

        //头像
        avatar=new TextLabel(10,getHeight()>>1);
        avatar.setVisible(false);
        // Mode 3 uses a different frame bitmap from all other modes.
        if(mode==3){
            avatar.setImage(ResourceCache.getUiBitmap(36));
        }else{
            avatar.setImage(ResourceCache.getUiBitmap(32));
        }
        avatar.setAnchorFlags(6);
        addChild(avatar);

        selected=false;
    }

    private void drawContent(Canvas g,Paint paint){
        // All positions are relative to the avatar: with avatar x 20 and width 80, the name is
        // drawn at x 115 and the level at x 240 in modes 0 to 2.
        int titleX=avatar.getScreenX();
        int textY=avatar.getScreenY();
        int textWidth=avatar.getWidth();
        int textHeight=avatar.getHeight();

        TextStyle2 font;
        //绘制标题
        font= UiStyles.FONT_SIZE_20;

        // Modes 0 to 2 draw the same name, level and power text; mode 1 adds an icon when the hero
        // is ready, mode 2 when it is busy, mode 0 none. Any mode outside 0 to 4 draws no content.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                if(selected){
                    nameColor=0xff000000;
                    levelColor=0xff000000;
                    powerColor=0xff0c1e71;
                    powerHighlight=0xff0c1e71;
                }else{
                    nameColor=0xffffffff;
                    levelColor=0xffffffff;
                    powerColor=0xff43b9e9;
                    powerHighlight=0xff43b9e9;
                }

                GraphicsUtil.drawText(g, font, hero.getName(), nameColor, titleX+textWidth+15,textY+(textHeight>>1),36);
                GraphicsUtil.drawText(g, font, "LV"+hero.getLevel(), levelColor, titleX+textWidth+140,textY+(textHeight>>1),36);
                GraphicsUtil.drawText(g, font, "实力："+hero.getPower(), powerColor, titleX+textWidth+15,(textHeight>>1)+textY+5,20);

                switch (mode) {
                    case 1:
                        if(hero.isReady())
                            GraphicsUtil.drawBitmap(g,paint, ResourceCache.getUiBitmap(23), getScreenX()+getWidth()-5, textY+textHeight-3, 40);
                        break;
                    case 2:
                        if(hero.isBusy())
                            GraphicsUtil.drawBitmap(g,paint, ResourceCache.getUiBitmap(373), getScreenX()+getWidth()-5, textY+textHeight-3, 40);
                        break;
                }
                break;
            case 3:
                if(selected){
                    nameColor=0xff000000;
                }else{
                    nameColor=0xffffffff;
                }
                // Mode 3 draws the name only, in the smaller font and close to the avatar.
                GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, hero.getName(), nameColor, titleX+textWidth+5 ,textY+(textHeight>>1),6);
                break;
            case 4:
                if(selected){
                    nameColor=0xff000000;
                    levelColor=0xff000000;

                    powerColor=0xff0c1e71;
                    powerHighlight=0xff0c1e71;

                    rankColor=0xff000000;
                }else{
                    nameColor=0xffffffff;
                    levelColor=0xffffffff;

                    powerColor=0xff43b9e9;
                    powerHighlight=0xff43b9e9;

                    rankColor=0xffffffff;
                }

                GraphicsUtil.drawText(g, font, hero.getName(), nameColor, titleX+textWidth+15,textY+20,20);
                GraphicsUtil.drawText(g, font, "LV"+hero.getLevel(), levelColor, titleX+textWidth+140,textY+20,20);

                GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, hero.getStatusText(), rankColor, titleX+textWidth+10,textY+textHeight,36);

                // Mode 4 can show both icons at once, because they sit at different offsets from
                // the right edge (10 and 60).
                if(hero.isReady())
                    GraphicsUtil.drawBitmap(g,paint, ResourceCache.getUiBitmap(23), getScreenX()+getWidth()-10, textY+textHeight-3, 40);

                if(hero.isBusy())
                    GraphicsUtil.drawBitmap(g,paint, ResourceCache.getUiBitmap(373), getScreenX()+getWidth()-60, textY+textHeight-3, 40);
                break;
        }
    }

    //获得武将数据
    public PlayerInfo getHero() {
        return hero;
    }


    //绘制武将控件皮肤
    @Override
    public void draw(Canvas g,Paint paint){
        super.draw(g,paint);
        // Content is drawn only while visible and bound; before setHero or after release only the
        // base frame is painted.
        if(inView && shown && hero!=null && avatar!=null){
            clipToBounds(g);
            drawContent(g,paint);
        }
    }
    //武将控件绑定武将数据
    public void setHero(PlayerInfo hero){
        this.hero=hero;
        if(this.hero!=null && avatar!=null){
            Bitmap hImage=hero.getAvatar();
            if(hImage!=null){
                // A hero without an avatar bitmap keeps whatever bitmap the label had before, and
                // a null hero changes nothing.
                avatar.setBitmap(hImage);
                avatar.setBitmapAlign(3);
                // The value is float division: avatar width 92 and image width 160 give
                // (92-12)/160 = 0.5.
                avatar.setOpacity((float)(avatar.getWidth()-12)/(float)hImage.getWidth());
            }
        }
    }

    @Override
    public void onPress(Widget2 widget) {
        super.onPress(widget);
        // The pressed widget's index is passed on only when a resultHandler is set.
        if(resultHandler != null){
            resultHandler.handleResult(this, widget,widget.getIndex());
        }
    }


    /** 设置 选中状态
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /** 设置武将标记是否已经准备
     * @param flag the flag to set
     */
    public void setHeroFlag(boolean flag) {
        // Writes into the bound PlayerInfo, so the ready icon of modes 1 and 4 follows on the next
        // draw; it does nothing before setHero.
        if(hero!=null){
            hero.setReady(flag);
        }
    }

    //------------------------方法
    @Override
    public void release(){
        super.release();
        // Clearing both references makes draw skip content from now on.
        hero=null;
        avatar=null;
    }
}
