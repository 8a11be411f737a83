/*
 * Runs a five-tab equipment workshop screen: enhance, decompose, gem inlay, gem processing and
 * fashion synthesis. Picking a tab reaches onResult, which calls setMode to rebuild the root panel
 * with a two-column card grid, an action view for the tab, a status button, a scrolling
 * description banner and a filter button. Whenever layout runs while the base view's selectedIndex
 * is 0, processAction sends the server request for a newly queued tab and polls buttons, cards and
 * player rows. Server replies arrive through setRecipes, setRecipesFromStart, showRecipesAppend,
 * setItemList and showEquipInfo, which replace the shared recipe and player lists and rebuild the
 * cards. Action views call back into handleResult with an action code, which checks the selection,
 * stores it on a singleton packet handler and sends a message through ConnectionManager.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Three callbacks meet here: onResult for tab changes, onUpdate for scrolling of the inner card
 * panel, and handleResult for buttons inside the action views and cards. The fields indicator,
 * level and selectedIndex are inherited from BattleView.
 */
public class EquipmentFactoryScreen extends BattleView implements
		MatchResultListener, UpdateListener, ResultHandler {
	/**
	 * Every switch on indicator.getSelectedIndex() assumes this order: 0 enhance, 1 decompose, 2
	 * inlay, 3 gem processing, 4 fashion synthesis.
	 */
	private static final String[] TAB_NAMES = { "装备强化", "装备分解", "宝石镶嵌", "宝石加工",
			"时装合成" };

	/**
	 * Set to true only when a fashion purchase is requested from tab 4. release reads it to decide
	 * whether to keep fashion animations, then resets it to false.
	 */
	private boolean keepEquipData = false;

	private TextLabel2 nameLabel;

	private TextLabel2 positionLabel;

	private Panel contentPanel;

	private Panel summaryPanel;

	/**
	 * Scrollable panel inside contentPanel that holds the cards or player rows. Its update
	 * listener is this screen, so scrolling reaches onUpdate.
	 */
	Panel innerPanel;

	/**
	 * Set through setSelectedRecipe and passed to the gem processing view as its stone. release
	 * resets it and drops it.
	 */
	private Item2 selectedRecipe;

	/**
	 * Gem chosen on the gem processing or inlay tab. openDialog reads it through getSelectedGem.
	 */
	private PagedItemList selectedGem;

	/**
	 * Equipment of the currently selected player, rebuilt by showEquipInfo. findEquipBySlot
	 * searches it by slot position.
	 */
	private EquipmentData[] equipments;
	
	/**
	 * Description table loaded in refresh and looked up by tab index in getDescription.
	 */
	private HashMap descriptions;

	public EquipmentFactoryScreen(SceneManager out, byte state) {
		super(out, state);
	}

	/**
	 * Opens a filter panel limited to the given kinds. Its result goes to a PurchaseResultListener
	 * that holds this screen and the type byte. The shown panel is returned.
	 */
	public FilterPanel createRequest(byte[] kinds, byte type) {
		FilterPanel panel = new FilterPanel();
		panel.setFilterType(kinds);
		panel.setListener(new PurchaseResultListener(this, type));
		panel.show();
		return panel;
	}
	
	@Override
	protected Panel createChild(byte style) {
		switch (style) {
		case 0: {
			indicator = new TableSelectDialog(UiStyles.getPlaceName((byte) 5), 19, TAB_NAMES);
			rootPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.setAutoMode(false);
			indicator.requestAction(level);
			return indicator;
		}
		}
		return null;
	}

	@Override
	protected void refresh() {
		// Resets per-entry state. Creating the lists here lets setRecipes and the other setters
		// clear and add to them without null checks. Page starts at 1.
		level = 0;

		recipeList = new ArrayList();
		selectedIndexes = new ArrayList();
		page = 1;
		// 进场特效
		hintPanel = new Animator(ResourceCache.getAnimation("57"));
		hintPanel.setPosition(0, 0);
		hintPanel.setAction(0);
		hintPanel.setLoopCount(-1);
		// The hint stays hidden until handleFunctionClick places it under a clicked equipment
		// button. setMode and selectItemIndex hide it again.
		hintPanel.setVisible(false);
		hintPanel.play();
		keepEquipData = false;
		
		descriptions = DataLoader.loadTable("data/equfactorydes.rui");
		infoPanel = new MessageBanner(UiStyles.FONT_SIZE_0);
		infoPanel.restart();
	}

	@Override
	public void handleResult(Widget widget, Widget2 event, int actionType) {
		if (widget instanceof EnhanceScreen) {
			EnhanceScreen strengthen = (EnhanceScreen) widget;
			EquipmentData equipment = strengthen.getSelectedItem();
			switch (actionType) {
			// Codes 99 and 100 differ only in the second message byte (2 versus 3). Both refuse
			// unselected or non-enhanceable equipment and store the equipment on the listener
			// before sending.
			case 99: {
				if (equipment == null) {
					MessageBox.show("请先选中要强化的装备！");
				} else {
					if (equipment.canEnhance()) {
						EquipmentFactoryListener.getInstance().setEquipment(equipment);
						ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 2);
					} else {
						MessageBox.show(equipment.getMaxedText());
					}
				}
				break;
			}
			case 100: {
				if (equipment == null) {
					MessageBox.show("请先选中要强化的装备！");
				} else {
					DebugLog.log("current = " + equipment.getCurrentLevel()
							+ "_MAX = " + equipment.getMaxLevel());
					if (equipment.canEnhance()) {
						EquipmentFactoryListener.getInstance().setEquipment(equipment);
						ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 3);
					} else {
						MessageBox.show(equipment.getMaxedText());
					}
				}
				break;
			}
			}
		} else if (widget instanceof ResultWidget) {
			switch (actionType) {
			case 100: {
				// On the decompose tab, checked cards are the locked ones. getCheckedIds returns
				// null rather than an empty array when nothing is checked, hence the double test.
				int[] checkedIds = getCheckedIds();
				if (checkedIds == null || checkedIds.length <= 0) {
					MessageBox.show("请先勾选需要分解的装备");
				} else {
					// If any checked item has quality 4 or higher, the request goes through a
					// confirmation whose positive button is handled by ModeSwitchListener2. Both
					// branches clear selectedIds, so the next listing shows no carried-over
					// checks.
					if (hasHighQualityEquip()) {
						this.selectedIds = null;
						MessageBox mb = new MessageBox();
						mb.setMessage("分解装备含高品质装备\n是否继续分解？");
						mb.setPositiveButton("确定", new ModeSwitchListener2(this));
						mb.setNegativeButton("取消", null);
						mb.show();
					} else {
						this.selectedIds = null;
						// The decompose request always restarts from page 1. The listener must
						// hold the page index before the message is sent.
						page = 1;
						EquipmentFactoryListener.getInstance().setPageIndex(page);
						ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 5);
					}
				}
				break;
			}
			}
		} else if (widget instanceof GemRecastPanel) {
			GemRecastPanel manager = (GemRecastPanel) widget;
			PagedItemList stone = manager.getDetail();
			switch (actionType) {
			case 99: {
				if (stone == null) {
					MessageBox.show("请先选中要分解的宝石！");
				} else {
					// Decomposing a gem always asks for confirmation first. DecomposeGemListener
					// receives the selected stone and acts on the positive answer.
					MessageBox mb = new MessageBox();
					mb.setMessage("是否分解[" + stone.getName() + "]?");
					mb.setPositiveButton("确定", new DecomposeGemListener(this, stone));
					mb.setNegativeButton("取消", null);
					mb.show();
				}
				break;
			}
			case 100: {
				if (stone == null) {
					MessageBox.show("请先选中要重铸的宝石！");
				} else {
					// Kept so that getForgeManager can hand the forge dialog to other code.
					forgeManager = ForgeDialog.create(stone, false);
				}
				break;
			}
			}
		}

		else if (widget instanceof EquipmentDialog2) {
			EquipmentDialog2 inlayDialog = (EquipmentDialog2) widget;
			EquipmentData equipment = inlayDialog.getEquipped();
			PagedItemList gem;
			switch (actionType) {
			// Codes 99 and 102 share one path. A request is sent only when the equipment reports
			// no gem owner, and the handler's payload is cleared first. Equipment that already has
			// a gem produces no message at all.
			case 99:
			case 102: {
				if (equipment == null) {
					MessageBox.show("请先选择需要镶嵌的装备！");
				} else {
					if (equipment.getOwner() == null) { // 无宝石，则镶嵌
						GemPacketHandler handler = GemPacketHandler.getInstance();
						handler.setHasPayload(false);
						handler.setPayload(null);
						handler.setOwner(equipment);
						ConnectionManager.getInstance().sendMessageWithData(
								(byte) 13, (byte) 12, (byte) 60);
					}
				}

				break;
			}
			case 100: {
				if (equipment == null) {
					MessageBox.show("无装备!");
				} else {
					// Unlike the inlay path, this one sets only the owner and leaves any earlier
					// payload on the handler.
					GemPacketHandler handler = GemPacketHandler.getInstance();
					handler.setOwner(equipment);
					ConnectionManager.getInstance().sendMessageWithData(
							(byte) 13, (byte) 2, (byte) -1);
				}
				break;
			}
			case 101: {
				if (equipment == null) {
					MessageBox.show("请先选择装备再进行宝石重铸！");
				} else {
					gem = equipment.getOwner();
					// The gem is stored even when it is null, so openDialog always sees the gem of
					// the current equipment.
					setSelectedGem(gem);
					if (gem == null) {
						MessageBox.show("当前装备无宝石,无法重铸！");
					} else {
						forgeManager = ForgeDialog.create(gem, false);
					}
				}
				break;
			}
			}
		}

		else if (widget instanceof ItemMergeScene) {
			ItemMergeScene panel = (ItemMergeScene) widget;
			Gear item;
			switch (actionType) {
			// 97 clears the left merge slot and 98 clears the right one. The card is found by id
			// because equipSlots runs parallel to recipeList. Its action state goes back to 0 so
			// it can be placed again.
			case 97:
			case 98: {
				item = null;
				if (actionType == 98) {
					item = panel.getRightItem();
				} else if (actionType == 97) {
					item = panel.getLeftItem();
				}

				if (item != null) {
					final int index = indexOfRecipe(item.getId());
					if (index != -1) {
						equipSlots[index].setActionState((byte) 0);
						if (actionType == 98) {
							synthesisView.setRightItem((Gear) null);
						} else if (actionType == 97) {
							synthesisView.setLeftItem((Gear) null);
						}
					}
				}

				break;
			}

			case 99: {
				// Both codes hand the two chosen items to ExtraPanel before sending. They differ
				// only in the second message byte (6 versus 1).
				ExtraPanel.getInstance().setItems(panel.getLeftItem(), panel.getRightItem());
				ConnectionManager.getInstance().sendMessage((byte) 20, (byte) 6);
				break;
			}

			case 100: {
				ExtraPanel.getInstance().setItems(panel.getLeftItem(), panel.getRightItem());
				ConnectionManager.getInstance().sendMessage((byte) 20, (byte) 1);
				break;
			}
			}
		}

		else if (widget instanceof ItemCardView) {
			ItemCardView slot = (ItemCardView) widget;
			// Card events are acted on only when the event source is a TextLabel; anything else is
			// ignored.
			if (event instanceof TextLabel) {
				switch (actionType) {
				case 3: {
					Item2 item = slot.getItem();
					// Only items whose color type is 3 open the equipment dialog, and the item
					// must then be a Gear for the cast.
					switch (item.getColorType()) {
					case 3: {
						selectEquipSlot(widget.getIndex());
						PlayerEquipDialog.createEquipDialog((Gear) item);
						break;
					}
					}
					break;
				}

				case 10: {
					selectEquipSlot(widget.getIndex());
					// Toggling the lock is how a card is checked for decomposition. getCheckedIds
					// and hasHighQualityEquip read this state.
					slot.setLocked(!slot.isLocked());
					break;
				}

				case 11: {
					// The card is selected first so that getSelectedRecipe returns this card's
					// item. While canMerge reports true the add is refused. Items of type 35 are
					// refused. Otherwise the left slot is filled before the right, and action
					// state 1 marks the card as placed.
					selectEquipSlot(widget.getIndex());
					if (synthesisView.canMerge()) {
						MessageBox.show("只能选择两件时装进行合成。");
						break;
					}
					Gear selectedItem = (Gear) getSelectedRecipe();
					if (selectedItem.getType() == 35) {
						MessageBox.show("最高级套装不能进行合成。");
						break;
					}
					Gear one = synthesisView.getLeftItem();
					Gear two = synthesisView.getRightItem();
					if (one == null) {
						synthesisView.setLeftItem(selectedItem);
						slot.setActionState((byte) 1);
					} else if (two == null) {
						synthesisView.setRightItem(selectedItem);
						slot.setActionState((byte) 1);
					}
					break;
				}

				case 12: {
					// Removes the item from whichever merge slot holds the same id, checking left
					// first. If neither slot matches, the card keeps its state.
					selectEquipSlot(widget.getIndex());
					Gear item = synthesisView.getLeftItem();
					Gear item2 = synthesisView.getRightItem();
					int recipeId = getSelectedRecipe().getId();
					if (item != null && recipeId == item.getId()) {
						synthesisView.setLeftItem((Gear) null);
						slot.setActionState((byte) 0);
					} else if (item2 != null && recipeId == item2.getId()) {
						synthesisView.setRightItem((Gear) null);
						slot.setActionState((byte) 0);
					}

					break;
				}
				}
			}
		}
	}
	
	/**
	 * Page numbers already loaded, stored as Byte. setRecipesFromStart fills 1..recordCount,
	 * setRecipes keeps only the current page, and showRecipesAppend adds the current page.
	 */
	ArrayList selectedIndexes;

	/**
	 * 1-based page of up to eight cards. The selection after a rebuild starts at (page - 1) * 8.
	 */
	byte page;

	PageNavigator pagePlug;

	/**
	 * Used on tabs 0 and 2. Mode 1 builds the player view with slotHolder and six equipment
	 * buttons. Mode 0 builds the paged card grid. onResult sets 1 for tabs 0 and 2 and 0 for the
	 * rest.
	 */
	private byte mode;

	/**
	 * Index of the highlighted card in equipSlots, or -1 after a rebuild. prevSelectedIndex starts
	 * at 0 so the next selection clears card 0's frame.
	 */
	private int selectedIndex12;

	private int prevSelectedIndex;

	/**
	 * Same pair as above, but for player rows in itemSlots.
	 */
	private int selectedSlotIndex;

	private int prevSelectedSlot;

	/**
	 * Ids checked on the decompose tab, carried across page loads. onUpdate saves them before
	 * fetching the next page, and showEquipSlots locks matching cards again.
	 */
	int[] selectedIds;

	private MessageBanner infoPanel;

	private ForgeDialog forgeManager; // 重铸界面

	private GemRefreshDialog confirmDialog; // 批量确认界面

	private Panel rootPanel;

	private CharacterPanel[] itemSlots;

	/**
	 * Six buttons with indexes 1000 to 1005. Index minus 1000 is the slot position, and slot 5
	 * holds the player's accessory gear.
	 */
	private TextLabel[] functionButtons;

	/**
	 * Runs parallel to recipeList, so card i shows recipeList item i.
	 */
	private ItemCardView[] equipSlots;

	private EnhanceScreen strengthenView; // 装备强化界面

	private GemRecastPanel decomposeView; // 宝石加工界面

	private EquipmentDialog2 inlayView; // 宝石镶嵌界面

	private ResultWidget refineView; // 装备分解界面

	private ItemMergeScene synthesisView; // 时装合成界面

	private CardFramePanel slotHolder;

	private TextLabel stateButton;

	private TextLabel filterButton;

	private Animator hintPanel;

	private ArrayList itemList;

	private ArrayList recipeList;

	/**
	 * Stores the gem and both codes on the shared handler before sending, because the message
	 * itself carries no arguments.
	 */
	void sendForgeRequest(PagedItemList gem, byte forgeCommandCode,
			byte forgeIconCode) {
		GemPacketHandler handler = GemPacketHandler.getInstance();
		handler.setGem(gem);
		handler.setCuiLianType(forgeCommandCode);
		handler.setMoneyType(forgeIconCode);
		ConnectionManager.getInstance().sendMessage((byte) 13, (byte) 9);
	}

	/**
	 * Rebuilds the card grid from recipes. Even indexes go in the left column and odd indexes in
	 * the right, and rows advance only after the right card. An empty list nulls equipSlots and
	 * shows one centered label chosen by tab.
	 */
	private void showEquipSlots(ArrayList recipes, boolean autoPosition) {
		innerPanel.clearChildren();
		selectedIndex12 = -1;
		prevSelectedIndex = 0;
		byte dialogIndex = indicator.getSelectedIndex();
		if (clearEquipIfEmpty(recipes)) {
			int panelWidth, panelHeight;
			panelWidth = innerPanel.getWidth();
			panelHeight = innerPanel.getHeight();
			TextLabel2 noItemLabel = new TextLabel2(panelWidth >> 1,
                    panelHeight >> 1, panelWidth - 10);
			noItemLabel.setVisible(false);
			noItemLabel.setAnchorFlags(3);
			noItemLabel.setTextAlign(3);
			noItemLabel.setTextColor(0xccffffff);
			switch (dialogIndex) {
			case 0:
				noItemLabel.setText("无可强化装备", UiStyles.FONT_MEDIUM);
				break;
			case 1:
				noItemLabel.setText("无可分解装备", UiStyles.FONT_MEDIUM);
				break;
			case 2:
				noItemLabel.setText("无可镶嵌装备", UiStyles.FONT_MEDIUM);
				break;
			case 3:
				noItemLabel.setText("无可加工宝石", UiStyles.FONT_MEDIUM);
				break;
			case 4:
				noItemLabel.setText("无可合成时装", UiStyles.FONT_MEDIUM);
				break;
			}
			innerPanel.addChild(noItemLabel);
		} else {
			// The decompose tab uses card type 4, which can be checked. Every other tab calling
			// this method uses type 1.
			int type = 1;
			if(dialogIndex == 1){
				type = 4;
			} else {
				type = 1;
			}
			
			int slotCount = recipes.size();
			int nextY = 0;
			final int ITEM_INTERVAL_X = 2;
			final int SLOT_INTERVAL = 4;
			
			int centerX = innerPanel.getWidth() >> 1;
			equipSlots = new ItemCardView[slotCount];
			
			for (int i = 0; i < slotCount; i++) {
				int remain = i & 1;
				Item2 recipe = (Item2) recipes.get(i);
				// Card width is half the inner width minus 4. Example: inner width 500 gives
				// centerX 250 and cards 246 wide, placed at x 249 and 251.
				equipSlots[i] = new ItemCardView(
						(byte) type, centerX - SLOT_INTERVAL, 61);
				equipSlots[i].setItem(recipe);
				equipSlots[i].setIndex(i);
				// Locks cards whose ids were checked before, so checks survive appending a page.
				if(dialogIndex == 1){
					equipSlots[i].setLocked(hasSelectedId(recipe.getId()));
				}
				if (remain == 0) { // 左边
					equipSlots[i].setPosition(centerX - 1, nextY);
					equipSlots[i].setAnchorFlags(24);
					
				} else { // 右边
					equipSlots[i].setPosition(centerX + 1, nextY);
					equipSlots[i].setAnchorFlags(20);
					
				}
				// Only card types 4 and 5 send their events to handleResult.
				if (type == 4 || type == 5) {
					equipSlots[i].setResultHandler(this);
				}
				innerPanel.addChild(equipSlots[i]);
				// Example with five items: cards 0 and 1 at y 0, cards 2 and 3 at the bottom of
				// card 1 plus 2, and card 4 below them.
				nextY = (remain == 1) ? (equipSlots[i].getBottomEdge() + ITEM_INTERVAL_X)
						: nextY;
			}
			// With more than one page, page 1 is one pixel shorter than its cards, so a drag loads page 2;
			// otherwise the panel fills the content panel less its 8-pixel margin.
			if (pagePlug != null){
				if(pagePlug.getPageCount() > 1 && this.page == 1){
					innerPanel.setHeight(innerPanel.getContentHeight() - 1);
				} else {
					innerPanel.setHeight(contentPanel.getHeight() - 8);
				}
			}
			// After appending a page, the panel scrolls to the end so the new cards are in view.
			if (autoPosition) {
				innerPanel.setScrollOffset(innerPanel.getMaxScroll());
			}
			// Selects the first card of the current page. Example: page 3 gives index 16. If that
			// index is past the last card, selectEquipSlot returns false and nothing is
			// highlighted.
			final int selectedIndex = (page - 1) * 8;
			selectEquipSlot(selectedIndex);
		}
	}

	/**
	 * On tabs 0 and 2 in player mode, draws a quality badge at the bottom-right corner of each
	 * equipment button that shows an icon, except the accessory slot 5.
	 */
	private void drawFunctionIcons(Canvas canvas, Paint paint) {
		int index;
		byte dialogIndex = indicator.getSelectedIndex();
		int screenX, screenY, width, height;
		switch (dialogIndex) {
		case 0:
		case 2:
			if (mode != 0 && functionButtons != null && functionButtons.length > 0) {
				for (int i = 0; i < functionButtons.length; i++) {
					index = functionButtons[i].getIndex() - 1000; 
					if (index >= 0 && index <= 5) {
						if(functionButtons[index].getBitmap() != null && index !=5){
							screenX = functionButtons[i].getScreenX();
							screenY = functionButtons[i].getScreenY();
							width = functionButtons[i].getWidth();
							height = functionButtons[i].getHeight();
							ItemCardView.drawQualityBadge(findEquipBySlot(index), canvas, paint, screenX + width, screenY + height);
						}
					} 
				}
			}
			break;
		}
	}

	/**
	 * Builds one full-width row per player, 65 high, stacked with no gap. The first row is then
	 * selected, which also fills the equipment buttons.
	 */
	private void refreshItemList(ArrayList playerList) {
		innerPanel.clearChildren();
		selectedSlotIndex = -1;
		prevSelectedSlot = 0;
		if (clearItemsIfEmpty(playerList)) {
			int panelWidth, panelHeight;
			panelWidth = innerPanel.getWidth();
			panelHeight = innerPanel.getHeight();
			TextLabel2 noItemLabel = new TextLabel2(panelWidth >> 1,
					panelHeight >> 1, panelWidth - 10);
			noItemLabel.setVisible(false);
			noItemLabel.setAnchorFlags(3);
			noItemLabel.setTextAlign(3);
			noItemLabel.setText("无穿戴装备球员", UiStyles.FONT_MEDIUM);
			noItemLabel.setTextColor(0xccffffff);
			innerPanel.addChild(noItemLabel);
		} else {
			int slotCount = playerList.size();
			int panelWidth = innerPanel.getWidth();
			itemSlots = new CharacterPanel[slotCount];
			int nextY = 0;
			for (int i = 0; i < slotCount; i++) {
				itemSlots[i] = new CharacterPanel(
						(byte) 0,
						panelWidth - 2, 65);
				itemSlots[i].setPlayer((BallHero) playerList.get(i));
				itemSlots[i].setSelected(false);
				itemSlots[i].setAnchorFlags(20);
				itemSlots[i].setPosition(1, nextY);
				innerPanel.addChild(itemSlots[i]);
				nextY = itemSlots[i].getBottomEdge();
			}
			selectItemIndex(0);
		}

	}

	/**
	 * Builds the same two-column grid as showEquipSlots, with three differences: it uses type 5
	 * cards on tab 4, does not lock cards again, and leaves the inner panel's height and scroll
	 * unchanged.
	 */
	private void showRecipes(ArrayList recipes) {
		innerPanel.clearChildren();
		selectedIndex12 = -1;
		prevSelectedIndex = 0;
		byte dialogIndex = indicator.getSelectedIndex();
		if (clearEquipIfEmpty(recipes)) {
			int panelWidth, panelHeight;
			panelWidth = innerPanel.getWidth();
			panelHeight = innerPanel.getHeight();
			TextLabel2 noItemLabel = new TextLabel2(panelWidth >> 1,
					panelHeight >> 1, panelWidth - 10);
			noItemLabel.setVisible(false);
			noItemLabel.setAnchorFlags(3);
			noItemLabel.setTextAlign(3);
			noItemLabel.setTextColor(0xccffffff);
			switch (dialogIndex) {
			case 0:
				noItemLabel.setText("无可强化装备", UiStyles.FONT_MEDIUM);
				break;
			case 1:
				noItemLabel.setText("无可分解装备", UiStyles.FONT_MEDIUM);
				break;
			case 2:
				noItemLabel.setText("无可镶嵌装备", UiStyles.FONT_MEDIUM);
				break;
			case 3:
				noItemLabel.setText("无可加工宝石", UiStyles.FONT_MEDIUM);
				break;
			case 4:
				noItemLabel.setText("无可合成时装", UiStyles.FONT_MEDIUM);
				break;
			}
			innerPanel.addChild(noItemLabel);
		} else {
			int type = 1;
			if(dialogIndex == 1){
				type = 4;
			} else if (dialogIndex == 4){
				type = 5;// 合成界面
			}
			int slotCount = recipes.size();
			int nextY = 0;
			final int ITEM_INTERVAL_X = 2;
			final int SLOT_INTERVAL = 4;
			int centerX = innerPanel.getWidth() >> 1;
			equipSlots = new ItemCardView[slotCount];

			for (int i = 0; i < slotCount; i++) {
				int remain = i & 1;
				equipSlots[i] = new ItemCardView(
						(byte) type, centerX - SLOT_INTERVAL, 61);
				equipSlots[i].setItem((Item2) recipes.get(i));
				equipSlots[i].setIndex(i);
				if (remain == 0) { // 左边
					equipSlots[i].setPosition(centerX - 1, nextY);
					equipSlots[i].setAnchorFlags(24);
				} else { // 右边
					equipSlots[i].setPosition(centerX + 1, nextY);
					equipSlots[i].setAnchorFlags(20);
				}
				if (type == 4 || type == 5) {
					equipSlots[i].setResultHandler(this);
				}
				innerPanel.addChild(equipSlots[i]);
				nextY = (remain == 1) ? (equipSlots[i].getBottomEdge() + ITEM_INTERVAL_X)
						: nextY;
			}

			final int selectedIndex = (page - 1) * 8;
			selectEquipSlot(selectedIndex);
		}
	}

	private boolean hasSelectedId(int id) {
		if (selectedIds != null && selectedIds.length > 0) {
			for (int i = 0; i < selectedIds.length; ++i) {
				if (selectedIds[i] == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first equipment whose kind maps to the slot through
	 * HeroDetailDialog.toSlotIndex, or null if there is none or no player is loaded.
	 */
	private EquipmentData findEquipBySlot(int slot) {
		if (equipments != null && equipments.length > 0) {
			for(int i = 0; i < equipments.length; i++){
				if(slot == HeroDetailDialog.toSlotIndex(equipments[i].getKind())){
					return equipments[i];
				}
			}
				
		}
		return null;
	}

	/**
	 * Returns true and drops the rows when the list is null or empty. processAction uses this to
	 * decide between fetching the player list and reusing it.
	 */
	private boolean clearItemsIfEmpty(ArrayList items) {
		boolean empty = false;
		if (items == null || items.size() <= 0) {
			if (itemSlots != null){
				for (int i = 0; i < itemSlots.length; ++i) {
					itemSlots[i] = null;
				}
			}
			itemSlots = null;
			empty = true;
		}
		return empty;
	}

	/**
	 * The byte key is autoboxed to Byte, so the table's keys must be Byte for a lookup to hit. The
	 * result is null if the table or the entry is missing.
	 */
	private String getDescription(byte code) {
		String text = null;
		if (descriptions == null) {
			text = null;
		} else {
			DataTableInfo entry = (DataTableInfo)descriptions.get(code);
			text = (entry == null) ? null : entry.getDetail();
		}
		return text;
	}

	/**
	 * Returns false for a repeat index, a missing grid or an out-of-range index. Otherwise it
	 * swaps the highlight frame (bitmap 191 off, 192 on) and passes the selected recipe to the
	 * current tab's view. On tab 3 the stone is reset and the gem is cleared before any of these
	 * checks.
	 */
	private boolean selectEquipSlot(int index) {
		byte dialogIndex = indicator.getSelectedIndex();
		switch (dialogIndex) {
		case 3:
			decomposeView.setStone(selectedRecipe);
			setSelectedGem(null);
			break;
		}

		if (index == selectedIndex12) {
			// 重复选择
			return false;
		} else if (equipSlots == null) {
			return false;
		} else if (index < 0 || index > equipSlots.length - 1) {
			// 越界
			return false;
		}
		
		equipSlots[prevSelectedIndex].setFrameA(ResourceCache
				.getUiBitmap(191));
		equipSlots[prevSelectedIndex].setSelected(false);

		selectedIndex12 = index;

		equipSlots[selectedIndex12].setFrameA(ResourceCache
				.getUiBitmap(192));
		equipSlots[selectedIndex12].setSelected(true);

		prevSelectedIndex = selectedIndex12;
		Item2 selectedItem = getSelectedRecipe();
		// A card index with no matching recipe clears all three views and reports false.
		if (selectedItem == null) {
			if (strengthenView != null) {
				strengthenView.setSelectedItem(null);
			}
			if (inlayView != null) {
				inlayView.updateEquipped(null);
			}
			if (decomposeView != null) {
				decomposeView.setDetail(null);
			}
			return false;
		}

		switch (dialogIndex) {
		case 0:
			strengthenView.setSelectedItem((EquipmentData) selectedItem);
			break;
		case 2:
			inlayView.updateEquipped((EquipmentData) selectedItem);
			break;
		case 3: {
			PagedItemList gem = (PagedItemList)selectedItem;
			decomposeView.setDetail(gem);
			setSelectedGem(gem);
			decomposeView.setStone(selectedRecipe);
		}
			break;
		}
		return true;
	}

	private boolean clearEquipIfEmpty(ArrayList items) {
		boolean empty = false;
		if (items == null || items.size() <= 0) {
			if (equipSlots != null){
				for (int i = 0; i < equipSlots.length; ++i) {
					equipSlots[i] = null;
				}
			}
			equipSlots = null;
			empty = true;
		}
		return empty;
	}

	/**
	 * Only locked, non-null cards count, and the method returns true at the first one with quality
	 * of 4 or more. hit is never changed, so the fall-through result is false.
	 */
	private boolean hasHighQualityEquip() {
		boolean hit = false;
		if (equipSlots != null && equipSlots.length > 0) {
			for (int i = 0; i < equipSlots.length; i++) {
				if (equipSlots[i] == null) {
					continue;
				}
				if (equipSlots[i].isLocked()) {
					if (equipSlots[i].getItem().getQuality() >= 4) {
						return true;
					}
				}
			}
		}
		return hit;
	}

	/**
	 * Tabs 0 and 2 in mode 1 use a narrow 228x310 panel that leaves room for the player view; mode
	 * 1 gives Rect(15, 50, 243, 360). Every other case on tabs 0 to 4 uses 508x260 at (15, 50).
	 * Any other index gives an empty rect.
	 */
	private Rect getPanelRect() {
		int x, y, width, height;
		switch (indicator.getSelectedIndex()) {
		case 0:
		case 2:
			if (mode == 1) {
				x = 15;
				y = 50;
				width = 228;
				height = 310;
			} else {
				x = 15;
				y = 50;
				width = 508;
				height = 260;
			}
			break;
		case 1:
		case 3:
		case 4:
			x = 15;
			y = 50;
			width = 508;
			height = 260;
			break;
		default:
			x = y = width = height = 0;
			break;
		}

		return new Rect(x, y, x + width, y + height);
	}

	/**
	 * Centers the page navigator under contentPanel, 5 pixels above the root's bottom. It starts
	 * at page 1 of 1, and page changes go to a ScrollChangeListener holding this screen.
	 */
	private void createPagePlug() {
		int x, y;
		x = contentPanel.getAnchorX() + (contentPanel.getWidth() >> 1);
		y = rootPanel.getHeight() - 5;
		pagePlug = new PageNavigator();
		pagePlug.setPosition(x, y);
		pagePlug.setAnchorFlags(33);
		pagePlug.setPages(1, 1);
		pagePlug.setListener(new ScrollChangeListener(this));
		if (pagePlug.getParent() == null) {
			rootPanel.addChild(pagePlug);
		}
	}

	/**
	 * Derives the page from the scroll offset. Example: height 252 and offset 300 give 552 / 252 =
	 * 2. The remainder 48 is not zero, so with 20 recipes (more than 16) the page becomes 3. A
	 * count of 0 falls back to 1.
	 */
	private void updatePagePlug() {
		if (pagePlug == null) {
			DebugLog.log("pagePlug == null");
			return;
		}

		int pageCount = (innerPanel.getScrollOffset() + innerPanel.getHeight())
				/ innerPanel.getHeight();

		if ((innerPanel.getScrollOffset() % innerPanel.getHeight()) != 0
				&& recipeList != null
				&& recipeList.size() > pageCount * 8) {
			pageCount++;
		}

		final int pageTarget = pageCount == 0 ? 1 : pageCount;
		pagePlug.setPage(pageTarget);
	}

	/**
	 * Index minus 1000 gives the slot. An index outside 0..5 is logged and ends the scan. A button
	 * with no icon is only logged. Slot 5 shows a message on tabs 0 and 2. Any other slot moves
	 * the hint below the button's center and selects that slot's equipment in the view.
	 */
	private void handleFunctionClick() {
		int functionIndex, screenX, screenY;
		byte dialogIndex;
		if (functionButtons != null && functionButtons.length > 0) {
			for (int i = 0; i < functionButtons.length; i++) {
				if (functionButtons[i] != null) {
					if (functionButtons[i].isClicked()) {
						functionIndex = functionButtons[i].getIndex() - 1000; // 索引
						if (functionIndex < 0 || functionIndex > 5) {
							DebugLog.log("异常。请检查点击功能按钮索引：" + functionIndex);
							return;
						} else {
							if(functionButtons[functionIndex].getBitmap() == null){
								DebugLog.log("点击功能按钮索引："+functionIndex+"_无装备。");
							} else {
								dialogIndex = indicator.getSelectedIndex();
								if (functionIndex == 5) {
									switch (dialogIndex) {
									case 0:
									{
										MessageBox.show("时装不能强化\n可通过合成来提升品质");
										break;
									}
									case 2:
									{
										MessageBox.show("时装不能镶嵌\n可通过合成来提升品质");
										break;
									}
									}

								} else {
									screenX = functionButtons[i].getScreenX()
											+ (functionButtons[i].getWidth() >> 1);
									screenY = functionButtons[i].getScreenY()
											+ functionButtons[i].getHeight() + 2;
									hintPanel.setPosition(screenX, screenY);
									hintPanel.setVisible(true);

									switch (dialogIndex) {
									case 0:
										strengthenView
												.setSelectedItem(findEquipBySlot(functionIndex));
										break;
									case 2:
										inlayView.updateEquipped(findEquipBySlot(functionIndex));
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * contentPanel takes the rect from getPanelRect. innerPanel is centered inside it and is 8
	 * pixels smaller in each dimension. Example: 508x260 gives 500x252.
	 */
	private void createContentPanels() {
		Rect rect = getPanelRect();
		if (rect == null) {
			throw new NullPointerException(
					"异常。装备工厂中-->onClick() -->setFunctionState(),rect == null"
							+ "异常。");
		}

		contentPanel = new Panel(rect.left, rect.top, rect.width(), rect
				.height());
		contentPanel.setAnchorFlags(20);
		contentPanel.setCacheType((byte) 26);
		contentPanel.setFrameA(ResourceCache.getUiBitmap(96));
		contentPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
		contentPanel.setVisible(false);
		rootPanel.addChild(contentPanel);

		innerPanel = new Panel(contentPanel.getWidth() >> 1,
				contentPanel.getHeight() >> 1,
				contentPanel.getWidth() - 8,
				contentPanel.getHeight() - 8);
		innerPanel.setAnchorFlags(3);
		innerPanel.setVisible(false);
		innerPanel.setUpdateListener(this);
		contentPanel.addChild(innerPanel);
	}

	/**
	 * Tabs 0, 2 and 4 get a state button at the top-left, and the summary panel moves to its
	 * right.
	 */
	private boolean isActionMode() {
		switch (indicator.getSelectedIndex()) {
		case 0:
		case 2: // 镶嵌
		case 4:
			return true;
		}
		return false;
	}

	/**
	 * Only tabs 0 and 2 in player mode hide the filter button. Every other case falls through to
	 * true.
	 */
	private boolean isFilterAvailable() {
		switch (indicator.getSelectedIndex()) {
		case 0:
		case 2: // 镶嵌
			if (mode != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * On tabs 0 and 2 the label depends on mode. Tab 4 has a fixed label. Other cases show the tab
	 * and mode as text, for example "3/0".
	 */
	private String getStatusText() {
		String text;
		byte dialogIndex = indicator.getSelectedIndex();
		switch (dialogIndex) {
		case 0:
		case 2:
			if (mode == 0) { 
				text = "返回球员"; 
			} else if (mode == 1) { 
				text = "仓库装备"; 
			} else {
				text = dialogIndex + "/" + mode; 
			}
			break;
		case 4:
			text = "时装购买"; 
			break;
		default:
			text = dialogIndex + "/" + mode;
		}
		return text;
	}

	/**
	 * Bounds-checked lookup of the highlighted card's item. Returns null when there is no list or
	 * no valid selection.
	 */
	private Item2 getSelectedRecipe() {
		Item2 selectedItem = null;
		if (recipeList != null) {
			int listSize = recipeList.size();
			if (listSize > 0) {
				if (selectedIndex12 >= 0 && selectedIndex12 <= listSize - 1) {
					selectedItem = (Item2) recipeList.get(selectedIndex12);
				}
			}
		}
		return selectedItem;
	}

	private BallHero getSelectedItem() {
		BallHero hold = null;
		if (itemList != null) {
			int listSize = itemList.size();
			if (listSize > 0) {
				if (selectedSlotIndex >= 0 && selectedSlotIndex <= listSize - 1) {
					hold = (BallHero) itemList.get(selectedSlotIndex);
				}
			}
		}
		return hold;
	}

	/**
	 * First handles the action queued by the tab dialog. Tabs 0 and 2 reuse a cached player list
	 * or ask for one. Tab 1 requests page 1 with eight items per page. Tabs 3 and 4 request their
	 * lists. After that it advances the banner and hint, polls clicks for the current tab, and
	 * polls the filter button.
	 */
	private void processAction() {
		byte action;
		if (indicator != null) {
			action = indicator.getQueuedAction();
			switch (action) {
			case 0:
			case 2: {
				FilterPanel.clearCache();
				// Tabs 0 and 2 send the queued tab number with the request, so the reply can tell
				// which tab asked.
				if (clearItemsIfEmpty(itemList)) {
					ConnectionManager.getInstance().sendMessageWithTwoData(
							(byte) 28, (byte) 0, (byte) 51, action);
				} else {
					setIndicatorValue(action);
					setItemList(itemList);
				}
			}
				break;
			case 1: {
				FilterPanel.clearCache();
				page = 1;
				EquipmentFactoryListener listener = EquipmentFactoryListener
						.getInstance();
				listener.setHasExtraData(false);
				listener.setExtraData(null);
				listener.setPageIndex(page);
				listener.setShowCount((byte) 8);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 28, (byte) 1, (byte) 58);
			}
				break;
			case 3: {
				FilterPanel.clearCache();
				page = 1;
				GemPacketHandler dispatcher = GemPacketHandler.getInstance();
				dispatcher.setHasPayload(false);
				dispatcher.setPayload(null);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 13, (byte) 12, (byte) 58);
			}
				break;
			case 4: {
				FilterPanel.clearCache();
				ExtraPanel panel = ExtraPanel.getInstance();
				panel.setHasExtraData(false);
				panel.setExtraData(null);
				panel.setShowCount((byte) 8);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 20, (byte) 0, (byte) 51);
			}
				break;
			}

			if (infoPanel != null) {
				infoPanel.advance();
			}

			// 功能图标点击
			handleFunctionClick();
			if (hintPanel != null) {
				hintPanel.update();
			}
			final byte select = indicator.getSelectedIndex();

			switch (select) {
			case 0: // 强化
			case 2: // 镶嵌
				keepEquipData = false;
				// In grid mode, a cached player list switches straight to player mode; otherwise
				// the list is requested. In player mode, the state button requests page 1 of the
				// warehouse equipment.
				if (stateButton.isClicked()) { // 状态切换
					if (mode == 0) {
						if (clearItemsIfEmpty(itemList)) {
							ConnectionManager.getInstance().sendMessageWithTwoData(
									(byte) 28, (byte) 0, (byte) 52, (byte) -1);
						} else {
							setMode(mode == 0 ? (byte) 1 : (byte) 0);
							setItemList(itemList);
						}
					} else {
						page = 1;
						EquipmentFactoryListener listener = EquipmentFactoryListener
								.getInstance();
						listener.setHasExtraData(false);
						listener.setExtraData(null);
						listener.setPageIndex(page);
						listener.setShowCount((byte) 8);
						ConnectionManager.getInstance().sendMessageWithData(
								(byte) 28, (byte) 1, (byte) 52);
					}
				}

				// Only the first clicked row that is not already selected is taken. The early
				// return also skips the filter button poll for that frame.
				if (mode == 1) {
					if (itemSlots != null) {
						for (int i = 0; i < itemSlots.length; i++) {
							if (itemSlots[i].isClicked()) {
								if (selectedSlotIndex != i) {
									selectItemIndex(i);
									return;
								}
							}
						}
					}
				} else {
					selectFirstAvailable();
				}
				break;
			case 1:
			case 3: // 加工
				keepEquipData = false;
				selectFirstAvailable();
				break;
			case 4: // 时装合成
				selectFirstAvailable();
				// keepEquipData stays true through the purchase flow, so release does not recycle
				// fashion animations while the purchase page is open.
				if (stateButton.isClicked()) {
					keepEquipData = true;
					MailSession purchase = MailSession.getInstance();
					purchase.setPage((byte) 1);
					purchase.setWaiting(true);
					ConnectionManager.getInstance().sendMessageWithTwoData(
							(byte) 5, (byte) 0, (byte) 106, (byte) 20);
				}
				break;
			}

			// The filter kinds depend on the tab, and each list is paired with a type byte for
			// createRequest. filterButton is null when isFilterAvailable was false, which the null
			// test covers.
			if (filterButton != null && filterButton.isClicked()) {
				switch (select) {
				case 0: // 强化
				case 1: // 分解
				case 2: // 镶嵌
				{
					createRequest(new byte[] { 0, 1, 2 }, (byte) 0);
				}
					break;
				case 3: // 宝石加工
				{
					createRequest(new byte[] { 5, 6 }, (byte) 3);
				}
					break;
				case 4: // 时装合成
				{
					createRequest(new byte[] { 4, 7 }, (byte) 2);
				}
					break;
				}
			}
		}
	}

	/**
	 * Selects the first clicked card that is not already selected and returns at once. Only when
	 * no card changed and the inner panel is scrolling does it refresh the page navigator.
	 */
	private void selectFirstAvailable() {
		if (equipSlots != null) {
			for (int i = 0; i < equipSlots.length; i++) {
				if (equipSlots[i].isClicked()) {
					if (selectedIndex12 != i) {
						selectEquipSlot(i);
						return;
					}
				}
			}

			if (innerPanel.isScrolling()) {
				if (pagePlug != null) {
					updatePagePlug();
				}
			}
		}
	}

	/**
	 * Drops every widget, resets recipe and gem items, releases each player, releases the
	 * description table and recycles cached bitmaps. Fashion animations are recycled only when
	 * keepEquipData is false, and the flag is then reset so the next release recycles them.
	 */
	private void release() {
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
		ResourceCache.recycleAnimation("57");
		if (hintPanel != null) {
			hintPanel.stop();
			hintPanel = null;
		}
		forgeManager = null;
		confirmDialog = null;
		rootPanel = null;
		strengthenView = null;
		decomposeView = null;
		inlayView = null;
		refineView = null;
		synthesisView = null;
		slotHolder = null;
		stateButton = null;
		filterButton = null;
		contentPanel = null;
		innerPanel = null;
		summaryPanel = null;
		nameLabel = null;
		positionLabel = null;
		nameLabel = null;
		positionLabel = null;
		pagePlug = null;
		if (selectedRecipe != null) {
			selectedRecipe.reset();
			selectedRecipe = null;
			DebugLog.log("销毁了宝石加工界面 宝石碎片对象");
		}
		if (selectedGem != null) {
			selectedGem.reset();
			selectedGem = null;
		}
		if (functionButtons != null) {
			for (int i = 0; i < functionButtons.length; i++) {
				functionButtons[i] = null;
			}
			functionButtons = null;
		}
		if (itemSlots != null) {
			for (int i = 0; i < itemSlots.length; i++) {
				itemSlots[i] = null;
			}
			itemSlots = null;
		}
		if (equipSlots != null) {
			for (int i = 0; i < equipSlots.length; ++i) {
				equipSlots[i] = null;
			}
			equipSlots = null;
		}
		if (equipments != null) {
			for (int i = 0; i < equipments.length; i++) {
				equipments[i] = null;
			}
			equipments = null;
		}

		if (selectedIndexes != null) {
			selectedIndexes.clear();
			selectedIndexes = null;
		}
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); ++i) {
				BallHero item = (BallHero) itemList.get(i);
				item.release();
			}
			itemList.clear();
			itemList = null;
		}
		if (recipeList != null) {
			for (int i = 0; i < recipeList.size(); i++) {
				Item2 recipe = (Item2) recipeList.get(i);
				if (recipe != null) {
					recipe.reset();
				}
			}
			recipeList.clear();
			recipeList = null;
		}
		DataLoader.releaseTable(descriptions);
		descriptions = null;
		if(infoPanel != null){
			infoPanel.release();
			infoPanel = null;
		}
		selectedIds = null;
		ResourceCache.recycleIconBitmap(""); 
		ResourceCache.recycleFlagBitmap("");
		ResourceCache.recycleCupBitmap("");
		ResourceCache.recycleUiBitmap(-1);
		DebugLog.log("是否销毁时装数据：" + keepEquipData);
		if (!keepEquipData) {
			ResourceCache.recycleFashionAnimation("");
		}
		keepEquipData = false;
	}

	@Override
	protected void removeChild(byte style) {
		switch (style) {
		case 0: {
			release();
			break;
		}
		}
	}

	/**
	 * Replaces the list and marks pages 1..recordCount as loaded. Example: recordCount 3 gives [1,
	 * 2, 3]. showRecipes is used here, so the inner panel's height and scroll are left unchanged.
	 */
	public void setRecipesFromStart(ArrayList recipes, int recordCount) {
		recipeList.clear();
		if (recipes != null && recipes.size() > 0) {
			recipeList.addAll(recipes);
		}

		if (pagePlug != null) {
			pagePlug.setPages(1, recordCount);
		}

		showRecipes(recipeList);
		selectedIndexes.clear();
		for (byte i = 1; i <= recordCount; i++) {
			selectedIndexes.add(Byte.valueOf(i));
		}
	}

	public ForgeDialog getForgeManager() {
		return forgeManager;
	}

	/**
	 * Clears the root panel and rebuilds it for the current tab, so the order of steps decides
	 * what is drawn on top. Checked ids are dropped because the grid is rebuilt.
	 */
	public void setMode(byte byM) {
		selectedIds = null;
		mode = byM;
		rootPanel.clearChildren();
		hintPanel.setVisible(false);
		byte typeId = indicator.getSelectedIndex();
		int nextX = rootPanel.getWidth() - 20;
		
		switch (typeId) {
		case 0:
		case 2: {
			createContentPanels();
			int rightEdge;
			if (typeId == 0) {
				strengthenView = new EnhanceScreen();
				strengthenView.setResultHandler(this);
				strengthenView.setPosition(nextX, 50);
				strengthenView.setAnchorFlags(24);
				rootPanel.addChild(strengthenView);
				rightEdge = strengthenView.getAnchorX();
			} else {
				inlayView = new EquipmentDialog2();
				inlayView.setResultHandler(this);
				inlayView.setPosition(nextX, 50);
				inlayView.setAnchorFlags(24);
				rootPanel.addChild(inlayView);
				rightEdge = inlayView.getAnchorX();

			}
			 
			if (mode == 1) {
				int leftEdge = contentPanel.getRightEdge();
				// slotHolder is centered between contentPanel's right edge and the action view's
				// anchor. Example: edges 243 and 601 give x 422.
				int startX = leftEdge + ((rightEdge - leftEdge) >> 1);
				int startY = contentPanel.getAnchorY() + 20;
				slotHolder = new CardFramePanel();
				slotHolder.setPosition(startX, startY);
				slotHolder.setAnchorFlags(17);
				slotHolder.setVisible(false);
				rootPanel.addChild(slotHolder);
				int nameY = slotHolder.getBottomEdge() + 10;
				Bitmap background = ResourceCache.getUiBitmap(659);
				nameLabel = new TextLabel2(startX, nameY, 140,
						background.getHeight());
				nameLabel.setVisible(false);
				nameLabel.setCacheType((byte) 6);
				nameLabel.setFrameA(background);
				nameLabel.setTextAlign(3);
				nameLabel.setAnchorFlags(17);
				rootPanel.addChild(nameLabel);
				positionLabel = new TextLabel2(startX, rootPanel.getHeight()
						- 10, rightEdge);
				positionLabel.setVisible(false);
				positionLabel.setTextColor(0xffffffff);
				positionLabel.setTextAlign(3);
				positionLabel.setAnchorFlags(33);
				rootPanel.addChild(positionLabel);
				Bitmap image = ResourceCache.getUiBitmap(603);
				// The gap between the three stacked button rows is half the space left over.
				// Example: a 300-high holder and 80-high buttons give 30, so rows start at y, y +
				// 110 and y + 220.
				int noMediate = (slotHolder.getHeight() - (image.getHeight() * 3)) / 2;
				int halfX = slotHolder.getAnchorX() - 10;
				int firstY = slotHolder.getAnchorY() + noMediate;
				int nextY = slotHolder.getAnchorY();
				functionButtons = new TextLabel[6];
				for (int i = 0; i < 6; ++i) {
					final int left = i / 3;
					final int id = 603 + i;
					final int remain = i % 3;
					int anchor = 8;
					// Buttons 0 to 2 sit 10 pixels left of the holder. Buttons 3 to 5 sit 10
					// pixels right of it, with Y restarting at the holder's top for button 3.
					if (left != 0) {
						halfX = slotHolder.getAnchorX()
								+ slotHolder.getWidth() + 10;
						anchor = 4;
						if (remain == 0) {
							nextY = slotHolder.getAnchorY();
						}
					}
					functionButtons[i] = new TextLabel(halfX, nextY);
					functionButtons[i].setImage(ResourceCache
							.getUiBitmap(id));
					functionButtons[i].setBitmapAlign(3);
					functionButtons[i].setAnchorFlags(anchor | 0x10);
					// Buttons start empty. A null bitmap marks an empty slot, which
					// handleFunctionClick and drawFunctionIcons skip until showEquipInfo sets an
					// icon.
					functionButtons[i].setBitmap(null);
					functionButtons[i].setIndex(1000 + i);
					rootPanel.addChild(functionButtons[i]);
					nextY = nextY + image.getHeight() + noMediate;
				}
			} else {
				createPagePlug();
			}
		}
			break;
		case 1:
		case 3:
		case 4:
			createContentPanels();
			createPagePlug();
			if (typeId == 3) { // 宝石加工
				decomposeView = new GemRecastPanel();
				decomposeView.setResultHandler(this);
				decomposeView.setPosition(nextX, 50);
				decomposeView.setAnchorFlags(24);
				rootPanel.addChild(decomposeView);
			} else if (typeId == 4) { // 时装合成
				synthesisView = new ItemMergeScene();
				synthesisView.setResultHandler(this);
				synthesisView.setPosition(nextX, 50);
				synthesisView.setAnchorFlags(24);
				rootPanel.addChild(synthesisView);
			} 
			else if (typeId == 1) { //装备分解
				refineView = new ResultWidget();
				refineView.setResultHandler(this);
				refineView.setPosition(nextX, 50);
				refineView.setAnchorFlags(24);
				rootPanel.addChild(refineView);
			} 
			else {
				strengthenView = new EnhanceScreen();
				strengthenView.setSelectedItem(new EquipmentData());
				strengthenView.setResultHandler(this);
				strengthenView.setPosition(nextX, 50);
				strengthenView.setAnchorFlags(24);
				rootPanel.addChild(strengthenView);
			}
			break;
		}
		// contentPanel exists here on every tab from 0 to 4, because each branch above calls
		// createContentPanels.
		int contentX = contentPanel.getAnchorX();
		int statusCenterX, statusCenterY, anchor;
		if (isActionMode()) {
			stateButton = new TextLabel(contentX, 10);
			stateButton.setImages(ResourceCache.getUiBitmap(103),
					ResourceCache.getUiBitmap(104));
			stateButton.setText(getStatusText());
			rootPanel.addChild(stateButton);
			statusCenterX = stateButton.getRightEdge() + 10;
			statusCenterY = 10 + (stateButton.getHeight() >> 1);
			anchor = 6;
		} else {
			statusCenterX = rootPanel.getWidth() >> 1;
			statusCenterY = 8;
			anchor = 17;
		}
		summaryPanel = new Panel(statusCenterX, statusCenterY, 644, 38);
		summaryPanel.setVisible(false);
		summaryPanel.setCacheType((byte) 6);
		summaryPanel.setFrameA(ResourceCache.getUiBitmap(656));
		summaryPanel.setAnchorFlags(anchor);
		rootPanel.addChild(summaryPanel);
		int summaryX = summaryPanel.getScreenX();
		int summaryY = summaryPanel.getScreenY() + 2;
		int summaryWidth = summaryPanel.getWidth();
		int summaryHeight = summaryPanel.getHeight() - 4;
		// The banner box matches the summary panel, inset 2 pixels at the top and bottom, and the
		// text is centered in it.
		infoPanel.setBox(summaryX, summaryY, summaryWidth, summaryHeight);
		infoPanel.setLineHeight(3);
		infoPanel.setPosition(summaryX + (summaryWidth >> 1), 
				summaryY + (summaryHeight >> 1));
		infoPanel.setBaseColor(-1);
		// The tab's description is wrapped to the summary width. A missing table entry gives null.
		infoPanel.setMessages(GraphicsUtil.wrapText(getDescription(typeId), infoPanel.getOwner(), summaryWidth));
		infoPanel.restart();
		if (isFilterAvailable()) {
			statusCenterX = rootPanel.getAnchorX();
			statusCenterY = rootPanel.getHeight() - 10;
			filterButton = new TextLabel(statusCenterX, statusCenterY);
			filterButton.setImages(ResourceCache.getUiBitmap(103),
					ResourceCache.getUiBitmap(104));
			filterButton.setAnchorFlags(36);
			filterButton.setText("筛   选");
			rootPanel.addChild(filterButton);
		}
	}

	/**
	 * Appends the next page and rebuilds all cards, scrolling to the end. recipes must not be
	 * null, since ArrayList.addAll throws on null. The current page is recorded as loaded.
	 */
	public void showRecipesAppend(ArrayList recipes, int recordCount) {
		recipeList.addAll(recipes);

		if (pagePlug != null) {
			pagePlug.setPages(page, recordCount);
		}

		showEquipSlots(recipeList, true);
		selectedIndexes.add(Byte.valueOf(page));
	}

	/**
	 * The dialog and its BatchConfirmListener receive the same gem and usePrecious flag. The gem
	 * may be null if none was chosen.
	 */
	public void openDialog(boolean usePrecious) {
		PagedItemList gem = getSelectedGem();
		confirmDialog = new GemRefreshDialog(gem, usePrecious);
		confirmDialog.setListener(new BatchConfirmListener(this, usePrecious,
				gem));
		confirmDialog.show();
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		case 0:
			indicator.update();
			processAction();
			break;
		}
	}

	/**
	 * page drives the first selected card and the page index sent with the next request.
	 */
	public void setPage(byte page) {
		this.page = page;
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		release();
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (selectedIndex) {
		case 0:
			indicator.draw(canvas, paint);
			if (indicator != null) {
				drawFunctionIcons(canvas, paint);
				if(infoPanel != null){
					infoPanel.draw(canvas);
				}
				if (hintPanel != null) {
					hintPanel.draw(canvas, paint);
				}
			}
			break;
		}
	}

	/**
	 * The stone is passed on only if the gem processing view exists.
	 */
	public void setSelectedRecipe(Item2 recipe) {
		this.selectedRecipe = recipe;
		if (decomposeView != null)
			decomposeView.setStone(selectedRecipe);

	}

	public void setSelectedGem(PagedItemList gem) {
		this.selectedGem = gem;
	}

	/**
	 * Rebuilding the rows selects row 0, which loads that player's equipment into the buttons.
	 */
	public void setItemList(ArrayList itemList) {
		this.itemList = itemList;
		refreshItemList(this.itemList);
	}

	/**
	 * Replaces the list with the current page and rebuilds without scrolling. Only that page is
	 * recorded as loaded.
	 */
	public void setRecipes(ArrayList recipes, int recordCount) {
		recipeList.clear();
		if (recipes != null && recipes.size() > 0) {
			recipeList.addAll(recipes);
		}

		if (pagePlug != null) {
			pagePlug.setPages(page, recordCount);
		}

		showEquipSlots(recipeList, false);
		selectedIndexes.clear();
		selectedIndexes.add(Byte.valueOf(page));
	}

	/**
	 * A null item is ignored. Otherwise a one-item list dialog opens, and its listener receives
	 * the item.
	 */
	public void showObtainedItem(Gear obtainedItem) {
		if (obtainedItem != null) {
			ArrayList addedItems = new ArrayList();
			addedItems.add(obtainedItem);
			ItemListDialog2 dialog = new ItemListDialog2(addedItems);
			dialog.setTitle("获得新时装");
			dialog.setListener(new PaymentFailureListener(this, obtainedItem));
			dialog.show();
		}
	}

	@Override
	public void onUpdate(Panel scrollable) {
		if (pagePlug != null) {
			if (innerPanel != null) {
				if (recipeList != null) {
					if (innerPanel.getScrollOffset() > 0) {
						int picPage = pagePlug.getPage(); 
						int pageCount = pagePlug.getPageCount();
						if (picPage < pageCount) {
							byte dialogIndex = indicator.getSelectedIndex();
							page = (byte) (picPage + 1);
							switch (dialogIndex) {
							case 0:
							case 1:
							case 2:
								if (mode != 1) {
									if (dialogIndex == 1) {
										selectedIds = getCheckedIds();
									}
									EquipmentFactoryListener listener = EquipmentFactoryListener
											.getInstance();
									listener.setPageIndex(page);
									listener.setShowCount((byte) 8);
									ConnectionManager.getInstance()
											.sendMessageWithData(
													(byte) 28, (byte) 1,
													(byte) 61);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * In grid mode there are no buttons, so only the name is cleared. Otherwise icons are cleared
	 * and refilled from the player's equipment by slot, the accessory goes in slot 5, and the
	 * labels are set. toSlotIndex must return 0 to 5 for the array index.
	 */
	public void showEquipInfo(BallHero player) {
		if (functionButtons == null) {
			nameLabel.setText((String) null);
		} else {
			for (int i = 0; i < functionButtons.length; i++) {
				functionButtons[i].setBitmap(null);
			}
			if (equipments != null) {
				for (int i = 0; i < equipments.length; i++) {
					equipments[i] = null;
				}
				equipments = null;
			}

			ArrayList list = player.getEquipments();
			if (list != null) {
				equipments = (EquipmentData[])list.toArray(new EquipmentData[0]);
			}

			if (equipments != null && equipments.length > 0) {
				for (int i = 0; i < equipments.length; i++) {
					byte slotIndex = HeroDetailDialog.toSlotIndex(equipments[i].getKind());
					functionButtons[slotIndex].setBitmap(equipments[i].getIcon());
				}
			}
			Gear accessory = player.getGear();
			if(accessory != null){
				functionButtons[5].setBitmap(accessory.getIcon());
			}
			nameLabel.setText(player.getName(), UiStyles.FONT_BOLD_18);
			nameLabel.setTextColor(player.getNameColor());
			positionLabel.setText("当前位置：" + player.getPositionName(),
					UiStyles.FONT_SIZE_16);
		}
	}

	@Override
	public void onResult(ClickablePanel type, int select) {
		if (type instanceof TableSelectDialog) {
			switch (select) {
			case 0:
			case 2:
				setMode((byte) 1);
				break;
			case 1:
			case 3:
			case 4:
				setMode((byte) 0);
				break;
			case 100:
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				break;
			
			}
		}
	}

	/**
	 * Returns false when there are no rows or the index is out of range. Otherwise it swaps the
	 * row highlight, shows the player and its equipment, and clears the view's equipment
	 * selection, since that selection belonged to the previous player. The hint is hidden as well.
	 */
	public boolean selectItemIndex(int selectedNextIndex12) {
		if (itemSlots == null) {
			return false;
		} else if (selectedNextIndex12 < 0
				|| selectedNextIndex12 > itemSlots.length - 1) {
			// 越界
			return false;
		}

		itemSlots[prevSelectedSlot].setFrameA(ResourceCache.getUiBitmap(191));
		itemSlots[prevSelectedSlot].setSelected(false);
		selectedSlotIndex = selectedNextIndex12;

		itemSlots[selectedSlotIndex].setFrameA(ResourceCache.getUiBitmap(192));
		itemSlots[selectedSlotIndex].setSelected(true);
		prevSelectedSlot = selectedSlotIndex;
		BallHero hold = getSelectedItem();
		slotHolder.setPet(hold);
		showEquipInfo(hold);
		switch (indicator.getSelectedIndex()) {
		case 0:
			strengthenView.setSelectedItem(null);
			break;
		case 2:
			inlayView.updateEquipped(null);
			break;
		}
		hintPanel.setVisible(false);
		return true;
	}

	/**
	 * Returns the index of the first recipe with this id, or -1 when the list is null, empty or
	 * has no match.
	 */
	public int indexOfRecipe(int recipeId) {
		if (recipeList != null) {
			int count = recipeList.size();
			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					Item2 recipe = (Item2) recipeList.get(i);
					if (recipe.getId() == recipeId) {
						return i;
					}
				}
				return -1;
			}
		}
		return -1;
	}

	public GemRefreshDialog getDialog() {
		return confirmDialog;
	}

	public ItemMergeScene getSynthesisView() {
		return synthesisView;
	}

	public EquipmentDialog2 getInlayView() {
		return inlayView;
	}

	/**
	 * Ids come out in card order. null is returned instead of an empty array when no grid exists
	 * or no card is locked.
	 */
	public int[] getCheckedIds() {
		int[] data = null;
		if (equipSlots != null && equipSlots.length > 0) {
			ArrayList set = new ArrayList();
			for (int i = 0; i < equipSlots.length; i++) {
				if (equipSlots[i] == null) {
					continue;
				}

				if (equipSlots[i].isLocked()) {
					set.add(Integer.valueOf(equipSlots[i].getItem()
							.getId()));
				}
			}

			int count = set.size();
			if (count <= 0) {
				set.clear();
				data = null;
			} else {
				data = new int[count];
				for (int i = 0; i < count; ++i) {
					data[i] = ((Integer) set.get(i)).intValue();
				}
				set.clear();
			}
		}
		return data;
	}

	public PagedItemList getSelectedGem() {
		return selectedGem;
	}
}
