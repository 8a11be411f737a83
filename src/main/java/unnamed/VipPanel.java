/*
 * A VIP dialog with a header showing the current VIP level and the amount needed for the next one,
 * plus close and confirm buttons shared by two tabs. Tab 1 lays out item panels in a two-column
 * grid inside listArea with a page navigator. Tab 2 shows left and right reward-text panels for a
 * browsed level, with up and down buttons in a footer. Item presses return through handleResult,
 * which sends requests or starts a payment. setVipInfo must run before the first draw, because
 * draw reads info unconditionally. releaseTab drops whatever belongs to the current tab.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class VipPanel extends TipPanel implements ResultHandler {
	/* Border and decoration */
	private Bitmap iconLeft, iconRight;
	private Bitmap emptyHint;
	private Bitmap titleIcon, bannerIcon;

	/* Shared controls */
	private TextLabel closeButton, confirmButton;
	private ProgressBar progressBar;
	/**
	 * This holds the index of the last pressed type-0 item, which is also handed to module 38.
	 */
	private int selectedId;
	private AnimatedButton chargeButton;

	/* Level browsing tab */
	private Panel leftPanel;
	private Panel rightPanel;
	private Panel rightList;
	private Panel leftList;
	private TextLabel upButton;
	private TextLabel downButton;
	private TextLabel2 levelText;
	private Panel bottomPanel;
	/**
	 * This is the level browsed in tab 2, which the up and down buttons keep within 1 to maxLevel.
	 */
	private byte curLevel;
	private byte maxLevel;

	private ItemProfile info;

	private List items;
	PageNavigator scrollBar;
	/**
	 * A value of 1 means the item list and 2 means level browsing. It selects the branch taken in
	 * draw, update, setTab and releaseTab.
	 */
	private byte tab;

	/* Results container */
	Panel listArea;
	/**
	 * vipLevel is copied from info.getWidth() and serves as the progress value. vipExp comes from
	 * info.getHeight() and serves as the progress maximum.
	 */
	private int vipLevel;
	private int vipExp;

	public VipPanel() {
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 730, 430);
		setAnchorFlags(3);
		Bitmap background = ResourceCache.getUiBitmap(362);
		setCacheType((byte) 41);
		// There are five frame slots, and the second one is left empty.
		setFrames(new Bitmap[] {
				background,
				null,
				ResourceCache.getUiBitmap(404),
				ResourceCache.getUiBitmap(681),
				ResourceCache.getUiBitmap(171)
		});
		setVisible(false);
		setScrollEnabled(false);

		closeButton = new TextLabel(getWidth(), 2);
		closeButton.setAnchorFlags(24);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		addChild(closeButton);

		progressBar = new ProgressBar((getWidth()>>1)-20, background.getHeight()+30, 480);
		progressBar.setBitmaps(ResourceCache.getUiBitmap(361), ResourceCache.getUiBitmap(228));
		progressBar.setAnchorFlags(17);
		progressBar.setFont(UiStyles.FONT_SIZE_14);
		progressBar.setTextEnabled(true);
		progressBar.setVisible(false);
		addChild(progressBar);

		confirmButton = new TextLabel(getWidth()-15, progressBar.getBottomEdge()+20);
		confirmButton.setAnchorFlags(40);
		confirmButton.setImages(ResourceCache.getUiBitmap(702), ResourceCache.getUiBitmap(698));
		confirmButton.setText("");
		confirmButton.setFont(UiStyles.FONT_SIZE_18);
		confirmButton.setShadowColors(0xFFFFFFFF, 0xFFA24506);
		addChild(confirmButton);

		// The charge button is centered horizontally on the confirm button and sits 3 px above
		// that button's bottom edge.
		chargeButton = new AnimatedButton(ResourceCache.getAnimation("81"), confirmButton.getAnchorX()+(confirmButton.getWidth()>>1), (confirmButton.getAnchorY()+confirmButton.getHeight()-3));
		chargeButton.getAnimator().setAction(0);
		chargeButton.getAnimator().setLoopCount(-1);
		chargeButton.getAnimator().play();
		chargeButton.setVisible(false);
		addChild(chargeButton);

		iconLeft   = ResourceCache.getUiBitmap(152);
		iconRight  = ResourceCache.getUiBitmap(403);
		titleIcon  = ResourceCache.getUiBitmap(406);
		bannerIcon = ResourceCache.getUiBitmap(701);

		// The result frame is 20 px narrower and 160 px shorter than the dialog. listArea then
		// sits 6 px inside it, centered.
		Panel resultFrame = new Panel(getWidth()>>1, getHeight()-50, getWidth()-20, getHeight()-160);
		resultFrame.setCacheType((byte) 26);
		resultFrame.setFrameA(ResourceCache.getUiBitmap(404));
		resultFrame.setAnchorFlags(33);
		resultFrame.setVisible(false);
		addChild(resultFrame);

		listArea = new Panel(resultFrame.getWidth()>>1, resultFrame.getHeight()>>1, resultFrame.getWidth()-6, resultFrame.getHeight()-6);
		listArea.setCacheType((byte) 20);
		listArea.setTints(new int[] { 0xFF031C5A, 0xFF031C5A });
		listArea.setAnchorFlags(3);
		listArea.setVisible(false);
		resultFrame.addChild(listArea);

		// This creates the scrollBar that both setItems and updatePages depend on.
		setupScroll();
	}

	private void drawReward(Canvas g, Paint paint, int x, int y, int count) {
		GraphicsUtil.drawBitmap(g, paint, iconLeft, x, y, 20);
		GraphicsUtil.drawNumber(g, paint, iconRight, count, x+iconLeft.getWidth()+5, y, 20);
	}

	private void updatePages() {
		// The page number is (offset + h) / h, plus one when the offset is not a multiple of h.
		// With h = 200, an offset of 0 gives 1, 200 gives 2, and 250 gives 2 + 1 = 3. A result of
		// 0, such as from an offset of -200, is raised to 1.
		int pageCount = (listArea.getScrollOffset()+listArea.getHeight())/listArea.getHeight();
		if(listArea.getScrollOffset() % listArea.getHeight() != 0) {
			pageCount += 1;
		}
		pageCount = (0==pageCount ? 1 : pageCount);
		scrollBar.setPage(pageCount);
	}

	public void setupScroll() {
		// This also reloads emptyHint, which releaseTab clears together with the navigator, so
		// calling it again restores both for tab 1.
		emptyHint = ResourceCache.getUiBitmap(688);
		scrollBar = new PageNavigator();
		scrollBar.setAnchorFlags(33);
		scrollBar.setPosition((getWidth()>>1),getHeight()-5);
		scrollBar.setListener(new ListScrollListener(this));
		addChild((Panel) scrollBar);
	}

	public void setTab(byte code) {
		tab = code;
		// Code 2 dereferences levelText, so initFooter (through initPanels) must have run first.
		if(code==2) {
			levelText.setText(curLevel+"/"+maxLevel);
			confirmButton.setText("");
		} else if(tab==1) {
			confirmButton.setText("");
		}
	}

	@Override
	public void handleResult(Widget sender, Widget2 event, int index) {
		// Only presses from VipItemPanel are handled; any other sender is ignored.
		if(sender instanceof VipItemPanel) {
			VipItemPanel panel = (VipItemPanel) sender;
			if(panel.getType()==0) {
				selectedId = index;
				((GamePacketCodec) ModuleDispatcher.getInstance().getModule((byte) 38)).setSelectedId(selectedId);
				// Subtype 0 sends 38/3 and subtype 1 sends 38/2. Any other subtype only stores the
				// index.
				if(panel.getSubType()==0) {
					ConnectionManager.getInstance().sendMessage((byte) 38, (byte) 3);
				} else if(panel.getSubType()==1) {
					ConnectionManager.getInstance().sendMessage((byte) 38, (byte) 2);
				}
			} else if(panel.getType()==1) {
				// A type-1 item starts a payment only when info is visible. Otherwise a notice box
				// is shown.
				if(info.isVisible()) {
					int rewardCount = panel.getRewardAmount();
					GameActivity.getInstance().pay2(panel.getRewardId(), index, rewardCount);
				} else {
					MessageBox.show("充值暂未开放");
				}
			}
		}
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);

		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();

		GraphicsUtil.setCanvasFilter(g, true);
		GraphicsUtil.drawBitmap(g, paint, bannerIcon, x+4, y+38, 20);
		GraphicsUtil.drawBitmap(g, paint, titleIcon, x+5, y+38+15, 20);

		String text;
		GraphicsUtil.drawOutlinedString(g,UiStyles.FONT_SIZE_22, "您当前级别：", 
				x+(width>>1)-60, y+40, 0xFFFFFF00, 0xFF000000, 20);
		// The level icon is placed just past the measured width of the label, with the same -60
		// offset, so the two line up.
		drawReward(g, paint, x+(width>>1)+UiStyles.FONT_SIZE_22.measureText("您当前级别：")-60, y+50, info.getType());

		// At or above the top rank, a fixed message is shown. Otherwise the shortfall is
		// info.getHeight() - info.getWidth(), which equals vipExp - vipLevel. For example, 500 and
		// 300 give 200, followed by the icon for the next level.
		text = (info.getType()>=info.getRank()) ? "恭喜您成为VIP最高级别" : ""+(info.getHeight()-info.getWidth())+"元，即可升级为";
		GraphicsUtil.drawOutlinedString(g,UiStyles.FONT_SIZE_18, text, 
				x+(getWidth()>>1)-90, y+90, 0xFFFFFF00, 0xFF000000, 20);
		if(info.getType()<info.getRank()) {
			drawReward(g, paint, x+(width>>1)+UiStyles.FONT_SIZE_18.measureText(text)-90, y+95, info.getType()+1);
		}

		if(tab==2) {
			GraphicsUtil.drawOutlinedString(g,UiStyles.FONT_SIZE_22, "", 
					x+(width>>1), y+19,
					0xFFFFFFFF, 0xFF783F02, 3);

			if(leftPanel != null) {
				// Both reward panels show the icon for the browsed curLevel and not the player's
				// actual level.
				drawReward(g, paint, leftPanel.getScreenX()+15, leftPanel.getScreenY()+10, curLevel);
				GraphicsUtil.drawText(g,UiStyles.FONT_SIZE_19, "可获得专属福利：", 0xFF0CF101, 
						leftPanel.getScreenX()+iconLeft.getWidth()+45, 
						leftPanel.getScreenY()+5,
						20);
			}
			if(rightPanel != null) {
				drawReward(g, paint, rightPanel.getScreenX()+15, rightPanel.getScreenY()+10, curLevel);
				GraphicsUtil.drawText(g,UiStyles.FONT_SIZE_19, "可获得奖励：", 0xFF0CF101, 
					rightPanel.getScreenX()+iconLeft.getWidth()+45, 
					rightPanel.getScreenY()+5,
					20);
			}
		} else if(tab==1) {
			// The tab-1 hint is drawn 7 px above the dialog's top edge.
			GraphicsUtil.drawBitmap(g, paint, emptyHint, x+(width>>1), y-7, 17);
		}

		GraphicsUtil.setCanvasFilter(g, false);
	}

	public void setItems(List items, boolean clear) {
		// Calling this always switches to tab 1, even when items is null and nothing else happens.
		setTab((byte)1);
		if(items != null && listArea != null) {
			if(clear) {
				listArea.clearChildren();
			}
			this.items = items;
			VipItemPanel[] panels = new VipItemPanel[items.size()];
			for(int i=0;i<panels.length;i++) {
				panels[i] = new VipItemPanel((ItemHolder) items.get(i));
				panels[i].setAnchorFlags(20);
				// Column is i % 2 and row is i / 2. Columns are panel width + 2 apart after a 5 px
				// margin, and rows are panel height + 1 apart. For example, i = 3 lands in column
				// 1, row 1.
				panels[i].setPosition((panels[i].getWidth()+2)*(i%2)+5, (panels[i].getHeight()+1)*(i/2));
				listArea.addChild((Panel) panels[i]);
				panels[i].setResultHandler(this);
			}
			// The total page count is the content height divided by the viewport height, rounded
			// up. For example, 450 and 200 give 3.
			int pages = listArea.getContentHeight()/listArea.getHeight();
			if(listArea.getContentHeight()%listArea.getHeight()!=0) {
				pages += 1;
			}

			// This is the same current-page formula as updatePages.
			int pageCount = (listArea.getScrollOffset()+listArea.getHeight())/listArea.getHeight();
			if(listArea.getScrollOffset() % listArea.getHeight() != 0) {
				pageCount += 1;
			}
			pageCount = (0 == pageCount) ? 1 : pageCount;

			scrollBar.setPages(pageCount, pages);
		}
	}

	public void setVipInfo(ItemProfile unit) {
		info = unit;
		vipLevel = info.getWidth();
		vipExp = info.getHeight();
		// A type of 0 is browsed as level 1, so the tab-2 level never starts at 0.
		if(info.getType()==0) {
			curLevel = 1;
		} else {
			curLevel = info.getType();
		}
		maxLevel = info.getRank();
		PlayerData.getInstance().setVipLevel(vipLevel);

		// The bar is filled to vipLevel out of vipExp, and the same vipLevel is stored in
		// PlayerData.
		progressBar.setMax((long) vipExp);
		progressBar.setValue(vipLevel);
	}

	public void setRewardTexts(String[] leftUnit, String[] rightUnit) {
		// Both arrays must be non-null, or nothing changes. Each list is rebuilt only when its
		// panel exists and its array is non-empty.
		if(leftUnit != null && rightUnit != null) {
			if(leftList != null && leftUnit != null && leftUnit.length != 0) {
				leftList.clearChildren();
				TextLabel2 label;
				for(int i=0;i<leftUnit.length;i++) {
					// Each label starts 5 px below the content already added, so lines stack
					// downward in array order.
					label = new TextLabel2(20, 5+leftList.getContentHeight());
					label.setText(leftUnit[i].toString(), UiStyles.FONT_SIZE_19);
					leftList.addChild(label);
				}
			}

			if(rightList != null && rightUnit != null && rightUnit.length != 0) {
				rightList.clearChildren();
				TextLabel2 label;
				for(int i=0;i<rightUnit.length;i++) {
					label = new TextLabel2(20, 5+rightList.getContentHeight());
					label.setText(rightUnit[i].toString(), UiStyles.FONT_SIZE_19);
					rightList.addChild(label);
				}
			}
		}
	}

	@Override
	public void update() {
		super.update();
		// A close click wins over a confirm click in the same frame. It also clears scene 2's
		// reference to this panel before dismissing.
		if(closeButton != null && closeButton.isClicked()) {
			((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).setVipPanel(null);
			dismiss();
		} else if(confirmButton != null && confirmButton.isClicked()) {
			// Confirm sends 38/0 on tab 1 and 48/2 on tab 2.
			if(tab==1) {
				ConnectionManager.getInstance().sendMessage((byte) 38, (byte) 0);
			} else if(tab==2) {
				ConnectionManager.getInstance().sendMessage((byte) 48, (byte) 2);
			}
		}

		if(tab==2) {
			if(upButton != null && upButton.isClicked()) {
				// 38/1 is sent only when the level actually changes within 1 to maxLevel, so
				// clicks at either bound send nothing.
				if(curLevel<maxLevel) {
					curLevel += 1;
					levelText.setText(curLevel+"/"+maxLevel);
					ConnectionManager.getInstance().sendMessage((byte) 38, (byte) 1);
				}
			} else if(downButton != null && downButton.isClicked()) {
				if(curLevel>1) {
					curLevel -= 1;
					levelText.setText(curLevel+"/"+maxLevel);
					ConnectionManager.getInstance().sendMessage((byte) 38, (byte) 1);
				}
			}
		} else if(tab==1) {
			// The page number is recomputed only while listArea is scrolling.
			if(listArea != null && listArea.isScrolling()) {
				updatePages();
			}
		}
	}

	public void initPanels() {
		// The left panel is 430 px wide at x 10. The right panel is 240 px wide, anchored 10 px
		// from listArea's right edge. Each inner list starts 35 px down, leaving room for the
		// header text that draw places at the top of each panel.
		leftPanel = new Panel(10, 5, 430, listArea.getHeight()-10);
		leftPanel.setCacheType((byte) 20);
		leftPanel.setTints(new int[] { 0x70000000, 0xFFDFE111 });
		leftPanel.setCacheOffsets(5, 5);
		leftPanel.setCacheParamA(1);
		listArea.addChild(leftPanel);

		leftList = new Panel(0, 35, leftPanel.getWidth(), leftPanel.getHeight()-35);
		leftPanel.addChild(leftList);

		rightPanel = new Panel(listArea.getWidth()-10, 5, 240, listArea.getHeight()-10);
		rightPanel.setAnchorFlags(24);

		rightPanel.setCacheType((byte) 20);
		rightPanel.setTints(new int[] { 0x70000000, 0xFFDFE111 });
		rightPanel.setCacheOffsets(5, 5);
		rightPanel.setCacheParamA(1);
		listArea.addChild(rightPanel);

		rightList = new Panel(0, 35, rightPanel.getWidth(), rightPanel.getHeight()-35);
		rightPanel.addChild(rightList);

		// The footer is built last; it supplies the levelText and the up and down buttons that
		// setTab and update use on tab 2.
		initFooter();
	}

	@Override
	public void release() {
		super.release();
		closeButton = null;
		confirmButton = null;
		chargeButton = null;
		// Animation "81" is recycled here. Each ItemHolder and info are released before the
		// references are dropped.
		ResourceCache.recycleAnimation("81");
		leftPanel = null;
		rightPanel = null;
		iconLeft = null;
		iconRight = null;
		upButton = null;
		downButton = null;
		levelText = null;
		leftList = null;
		rightList = null;
		progressBar = null;
		if(info != null) {
			info.release();
			info = null;
		}
		scrollBar = null;
		listArea = null;
		emptyHint = null;
		bottomPanel = null;
		if(items != null) {
			for(int i=0;i<items.size();i++) ((ItemHolder) items.get(i)).release();
			items.clear();
			items = null;
		}
		titleIcon = null;
		bannerIcon = null;
	}

	public void releaseTab() {
		if(listArea != null) {
			// listArea's children are cleared on either tab, which also removes the tab-2 panels
			// before their fields are nulled.
			listArea.clearChildren();
		}
		if(tab==1) {
			emptyHint = null;
			// After this, scrollBar is null, so setupScroll must run again before the next
			// setItems.
			removeChild((Panel) scrollBar);
			scrollBar = null;
			if(items != null) {
				for(int i=0;i<items.size();i++) ((ItemHolder) items.get(i)).release();
				items.clear();
				items = null;
			}
		} else if(tab==2) {
			leftPanel = null;
			leftList = null;
			rightPanel = null;
			rightList = null;
			if(bottomPanel != null) {
				removeChild(bottomPanel);
				bottomPanel.release();
				bottomPanel = null;
			}
			levelText = null;
			upButton = null;
			downButton = null;
		}
	}
	public ItemProfile getVipInfo() { return info; }

	public void initFooter() {
		Bitmap button = ResourceCache.getUiBitmap(54);
		int theme = 170;
		// The footer is 170 px wide and as tall as the arrow bitmap, centered at the dialog's
		// bottom.
		bottomPanel = new Panel(getWidth()>>1, getHeight()-5, theme, button.getHeight());
		bottomPanel.setAnchorFlags(33);
		addChild(bottomPanel);

		// Set background tile
		TextLabel back = new TextLabel(bottomPanel.getWidth()>>1, bottomPanel.getHeight()>>1, bottomPanel.getWidth()-button.getWidth(), bottomPanel.getHeight());
		back.setAnchorFlags(3);
		back.setCacheType((byte) 33);
		back.setFrameA(ResourceCache.getUiBitmap(114));
		back.setTints(new int[] { 0xFF00041C });
		back.setCacheParamA(3);
		back.setCacheOffsets(2, 2);
		back.setVisible(false);
		bottomPanel.addChild(back);

		levelText = new TextLabel2(bottomPanel.getWidth()>>1, bottomPanel.getHeight()>>1, bottomPanel.getWidth());
		levelText.setText(""+curLevel+"/"+maxLevel, UiStyles.FONT_SIZE_18);
		levelText.setTextColor(0xFF4895BD);
		levelText.setAnchorFlags(3);
		levelText.setTextAlign(3);
		levelText.setVisible(false);
		bottomPanel.addChild(levelText);

		// The up button sits at the footer's right edge and is rotated, while the down button uses
		// the same images unrotated at the left edge.
		upButton = new TextLabel(bottomPanel.getWidth(), 0);
		upButton.setImages(button, ResourceCache.getUiBitmap(55));
		upButton.setRotation(3);
		upButton.setAnchorFlags(24);
		bottomPanel.addChild(upButton);

		downButton = new TextLabel(0, 0);
		downButton.setImages(button, ResourceCache.getUiBitmap(55));
		bottomPanel.addChild(downButton);
	}
	public byte getCurLevel() {return curLevel;}
	public List getItems() {return items;}
}
