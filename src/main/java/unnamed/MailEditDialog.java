/*
 * Builds a hidden, centred mail-writing dialog with recipient, subject and body inputs plus back
 * and send buttons, and reports button clicks to its listener. open() constructs it, fills the
 * recipient from a PlayerInfo, attaches a MailSendHandler and shows it. Each update() polls the
 * buttons: back reports 1 and dismisses, send reports 100 and leaves closing to the listener.
 * draw() overlays length counters for the body and subject fields. The text getters return null
 * instead of empty text, and release() drops the widget references that they and update() check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MailEditDialog extends TipPanel {
    private TextLabel sendButton;
    private TextLabel backButton;
    private TextInputWidget recipientField;
    private TextInputWidget contentField;
    private TextInputWidget themeField;
    private PlayerInfo mail;
    private int maxContentLength = 250;
    private int maxThemeLength = 15;

    public MailEditDialog() {
        // Placed at half the design width and height, with a fixed size of 672×400.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 672, 400);
        this.setVisible(false);
        this.setCacheType((byte) 41);
        Bitmap bitmap = ResourceCache.getUiBitmap(59);
        Bitmap bitmap3 = ResourceCache.getUiBitmap(95);
        Bitmap bitmap2 = ResourceCache.getUiBitmap(157);
        // Five frame slots, with slots 1 and 4 left empty; bitmap 59 is also used below to place
        // the back button vertically.
        this.setFrames(new Bitmap[]{bitmap, null, bitmap3, bitmap2, null});
        this.setAnchorFlags(3);
        this.setTitle("编辑邮件内容");
        // Back button sits 4 px in from the right edge, vertically at half the height of frame
        // bitmap 59.
        this.backButton = new TextLabel(getWidth() - 4, bitmap.getHeight() >> 1);
        this.backButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        this.backButton.setWidth(ResourceCache.getUiBitmap(57).getWidth());
        this.backButton.setAnchorFlags(10);
        this.addChild(this.backButton);
        // Send button is inset 10 px from the right and bottom edges.
        this.sendButton = new TextLabel(getWidth() - 10, getHeight() - 10);
        this.sendButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        this.sendButton.setText("发送");
        this.sendButton.setFont(UiStyles.FONT_SIZE_26);
        this.sendButton.setPlainColor(Color.WHITE);
        this.sendButton.setAnchorFlags(40);
        this.addChild(sendButton);
        // Recipient row at (15, 55), 570×36. Its label takes the first 114 px.
        Panel ui3 = new Panel(15, 55, 570, 36);
        ui3.setVisible(false);
        ui3.setCacheType((byte) 20);
        ui3.setCacheOffsets(3, 3);
        ui3.setCacheParamA(1);
        ui3.setTints(new int[]{0xFF0D1E26, 0xFF0D4881});
        addChild(ui3);
        TextLabel2 ui2 = new TextLabel2(0, 0, 114, ui3.getHeight());
        ui2.setText("收  件 人：");
        ui2.setTextAlign(10);
        ui2.setTextColor(0xFFFFFFFF);
        ui3.addChild(ui2);
        // Input starts 20 px past the label's right edge and stops 10 px short of the row's end.
        // If the label ends at 114, the field starts at 134 and is 570 − 134 − 10 = 426 wide.
        int width = ui2.getRightEdge() + 20;
        int width2 = ui3.getWidth() - width - 10;
        // Unlike the subject and body fields, the recipient field gets no maximum length.
        recipientField = new TextInputWidget(width, 0, width2, ui3.getHeight());
        recipientField.setTextColor(0xFFFFFFFF);
        recipientField.setAlign(3);
        ui3.addChild(recipientField);
        // Subject row copies the recipient row's x, width and height and sits 8 px below it.
        Panel panl2 = new Panel(ui3.getAnchorX(), ui3.getBottomEdge() + 8, ui3.getWidth(), ui3.getHeight());
        panl2.setVisible(false);
        panl2.setCacheType((byte) 20);
        panl2.setCacheOffsets(3, 3);
        panl2.setCacheParamA(2);
        panl2.setTints(new int[]{0xFF0D1E26, 0xFF0D4881});
        addChild(panl2);
        //主题label
        TextLabel2 ui = new TextLabel2(0, 0, 114, panl2.getHeight());
        ui.setText("主   题：");
        ui.setTextAlign(10);
        ui.setTextColor(0xFFFFFFFF);
        panl2.addChild(ui);
        int width3 = ui.getRightEdge() + 20;

        // Width is derived from the recipient row, which has the same width as the subject row.
        int width4 = ui3.getWidth() - width3 - 10;
        themeField = new TextInputWidget(width3, 0, width4, ui3.getHeight());
        themeField.setMaxLength(maxThemeLength);
        themeField.setAlign(3);
        themeField.setTextColor(0xFFFF0000);
        panl2.addChild(themeField);
        int anchorX = panl2.getAnchorX();
        // Body width leaves the row's x as a margin on both sides of the dialog.
        int contentWidth = getWidth() - (anchorX << 1);
        //输入框
        contentField = new TextInputWidget(anchorX, panl2.getBottomEdge() + 5, contentWidth, 205);
        contentField.setCacheType((byte) 20);
        contentField.setCacheOffsets(3, 3);
        contentField.setCacheParamA(2);
        contentField.setMaxLength(maxContentLength);
        contentField.setTints(new int[]{0xFF010941, 0xFF0D4881});
        contentField.setTextColor(0xFFFFFFFF);
        contentField.setAlign(20);
        addChild(contentField);
    }

    /**
     * 实例化邮件编辑对话框。
     *
     * @param player
     */
    public static void open(PlayerInfo player) {
        MailEditDialog dialog = new MailEditDialog();
        // setMail runs after construction, so recipientField already exists and receives the name.
        dialog.setMail(player);
        dialog.setListener(new MailSendHandler(dialog));
        dialog.show();
    }

    final PlayerInfo getMail() {
        return mail;
    }

    public String getRecipient() {
        // An empty field yields null, as does a released dialog.
        String recipient = null;
        if (recipientField != null) {
            String friend = recipientField.getText();
            if (!"".equals(friend)) {
                recipient = friend;
            }
        }
        return recipient;
    }

    @Override
    public void draw(Canvas canvas, Paint p) {
        super.draw(canvas, p);
        clipToBounds(canvas);
        int pixelX = contentField.getScreenX();
        int pixelY = contentField.getScreenY();
        int width = contentField.getWidth();
        int height = contentField.getHeight();

        // Counter reads as current length + "/" + limit + "字", for example "37/250字". It is drawn
        // 10 px below the body field's lower-left corner.
        int length = contentField.getTextLength();
        String tip = "/" + maxContentLength + "字";
        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, length + tip, pixelX, pixelY + height + 10, 0xFFC5C5CA, Color.BLACK, 20);
        int themePixelX = themeField.getScreenX();
        int themePixelY = themeField.getScreenY();
        int themeWidth = themeField.getWidth();
        int themeHeight = themeField.getHeight();
        int themeLength = themeField.getTextLength();
        String themeTip = "/" + maxThemeLength + "字";
        // Subject counter is drawn 15 px right of the field, at its vertical middle.
        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, themeLength + themeTip, themePixelX + themeWidth + 15, themePixelY + (themeHeight >> 1), 0xFFC5C5CA, Color.BLACK, 6);
    }

    public void setMail(PlayerInfo mail) {
        // A null argument is ignored, so the previous mail and recipient text are kept.
        if (mail != null) {
            this.mail = mail;
            if (this.recipientField != null) {
                this.recipientField.setText(mail.getName());
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // Back is checked first, so it wins if both buttons report a click in the same frame. The
        // dialog dismisses even when no listener is set.
        if (this.backButton != null && this.backButton.isClicked()) {
            if (listener != null) {
                this.listener.onResult(this, 1);
            }
            this.dismiss();
        } else if (this.sendButton != null && this.sendButton.isClicked()) {
            if (listener != null) {
                this.listener.onResult(this, 100);
            }
        }
    }


    public String getTheme() {
        String theme = null;
        if (this.themeField != null) {
            String inputTheme = this.themeField.getText();
            if (!"".equals(inputTheme)) {
                theme = inputTheme;
            }
        }
        return theme;
    }

    @Override
    public void release() {
        // After release, getRecipient, getTheme and getContent all return null, and update() skips
        // both buttons.
        super.release();
        this.backButton = null;
        this.sendButton = null;
        this.contentField = null;
        this.themeField = null;
        this.recipientField = null;
    }

    public String getContent() {
        String content = null;
        if (this.contentField != null) {
            final String string = this.contentField.getText();
            if (!"".equals(string)) {
                content = string;
            }
        }
        return content;
    }
}
