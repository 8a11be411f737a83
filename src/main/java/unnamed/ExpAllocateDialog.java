/*
 * Builds a centred 410 by 320 dialog for moving experience from the formation's experience pool
 * onto one player. It shows a bar with the player's experience, a numeric input, upgrade and all
 * buttons that fill that input, and a bar with the pool. Nothing is sent from here: update polls
 * the buttons each frame, and OK hands the dialog to its listener with result 0, which can then
 * read getInputExp and getPlayer. create is the usual entry point; it attaches an ExpAllocListener
 * and shows the dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ExpAllocateDialog extends TipPanel {
	/**
	 * Last amount chosen by the upgrade or all button; the OK path reads the text field through
	 * getInputExp, not this field.
	 */
	private int selectedExp;
	private TextLabel okButton;
	private TextLabel cancelButton;
	private TextLabel2 titleLabel;
	private FrameProgressBar expInput;
	private TextLabel upgradeButton;
	private TextLabel allButton;
	private FrameProgressBar poolInput;
	private TextInputWidget expText;
	/**
	 * Stored from the constructor and package-visible; nothing in this class reads it.
	 */
	byte mode;
	private BallHero player;

	public ExpAllocateDialog(BallHero p, byte mode) {
		// The dialog is positioned at half the design width and half the design height.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 410, 320);
		this.selectedExp = 0;
		this.mode = mode;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte)41);
		setFrames(new Bitmap[]{title, null,
				ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setTitle("经验分配");
		
		this.player = p;
		
		// The inner panel sits 25 pixels below the title bitmap, 15 pixels in from each side, and
		// takes no touches itself.
		Panel panel = new Panel(getWidth() >> 1, title.getHeight() + 25,
				getWidth() - 30, 195);
		panel.setAnchorFlags(17);
		panel.setCacheType((byte)20);
		panel.setTints(new int[]{0xff062038, 0xff00519f});
		panel.setCacheOffsets(2, 2);
		panel.setCacheParamA(2);
		panel.setTouchEnabled(false);
		addChild(panel);
		
		TextLabel2 playerExpLabel = new TextLabel2(8, 40);
		playerExpLabel.setText("球员分配");
		playerExpLabel.setAnchorFlags(6);
		playerExpLabel.setTextColor(0xff5abdea);
		panel.addChild(playerExpLabel);

		// The experience bar starts 5 pixels right of its label; the input and the pool bar reuse
		// its anchor x, so the three controls line up in one column.
		this.expInput = new FrameProgressBar(playerExpLabel.getRightEdge() + 5, 40, 274);
		this.expInput.setEdgeBitmap(ResourceCache.getUiBitmap(30));
		this.expInput.setAnchorFlags(6);
		this.expInput.setColors(0xffff0000, 0xffffff00);
		this.expInput.setMax(player.getMaxExp());
		this.expInput.setValue(player.getExp());
		this.expInput.setTextEnabled(true);
		// Both bars are display only, so they cannot be dragged.
		this.expInput.setTouchable(false);
		panel.addChild(this.expInput);
		
		TextLabel2 label = new TextLabel2(8, 100);
		label.setText("分配数量");
		label.setAnchorFlags(6);
		label.setTextColor(0xff5abdea);
		panel.addChild(label);

		this.expText = new TextInputWidget(expInput.getAnchorX(), 100, 94, 30);
		expText.setFont(UiStyles.FONT_SIZE_18);
		expText.setTextColor(0xff959595);
		expText.setNumeric();
		expText.setAnchorFlags(6);
		expText.setCacheType((byte)20);
		expText.setTints(new int[]{0xff232325, 0xff31445a});
		expText.setCacheOffsets(2, 2);
		expText.setCacheParamA(4);
		panel.addChild(expText);
		
		// The upgrade and all buttons are chained 5 pixels apart, starting from the input's right
		// edge.
		this.upgradeButton = new TextLabel(expText.getRightEdge() + 5, 100);
		this.upgradeButton.setImages(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		this.upgradeButton.setAnchorFlags(6);
		this.upgradeButton.setText("升级");
		this.upgradeButton.setPlainColor(0xffffffff);
		panel.addChild(this.upgradeButton);
		
		this.allButton = new TextLabel(upgradeButton.getRightEdge() + 5, 100);
		this.allButton.setImages(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		this.allButton.setAnchorFlags(6);
		this.allButton.setText("全部");
		this.allButton.setPlainColor(0xffffffff);
		panel.addChild(this.allButton);
		
		TextLabel2 poolLabel = new TextLabel2(8, 160);
		poolLabel.setText("经验池");
		poolLabel.setAnchorFlags(6);
		poolLabel.setTextColor(0xff5abdea);
		panel.addChild(poolLabel);
		
		FormationState state = PlayerData.getInstance().getFormationState();
		this.poolInput = new FrameProgressBar(expInput.getAnchorX(),160, 274);
		this.poolInput.setEdgeBitmap(ResourceCache.getUiBitmap(30));
		this.poolInput.setAnchorFlags(6);
		this.poolInput.setColors(0xffff0000, 0xffffff00);
		this.poolInput.setMax(state.getMaxPoolExp());
		this.poolInput.setValue(state.getPoolExp());
		this.poolInput.setTextEnabled(true);
		this.poolInput.setTouchable(false);
		panel.addChild(poolInput);
		
		// The close button sits at the top-right corner, centred vertically on the title bitmap;
		// OK sits 10 pixels above the bottom, centred horizontally.
		this.cancelButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		this.cancelButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		this.cancelButton.setAnchorFlags(10);
		addChild(this.cancelButton);
		
		this.okButton = new TextLabel(getWidth() >> 1, getHeight() - 10);
		this.okButton.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		this.okButton.setText("确定");
		this.okButton.setAnchorFlags(33);
		this.okButton.setPlainColor(0xffffffff);
		addChild(this.okButton);
		
	}

	public static ExpAllocateDialog create(BallHero player, byte mode) {
		ExpAllocateDialog dialog = new ExpAllocateDialog(player, mode);
		dialog.setListener(new ExpAllocListener());
		dialog.show();
		return dialog;
	}
	
	/**
	 * Fills the input with exactly what the player needs to reach max experience, if the pool
	 * holds that much. Example: max 500 and current 320 give 180. With a pool of 1000, the input
	 * shows 180 and the pool bar 820; with a pool of 100, only a toast appears and nothing
	 * changes. The pool is read fresh from PlayerData each time, so repeated presses do not stack.
	 */
	private void upgradeExp(){
		if(player != null){
			//增加到球员身上的经验（全部加到球员身上）
			int lbp = player.getMaxExp() - player.getExp();
			//经验库经验
			int pool = PlayerData.getInstance().getFormationState().getPoolExp();
			//判断经验库经验是否足够
			if(pool - lbp >= 0){
				selectedExp = lbp;
				expText.setText(selectedExp+"");
				poolInput.setValue(pool - lbp);
			}else{
				GraphicsUtil.showToast("经验池经验不足升级！");
			}
		}
	}
	
	/**
	 * Puts the whole pool into the input and shows the pool bar as empty; a pool of 0 or less only
	 * shows a toast.
	 */
	private void useAllPoolExp(){
		if(player != null){
			int pool = PlayerData.getInstance().getFormationState().getPoolExp();
			if(pool > 0){
				selectedExp = pool;
				expText.setText(pool+"");
				poolInput.setValue(0L);
			}else{
				GraphicsUtil.showToast("经验池无经验！");
			}
		}
	}

	/**
	 * Reads the typed amount. Empty text or a missing widget gives 0; text that Integer.parseInt
	 * rejects, such as letters or a value past Integer.MAX_VALUE, gives -1.
	 */
	public int getInputExp(){
		if(expText!=null){
			String str = expText.getText();
			if(str == null || str.length() == 0)
				return 0;
			int intExp = -1;
			try{
				intExp = Integer.parseInt(str);
			}catch(Exception e){
				// invalid input is reported as -1
			}
			return intExp;
		}
		return 0;
	}

	@Override
	public void update() {
		// The else-if chain handles at most one button per frame, checked in the order close, OK,
		// upgrade, all.
		super.update();
		if (this.cancelButton.isClicked()) {
			dismiss();
		} else if (this.okButton.isClicked()) {
			// The listener is called before dismiss; the close button dismisses without calling
			// it.
			if (this.listener != null) {
				this.listener.onResult(this, 0);
			}
			dismiss();
		} else if (this.upgradeButton.isClicked()) {
			upgradeExp();
		} else if (this.allButton.isClicked()) {
			useAllPoolExp();
		}
	}
	
	public BallHero getPlayer(){
		return player;
	}

	@Override
	public void release() {
		// After the parent releases, all widgets and the player reference are dropped, so
		// getPlayer returns null from then on.
		super.release();
		this.titleLabel = null;
		this.cancelButton = null;
		this.okButton = null;
		this.expInput = null;
		this.expText = null;
		this.upgradeButton = null;
		this.allButton = null;
		this.poolInput = null;
		this.player = null;
	}

}
