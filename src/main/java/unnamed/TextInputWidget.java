/*
 * A game-drawn text field backed by an Android EditText. Setters store their value in fields and
 * post a Runnable with runOnUiThread, so changes reach the native view on the UI thread, possibly
 * after the setter has returned. The expanded flag, driven by setVisible and setShown, picks the
 * mode. When expanded, the stored selection is posted again; when collapsed, the text is wrapped
 * into lines and draw paints it itself, or as asterisks for a password. scaledX, scaledY,
 * scaledWidth and scaledHeight turn design coordinates into screen pixels against an 800 by 480
 * design area.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

public class TextInputWidget extends BackgroundLayer {
    /** 拆分后的文本行 */
    private Vector lines;
    /** 文字对齐标记 */
    private int flags;
    /** 文本总高度 */
    private int lineHeight;

    /** 文字颜色 */
    int cursor = -1;
    /** 字体 */
    TextStyle2 font;
    /** 行间距 */
    float lineSpacing;
    /** 提示文本内容 */
    CharSequence hint;

    /** 是否限制长度 */
    boolean limited;
    /** 是否紧凑显示状态 */
    boolean expanded;
    /** 对齐方式 */
    int align;
    /** 密码样式 */
    boolean password;
    /** 监听器 */
    TextInputListener textListener;
    /** 最大长度 */
    int maxLength;
    /** 文字长度 */
    int count;
    /** 支持中文显示 */
    boolean chineseMode;
    /** 自动换行 */
    boolean wrapText;

    /**
     * Until input is set, getText returns an empty string.
     */
    EditText input;
    /** 选中的索引 */
    int selectedIndex ;

    public TextInputWidget(int x, int y, int w, int h) {
        originX = x;
        originY = y;
        this.font = UiStyles.FONT_SIZE_18;
        this.lineSpacing = 3.5f;
        // 19 sets bits 16, 2 and 1: computeX centres horizontally, and computeY centres vertically
        // because bit 2 is tested before bit 16.
        this.align = 19;
        this.flags = this.align;
        this.selectedIndex = -1;
        this.hint = "";
        this.maxLength = 16;
        this.limited = false;
        this.count = 0;
        this.wrapText = true;
        this.expanded = true;
        width = w;
        height = h;
        // Posted last, after every field has its starting value.
        initView();
    }

    private void applySelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The index is stored on this thread before the task is posted.
        GameActivity.getInstance().runOnUiThread(new ApplySelectionTask(this));
    }

    private int computeX(int length) {
        int realX = 0;
        // Flag bits are tested in the order 1, 4, 8, and with none of them set the x is 0.
        if ((this.flags & 1) > 0) {
            // 左右居中
            realX = getScreenX() + (getWidth() >> 1);
        } else if ((this.flags & 4) > 0) {
            // 左边缘
            realX = getScreenX();
        } else if ((this.flags & 8) > 0) {
            // 右边缘
            realX = getScreenX() + getWidth();
        }
        return realX;
    }

    private int computeY(int lineGap) {
        int realY = 0;
        if ((this.flags & 2) > 0) {
            // 上下居中
            int yOffset = getHeight() - lineGap + font.getLineHeight();
            realY = getScreenY() + (yOffset >> 1);
        } else if ((this.flags & 0x10) > 0) {
            // 上边缘
            realY = getScreenY();
        } else if ((this.flags & 0x20) > 0) {
            // 下边缘
            realY = getScreenY() + getHeight() - lineGap + font.getLineHeight();
        }
        return realY;
    }

    private void initView() {
        GameActivity.getInstance().runOnUiThread(new InitViewTask(this));
    }

    final int scaledX() {
        int i = 0;
        if (GraphicsUtil.isScaled()) {
            float f = GameActivity.getScaleX();
            float f1 = GameActivity.getScaleY();
            float f2 = f < f1 ? f : f1;
            // Example: scales of 1.5 and 1.2 use 1.2. A 1280-wide screen leaves (1280 - 960) >> 1
            // = 160 of border, so a screen x of 100 maps to 160 + 120 = 280. Unscaled, the x is
            // simply shifted 4 left.
            int k1 = (int) ((float) GameActivity.getScreenWidth() - f2 * 800F) >> 1;
            int l1 = (int) ((float) GameActivity.getScreenHeight() - f2 * 480F) >> 1;
            i = k1 + (int) ((float) getScreenX() * f2);
        } else {
            int j = getScreenX();
            i = j - 4;
        }
        return i;
    }


    final int scaledY() {
        int i = 0;
        if (GraphicsUtil.isScaled()) {
            float f = GameActivity.getScaleX();
            float f1 = GameActivity.getScaleY();
            float f2 = f < f1 ? f : f1;
            int k1 = (int) ((float) GameActivity.getScreenWidth() - f2 * 800F) >> 1;
            int l1 = (int) ((float) GameActivity.getScreenHeight() - f2 * 480F) >> 1;
            // Here the 5-pixel upward shift is applied before scaling: a screen height of 720 at
            // scale 1.2 gives a border of 72, and y 50 maps to 72 + 54 = 126.
            i = l1 + (int) (f2 * (float) (getScreenY() - 5));
        } else {
            int j = getScreenY();
            i = j - 5;
        }
        return i;
    }

    final int scaledWidth() {
        int i = 0;
        if (GraphicsUtil.isScaled()) {
            float f = GameActivity.getScaleX();
            float f1 = GameActivity.getScaleY();
            float f2 = f < f1 ? f : f1;
            // The width gets 7 extra design pixels, and scaledHeight adds 18, before scaling by
            // the smaller factor.
            int j = (int) ((float) (getWidth() + 7) * f2);
            i = j;
        } else {
            int k = getWidth() + 7;
            i = k;
        }
        return i;
    }

    final int scaledHeight() {
        int i = 0;
        if (GraphicsUtil.isScaled()) {
            float f = GameActivity.getScaleX();
            float f1 = GameActivity.getScaleY();
            float f2 = f < f1 ? f : f1;
            int j = (int) ((float) (getHeight() + 18) * f2);
            i = j;
        } else {
            int k = getHeight() + 18;
            i = k;
        }
        return i;
    }

    /**
     * Numeric input: selectedIndex becomes 2 before the task is posted.
     */
    public void setNumeric() {
        selectedIndex = 2;
        GameActivity.getInstance().runOnUiThread(new SelectDefaultTask(this));
    }

    /**
     * 设置文字颜色
     * @param p 文字颜色
     */
    public void setTextColor(int p) {
        this.cursor = p;
        GameActivity.getInstance().runOnUiThread(new TextColorRunnable(this));
    }

    @Override
    public void draw(Canvas g, Paint p) {
        super.draw(g, p);
        // Only super.draw runs while not shown; the text and the background are skipped.
        if (!shown) {
            return;
        }
        clipToBounds(g);
        // Self-drawn text is only needed while collapsed.
        if (!expanded) {
            int maxOffset = getText().length();
            if (password) {
                String passwordText = "";
                // One asterisk per character of the native text, so the count follows getText.
                for (int i = 0; i < maxOffset; i++) {
                    passwordText += '*';
                }
                GraphicsUtil.drawText(g, font, passwordText, cursor, getScreenX(),
                        getScreenY() + (getHeight() >> 1), 6);
            } else {
                // 绘制拆分后的文本行
                if (lines != null) {
                    // Lines come from setExpanded(false), and each line i is drawn i line heights
                    // below computeY's start.
                    for (int i = 0; i < lines.size(); i++) {
                        String text = (String) lines.elementAt(i);
                        GraphicsUtil.drawText(g, font, text, cursor, computeX(font.measureText
                                (text)), computeY(lineHeight) + i * font.getLineHeight(), flags);
                    }
                }
            }
        }
        drawBackground(g, p);
    }

    /** How much smaller than the font the native text is drawn (lineSpacing, 3.5 by default). */
    public void setTextMargin(int margin) {
        this.lineSpacing = margin;
        GameActivity.getInstance().runOnUiThread(new TextSizeRunnable(this, font));
    }

    /** 设置字体 */
    public void setFont(TextStyle2 font) {
        this.font = font;
        GameActivity.getInstance().runOnUiThread(new TextSizeRunnable(this, font));
    }

    /** 设置提示信息 */
    public void setHint(CharSequence hint) {
        this.hint = hint;
        GameActivity.getInstance().runOnUiThread(new HintRunnable(this));
    }

    /**
     * 设置文本框的内容
     * @param content 文本内容
     */
    public void setText(String content) {
        // A null content is ignored. Otherwise the text is applied on the UI thread, so getText
        // called straight after from another thread may still return the old text.
        if (content != null) {
            GameActivity.getInstance().runOnUiThread(new SetTextTask(this, content));
        }
    }

    public void setListener(TextInputListener listener) {
        this.textListener = listener;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility and shown state both drive expanded, so hiding collapses the field and wraps
        // its text.
        setExpanded(visible);
    }

    @Override
    public void update() {
        super.update();
        if (!isShown()) {
            return;
        }
        // A layout task is posted on every update while shown.
        GameActivity.getInstance().runOnUiThread(new LayoutUpdateTask(this));
    }

    /**
     * 设置文字对齐方式
     * @param align 对齐标记
     */
    public void setAlign(int align) {
        this.align = align;
        this.flags = align;
        GameActivity.getInstance().runOnUiThread(new GravityRunnable(this));
    }

    /**
     * 设置是否为密码文本
     * @param password boolean
     */
    public void setPassword(boolean password) {
        this.password = password;
        GameActivity.getInstance().runOnUiThread(new SetPasswordTask(this, password));
    }

    /**
     * 获取文本内容
     * @return String 文本内容
     */
    public String getText() {
        if (this.input != null) {
            return this.input.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * 设置中文显示
     */
    public void setChineseMode(boolean chineseMode) {
        this.chineseMode = chineseMode;
        // Reposts the current password setting so it is applied again after the mode change.
        setPassword(password);
        DebugLog.log("---- 设置中文显示 ------------" + chineseMode);
    }

    /** 返回文字的长度 **/
    public int getTextLength() {
        GameActivity.getInstance().runOnUiThread(new UpdateTextLengthTask(this));
        // Returns count as it is now; the posted task runs later unless this is called on the UI
        // thread.
        return count;
    }

    /**
     * 设置是否显示
     * @param show 是否显示
     */
    @Override
    public void setShown(boolean show) {
        super.setShown(show);
        setExpanded(show);
    }

    @Override
    public void release() {
        super.release();
        textListener = null;
        // The native view removal is posted after the listener is dropped.
        clearList();
    }

    /**
     * 设置最大允许输入长度
     * @param length int
     */
    public void setMaxLength(int length) {
        // Negative lengths become 0, so -5 gives 0, and any call turns the limit on.
        maxLength = length < 0 ? 0 : length;
        limited = true;
    }

    /**
     * 设置紧凑状态
     */
    protected void setExpanded(boolean expanded) {
        this.expanded = expanded;
        GameActivity.getInstance().runOnUiThread(new VisibilityUpdateTask(this));
        if (!expanded) {
            // 按宽度拆分文本行
            if (lines != null) {
                // The old vector is emptied and dropped before a new one is built from the current
                // text.
                lines.removeAll(lines);
                lines = null;
            }
            String text = getText();
            lines = GraphicsUtil.wrapText(text, font, getWidth());
            // Total height of the wrapped text: three lines of 20 give 60, which computeY uses to
            // place the block.
            lineHeight = lines.size() * font.getLineHeight();
        } else {
            // Expanding posts the stored selection index again through applySelection.
            applySelection(selectedIndex);
        }
    }

    protected void refreshList() {
        GameActivity.getInstance().runOnUiThread(new AddInputViewTask(this));
    }

    protected void dismissList() {
        GameActivity.getInstance().runOnUiThread(new HideViewTask(this));
    }

    protected void clearList() {
        GameActivity.getInstance().runOnUiThread(new RemoveInputViewTask(this));
    }

    // 请求输入框焦点
    public void refreshView() {
        GameActivity.getInstance().runOnUiThread(new FocusRequestTask(this));
    }
}
