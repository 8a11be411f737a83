/*
 * Runs a mail screen with three tabs (battle reports, system messages, user letters) and two
 * modes: a scrolling list of emails and a detail view of one email. Each frame, layout() updates
 * the tab dialog and handleInput() turns tab changes and button clicks into requests, sent through
 * ConnectionManager with their parameters staged on the MailHandler singleton. Loaded emails come
 * back through setEmails, appendEmails or refreshCurrentPage, which fill the shared emails list
 * and rebuild the row widgets with updateEmailList. Opening an email either shows it at once with
 * switchMode(1) or first requests its body. The code assumes six emails per page, and currentIndex
 * indexes both emails and emailItems.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class MailListPage extends BattleView implements MatchResultListener, ResultHandler
{

	/**
	 * Emails from every page loaded so far, in order, so page p starts at index (p - 1) * 6.
	 * Created in refresh() and set to null in clearSelection().
	 */
	ArrayList emails;
	/**
	 * Page numbers added after each load; refreshCurrentPage trims it back to currentPage entries.
	 */
	ArrayList pageHistory;
	/**
	 * One-based page number, kept in a byte and used in requests and in the pager.
	 */
	byte currentPage;

	/**
	 * Tab order 0, 1, 2 matches the tab indexes tested in switchMode and updateEmailList and the
	 * badge counts in draw.
	 */
	private static final String[] tabTitles = {"比赛战报", "系统消息", "用户信件"};

	private Panel mainPanel;
	private Panel listPanel;
	Panel scrollPanel;

	private TextLabel deleteAllButton;

	private TextLabel deleteReadButton;
	private TextLabel deleteButton;
	private TextLabel replyButton;
	private TextLabel backButton;
	private TextLabel attachButton;
	private TextLabel nextButton;
	private TextLabel prevButton;
	private TextLabel statusButton;
	private TextLabel2 totalLabel;
	PageNavigator pager;

	/**
	 * Index of the selected email in emails and emailItems; updateEmailList sets it to -1 until
	 * its final selectEmail call.
	 */
	private int currentIndex;
	/**
	 * Row whose highlight selectEmail removes before it highlights the new row.
	 */
	private int lastSelectedIndex;
	/**
	 * One row widget per email, at the same index as in emails.
	 */
	private SystemInfoBar[] emailItems;
	/**
	 * Shown in draw as the unread total and decremented when an email of type 0 is opened.
	 */
	private int unreadCount;
	private int totalCount;
	/**
	 * -1 before any view is built, 0 for list mode, 1 for detail mode; handleInput picks its
	 * button checks from this value.
	 */
	private byte mode = -1;

	private UpdateListener listener;

	/**
	 * Per-tab badge counts that draw reads in tab order: battle, system, user.
	 */
	private int unreadSystem = 0;
	private int unreadUser = 0;
	private int unreadBattle = 0;

	public MailListPage(SceneManager sceneManager, byte sid)
	{
		super(sceneManager, sid);
		// This listener is attached to scrollPanel each time list mode is built.
		listener = new UpgradeAction(this);
	}

	@Override
	protected void refresh()
	{
		// Resets the page state to a fresh first page; level 0 makes createChild ask the tab
		// dialog for the first tab.
		emails = new ArrayList<StageData>();
		pageHistory = new ArrayList<Byte>();
		currentPage = 1;

		level = 0;

	}

	/**
	 * Only child type 0 exists: the tab dialog, whose panel becomes mainPanel. Both list and
	 * detail views are built inside that panel.
	 */
	@Override
	protected Panel createChild(byte type)
	{
		Panel child = null;
		switch (type)
		{
		case 0:
			indicator = new TableSelectDialog("邮箱", 61, tabTitles);
			mainPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.setAutoMode(false);
			indicator.requestAction(level);
			child = indicator;
			break;
		default:
			break;
		}
		return child;
	}

	/**
	 * Releases the tab dialog and resets each StageData before it drops the list. All widget
	 * fields are nulled, so the null checks in handleInput and elsewhere skip them afterwards.
	 */
	@Override
	protected void clearSelection()
	{
		super.clearSelection();
		if (indicator != null)
		{
			indicator.release();
			indicator = null;
		}
		if (pageHistory != null)
		{
			pageHistory.clear();
			pageHistory = null;
		}
		if (emails != null)
		{
			for (int i = 0; i < emails.size(); i++)
			{
				((StageData)emails.get(i)).reset();
			}
			emails.clear();
			emails = null;
		}
		if (emailItems != null)
		{
			for (byte i = 0; i < emailItems.length; i++)
			{
				emailItems[i] = null;
			}
			emailItems = null;
		}
		pager = null;
		mainPanel = null;
		listPanel = null;
		scrollPanel = null;
		deleteAllButton = null;
		deleteReadButton = null;
		deleteButton = null;
		replyButton = null;
		backButton = null;
		attachButton = null;
		nextButton = null;
		prevButton = null;
		statusButton = null;
		totalLabel = null;
	}

	@Override
	protected void layout()
	{
		// Only child 0 exists, so each frame updates the tab dialog and then handles input.
		switch (selectedIndex)
		{
		case 0:
			indicator.update();
			handleInput();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The count is stored even when the label is absent, so switchMode(0) can re-apply it after it
	 * creates the label. Values above 99 show "N": 150 shows N, 42 shows 42.
	 */
	public void setTotalCount(int val)
	{
		totalCount = val;
		if (totalLabel != null)
		{
			totalLabel.setText("邮件总数：" + (totalCount > 99 ? "N" : (totalCount +"")));
		}
	}

	/**
	 * Removes all children of mainPanel and rebuilds it for the new mode. Mode 0 builds the list
	 * frame, delete buttons, total label and pager. Mode 1 builds the detail view of the email at
	 * currentIndex.
	 */
	public void switchMode(byte dest)
	{
		mode = dest;
		if (mainPanel != null)
		{
			mainPanel.clearChildren();
		}
		switch (mode)
		{
		case 0:
			// Centered horizontally on mainPanel, 750 by 296, with anchor flag 17 so the x value
			// is the horizontal center.
			listPanel = new Panel(mainPanel.getWidth() >> 1, 10, 750, 296);
			listPanel.setTouchEnabled(false);
			listPanel.setAnchorFlags(17);
			listPanel.setCacheType((byte) 26);
			listPanel.setTints(new int[]
			{ UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
			listPanel.setFrameA(ResourceCache.getUiBitmap(95));
			mainPanel.addChild(listPanel);
			// Inset 10 wide and 8 tall inside listPanel and centered in it; updateEmailList stacks
			// the email rows into this panel.
			scrollPanel = new Panel(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1, listPanel.getWidth() - 10, listPanel.getHeight() - 8);
			scrollPanel.setAnchorFlags(3);
			scrollPanel.setCacheType((byte) 20);
			scrollPanel.setCacheOffsets(1, 1);
			scrollPanel.setCacheParamA(1);
			scrollPanel.setUpdateListener(listener);
			listPanel.addChild(scrollPanel);
			deleteAllButton = new TextLabel(25, mainPanel.getHeight() - 10);
			deleteAllButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			deleteAllButton.setAnchorFlags(36);
			deleteAllButton.setText("全部删除");
			deleteAllButton.setPlainColor(-1);
			deleteAllButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(deleteAllButton);
			// Placed 30 pixels right of the delete-all button, on the same baseline.
			deleteReadButton = new TextLabel(deleteAllButton.getRightEdge() + 30, mainPanel.getHeight() - 10);
			deleteReadButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			deleteReadButton.setAnchorFlags(36);
			deleteReadButton.setText("删除已读");
			deleteReadButton.setPlainColor(-1);
			deleteReadButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(deleteReadButton);
			// x is fixed at 600, and y is the vertical middle of the delete-all button.
			totalLabel = new TextLabel2(600, deleteAllButton.getAnchorY() + (deleteAllButton.getHeight() >> 1));
			totalLabel.setTouchable(false);
			totalLabel.setAnchorFlags(6);
			setTotalCount(totalCount);
			totalLabel.setTextColor(-10830357);
			mainPanel.addChild(totalLabel);
			// Must run after listPanel is added, because initPager reads the anchor and width of
			// listPanel.
			initPager();
			break;
		case 1:
			// Detail mode reads the email at currentIndex, so a row must be selected before
			// switching to this mode.
			StageData email = getSelectedEmail();
			Panel topPane = new Panel(15, 15, 575, 36);
			topPane.setTouchable(false);
			topPane.setCacheType((byte) 20);
			topPane.setCacheOffsets(3, 3);
			topPane.setCacheParamA(1);
			topPane.setTints(new int[]
			{ -15917530, -15906687 });
			mainPanel.addChild(topPane);
			TextLabel2 title = new TextLabel2(0, 0, 114, topPane.getHeight());
			title.setText("发 件 人：");
			title.setTextAlign(10);
			title.setTextColor(-1);
			topPane.addChild(title);
			TextLabel2 sender = new TextLabel2(title.getRightEdge() + 20, 0, 250, topPane.getHeight());
			sender.setText(email.getName());
			sender.setTextAlign(3);
			sender.setTextColor(-1);
			topPane.addChild(sender);
			// The date label takes whatever width of topPane is left to the right of the sender
			// label.
			int col = topPane.getWidth() - sender.getRightEdge();
			TextLabel2 dateLabel = new TextLabel2(sender.getRightEdge(), 0, col, topPane.getHeight());
			dateLabel.setText(email.formatTime(), UiStyles.FONT_SIZE_14);
			dateLabel.setTextAlign(6);
			dateLabel.setAnchorFlags(20);
			dateLabel.setTextColor(-1);
			topPane.addChild(dateLabel);
			Panel infoPane = new Panel(15, topPane.getBottomEdge() + 8, 575, 36);
			infoPane.setTouchable(false);
			infoPane.setCacheType((byte) 20);
			infoPane.setCacheOffsets(3, 3);
			infoPane.setCacheParamA(1);
			infoPane.setTints(new int[]
			{ -15917530, -15906687 });
			mainPanel.addChild(infoPane);
			TextLabel2 tips = new TextLabel2(0, 0, 114, infoPane.getHeight());
			tips.setText("主   题：");
			tips.setTextAlign(10);
			tips.setTextColor(-1);
			infoPane.addChild(tips);
			TextLabel2 extra = new TextLabel2(tips.getRightEdge(), 0, infoPane.getWidth() - tips.getRightEdge(), topPane.getHeight());
			extra.setText(email.getExtra());
			extra.setTextAlign(3);
			extra.setTextColor(email.getNormalColor());
			infoPane.addChild(extra);
			Panel contentPane = new Panel(15, infoPane.getBottomEdge() + 8, mainPanel.getWidth() - 30, 205);
			contentPane.setCacheType((byte) 20);
			contentPane.setCacheOffsets(3, 3);
			contentPane.setCacheParamA(1);
			contentPane.setTints(new int[]
			{ -16709311, -13875090 });
			mainPanel.addChild(contentPane);
			// The attachment button exists only for locked emails, so the attachment branch in
			// handleInput runs only then.
			if (email.isLocked())
			{
				// + binds tighter than >>, so y is (anchorY + 8) >> 1; an anchor of 100 gives 54.
				attachButton = new TextLabel(infoPane.getRightEdge() + 5, contentPane.getAnchorY() + 8 >> 1);
				attachButton.setImage(ResourceCache.getUiBitmap(32));
				attachButton.setAnchorFlags(6);
				attachButton.setBitmap(email.getIcon());
				attachButton.setPlainColor(-65536);
				attachButton.setTextAlign(3);
				mainPanel.addChild(attachButton);
			}
			deleteButton = new TextLabel(25, mainPanel.getHeight() - 10);
			deleteButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			deleteButton.setAnchorFlags(36);
			deleteButton.setText("删除");
			deleteButton.setPlainColor(-1);
			deleteButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(deleteButton);
			backButton = new TextLabel(mainPanel.getWidth() - 25, deleteButton.getBottomEdge());
			backButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			backButton.setAnchorFlags(40);
			backButton.setText("返回列表");
			backButton.setPlainColor(-1);
			backButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(backButton);
			// Next sits 10 pixels left of Back, and Prev sits 10 pixels left of Next, on one row.
			nextButton = new TextLabel(backButton.getAnchorX() - 10, backButton.getAnchorY());
			nextButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			nextButton.setAnchorFlags(24);
			nextButton.setText("下一封");
			// Next stays enabled while the pager has more pages, even at the last loaded email,
			// because handleInput then requests the next page instead.
			if (hasNextPage())
			{
				nextButton.setTouchable(true);
			}
			else
			{
				nextButton.setTouchable(getNextIndex() >= 0);
			}
			nextButton.setPlainColor(-1);
			nextButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(nextButton);
			prevButton = new TextLabel(nextButton.getAnchorX() - 10, nextButton.getAnchorY());
			prevButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			prevButton.setAnchorFlags(24);
			prevButton.setText("上一封");
			prevButton.setTouchable(getPrevIndex() >= 0);
			prevButton.setPlainColor(-1);
			prevButton.setFont(UiStyles.FONT_SIZE_20);
			mainPanel.addChild(prevButton);
			TextLabel2 bodyLabel = new TextLabel2(70, 20, contentPane.getWidth() - 180);
			bodyLabel.setTouchable(false);
			bodyLabel.setFont(UiStyles.FONT_SIZE_18);
			bodyLabel.setAnchorFlags(20);
			contentPane.addChild(bodyLabel);
			// Cleared so a status button left from a previously shown email cannot be clicked; it
			// is rebuilt below only for active emails.
			statusButton = null;
			Bitmap icon = null;
			// This local hides the inherited selectedIndex field and holds the current tab index.
			byte selectedIndex = indicator.getSelectedIndex();
			// Battle reports show the email title. User and system mail show a fixed warning split
			// by \r into segments; segments are colored white (-1) and red (-65536) in turn, with
			// a tab-specific icon beside the text.
			if (selectedIndex == 0)
			{
				bodyLabel.setText(email.getTitle());
			} else
			{
				if (selectedIndex == 2)
				{
					this.replyButton = new TextLabel(this.deleteButton.getRightEdge() + 30, this.deleteButton.getBottomEdge());
					this.replyButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
					this.replyButton.setAnchorFlags(36);
					this.replyButton.setText("回复");
					this.replyButton.setPlainColor(-1);
					this.replyButton.setFont(UiStyles.FONT_SIZE_20);
					mainPanel.addChild(this.replyButton);
					bodyLabel.setText("此邮件由\r玩家\r发送。请勿相信任何中奖、充值、汇款、元宝买卖、网站链接等消息。帅气经理，\r远离诈骗！\r");
					bodyLabel.setSegmentColor(0, -1);
					bodyLabel.setSegmentColor(1, -65536);
					bodyLabel.setSegmentColor(2, -1);
					bodyLabel.setSegmentColor(3, -65536);
					icon = ResourceCache.getUiBitmap(84);
				} else if (selectedIndex == 1)
				{
					bodyLabel.setText("此邮件由\r示例工作室\r发送。请认准系统标识，防止恶意诈骗！\r");
					bodyLabel.setSegmentColor(0, -1);
					bodyLabel.setSegmentColor(1, -65536);
					bodyLabel.setSegmentColor(2, -1);
					icon = ResourceCache.getUiBitmap(117);
				}
				// The icon is placed 10 pixels left of the body text and centered on its height.
				TextLabel iconLabel = new TextLabel(bodyLabel.getAnchorX() - 10, bodyLabel.getAnchorY() + (bodyLabel.getHeight() >> 1));
				iconLabel.setTouchable(false);
				iconLabel.setAnchorFlags(10);
				iconLabel.setImage(icon);
				contentPane.addChild(iconLabel);
			}
			// The status button's text and color come from the email. handleInput acts on its
			// click according to getState().
			if (email.isActive())
			{
				statusButton = new TextLabel(contentPane.getWidth() - 30, bodyLabel.getBottomEdge() + 5);
				statusButton.setText(email.getHint());
				statusButton.setAnchorFlags(40);
				statusButton.setFont(UiStyles.FONT_ALT_22);
				statusButton.setPlainColor(email.getColor());
				contentPane.addChild(statusButton);
			}
			TextLabel2 divider = new TextLabel2(15, bodyLabel.getBottomEdge() + 10, contentPane.getWidth() - 30, 5);
			divider.setTouchable(false);
			divider.setCacheType((byte) 21);
			divider.setTints(new int[]
			{ -9079435, -9079435 });
			contentPane.addChild(divider);
			// The detail text width is rounded down to a whole number of character widths,
			// measured with one CJK character. With a divider 545 wide and a character 16 wide,
			// 545 / 16 = 34, so the width is 544.
			int detailTop = divider.getBottomEdge() + 5;
			int detailY = detailTop + 5;
			int detailHeight = contentPane.getHeight() - detailY - 5;
			TextStyle2 detailFont = UiStyles.FONT_SIZE_16F;
			int rowCapacity = detailFont.measureText("你");
			int detailWidthLimit = divider.getWidth() / rowCapacity;
			int detailWidth = rowCapacity * detailWidthLimit;
			TextLabel2 detail = new TextLabel2(divider.getAnchorX(), detailY, detailWidth, detailHeight);
			String body = email.getSummary();
			// In battle and system mail each "$L" marker becomes a line break. In the regex
			// replacement string, the backslash escapes the newline after it, so a plain newline
			// is inserted. User mail is left as sent.
			if (selectedIndex == 0 || selectedIndex == 1)
			{
				body = body.replaceAll("\\$L", "\\\n");
			}
			detail.setLineSpacing(-1);
			detail.setText(body, detailFont);
			detail.setAnchorFlags(20);
			detail.setTextColor(email.getSelectedColor());
			contentPane.addChild(detail);
			break;
		default:
			break;
		}
	}

	/**
	 * Opening from the list always shows the waiting indicator if the body must be fetched.
	 */
	private void openEmail(StageData email)
	{
		requestEmailDetail(email, true);
	}

	/**
	 * Type 0 deletes one email and adds the attachment warning only when that email is locked.
	 * Types 1 (read emails) and 2 (all emails) pass a null email and always show the warning.
	 * ConfirmCallback receives the type and email to act on the choice.
	 */
	private void showDeleteConfirm(StageData email, byte type)
	{
		ConfirmDialog dialog = new ConfirmDialog();
		Panel contentPane = dialog.getContentPanel();
		TextLabel2 alertLabel = new TextLabel2(contentPane.getWidth() >> 1, contentPane.getHeight() >> 1);
		alertLabel.setTouchable(false);
		alertLabel.setAnchorFlags(33);
		contentPane.addChild(alertLabel);
		switch (type)
		{
		case 0:
			alertLabel.setText("是否删除该封邮件?", UiStyles.FONT_SIZE_22);
			if (email.isLocked())
			{
				// The hint shares the alert's center point, but its anchor flags differ (17
				// against 33), so the two texts are offset from each other.
				TextLabel2 hint = new TextLabel2(contentPane.getWidth() >> 1, contentPane.getHeight() >> 1);
				hint.setTouchable(false);
				hint.setText("(注意：删除邮件同时删除附件！)", UiStyles.FONT_SIZE_18);
				hint.setTextColor(-2238967);
				hint.setAnchorFlags(17);
				contentPane.addChild(hint);
			}
			break;
		case 1:
		case 2:
			alertLabel.setText("是否删除" + (type == 2 ? "全部" : "已读") + "邮件?", UiStyles.FONT_SIZE_22);
			TextLabel2 warnLabel = new TextLabel2(contentPane.getWidth() >> 1, contentPane.getHeight() >> 1);
			warnLabel.setTouchable(false);
			warnLabel.setText("(注意：删除邮件同时删除附件！)", UiStyles.FONT_SIZE_18);
			warnLabel.setTextColor(-2238967);
			warnLabel.setAnchorFlags(17);
			contentPane.addChild(warnLabel);
			break;
		default:
			break;
		}
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.setListener(new ConfirmCallback(this, type, email));
		dialog.show();
	}
	
	/**
	 * A null email throws at once. Opening an email of type 0 lowers the unread count. If the
	 * email already holds a body, it is shown directly. Otherwise the email and the tab's type are
	 * staged on MailHandler and message (3, 1) is sent; reloadSelected calls this with notify
	 * false, so no waiting indicator is shown.
	 */
	private void requestEmailDetail(StageData email, boolean notify)
	{
		if (email == null)
		{
			throw new NullPointerException("异常。sendEmailLookCmd() -- >email对象不存在。");
		}
		String content = email.getSummary();
		if (email.getType() == 0)
		{
			unreadCount--;
			setUnreadCount(unreadCount);
		}
		// An empty body string counts as not loaded, the same as null.
		if (content != null && !content.equals(""))
		{
			switchMode((byte)1);
		}
		else
		{
			MailHandler handler = MailHandler.getInstance();
			handler.setMail(email);
			handler.setRequestType(getEmailType());
			GameActivity.getInstance().getGameView().setWaiting(notify);
			ConnectionManager.getInstance().sendMessage((byte) 3, (byte) 1);
		}
	}

	/**
	 * Tab indexes 0 to 2 map to the same mail type; any other value gives -1.
	 */
	private byte mapMailType(byte mode2)
	{
		int type;
		switch (mode2)
		{
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		default:
			type = -1;
			break;
		}
		return (byte) type;
	}

	/**
	 * Returns null and logs a message when no emails are loaded or the index is outside the row
	 * array, so callers can receive null.
	 */
	private StageData getEmailAt(int index)
	{
		StageData email = null;
		if (emails != null && emails.size() > 0)
		{
			// The bound uses emailItems, which updateEmailList sizes to the same length as emails.
			if (index >= 0 && index <= emailItems.length - 1)
			{
				email = (StageData) emails.get(index);
			} else
			{
				DebugLog.log("<<---------获取邮件索引越界--------->>");
			}
		} else
		{
			DebugLog.log("<<---------获取邮件listEmail对象为null--------->>");
		}
		return email;
	}

	/**
	 * Does nothing when the index is already selected. Otherwise it restores the plain frame
	 * (bitmap 191) on the previous row and highlights the new row (bitmap 192, dark mode). An
	 * out-of-range index only logs, so the old selection stays.
	 */
	private void selectEmail(int index)
	{
		if (index != currentIndex)
		{
			if (index >= 0 && index <= emailItems.length - 1)
			{
				emailItems[lastSelectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
				emailItems[lastSelectedIndex].setDarkMode(false);
				currentIndex = index;
				emailItems[currentIndex].setFrameA(ResourceCache.getUiBitmap(192));
				emailItems[currentIndex].setDarkMode(true);
				lastSelectedIndex = currentIndex;
			} else
			{
				DebugLog.log("<< -------setChooseEmail 索引越界---- >>");
			}
		}
	}

	/** Returns true when there are no emails; the delete buttons and list items are then cleared. */
	private boolean clearEmails()
	{
		// Dropping emailItems here also makes handleInput skip its row loop while the list is
		// empty.
		boolean res = false;
		if (emails == null || emails.size() <= 0)
		{
			if (deleteAllButton != null)
			{
				deleteAllButton.setTouchable(false);
			}
			if (deleteReadButton != null)
			{
				deleteReadButton.setTouchable(false);
			}
			if (emailItems != null)
			{
				for (int i = 0; i < emailItems.length; i++)
				{
					emailItems[i] = null;
				}
				emailItems = null;
			}
			res = true;
		}
		return res;
	}

	/**
	 * Centered under the middle of listPanel near the bottom of mainPanel, starting at page 1 of
	 * 1. The parent check keeps it from being added twice.
	 */
	private void initPager()
	{
		int midx = listPanel.getAnchorX() + (listPanel.getWidth() >> 1);
		pager = new PageNavigator();
		pager.setAnchorFlags(33);
		pager.setPosition(midx, mainPanel.getHeight() - 5);
		pager.setPages(1, 1);
		pager.setListener(new SliderCallback(this));
		if (pager.getParent() == null)
		{
			mainPanel.addChild((Panel) pager);
		}
	}

	/**
	 * Derives the visible page from the scroll offset. With a panel height of 288: offset 0 gives
	 * page 1, and offset 288 gives page 2. Offset 300 gives 588 / 288 = 2 with a remainder of 12,
	 * and becomes page 3 only if more than 12 emails are loaded.
	 */
	private void updatePageCount()
	{
		if (this.pager == null)
		{
			DebugLog.log("pagePlug == null");
		} else
		{
			int pageOffset = this.scrollPanel.getScrollOffset();
			int pageLength = this.scrollPanel.getHeight();
			int pageCount = (pageOffset + pageLength) / pageLength;
			if ((this.scrollPanel.getScrollOffset() % this.scrollPanel.getHeight() != 0) && (this.emails != null) && (this.emails.size() > pageCount * 6))
			{
				pageCount++;
			}
			if (pageCount == 0)
			{
				pageCount = 1;
			}
			this.pager.setPage(pageCount);
		}
	}

	private void handleInput()
	{
		if (indicator != null)
		{
			// Any tab action queued by the dialog restarts paging at page 1 and requests that
			// tab's list with code 101.
			byte cmd = indicator.getQueuedAction();
			switch (cmd)
			{
			case 0:
			case 1:
			case 2:
				currentPage = 1;
				MailHandler handler = MailHandler.getInstance();
				handler.setPageId(currentPage);
				handler.setRequestType(mapMailType(cmd));
				handler.setLoading(true);
				ConnectionManager.getInstance().sendMessageWithTwoData((byte)3, (byte)0, (byte)101, cmd);
				break;
			default:
				break;
			}
			switch (mode)
			{
			case 0:
				// While the list is scrolling, only the page indicator is updated; row and button
				// clicks are ignored that frame.
				if (scrollPanel != null && scrollPanel.isScrolling() && pager != null)
				{
					updatePageCount();
					break;
				}
				if (emailItems != null)
				{
					for (byte i = 0; i < emailItems.length; i++)
					{
						// A press or a click on the row's detail button selects the row. A click
						// on the row opens it, because the row was already made the selected
						// email.
						if (emailItems[i].isPressed() || emailItems[i].getDetailButton().isClicked())
						{
							selectEmail(i);
						}
						if (emailItems[i].isClicked())
						{
							openEmail(getSelectedEmail());
						}
					}
				}
				// Delete-all takes precedence; the break skips the delete-read check for that
				// frame.
				if (deleteAllButton != null && deleteAllButton.isClicked())
				{
					showDeleteConfirm(null, (byte) 2);
					break;
				}
				if (deleteReadButton != null && deleteReadButton.isClicked())
				{
					showDeleteConfirm(null, (byte) 1);
				}
				break;
			// In detail mode the else-if chain handles at most one button per frame, in this
			// order: back, reply, attachment, delete, status, previous, next.
			case 1:
				if (backButton != null && backButton.isClicked())
				{
					// Back asks for the list page that contains the current email; computePage
					// also updates currentPage to that page.
					MailHandler h = MailHandler.getInstance();
					h.setRequestType(getEmailType());
					h.setPageId(computePage());
					h.setLoading(true);
					ConnectionManager.getInstance().sendMessageWithData((byte)3, (byte)0, (byte)103);
				} else if (replyButton != null && replyButton.isClicked())
				{
					// Reply opens the editor addressed to the sender, using getCost() as the
					// player id.
					PlayerInfo info = new PlayerInfo();
					info.setPlayerId(getSelectedEmail().getCost());
					info.setName(getSelectedEmail().getName());
					MailEditDialog.open(info);
				} else if (attachButton != null && attachButton.isClicked())
				{
					MailHandler.getInstance().setMail(getSelectedEmail());
					ConnectionManager.getInstance().sendMessage((byte)3, (byte)6);
				} else if (deleteButton != null && deleteButton.isClicked())
				{
					showDeleteConfirm(getSelectedEmail(), (byte) 0);
				} else if (statusButton != null && statusButton.isClicked())
				{
					StageData email = getSelectedEmail();
					if (email == null)
					{
						GraphicsUtil.showToast("获取邮件对象不存在。");
					} else
					{
						// State 1 starts a guide using the email's end time, state 2 stages the
						// email and sends (3, 7), and state 3 opens player info for getCount().
						// Other states do nothing.
						switch (email.getState())
						{
						case 1:
							TaskGuideManager.runGuide(email.getEndTime());
							break;
						case 2:
							MailHandler.getInstance().setMail(email);
							ConnectionManager.getInstance().sendMessage((byte)3, (byte)7);
							break;
						case 3:
							TeamInfoDialog.openPlayerInfo(email.getCount(), (byte) 1);
							break;
						default:
							break;
						}
					}
				}
				else if ((prevButton != null) && (prevButton.isClicked()))
				{
					int index = getPrevIndex();
					selectEmail(index);
					openEmail(getEmailAt(index));
				}
				else if ((nextButton != null) && (nextButton.isClicked()))
				{
					// If the current email is the last one loaded but the pager has more pages,
					// the next page is requested with code 107. Otherwise the next loaded email is
					// selected and opened.
					if ((hasNextPage()) && (!hasNextEmail()))
					{
						currentPage = ((byte)(this.pager.getPage() + 1));
						MailHandler h = MailHandler.getInstance();
						h.setPageId(currentPage);
						h.setLoading(true);
						ConnectionManager.getInstance().sendMessageWithData((byte)3, (byte)0, (byte)107);
					}
					else
					{
						int index = getNextIndex();
						selectEmail(index);
						openEmail(getEmailAt(index));
					}
				}
				break;
			default:
				break;
			}
			
		}
	}

	private StageData getSelectedEmail()
	{
		return getEmailAt(currentIndex);
	}

	/**
	 * Returns -1 at the first email or when the list is empty.
	 */
	private int getPrevIndex()
	{
		int index = -1;
		if (emails != null && emails.size() > 0 && currentIndex > 0)
		{
			index = currentIndex - 1;
		}
		return index;
	}

	/**
	 * --len turns the size into the last index. With 6 emails, index 4 gives 5, and index 5 gives
	 * -1.
	 */
	private int getNextIndex()
	{
		int index = -1;
		if (emails != null)
		{
			int len = emails.size();
			if (len > 0 && currentIndex < --len)
			{
				index = currentIndex + 1;
			}
		}
		return index;
	}

	public void resetAttachment()
	{
		if (attachButton != null)
		{
			attachButton.setShown(false);
		}
	}

	/**
	 * Maps the currently selected tab to its mail type.
	 */
	public byte getEmailType()
	{
		byte type = indicator.getSelectedIndex();
		return mapMailType(type);
	}

	/**
	 * Rebuilds every row from this.emails and stacks each row's top at the previous row's bottom.
	 * System mail rows use style 0 and the other tabs use 1. It then sets the scroll position and
	 * selects the first email of currentPage.
	 */
	private void updateEmailList(ArrayList emails, boolean preservePos)
	{
		DebugLog.log("updateEmailListLayoutContent()准备开始更新邮件数据..");
		scrollPanel.clearChildren();
		// Setting -1 makes the final selectEmail call run even when it selects index 0.
		currentIndex = -1;
		// Index 0 points at a freshly built row, so selectEmail un-highlights a valid widget.
		lastSelectedIndex = 0;
		if (clearEmails())
		{
			return;
		}
		int ySpace = 0;
		int len = this.emails.size();
		int opt = 1;
		byte tabIndex = indicator.getSelectedIndex();
		if (tabIndex == 1)
		{
			opt = 0;
		} else
		{
			if (tabIndex == 2)
			{
				opt = 1;
			} else
			{
				opt = 1;
			}
		}
		emailItems = new  SystemInfoBar[len];
		for (int i = 0; i < len; i++)
		{
			emailItems[i] = new  SystemInfoBar((byte) opt, 735, 48);
			emailItems[i].setStatus((StageData) this.emails.get(i));
			emailItems[i].setPosition(scrollPanel.getWidth() >> 1, ySpace);
			emailItems[i].setAnchorFlags(17);
			// Each row reports its events to handleResult, which uses the index set below to
			// select it.
			emailItems[i].setResultHandler(this);
			emailItems[i].setIndex(i);
			scrollPanel.addChild((Panel) emailItems[i]);
			ySpace = emailItems[i].getBottomEdge();
		}
		DebugLog.log("updateEmailListLayoutContent()数据已生存完成..");
		if (pager != null)
		{
			int pagesize = pager.getPageCount();
			// With several pages and the current page at 1, the list scrolls to its content height
			// minus one; otherwise it scrolls by one panel height (listPanel height minus 8, the
			// scroll panel's height).
			if (pagesize > 1 && currentPage == 1)
			{
				int pai = scrollPanel.getContentHeight() - 1;
				scrollPanel.setScrollOffset(pai);
			} else
			{
				int pai = listPanel.getHeight() - 8;
				scrollPanel.setScrollOffset(pai);
			}
		}
		// Appends and refreshes pass true, which overrides the offset above with the maximum
		// scroll so the newest page is in view.
		if (preservePos)
		{
			int by = scrollPanel.getMaxScroll();
			scrollPanel.setScrollOffset(by);
		}
		// six emails per page
		int index = (currentPage - 1) * 6;
		// Page 3, for example, selects index 12.
		selectEmail(index);
	}

	/**
	 * True while the pager's current page is below its page count; false when there is no pager.
	 */
	public boolean hasNextPage()
	{
		boolean b = false;
		if (this.pager != null)
		{
			b = this.pager.getPage() < this.pager.getPageCount();
		}
		return b;
	}

	public boolean hasNextEmail()
	{
		int next = getNextIndex();
		return next > -1;
	}

	/**
	 * Returns the one-based page that holds currentIndex, at six per page, and stores it in
	 * currentPage. Index 5 gives 6 / 6 = 1 with no remainder, so page 1. Index 6 gives 7 / 6 = 1
	 * with remainder 1, so page 2.
	 */
	public byte computePage()
	{
		byte page;
		if (currentIndex == 0)
		{
			page = 1;
			currentPage = 1;
		} else
		{
			int p = (currentIndex + 1) / 6;
			if ((currentIndex + 1) % 6 == 0)
			{
				page = (byte) p;
				currentPage = page;
			} else
			{
				p++;
				page = (byte) p;
				currentPage = page;
			}
		}
		return page;
	}

	/**
	 * Any row event first selects that row; id 10 then asks to confirm deleting it.
	 */
	@Override
	public void handleResult(Widget sender, Widget2 e, int id)
	{
		if ((sender instanceof SystemInfoBar))
		{
			selectEmail(sender.getIndex());
			switch (id)
			{
			case 10:
				showDeleteConfirm(getSelectedEmail(), (byte) 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tab results 0 to 2 rebuild the list view; result 100 leaves for scene (2, 1).
	 */
	@Override
	public void onResult(ClickablePanel sender, int id)
	{
		if ((sender instanceof TableSelectDialog))
		{
			switch (id)
			{
			case 0:
			case 1:
			case 2:
				switchMode((byte) 0);
				break;
			case 100:
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws the tab dialog, then a badge at the top-right of each tab whose unread count is
	 * positive. Counts above 9 are passed as -1 to drawNumber. The unread total is drawn just
	 * above mainPanel.
	 */
	@Override
	protected void draw(Canvas canvas, Paint paint)
	{
		switch (selectedIndex)
		{
		case 0:
			indicator.draw(canvas, paint);
			int[] data = {unreadBattle, unreadSystem, unreadUser};
			int yoff = 5;
			TextLabel[] cells = indicator.getOptionButtons();
			if (cells != null && cells.length > 0)
			{
				for (int i = 0; i < cells.length; i++)
				{
					int x = cells[i].getScreenX();
					int y = cells[i].getScreenY();
					int w = cells[i].getWidth();
					if (data[i] > 0)
					{
						x += w - 10;
						y += yoff;
						GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(408), x, y, 3);
						int c = data[i];
						if (c > 9)
						{
							c = -1;
						}
						GraphicsUtil.drawNumber(canvas, paint, ResourceCache.getUiBitmap(577), c, x, y, 3);
					}
				}
			}
			if (mainPanel != null)
			{
				int ay = mainPanel.getScreenY() - 2;
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "未读邮件：" + unreadCount, -12714240, 620, ay, 36);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear search by stage index. When nothing matches, it returns a new StageData carrying that
	 * index, so the result is never null.
	 */
	public StageData findEmailById(int stageid)
	{
		StageData result = null;
		if (emails != null)
		{
			for (int i = 0; i < emails.size(); i++)
			{
				if (((StageData)emails.get(i)).getStageIndex() == stageid)
				{
					result = (StageData)emails.get(i);
					break;
				}
			}
		}
		if (result == null)
		{
			result = new StageData();
			result.setStageIndex(stageid);
		}
		return result;
	}

	public void reloadSelected()
	{
		requestEmailDetail(getSelectedEmail(), false);
	}

	/**
	 * Replaces the whole list with a first page, so both lists must already exist from refresh().
	 * The pager gets currentPage and the server's mail count, and the history restarts with the
	 * current page.
	 */
	public void setEmails(ArrayList emails, int mailCount)
	{
		this.emails.clear();
		pageHistory.clear();

		if (emails != null && emails.size() > 0)
		{
			this.emails.addAll(emails);
		}

		if (pager != null)
		{
			pager.setPages(currentPage, mailCount);
		}
		updateEmailList(this.emails, false);
		pageHistory.add(Byte.valueOf(currentPage));
	}

	/**
	 * Keeps the pages already loaded, adds the new page after them and scrolls to the end.
	 */
	public void appendEmails(ArrayList emails, int mailCount)
	{
		this.emails.addAll(emails);

		if (pager != null)
		{
			pager.setPages(currentPage, mailCount);
		}
		updateEmailList(this.emails, true);
		pageHistory.add(Byte.valueOf(currentPage));
	}

	public void setUnreadCount(int unreadCount)
	{
		this.unreadCount = unreadCount;
	}

	/**
	 * Child 0 is the tab dialog; releasing it also drops mainPanel, which lives inside it.
	 */
	@Override
	protected void removeChild(byte pId)
	{
		switch (pId)
		{
		case 0:
			indicator.release();
			indicator = null;
			mainPanel = null;
			break;
		default:
			break;
		}
	}

	public void setUnreadSystem(int unreadSystem)
	{
		this.unreadSystem = unreadSystem;
	}


	public void setUnreadUser(int unreadUser)
	{
		this.unreadUser = unreadUser;
	}


	public void setUnreadBattle(int unreadBattle)
	{
		this.unreadBattle = unreadBattle;
	}

	/**
	 * Replaces the current page's emails with a fresh copy. For page 1 everything is cleared. For
	 * later pages, emails from (page - 1) * 6 onward are reset and removed; page 3 with 15 emails
	 * removes indexes 12 to 14.
	 */
	public void refreshCurrentPage(ArrayList emails, int mailCount)
	{
		if (this.emails == null)
		{
			DebugLog.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex：" + (int) currentPage);
			return;
		}
	
		int index = currentPage - 1;
		if (index > 0)
		{
			// The loop body resets the email at offset, and the update step removes it, so each
			// removed email is reset first.
			for (int offset = index * 6; this.emails.size() > offset; this.emails.remove(offset))
			{
				((StageData) this.emails.get(offset)).reset();
			}
	
			// History is trimmed from its end until it holds currentPage entries.
			while (pageHistory.size() > (int)currentPage)
			{
				pageHistory.remove(pageHistory.size() - 1);
			}
		} else
		{
			this.emails.clear();
			pageHistory.clear();
			pageHistory.add(Byte.valueOf(currentPage));
		}
	
		if (emails != null && emails.size() > 0)
		{
			DebugLog.log("当前页：" + (int)currentPage + ",ItemsList长度为：" + emails.size());
			this.emails.addAll(emails);
		} else
		{
			// When the page comes back empty, paging steps back one page if the server reports
			// more than one email, or else returns to page 1.
			if (mailCount > 1)
			{
				currentPage--;
			} else
			{
				currentPage = 1;
			}
		}
	
		if (pager != null)
		{
			pager.setPages(currentPage, mailCount);
		}
	
		updateEmailList(this.emails, true);
	}
}
