/*
 * Draws a panel of round rows: a vertical header strip that shows the round number one character
 * per line, and one row per RoundItem with a left and right icon, side texts and a centre mark.
 * setData rebuilds the clickable child widgets per row, and onDrawBody paints backgrounds, texts
 * and marks from the same rows. onPress maps a pressed child back to its row index to open the
 * ball map or player info. The up and down arrows step a selection held by the scene with id 23
 * and send a message through ConnectionManager.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RoundPanel extends Widget {
    private Item source;
    private PetInfoScreen scrollInfo;
    private Bitmap rowBackground, roundBackground, headerBackground, activeMark,
            inactiveMark;
    private TextLabel[] leftIcons, rightIcons, toggles,leftTexts,rightTexts;
    private TextLabel upButton,downButton;
    /**
     * Sized 530 wide and four row heights tall. The down arrow sits 40 pixels from the bottom and
     * reuses the up arrow's images with rotation 1.
     */
    public RoundPanel() {
        super();
        setVisible(false);
        rowBackground = ResourceCache.getUiBitmap(191);
        headerBackground = ResourceCache.getUiBitmap(248);
        roundBackground = ResourceCache.getUiBitmap(558);
        activeMark = ResourceCache.getUiBitmap(229);
        inactiveMark = ResourceCache.getUiBitmap(230);
        setSize(530, rowBackground.getHeight() * 4);
        upButton = new TextLabel((headerBackground.getWidth() >> 1)+3, 40);
        upButton.setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
        upButton.setImages(ResourceCache.getUiBitmap(559),
                ResourceCache.getUiBitmap(560));
        addChild(upButton);
        upButton.setListener((ItemClickListener2) this);
        int height = getHeight();
        downButton = new TextLabel((headerBackground.getWidth() >> 1)+3, height - 40);
        downButton.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
        downButton.setImages(ResourceCache.getUiBitmap(559),
                ResourceCache.getUiBitmap(560));
        downButton.setRotation(1);
        addChild(downButton);
        downButton.setListener((ItemClickListener2) this);
        
        // Looked up once by scene id 23 and kept. The arrow handlers read its page, slot and
        // selection, and write the selection back.
        scrollInfo=(PetInfoScreen) SceneManager.getInstance().getScene((byte) 23);
    }
    /**
     * Draws image as a three-slice column of the given height: the top third once, the middle
     * third repeated, a partial middle slice for any remainder, and the bottom third anchored at y
     * + height. Example: a 30-tall image gives 10-pixel parts, and a height of 45 gives partCount
     * 2, middle slices at y+10 and y+20, a 5-pixel slice at y+30, and the bottom third covering
     * y+35 to y+45.
     */
    private void drawTiled(Canvas canvas,Paint paint,Bitmap image, int x,int y,int height) {
        int partHeight=image.getHeight()/3;
        GraphicsUtil.drawBitmapRegion(canvas, paint, image, 0,
                0, image.getWidth(), partHeight, x, y,
                Graphics.LEFT | Graphics.TOP);
        int partCount = height/partHeight - 2;
        for(int i=0;i<partCount;i++){
            GraphicsUtil.drawBitmapRegion(canvas, paint, image, 0,
                    partHeight, image.getWidth(), partHeight, x,
                    y + partHeight+i*partHeight, Graphics.LEFT | Graphics.TOP);
        }
        int partHeight2 = height%partHeight;
        if(partHeight2!=0){
            GraphicsUtil.drawBitmapRegion(canvas, paint, image, 0,
                    partHeight, image.getWidth(), partHeight2, x,
                    y + partHeight+partCount*partHeight, Graphics.LEFT | Graphics.TOP);
        }
        GraphicsUtil.drawBitmapRegion(canvas, paint, image, 0,
                partHeight*2, image.getWidth(), partHeight, x,
                y + height, Graphics.LEFT | Graphics.BOTTOM);
    }
    /**
     * A null source or null rows array returns before any children are touched, so widgets built
     * for an earlier source stay attached. The new source is still stored, and drawing uses it.
     */
    public void setData(Item source) {
        this.source = source;
        if (this.source == null) {
            return;
        }
       RoundItem[] rows = this.source.getRows();
       if(rows==null){
           return;
       }
       Bitmap defaultIcon = GraphicsUtil.scaleBitmap(ResourceCache
               .getUiBitmap(39), 56, 56);
       int headerWidth=headerBackground.getWidth();
       // A new source replaces the rows built for the one before it.
       removeChildren(toggles);
       removeChildren(leftIcons);
       removeChildren(leftTexts);
       removeChildren(rightIcons);
       removeChildren(rightTexts);
       toggles=new TextLabel[rows.length];
       leftIcons=new TextLabel[rows.length];
       leftTexts=new TextLabel[rows.length];
       rightIcons=new TextLabel[rows.length];
       rightTexts=new TextLabel[rows.length];
       // Row i occupies the i-th band of rowBackground height. The icons are centred in the band
       // and the toggle's bottom sits on the band's bottom. For example, with 60-pixel rows, row
       // 2's icons centre at y 150 and its toggle ends at y 180.
       for (int i = 0; i < rows.length; i++) {
           leftIcons[i] = new TextLabel(headerWidth + 10, (rowBackground.getHeight() >> 1)
                + rowBackground.getHeight() * i, 50, 50);
           leftIcons[i].setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
           leftIcons[i].setImage(defaultIcon);
       	   // setImage supplies the 56x56 default frame, and setBitmap supplies the row's own icon
       	   // scaled to 50x50.
       	   leftIcons[i].setBitmap(GraphicsUtil.scaleBitmap(rows[i].getIcon(), 50, 50));
           addChild(leftIcons[i]);
           leftIcons[i].setListener((ItemClickListener2) this);
           
           // The text labels get no text here, since the row texts are drawn in onDrawBody. They
           // act as extra touch areas that onPress treats like the matching icon.
           leftTexts[i] = new TextLabel(leftIcons[i].getRightEdge(), leftIcons[i].getAnchorY(), 65,
                   50);
           leftTexts[i].setAnchorFlags(Graphics.LEFT | Graphics.TOP);
           addChild(leftTexts[i]);
           leftTexts[i].setListener((ItemClickListener2) this);
           
           rightIcons[i] = new TextLabel(getWidth() - 10, (rowBackground.getHeight() >> 1)
                   + rowBackground.getHeight() * i, 50, 50);
           rightIcons[i].setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
           rightIcons[i].setImage(defaultIcon);
           rightIcons[i].setBitmap(GraphicsUtil.scaleBitmap(rows[i].getRightIcon(), 50, 50));
           addChild(rightIcons[i]);
           rightIcons[i].setListener((ItemClickListener2) this);
           
           rightTexts[i] = new TextLabel(rightIcons[i].getAnchorX()-65, rightIcons[i].getAnchorY(), 65,
                   50);
           rightTexts[i].setAnchorFlags(Graphics.LEFT | Graphics.TOP);
           addChild(rightTexts[i]);
           rightTexts[i].setListener((ItemClickListener2) this);
           
           // Centres the toggle over the area right of the header, plus 5. Because >> binds after
           // the subtraction, a width of 530 and a header of 60 give 235 + 60 + 5 = 300.
           toggles[i]=new TextLabel((getWidth()-headerWidth>>1)+headerWidth+5,rowBackground.getHeight() * (i+1));
           toggles[i].setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
           toggles[i].setImage(ResourceCache
                   .getUiBitmap(550));
           // Only active rows' toggles accept touch, so only those can open the ball map in
           // onPress.
           if(rows[i].isActive()){
               toggles[i].setTouchable(true);
           } else{
               toggles[i].setTouchable(false); 
           }
           addChild(toggles[i]);
           toggles[i].setListener((ItemClickListener2) this);
       }
    }

    /**
     * Matches the pressed widget against each array by identity. A toggle opens the ball map for
     * its row's timestamp, and a left or right icon or text opens that side's player id with byte
     * 1.
     */
    @Override
    public void onPress(Widget2 button) {
        super.onPress(button);
        if(toggles!=null){
            for (int i = 0; i < toggles.length; i++) {
                if(toggles[i]==button){
                    BallMapScene.openFor(source.getRows()[i].getTimestamp(),false,(byte) -1);
                }
            }
        }
        
        if(leftIcons!=null){
            for (int i = 0; i < leftIcons.length; i++) {
                if(leftIcons[i]==button||leftTexts[i]==button){
                    RoundItem[] rows = this.source.getRows();
                    if(rows!=null)
                    TeamInfoDialog.openPlayerInfo(rows[i].getId(),(byte) 1);
                }
            }
        }
        if(rightIcons!=null){
            for (int i = 0; i < rightIcons.length; i++) {
                if(rightIcons[i]==button||rightTexts[i]==button){
                    RoundItem[] rows = this.source.getRows();
                    if(rows!=null)
                    TeamInfoDialog.openPlayerInfo(rows[i].getRightId(),(byte) 1);
                }
            }
        }
        if(upButton==button){
            // start is built from the scene: 1 plus 14 per page after the first, plus 2 per slot.
            // For example, page 2 slot 3 gives 1 + 14 + 6 = 21. Up moves the selection back by one
            // only while it is above start, then sends message 25/7/8.
            short start = (short)(1+14 * (scrollInfo.getCurrentPage() - 1));
            start=(short)( start+ scrollInfo.getCurrentSlot()*2);
            short end=scrollInfo.getSelectedShort();
            if (end > start) {
                scrollInfo.setSelectedIndex((short)(end - 1));
                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 25,
                        (byte) 7, (byte) 8);
            }
        }
        if(downButton==button){
            short start = (short)(1+14 * (scrollInfo.getCurrentPage() - 1));
            start=(short)(start+scrollInfo.getCurrentSlot()*2);
            short end=scrollInfo.getSelectedShort();
            // Down acts only when the selection is at or below start, and then sets it to start +
            // 1. For example, start 21 and selection 21 give 22, while selection 22 does nothing.
            if (end - 1 < start) {
                start+=1;
                scrollInfo.setSelectedIndex(start);
                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 25,
                        (byte) 7, (byte) 8);
            }
        }
    }

    /**
     * Paints the rows first, then the header strip and round badge over the left side, then the
     * round label. Coordinates are screen positions from getScreenX/Y with a 3-pixel inset.
     * leftIcons and rightIcons must have been built by setData for these same rows, since they are
     * read per row.
     */
    @Override
    protected void onDrawBody(Canvas canvas, Paint paint) {
        if (source == null) {
            // 没有设置数据
            return;
        }
        int baseX = getScreenX();
        int baseY = getScreenY();

        RoundItem[] rows = this.source.getRows();
        
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                int x = baseX + 3;
                int y = baseY + 3 + rowBackground.getHeight() * i;
                BorderDrawer.drawLine(canvas, paint, rowBackground, getWidth() - 2
                        * 3, x, y);
                
                x += headerBackground.getWidth();
                int w = getWidth() - headerBackground.getWidth();
                int h = rowBackground.getHeight();
                int leftX = leftIcons[i].getAnchorX() + x + 15;
                GraphicsUtil
                        .drawText(canvas,UiStyles.FONT_SIZE_18, rows[i].getLeftText(), 0xFFFFFFFF, leftX,
                                y + (h >> 1), Graphics.LEFT|Graphics.VCENTER);
                // Places the right text's right edge the right icon's width plus 18 pixels in from
                // the panel's right edge.
                int rightX = getWidth() + baseX - rightIcons[i].getWidth() - 3;
                rightX+=-15;
                GraphicsUtil
                        .drawText(canvas,UiStyles.FONT_SIZE_18,  rows[i].getRightText(), 0xFFFFFFFF, rightX,
                                y + (h >> 1), Graphics.RIGHT|Graphics.VCENTER);
                // Active rows draw mark 229 through drawScore with the row's getColorA and
                // getColorB values; inactive rows draw plain mark 230.
                if (rows[i].isActive()) {
                    GraphicsUtil.drawScore(canvas, paint, activeMark, x+ (w >> 1),
                            y + 2, Graphics.HCENTER | Graphics.TOP,
                            rows[i].getColorA(), rows[i].getColorB());
                } else {
                    GraphicsUtil.drawBitmap(canvas, paint, inactiveMark, x + (w >> 1),
                            y + 2, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
        drawTiled(canvas, paint, headerBackground, baseX+3, baseY+3, getHeight()-3);
        // The badge is 100 pixels tall and vertically centred: its top is at (height - 100) / 2,
        // because >> binds after the subtraction.
        drawTiled(canvas, paint, roundBackground, baseX+3+9, baseY + (getHeight()-100>> 1), 100);
    
        String num = "第"+(int) source.getPage()+"轮";
        int step=UiStyles.FONT_SIZE_18.getLineHeight();
        // Centres the label as a block of one character per line. For example, a 4-character label
        // with 20-pixel lines in a 240-tall panel starts at baseY + 80.
        int offsetY = baseY+(getHeight()-step*num.length())/2;
        for (int i = 0; i < num.length(); i++) {
            GraphicsUtil
                    .drawText(canvas, UiStyles.FONT_SIZE_18, num.charAt(i)+"",
                            0xFFFFFFFF, (headerBackground.getWidth()/2)+3+baseX,
                            offsetY+i*step, Graphics.HCENTER | Graphics.TOP);
        }
    }
    @Override
    public void release(){
        // Runs the base release, then drops the source, bitmaps, row widgets, arrows and scene
        // reference, so the panel must not be drawn or given data again.
        super.release();
        
        source=null;
        rowBackground=null;
        headerBackground=null;
        activeMark=null;
        inactiveMark=null;
        if(leftIcons!=null){
            for (int i = 0; i < leftIcons.length; i++) {
                leftIcons[i]=null;
            }
            leftIcons=null;
        }
        if(rightIcons!=null){
            for (int i = 0; i < rightIcons.length; i++) {
                rightIcons[i]=null;
            }
            rightIcons=null;
        }
        if(toggles!=null){
            for (int i = 0; i < toggles.length; i++) {
                toggles[i]=null;
            }
            toggles=null;
        }
        upButton=null;
        downButton=null;
       scrollInfo=null;
       roundBackground=null;
    }
}
