/*
 * Runs a two-tab task screen whose tabs sit in a TableSelectDialog created by createChild(0). A
 * tab event in onResult rebuilds the list, description, target and reward panels and the tab's
 * buttons. refreshTaskList then turns the list given to setTasks into TaskItem rows and selects
 * the first row, which makes showTaskDetail fill the detail panels. layout polls the dialog's
 * queued action and the buttons each frame, then sends requests through ConnectionManager or opens
 * dialogs; draw paints the dialog, the hint animations and the header text. clearSelection
 * releases the dialog, the hints and the list, and drops every panel reference.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class TaskScreen extends BattleView implements MatchResultListener, ResultHandler{
    /**
     * Tab captions passed to the dialog. Throughout the class, tab index 0 is handled as the
     * growth tab and 1 as the reputation tab.
     */
    private static final String[] tabLabels = { "成长", "声望"};
    private Panel contentPanel;
    private Panel listPanel;
    Panel taskListPanel;
    private Panel descPanel;
    private Panel targetPanel;
    private Panel rewardPanel;
    private TaskItem[] taskItems;

	private TextLabel goButton;
	private TextLabel updateButton;
	private TextLabel addCountButton;
	private TextLabel abandonButton;
	private TextLabel claimButton;
	PageNavigator pager;

	private Animator rewardHint;
	private Animator goHint;
    private Animator claimHint;

	/**
	 * Raw task list from setTasks. refreshTaskList casts its elements to QuestData, and row i of
	 * taskItems is built from element i.
	 */
	private ArrayList tasks;
	private int remainingTasks;
	private int bonusCount;
	private int maxTaskCount;
	private int taskCount;
	/**
	 * anchorX and anchorY come from setAnchor and are passed as the costs of the task-change
	 * dialog.
	 */
	private int anchorX;
	private int anchorY;
	/**
	 * Index into taskItems of the shown task, distinct from the base class's selectedIndex that
	 * layout and draw switch on; -1 means nothing is selected yet.
	 */
	private int selectedIndex;
	/**
	 * Row whose highlight selectTask removes before it highlights a new row.
	 */
	private int prevSelectedIndex;
	private ArrayList disposables;

	public TaskScreen(SceneManager scene, byte id) {
		super(scene, id);
	}

	@Override
	protected void layout() {
		// Per-frame update runs only while the base view's state is 0: it advances the tab dialog,
		// handles queued actions and clicks, then steps the reward hint animation.
		switch (super.selectedIndex) {
		case 0:
			indicator.update();
			handleButtonClicks();
			if (rewardHint != null) {
				rewardHint.update();
			}
			break;
		}
	}

	@Override
	protected Panel createChild(byte tag) {
		switch (tag) {
		case 0:
			indicator = new TableSelectDialog("任务", 164, tabLabels);

			// Panels and buttons built later in onResult are attached to this content panel, so it
			// must be set before any tab event arrives.
			contentPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.setAutoMode(false);
			// level is the inherited value that refresh resets to 0.
			indicator.requestAction(level);

			// Add counter bar (hidden by default)
			CounterBar counterBar = new CounterBar(indicator.getWidth() - 50, 15);
			counterBar.setVisible(false);
			counterBar.setAnchorFlags(24);

			indicator.addChild(counterBar);

			return indicator;
		}

		return null;
	}

	@Override
	protected void refresh() {
		// Resets level, then creates the two hint animations hidden; showTaskDetail positions them
		// and decides their visibility, and draw advances them.
		level = 0;

		// Hint animation shown on the go button
		goHint = new Animator(ResourceCache.getAnimation("42"));
		goHint.setLoopCount(-1);
		goHint.setAction(7);
		goHint.setVisible(false);
		goHint.play();

		// Hint animation shown above the go button
		claimHint = new Animator(ResourceCache.getAnimation("55"));
		claimHint.setLoopCount(-1);
		claimHint.setAction(1);
		claimHint.setVisible(false);
		claimHint.play();
	}

	@Override
	protected void removeChild(byte tag) {
		switch (tag) {
		case 0:
			indicator.release();
			indicator = null;
			break;
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (super.selectedIndex) {
		case 0: {
			indicator.draw(canvas, paint);

			// Draw animations
			if (rewardHint != null) {
				// rewardHint is drawn here but advanced in layout, whereas goHint and claimHint
				// are both drawn and advanced in this method.
				rewardHint.draw(canvas, paint);
			}

			byte tabIndex = indicator.getSelectedIndex();

			switch (tabIndex) {
			case 0:
			case 1:
				if (descPanel != null) {
					int panelX = descPanel.getScreenX();
					int panelY = descPanel.getScreenY();
					int panelW = descPanel.getWidth();

					// The header appears only when a row is selected; getSelectedTask returns null
					// before the first selection or with an empty list.
					QuestData task = getSelectedTask();

					if (task != null) {
						String prefix = "任务：" + getSelectedTask().getRemark();

						// Add priority label for growth tasks
						if (tabIndex == 0) {
							// On the growth tab, priorities 0 and 1 replace the generic prefix
							// with their own labels; other priorities keep the generic prefix.
							switch (task.getPriority()) {
							case 0:
								prefix = "主线任务：" + task.getRemark();
								break;
							case 1:
								prefix = "支线任务：" + task.getRemark();
								break;
							}
						}

						TextStyle2 font = UiStyles.FONT_SIZE_18;
						// The header is anchored at the description panel's horizontal centre, 4
						// pixels below its top.
						int textX = panelX + (panelW >> 1);
						int textY = panelY + 4;

						GraphicsUtil.drawText(canvas, font, prefix,
								0xff0bff00, textX, textY,
								17);
					}
				}

				// Draw remaining task count text for reputation tab
				if (tabIndex == 1) {
					if (listPanel != null) {
						int panelX = listPanel.getScreenX();
						int panelY = listPanel.getScreenY();
						int centerX = panelX + (listPanel.getWidth() >> 1);

						// Shows the remaining reputation tasks against bonusCount just above the
						// list panel, 4 pixels over its top; for example, 3 and 5 give 3/5.
						String countText = "剩余任务数："
								+ remainingTasks + "/" + bonusCount;

						GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14,
								countText, 0xff0bff00, centerX,
								panelY - 4, 33);
					}
				} else {
					// The go and claim hints are drawn only on the growth tab, and update() here
					// advances them once per drawn frame.
					if (goHint != null) {
						goHint.draw(canvas, paint);
						goHint.update();
					}

					if (claimHint != null) {
						claimHint.draw(canvas, paint);
						claimHint.update();
					}
				}
				break;
			}
		}
			break;
		}
	}

	public boolean selectTask(int index) {
		boolean result = false;
		// Ignores a repeat selection of the current row and any out-of-range index.
		// refreshTaskList sets selectedIndex to -1 first, so selectTask(0) passes this check even
		// when row 0 was selected before.
		if (index != this.selectedIndex && taskItems != null
				&& taskItems.length > 0 && index >= 0
				&& index <= taskItems.length - 1) {
			// The previous row is reset to frame bitmap 128 and loses its highlight before the new
			// row gets bitmap 129 and is highlighted.
			taskItems[prevSelectedIndex].setFrameA(ResourceCache
					.getUiBitmap(128));
			taskItems[prevSelectedIndex].setHighlighted(false);

			this.selectedIndex = index;

			taskItems[selectedIndex].setFrameA(ResourceCache
					.getUiBitmap(129));
			taskItems[selectedIndex].setHighlighted(true);

			prevSelectedIndex = selectedIndex;
			// Each accepted selection rebuilds the detail panels for the newly selected task.
			showTaskDetail(getSelectedTask());

			result = true;
		}

		return result;
	}

	@Override
	public void onResult(ClickablePanel panel, int eventType) {
		if (panel instanceof TableSelectDialog) {
			switch (eventType) {
			case 0: // First tab selection
			case 1: // Second tab selection
				// Both tab events rebuild the whole content area; the list panel sits 30 pixels
				// down for the second tab and 16 for the first.
				int offsetY = (eventType == 1) ? 30 : 16;

				// Reset pager
				pager = null;

				// Create list panel
				listPanel = new Panel(20, offsetY, 180, 295);
				// pager was dropped just above, so updatePager builds a new navigator positioned
				// against this new list panel.
				listPanel.setVisible(false);
				listPanel.setAnchorFlags(20);
				listPanel.setCacheType((byte) 26);
				listPanel.setFrameA(ResourceCache
						.getUiBitmap(96));
				contentPanel.addChild(listPanel);

				// The scrolling task list is inset inside listPanel at its centre point: 170 by
				// 287 pixels inside the 180 by 295 frame.
				taskListPanel = new Panel(listPanel.getWidth() >> 1,
						listPanel.getHeight() >> 1, listPanel.getWidth() - 10,
						listPanel.getHeight() - 8);
				taskListPanel.setAnchorFlags(3);
				taskListPanel.setCacheType((byte) 20);
				taskListPanel.setCacheOffsets(1, 1);
				taskListPanel.setCacheParamA(1);
				taskListPanel.setTints(new int[] {
						UiStyles.DEFAULT_FLASH_COLORS[0],
						UiStyles.DEFAULT_FLASH_COLORS[1] });
				listPanel.addChild(taskListPanel);

				// The three detail panels share an x 8 pixels right of the list and stack
				// vertically with 6-pixel gaps: description (115 high), then target (60), then
				// reward (98).
				int detailX = listPanel.getRightEdge() + 8;

				int[] tints = { 0x60000000, 0x60797979 };

				descPanel = new Panel(detailX, 12, 550, 115);
				descPanel.setVisible(false);
				descPanel.setCacheType((byte) 20);
				descPanel.setCacheOffsets(4, 4);
				descPanel.setCacheParamA(1);
				descPanel.setTints(tints);
				contentPanel.addChild(descPanel);

				int targetY = descPanel.getBottomEdge() + 6;

				targetPanel = new Panel(detailX, targetY, 550, 60);
				targetPanel.setVisible(false);
				targetPanel.setCacheType((byte) 20);
				targetPanel.setCacheOffsets(4, 4);
				targetPanel.setCacheParamA(1);
				targetPanel.setTints(tints);
				contentPanel.addChild(targetPanel);

				int rewardY = targetPanel.getBottomEdge() + 6;
				rewardPanel = new Panel(detailX, rewardY, 550, 98);
				rewardPanel.setVisible(false);
				rewardPanel.setCacheType((byte) 20);
				rewardPanel.setCacheOffsets(4, 4);
				rewardPanel.setCacheParamA(1);
				rewardPanel.setTints(tints);
				contentPanel.addChild(rewardPanel);

				// Buttons must exist before refreshTaskList runs, because selecting the first row
				// reaches showTaskDetail, which toggles claimButton and rewardHint.
				createButtons();

				refreshTaskList();
				break;
			case 100:
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				NoviceGuide.triggerGuideById();
				break;
			}
		}
	}

	public void setTasks(ArrayList taskList) {
		this.tasks = taskList;
	}

	@Override
	public void handleResult(Widget src, Widget2 widget, int action) {
		if ((src instanceof TransportInfoPanel) && action == 111) {
		}
	}

	/**
	 * Rebuilds the description, target and reward panels for quest. A null quest leaves them
	 * empty, and on the reputation tab each call creates a fresh claim button.
	 */
	private void showTaskDetail(QuestData quest) {
		descPanel.clearChildren();
		targetPanel.clearChildren();
		rewardPanel.clearChildren();

		// goButton is recreated below only when the quest qualifies, so handleGoButton sees null
		// otherwise.
		goButton = null;

		byte tabSelection = indicator.getSelectedIndex();
		switch (tabSelection) {
		case 0: // Growth tab
		case 1: // Reputation tab
			if (quest != null) {
				int panelW = descPanel.getWidth();
				int panelH = descPanel.getHeight();

				// Task description label
				TextLabel2 descText = new TextLabel2(12, 45);
				descText.setVisible(false);
				descText.setText("任务说明：");
				descText.setTextColor(0xff40d0ff);
				descPanel.addChild(descText);

				int labelRight = descText.getRightEdge();
				int contentW = descPanel.getWidth() - labelRight - 2;
				// The description text fills the panel right of its label, from y 45 down to 10
				// pixels above the bottom, so it is 115 - 45 - 10 = 60 pixels high.
				int contentH = descPanel.getHeight() - 45 - 10;

				TextLabel2 questDesc = new TextLabel2(labelRight, 45,
						contentW, contentH);
				questDesc.setVisible(false);
				questDesc.setTextColor(Color.WHITE);
				questDesc.setText(quest.getDescription());
				questDesc.setAnchorFlags(20);
				questDesc.setLineSpacing(20);
				descPanel.addChild(questDesc);

				// Task target panel
				int targetH = targetPanel.getHeight() >> 1;
				int targetW = targetPanel.getWidth();
				int actualH = targetPanel.getHeight();
				boolean needGoButton = false;

				// A go button needs a positive expire time and a state other than 2 or 3. For
				// example, expire time 500 with state 1 shows it, and state 2 hides it.
				if (quest.getExpireTime() > 0L) {
					needGoButton = true;
				}

				if (quest.getState() == 3 || quest.getState() == 2) {
					needGoButton = false;
				}

				if (needGoButton) {
					goButton = new TextLabel(targetPanel.getWidth() - 8,
							targetPanel.getHeight() >> 1, 76, ResourceCache
									.getUiBitmap(103).getHeight());
					goButton.setText("前往");
					goButton.setTimestamp(quest.getExpireTime());
					goButton.setPlainColor(Color.WHITE);
					goButton.setFont(UiStyles.FONT_SIZE_20);
					goButton.setCacheType((byte) 22);
					goButton.setImages(ResourceCache.getUiBitmap(103),
							ResourceCache.getUiBitmap(104));
					goButton.setAnchorFlags(10);

					targetPanel.addChild(goButton);

					// While the novice guide is enabled, the go button and its hint both stay
					// hidden.
					if (NoviceGuide.getInstance().isEnabled()) {
						goButton.setVisible(false);
					}

					if (goHint != null) {
						// The hint is centred on the button and shifted 2 pixels lower.
						goHint.setPosition(goButton.getScreenX()
								+ (goButton.getWidth() >> 1),
								goButton.getScreenY()
										+ (goButton.getHeight() >> 1) + 2);
						goHint.setVisible(!NoviceGuide.getInstance()
								.isEnabled());
					}
				} else if (goHint != null) {
					goHint.setVisible(false);
				}

				// Task target label
				TextLabel2 targetLabel = new TextLabel2(12, actualH >> 1);
				targetLabel.setVisible(false);
				targetLabel.setText("任务目标：");
				targetLabel.setTextColor(0xff40d0ff);
				targetPanel.addChild(targetLabel);

				int targetLabelRight = targetLabel.getRightEdge();
				// targetText starts at the label's right edge and takes the remaining panel width
				// minus 5 pixels.
				TextLabel2 targetText = new TextLabel2(targetLabelRight,
						targetH, targetW - (targetLabelRight + 5));
				targetText.setVisible(false);
				targetText.setText(quest.getNote() + "\r"
						+ quest.getStatusText() + "\r");
				// The first text segment is white and the second takes the quest's status color.
				targetText.setSegmentColor(0, Color.WHITE);
				targetText.setSegmentColor(1, quest.getStatusColor());
				targetText.setAnchorFlags(6);
				targetText.setLineSpacing(20);

				targetPanel.addChild(targetText);
				targetLabel.setY(targetText.getAnchorY());

				// Task rewards label
				TextLabel2 rewardLabel = new TextLabel2(12, 8);
				rewardLabel.setVisible(false);
				rewardLabel.setText("任务奖励：");
				rewardLabel.setTextColor(0xffffb940);
				rewardPanel.addChild(rewardLabel);

				DebugLog.log("------设置内容任务列表内容----");

				ArrayList rewards = quest.getRewards();
				int iconY = rewardLabel.getBottomEdge() + 5;

				if (rewards != null) {
					int rewardCount = rewards.size();
					// At most two rewards are shown. Icon n (from 0) sits at x = 25 + n * (icon
					// width + 10); for example, 80-pixel icons land at 25 and 115.
					int displayCount = rewardCount > 2 ? 2 : rewardCount;

					for (int i = 0; i < displayCount; i++) {
						Item2 item = (Item2) rewards
								.get(i);

						if (item != null) {
							PrizeItemView prizeView = new PrizeItemView();
							prizeView.setItem(item);
							prizeView.setPosition(25
									+ i * (prizeView.getWidth() + 10), iconY);
							prizeView.setAnchorFlags(20);

							rewardPanel.addChild(prizeView);
						} else {
							DebugLog.log("获得任务奖励+p[" + i + "] = null");
						}
					}
				}

				// On the reputation tab the claim button lives inside the reward panel; on the
				// growth tab the one from createButtons is reused.
				if (tabSelection == 1) {
					// Reputation rewards - show claim button
					claimButton = new TextLabel(rewardPanel.getWidth() - 30,
							rewardPanel.getHeight() >> 1);
					claimButton.setImages(ResourceCache
							.getUiBitmap(110), ResourceCache
							.getUiBitmap(111));
					claimButton.setAnchorFlags(10);
					claimButton.setText("领取奖励");
					claimButton.setFont(UiStyles.FONT_SIZE_18);
					claimButton.setTextAlign(3);
					claimButton.setShadowColors(Color.WHITE, 0xff878787);

					rewardPanel.addChild(claimButton);

					rewardHint.setAction(0);
					rewardHint
							.setPosition(claimButton.getScreenX(), claimButton
									.getScreenY());
				} else if (needGoButton && quest.isVisible()) {
					// The claim hint sits 2 pixels above the go button's top centre, and only for
					// visible quests that also have a go button.
					if (claimHint != null) {
						claimHint.setPosition(goButton.getScreenX()
								+ (goButton.getWidth() >> 1), goButton
								.getScreenY() - 2);
						claimHint.setVisible(!NoviceGuide.getInstance()
								.isEnabled());
					}
				}else{
				    claimHint.setVisible(false);
				}
			}

			// The claim button and reward hint are enabled only when the quest has at least one
			// reward and state 2; otherwise claiming stays blocked.
			if (claimButton != null) {
				claimButton.setTouchable(false);
				rewardHint.setVisible(false);

				boolean hasRewards = quest != null
						&& quest.getRewards() != null
						&& quest.getRewards().size() > 0;

				if (hasRewards && quest.getState() == 2) {
					claimButton.setTouchable(true);
					rewardHint.setVisible(true);
				}
			}
			break;
		}
	}

	/**
	 * Creates rewardHint once and reuses it across tab changes. It then builds the tab's bottom
	 * buttons: claim for growth, abandon and update for reputation.
	 */
	private void createButtons() {
		// Create reward claim hint animation if needed
		if (rewardHint == null) {
			rewardHint = new Animator(ResourceCache.getAnimation("42"));
		}

		rewardHint.setLoopCount(-1);
		rewardHint.setVisible(false);
		rewardHint.play();

		byte selectedTab = indicator.getSelectedIndex();

		if (selectedTab == 0) { // Growth tab
			claimButton = new TextLabel(contentPanel.getWidth() - 10,
					contentPanel.getHeight() - 10);
			claimButton.setImages(
					ResourceCache.getUiBitmap(52),
					ResourceCache.getUiBitmap(51));
			claimButton.setAnchorFlags(40);
			claimButton.setText("领取奖励");
			claimButton.setFont(UiStyles.FONT_SIZE_20);
			claimButton.setTextAlign(3);
			claimButton.setShadowColors(Color.WHITE, 0xff878787);

			contentPanel.addChild(claimButton);

			rewardHint.setAction(2);
			rewardHint.setPosition(claimButton.getScreenX(), claimButton
					.getScreenY());
		} else {
			abandonButton = new TextLabel(listPanel.getRightEdge() + 40,
					contentPanel.getHeight() - 10);
			abandonButton.setImages(
					ResourceCache.getUiBitmap(52),
					ResourceCache.getUiBitmap(51));
			abandonButton.setAnchorFlags(36);
			abandonButton.setText("放弃任务");
			abandonButton.setFont(UiStyles.FONT_SIZE_20);
			abandonButton.setTextAlign(3);
			abandonButton.setShadowColors(Color.WHITE, 0xff878787);

			contentPanel.addChild(abandonButton);

			updateButton = new TextLabel(contentPanel.getWidth() - 40,
					contentPanel.getHeight() - 10);
			updateButton.setImages(
					ResourceCache.getUiBitmap(52),
					ResourceCache.getUiBitmap(51));
			updateButton.setAnchorFlags(40);
			updateButton.setText("更新任务");
			updateButton.setFont(UiStyles.FONT_SIZE_20);
			updateButton.setTextAlign(3);
			updateButton.setShadowColors(Color.WHITE, 0xff878787);

			contentPanel.addChild(updateButton);
		}
	}

	private void handleButtonClicks() {
		if (indicator != null) {
			// Queued action 0 sends message (10, 1) with data -1, the same request onTaskPushed
			// sends; queued action 1 sends (10, 4).
			switch (indicator.getQueuedAction()) {
			case 0:
				ConnectionManager.getInstance().sendMessageWithData((byte) 10,
						(byte) 1, (byte) -1);
				break;
			case 1:
				ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 4);
				break;
			}

			byte selectedTab = indicator.getSelectedIndex();

			switch (selectedTab) {
			case 0: // Growth tab
				// While the list is scrolling, only the page number is refreshed; the break skips
				// click handling and the go button for that frame.
				if (taskListPanel.isScrolling()) {
					refreshPageCount();
					break;
				}

				if (claimButton != null && claimButton.isClicked()) {
					ItemRequest.getInstance().setTaskInfo(getSelectedTask());
					ConnectionManager.getInstance().sendMessage((byte) 10,
							(byte) 3);
					// The claim button is disabled after sending so later frames do not resend;
					// showTaskDetail enables it again for a claimable quest.
					claimButton.setTouchable(false);
				} else if (taskItems != null) {
					// Each clicked row with a non-null task is selected; selectTask ignores the
					// row that is already selected.
					for (int i = 0; i < taskItems.length; i++) {
						if (taskItems[i] != null && taskItems[i].isClicked()
								&& tasks.get(i) != null) {
							selectTask(i);
						}
					}
				}

				handleGoButton();
				break;
			case 1: // Reputation tab
				// Only the first clicked button in this chain is handled per frame.
				if (claimButton != null && claimButton.isClicked()) {
					ConnectionManager.getInstance().sendMessage((byte) 10,
							(byte) 7);
				} else if (abandonButton.isClicked()) {
					MessageBox confirm = new MessageBox();
					confirm
							.setMessage("放弃当前任务会使可执行任务次数减少1,要放弃当前任务吗?");
					confirm.setPositiveButton("确定", new CloseListener3(this));
					confirm.setNegativeButton("取消", null);
					confirm.show();
				} else if (updateButton.isClicked()) {
					RechargeDialog rechargePopup = new RechargeDialog();
					rechargePopup.setTitle("更换任务");
					rechargePopup.showMessage("更换当前任务\n(此次更换任务不会扣减任务次数)");
					// The task-change dialog takes its costs from setAnchor, while the add-count
					// dialog uses the values from setTaskCounts.
					rechargePopup.setCosts(anchorX, anchorY);
					rechargePopup.setListener(new PayClickListener(this));
					rechargePopup.show();
				} else if (addCountButton != null && addCountButton.isClicked()) {
					RechargeDialog rechargePopup = new RechargeDialog();
					rechargePopup.showMessage("增加任务次数");
					rechargePopup.setCosts(taskCount, maxTaskCount);
					rechargePopup.setListener(new ItemBuyListener2(this));
					rechargePopup.show();
				}

				handleGoButton();
				break;
			}
		}
	}

	private void handleGoButton() {
		if (goButton != null && goButton.isClicked()) {
		    TaskGuideManager.runGuide(goButton.releaseResources());
		}
	}

	/**
	 * Rebuilds the rows from tasks. taskListPanel must already exist, so this runs after a tab
	 * event in onResult.
	 */
	public void refreshTaskList() {
		// Clear existing task items from panel
		taskListPanel.clearChildren();

		if (tasks != null) {
			int taskCount = tasks.size();
			if (taskCount > 0) {
				taskItems = new TaskItem[taskCount];
				int posY = 0;

				for (int i = 0; i < taskCount; i++) {
					// Create task item
					taskItems[i] = new TaskItem((byte) 0,
							taskListPanel.getWidth(),
							46);
					// Rows are 46 pixels high and stacked from y 0, each starting 2 pixels below
					// the previous row's bottom edge.
					taskItems[i].setAnchorFlags(17);
					taskItems[i].setPosition(taskListPanel.getWidth() >> 1, posY);
					taskItems[i].setTask((QuestData) tasks.get(i));

					taskListPanel.addChild(taskItems[i]);
					posY = taskItems[i].getBottomEdge() + 2;
				}

				// Update pager
				updatePager();
				// updatePager runs after all rows are added because it reads the list's content
				// height; the selection reset follows so that selectTask(0) is accepted.
				selectedIndex = -1;
				prevSelectedIndex = 0;

				// Select first task
				selectTask(0);
				return;
			}
		}

		// Clear task items array
		if (taskItems != null) {
			// A null or empty list leaves the panel cleared and drops the row array, so
			// getSelectedTask returns null.
			for (int i = 0; i < taskItems.length; i++) {
				taskItems[i] = null;
			}
			taskItems = null;
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();

		if (indicator != null) {
			indicator.release();
			indicator = null;
		}

		if (taskItems != null) {
			for (int i = 0; i < taskItems.length; i++) {
				taskItems[i] = null;
			}
			taskItems = null;
		}

		if (tasks != null) {
			tasks.clear();
			tasks = null;
		}

		if (disposables != null) {
			// Each disposable is cast to ArmyDetail so its bitmap is freed before the list is
			// dropped.
			for (int i = 0; i < disposables.size(); i++) {
				((ArmyDetail) disposables.get(i)).releaseBitmap();
			}
			disposables.clear();
			disposables = null;
		}

		contentPanel = null;
		listPanel = null;
		taskListPanel = null;
		pager = null;
		addCountButton = null;
		abandonButton = null;
		updateButton = null;
		claimButton = null;
		descPanel = null;
		targetPanel = null;
		rewardPanel = null;

		if (rewardHint != null) {
			rewardHint.release();
			rewardHint = null;
		}

		if (goHint != null) {
			goHint.release();
			goHint = null;
		}

		if (claimHint != null) {
			claimHint.release();
			claimHint = null;
		}
	}

	private void updatePager() {
		if (pager == null) {
			pager = new PageNavigator();
			// The navigator sits at the list panel's anchor x plus half its width, 5 pixels above
			// the content panel's bottom.
			pager.setPosition(listPanel.getAnchorX()
					+ (listPanel.getWidth() >> 1), contentPanel.getHeight() - 5);
			pager.setAnchorFlags(33);
			pager.setListener(new SeekListener(this));
		}

		// Calculate total pages
		int totalPages = taskListPanel.getContentHeight()
				/ taskListPanel.getHeight();
		// Pages round up: a content height of 460 over a view height of 287 gives 1 with a
		// remainder, so 2 pages.
		if (taskListPanel.getContentHeight() % taskListPanel.getHeight() != 0) {
			totalPages++;
		}

		// Calculate current visible page
		int currentPage = (taskListPanel.getScrollOffset() + taskListPanel
				.getHeight())
				/ taskListPanel.getHeight();
		// Any partial scroll counts as the next page: offset 0 gives page 1, offset 100 gives (100
		// + 287) / 287 = 1, plus 1 = 2, and offset 287 gives 2.
		if (taskListPanel.getScrollOffset() % taskListPanel.getHeight() != 0) {
			currentPage++;
		}

		// Ensure at least one page
		if (currentPage == 0) {
			// Keeps the page at least 1, for example for an offset of -287.
			currentPage = 1;
		}

		pager.setPages(currentPage, totalPages);

		if (pager.getParent() == null) {
			contentPanel.addChild(pager);
		}
	}

	private void refreshPageCount() {
		// Uses the same page formula as updatePager while scrolling; pager must already exist,
		// which updatePager ensures once rows have been built.
		int currentPage = (taskListPanel.getScrollOffset() + taskListPanel
				.getHeight())
				/ taskListPanel.getHeight();
		if (taskListPanel.getScrollOffset() % taskListPanel.getHeight() != 0) {
			currentPage++;
		}

		if (currentPage == 0) {
			currentPage = 1;
		}

		pager.setPage(currentPage);
	}

	public QuestData getSelectedTask() {
		// Returns null before the first selection (selectedIndex -1) or when no rows exist.
		if (taskItems != null && taskItems.length > 0 && selectedIndex >= 0
				&& selectedIndex <= taskItems.length - 1) {
			return taskItems[selectedIndex].getTask();
		}
		return null;
	}

	public void setAnchor(int x, int y) {
		this.anchorY = y;
		this.anchorX = x;
	}

	public void setBonusCount(int count) {
		this.bonusCount = count;
	}

	public void onTaskPushed() {
		// Reacts only when the current scene's kind is 12 and the growth tab is showing; it then
		// requests the growth list again.
		if (SceneManager.getInstance().getCurrentScene().getKind() == 12
				&& indicator != null) {
			if (indicator.getSelectedIndex() == 0) {
				ConnectionManager.getInstance().sendMessageWithData((byte) 10,
						(byte) 1, (byte) -1);
				DebugLog.log("推送任务信息，更新成长任务列表数据。");
			}
		}
	}

	public TextLabel getClaimButton() {
		return claimButton;
	}

	public Panel getDescPanel() {
		return descPanel;
	}

	public Panel getTargetPanel() {
		return targetPanel;
	}

	/**
	 * The second argument is stored as maxTaskCount; both values become the add-count dialog's
	 * costs.
	 */
	public void setTaskCounts(int taskCount, int bonusCount) {
		this.maxTaskCount = bonusCount;
		this.taskCount = taskCount;
	}

	/**
	 * Shown with bonusCount in the reputation tab's header.
	 */
	public void setRemainingTasks(int count) {
		this.remainingTasks = count;
	}

}
