/*
 * Shows a pressable panel for an ImageSlot. It holds a hidden title label from the cup settings
 * scene, two labels with image backgrounds whose text colours follow the slot's selected and
 * locked flags, and a centre label. draw writes the slot's title inside the top label and its
 * label text inside the bottom one. It also puts an arrow beside the selected side or, failing
 * that, the locked side. Presses reach the result handler only when the slot is null, hidden or
 * visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DetailPanel extends Widget {
    private CupSettings cupSettings;

    private ImageSlot info;

    private int textX;

    private TextLabel2 nameText;

    private TextLabel2 leftIcon;

    private TextLabel2 rightIcon;

    private boolean passed;

    private Bitmap arrowBitmap;

    /**
     * Type must be 1 or 2. These pick font, offsets and the label background; with any other type
     * the bitmap stays null, and the label sizing below dereferences it.
     */
    public DetailPanel(ImageSlot info, int width, int height, byte type) {
        setWidth(width);
        setHeight(height);
        setCacheType((byte) 35);
        setImage(ResourceCache.getUiBitmap(564));
        setCacheParamA(1);
        setListener(this);
        this.cupSettings = (CupSettings)SceneManager.getInstance().getScene((byte) 24);
        this.info = info;
        int nameY = 0;
        TextStyle2 font = UiStyles.FONT_SIZE_18;
        int rightOffset = 0;
        int leftOffset = 0;
        int textY = 0;
        Bitmap bitmap = null;
        if (type == 1) {
            nameY = 10;
            font = UiStyles.FONT_SIZE_20;
            rightOffset = 10;
            leftOffset = 0;
            textY = 12;
            bitmap = ResourceCache.getUiBitmap(562);
        } else if (type == 2) {
            nameY = 5;
            font = UiStyles.FONT_SIZE_18;
            rightOffset = 5;
            leftOffset = -2;
            textY = 10;
            bitmap = ResourceCache.getUiBitmap(578);
        }
        // In draw, text is inset a third of the panel width from the labels' edges; with a width
        // of 300, the title starts 100 pixels into the top label.
        textX = getWidth() / 3;
        nameText = new TextLabel2(getWidth() >> 1, nameY);
        nameText.setAnchorFlags(17);
        nameText.setText(this.cupSettings.getTitle(), font);
        nameText.setTextColor(-16777216);
        nameText.setVisible(false);
        addChild(nameText);
        // In ARGB, -1 is opaque white and -7829368 is 0xFF888888 grey, so the selected side's text
        // is bright and otherwise dim.
        int leftColor = info.isSelected() ? -1 : -7829368;
        leftIcon = new TextLabel2(
                getWidth() >> 1, leftOffset + nameText.getBottomEdge(),
                getWidth() - 10, bitmap.getHeight());
        leftIcon.setAnchorFlags(17);
        leftIcon.setCacheType((byte) 6);
        leftIcon.setImage(bitmap);
        leftIcon.setTextColor(leftColor);
        leftIcon.setTextAlign(10);
        leftIcon.setVisible(false);
        addChild(leftIcon);
        int rightColor = info.isLocked() ? -1 : -7829368;
        rightIcon = new TextLabel2(
                getWidth() >> 1, getHeight() - rightOffset,
                getWidth() - 10, bitmap.getHeight());
        rightIcon.setAnchorFlags(33);
        rightIcon.setCacheType((byte) 6);
        rightIcon.setImage(bitmap);
        rightIcon.setTextColor(rightColor);
        rightIcon.setTextAlign(6);
        rightIcon.setVisible(false);
        addChild(rightIcon);
        String text;
        // Hidden slots show their column and row as "col : row". Visible slots get empty text with
        // passed false, and all other slots get empty text with passed true.
        if (info.isHidden()) {
            text = (int) info.getCol() + " : " + (int) info.getRow();
        } else if (info.isVisible()) {
            text = "";
            passed = false;
        } else {
            text = "";
            passed = true;
        }
        TextLabel2 centerLabel = new TextLabel2(getWidth() >> 1,
                textY + (getHeight() >> 1));
        centerLabel.setAnchorFlags(3);
        centerLabel.setText(text, font);
        centerLabel.setTextColor(-16736023);
        centerLabel.setVisible(false);
        addChild(centerLabel);
        arrowBitmap = ResourceCache.getUiBitmap(549);
    }

    public ImageSlot getInfo() {
        return info;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        clipToBounds(canvas);
        int sx = getScreenX();
        int sy = getScreenY();
        TextStyle2 labelFont = UiStyles.FONT_SIZE_16F;
        String title = info.getTitle();
        int leftX = leftIcon.getScreenX();
        int x = textX + leftX;
        int topY = leftIcon.getScreenY();
        GraphicsUtil.drawText(canvas, labelFont, title, -1,
                x, (leftIcon.getHeight() >> 1) + topY, 6);
        TextStyle2 rightFont = UiStyles.FONT_SIZE_16F;
        String label = info.getLabel();
        // The bottom text is anchored textX pixels in from the bottom label's right edge,
        // mirroring the top side.
        int rightX = rightIcon.getScreenX() + rightIcon.getWidth() - textX;
        int rightTop = rightIcon.getScreenY();
        GraphicsUtil.drawText(canvas, rightFont, label, -1,
                rightX, (rightIcon.getHeight() >> 1) + rightTop, 10);
        // Selected is checked before locked, so at most one arrow is drawn.
        if (info.isSelected()) {
            GraphicsUtil.drawBitmap(canvas, paint, arrowBitmap,
                    leftIcon.getScreenX() - 5,
                    leftIcon.getScreenY() + leftIcon.getHeight(), 36);
        } else if (info.isLocked()) {
            GraphicsUtil.drawBitmap(canvas, paint, arrowBitmap,
                    rightIcon.getScreenX() + rightIcon.getWidth() + 5,
                    rightIcon.getScreenY() + rightIcon.getHeight(), 40);
        }
    }

    public void setText(String text) {
        if (nameText != null) {
            nameText.setText(text);
        }
    }

    @Override
    public void onPress(Widget2 event) {
        super.onPress(event);
        // resultHandler is inherited and may be unset, in which case presses are dropped.
        if (info == null || info.isHidden() || info.isVisible()) {
            if (resultHandler != null)
                resultHandler.handleResult(this, event, event.getIndex());
        }
    }

    public boolean isPassed() {
        return passed;
    }

    @Override
    public void release() {
        super.release();
        info = null;
        cupSettings = null;
        leftIcon = null;
        rightIcon = null;
        nameText = null;
        arrowBitmap = null;
    }
}
