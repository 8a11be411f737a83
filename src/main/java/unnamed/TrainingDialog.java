/*
 * Runs the player training dialog: two tabs, idle and in training, list hero rows on the left,
 * while the right side shows the level cap, gold and coin trainee counts, a grid of training
 * heroes and fixed help text. show passes the hero list to setHeroes, which splits it through
 * filterHeroes into idleList (the active tab's rows) and trainingList, then builds one
 * CharacterPanel per idleList entry and highlights the first. update polls clicks each frame and
 * reloads on the training tab once a listed hero stops training; rows report taps back through
 * handleResult.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Class:训练面板
 *
 */
public class TrainingDialog extends TipPanel implements ResultHandler {
	/**
	 * 状态
	 */
	private static final String[] statusTexts = {
			"空闲中", "训练中"
	};
	
	/**
	 * 选择球员类型
	 *       0  默认选择的是  空闲中
	 *       1  训练中  球员
	 */
	private byte trainMode;

	/**
	 * 关闭按钮
	 */
	private TextLabel closeButton;

	/**
	 * 主面板
	 */
	private Panel panel;

	/**
	 * 标签
	 */
	private TextLabel[] tabButtons;

	/**
	 * 列表面板
	 */
	Panel listPanel;

	/**
	 * 分页条
	 */
	PageNavigator bottomButton;

	/**
	 * 开始按钮
	 */
	private TextLabel startButton;
	
	/**
	 * 全选按钮
	 */
	private TextLabel selectAllButton;

	/**
	 * 信息面板
	 */
	private Panel infoPanel;
	
	/**
	 * 金币训练球员个数
	 */
	private int goldTrainCount;
	
	/**
	 * 球币训练球员个数
	 */
	private int coinTrainCount;

	/**
	 *  说明面板
	 */
	private Panel descPanel;
	/**
	 * 球员列表（中间列表）
	 */
	private CharacterPanel[] playerRows;

	/**
	 * Shows every hero in training, whichever tab is active; filterHeroes hands it trainingList on
	 * each pass.
	 */
	private SlotGrid trainedListView;

	/**
	 * 所有的英雄列表 ArrayList  <BallHero>
	 */
	private ArrayList heroList;

	/**
	 * 当前标签下显示的英雄列表   ArrayList <BallHero>
	 */
	private ArrayList idleList;
	
	/**
	 * 正在训练的英雄列表   ArrayList <BallHero>
	 */
	private ArrayList trainingList;

	/**
	 * 方框记录的下标
	 */
	private int selectedIndex;

	/**
	 * 上一次选择的行
	 */
	private int lastIndex;

	/**
	 * 最大等级
	 */
	private int maxLevel;

	/**
	 * 对象构造
	 *
	 */
	public TrainingDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 460);
		setAnchorFlags(3);
		Bitmap titleBitmap = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);

		setFrames(new Bitmap[] {
				titleBitmap,
				null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171)
		});

		setVisible(false);

		closeButton = new TextLabel(getWidth() - 2, titleBitmap.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);

		setTitle("球员训练");

		panel = new Panel(20, 80, 350, 320);
		panel.setVisible(false);
		panel.setAnchorFlags(20);
		panel.setCacheType((byte) 26);
		panel.setFrameA(ResourceCache.getUiBitmap(96));
		panel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });

		addChild(panel);

		listPanel = new Panel((panel.getWidth() >> 1), (panel.getHeight() >> 1), panel.getWidth() - 8, panel.getHeight() - 8);
		listPanel.setAnchorFlags(3);
		listPanel.setVisible(false);
		panel.addChild(listPanel);

		// 标签初始化
		int tabLeft = panel.getAnchorX();
		int tabTop = panel.getAnchorY();
		// There is one tab per status text; each tab starts at the previous tab's right edge, so
		// they run left to right from the list panel's anchor.
		tabButtons = new TextLabel[statusTexts.length];
		for (byte i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new TextLabel(tabLeft, tabTop);
			tabButtons[i].setImage(ResourceCache.getUiBitmap(678));
			tabButtons[i].setText(statusTexts[i]);
			tabButtons[i].setAnchorFlags(36);
			addChild(tabButtons[i]);

			tabLeft = tabButtons[i].getRightEdge();
		}

		// 按钮
		int buttonLeft = panel.getAnchorX();
		int buttontop = panel.getBottomEdge();
		selectAllButton = new TextLabel(buttonLeft, buttontop + 10);
		selectAllButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		selectAllButton.setText("全 选");
		selectAllButton.setTextColor(-1);
		selectAllButton.setAnchorFlags(20);
		addChild(selectAllButton);

		//按钮
		int buttonLeft2 = panel.getRightEdge();
		int buttontop2 = panel.getBottomEdge();
		// This label is replaced by setTab at the end of the constructor with the start or cancel
		// text.
		startButton = new TextLabel(buttonLeft2, buttontop2 + 10);
		startButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		startButton.setText("训 练");
		startButton.setTextColor(-1);
		startButton.setAnchorFlags(24);
		addChild(startButton);

		int infoLeft = panel.getRightEdge();
		int infoWidth = getWidth() - infoLeft;
		int infoCenter = infoLeft + (infoWidth >> 1);  // 右侧区域的水平中心

		Panel dockPanel = new Panel(infoCenter, 55, 310, 94);
		dockPanel.setVisible(false);
		dockPanel.setAnchorFlags(17);
		dockPanel.setCacheType((byte) 35);
		dockPanel.setFrameA(ResourceCache.getUiBitmap(191));
		addChild(dockPanel);

		Bitmap flagBitmap = ResourceCache.getUiBitmap(444);
		Panel flagPanel = new Panel(flagBitmap.getWidth(), 94);
		flagPanel.setImage(flagBitmap);
		flagPanel.setPosition(0, dockPanel.getHeight() >> 1);
		flagPanel.setVisible(false);
		flagPanel.setAnchorFlags(6);
		dockPanel.addChild(flagPanel);

		infoPanel = new Panel(80, dockPanel.getHeight() >> 1, 225, 84);
		infoPanel.setVisible(false);
		infoPanel.setAnchorFlags(6);
		infoPanel.setCacheType((byte) 6);
		infoPanel.setFrameA(ResourceCache.getUiBitmap(172));
		dockPanel.addChild(infoPanel);

		trainedListView = new SlotGrid();
		trainedListView.setPosition(infoCenter, dockPanel.getBottomEdge() + 5);
		trainedListView.setAnchorFlags(17);
		addChild(trainedListView);

		descPanel = new Panel(infoLeft + (infoWidth >> 1), getHeight() - 14, 364, 100);
		descPanel.setVisible(false);
		descPanel.setAnchorFlags(33);
		descPanel.setCacheType((byte) 26);
		descPanel.setFrameA(ResourceCache.getUiBitmap(96));
		descPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
		addChild(descPanel);

		int textWidth = descPanel.getWidth() - 20;
		TextLabel2 intro1Label = new TextLabel2(10, 10, textWidth);
		intro1Label.setVisible(false);
		// The setSegmentColor indices line up with the pieces between the \r characters, so the
		// middle phrase is green (0xff00ff00) and the rest white (-1).
		intro1Label.setText("        " +
				"训练是" +
				"\r提升球员等级" +
				"\r的重要途径，球员等级越高获得的经验也会越多。" +
				"\r");
		intro1Label.setSegmentColor(0, -1);
		intro1Label.setSegmentColor(1, 0xff00ff00);
		intro1Label.setSegmentColor(2, -1);
		descPanel.addChild(intro1Label);

		TextLabel2 intro2Label = new TextLabel2(10, intro1Label.getBottomEdge() + 2, textWidth);
		intro2Label.setVisible(false);
		// Same scheme: the three alternating pieces (coin training, gold training and 3x) are
		// green.
		intro2Label.setText("        " +
				"训练分为" +
				"\r球币训练" +
				"\r和" +
				"\r金币训练" +
				"\r，在相同的时间下金币训练所获得的经验是球币训练的" +
				"\r3倍" +
				"\r。" +
				"\r");
		intro2Label.setSegmentColor(0, -1);
		intro2Label.setSegmentColor(1, 0xff00ff00);
		intro2Label.setSegmentColor(2, -1);
		intro2Label.setSegmentColor(3, 0xff00ff00);
		intro2Label.setSegmentColor(4, -1);
		intro2Label.setSegmentColor(5, 0xff00ff00);
		intro2Label.setSegmentColor(6, -1);
		descPanel.addChild(intro2Label);


		// The lists must exist before any setHeroes call because filterHeroes clears and fills
		// them; setTab writes startButton's text, so it runs last.
		idleList = new ArrayList();
		trainingList = new ArrayList();
		initBottomButton();
		setTab((byte) 0);
	}

	/**
	 * Heroes are set before show so the rows exist on the first frame; the list is stored by
	 * reference, not copied.
	 */
	public static TrainingDialog show(ArrayList listBallHero) {
		TrainingDialog dialog = new TrainingDialog();
		dialog.setHeroes(listBallHero);
		dialog.show();
		return dialog;
	}

	private void showTrainDetail(BallHero hero) {
		TextStyle2 font = UiStyles.FONT_SIZE_20;

		ConfirmDialog2 dialog = new ConfirmDialog2();
		dialog.setTitle(hero.getName()+ "训练信息");

		// Type 1 means gold training, and every other value is shown as coin training; this local
		// shadows the tab field.
		byte trainMode = hero.getTrainType() == 1 ? (byte) 1 : (byte) 0; // 1 为金币训练，0 为球币训练

		Panel bar = dialog.getProgressBar();
		int barWidth = bar.getWidth();
		// Labels are stacked in the dialog's progress-bar panel, each 20 pixels below the previous
		// one's bottom.
		TextLabel2 lab4 = new TextLabel2(5, 20, barWidth - 10);
		lab4.setText("预计本球员可获得经验:" + hero.getExpGain(), font);
		lab4.setAnchorFlags(20);
		lab4.setTextColor(-1);
		bar.addChild(lab4);

		TextLabel2 lab5 = new TextLabel2(5, lab4.getBottomEdge() + 20, barWidth - 10);
		lab5.setText("训练方式：" + (trainMode == 0 ? "球币训练" : "金币训练"), font);
		lab5.setTextColor(-1);
		lab5.setAnchorFlags(20);

		bar.addChild(lab5);

		TextLabel2 lab6 = new TextLabel2(5, lab5.getBottomEdge() + 20, barWidth - 10);
		lab6.setText("取消训练该球员将不会获得任何经验", font);
		lab6.setAnchorFlags(20);
		lab6.setTextColor(-1);
		bar.addChild(lab6);

		bar.setVisible(false);

		dialog.setMessage("取消训练");
		dialog.setListener(new TrainingCancelListener(this, hero));
		dialog.show();
	}

	/**
	 * Checks or unchecks every row, but rows above maxLevel are always forced unchecked; while
	 * maxLevel is still 0 from construction, only heroes at level 0 or below can be checked.
	 */
	private void setRowsSelectable(boolean flag) {
		if (playerRows != null && playerRows.length > 0) {
			for (int i = 0; i < playerRows.length; i++) {
				if (playerRows[i] != null) {
					if(playerRows[i].getPlayer().getLevel() <= maxLevel){
						playerRows[i].setTraining(flag);
					}else{
						playerRows[i].setTraining(false);
					}
				}
			}
		}
	}

	/**
	 * 按训练状态过滤英雄：一个是当前标签显示的列表，一个是训练中的列表。
	 */
	private void filterHeroes(byte trainStatus){ //通过训练的状态过滤英雄
		// With a null or empty heroList nothing changes, so the counts and lists from the previous
		// call remain.
		if (heroList != null && heroList.size() > 0) {
			goldTrainCount = 0;
			coinTrainCount = 0;
			idleList.clear();	// 先清除所有的list。
			trainingList.clear();
			DebugLog.log("_listBallHeroSize = " + heroList.size());
			for (int i = 0; i < heroList.size(); i++) {
				BallHero hero = (BallHero) heroList.get(i);
				DebugLog.log("_name:" + hero.getName() + "_状态：" + hero.getState() );
				// Counting runs for every hero regardless of tab; only types 1 (gold) and 0 (coin)
				// are counted, though any training hero joins trainingList.
				if(hero.isTraining()){
					byte tp = hero.getTrainType();
					if(tp == 1){
						goldTrainCount ++;
					}else if(tp == 0){
						coinTrainCount ++;
					}
					trainingList.add(hero);
				}
				// Tab 0 matches the state description text, not isTraining, so a hero that is
				// neither training nor described as idle appears on neither tab; tab 1 lists the
				// same heroes as trainingList.
				switch (trainStatus) {
					case 0:
						// 空闲中状态。
						if ("空闲".equals(hero.getStateDescription())) {
							idleList.add(hero);
						}
						break;
					case 1:
						if (hero.isTraining()) {
							idleList.add(hero);
						}
						break;
					default:
						break;
				}
			}
			trainedListView.setItems(trainingList);
		}
	}

	/**
	 * Rebuilds rows from scratch: old rows are removed first, then one CharacterPanel is made per
	 * idleList entry, so playerRows[i] shows idleList.get(i), which update relies on.
	 */
	private void setHeroes(ArrayList listBallHeroes) {
		this.heroList = listBallHeroes;
		listPanel.clearChildren();

		if (isNotEmpty(this.heroList)) {

			filterHeroes(trainMode);
			// An empty filtered list disables select-all, and isNotEmpty also drops playerRows,
			// leaving no rows to click.
			if (!isNotEmpty(idleList)) {
				DebugLog.log("_tableAction = " + trainMode + "_球员个数  = " + (idleList.size()));
				selectAllButton.setTouchable(false);
			} else {
				selectAllButton.setTouchable(true);

				int count = idleList.size();
				int internalHeight = 63;
				int rowWidth = listPanel.getWidth() - 2;
				playerRows = new CharacterPanel[count];

				int rowTop = 0;
				for (int i = 0; i < playerRows.length; i++) {
					BallHero hero = (BallHero) idleList.get(i);
					playerRows[i] = new CharacterPanel((byte) 9, rowWidth, internalHeight);  //后面一个参数 internalHeight 是每行的高度
					playerRows[i].setPosition(1, rowTop);
					playerRows[i].setPlayer(hero);
					playerRows[i].setIndex(i);
					playerRows[i].setResultHandler(this);
					playerRows[i].setAnchorFlags(20);
					listPanel.addChild(playerRows[i]);

					// Rows 63 pixels tall are stacked with a 1-pixel gap; if the bottom edge is
					// top plus height, they start at 0, 64, 128 and so on.
					rowTop = playerRows[i].getBottomEdge() + 1;
				}
				// lastIndex is reset to 0 because its old value may exceed the new row count, and
				// selectRow touches playerRows[lastIndex] first; row 0 then ends up highlighted.
				this.selectedIndex = -1;
				this.lastIndex = 0;
				selectRow(0);
			}
		}
	}

	/**
	 * Besides testing, any null or empty argument also discards playerRows, whichever list was
	 * passed.
	 */
	private boolean isNotEmpty(ArrayList ballLists) {
		boolean isNotEmpty = false;
		if (ballLists != null && ballLists.size() > 0) {
			isNotEmpty = true;
		}else{
		 // 空，就直接清空一下
			if(playerRows!= null){
				for (int i = 0; i < playerRows.length; i++) {
					playerRows[i] = null;
				}
				playerRows = null;
			}
		}
		return isNotEmpty;
	}

	private void initBottomButton() {
		bottomButton = new PageNavigator();
		bottomButton.setAnchorFlags(33);
		bottomButton.setPosition((panel.getAnchorX() + (panel.getWidth() >> 1) ), getHeight() - 5);
		bottomButton.setPages(1, 1);
		bottomButton.setListener(new ScrollSliderListener(this));
		addChild(bottomButton);
	}

	/**
	 * 刷新
	 */
	public void reload() {
		// Re-filters the same hero list under the current tab and rebuilds the rows, so check
		// marks and selection start over.
		setHeroes(this.heroList);
	}

	/**
	 * 设置训练等级上限
	 * @param maxLevel      最高等级
	 */
	public void setMaxLevel(int maxLevel){
		// Used by row checking, select-all and the info text; it stays 0 until this is called.
		this.maxLevel = maxLevel;
	}

	@Override
	public void handleResult(Widget widget, Widget2 object, int action) {
		// 列表行的点击回调
		if (widget instanceof CharacterPanel) {
			selectRow(widget.getIndex());
			CharacterPanel row = (CharacterPanel) widget;
			BallHero hero = row.getPlayer();
			switch (action) {
			case 100:
				if(hero.getLevel() > maxLevel){
					GraphicsUtil.showToast(hero.getName() + "已达到训练等级上限！");
				}else{
					row.setTraining(!row.isTraining());
				}
				break;
			case 101:
				showTrainDetail(hero);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);

		// Three lines share infoPanel: the first is lifted half a line above its vertical center,
		// the second sits at the center and the third is half a line lower. With height 84 and a
		// 16-pixel line, their y offsets are 34, 42 and 50, each placed by its own anchor.
		int left = infoPanel.getScreenX();
		int top = infoPanel.getScreenY();
		int height = infoPanel.getHeight();
		TextStyle2 font = UiStyles.FONT_SIZE_16F;
		int leftMargin = 15;
		
		int fontHeight = font.getLineHeight();

		String msg0 = "可训练球员等级上限：" +maxLevel +"级";
		GraphicsUtil.drawText(g, font, msg0, 0xFFFFFFFF, left + leftMargin, top + (height >> 1) - (fontHeight >> 1), 36);
		top = top + (height >> 1);
		String msg1 = "当前金币训练球员：" + goldTrainCount + "人";
		GraphicsUtil.drawText(g, font, msg1, 0xFFFFFFFF, left + leftMargin, top, 6);
		top = top + (fontHeight >> 1);
		String msg2 = "当前球币训练球员：" + coinTrainCount+ "人";
		GraphicsUtil.drawText(g, font, msg2, 0xFFFFFFFF, left + leftMargin, top, 20);

	}

	public boolean setTab(byte tabIndex) {

		boolean success = false;
		// An out-of-range index returns false and changes nothing. Only the tab images, trainMode
		// and the start button text are updated; the caller rebuilds the rows through setHeroes.
		if (tabIndex >= 0 && tabIndex <= tabButtons.length - 1) {
			for (byte i = 0; i < tabButtons.length; i++) {
				if (i == tabIndex) {
					tabButtons[tabIndex].setImage(ResourceCache.getUiBitmap(679));
				} else {
					tabButtons[i].setImage(ResourceCache.getUiBitmap(678));
				}
			}
			success = true;
			trainMode = tabIndex;
			switch (trainMode){
				case 0:startButton.setText("开始训练");
					break;
				case 1:startButton.setText("取消训练");
					break;
			}
		}
		return success;
	}

	@Override
	public void update(){
		super.update();
		// At most one action is handled per frame, in this order; closing sends a fixed message
		// through ConnectionManager before dismissing.
		if (closeButton.isClicked()) { //关闭触发事件
			ConnectionManager.getInstance().sendMessageWithTwoData((byte) 9, (byte) 48, (byte) 82, (byte) -1);
			dismiss(); // 训练面板关闭

		} else if(selectAllButton.isClicked()){
			setRowsSelectable(true);
		}else if(startButton.isClicked()){
			// getSelectedHeroes returns null with no rows and an empty array when none is checked;
			// both cases show a prompt instead.
			BallHero[] heroes = getSelectedHeroes();
			switch (trainMode){
				case 0:  // tag 0  空闲中 -- > 点击的是开始训练。
					if(heroes != null && heroes.length > 0){
						// The selected heroes are handed to the protocol singleton first, then the
						// request is sent.
						BallHeroProtocol.getInstance().setTrainingHeroes(heroes);
						ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 55);
					}else{
						MessageBox.show("请勾选需要训练球员");
					}
					break;
				case 1: // tag 1 取消训练，正在训练中 --> 点击的时候是取消训练。
					if(heroes != null && heroes.length > 0){
						// Cancelling asks for confirmation first; the positive button's listener
						// is built with this dialog, and the negative button has none.
						MessageBox msgBox = new MessageBox();
						msgBox.setMessage("取消训练将无法获得任何经验\n是否确定?");
						msgBox.setPositiveButton("确定", new OwnerActionListener(this));
						msgBox.setNegativeButton("取消", null);
						msgBox.show();
					}else{
						MessageBox.show("请勾选需要取消训练球员");
					}
					break;
			}
		} else{
			if (playerRows != null) {
				for (int i = 0; i < playerRows.length; i++) {
					if (playerRows[i] != null && playerRows[i].isClicked() && i != selectedIndex) {
						selectRow(i);
						return;
					}
				}
			}
			if (tabButtons != null) {
				for (byte i = 0; i < tabButtons.length; i++) {
					// Only a click on a different tab counts; once setTab succeeds, the row list
					// is rebuilt for that tab.
					if (tabButtons[i] != null && tabButtons[i].isClicked() && trainMode != i && setTab(i)) {
						setHeroes(heroList);
						return;
					}
				}
			}
			// 训练中标签下，若有球员已训练完毕则刷新列表
			if(trainMode == 1){
				if (playerRows != null) {
					for (int i = 0; i < playerRows.length; i++) {
						// Relies on idleList and playerRows having the same length and order, as
						// setHeroes builds them; the first hero found no longer training triggers
						// one reload and a return.
						BallHero hero = (BallHero) idleList.get(i);
						if(hero!= null && !hero.isTraining()){
							DebugLog.log("客户端默认训练完毕 = _name = " + hero.getName());
							reload();
							return;
						}
					}
				}
			}

		}

	}

	/**
	 * Unhighlights the row at lastIndex, then highlights the new one and records it in both
	 * indices. It returns false and leaves the highlight unchanged when there are no rows or the
	 * index is out of range.
	 */
	public boolean selectRow(int row) {
		boolean success = true;
		if (playerRows != null && playerRows.length > 0) {
			if (row >= 0 && row <= playerRows.length - 1) {
				
				playerRows[lastIndex].setFrameA(ResourceCache.getUiBitmap(191));
				playerRows[lastIndex].setDark(false);
				playerRows[lastIndex].refresh();
				
				selectedIndex = row;
				playerRows[selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));
				playerRows[selectedIndex].setDark(true);
				playerRows[selectedIndex].refresh();
				lastIndex = selectedIndex;
			} else {
				success = false;
			}
		} else {
			success = false;
		}

		return success;
	}
	
	/**
	 * Linear scan of the full hero list, not the filtered one; returns the first match, or null if
	 * none matches.
	 */
	public BallHero findHeroById(int id){
		if (heroList != null && heroList.size() > 0) {
			for (int i = 0; i < heroList.size(); i++) {
				BallHero hero = (BallHero) heroList.get(i);
				if(hero.getId() == id){
					return hero;
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Collects the heroes of rows whose training check is set, in row order; the result is null
	 * with no rows and may be empty otherwise.
	 */
	public BallHero[] getSelectedHeroes() {
		BallHero[] heroArray = null;
		if (playerRows != null && playerRows.length > 0) {
			ArrayList selectedHeroes = new ArrayList();
			for (int i = 0; i < playerRows.length; i++) {
				if (playerRows[i].isTraining()) {
					BallHero hero = playerRows[i].getPlayer();
					if (hero != null) {
						selectedHeroes.add(hero);
					}
				}
			}
			heroArray = (BallHero[]) selectedHeroes.toArray(new BallHero[0]);
		}

		return heroArray;
	}

	@Override
	public void release() {
		super.release();
		closeButton = null;
		startButton = null;
		selectAllButton = null;
		panel = null;
		listPanel = null;
		bottomButton = null;
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}
		if (playerRows != null) {
			for (int i = 0; i < playerRows.length; i++) {
				playerRows[i] = null;
			}
			playerRows = null;
		}
		// heroList is the caller's list, stored by reference in setHeroes, so this releases every
		// hero in it and empties that list for the caller too.
		if (heroList != null) {
			for (int i = 0; i < heroList.size(); i++) {
				BallHero hero = (BallHero) heroList.get(i);
				hero.release();
			}
			heroList.clear();
			heroList = null;
		}
		if(idleList != null){
			idleList.clear();
			idleList = null;
		}
		if(trainingList != null){
			trainingList.clear();
			trainingList = null;
		}

		trainedListView = null;
	}
}
