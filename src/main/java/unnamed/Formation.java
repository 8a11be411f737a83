package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * An item purchase window of the special-skill shop (module 11, request 6 with primary 109; the
 * star bar keeps one, ArmyScene.initEffectPlayer): the manager's items (PlayerData's item list)
 * four to a page with a page bar, a count with "-" and "+", and a buy button. Buying opens a
 * RechargeDialog whose BuyItemListener sends the purchase of the picked item (named by its icon
 * id) in the chosen count, with the shop type as the request's secondary byte.
 */
public class Formation extends TipPanel {
	private static final int ROWS = 4;

	/** The shop the purchase goes to (the request's secondary byte). */
	byte shopType;

	/** How many of the item to buy. */
	int itemCount = 1;

	/** The scrolling item list; one page is its height. */
	Panel listPanel;

	/** The page bar. */
	PageNavigator selector;

	private ArrayList items;

	private TextLabel[] rows;

	private int selectedIndex = -1;

	private TextLabel closeButton;

	private TextLabel minusButton;

	private TextLabel plusButton;

	private TextLabel buyButton;

	private TextLabel2 countLabel;

	private Formation(byte shopType) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 420, 400);
		this.shopType = shopType;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		int bottom = getHeight() - 8;
		minusButton = createButton(15, bottom, "-", 44);
		countLabel = new TextLabel2(minusButton.getRightEdge() + 30, bottom - 20);
		countLabel.setAnchorFlags(3);
		countLabel.setTextColor(0xffffffff);
		addChild(countLabel);
		plusButton = createButton(minusButton.getRightEdge() + 60, bottom, "+", 44);
		buyButton = createButton(getWidth() - 15 - 110, bottom, "购买", 110);
		selector = new PageNavigator();
		selector.setPosition(getWidth() >> 1, plusButton.getAnchorY() - 8);
		selector.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		selector.setListener(new SliderPositionListener(this));
		addChild(selector);
		int top = title.getHeight() + 10;
		listPanel = new Panel(10, top, getWidth() - 20, selector.getAnchorY() - selector.getHeight() - top - 8);
		listPanel.setVisible(false);
		addChild(listPanel);
		showItems();
		showCount();
	}

	private TextLabel createButton(int x, int bottom, String text, int width) {
		TextLabel button = new TextLabel(x, bottom, width, 40);
		button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		button.setAnchorFlags(Graphics.LEFT | Graphics.BOTTOM);
		button.setText(text);
		addChild(button);
		return button;
	}

	/** Opens the window for the given shop. */
	public static Formation create(byte shopType) {
		Formation window = new Formation(shopType);
		window.show();
		return window;
	}

	/** Sets the count a purchase starts with. */
	public void setMode(byte count) {
		itemCount = Math.max(1, count);
		showCount();
	}

	/** The picked item's id (its icon id), or -1 when none is picked. */
	public int getItemId() {
		return selectedIndex >= 0 ? ((Item2) items.get(selectedIndex)).getIconId() : -1;
	}

	private void showItems() {
		items = PlayerData.getInstance().getItemList();
		listPanel.clearChildren();
		rows = new TextLabel[items == null ? 0 : items.size()];
		int rowHeight = listPanel.getHeight() / ROWS;
		for (int i = 0; i < rows.length; i++) {
			Item2 item = (Item2) items.get(i);
			rows[i] = new TextLabel(listPanel.getWidth() >> 1, i * rowHeight + 2, listPanel.getWidth() - 10,
					rowHeight - 4);
			rows[i].setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
			rows[i].setCacheType((byte) 35);
			rows[i].setFrameA(ResourceCache.getUiBitmap(191));
			rows[i].setBitmap(item.getIcon());
			rows[i].setBitmapAlign(Graphics.LEFT | Graphics.VCENTER);
			rows[i].setText(item.getName() + " x" + item.getCount());
			rows[i].setTextColor(item.getQualityColor());
			listPanel.addChild(rows[i]);
		}
		int pages = (rows.length + ROWS - 1) / ROWS;
		selector.setPages(1, pages < 1 ? 1 : pages);
	}

	private void showCount() {
		countLabel.setText("" + itemCount);
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (minusButton.isClicked()) {
			if (itemCount > 1) {
				itemCount--;
				showCount();
			}
		} else if (plusButton.isClicked()) {
			itemCount++;
			showCount();
		} else if (buyButton.isClicked()) {
			if (selectedIndex >= 0) {
				RechargeDialog dialog = new RechargeDialog();
				dialog.showMessage(((Item2) items.get(selectedIndex)).getName() + " x" + itemCount);
				dialog.setListener(new BuyItemListener(this));
				dialog.show();
			}
		} else {
			for (int i = 0; rows != null && i < rows.length; i++) {
				if (rows[i].isClicked()) {
					if (selectedIndex >= 0) {
						rows[selectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
					}
					selectedIndex = i;
					rows[i].setFrameA(ResourceCache.getUiBitmap(192));
					break;
				}
			}
		}
	}

	@Override
	public void release() {
		super.release();
		items = null;
		rows = null;
		listPanel = null;
		selector = null;
		closeButton = null;
		minusButton = null;
		plusButton = null;
		buyButton = null;
		countLabel = null;
	}
}
