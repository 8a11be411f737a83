/*
 * Dialog that lists reward items in a layout chosen by mode. Modes 0, 2 and 3 show two-column item
 * cards, and mode 1 shows a heading over three-column name×count labels. Mode 3 adds a framed
 * gift-pack look with a title set by setRewards. build creates every child and leaves the dialog
 * hidden and untouchable; it runs from the constructor when the list is non-null, or from
 * setRewards for the no-argument form. Modes 0 and 1 also get a page navigator that update keeps
 * in step with the list's scroll. Closing marks the lucky-box scene ready. The action button sends
 * (23, 3, 1) in modes 0 and 1 and then dismisses, while in mode 2 a press first sends a one-item
 * message and reports result 2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class RewardDialog extends TipPanel implements ItemClickListener2 {
	private Bitmap headerImage;

	private TextLabel actionButton, closeButton;

	private byte mode;

	private List items;

	private ItemCardView[] cells;

	private Item2 selectedItem;

	private LuckyBoxScene giftState;

	private TextLabel2 title;

	Panel listPanel;

	PageNavigator pageList;

	public TextLabel getActionButton() {
		return actionButton;
	}

	/** A gift pack (mode 3) that setRewards fills. */
	public RewardDialog() {
		this(null, (byte) 3);
	}

	public RewardDialog(List items, byte mode) {
		super(GameActivity.getDesignWidth() / 2, GameActivity
				.getDesignHeight()
				/ 2 + 10, GameActivity.getDesignWidth() - 200, GameActivity
				.getDesignHeight() - 55);
		this.mode = mode;
		if (items != null) {
			build(items);
		}
	}

	/** Fills the gift pack: its items under its name. */
	public void setRewards(String name, List items) {
		// title exists only after a mode-3 build, so setRewards works only on a mode-3 dialog;
		// each call to build adds a fresh set of children.
		build(items);
		title.setText(name, UiStyles.FONT_SIZE_22);
	}

	private void build(List items) {
		this.items = items;

		giftState = (LuckyBoxScene) SceneManager.getInstance().getScene(
				(byte) 27);
		setAnchorFlags(3);
		setTouchable(false);
		setVisible(false);
		Bitmap windowBitmap, imageBitmap;

		if (mode == 3) {
			headerImage = ResourceCache.getUiBitmap(362);

			windowBitmap = headerImage;
			imageBitmap = ResourceCache.getUiBitmap(95);
			title = new TextLabel2(getWidth() >> 1, headerImage
					.getHeight() >> 1);

			title.setAnchorFlags(3);
			title.setTextAlign(3);
			title.setTouchable(false);
			title.setTextColors(0xffffff00, -6940662);
			title.setText("大礼包", UiStyles.FONT_SIZE_22);
			addChild(title);
			// Children created after this are positioned against 567×365, but the title above was
			// placed using the constructor width.
			setWidth(567);
			setHeight(365);

		} else {
			headerImage = ResourceCache.getUiBitmap(59);

			windowBitmap = headerImage;
			imageBitmap = ResourceCache.getUiBitmap(404);
			setTitle("宝箱奖励");
		}
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { windowBitmap, null, imageBitmap,
				ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);

		closeButton = new TextLabel(getWidth() - 2, headerImage.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache
				.getUiBitmap(58));
		closeButton.setAnchorFlags(10);

		addChild(closeButton);
		// These card type and size values are used for modes 0 and 2; mode 3 switches them to type
		// 8 and 241×68.
		int ordinal = 3;
		int layoutWidth = 265, layoutHeight = 71;
		if (mode == 3) {
			Panel outerLayout = new Panel(getWidth() >> 1, headerImage.getHeight()
					+ 25, getWidth() - (30), getHeight() - 120 + 1);
			outerLayout.setCacheType((byte) 26);
			outerLayout.setFrameA(ResourceCache.getUiBitmap(96));
			outerLayout.setAnchorFlags(17);

			addChild(outerLayout);

			listPanel = new Panel(outerLayout.getWidth() >> 1, outerLayout.getHeight() >> 1,
					outerLayout.getWidth() - 8, outerLayout.getHeight() - 8);
			listPanel.setCacheType((byte) 20);
			listPanel.setTints(new int[] { -16709311, -16031057 });

			listPanel.setAnchorFlags(3);
			outerLayout.addChild(listPanel);

			ordinal = 8;
			layoutWidth = 241;
			layoutHeight = 68;

		} else {
			listPanel = new Panel(getWidth() >> 1, headerImage.getHeight() + 5,
					getWidth() - (30), getHeight() - 100 + 1);
			listPanel.setCacheType((byte) 20);
			listPanel.setTints(new int[] { -16709311, -16031057 });
			listPanel.setCacheOffsets(3, 3);
			listPanel.setCacheParamA(1);
			listPanel.setAnchorFlags(17);
			addChild(listPanel);

		}
		// items must be non-null here: the constructor skips build for null, but setRewards passes
		// its list straight through.
		int size = items.size();
		if ((mode == 0 || mode == 2 || mode == 3)) {
			cells = new ItemCardView[size];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = new ItemCardView((byte) ordinal, layoutWidth, layoutHeight);
				// Cards sit in two columns with 15 px gaps, at column i%2 and row i/2. With 265×71
				// cards, card 3 lands at (295, 91).
				cells[i].setPosition(15 + (cells[i].getWidth() + 15) * (i % 2),
						15 + (cells[i].getHeight() + 5) * (i / 2));
				cells[i].setItem((Item2) items.get(i));

				cells[i].setAnchorFlags(20);
				listPanel.addChild(cells[i]);
			}

		}
		if (mode == 1) {
			Bitmap bitmap = ResourceCache.getUiBitmap(127);
			TextLabel lbl = new TextLabel(getWidth() >> 1, listPanel.getBottomEdge(),
					listPanel.getWidth() - 5, bitmap.getHeight());
			lbl.setAnchorFlags(17);
			lbl.setCacheType((byte) 6);
			lbl.setFrameA(bitmap);
			lbl.setText("获得道具");
			lbl.setFont(UiStyles.FONT_SIZE_25);
			addChild(lbl);

			TextLabel4[] items2 = new TextLabel4[size];
			for (int i = 0; i < items2.length; i++) {
				items2[i] = new TextLabel4(listPanel.getWidth() / 3, 40, ((Item2) items
						.get(i)).getName()
						+ "X" + ((Item2) items.get(i)).getCount(), ((Item2) items
						.get(i)).getQualityColor());
				// Labels are a third of the list width and 40 px high, in three columns starting
				// below the heading bitmap; item 4 goes to column 1, row 1.
				items2[i].setPosition(0 + (items2[i].getWidth() + 0) * (i % 3), bitmap
						.getHeight()
						+ (items2[i].getHeight() + 0) * (i / 3));
				listPanel.addChild(items2[i]);
			}

		}
		if (mode != 2 && mode != 3) {
			initList();
		}

		initButtons(mode);
	}

	private void initList() {
		pageList = new PageNavigator();
		pageList.setPosition(getWidth() >> 1, getHeight() - 10);
		pageList.setAnchorFlags(33);
		// pageSize is the page total, ceil(contentHeight/height): content 500 over height 200
		// gives 2, rounded up to 3.
		int pageSize = listPanel.getContentHeight() / listPanel.getHeight();

		DebugLog.log(" pageSize = " + pageSize + "layoutClicpListH = "
				+ listPanel.getContentHeight());

		if (listPanel.getContentHeight() % listPanel.getHeight() != 0)
			pageSize++;
		// The current page is (offset + height)/height, plus one if the offset is not a whole
		// number of pages: offset 0 gives 1, 200 gives 2, and 250 gives 2 + 1 = 3.
		int pageCount = (listPanel.getScrollOffset() + listPanel.getHeight())
				/ listPanel.getHeight();
		if (listPanel.getScrollOffset() % listPanel.getHeight() != 0)
			pageCount++;

		pageCount = pageCount == 0 ? 1 : pageCount;
		pageList.setPages(pageCount, pageSize);
		pageList.setListener(new ScrollPositionListener2(this));
		if (pageList.getParent() == null)
			addChild(pageList);

	}

	/**
	 * Uses the same current-page formula as initList; update reruns it while the list is
	 * scrolling.
	 */
	private void updatePageCount() {
		int pageCount = (listPanel.getScrollOffset() + listPanel.getHeight())
				/ listPanel.getHeight();
		if (listPanel.getScrollOffset() % listPanel.getHeight() != 0)
			pageCount++;

		pageCount = pageCount == 0 ? 1 : pageCount;
		pageList.setPage(pageCount);

	}

	/**
	 * Modes 2 and 3 get a button centered at the bottom with normal and pressed images; other
	 * modes get a single-image button anchored near the right edge. Each call adds another button.
	 */
	public void initButtons(byte mode) {
		actionButton = new TextLabel();
		actionButton.setFont(UiStyles.FONT_SIZE_20);
		actionButton.setPlainColor(0xffffffff);

		addChild(actionButton);
		if (mode == 2 || mode == 3) {
			actionButton.setText("确定");

			actionButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache
					.getUiBitmap(104));
			actionButton.setPosition(getWidth() >> 1, getHeight() - 7);
			actionButton.setAnchorFlags(33);

		} else {
			actionButton.setText("继续开启");
			actionButton.setImage(ResourceCache.getUiBitmap(317));
			actionButton.setPosition(getWidth() - 20, getHeight() - 7);
			actionButton.setAnchorFlags(40);
		}

		actionButton.setListener((ItemClickListener2) this);
	}

	@Override
	public void draw(Canvas canvas, Paint pt) {
		super.draw(canvas, pt);
	}

	public void setSelectedItem(Item2 selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public void onPress(Widget2 pe) {
		// Only mode 2 acts on a press. It sends selectedItem with quantity 1, so setSelectedItem
		// must be called first.
		if (pe == actionButton && mode == 2) {
			InputController inputController = InputController.getInstance();
			inputController.setItem(selectedItem);
			inputController.setQuantity((short)1);
			ConnectionManager.getInstance().sendMessage(
					(byte) 8,
					(byte) 5);
			if (listener != null) {
				listener.onResult(this, 2);
			}

		}
	}

	@Override
	public void onRelease(Widget2 pe) {

	}

	@Override
	public void onHover(Widget2 pe) {

	}

	@Override
	public void onLeave(Widget2 pe) {

	}

	@Override
	public void update() {
		super.update();

		if (closeButton != null && closeButton.isClicked()) {
			// giftState is scene 27, fetched in build.
			giftState.ready = true;

			dismiss();

		} else if (actionButton != null && actionButton.isClicked()) {
			if (mode == 0 || mode == 1) {
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 23,
						(byte) 3,
						(byte) 1);
			}
			if (mode == 3) {
				
			}
			dismiss();
		} else {
			// pageList exists only in modes 0 and 1, so the mode check keeps updatePageCount from
			// running without it.
			if (mode != 2 && mode != 3 && listPanel != null && listPanel.isScrolling()) {
				updatePageCount();
			}

			if (mode == 0 && cells != null) {
				for (int i = 0; i < cells.length; i++) {
					if (cells[i].isClicked()) {

					}
				}

			}

		}

	}

	@Override
	public void release() {
		super.release();
		headerImage = null;

		closeButton = null;
		actionButton = null;

		pageList = null;
		listPanel = null;
		giftState = null;
		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				cells[i] = null;
			}

			cells = null;
		}
		// The list is cleared only in modes 0 and 1; in modes 2 and 3 the caller's list is only
		// dereferenced, not emptied.
		if (items != null) {
			if (mode != 2 && mode != 3) {
				items.clear();
			}
			items = null;
		}
		selectedItem = null;
	}

}
