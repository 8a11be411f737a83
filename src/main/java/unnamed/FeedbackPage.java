/*
 * Shows a two-tab feedback scene inside a TableSelectDialog: a form for a new ticket, and a ticket
 * history that can open a single ticket's replies. createChild builds the dialog and its panel
 * becomes root. onResult then builds the form (tab 0) or the list layout (tab 1) on it. layout
 * updates the dialog and runs handleClick, which sends requests through LoginRequestHandler, while
 * draw adds text labels. Tickets arrive through setData, which builds one row per ticket and
 * selects the first. refresh must run before setData, and clearSelection releases the tickets and
 * drops the view references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class FeedbackPage extends BattleView implements MatchResultListener {
	/**
	 * Parallel to typeCodes: button i shows typeNames[i], and a submit from it sends typeCodes[i],
	 * so the first button sends 3 and the fourth sends 1.
	 */
	private static final String typeNames[] = { "漏洞", "意见", "盗号", "充值", "其他" };
	private static final byte[] typeCodes = {3, 2, 4, 1, 5};
	/** 主层布局面板	*/
    private Panel root;  
    /** 问题类型按钮组	*/
    private TextLabel[] typeButtons;
    /** 提交按钮		*/
	private TextLabel submitButton;
	/** 返回按钮		*/
	private TextLabel backButton;
	/** 内容输入框		*/
	private TextInputWidget contentInput;    
	/** 问题单对象视图		*/
    private StatsPanel[] itemViews;
	/** 问题面板	*/
    private Panel listPanel;
    /** 问题单列表面板	*/
    Panel listView;
    /** 头部视图	*/
    private Panel headerImage;
	/** 问题列表	*/
	private ArrayList questions;
	/** 浏览页码记录	*/
	private ArrayList history;	
	/** 当前显示页码	*/
	private byte currentTab;
	/**
	 * Tab 0 is the new-ticket form and tab 1 the history, matching the indices checked in
	 * handleClick, draw and onResult.
	 */
	private static final String[] tabNames = { "新建", "历史记录" };
	/** 分页组件	*/
    PageNavigator pager;
    
    /** 问题单数量	*/
	private int questionCount;
    
	/** 模块模式：0 - 显示问题单列表，1 - 显示一封问题单详情	*/
    private byte mode = 0;
    /** 当前选择索引		*/
    private int selectedIndex14;
    /**
     * The row that currently has the highlighted frame; selectItem restores it before highlighting
     * a new row, and fillItems resets it to 0.
     */
    private int prevSelectedIndex;
  
    /** 当前内容框选择分类	*/
	 private byte selectedType;
	 /**
	  * The button shown with the selected image; selectType sets it back to the normal image on
	  * the next change.
	  */
	 private byte prevType;
	
	/**
	 * 构造方法
	 * @param ss 场景管理对象
	 * @param j 场景id
	 */
	public FeedbackPage(SceneManager ss, byte j) {
		super(ss, j);
	}
	
	/**
	 * 格式化问题单回复内容
	 * @param view 问题单回复
	 * @return 内容面板
	 */
	private Panel buildRecordView(FeedbackRecord view) {
		// Returns null when the record or listView is missing; otherwise builds a panel 10 pixels
		// narrower than the list, with a sender-and-time line and the content 5 pixels below it,
		// coloured by whether the record is from a GM.
		Panel item = null;
		if(view != null){
			if(listView != null){
				boolean isGm = view.isFromGm();
				int width = listView.getWidth() - 10;
				item = new Panel(width,0);
				String s = view.getSender()+"   "+view.getTime();
				TextLabel2 nameLabel = new TextLabel2(2, 0, item.getWidth()-4);
				nameLabel.setTouchable(false);
				nameLabel.setText(s, UiStyles.FONT_SIZE_20);
				nameLabel.setTextColor(isGm ? -1 : -3267585);
				nameLabel.setTextAlign(20);
				nameLabel.setAnchorFlags(20);
				item.addChild(nameLabel);
		        
		        TextLabel2 recond = new TextLabel2(2, nameLabel.getBottomEdge()+5, item.getWidth()-4);
		        recond.setTouchable(false);
		        recond.setText(view.getContent(), UiStyles.FONT_SIZE_18);
		        recond.setTextAlign(20);
		        recond.setTextColor(isGm ? -1 : -65536);
		        recond.setAnchorFlags(20);
			    item.addChild(recond);
			    // The panel was created with height 0, so it is sized to its children only once
			    // both text blocks are added.
			    item.setHeight(item.getContentHeight());
			}
		}
		return item;
	}
		
	/**
	 * 选择问题单
	 * @param j 索引号
	 */
	private void selectItem(int j) {
		// Picking the current row again does nothing, and an out-of-range index is only logged.
		// Otherwise the old row gets frame 191 without highlight and the new row gets frame 192
		// with highlight.
		if (j != selectedIndex14) {
			if(j<0||j>itemViews.length-1){
				 DebugLog.log("<< -------setChooseEmail 索引越界---- >>");
			}else{
				itemViews[prevSelectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
				itemViews[prevSelectedIndex].setHighlight(false);
				selectedIndex14 = j;
				itemViews[selectedIndex14].setFrameA(ResourceCache.getUiBitmap(192));
				itemViews[selectedIndex14].setHighlight(true);
				prevSelectedIndex = selectedIndex14;
			}
		}
	}
	
	/**
	 * 填充item到滚动面板
	 * @param list 问题单列表
	 * @param autoScroll 是否滚动到底部
	 */
	private void fillItems(ArrayList list, boolean autoScroll) {
		// Setting selectedIndex14 to -1 lets the selectItem call at the end go through even for
		// row 0.
		listView.clearChildren();
		selectedIndex14 = -1;
		prevSelectedIndex = 0;
		// hasItems() is true when the list is empty, so rows are built only for a non-empty list;
		// the call also refreshes questionCount.
		if(!hasItems()){
			int questionCount = list.size();
			int width = listView.getWidth();
			itemViews = new StatsPanel[questionCount];
			int dy = 1;
			for (int i = 0; i < questionCount; i++) {
				// Rows are 48 pixels tall and 2 narrower than the list; each is placed at the
				// previous row's bottom edge, starting at y=1, so they stack without gaps.
				itemViews[i] = new StatsPanel((byte) 0, width - 2, 48);
				itemViews[i].setData((FeedbackTicket) list.get(i));
				itemViews[i].setPosition(width >> 1, dy);
				itemViews[i].setAnchorFlags(17);
				listView.addChild((Panel) itemViews[i]);
				dy = itemViews[i].getBottomEdge();
				dy += 0;
			}
			if(autoScroll){
				listView.setScrollOffset(listView.getMaxScroll());
			}
			// Selects the first row of the current page at five rows per page: currentTab 1 gives
			// row 0, and currentTab 2 would give row 5.
			selectItem((currentTab - 1) * 5);
		}
	}	
	
	/**
	 * 绘制问题单表单标题
	 * @param g 画笔对象
	 * @param g_get_paint 图笔对象
	 */
	private void drawFormLabels(Canvas g, Paint g_get_paint) {
		TextStyle2 font_item = UiStyles.FONT_SIZE_20;
	    if(typeButtons != null){
	    	for (int i = 0; i < typeButtons.length; i++) {
	    		if(typeButtons[i] != null){
	    			// Each type name goes 2 pixels right of its button, centred on the button's
	    			// height.
	    			int labelX = typeButtons[i].getScreenX() + typeButtons[i].getWidth() + 2;
				    int labelY = typeButtons[i].getScreenY();
				    int labelHeight = typeButtons[i].getHeight();
				    int labelCenter = (labelHeight >> 1) + labelY;
				    GraphicsUtil.drawText(g, font_item, typeNames[i], -1, labelX, labelCenter, 6);
	    		}
	    	}
	    }
	    if (contentInput != null) {// 内容
			TextStyle2 font_16 = UiStyles.FONT_SIZE_16F; 
			int labelX = contentInput.getScreenX();
			int labelY = contentInput.getScreenY();
		    GraphicsUtil.drawText(g, font_16, "内容:", -1, labelX, labelY, 24);
		    
		    labelX = contentInput.getScreenX();
		    // The counter sits 10 pixels under the input and shows the current length against 250,
		    // the limit buildForm passes to setMaxLength.
		    int limitLabelY = contentInput.getScreenY() + contentInput.getHeight() + 10;
		    int inputSize = contentInput.getTextLength();
		    GraphicsUtil.drawText(g, font_16, inputSize + "/" + 250 + "字", -12794895, labelX, limitLabelY, 20);
		}
	}
	
	/**
	 * 创建问题单表单	
	 */
	private void buildForm() {
		// selectedType starts at -1 so the selectType(0) call at the end is not skipped as a
		// repeat; prevType 0 makes that call reset button 0 first.
		selectedType = -1;//当前选择的提交类型
		prevType = 0;//上次选择的提交类型
		typeButtons = new TextLabel[typeNames.length];
		// Division binds before the shift, so x starts at an eighth of the root width: with width
		// 800 the buttons go at 100, 235, 370, 505 and 640.
		int Gdx = root.getWidth() / (typeNames.length - 1) >> 1;
		int Gdy = 0;
		int spaceX = 135;
		for (int i = 0; i < typeButtons.length; i++) {
			typeButtons[i] = new TextLabel(Gdx, 50);
			typeButtons[i].setImage(ResourceCache.getUiBitmap(160));
			// The button's index holds the type code, which the submit branch of handleClick reads
			// and sends.
			typeButtons[i].setIndex(typeCodes[i]);
			Gdx += spaceX;
			root.addChild(typeButtons[i]);
			Gdy = typeButtons[i].getBottomEdge();
		}
		Bitmap background = ResourceCache.getUiBitmap(53);
		TextLabel typeLabel = new TextLabel(root.getWidth()>>1, 45, background.getWidth()<<1, background.getHeight());
		typeLabel.setTouchable(false);
		typeLabel.setCacheType((byte) 3);
		typeLabel.setFrameA(background);
		typeLabel.setText("问题类型");
		typeLabel.setPlainColor(-1);
		typeLabel.setTextAlign(3);
		typeLabel.setAnchorFlags(33);
		root.addChild(typeLabel);
		
		Gdy += 15;
		TextLabel detailLabel = new TextLabel(root.getWidth()>>1, Gdy, background.getWidth()<<1, background.getHeight());
		detailLabel.setTouchable(false);
		detailLabel.setCacheType((byte) 3);
		detailLabel.setFrameA(background);
		detailLabel.setText("提交内容");
		detailLabel.setPlainColor(-1);
		detailLabel.setTextAlign(3);
		detailLabel.setAnchorFlags(17);
		root.addChild(detailLabel);
		
//		详细
		int inputY = detailLabel.getBottomEdge()+20;
		int inputWidth = root.getWidth() - 120;
		// The input keeps a 60 pixel margin on each side and is 25 + 20 * 7 = 165 pixels tall.
		contentInput = new TextInputWidget(60, inputY, inputWidth, 25 + 20 * 7);
		contentInput.setCacheType((byte) 20);
		contentInput.setCacheOffsets(3, 3);
		contentInput.setCacheParamA(2);
		contentInput.setMaxLength(250);
		contentInput.setFont(UiStyles.FONT_SIZE_14);
		contentInput.setTints(new int[]{-16709311, -15906687});
		contentInput.setTextColor(-1);
		contentInput.setAlign(20);
		root.addChild(contentInput);
		
		submitButton = new TextLabel(contentInput.getRightEdge(), root.getHeight() - 10);
		submitButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		submitButton.setText("提交");
		submitButton.setAnchorFlags(40);
		root.addChild(submitButton);
		
		int messageWidth = contentInput.getWidth() - (submitButton.getWidth()<<1);
		TextLabel2 hint = new TextLabel2(root.getWidth()>>1, submitButton.getAnchorY() + (submitButton.getHeight()>>1), messageWidth);
		hint.setText("您提交的问题将在12小时之内为您做出解答.", UiStyles.FONT_SIZE_14);
		hint.setTouchable(false);
		hint.setTextColor(-12794895);
		hint.setTextAlign(3);
		hint.setAnchorFlags(3);
		root.addChild(hint);
		
	    selectType((byte) 0);
	}
	
	/**
	 * 切换提交类型
	 * @param j 选项索引
	 * @return 是否切换
	 */
	private boolean selectType(byte j) {
		// Returns false without changes when j is already selected. Otherwise it moves the
		// selected image (161) from the previous button to button j and records j for the next
		// swap. j is a button index, not a type code.
		if (j == selectedType) {
			return false;
		}
		typeButtons[prevType].setImage(ResourceCache.getUiBitmap(160));
		selectedType = j;
		typeButtons[selectedType].setImage(ResourceCache.getUiBitmap(161));
		prevType = selectedType;
		return true;
	}
	
	/**
	 * 创建分页组件
	 */
	private void createPager() {
		// The pager is centred under the list panel, 5 pixels above the root's bottom. It starts
		// at page 1 of 1 until setData gives a count, and it is added to root only if it has no
		// parent.
		int pageCenterWidth = listPanel.getAnchorX() + (listPanel.getWidth()>>1);
	    pager = new PageNavigator();
	    pager.setAnchorFlags(33);
	    pager.setPosition(pageCenterWidth, root.getHeight()-5);
	    pager.setPages(1,1);
		pager.setListener(new ScrollListener(this));
		if (pager.getParent() == null) {
			root.addChild((Panel) pager);
		}
	}
	
	/**
	 * 分页更新
	 */
	private void updatePageCount() {
	    if (pager == null) {
	        DebugLog.log("pagePlug == null");
	        return;
	    }
	    // 设置页码
	    int pageCount = (listView.getScrollOffset() + listView.getHeight()) / listView.getHeight();
	    if (listView.getScrollOffset() % listView.getHeight() != 0 && questions != null) {
	        if(questions.size() > pageCount*5){
	        	pageCount += 1;
	        }
	    }
	    if (pageCount == 0) {
	        pageCount = 1;
	    }
	    pager.setPage(pageCount);
	}
	
	/**
	 * 是否没有问题单
	 * @return 没有问题单时为true
	 */
	private boolean hasItems() {
		// Returns true when there are no questions. As a side effect it stores the list size in
		// questionCount, which draw shows, and on an empty list it drops the row views.
		boolean j;
		if (questions != null &&
				(questionCount = questions.size()) > 0) {
			j = false;
		} else {
			questionCount = 0;
			j = true;
			if(itemViews != null){
				for (int i = 0; i < itemViews.length; i++) {
					itemViews[i] = null;
				}
				itemViews = null;
			}
		}
		return j;
	}
	
	private void handleClick() {
		if(indicator != null){
			// Queued dialog action 0 is passed to setIndicatorValue and 1 requests the ticket
			// list; other values are ignored, and the click checks below still run.
			byte actionType = indicator.getQueuedAction();
			switch(actionType){
			case 0:
				setIndicatorValue(actionType);
				break;
			case 1:
				LoginRequestHandler.getInstance().requestTicketList();
				break;
			default:
				break;
			}
			byte selectedIndex = indicator.getSelectedIndex();
			if(selectedIndex == 0){//新建
				if (typeButtons != null) {
					// Stops at the first clicked type button and returns, so submit is not checked
					// in that pass.
					for (byte i = 0 ; i < typeButtons.length; i++) {
						if (typeButtons[i].isClicked()) {
							if (i != selectedType) {
								selectType(i);
							}
							return;
						}
					}
				}
				if (submitButton != null && submitButton.isClicked()) {
//					提交按钮
					if (contentInput == null) {
						DebugLog.log("edInputContent == null");
						return;
					}
	            	String inputContent = contentInput.getText();
	            	if(inputContent == null || "".equals(inputContent)){
	            		DebugLog.log("内容都没编辑，赶紧编辑内容....");
	            		return;
	            	}
	            	// The stored code of the selected button is sent with an empty ticket
	            	// reference, and the input is cleared only after the send call.
	            	int type = typeButtons[selectedType].getIndex();
	            	LoginRequestHandler.getInstance().sendFeedback("", type, inputContent);
	            	contentInput.setText("");
				}
			}else if(selectedIndex == 1){//历史记录
	        	// While the list is being scrolled in list mode, this pass only updates the page
	        	// number; rows and buttons are checked in passes when it is not scrolling.
	        	if(mode == 0 && listView != null && listView.isScrolling() && pager != null){
		        	updatePageCount();
	        	}else{
	        		if (itemViews != null) {
	    				for (int i = 0; i < itemViews.length; i++) {
	    					// A first click selects a row; clicking the already-selected row
	    					// requests that ticket's full content by its getLevel() value.
	    					if (itemViews[i].isClicked()) {
	    						if (i != selectedIndex14) {
	    							selectItem(i);
	    						}else{
	    							FeedbackTicket gm = getSelectedItem();
	    							if(gm != null){
	    								LoginRequestHandler.getInstance().sendGmAllContentRequest(gm.getLevel());
	    							}
	    						}
	    						return;
	    					}
	    				}
                    }
	        		if(backButton != null && backButton.isClicked()){
	        			LoginRequestHandler.getInstance().requestTicketList();
	            	}else if (submitButton != null && submitButton.isClicked()) {
	                	if (contentInput == null) {
	                		DebugLog.log("edInputContent == null");
	                		return;
	                	}
	                	String inputContent = contentInput.getText();
	                	if(inputContent == null || "".equals(inputContent)){
	                		DebugLog.log("内容都没编辑，赶紧编辑内容....");
	                		return;
	                	}else{
	                		FeedbackTicket gm = getSelectedItem();
	                		if(gm != null){
	                			byte type = gm.getType();
	                			int level = gm.getLevel();
			                	// A reply uses the same sendFeedback call as a new ticket, but
			                	// passes the selected ticket's getLevel() value as text and the
			                	// ticket's own type.
			                	LoginRequestHandler.getInstance().sendFeedback(level+"", type, inputContent);
			                	contentInput.setText("");
	                		}else{
	                			DebugLog.log("回复内容对象 gmManagerInfor  == null");
	                		}
	                	}
	            	}
	        	}
			}
		}
    }
	
	/**
	 * 获取子面板
	 * @param type 面板类型
	 * @return Panel 面板
	 */
	@Override
	protected Panel createChild(byte type) {
		// Only child 0 exists: the dialog, whose panel becomes the root that buildForm and setMode
		// lay out; requestAction gets the level that refresh sets to 0.
		Panel j = null;
		switch (type) {
		case 0:
			indicator = new TableSelectDialog("联系客服", tabNames);
			root = indicator.getPanel();
			indicator.setListener(this);
			indicator.setAutoMode(false);
			indicator.requestAction(level);
			j = indicator;
			break;
		default:
			break;
	 }
	return j;
	}
	
	/**
	 * 场景初始
	 */
	@Override
	protected void refresh() {
		// Creates fresh lists and starts on page 1 at level 0; setData clears these lists, so they
		// must exist first.
		questions = new ArrayList();
        history = new ArrayList();
		currentTab = 1;
        level = 0;
	}
	/**
	 * 添加回复
	 * @param emailView 回复对象
	 * @param autoScroll 是否滚动到底部
	 */
	public void addReply(FeedbackRecord emailView, boolean autoScroll) {
		if(emailView == null){
			return;
		}
		int width = listView.getWidth();
		int x = width >> 1;
		// Each reply goes 2 pixels under the current content, so replies stack in the order added;
		// a null record is ignored.
		int y = listView.getContentHeight() + 2;
		Panel complainView = buildRecordView(emailView);
		complainView.setPosition(x, y);
		complainView.setAnchorFlags(17);
		complainView.setTouchable(true);
		listView.addChild(complainView);
		if(autoScroll){
			listView.setScrollOffset(listView.getMaxScroll());
		}
	}
	
	@Override
	protected void draw(Canvas g, Paint g_get_paint) {
		// The outer switch reads the inherited selectedIndex, where 0 is the dialog child; the
		// local of the same name inside is the dialog's tab.
		switch (selectedIndex) {
		case 0:
			indicator.draw(g, g_get_paint);
			if(indicator != null){
				byte selectedIndex = indicator.getSelectedIndex();
				if(selectedIndex == 0){
					drawFormLabels(g, g_get_paint);
				}
				else if (selectedIndex == 1 && headerImage != null) {
					TextStyle2 font_18 = UiStyles.FONT_SIZE_18;
					int x = headerImage.getScreenX();
					int y = headerImage.getScreenY();
					int width = headerImage.getWidth();
					int centerY = y + (headerImage.getHeight()>>1);
					switch(mode){
					case 0:
						String msg = "共" + questionCount + "问题";
						GraphicsUtil.drawText(g, font_18, msg, -1, width+x-25, centerY, 10);
						break;
					case 1:
						FeedbackTicket ticketInfo = getSelectedItem();
						if(ticketInfo != null){
							// Status, type, content and contact sit at fixed x offsets of 100, 250, 350
							// and 620 from the header.
							GraphicsUtil.drawText(g, font_18, ticketInfo.getStatusName(), -1, x+100, centerY, 3);
							GraphicsUtil.drawText(g, font_18, ticketInfo.getTypeName(), -1, x+250, centerY, 3);
							GraphicsUtil.drawText(g, font_18, ticketInfo.getContent(), -1, x+350, centerY, 6);
							GraphicsUtil.drawText(g, font_18, ticketInfo.getContact(), -1, x+620, centerY, 3);
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void setData(ArrayList questions, int pageCount) {
		// The tickets are copied into the owned list instead of keeping the caller's list; null or
		// empty input leaves it empty, and fillItems then builds no rows.
		this.questions.clear();
		history.clear();
		if (questions != null && questions.size() > 0) {
			this.questions.addAll(questions);
		}
		if(pager != null){
			pager.setPages(currentTab, pageCount);
		}
		fillItems(this.questions, false);
		history.add(Byte.valueOf(currentTab));
	}
	
	@Override
	public void onResult(ClickablePanel source, int j) {
		if (source instanceof TableSelectDialog) {
			// Tab 0 builds the form, tab 1 lays out the list, and 100 returns to the previous
			// scene; results from other sources are ignored.
			switch (j) {
			case 0:
				buildForm();
				break;
			case 1:
				setMode((byte) 0);
				break;
			case 100:
				SceneManager.getInstance().restorePreviousScene();
				break;
			default:
				break;
			}
		}
	}
	
	public FeedbackTicket getSelectedItem(){
		FeedbackTicket ticket = null;
		if(questions != null && questions.size()>0){
			// Returns null with a log when the list is empty or the index is out of range, for
			// example the -1 that fillItems sets before a row is chosen.
			if(selectedIndex14>=0 && selectedIndex14<questions.size()){
				ticket = (FeedbackTicket) questions.get(selectedIndex14);
			}else{
				DebugLog.log("<<--异常。getCurrentSelectGMManagerInfor(),索引越界。selectInforIndex-->>" + selectedIndex14);
			}
		}else{
			DebugLog.log("<<--异常。getCurrentSelectGMManagerInfor(),listGMManager = null-->>");
		}
    				
		return ticket;
	}	
	
	@Override
	protected void removeChild(byte j) {
		switch (j) {
		case 0:
			indicator.release();
			indicator = null;
			break;
		default:
			break;
		}
	}	
    /**
	 * @param mode
	 *            模式：0-问题单列表，1-问题单详情
	 * @see #mode
	 */
    public void setMode(byte mode) {
        // Rebuilds root for the chosen mode. It adds a framed panel 292 pixels tall for the list
        // or 270 for one ticket, then a header the height of UI bitmap 120, then a scroll list
        // filling the rest minus 6 pixels.
        this.mode = mode;
        if(root != null){
        	root.clearChildren();
        }
        int height = 0;
        if(mode == 0){
        	height = 292;
        }else if(mode == 1){
        	height = 270;
        }
        listPanel = new Panel(root.getWidth()>>1, 10, root.getWidth() - 60, height);
        listPanel.setTouchable(false);
        listPanel.setAnchorFlags(17);
        listPanel.setCacheType((byte) 26);
        listPanel.setTints(new int[]{UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1]});
        listPanel.setFrameA(ResourceCache.getUiBitmap(95));
        root.addChild(listPanel);
        
        Bitmap bitmapTop = ResourceCache.getUiBitmap(120);
        headerImage = new Panel(listPanel.getWidth()>>1, 1, listPanel.getWidth() - 4, bitmapTop.getHeight());
        headerImage.setTouchable(false);
        headerImage.setCacheType((byte) 22);
        headerImage.setFrameA(bitmapTop);
        headerImage.setAnchorFlags(17);
        listPanel.addChild(headerImage);
        
        int listTop = headerImage.getBottomEdge() + 1;
        int listHeight = listPanel.getHeight() - listTop - 6;
        listView = new Panel(listPanel.getWidth()>>1, listTop, listPanel.getWidth() - 10, listHeight);
        listView.setAnchorFlags(17);
        listPanel.addChild(listView);
      
        if(mode == 0){
        	createPager();
        }else if(mode == 1){//详细问题单展示
        	int listBottom = listPanel.getBottomEdge();
            int pageCount = root.getHeight() - listBottom;
            DebugLog.log("list底部 = " + listBottom);
            DebugLog.log("空闲高度 = " + (pageCount>>1));
            
            // Buttons sit halfway down the space under the list panel: with root height 400 and
            // list bottom 280, y = 280 + 120 / 2 = 340.
            int buttonY = listBottom + (pageCount>>1);
            backButton = new TextLabel(listPanel.getRightEdge(), buttonY);
            backButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
            backButton.setText("返回");
            backButton.setFont(UiStyles.FONT_SIZE_22);
            backButton.setPlainColor(-1);
            backButton.setAnchorFlags(10);
            root.addChild(backButton);
            
            submitButton = new TextLabel(backButton.getAnchorX()-25, backButton.getAnchorY());
			submitButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
			submitButton.setText("提交");
			submitButton.setFont(UiStyles.FONT_SIZE_22);
			submitButton.setPlainColor(-1);
			submitButton.setAnchorFlags(24);
			root.addChild(submitButton);
			
			int inputX = listPanel.getAnchorX();
			int inputWidth = submitButton.getAnchorX() - listPanel.getAnchorX() - 50;
            contentInput = new TextInputWidget(inputX, buttonY, inputWidth, 45);
            contentInput.setCacheType((byte) 20);
            contentInput.setCacheOffsets(3, 3);
            contentInput.setCacheParamA(2);
			contentInput.setFont(UiStyles.FONT_SIZE_16F);
			contentInput.setTints(new int[]{-16709311, -12631208});
			contentInput.setTextColor(-1);
			contentInput.setAlign(20);
			contentInput.setAnchorFlags(6);
			root.addChild(contentInput);
			
			// The selected ticket's attachments become reply rows in order without scrolling each
			// time, then the list scrolls once to its end.
			FeedbackTicket ticket = getSelectedItem();
			if(!ticket.hasNoAttachments()){
				ArrayList question = ticket.getAttachments();
				for(int i=0;i<question.size();i++){
					FeedbackRecord view = (FeedbackRecord) question.get(i);
					addReply(view, false);
				}
				listView.setScrollOffset(listView.getMaxScroll());
			}
        }
    }
    
    @Override
    protected void layout() {
		// Only while child 0 is active; the dialog is updated before handleClick reads its state
		// and clicks.
		switch (selectedIndex) {
		case 0:
			indicator.update();
			handleClick();
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void clearSelection() {
    	// After the base class clears, the dialog and each ticket are released and the references
    	// are dropped; refresh has to run again before setData.
    	super.clearSelection();
    	if(indicator != null){
    		indicator.release();
    		indicator = null;
    	}
        if (questions != null) {
        	for(int i=0;i<questions.size();i++){
        		((FeedbackTicket)questions.get(i)).release();
        	}
            questions.clear();
            questions = null;
        }
        if (history != null) {
            history.clear();
            history = null;
        }
        if(typeButtons != null){
        	for(int i=0;i<typeButtons.length;i++){
        		typeButtons[i] = null;
        	}
        	typeButtons = null;
        }
        if(itemViews != null){
        	for(int i=0;i<itemViews.length;i++){
        		itemViews[i] = null;
        	}
        	itemViews = null;
        }
        pager = null;
        root = null;
        listPanel = null;
        listView = null;
        headerImage = null;
        contentInput = null;
    	submitButton = null;
    	backButton = null;
    }
}
