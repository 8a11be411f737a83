/*
 * A popup page for picking a team player, with a paged list of heroes on the right and, for the
 * hero shown, the name, stats, model, attribute grid, skill slots and six equipment slots on the
 * left. setHeroList builds one row per hero and shows the first; setHero moves the row highlight
 * and rebuilds the skill and equipment widgets for the given hero. update polls the buttons once
 * per frame: back reports 1 and confirm reports 0 to the listener before dismissing. Clicking
 * another row does not switch the hero locally but sends a server request, and skill or equipment
 * clicks leave their data on shared protocol singletons before sending. release drops all widgets
 * and releases the listed heroes, sparing the selected one only after a confirm.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TeamHeroPage extends TipPanel implements Dismissable{
	private TextLabel confirmButton, backButton, fashionButton;
	private Panel basePanel;
	private Panel listPanel;
	Panel heroListPanel;//英雄列表
	private TextLabel[] skillButtons;
	private TextLabel2[] skillLabels;
	private TextLabel[] equipButtons;
	/**
	 * -1 means no skill chosen; getSelectedSkill returns null for this or any index outside the
	 * hero's skill array.
	 */
	private byte selectedSkillIndex = -1;
	private BallHero hero;
	private ArrayList heroList;//更新的球员列表
	/**
	 * Both indices must stay valid in heroItems, because setHero reads them without bounds checks.
	 */
	private int selectedIndex;//英雄列表中当前被选中的英雄的索引
	/**
	 * setHero uses this to restore the previous row's normal frame before highlighting
	 * selectedIndex.
	 */
	private int lastSelectedIndex;//上次被选中的英雄的索引
	/**
	 * Set only by the confirm button; release reads it to decide whether the selected hero is
	 * released along with the others.
	 */
	private boolean confirmed;
	private Skill[] skills;
	private EquipmentData[] items;
	private CharacterPanel[] heroItems;
	/**
	 * Looping animation that drawHeroInfo shows beside the rating when the hero's ability is not
	 * normal and hides otherwise.
	 */
	private Animator tipDialog; 
	PageNavigator pagePlug;//分页信息插件
	
	public  TeamHeroPage() {
		// The page is placed at the midpoint of the design screen and is 785 by 455.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 785, 455);
		setAnchorFlags(3);
		setCacheType((byte) 30);
		Bitmap bg = ResourceCache.getUiBitmap(59);
		setFrames(new Bitmap[] {
				bg,
				null,
				ResourceCache.getUiBitmap(95),
		});
		setTints(new int[] {0xff0a2f8c, 0xff0a2f8c});
		setVisible(false);
		
		// The back button sits 2 px inside the right edge, at half the height of the frame bitmap.
		backButton = new TextLabel(getWidth() - 2, bg.getHeight() >> 1);
		backButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		backButton.setAnchorFlags(10);
		addChild(backButton);
		
		Bitmap baseBg = ResourceCache.getUiBitmap(200);
		// Skill slots are placed 25 px below this panel's bottom edge, and the attribute grid 95
		// px below it, so moving it shifts both.
		basePanel	=new Panel(3, titleHeight + 40, 524, baseBg.getHeight());
		basePanel.setVisible(false);
		basePanel.setCacheType((byte) 40);
		basePanel.setFrameA(baseBg);
		basePanel.setAnchorFlags(20);
		addChild(basePanel);
		
		confirmButton = new TextLabel(520, getHeight() - 10);
		confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		confirmButton.setText("确定");
		confirmButton.setFont(UiStyles.FONT_SIZE_20);
		confirmButton.setAnchorFlags(40);
		confirmButton.setPlainColor(0xffffffff);
		addChild(confirmButton);
		
		int barTop = titleHeight + 3;
		int barHeight = getHeight() - barTop - 5;
		TextLabel sideBar = new TextLabel(525, barTop, 3, barHeight);
		sideBar.setCacheType((byte) 38);
		sideBar.setFrameA(ResourceCache.getUiBitmap(95));
		sideBar.setVisible(false);
		addChild(sideBar);
		
		int listLeft = 534;
		int listTop = 55;
		listPanel = new Panel(listLeft, listTop, getWidth() - 530 - 8, 340);
		listPanel.setVisible(false);
		listPanel.setAnchorFlags(20);
		listPanel.setCacheType((byte) 26);
		listPanel.setFrameA(ResourceCache.getUiBitmap(95));
		listPanel.setCacheParamA(3);
		listPanel.setCacheOffsets(2, 2);
		addChild(listPanel);
		
		// Centred inside listPanel and 10 px narrower and 8 px shorter, so its height, which is
		// the page size for paging, is 332.
		heroListPanel = new Panel(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1,
				listPanel.getWidth() - 10, listPanel.getHeight() - 8);
		heroListPanel.setAnchorFlags(3);
		heroListPanel.setCacheType((byte) 20);
		heroListPanel.setCacheOffsets(1, 1);
		heroListPanel.setCacheParamA(1);
		heroListPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
		listPanel.addChild(heroListPanel);
		
		fashionButton = new TextLabel(90, 210);
		fashionButton.setImages(ResourceCache.getUiBitmap(301), ResourceCache.getUiBitmap(302));
		fashionButton.setText("时装展示");
		fashionButton.setAnchorFlags(17);
		fashionButton.setFont(UiStyles.FONT_SIZE_14);
		addChild(fashionButton);
		
		setTitle("选择球员");
		confirmed = false;
		
		// Must come after heroListPanel exists, since the pager's position and page count are read
		// from it.
		initPagePlug();//初始化分页信息插件
		
		// The animation starts playing while hidden, so it is already running when drawHeroInfo
		// makes it visible.
		tipDialog = new Animator(ResourceCache.getAnimation("73"));
		tipDialog.setAction(1);
		tipDialog.setLoopCount(-1);
		tipDialog.setVisible(false);
		tipDialog.play();
	}
	
	/**初始化分页信息插件*/
	private void initPagePlug() {
		pagePlug = new PageNavigator();
		pagePlug.setAnchorFlags(33);
		pagePlug.setListener(new ClampedOffsetListener(this));
		// Horizontally centred under the hero list, 5 px above the bottom of the page.
		pagePlug.setPosition(heroListPanel.getScreenX() + (heroListPanel.getWidth() >> 1), getHeight() - 5);
		// The guard stops a second add; setHeroList removes the pager for an empty list and
		// re-adds it the same way.
		if (pagePlug.getParent() == null)
			addChild((Panel) pagePlug);
		this.updatePagePlug();
	}
	
	private void updatePagePlug() {
		if(pagePlug == null) 
			DebugLog.log("pagePlug == null");
		else {
			//计算总页数
			int totalpage = heroListPanel.getContentHeight() / heroListPanel.getHeight();/*英雄列表的长度对高度求商*/
			if( heroListPanel.getContentHeight() % heroListPanel.getHeight() != 0)
				totalpage += 1;
			//计算当前页
			int currentpage = heroListPanel.getScrollOffset() / heroListPanel.getHeight();
			currentpage += 1;
			// Only reached when a negative scroll offset of at least one page height makes the
			// quotient -1.
			if(currentpage == 0)
				currentpage = 1;
			pagePlug.setPages(currentpage, totalpage);
		}
		
	}
	
	/**
	 * sendMessage gets only the type bytes; the skill, the player session and the shown hero are
	 * left on the DataReader singleton first.
	 */
	private void openSkill(Skill skill) {
		DataReader reader = DataReader.getInstance();
		reader.setSkill(skill);
		reader.setSession(PlayerData.getInstance());
		reader.setPlayer(hero);
		
		ConnectionManager.getInstance().sendMessage((byte) 11, (byte) 7);
	}
	
	/**
	 * Works like openSkill: the item and session go on the EquipmentPacket singleton, then message
	 * 12/8 is sent with -1 as data.
	 */
	private void useItem(EquipmentData item) {
		EquipmentPacket packet = EquipmentPacket.getInstance();
		packet.setSession(PlayerData.getInstance());
		packet.setEquipment(item);
		
		ConnectionManager.getInstance().sendMessageWithData((byte) 12, (byte) 8, (byte) -1);
	}	
	
	/** 显示球员个人详细信息 */
	private void drawHeroInfo(Canvas graphics, Paint paint) {
		// Before any hero is set there is nothing to draw.
		if (hero == null) return;
		// Text starts 170 px in from the left, which leaves room for the model drawn at x + 80 in
		// drawHeroModel.
		int cx = this.getScreenX() +170;
		int cy = this.getScreenY() + titleHeight;
		TextStyle2 f = UiStyles.FONT_SIZE_20;
		GraphicsUtil.drawText(graphics, f, hero.getName(), hero.getNameColor(), cx + 180 - 150, cy + 20, 6);
		// The title is drawn in white right after the name, offset by the name's measured width.
		GraphicsUtil.drawText(graphics, f, "   (" + hero.getTitle() + ")", 0xffffffff, cx + 180 - 150 + f.measureText(hero.getName()), cy + 20, 6);
		
		
		TextStyle2 g = UiStyles.FONT_SIZE_16F;
		// The width of the position label is also used as the value offset for the level and age
		// labels.
		int spin = g.measureText("位置:");//字间距
		int yin = cy + 40;
		GraphicsUtil.drawText(graphics, g, "位置:", 0xff0a2f8c, cx - 10, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, hero.getPositionName(), 0xff000000, cx + spin - 10, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, "等级:", 0xff0a2f8c, cx + 70, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, (int) hero.getLevel() +"", 0xff000000, cx + 70 + spin, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, "年龄:", 0xff0a2f8c, cx + 70 + 75, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, hero.getAge() +"", 0xff000000, cx + 70 + 75+spin, yin + 12, 6);
		GraphicsUtil.drawText(graphics, g, hero.getNickname(), 0xff000000, cx + 70+ 75 + 75, yin + 12, 6);
		
		int paramColor = 0xff48a5d9;
		// From here, spin is reused as a 3 px gap between rows, and each row moves down by the
		// line height plus this gap.
		spin = 3;
		int x = getScreenX() + 170;
		int y = yin + 28;
		// This one label width offsets the values in both the grade and potential columns, which
		// are 90 px apart.
		int tmp = g.measureText("品阶：");
		int tmpHeight = g.getLineHeight();
		int focus = 20;
		
		GraphicsUtil.drawText(graphics, g, "品阶：", paramColor, x, y, focus);
		GraphicsUtil.drawText(graphics, g, hero.getGrade() + "", 0xffffffff, x + tmp, y, focus);
		x += 90;
		GraphicsUtil.drawText(graphics, g, "潜力：", paramColor, x, y, focus);
		GraphicsUtil.drawText(graphics, g, hero.getPotential() + "", 0xffffffff, x + tmp, y, focus);
		
		y += (tmpHeight + spin);
		x = cx;
		GraphicsUtil.drawText(graphics, g, "必杀：", paramColor, x, y, focus);
		GraphicsUtil.drawText(graphics, g, hero.getSpecialSkill() + "", 0xffffffff, x + tmp, y, focus);
		
		y += (tmpHeight + spin);
		tmp = g.measureText("健康：");
		tmpHeight = g.getLineHeight();
		GraphicsUtil.drawText(graphics, g, "健康：", paramColor, x, y, focus);
		String string = (int) hero.getHealth() + "%";
		GraphicsUtil.drawText(graphics, g, string, 0xffffffff, x + tmp, y, focus);
		// The bracketed status appears only when there is one, 5 px after the percentage text.
		if (hero.getHealthStatus() != null) {
			GraphicsUtil.drawText(graphics, g, "[" + hero.getHealthStatus() + "]", 0xffffffff, x + tmp + g.measureText(string) + 5, y, focus);
		}
		
		y += (tmpHeight + spin);
		tmp = g.measureText("综合能力：");
		tmpHeight = g.getLineHeight();
		GraphicsUtil.drawText(graphics, g, "综合能力：", paramColor, x, y, focus);
		// The rating turns red when the hero's ability is not normal.
		GraphicsUtil.drawText(graphics, g, hero.getRating() + "", hero.isAbilityNormal() ? 0xffffffff : 0xffff0000, x + tmp, y, focus);
		
		// The tip is positioned only when it goes from hidden to visible, so while it stays shown
		// it keeps the spot worked out on that frame.
		if (tipDialog != null) {
			if (!(hero.isAbilityNormal())) {
				if (!tipDialog.isVisible()) {
					tipDialog.setPosition(x + tmp + g.measureText(hero.getRating() + ""), y);
					tipDialog.setVisible(true);
				}
			} else {
				tipDialog.setVisible(false);
			}
		}
		
		y += (tmpHeight + spin);
		tmp = g.measureText("EXP：");
		tmpHeight = g.getLineHeight();
		GraphicsUtil.drawText(graphics, g, "EXP：", paramColor, x, y, focus);
		GraphicsUtil.drawText(graphics, g, hero.getExp() + "/" + hero.getMaxExp(), 0xffffffff, x + tmp, y, focus);
		y += (tmpHeight + spin);
	}
	
	/** 显示球员模型 */
	private void drawHeroModel(Canvas graphics, Paint paint) {
		if (hero != null) {
			int cx = this.getScreenX();
			int cy = this.getScreenY();		
			
			// Keeps the current clip and limits drawing to above y + 210 so the model cannot spill
			// onto the panels below; REPLACE restores the saved clip afterwards.
			Rect rect = graphics.getClipBounds();	
			GraphicsUtil.setClip(graphics, 0, 0, GameActivity.getDesignWidth(), cy + 210);
			
			hero.draw(graphics, paint, cx + 80, cy + 90);
			graphics.clipRect(rect, Region.Op.REPLACE);
		}		
	}
	
	/** 显示属性项 */
	private void drawAttributes(Canvas graphics, Paint paint) {
		if (hero == null) return;
		int cx = getScreenX();
		// The grid starts 95 px below basePanel, under the skill slots, and 55 px in from the
		// page's left edge.
		int cy = getScreenY() + basePanel.getBottomEdge() + 95;
		cx += 55;
		TextStyle2 f = UiStyles.FONT_SIZE_18;
		
		// Each row j draws a left and a right attribute 180 px apart, with rows spaced by the line
		// height plus 10; the switch fills rows 0 to 3.
		for (int j = 0; j < leftAttrNames.length; j++) {
			int y = cy + (f.getLineHeight()+10) * j;
			GraphicsUtil.drawText(graphics, f, leftAttrNames[j], attrColors[0], cx, y, 20);
			GraphicsUtil.drawText(graphics, f, rightAttrNames[j], attrColors[0], cx + 180, y, 20);
			String s1 = null;
			String s2 = null;
			String s3 = null;
			String s4 = null;
			switch(j){
				case 0:
					s1 = hero.getTackle() + "";
					s2 = hero.getPassing() + "";
					s3 = "+" + hero.getTackleBonus();
					s4 = "+" + hero.getPassingBonus();
					break;
				case 1:
					s1 = hero.getDribbling() + "";
					s2 = hero.getInterception() + "";
					s3 = "+" + hero.getDribblingBonus();
					s4 = "+" + hero.getInterceptionBonus();
					break;
				case 2:
					s1 = hero.getShooting() + "";
					s2 = hero.getGoalkeeping() + "";
					s3 = "+" + hero.getShootingBonus();
					s4 = "+" + hero.getGoalkeepingBonus();
					break;
				case 3:
					s1 = hero.getHeading() + "";
					s2 = hero.getTrick() + "";
					s3 = "+" + hero.getHeadingBonus();
					s4 = "+" + hero.getTrickBonus();
			}
			//奖励能力值
			int spin_left = f.measureText(leftAttrNames[j]) + f.measureText(s1);
			int spin_right = f.measureText(leftAttrNames[j]) + f.measureText(s2);
			GraphicsUtil.drawText(graphics, f, s1, attrColors[1], cx + f.measureText(leftAttrNames[j]), y, 20);
			GraphicsUtil.drawText(graphics, f, s2, attrColors[1], cx + 180 + f.measureText(leftAttrNames[j]), y, 20);
			//奖励能力差值
			GraphicsUtil.drawText(graphics, f, s3, attrColors[2], cx + spin_left, y, 20);
			GraphicsUtil.drawText(graphics, f, s4, attrColors[2], cx + 180 + spin_right, y, 20);
		}	
	}

	/** 设置球员列表hero*/
	public void setHeroList(ArrayList heroList) {
		// The list is kept by reference, not copied, so release later clears the caller's own
		// list.
		this.heroList = heroList;
		heroListPanel.clearChildren();
		if (heroList != null) {
			int heroCount = heroList.size();
			if (heroCount > 0) {
				heroItems = new CharacterPanel[heroCount];
				int nextTop = 0;
				// Rows are 65 px tall and stacked with no gap, each starting at the previous row's
				// bottom edge.
				int tmpTop = 65;
				for (int i = 0; i < heroCount; i++) {
					heroItems[i] = new CharacterPanel((byte) 1, heroListPanel.getWidth() - 2, tmpTop);
					heroItems[i].setPlayer((BallHero)heroList.get(i));
					heroItems[i].setDark(false);
					heroItems[i].setAnchorFlags(20);
					heroItems[i].setPosition(1, nextTop);
					heroListPanel.addChild((Panel) heroItems[i]);
					nextTop = heroItems[i].getBottomEdge();
					
					// A hidden marker is placed near each row's right edge at half its height.
					TextLabel pointer = new TextLabel(heroItems[i].getWidth() - 5, heroItems[i].getHeight() >> 1);
					pointer.setImage(ResourceCache.getUiBitmap(99));
					pointer.setAnchorFlags(10);
					pointer.setShown(false);
					pointer.setIndex(10);
					heroItems[i].addChild(pointer);
				}
				
				// Both indices are reset before setHero so the first row is highlighted and no
				// index left from an earlier, longer list is used.
				selectedIndex = 0;
				lastSelectedIndex = 0;
				setHero((BallHero) heroList.get(0));
				// Puts back a pager removed by an earlier empty list.
				if (pagePlug.getParent() == null)
					addChild((Panel) pagePlug);
				updatePagePlug();
				return;
			}
		}
		// A null or empty list removes the pager and drops the rows; the hero shown stays as it
		// was.
		removeChild(pagePlug);
		if (heroItems != null) {
			for (int i = 0; i < heroItems.length; ++i)
				heroItems[i] = null;
			heroItems = null;
		}
	}
	
	/** 设置球员详情hero*/
	public void setHero(BallHero ballHero) {
		// Needs the rows from setHeroList; when selectedIndex equals lastSelectedIndex the second
		// pair of calls wins and the row stays highlighted.
		if(heroItems == null){
			DebugLog.log("<<--------球员列表layoutListBallHero = null-------------->>");						
		}else if(ballHero == null){
			DebugLog.log("<<------ballHero = null---------->>");				
		}else {
			heroItems[lastSelectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
			heroItems[lastSelectedIndex].setDark(false);
			heroItems[selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));
			heroItems[selectedIndex].setDark(true);
			lastSelectedIndex = selectedIndex;
			this.hero = ballHero;
			// The old skill buttons live on the page and the equipment buttons on basePanel, so
			// each is removed from its own parent before rebuilding.
			removeChildren(skillButtons);
			basePanel.removeChildren(equipButtons);
			buildSkillSlots();
			refreshItems();
		}	
	}
	
	/** 构建技能插槽 */
	private void buildSkillSlots() {
		removeChildren(skillButtons);
		removeChildren(skillLabels);
		int dy;
		Bitmap img = ResourceCache.getUiBitmap(36);
		int iw = img.getWidth(), ih = img.getHeight();
		// Spreads 7 slots with 8 equal gaps over 530 px: for a 60 px icon the gap is (530 - 420) /
		// 8 = 13, so slot i starts at 13 + 73 * i.
		int gap = (530 - (7 * iw)) / 8;
			// 读取hero已有的技能
			skills = hero.getSkills();
			// A hero with skills gets one clickable icon and one hidden name label per skill, and
			// the method returns.
			if (skills != null) {
				int count = skills.length;
				if (count > 0) {
					skillButtons = new TextLabel[count];
					skillLabels = new TextLabel2[count];				
					for (int i = 0; i < count; ++i) {
						dy = basePanel.getBottomEdge() + 25;
						skillButtons[i] = new TextLabel(gap + (iw + gap) * i, dy, iw, ih);
						skillButtons[i].setImage(img);
						skillButtons[i].setBitmap(GraphicsUtil.scaleBitmap(skills[i].getIcon(),40,40));
						skillButtons[i].setBitmapAlign(3);
						skillButtons[i].setIndex(i + 100);
						skillButtons[i].setAnchorFlags(20);
						addChild(skillButtons[i]);
						skillLabels[i] = new TextLabel2(
							skillButtons[i].getAnchorX() + (skillButtons[i].getWidth() >> 1),
							skillButtons[i].getBottomEdge());
						skillLabels[i].setAnchorFlags(17);
						skillLabels[i].setVisible(false);
						skillLabels[i].setTextAlign(3);
						skillLabels[i].setText(skills[i].getName(), UiStyles.FONT_SIZE_12);
						skillLabels[i].setTextColor(0xff40d0ff);//字体颜色
						addChild(skillLabels[i]);
					}
					return;
				}
			}
			// With no skills, the hero's slot count gives hidden, untouchable placeholders and no
			// labels.
			if (skillButtons != null) {
				for (int i = 0; i < skillButtons.length; ++i)
					skillButtons[i] = null;
				skillButtons = null;
			}
			byte slots = hero.getSkillSlotCount();
			skillButtons = new TextLabel[slots];
			for (byte i = 0; i < slots; i++) {
				dy = basePanel.getBottomEdge() + 25;
				skillButtons[i] = new TextLabel(gap + (iw + gap) * i, dy, iw, ih);
				skillButtons[i].setImage(ResourceCache.getUiBitmap(100));
				skillButtons[i].setBitmapAlign(3);
				skillButtons[i].setIndex(i + 100);
				skillButtons[i].setVisible(false);
				skillButtons[i].setTouchable(false);
				skillButtons[i].setAnchorFlags(20);
				addChild(skillButtons[i]);
			}
	}
	
	/** 刷新已携带的装备项 */
	private void refreshItems() {
		int iw = 48;
		// There are always six slots in two rows of three 48 px apart, starting at 520 - 3 * 48 =
		// 376; for example slot 4 is column 1, row 1, at x 424.
		equipButtons = new TextLabel[6];
		Bitmap m = ResourceCache.getUiBitmap(202);
		int dx = 520 - (equipButtons.length >> 1) * iw;
		int dy = basePanel.getHeight() >> 1;
		int x,y = dy;
		int anchorY;	
		for (int i = 0; i < equipButtons.length; ++i) {
			x = i % 3;
			y = i / 3;
			anchorY = 32;
			// The second row is 18 px lower than the first and uses a different vertical anchor.
			if(y == 1){
				anchorY = 16;
				dy = (basePanel.getHeight() >> 1) + 18;
			}
				
			equipButtons[i] = new TextLabel(dx + (iw * x), dy, 38, 38);
			equipButtons[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(i + 202), 38, 38));
			equipButtons[i].setOpacity(34f / m.getWidth());
			equipButtons[i].setBitmap(ResourceCache.getUiBitmap(i + 202));
			equipButtons[i].setVisible(false);
			equipButtons[i].setBitmapAlign(3);
			equipButtons[i].setAnchorFlags(anchorY | 4);
			basePanel.addChild(equipButtons[i]);
		}
		
		// Items from the previous hero are reset and dropped before the new hero's list is read.
		if (items != null) {
			for (int i = 0; i < items.length; ++i)
				if (items[i] != null) {
					items[i].reset();
					items[i] = null;
				}
			items = null;
		}
		
		ArrayList itemList = hero.getEquipments();
		if (itemList != null)
			items = (EquipmentData[]) itemList.toArray(new EquipmentData[0]);
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; ++i)
			{
				// The item's zero-based kind picks its slot, so kinds must map into 0 to 5; if two
				// items share a kind, the later icon replaces the earlier one.
				byte itemKind = SkillPanel.toZeroBased(items[i].getKind());
				equipButtons[itemKind].setBitmap(GraphicsUtil.scaleBitmap(items[i].getIcon(),40,40));
				equipButtons[itemKind].setVisible(true);
			}
		}		
	}

	public BallHero getHero() {
		return hero;
	}
	
	@Override
	public void draw(Canvas graphics, Paint paint) {
		// Order matters: frame first, then the text under the page clip, then the model with its
		// own clip, then the tip animation on top.
		super.draw(graphics, paint);
		clipToBounds(graphics);
		drawHeroInfo(graphics, paint);
		drawAttributes(graphics, paint);
		drawHeroModel(graphics, paint);
		if (tipDialog != null) tipDialog.draw(graphics, paint);
	}
	
	/** 逻辑处理 */
	@Override
	public void update() {
		super.update();
		// The tip animation advances every frame, even while hidden.
		if (tipDialog != null)tipDialog.update();
		// At most one action runs per frame, in this order: back, confirm, fashion, pager refresh
		// while scrolling, then rows, skills and equipment.
		if (backButton != null && backButton.isClicked()){
			if (listener != null) listener.onResult(this, 1);
			dismiss();
		}else if (confirmButton != null && confirmButton.isClicked()) {
			// Set before dismissing so that a later release keeps the selected hero.
			confirmed = true;
			if (listener != null) listener.onResult(this, 0);
			dismiss();
		}else if (fashionButton != null && fashionButton.isClicked()){
			// Fashion needs gear on the hero and otherwise only shows a message.
			if (hero.getGear() == null)
				MessageBox.show("无时装,请先穿上再查看");
			else
				PlayerEquipDialog.createPlayerDialog(hero);
		}else if(heroListPanel!= null && heroListPanel.isScrolling() && pagePlug != null){
			updatePagePlug();
		}else {
			if (heroItems != null) {
				for(int i = 0; i < heroItems.length; i++){
					if(heroItems[i] != null && heroItems[i].isClicked()){
						// Clicking the row already selected does nothing. Another row updates
						// selectedIndex and sends its hero on BallHeroProtocol with module type 9;
						// the highlight moves only when setHero runs.
						if(i != selectedIndex ){
							selectedIndex = i;
							BallHeroProtocol.getInstance().setCurrentHero((BallHero)heroList.get(selectedIndex));
							BallHeroProtocol.getInstance().setModuleType((byte) 9);
							ConnectionManager.getInstance().sendMessageWithData(
									(byte) 9, (byte) 6, (byte)56);
						}							
						return;
					}			
				}
			}
			if (skillButtons != null) {
				for (byte i = 0; i < skillButtons.length; ++i){
					if (skillButtons[i] != null && skillButtons[i].isClicked()){
						selectedSkillIndex = i;
						openSkill(getSelectedSkill());
						return;
					}
				}
			}
			if (equipButtons != null) {
				for (byte i = 0; i < equipButtons.length; ++i){
					// Finds the carried item whose zero-based kind equals this slot's index and
					// sends it through useItem.
					if (equipButtons[i] != null && equipButtons[i].isClicked() && items != null){
						for (int j = 0; j < items.length; ++j)
							if (i == SkillPanel.toZeroBased(items[j].getKind())){
								useItem(items[j]);
								return;
							}
					}
				}
			}
		}
	}
	
	/** 返回当前被选中的技能 */
	public Skill getSelectedSkill() {
		Skill skill = null;
		if (hero != null) {
			Skill skills[] = hero.getSkills();
			if (skills != null && skills.length > 0){
				// Checks the range so the -1 default or a stale index yields null rather than an
				// exception.
				if(selectedSkillIndex >= 0 && selectedSkillIndex <= skills.length - 1){
					skill = skills[selectedSkillIndex];
				}
			}
		}
		return skill;
	}

	@Override
	public void release() {
		// Widget references are dropped and their arrays emptied; skills holds the array from
		// hero.getSkills(), and its entries are nulled too.
		super.release();
		backButton = null;
		basePanel = null;
		fashionButton = null;
		hero = null;
		listPanel = null;
		heroListPanel = null;
		pagePlug = null;
		
		if (skillButtons != null) {
			for (int i = 0; i < skillButtons.length; ++i)
				skillButtons[i] = null;
			skillButtons = null;
		}
		if (skillLabels != null) {
			for (int i = 0; i < skillLabels.length; ++i)
				skillLabels[i] = null;
			skillLabels = null;
		}
		if (equipButtons != null) {
			for (int i = 0; i < equipButtons.length; ++i)
				equipButtons[i] = null;
			equipButtons = null;
		}
		if (skills != null) {
			for (int i = 0; i < skills.length; ++i)
				skills[i] = null;
			skills = null;
		}
		if (items != null) {
			for (int i = 0; i < items.length; ++i)
				items[i] = null;
			items = null;
		}
		if (heroItems != null) {
			for (int i = 0; i < heroItems.length; ++i)
				heroItems[i] = null;
			heroItems = null;
		}		
		
		// After a confirm, every hero except the selected one is released, so the selected one
		// stays usable by the listener; otherwise all are released.
		if (confirmed) {
			if (heroList != null) {
				int listSize = heroList.size();	
				for (int i = 0; i < listSize; i++) {
					if (i != selectedIndex)
						((BallHero)heroList.get(i)).release();
				}
				// Clears the very list passed to setHeroList.
				heroList.clear();
				heroList = null;
			}
		} else {
			if (heroList != null) {
				int listSize = heroList.size();
				for (int i = 0; i < listSize; i++) {
					((BallHero)heroList.get(i)).release();
				}
				heroList.clear();
				heroList = null;
			}
		}
		if(tipDialog != null){
			tipDialog.release();
			tipDialog = null;
		}
	}

}
