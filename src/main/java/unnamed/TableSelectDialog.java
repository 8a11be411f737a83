/*
 * Full-screen tab bar: a row of option buttons above a content panel, with a close button.
 * Selecting an option widens and highlights its button, restores the previous one, empties the
 * content panel and reports the index to the listener. In auto mode a press selects at once; in
 * manual mode it is only queued for the caller to read, and applyAction selects. Presses with
 * index 100 or 101 skip selection and go straight to the listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * 表格选择对话框
 */
public class TableSelectDialog extends ClickablePanel {
	/** 当前选中索引 */
	private byte selectedIndex;
	/** 上次选中索引 */
	private byte lastIndex;
	/** 初始指定的动作，-1 表示尚未指定 */
	private byte presetAction;
	/** 自动模式 */
	private boolean autoMode;
	/** 手动模式下待处理的动作 */
	private byte initialAction;
	/**
	 * Content area below the tabs; emptied on every selection.
	 */
	private Panel panel;
	/** 选项按钮数组 */
	private TextLabel[] optionButtons;
	/** 取消按钮 */
	private TextLabel cancelButton;

	/**
	 * Reports index 100 through onPress.
	 */
	private TextLabel  closeButton;
	/** 选项宽度数组 */
	private int[] optionWidths;
	/** 选中按钮的额外宽度 */
	private int extraWidth;
	/** 选项间距 */
	private int optionSpacing;

	public TableSelectDialog(String title, int iconResId){
		this(title,iconResId,null);
	}

	
	/**
	 * extraWidth and optionSpacing are set before setup, which reads optionSpacing and overwrites
	 * extraWidth when options are given.
	 */
	public TableSelectDialog(String title,int iconResId,String[] options){
		super(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		extraWidth = 0;
		optionSpacing = 15;
		setup(title, iconResId, options, false);
	}

	public TableSelectDialog(String title, int iconResId, String[] options, boolean autoMode){
		super(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		extraWidth = 0;
		optionSpacing = 15;
		setup(title, iconResId, options, autoMode);
	}

	/**
	 * An icon id of -1 makes setup leave that frame slot null.
	 */
	public TableSelectDialog(String title,String[] options){
		this(title,-1,options);
	}

	private void setup(String title, int iconResId, String[] options, boolean autoMode) {
		// Starting at -1 lets the first requestAction call through.
		presetAction = (byte)-1;
        Bitmap bitmaps[] = { 
                ResourceCache.getUiBitmap(47),
                ResourceCache.getUiBitmap(48),
                ResourceCache.getUiBitmap(60),
                ResourceCache.getUiBitmap(50),
                iconResId != -1 ? ResourceCache.getUiBitmap(iconResId) : null, 
                ResourceCache.getUiBitmap(62),
                ResourceCache.getUiBitmap(63),
                ResourceCache.getUiBitmap(64)
        };
        
        setFrames(bitmaps);
        setCacheType((byte)14);
        setTag(title);
        setVisible(false);
        //消息框的关闭按钮
        closeButton = new TextLabel(getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        closeButton.setIndex(100);
        closeButton.setAnchorFlags(3);
        closeButton.setListener(this);
        addChild(closeButton);
        
        // The panel is 775 by 367, anchored at the horizontal centre 23 above the bottom; the
        // option row starts from its anchor x plus optionSpacing and uses its anchor y.
        panel = new Panel(getWidth() >> 1, getHeight() - 23 , 775, 367);
        panel.setAnchorFlags(33);
        panel.setCacheType((byte)37);
        panel.setFrames(new Bitmap[]{
        		ResourceCache.getUiBitmap(95),
        		ResourceCache.getUiBitmap(157),
        });
        panel.setVisible(false);
        addChild(panel);
        
        if (options != null) {
            Bitmap bitmap1 = ResourceCache.getUiBitmap(65);
            Bitmap bitmap2 = ResourceCache.getUiBitmap(66);
            int itemWidth = bitmap1.getWidth();
            int itemHeight = bitmap1.getHeight();
            // The amount by which the selected frame is wider than the normal one; selectOption
            // adds it to the chosen button.
            extraWidth = bitmap2.getWidth() - itemWidth;
            optionButtons = new TextLabel[options.length];
            optionWidths = new int[options.length];
            int j2 = panel.getAnchorX();
            int k2 = j2 + optionSpacing;
            for (int i2 = 0; i2 < optionButtons.length; i2++)
            {
                int l2 = options[i2].length();
                // Width from text length: auto mode uses 21 per character plus 60; otherwise up to
                // 4 characters use the frame width and each extra character adds 21. Example:
                // frame width 120 and 6 characters give 120 + 2 * 21 = 162 in manual mode and 186
                // in auto mode.
                if (autoMode) {
                    l2 = 21 * l2 + 60;
                } else if (l2 <= 4) {
                    l2 = itemWidth;
                } else {
                    l2 = itemWidth + (l2 - 4) * 21;
                }
                optionWidths[i2] = l2;
                // x is the button's centre: the current left position plus half its width.
                optionButtons[i2] = new TextLabel(k2 + (l2 >> 1), panel.getAnchorY(), l2, itemHeight);
                optionButtons[i2].setCacheType((byte)22);
                optionButtons[i2].setFrameA(bitmap1);
                optionButtons[i2].setText(options[i2]);
                optionButtons[i2].setIndex(i2);
                optionButtons[i2].setListener(this);
                optionButtons[i2].setFont(UiStyles.FONT_SIZE_20);
                optionButtons[i2].setTextColors(UiStyles.TEAM_COLOR_TABLES[1][0], UiStyles.TEAM_COLOR_TABLES[1][1]);
                optionButtons[i2].setAnchorFlags(33);
                // The next left position is 18 pixels left of this button's right edge.
                k2 = (optionButtons[i2].getRightEdge() + 12) - 30;
            }

            addChildren(optionButtons);
        }
        this.autoMode = autoMode;
        this.initialAction = -1;
	}

	/**
	 * action indexes optionButtons directly, so it must lie between 0 and the option count minus
	 * 1.
	 */
	private void selectOption(byte action) {
		if(optionButtons != null){
			addChildren(optionButtons);
			// 选中的按钮最后加入，显示在最上层
			for (int i = 0; i < optionButtons.length; i++) {
				if (i != action) {
					addChild(optionButtons[i]);
				}
			}

			addChild(optionButtons[action]);
			{// 上一个选中按钮变回
				// lastIndex starts at 0, so the first selection sets button 0 to its normal look.
				optionButtons[lastIndex].setWidth(optionWidths[lastIndex]);
				optionButtons[lastIndex].setFrameA(ResourceCache.getUiBitmap(65));
				optionButtons[lastIndex].setFont(UiStyles.FONT_SIZE_20);
				optionButtons[lastIndex].setTextColors(
						UiStyles.TEAM_COLOR_TABLES[1][0], 
						UiStyles.TEAM_COLOR_TABLES[1][1]);
			}
			
			selectedIndex = action;
			{// 当前选中按钮变大
				// The chosen button widens by extraWidth and takes the selected frame, larger font
				// and highlight colours.
				optionButtons[selectedIndex].setWidth(optionWidths[selectedIndex] + extraWidth);
				optionButtons[selectedIndex].setFrameA(ResourceCache.getUiBitmap(66));
				optionButtons[selectedIndex].setFont(UiStyles.FONT_SIZE_22);
				optionButtons[selectedIndex].setTextColors(
						UiStyles.TEAM_COLOR_TABLES[1][2], 
						UiStyles.TEAM_COLOR_TABLES[1][3]);
			}
			// Tracks the enlarged button so the next call can restore it; onPress also compares
			// against it to ignore presses on the current tab.
			lastIndex = selectedIndex;
			notifyListener();
		}
	}

	/**
	 * 面板事件通知
	 */
	private void notifyListener() {
		// The panel is emptied before the listener runs, so the listener sees it empty.
		panel.clearChildren();
		if (listener != null) {
			listener.onResult(this, selectedIndex);
		}
	}

	public byte getSelectedIndex() {
		return selectedIndex;
	}

	public void requestAction(byte action) {
		// 只在尚未指定时生效
		if (presetAction == -1) {
			selectOption(action);
			presetAction = action;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// old rect
		Rect rect = canvas.getClipBounds();
		// new rect
		GraphicsUtil.setClip(canvas, 0, 0,
				GameActivity.getDesignWidth(), 
				GameActivity.getDesignHeight());
		// The top layer and its mirrored copy are drawn with the clip widened to the whole design
		// screen, and the saved clip is restored before the base draw.
		Bitmap bmpBG = ResourceCache.getUiBitmap(219);
		// 绘制顶部半透明层
		GraphicsUtil.drawBitmap(canvas, paint, bmpBG, 0, 0, 20);
		// 绘制顶部半透明层倒影
		GraphicsUtil.drawBitmapRegion(canvas, paint, bmpBG, 0, 0,
				bmpBG.getWidth(), bmpBG.getHeight(),
				2, 
				GameActivity.getDesignWidth(), 
				0, 24);
		// 重构裁剪器矩形
		canvas.clipRect(rect, Region.Op.REPLACE);
		
		// Base draw runs last, so the dialog and its children lie over the top layer.
		super.draw(canvas, paint);
	}

	@Override
	public void onPress(Widget2 item) {
		super.onPress(item);
		byte action = (byte)item.getIndex();
		// Only option indexes enter selection; 100 and 101 go to the listener.
		if((action != 100) && (action != 101)){
			// A press on the current option is ignored; otherwise auto mode selects at once and
			// manual mode only stores the index for getQueuedAction.
			if(action != lastIndex){
				if(autoMode){
					selectOption(action);
				}else{
					initialAction = action;
				}
			}
		}else{
			if(listener != null){
				listener.onResult(this, action);
			}
		}
	}

	public void setAutoMode(boolean autoMode) {
		this.autoMode = autoMode;
	}

	public void applyAction(byte action) {
		// Selects only in manual mode; in auto mode it logs and changes nothing.
		if (autoMode) {
			DebugLog.log("setTableAction()在自动模式下，没有效果。如果想手动指定动作Table，请改变模式。");
		} else {
			selectOption(action);
		}

	}

	public void clearCancelButton(boolean removeCancel) {
		// Releases and detaches the cancel button if one exists.
		if(cancelButton != null){
			cancelButton.release();
			removeChild(cancelButton);
			cancelButton = null;
		}
	}

	@Override
	protected void resetState(){
		super.resetState();
		// The base reset also clears the queued manual action.
		initialAction = -1;
	}

	public Panel getPanel() {
		return panel;
	}

	@Override
	public void release() {
		super.release();
		panel = null;
		// Clears each option button slot before dropping the array.
		if(optionButtons != null){
			for(int i = 0;i < optionButtons.length;i++){
				optionButtons[i] = null;
			}
			optionButtons = null;
		}
		cancelButton = null;
		closeButton = null;
	}
	
	public TextLabel getCloseButton(){
		return closeButton;
	}

	public TextLabel[] getOptionButtons() {
		return optionButtons;
	}
	
	/**
	 * Queued manual-mode action, or -1 when none is queued or after resetState.
	 */
	public byte getQueuedAction() {
		return initialAction;
	}
}
