/*
 * Centred 530x435 dialog listing TextRecord entries as a vertical stack of InfoPanel2 rows, with a
 * close button that dismisses it when update sees a click. draw adds a mirrored corner ornament
 * and a title background over the base panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class ItemListDialog extends TipPanel {

    private TextLabel closeButton;
    private Bitmap cornerImage, titleImage;

    public ItemListDialog(List textRecords) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 530, 435);
        setVisible(false);
        setCacheType((byte) 6);
        setFrameA(ResourceCache.getUiBitmap(582));
        setAnchorFlags(Graphics.VCENTER | Graphics.HCENTER);

        cornerImage = ResourceCache.getUiBitmap(583);

        titleImage = ResourceCache.getUiBitmap(584);

        // A 150x150 holder anchored by its top-right to the dialog's right edge, so the close
        // button lands near the dialog's top-right corner.
        Panel cotainer = new Panel(getWidth(), 0, 150, 150);
        cotainer.setVisible(false);
        cotainer.setAnchorFlags(Graphics.TOP | Graphics.RIGHT);
        addChild(cotainer);
        closeButton = new TextLabel(cotainer.getWidth() - 6, 21);
        closeButton.setImage(ResourceCache.getUiBitmap(57));
        closeButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
        // Hit padding widens the tap area beyond the small close image.
        closeButton.setHitPadding(30, 30);
        cotainer.addChild(closeButton);

        // With a null or empty list the dialog keeps only the close button.
        if (textRecords == null || textRecords.size() == 0) {
            return;
        }
        // The list area is 90% of the width (477 of 530) and starts 8 px below the corner
        // ornament.
        cotainer = new Panel(getWidth() * 9 / 10, getHeight() - cornerImage.getHeight() - 20);
        cotainer.setPosition(getWidth() >> 1, cornerImage.getHeight() + 8);
        cotainer.setAnchorFlags(Graphics.TOP | Graphics.HCENTER);
        int tempY = 10;
        // Each row starts at the previous row's bottom edge, the first at 10, so rows stack
        // without gaps; every element must be a TextRecord.
        for (int i = 0; i < textRecords.size(); i++) {
            InfoPanel2 infoPanel2 = new InfoPanel2(0, tempY,
                    cotainer.getWidth(), (TextRecord) textRecords.get(i));
            infoPanel2.setVisible(false);
            cotainer.addChild((Panel) infoPanel2);
            tempY = infoPanel2.getBottomEdge();
        }
        addChild(cotainer);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        int dx = getScreenX();
        int dy = getScreenY();
        //顶部中间的装饰图，左半正常绘制，右半翻转绘制
        GraphicsUtil.drawBitmap(canvas, paint, cornerImage, (getWidth() >> 1) + dx - cornerImage.getWidth(),
                dy + 3, Graphics.TOP | Graphics.LEFT);
        GraphicsUtil.drawBitmapRegion(canvas, paint, cornerImage, 0, 0, cornerImage.getWidth(),
                cornerImage.getHeight(), 2, dx + (getWidth() >> 1), dy + 3, Graphics.TOP | Graphics.LEFT);

        //绘制顶部标题背景
        GraphicsUtil.drawBitmap(canvas, paint, titleImage, dx + (getWidth() >> 1), dy - 5, Graphics.HCENTER | Graphics.TOP);
    }

    @Override
    public void update() {
        super.update();
        if (closeButton.isClicked()) {
            dismiss();
        }
    }

    @Override
    public void release() {
        super.release();
        closeButton = null;
        cornerImage = null;
        titleImage = null;
    }
}
