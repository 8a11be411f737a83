/*
 * Builds a hidden, screen-centred reward dialog for one item. It shows a title from the item's
 * name and a close button. An inner panel holds the item's icon, a three-line caption and a boxed
 * note on what each win grants. update only watches the close button, and all content is fixed at
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class WinRewardDialog extends TipPanel {

    private TextLabel closeButton;

    public WinRewardDialog(ItemData item){
        super(	GameActivity.getDesignWidth() >>1,
                GameActivity.getDesignHeight() >>1,
                440,
				245);

        Bitmap bkImg = ResourceCache.getUiBitmap(59);

        // Initialize the dialog.
        setAnchorFlags(3);
        setCacheType((byte)41);
        setFrames(new Bitmap[]{bkImg,null,
                        ResourceCache.getUiBitmap(95),
                        null,
                        null}
        );
        setTints(new int[] {0x70000000,0xFF000000});// 背光-遮罩
        setVisible(false);

        //标题
        setTitle(item.getName());
        closeButton = new TextLabel(	getWidth()-2,
                bkImg.getHeight()>>1);
        closeButton.setImages(		ResourceCache.getUiBitmap(57),
                ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        addChild(closeButton);

        //放置卡牌图片的空间
        Panel panel = new Panel(getWidth()>>1,
                bkImg.getHeight()+5,
                getWidth()-16,
                getHeight()-(bkImg.getHeight()+15));
        // The inner panel is centred horizontally, starts 5 pixels below the top image and ends 10
        // pixels above the dialog bottom: with a 40-pixel image it starts at 45 with height 190 of
        // 245.
        panel.setCacheType((byte)41);
        panel.setFrames(new Bitmap[]{
                null,
                null,
                ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                null}
        );
        setVisible(false);
        panel.setAnchorFlags(17);
        panel.setVisible(false);
        addChild(panel);


        TextLabel tmpIcon = new TextLabel(-20,-10);
        tmpIcon.setImage(ResourceCache.getUiBitmap(526));
        tmpIcon.setBitmap(item.getImage());
        tmpIcon.setVisible(false);
        panel.addChild(tmpIcon);

        // The text column starts 50 pixels left of centre, x 170 for the 440-wide dialog; the
        // caption sits 10 pixels further right.
        int starX = (getWidth() >>1)-50;
        TextLabel2 tmpCaption = new TextLabel2(starX+10,15);
        // Caption, subtitle and note are joined with newlines into one label.
        tmpCaption.setText(item.getCaption()+"\n"+item.getSubtitle()+"\n"+item.getNote(),UiStyles.FONT_SIZE_18);
        tmpCaption.setVisible(false);
        panel.addChild(tmpCaption);

        // The note box is 240 by 70, placed at the text column and 10 pixels above the panel's
        // height.
        Panel nPanel = new Panel(starX,
                panel.getHeight()-10,
                240,
                70);
        nPanel.setCacheType((byte)20);
        nPanel.setTints(new int[]{
                0xFF111A53,
                0xFF2B4588}
        );
        nPanel.setAnchorFlags(36);
        nPanel.setVisible(false);
        panel.addChild(nPanel);

        // Heading and value are both centred at x 120, 10 pixels from the top and the bottom of
        // the box.
        TextLabel2 textTitle = new TextLabel2(nPanel.getWidth()>>1,10);
        textTitle.setAnchorFlags(17);
        textTitle.setText("每获胜一场可获得：", UiStyles.FONT_SIZE_16F);
        textTitle.setTextColor(0xFF00A0E9);
        textTitle.setVisible(false);
        nPanel.addChild(textTitle);

        TextLabel2 textValue = new TextLabel2(nPanel.getWidth()>>1,nPanel.getHeight()-10);
        textValue.setAnchorFlags(33);
        textValue.setText(item.getExtra(),UiStyles.FONT_SIZE_16F);
        textValue.setVisible(false);
        nPanel.addChild(textValue);


    }

    @Override
    public void update() {
        super.update();
        if(closeButton!=null)
            if (closeButton.isClicked()) {
                dismiss();
            }
    }

    @Override
    public void release() {
        super.release();
        // Cleared after super.release(); update() checks it for null.
        closeButton = null;

    }
}
