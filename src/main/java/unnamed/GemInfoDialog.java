/*
 * Modal card for one gem: its icon, its name in quality colour, and three attribute rows drawn
 * each frame from the gem's slot list. A factory method creates the dialog, sets the gem (which
 * builds the layout), adds buttons and shows it; showGemInfo adds destroy and display buttons,
 * showNotFunctionGemInfo only a confirm button. update polls the buttons each frame: destroy
 * reports index 0 and display index 1 to the listener before dismissing, while close and confirm
 * only dismiss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 球魂镶嵌卡
 */
public class GemInfoDialog extends TipPanel {

	/**
	 * Gem being shown; draw casts each entry of its item list to GemSlot.
	 */
	private PagedItemList gem;
	
	/**
	 * Attribute area; draw reads its screen bounds to place the text rows, and it exists whenever
	 * a non-null gem has been set.
	 */
	private Panel panel;
	private TextLabel2 titleLabel;
	/**
	 * Top background frame; its height also fixes the vertical centre of the close button.
	 */
	private Bitmap iconBitmap;
	/** 确定按钮 */
	private TextLabel confirmButton;
	
	/** 关闭按钮 */
	private TextLabel closeButton;
	
	public GemInfoDialog() {
		// Centred on the design screen at a fixed 250 by 300 size and starts hidden.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 250, 300);
		setAnchorFlags(3);
		setVisible(false);
		setCacheType((byte)41);
		
		iconBitmap = ResourceCache.getUiBitmap(59);	// 顶部背景
		setFrames(new Bitmap[]{ 
				iconBitmap, 
				null, 
				ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157), 
				ResourceCache.getUiBitmap(171)
		});
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		
		// Sits at the right edge, vertically centred on the top background bitmap.
		closeButton = new TextLabel(getWidth() - 2, iconBitmap.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
	}

	/**
	 * Reads the current gem, so gem must be non-null; each call adds a fresh icon, name label and
	 * panel as children.
	 */
	private void buildLayout() {
		
		// 球魂图标
		TextLabel iconButton = new TextLabel(40, 60);
		iconButton.setAnchorFlags(20);
		iconButton.setFrameA(ResourceCache.getUiBitmap(34));
		iconButton.setBitmap((gem.getIcon()));
		iconButton.setVisible(false);
		iconButton.setBitmapAlign(3);
		addChild(iconButton);
		
		// 球魂名字
		TextLabel2 label = new TextLabel2(iconButton.getRightEdge() + 10, iconButton.getAnchorY() + (iconButton.getHeight() >> 1));
		// The name is placed 10 pixels right of the icon, at the icon's vertical middle.
		label.setText(gem.getName(), UiStyles.FONT_SIZE_20);
		label.setVisible(false);
		label.setTextColor(gem.getQualityColor());
		label.setAnchorFlags(6);
		addChild(label);
		
		//开启的属性
		panel = new Panel(10, iconButton.getBottomEdge() + 10, getWidth() - 20, 110);
		// The panel sits 10 pixels below the icon, inset 10 on each side and 110 high; draw writes
		// the attribute rows inside its bounds.
		panel.setVisible(false);
		panel.setCacheType((byte)20);
		panel.setTints(new int[]{0xff010941, 0xff00519f});
		panel.setCacheOffsets(2, 2);
		panel.setCacheParamA(1);
		addChild(panel);
	}
	
	public static GemInfoDialog showGemInfo(PagedItemList gem){
		// Rejects null with a NullPointerException before any dialog is created.
		if(gem == null){
			throw new NullPointerException("异常。GemInfoDialog -> showGemInfoDialog(gem),gem = null");
		}
		GemInfoDialog gemInfoDlg = new GemInfoDialog();
		gemInfoDlg.setGem(gem);
		gemInfoDlg.addDestroyButton("摧毁");
		gemInfoDlg.addDisplayButton("展示");
		gemInfoDlg.show();
		return gemInfoDlg;
	}
	
	public static GemInfoDialog showNotFunctionGemInfo(PagedItemList gem){
		if(gem == null){
			throw new NullPointerException("异常。GemInfoDialog -> showNotFunctionGemInfoDialog(gem),gem = null");
		}
		GemInfoDialog gemInfoDlg = new GemInfoDialog();
		gemInfoDlg.setGem(gem);
		gemInfoDlg.addConfirmButton("确定");
		gemInfoDlg.show();
		return gemInfoDlg;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
		// Nothing beyond the base frame is drawn when there is no gem or no item list.
		if(gem != null){
			if(gem.getItems() != null){
				int x = panel.getScreenX();
				int y = panel.getScreenY();
				int w = panel.getWidth();
				int h = panel.getHeight();
				TextStyle2 fontStyle = UiStyles.FONT_SIZE_18;
				int effectCount = gem.getItems().size();
				final int LINE_COUNT = 3;
				// Three rows are always drawn, centred vertically in the panel with a step of line
				// height plus 5. Example: line height 20, panel y 0 and h 110 give step 25, block
				// 75 >> 1 = 37, startY 55 - 37 = 18, rows at 18, 43 and 68.
				int startY = y + (h >> 1) - ((fontStyle.getLineHeight() + 5) * LINE_COUNT >> 1);
				for(int i = 0;i < LINE_COUNT;i++){
					int iy = startY + (fontStyle.getLineHeight() + 5) * i;
					
					// Rows past the gem's item count show a grey placeholder; slots beyond the
					// third are never drawn.
					if(i < effectCount){
						GemSlot slot = (GemSlot)gem.getItems().get(i);
						String displayText = slot.getDisplayText();
						// A slot whose text differs from the inactive label shows that text left
						// of centre in quality colour plus an index-value pair right of centre in
						// base colour; an inactive slot shows its text centred in base colour.
						if(!displayText.equals("未激活")){
							GraphicsUtil.
							drawText(canvas, fontStyle, displayText, 
									slot.getQualityColor(), 
									(w >> 1) + x - 20, 
									iy, 
									24);
							
							GraphicsUtil.
							drawText(canvas, fontStyle, 
									"(" + slot.getIndex() + "-" + slot.getValue() + ")",
									slot.getBaseColor(),
									(w >> 1) + x + 10,
									iy,
									20);
						}else{
							GraphicsUtil.
							drawText(canvas, fontStyle, displayText,
									slot.getBaseColor(),
									x + (w >> 1),
									iy,
									17);
						}
					}else{
						GraphicsUtil.
						drawText(canvas, fontStyle, "未激活",
								0xffb4b4b4,
								x + (w >> 1),
								iy,
								17);
					}
				}
			}
		}
	}

	public void setGem(PagedItemList gem) {
		// Only a non-null gem triggers buildLayout; setting null clears the reference and leaves
		// existing children in place.
		this.gem = gem;
		if(gem != null){
			buildLayout();
		}
	}

	@Override
	public void setTitle(String tip) {
		// The title label is created once and reused, so later calls only change its text.
		if (titleLabel == null) {
			titleLabel = new TextLabel2(getWidth() >> 1, ResourceCache.getUiBitmap(59).getHeight() >> 1);
			titleLabel.setAnchorFlags(3);
		}
		titleLabel.setText(tip, UiStyles.FONT_SIZE_25);
		titleLabel.setTextColor(-6447715);
		if (titleLabel.getParent() == null) {
			addChild(titleLabel);
		}
	}

	@Override
	public void update() {
		super.update();
		// Buttons are checked in a fixed order and the first click found dismisses and returns, so
		// at most one button acts per update.
		if(closeButton != null && closeButton != null){
			if(closeButton.isClicked()){
				dismiss();
				return;
			}
		}
		if(destroyButton != null && destroyButton != null){
			if(destroyButton.isClicked()){
				// Index 0 tells the listener destroy was chosen, before the dialog is dismissed.
				if(listener != null)
					listener.onResult(this, 0);
				dismiss();
				return;
			}
		}
		if(confirmButton != null && confirmButton != null){
			if(confirmButton.isClicked()){
				dismiss();
				return;
			}
		}
		if(displayButton != null && displayButton != null){
			if(displayButton.isClicked()){
				if(listener != null){
					// Index 1 tells the listener display was chosen.
					listener.onResult(this, 1);
				}
				dismiss();
				return;
			}
		}
	}
	
	private TextLabel destroyButton;//摧毁按钮
	
	/**
	 * Creates the button once; later calls only replace its text and re-add it if it has no
	 * parent.
	 */
	public void addDestroyButton(String name){
		if (destroyButton == null) {
			Bitmap close = ResourceCache.getUiBitmap(103);
			Bitmap over = ResourceCache.getUiBitmap(104);
			
			// Positioned 10 pixels in from the left and bottom edges.
			destroyButton = new TextLabel(10, getHeight() - 10);
			destroyButton.setAnchorFlags(36);	// 左下角
			destroyButton.setImages(close, over);
			destroyButton.setPlainColor(-1);
			destroyButton.setFont(UiStyles.FONT_SIZE_20);
		}
		destroyButton.setText(name);
		
		if (destroyButton.getParent() == null) {
			addChild(destroyButton);
		}
		
	}
	/**
	 * Same create-once pattern, placed at the middle of the bottom edge.
	 */
	public void addConfirmButton(String name){
		if (confirmButton == null) {
			Bitmap close = ResourceCache.getUiBitmap(103);
			Bitmap over = ResourceCache.getUiBitmap(104);
			
			confirmButton = new TextLabel(getWidth() >> 1, getHeight() - 10);	// 底部中间
			confirmButton.setAnchorFlags(33);
			confirmButton.setImages(close, over);
			confirmButton.setPlainColor(-1);
			confirmButton.setFont(UiStyles.FONT_SIZE_20);
		}
		
		confirmButton.setText(name);
		
		if (confirmButton.getParent() == null) {
			addChild(confirmButton);
		}
	}
	
	private TextLabel displayButton;
	/**
	 * Same create-once pattern, placed 10 pixels in from the right and bottom edges.
	 */
	public void addDisplayButton(String name){
		if (displayButton == null) {
			Bitmap close = ResourceCache.getUiBitmap(103);
			Bitmap over = ResourceCache.getUiBitmap(104);
			
			displayButton = new TextLabel(getWidth() - 10, getHeight() - 10);	// 右下角
			displayButton.setAnchorFlags(40);	// 右下角
			displayButton.setImages(close, over);
			displayButton.setPlainColor(-1);
			displayButton.setFont(UiStyles.FONT_SIZE_20);
		}
		
		displayButton.setText(name);
		
		if (displayButton.getParent() == null) {
			addChild(displayButton);
		}
	}

	@Override
	public void release() {
		// Drops references to children, the icon bitmap and the gem after the base class release.
		super.release();
		panel = null;
		titleLabel = null;
		closeButton = null;
		destroyButton = null;
		displayButton = null;
		iconBitmap = null;
		gem = null;
	}
	
}
