/*
 * Shows the roster as pages of six slots next to a TeamPickerView of the formation, plus an info
 * panel for one chosen player. createChild(0) builds the views through handleLayout, which needs
 * the list created by refresh and the roster handed in by setPlayers, and ends with setPage(0).
 * setPage filters the roster into visiblePlayers by group, sorts it, counts the pages and lets
 * showPage fill the slots. Each frame, layout updates the panels and routes clicks. An idle player
 * can be picked from a slot or from the formation (through handleResult), which stores it and
 * sends a request. clearSelection and removeChild(0) tear the views down and release player
 * resources.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 培训管理：练功房
 */
public class TrainingManager extends BaseScene implements ResultHandler
{
	/**
	 * 根面板
	 */
	private Panel rootPanel;
	/**
	 * 内容面板
	 */
	private Panel contentPanel;
	/**
	 * 返回按钮
	 */
	private TextLabel backButton;
	
	/**
	 * Bottom strip that holds the group switcher, the title and the bench.
	 */
	private Panel rosterPanel;
	
	private Panel benchPanel;
	
	/**
	 * Row of the six slot buttons, sized in handleLayout to fit them exactly.
	 */
	private Panel playerGrid;
	
	/**
	 * Detail area filled by showPlayerInfo; it lives inside contentPanel under the formation
	 * picker.
	 */
	private Panel infoPanel;
	
	/**
	 * Created by showPlayerInfo; in handleClick its meaning depends on groupIndex.
	 */
	private TextLabel actionButton;
	
	private TextLabel2 pageLabel;//当前分组名称
	
	private TextLabel prevButton;//上一分组按钮
	
	private TextLabel nextButton;//下一分组按钮
	
	private TextLabel prevPageButton;//前一页
	
	private TextLabel nextPageButton;//下一页
	
	/**
	 * Six slot buttons for one page; each stores the visiblePlayers index it shows.
	 */
	private TextLabel[] slotButtons;
	
	/**
	 * 槽位球员信息
	 */
	private TextLabel2[] slotLabels;
	
	private TextLabel2 titleLabel;
	
	/**
	 * Whole roster as handed to setPlayers; filterPlayers reads it and clearViews empties it.
	 */
	private ArrayList players;
	
	/**
	 * Filtered and sorted view of players for the current group; paging indexes into it.
	 */
	private ArrayList visiblePlayers;
	
	private TeamPickerView clockView;
	
	private TextLabel selectedIcon;
	
	/**
	 * Last idle hero picked; it is not cleared by clearViews and is still drawn in the info icon.
	 */
	private BallHero selectedPlayer;
	
	/**
	 * 当前分组：0为全部，1-4为对应阶
	 */
	private byte page;
	/**
	 * 当前页
	 */
	private byte pageIndex;
	/**
	 * 总页数
	 */
	private byte pageCount;
	/**
	 * 当前页可显示槽位数
	 */
	private int visibleSlots = 0;
	
	
	public TrainingManager(SceneManager manager, byte sceneId)
	{
		super(manager, sceneId);
	}
	
	/**
	 * Rebuilds the info panel from scratch for one hero: a slot icon, a name line, two attribute
	 * rows and an action button. A null hero leaves the panel empty.
	 */
	public void showPlayerInfo(BallHero hero)
	{
		infoPanel.clearChildren();
		
		if(hero == null)
		{
			return ;
		}
		int slotType = hero.getPositionType();
		//槽位图标
		selectedIcon = new TextLabel(10, 10);
		selectedIcon.setImage(getSlotBitmap(slotType));
		selectedIcon.setAnchorFlags(20);
		infoPanel.addChild(selectedIcon);
		// A grade below 100 uses red, a grade above 100 uses a second color, and exactly 100 keeps
		// color1 at -1.
		byte level = hero.getGrade();
		String s1 = "" + level;
		int color1 = -1;
		if(level < 100)
		{
			color1 = -65536;//红色
			s1 = level + "";
		}
		else if(level > 100)
		{
			color1 = -16711936;
			s1 = level + "";
		}
		String nameText = hero.getName() + "" + hero.getPositionName() + "" + s1 + ""+ hero.getAge()+ "\r\n";
		TextLabel2 infoLabel = new TextLabel2(selectedIcon.getRightEdge() + 5, selectedIcon.getAnchorY());
		infoLabel.setText(nameText);
		// Each call colors one text segment by its index; index 3 gets the grade color chosen
		// above.
		infoLabel.setSegmentColor(0, hero.getNameColor());
		infoLabel.setSegmentColor(1, -15148301);
		infoLabel.setSegmentColor(2, -15148301);
		infoLabel.setSegmentColor(3, color1);
		infoLabel.setSegmentColor(4, -15148301);
		infoLabel.setSegmentColor(5, -15148301);
		infoPanel.addChild(infoLabel);
		//第二行属性
		String secondRowText = "" + hero.getTackle() + "" + hero.getPassing() + "" + hero.getDribbling() + "" + hero.getInterception() + "\r\n";
		TextLabel2 secondRowLabel = new TextLabel2(10, selectedIcon.getHeight() + 20);
		secondRowLabel.setText(secondRowText);
		secondRowLabel.setSegmentColor(0, -15148301);
		secondRowLabel.setSegmentColor(1, -15148301);
		secondRowLabel.setSegmentColor(2, -15148301);
		secondRowLabel.setSegmentColor(3, -15148301);
		infoPanel.addChild(secondRowLabel);
		//第三行属性
		String s2 = "" + hero.getShooting() + "" + hero.getGoalkeeping() + "" + hero.getHeading() + "" + hero.getTrick() + "\r\n";
		// The third row starts at half the panel width on the second row's y, so the two attribute
		// rows sit side by side.
		TextLabel2 thirdRowLabel = new TextLabel2(infoPanel.getWidth() >> 1, selectedIcon.getHeight() + 20);
		thirdRowLabel.setText(s2);
		thirdRowLabel.setSegmentColor(0, -15148301);
		thirdRowLabel.setSegmentColor(1, -15148301);
		thirdRowLabel.setSegmentColor(2, -15148301);
		thirdRowLabel.setSegmentColor(3, -15148301);
		infoPanel.addChild(thirdRowLabel);
		//操作按钮
		actionButton = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() - 5);
		actionButton.setAnchorFlags(33);
		actionButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		actionButton.setText("");
		infoPanel.addChild(actionButton);
	}
	
	/**
	 * Maps a position type from 0 to 6 to its slot background image; any other type returns null,
	 * which leaves a slot without an image.
	 */
	public static Bitmap getSlotBitmap(int slotType)
	{
		Bitmap slotBitmap = null;
		switch(slotType)
		{
			case 0:
				slotBitmap = ResourceCache.getUiBitmap(637);
				break;
			case 1:
				slotBitmap = ResourceCache.getUiBitmap(638);
				break;
			case 2:
				slotBitmap = ResourceCache.getUiBitmap(639);
				break;
			case 3:
				slotBitmap = ResourceCache.getUiBitmap(640);
				break;
			case 4:
				slotBitmap = ResourceCache.getUiBitmap(641);
				break;
			case 5:
				slotBitmap = ResourceCache.getUiBitmap(642);
				break;
			case 6:
				slotBitmap = ResourceCache.getUiBitmap(655);
				break;		
		}
		return slotBitmap;
	}
	
	
	/**
	 * Builds the whole view tree under rootPanel. Each panel is added to its parent before its
	 * children are sized from the parent's width and height.
	 */
	private void handleLayout()
	{
		rootPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		rootPanel.setFrames(new Bitmap[]{});
		rootPanel.setCacheType((byte) 14);
		rootPanel.setTag("");
		rootPanel.setVisible(false);
		
		// The position is derived from bitmap 60's size, even though the button shows two other
		// images.
		backButton = new TextLabel(rootPanel.getWidth() - ((ResourceCache.getUiBitmap(60).getWidth() - 3) >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
		backButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
		backButton.setAnchorFlags(3);
		rootPanel.addChild(backButton);
		//初始化内容面板
		contentPanel = new Panel(20, 10, rootPanel.getWidth() - 40, rootPanel.getHeight() - 25);
		contentPanel.setVisible(false);
		contentPanel.setAnchorFlags(20);
		rootPanel.addChild(contentPanel);
		// If the picker cannot be built, the error is logged and the layout continues.
		try
		{
			clockView = new TeamPickerView();
			clockView.setPosition(5, 10);
			clockView.setAnchorFlags(20);
			clockView.setData(PlayerData.getInstance().getFormationState().getPlayers());
			clockView.setResultHandler(this);
			contentPanel.addChild((Panel) clockView);
		}
		catch(Exception e)
		{
			DebugLog.log("");
		}
		
		//训练区面板
		Bitmap benchTopBitmap = ResourceCache.getUiBitmap(634);
		Bitmap benchBottomBitmap =  ResourceCache.getUiBitmap(635);
		rosterPanel = new Panel(contentPanel.getWidth() >> 1, contentPanel.getHeight() - 5, contentPanel.getWidth() - 10, benchTopBitmap.getHeight());
		rosterPanel.setVisible(false);
		rosterPanel.setCacheType((byte) 54);
		rosterPanel.setFrames(new Bitmap[]{benchTopBitmap, benchBottomBitmap});
		rosterPanel.setAnchorFlags(33);
		contentPanel.addChild(rosterPanel);		
		
		//分组切换面板
		Bitmap pageBitmap = ResourceCache.getUiBitmap(650);
		int pageWidth = pageBitmap.getWidth();
		int pageHeight = pageBitmap.getHeight();
		// The group switcher and the bench both start at this y: the height difference between the
		// two bench frames plus 5.
		int pagePanelY = benchTopBitmap.getHeight() - benchBottomBitmap.getHeight() + 5;
		// The group panel is twice as wide as its background bitmap.
		Panel pagePanel = new Panel(8, pagePanelY, pageWidth << 1, pageHeight);
		pagePanel.setVisible(false);
		pagePanel.setCacheType((byte) 3);
		pagePanel.setFrameA(ResourceCache.getUiBitmap(650));
		rosterPanel.addChild(pagePanel);
		
		
		pageLabel = new TextLabel2(pagePanel.getWidth() >> 1, pagePanel.getHeight() >> 1, pagePanel.getWidth() - 10, 30);
		pageLabel.setVisible(false);
		pageLabel.setText("");
		pageLabel.setAnchorFlags(3);
		pageLabel.setTextAlign(3);
		pagePanel.addChild(pageLabel);
		 
		
		prevButton = new TextLabel(pagePanel.getWidth() >> 1, 10);
		prevButton.setImages(ResourceCache.getUiBitmap(651), ResourceCache.getUiBitmap(652));
		prevButton.setAnchorFlags(17);
		pagePanel.addChild(prevButton);//上一分组
		
		nextButton = new TextLabel(pagePanel.getWidth() >> 1, pagePanel.getHeight() - 10);
		nextButton.setImages(ResourceCache.getUiBitmap(651), ResourceCache.getUiBitmap(652));
		nextButton.setRotation(1);
		nextButton.setAnchorFlags(33);
		pagePanel.addChild(nextButton);//下一分组
		
		titleLabel = new TextLabel2(pagePanel.getAnchorX(), pagePanel.getAnchorY() - 2, 135);
		titleLabel.setAnchorFlags(36);
		titleLabel.setTextAlign(6);
		titleLabel.setVisible(false);
		titleLabel.setFont(UiStyles.FONT_SIZE_20);
		rosterPanel.addChild(titleLabel);
		
		int benchTrackX = pagePanel.getRightEdge() + 5;
		
		Bitmap benchBitmap = ResourceCache.getUiBitmap(649);
		
		benchPanel = new Panel(benchTrackX, pagePanelY, 660, benchBitmap.getHeight());
		benchPanel.setVisible(false);
		benchPanel.setCacheType((byte) 6);
		benchPanel.setFrameA(benchBitmap);
		rosterPanel.addChild(benchPanel);
		
		Bitmap slotBitmap = ResourceCache.getUiBitmap(637);
		// Six slot widths plus 75 for the five 15-pixel gaps the loop leaves between slots. For
		// example, 60-pixel slots give 435.
		int playerGridWidth = (slotBitmap.getWidth() * 6) + 75;
		
		playerGrid = new Panel(benchPanel.getWidth() >> 1, 5, playerGridWidth, slotBitmap.getHeight() + 2);
		playerGrid.setAnchorFlags(17);
		playerGrid.setVisible(false);
		benchPanel.addChild(playerGrid);
		
		//初始化球员槽位
		slotButtons = new TextLabel[6];
		slotLabels = new TextLabel2[6];
		int slotX = 0;
		for(int i=0;i<6;i++)
		{
			slotButtons[i] = new TextLabel(slotX, 0);
			slotButtons[i].setImage(slotBitmap);
			slotButtons[i].setAnchorFlags(20);
			playerGrid.addChild(slotButtons[i]);
			// The next slot starts 15 pixels right of this slot's right edge.
			slotX = slotButtons[i].getRightEdge() + 15;
			
			// The labels are children of benchPanel, not playerGrid. Their x therefore adds the
			// grid's anchor x to the slot's x plus half the slot width, and their y sits 2 pixels
			// below the grid.
			int labelX = playerGrid.getAnchorX() + slotButtons[i].getAnchorX() + (slotButtons[i].getWidth() >> 1);
			int labelY = playerGrid.getBottomEdge() + 2;
			slotLabels[i] = new TextLabel2(labelX, labelY);
			slotLabels[i].setAnchorFlags(17);
			slotLabels[i].setTextAlign(3);
			slotLabels[i].setShown(false);
			
			benchPanel.addChild(slotLabels[i]);
		}
		
		// The info panel is placed at the content panel's right edge, just below the formation
		// picker.
		infoPanel = new Panel(contentPanel.getWidth(), clockView.getBottomEdge(), 230, 265);
		infoPanel.setVisible(false);
		infoPanel.setCacheType((byte) 6);
		infoPanel.setFrameA(ResourceCache.getUiBitmap(740));
		infoPanel.setAnchorFlags(40);
		infoPanel.setScrollEnabled(false);
		contentPanel.addChild(infoPanel);
		
		
		// The page arrows flank the grid, vertically at half its height plus 15.
		int prevPageX = playerGrid.getAnchorX() - 5;
		int prevPageY = (playerGrid.getHeight() >> 1) + 15;
		prevPageButton = new TextLabel(prevPageX, prevPageY);
		prevPageButton.setImages(ResourceCache.getUiBitmap(618), ResourceCache.getUiBitmap(619));
		prevPageButton.setAnchorFlags(10);
		benchPanel.addChild(prevPageButton);
		
		int nextPageX = playerGrid.getRightEdge() + 5;
		nextPageButton = new TextLabel(nextPageX, prevPageY);
		nextPageButton.setImages(ResourceCache.getUiBitmap(618), ResourceCache.getUiBitmap(619));
		nextPageButton.setRotation(2);
		nextPageButton.setAnchorFlags(6);
		benchPanel.addChild(nextPageButton);
		
		// Starting at group 0 with setPage fills the first page before the scene is shown.
		page = 0;
		FormationState formationState = PlayerData.getInstance().getFormationState();
		clockView.setData(formationState.getPlayers());
		clockView.setData(formationState.getFormation().getPositions());
		setPage(page);
	}
	
	
	
	/**
	 * 显示球员数量
	 * @param totalCount
	 */
	private void showPageInfo(int totalCount)
	{
		// Shows the number of players in the current group in the title.
		if(titleLabel != null)
		{
			titleLabel.setText("" + totalCount + "");
			titleLabel.setSegmentColor(0, -2367992, -16777216);
			titleLabel.setSegmentColor(1, -452306, -16777216);
			titleLabel.setSegmentColor(2, -2367992, -16777216);
		}
	}
	
	/**
	 * 切换分组
	 * @param page
	 */
	public void setPage(byte page)
	{
		// Changes group, refilters and resorts, hides every slot and both page arrows, then shows
		// page 0.
		this.page = page;
		pageLabel.setText(getTitle());
		filterPlayers(this.page);
		DebugLog.log("需要显示的球员长度:_" + visiblePlayers.size());
		//初始化设置槽位
		for(int i=0;i<slotButtons.length;i++)
		{
			slotButtons[i].setImage(null);
			slotButtons[i].setShown(false);
			slotLabels[i].setVisible(false);
		}
		//当前页，当前页可显示槽位数
		pageIndex = 0;
		visibleSlots = 0;
		
		prevPageButton.setShown(false);
		nextPageButton.setShown(false);
		
		int totalCount = visiblePlayers.size();
		// This is a ceiling division. For example, 14 players give 14 / 6 = 2 with remainder 2, so
		// 3 pages; 0 players give 0 pages.
		pageCount = (byte)(totalCount / 6);
		if (totalCount % 6 != 0)
		{
			pageCount++;
		}
		if(hasItems(visiblePlayers))
		{
			// visibleSlots becomes the smaller of the count and six. The next-page arrow appears
			// only when there is more than one page, and the previous arrow stays hidden on the
			// first page.
			visibleSlots = totalCount;
			if (visibleSlots > slotButtons.length)
			{
				visibleSlots = slotButtons.length;
				nextPageButton.setShown(true);
			}
		}
		showPageInfo(totalCount);
		showPage(pageIndex);
	}
	
	public void showPage(byte index)
	{
		// The upper bound is checked first, so with 0 pages the index becomes -1; visibleSlots is
		// 0 then, so no slot is filled.
		if(index > pageCount - 1)
		{
			index = (byte)(pageCount - 1);
		}
		else if(index < 0)
		{
			index = 0;
		}
		
		this.pageIndex = index;
		//显示球员
		int index1 = visiblePlayers.size();
		for(int i=0;i<visibleSlots;i++)
		{
			// For example, page 2 of 14 players fills slots 0 and 1 with entries 12 and 13 and
			// hides slots 2 to 5.
			int dataIndex = pageIndex * 6 + i;
			if(dataIndex < index1)
			{
				BallHero common = (BallHero)visiblePlayers.get(dataIndex);
				int slotType = common.getPositionType();
				slotButtons[i].setImage(getSlotBitmap(slotType));
				slotButtons[i].setIndex(dataIndex);//用每一个槽位保存当前序号
				slotButtons[i].setShown(true);
				slotLabels[i].setText(common.getName() + "\n" + common.getTitle());
				slotLabels[i].setShown(true);
			}
			else
			{
				slotButtons[i].setImage(null);
				slotButtons[i].setShown(false);
				slotLabels[i].setShown(false);
			}
		}
	}
	
	private boolean hasItems(ArrayList list)
	{
		return list != null && list.size() > 0;
	}

	/**
	 * Returns the label for the group held in page, which setPage shows in pageLabel; values
	 * outside 0 to 4 keep the initial string.
	 */
	public String getTitle()
	{
		String title = "";
		switch(page)
		{
			case 0:
				title = "";
				break;
			case 1:
				title = "";
				break;
			case 2:
				title = "";
				break;
			case 3:
				title = "";
				break;
			case 4:
				title = "";
				break;
		}
		return title;
	}
	
	
	/**
	 * Releases the root panel tree and drops every view reference, so createChild(0) can rebuild
	 * the views later.
	 */
	private void clearViews()
	{
		if(rootPanel != null)
		{
			rootPanel.release();
			rootPanel = null;
		}
		backButton = null;
		contentPanel = null;
		rosterPanel = null;
		benchPanel = null;
		playerGrid = null;
		infoPanel = null;
		actionButton = null;
		pageLabel = null;
		prevButton = null;
		nextButton = null;
		prevPageButton = null;
		nextPageButton = null;
		clockView = null;
		if(slotButtons != null)
		{
			for(int i=0;i<slotButtons.length;i++)
			{
				slotButtons[i] = null;
			}
			slotButtons = null;
		}
		if(slotLabels != null)
		{
			for(int i=0;i<slotLabels.length;i++)
			{
				slotLabels[i] = null;
			}
			slotLabels = null;
		}
		if(players != null)
		{
			//选中的球员保留图标，其余释放
			for(int i=0; i < players.size(); i++)
			{
				BallHero hd = (BallHero)players.get(i);
				if(selectedPlayer != null)
				{
					int id = selectedPlayer.getId();
					if(hd.getId() != id)
					{
						hd.release();
					}
				}
				else
				{
					hd.release();
				}
				
			}
			// players is the list passed to setPlayers, not a copy, so this also empties the
			// caller's list. setPlayers must be called again before the next layout, or the slots
			// stay empty.
			players.clear();
			players = null;
		}
		if(visiblePlayers != null)
		{
			visiblePlayers.clear();
			// With this null, refresh must create a new list before handleLayout runs, since
			// filterPlayers clears it without a null check.
			visiblePlayers = null;
		}
		selectedIcon = null;
		ResourceCache.recyclePlayerBitmap("");
	}

	@Override
	protected void draw(Canvas canvas, Paint paint)
	{
		// Only child 0 is drawn; other selections draw nothing.
		switch(this.selectedIndex)
		{
			case 0:
				drawBackdrop(canvas, paint);
				rootPanel.draw(canvas, paint);
				
				if(visiblePlayers != null && visiblePlayers.size() > 0)
				{
					// The clip at entry is saved and restored after all slots, because each slot
					// below narrows it.
					Rect clip = canvas.getClipBounds();
					int playerCount = visiblePlayers.size();
					for(int i=0;i<this.visibleSlots;i++)
					{
						if(slotButtons[i].isShown())
						{
							// The same index formula as showPage, so each figure matches its
							// slot's data.
							int index = pageIndex * 6 + i;
							if(index < playerCount)
							{
								BallHero player = (BallHero)visiblePlayers.get(index);
								Rect bounds = canvas.getClipBounds();
								int sx = slotButtons[i].getScreenX();
								int sy = slotButtons[i].getScreenY();
								int sw = slotButtons[i].getWidth();
								int sh = slotButtons[i].getHeight();
								int cx = sw >> 1;
								// Clipping to the slot minus its bottom 4 pixels keeps the figure
								// inside the slot frame.
								GraphicsUtil.setClip(canvas, sx, sy, sw, sh - 4);
								player.draw(canvas, paint, sx + cx + 3, sy + 5);
								//显示战斗力
								GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, String.valueOf((int)player.getPower()), sx + sw - 2, sy + 3, -14154751, -4824, 24);
								// The clip is widened to the whole design area again so the stars,
								// drawn at the slot's bottom edge, are not cut off.
								GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
								byte quality = player.getStarCount();
								Bitmap starBitmap = ResourceCache.getUiBitmap(742);
								int starTotalWidth = starBitmap.getWidth() * quality;
								// The star row is centered under the slot. For example, an
								// 80-pixel slot with three 16-pixel stars gives 48 pixels, so the
								// row starts at sx + 16.
								int startX = sx + ((sw - starTotalWidth) >> 1);
								for(int j=0;j<quality;j++)
								{
									GraphicsUtil.drawBitmap(canvas, paint, starBitmap, startX, sy + sh - 2, 36);
									startX += starBitmap.getWidth();
								}
								canvas.clipRect(bounds, Region.Op.REPLACE);
							}
						}
						
					}
					canvas.clipRect(clip, Region.Op.REPLACE);
				}
				if(selectedPlayer != null)
				{
					if(selectedIcon != null)
					{
						int cx = selectedIcon.getScreenX();
						int cy = selectedIcon.getScreenY();
						int cw = selectedIcon.getWidth();
						int ch = selectedIcon.getHeight();
						int cx1 = cw >> 1;
						// The selected player's figure is clipped into the info panel's icon the
						// same way as in a slot.
						GraphicsUtil.setClip(canvas, cx, cy, cw, ch - 4);
						selectedPlayer.draw(canvas, paint, cx + cx1 + 3, cy + 5);
					}
					
				}
				break;
			default:
				break;
		}
	}
	
	private void drawBackdrop(Canvas canvas, Paint paint)
	{
		// Saves the clip, draws the backdrop bitmap at the left and a transformed copy anchored at
		// the right edge, dims the whole area with a fill, then restores the clip.
		Rect rect = canvas.getClipBounds();
		GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		Bitmap backdropBitmap = ResourceCache.getUiBitmap(219);
		GraphicsUtil.drawBitmap(canvas, paint, backdropBitmap, 0, 0, 20);
		GraphicsUtil.drawBitmapRegion(canvas, paint, backdropBitmap, 0, 0, backdropBitmap.getWidth(), backdropBitmap.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
		GraphicsUtil.fillRect(canvas, paint, -1728053248, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		canvas.clipRect(rect, Region.Op.REPLACE);
	}

	/**
	 * Stores the reference without copying it; the roster must be set before createChild(0) for
	 * the slots to show anyone.
	 */
	public void setPlayers(ArrayList players)
	{
		this.players = players;
	}
	
	@Override
	protected void removeChild(byte index)
	{
		// Only child 0 exists; removing it tears down all views.
		switch (index)
		{
			case 0:
				clearViews();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected Panel createChild(byte index)
	{
		Panel panel;
		switch (index)
		{
			// Building child 0 also fills the first page.
			case 0:
				handleLayout();
				panel = this.rootPanel;
				break;
			default:
				panel = null;
				break;
		}
		return panel;
	}
	
	
	@Override
	protected void refresh()
	{
		// SceneManager.switchScene calls this before setGroupIndex and select, so the list exists
		// when the layout is built.
		visiblePlayers = new ArrayList();
		page = 0;
	}
	
	@Override
	public void handleResult(Widget widget, Widget2 event, int flag)
	{
		// Only hero cells from the formation picker are handled; they go through the same idle
		// check and request as a slot click.
		if((widget instanceof TeamPickerView) && (event instanceof HeroCell))
		{
			HeroCell playerItem = (HeroCell)event;
			BallHero hero = playerItem.getHero();
			if(hero == null)
			{
				throw new NullPointerException("异常。点击球场上球员对象为null...");
			}
			// A hero whose state is not 0 is refused with a message, and the previous selection is
			// kept.
			if(hero.getState() != 0)
			{
				MessageBox.show(hero.getName() + "不在空闲状态");
				return ;
			}
			selectedPlayer = hero;
			BallHeroProtocol protocol = BallHeroProtocol.getInstance();
			protocol.setCurrentHero(hero);
			protocol.setModuleType((byte) 8);
			ConnectionManager.getInstance().sendMessageWithTwoData((byte) 9, (byte) 6, (byte) 56, (byte) -1);
		}
	}

	@Override
	protected void layout()
	{
		// Runs each frame through SceneManager.updateCurrent while the scene is enabled; only
		// child 0 updates and takes clicks.
		switch(selectedIndex)
		{
			case 0:
				rootPanel.update();
				handleClick();
				break;
		}
	}
	
	@Override
	protected void clearSelection()
	{
		super.clearSelection();
		clearViews();
	}
	
	/**
	 * The else-if chain handles at most one control per frame; the first clicked control, in this
	 * order, wins.
	 */
	private void handleClick()
	{
		if(rootPanel != null)
		{
			if(backButton.isClicked())
			{
				// groupIndex 1 returns with restorePreviousScene, the counterpart of reloadScene;
				// values other than 0 and 1 do nothing.
				if(groupIndex == 0)
				{
					ConnectionManager.getInstance().sendMessageWithData((byte) 27, (byte) 1, (byte) 1);
				}
				else if(groupIndex == 1)
				{
					SceneManager.getInstance().restorePreviousScene();
				}
			}
			else if(prevButton != null && prevButton.isClicked())
			{
				
				page--;
				// Wraps the group within 0 to 4. For example, from 0 it goes to -1 + 5 = 4, which
				// mod 5 is 4.
				page = (byte) ((page + 5) % 5);
				setPage(page);
			}
			else if(nextButton != null && nextButton.isClicked())
			{
				page++;
				// From group 4 this gives 5 + 5 = 10, which mod 5 is 0.
				page = (byte) ((page + 5) % 5);
				setPage(page);
			}
			else if(prevPageButton != null && prevPageButton.isClicked())
			{
				if(pageIndex > 0)
				{
					pageIndex--;
					showPage(pageIndex);
					// After each step the arrows are set again: previous is hidden on the first
					// page, and next is shown while another page follows.
					if(pageIndex <= 0)
					{
						prevPageButton.setShown(false);
					}
					if(pageIndex + 1 < pageCount)
					{
						nextPageButton.setShown(true);
					}
					else
					{
						nextPageButton.setShown(false);
					}
				}
			}
			else if(nextPageButton != null && nextPageButton.isClicked())
			{
				if(pageIndex < pageCount - 1)
				{
					pageIndex++;
					showPage(pageIndex);
					if(pageIndex > 0)
					{
						prevPageButton.setShown(true);
					}
					
					if(pageIndex + 1 < pageCount)
					{
						nextPageButton.setShown(true);
					}
					else
					{
						nextPageButton.setShown(false);
					}
				}
			}
			else if(actionButton != null && actionButton.isClicked())
			{
				if(groupIndex == 0)
				{
					// Scene 22 receives the selected player before the message is sent.
					BallStarRoadScene scene = (BallStarRoadScene)SceneManager.getInstance().getScene((byte)22);
					scene.setSelectedPlayer(selectedPlayer);
					ConnectionManager.getInstance().sendMessageWithData((byte) 27, (byte) 1, (byte) 1);
				}
				else if(groupIndex == 1)
				{
					// Scene 10 receives pending action 0 and the selected player's id before the
					// message is sent.
					ArmyScene pendingScene = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
					pendingScene.setPendingAction((byte) 0);
					pendingScene.setPendingId(selectedPlayer.getId());
					ConnectionManager.getInstance().sendMessage((byte) 32, (byte) 2);
				}
			}
			else if(slotButtons != null)
			{
				for(int i=0;i<slotButtons.length;i++)
				{
					if(slotButtons[i] != null && slotButtons[i].isClicked())
					{
						// Slot position plus the page offset gives the visiblePlayers index, the
						// same mapping showPage uses.
						int playerIndex = i + pageIndex * 6;
						BallHero hero = (BallHero)visiblePlayers.get(playerIndex);
						if(hero.getState() != 0)
						{
							MessageBox.show(hero.getName() + "不在空闲状态");
							return ;
						}
						selectedPlayer = hero;
						BallHeroProtocol protocol = BallHeroProtocol.getInstance();
						protocol.setCurrentHero(hero);
						protocol.setModuleType((byte) 8);
						ConnectionManager.getInstance().sendMessageWithTwoData((byte) 9, (byte) 6, (byte) 56, (byte) -1);
						return ;
					}
				}
			}
			
		}
	}
	
	
	/**
	 * Rebuilds visiblePlayers. A group outside 0 to 4, or an empty or missing roster, leaves the
	 * list empty.
	 */
	private void filterPlayers(byte group)
	{
		visiblePlayers.clear();
		if(! (group >= 0 && group <= 4))
		{
			return ;
		}
		if(players == null || players.size() <= 0)
		{
			return;
		}
		int pType = -1;
		// Group 0 means every position (-1), and groups 1 to 4 select the position type with the
		// same value.
		switch(group)
		{
			case 0:
				pType = -1;
				break;
			case 1:
				pType = 1;
				break;
			case 2:
				pType = 2;
				break;
			case 3:
				pType = 3;
				break;
			case 4:
				pType = 4;
				break;
				default:
					pType = -1;
					break;
		}
		if(players != null)
		{
			for(int i=0;i<players.size();i++)
			{
				BallHero hero = (BallHero)players.get(i);
				if(hero == null)
				{
					continue;
				}
				// Only heroes whose getTag() equals the compared literal are kept.
				if(!"".equals(hero.getTag()))
				{
					continue;
				}
				if(pType == -1)
				{
					visiblePlayers.add(hero);//全部插入
				}
				else if(hero.getPositionType() == pType)
				{
					visiblePlayers.add(hero);//插入其中一阶
				}
			}
		}
		sortPlayers(visiblePlayers);
	}
	
	/**
	 * Sorts in place with two exchange passes, each quadratic in the list size.
	 */
	private void sortPlayers(ArrayList list)
	{
		if(list == null || list.size() <= 0)
		{
			return ;
		}
		//先按排序值排序
		for(int i=0;i<list.size();i++)
		{
			for(int j=i;j<list.size();j++)
			{
				BallHero first = (BallHero)list.get(i);
				BallHero second = (BallHero)list.get(j);
				// After this pass the list is in ascending order of rating.
				if(first.getRating() > second.getRating())
				{
					list.set(i, second);
					list.set(j, first);
				}
			}
		}
		//排序值相同时再按阶排序
		for(int i=0;i<list.size();i++)
		{
			for(int j = i; j < list.size(); j++)
			{
				BallHero first = (BallHero)list.get(i);
				BallHero second = (BallHero)list.get(j);
				// Equal ratings are adjacent after the first pass, so swaps stay inside one rating
				// block and order it by position type. For example, ratings and types (2,4),
				// (1,3), (2,1) become (1,3), (2,4), (2,1) and then (1,3), (2,1), (2,4).
				if(first.getRating() == second.getRating())
				{
					if(first.getPositionType() > second.getPositionType())
					{
						list.set(i, second);
						list.set(j, first);
					}
				}
			}
		}
	}
}
