/*
 * Pop-up panel showing one player (BallHero): name and profile lines, a portrait, an attribute
 * grid, a row of skill slots and six item slots. In MODE_TEAM a skill click sends message 42/1
 * through EquipSubmitOp and an item click only shows a toast. In MODE_ARMY both clicks load a
 * shared singleton (DataReader or EquipmentPacket) with the club and selection, then send. setTeam
 * builds both slot sets, and draw dereferences team, so setTeam must run before the panel is
 * drawn. update polls the close button and slot clicks each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TeamPanel extends TipPanel implements Dismissable {
	
	/**
	 * The mode is fixed in the constructor and chooses the title, the portrait and which request a
	 * click sends.
	 */
	private static final byte MODE_TEAM = 0;
	private static final byte MODE_ARMY = 1;
	
	private static final int TEAM_PANEL_WIDTH = 530;
	private static final int TEAM_PANEL_HEIGHT = 455;
	/**
	 * Six item slots are laid out as two rows of three.
	 */
	private static final byte MEMBER_SLOT_COUNT = 6;
	
	private static final int PANEL_PORTRAIT_GAP_Y = 40;
	
	private static final int ATTRIBUTE_GAP_X0 = 285;
	
	private static final int EQUIPMENT_ICON_WIDTH = 40;
	private static final int EQUIPMENT_ICON_HEIGHT = 40;
	
	private static final int EQUIPMENT_SLOT_BASE_GAP_Y = 25;
	
	private static final int MEMBER_SLOT_WIDTH = 48;
	private static final int MEMBER_ICON_WIDTH = 40;
	private static final int MEMBER_ICON_HEIGHT = 40;
	
	private Panel panel;
	/**
	 * Items from team.getEquipments(); each one is shown in the slot given by its zero-based kind.
	 */
	private EquipmentData[] players;
	/**
	 * The team's skills as of the last buildEquipSlots; release() calls release() on each one.
	 */
	private Skill[] equipments;
	private BallHero team;
	
	private TextLabel closeButton;
	private TextLabel[] equipSlots;
	private TextLabel[] memberSlots;
	/**
	 * -1 means nothing is selected. update sets this to the clicked skill slot's array position.
	 */
	private byte selectedIndex = -1;
	
	
	private ArmyDetail club; // 发起查看事件的军团
	private byte mode;
	
	public TeamPanel(byte mode) {
		// The panel is positioned at the centre of the design area.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, TEAM_PANEL_WIDTH, TEAM_PANEL_HEIGHT);
		this.setAnchorFlags(3);
		this.setCacheType((byte) 30);
		
		Bitmap closeIcon = ResourceCache.getUiBitmap(59);
		this.setFrames(new Bitmap[] { closeIcon, null, ResourceCache.getUiBitmap(95)});
		this.setTints(new int[] { 0xFF0A2F8C, 0xFF0A2F8C });
		// Stays hidden until show() runs, as create() does.
		this.setVisible(false);
		
		this.closeButton = new TextLabel(this.getWidth() - 2, closeIcon.getHeight() >> 1);
		this.closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		this.closeButton.setAnchorFlags(10);
		this.addChild(this.closeButton);
		
		Bitmap frameA = ResourceCache.getUiBitmap(200);
		// The inner panel sits 40 px below the title bar. Its bottom edge is the baseline for the
		// skill slots and the stats.
		this.panel = new Panel(3, this.titleHeight + PANEL_PORTRAIT_GAP_Y, this.getWidth() - 6, frameA.getHeight());
		this.panel.setVisible(false);
		this.panel.setCacheType((byte) 40);
		this.panel.setFrameA(frameA);
		this.panel.setAnchorFlags(20);
		this.addChild(this.panel);
		
		this.mode = mode;
	}
	
	private void buildEquipSlots() { // 建立装备栏
		// Old slots are detached before rebuilding so they are not added twice.
		this.removeChildren(this.equipSlots);
		
		Bitmap slotBg = ResourceCache.getUiBitmap(36);
		int slotWidth = slotBg.getWidth();
		int slotHeight = slotBg.getHeight();
		final int maxSlotsInRow = 7;
		// Spreads 7 slot widths and 8 equal gaps over the panel width. For example, 530 width and
		// 60-wide slots give (530 - 420) / 8 = 13.
		int gap = (this.getWidth() - (maxSlotsInRow * slotWidth)) / (maxSlotsInRow + 1);
		this.equipments = this.team.getSkills();
		// A null skill array counts as zero skills.
		int n = equipments == null ? 0 : equipments.length;
		if (n > 0) {
			this.equipSlots = new TextLabel[n];
			int gapY = this.panel.getBottomEdge() + EQUIPMENT_SLOT_BASE_GAP_Y;
			for (int k = 0; k < n; k++) {
				equipSlots[k] = new TextLabel(gap + k * (slotWidth + gap), gapY, slotWidth, slotHeight);
				equipSlots[k].setImage(slotBg);
				equipSlots[k].setBitmap(GraphicsUtil.scaleBitmap(equipments[k].getIcon(), EQUIPMENT_ICON_WIDTH, EQUIPMENT_ICON_HEIGHT));
				equipSlots[k].setBitmapAlign(3);
				// Index 100 + k is set on each slot, but update identifies clicks by array
				// position instead.
				equipSlots[k].setIndex(100 + k);
				equipSlots[k].setAnchorFlags(20);
				this.addChild(equipSlots[k]);
			}
			return;
		} 
		
		// With no skills, the previous array's entries are dropped; removeChildren above already
		// detached them.
		if (this.equipSlots != null) {
			int len = equipSlots.length;
			for (int i = 0; i < len; i++) {
				this.equipSlots[i] = null;
			}
			this.equipSlots = null;
		}
		// Placeholder slots are hidden and untouchable, so they take up layout positions but can
		// never be clicked.
		byte slotCount = team.getSkillSlotCount();
		this.equipSlots = new TextLabel[slotCount];
		int gapY = this.panel.getBottomEdge() + EQUIPMENT_SLOT_BASE_GAP_Y;
		for (int k = 0; k < slotCount; k++) {
			equipSlots[k] = new TextLabel(gap + k * (slotWidth + gap), gapY, slotWidth, slotHeight);
			equipSlots[k].setImage(ResourceCache.getUiBitmap(100));
			equipSlots[k].setBitmapAlign(3);
			equipSlots[k].setIndex(100 + k);
			equipSlots[k].setVisible(false);
			equipSlots[k].setTouchable(false);
			equipSlots[k].setAnchorFlags(20);
			this.addChild(equipSlots[k]);
			
		}
	}
	
	/**
	 * The chosen skill may be null when getSelectedEquip finds no match. Either branch stores its
	 * state on a shared singleton before the send call.
	 */
	private void onEquipClicked(Skill equipment) {
		switch (mode) {
		case MODE_TEAM:
			EquipSubmitOp op = EquipSubmitOp.getInstance();
			op.setHero(this.team);
			op.setEquipment(equipment);
			ConnectionManager.getInstance().sendMessage((byte)42, (byte)1);
			break;
		case MODE_ARMY:
			DataReader reader = DataReader.getInstance();
			reader.setSkill(equipment);
			reader.setSession(this.club);
			reader.setPlayer(this.team);
			ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)7, (byte)108);
			break;
		}
	}
	
	private void onPlayerClicked(EquipmentData equipment) {
		switch (mode) {
		case MODE_TEAM:
			GraphicsUtil.showToast("查看Npc装备：" + equipment.getName());
			break;
		case MODE_ARMY:
			EquipmentPacket packet = EquipmentPacket.getInstance();
			packet.setSession(this.club);
			packet.setEquipment(equipment);
			ConnectionManager.getInstance().sendMessageWithData((byte)12, (byte)8, (byte)109);
			break;
		}		
	}
	
	/**
	 * Builds an NPC-mode panel. setClub(null) sets the NPC title, setTeam builds the slots, and
	 * show() makes the panel visible.
	 */
	public static final TeamPanel create(BallHero team) {
		TeamPanel panel = new TeamPanel(TeamPanel.MODE_TEAM);
		panel.setClub(null);
		panel.setTeam(team);
		panel.show();
		return panel;
	}
	
	private void buildMemberSlots() { // 建立队员栏
		this.memberSlots = new TextLabel[MEMBER_SLOT_COUNT];
		Bitmap offSetImage = ResourceCache.getUiBitmap(202);
		// With a 530 width: 530 - 10 - 3 × 48 = 376, so the columns fall at 376, 424 and 472.
		int startX = this.getWidth() - 10 - ((MEMBER_SLOT_COUNT >> 1) * MEMBER_SLOT_WIDTH);
		int startY = this.panel.getHeight() >> 1;
		for (int i = 0, alignMode; i < MEMBER_SLOT_COUNT; i++) {
			alignMode = 32;
			int col = i % 3;
			int row = i / 3;
			// Once i reaches 3, the second row starts 18 px lower with a different alignment, and
			// startY stays there for slots 3 to 5.
			if (row == 1) {
				startY = (this.panel.getHeight() >> 1) + 18;
				alignMode = 16;
			}
			memberSlots[i] = new TextLabel(startX + (col * MEMBER_SLOT_WIDTH), startY, 
					MEMBER_ICON_WIDTH - 2, MEMBER_ICON_HEIGHT - 2);
			// Slot i uses UI bitmap 202 + i, so six consecutive resources starting at 202 are
			// needed.
			memberSlots[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(i + 202), MEMBER_ICON_WIDTH - 2, MEMBER_ICON_HEIGHT - 2));
			// Opacity is 34 divided by the width of bitmap 202; a 40 px width gives 0.85.
			memberSlots[i].setOpacity(34.0F / offSetImage.getWidth());
			memberSlots[i].setBitmap(ResourceCache.getUiBitmap(i + 202));
			memberSlots[i].setVisible(false);
			memberSlots[i].setBitmapAlign(3);
			memberSlots[i].setAnchorFlags(alignMode | 4);
			panel.addChild(memberSlots[i]);
		}
		// Previous items are reset and dropped before the list is read again.
		if (this.players != null) {
			for (int i = 0; i < players.length; i++) {
				if (this.players[i] != null) {
					this.players[i].reset();
					this.players[i] = null;
				}
			}
			this.players = null;
		}
		ArrayList list = this.team.getEquipments();
		if (list != null) {
			this.players = (EquipmentData[])list.toArray(new EquipmentData[0]);
		}
		if (players != null && players.length > 0) {
			for (int i = 0; i < players.length; i++) {
				// The slot comes from the item's kind made zero-based. If two items share a kind,
				// the later one overwrites the earlier. Only filled slots become visible.
				byte index = SkillPanel.toZeroBased(players[i].getKind());
				memberSlots[index].setBitmap(GraphicsUtil.scaleBitmap(players[i].getIcon(), MEMBER_ICON_WIDTH, MEMBER_ICON_HEIGHT));
				memberSlots[index].setVisible(true);
			}
		}
	}
	
	// 画球队信息
	private void drawTeamInfo(Canvas canvas, Paint paint) {
		// The info block starts 170 px right of the panel's left edge, beside the portrait.
		int x1 = this.getScreenX() + 170;
		int y1 = this.getScreenY() + this.titleHeight;
		// The name is centred in the width that remains; with a 530 width, gap is 360, so the
		// name's centre is x + 350.
		int gap = this.getWidth() - 170;
		// 战队名称
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, this.team.getName(), this.team.getNameColor(), 
			x1 + (gap >> 1), y1 + 20, 3);

		TextStyle2 font = UiStyles.FONT_SIZE_16F;
		int fs; // 字体宽度
		// 左边算起第一列
		String pos = "位置：";
		// This one label width is reused as the value offset for the position, level and age
		// columns.
		fs = font.measureText(pos);
		GraphicsUtil.drawText(canvas, font, pos, 0xFF0A2F8C, x1 - 10, y1 + 40 + 12, 6);
		// 球员位置
		GraphicsUtil.drawText(canvas, font, this.team.getPositionName(), 0xFF000000, x1 + fs - 10, y1 + 40 + 12, 
				6);
		
		// 左边算起第二列
		GraphicsUtil.drawText(canvas, font, "等级:", 0xFF0A2F8C, x1 + 70, y1 + 40 + 12, 
				6);
		// 球员等级
		GraphicsUtil.drawText(canvas, font, (int) this.team.getLevel() + "", 0xFF000000, x1 + 70 + fs, y1 + 40 + 12, 
				6);
		
		// 左边算起第三列
		GraphicsUtil.drawText(canvas, font, "年龄:", 0xFF0A2F8C, x1 + 145, y1 + 40 + 12, 
			6);
		// 球员年龄
		GraphicsUtil.drawText(canvas, font, this.team.getAge() + "", 0xFF000000, x1 + 145 + fs, y1 + 40 + 12, 
			6);
		// 球员头衔
		GraphicsUtil.drawText(canvas, font, this.team.getNickname(), 0xFF000000, x1 + 220, y1 + 40 + 12, 
			6);

		// ------起始坐标---------------------------------------------
		int sx = this.getScreenX() + 170;
		// The stat rows start 68 px below the title bar.
		int sy = y1 + 40 + 40 - 12;
		// ------第一行---------------------------------------------------
		// 品阶
		int fs1 = font.measureText("品阶：");
		int fh1 = font.getLineHeight();
		GraphicsUtil.drawText(canvas, font, "品阶：", 0xFF48A5D9, sx, sy, 20);
		// 品阶等级
		GraphicsUtil.drawText(canvas, font, this.team.getGrade() + "", 0xFFFFFFFF, sx + fs1, sy, 20);
		// 潜力
		GraphicsUtil.drawText(canvas, font, "潜力：", 0xFF48A5D9, sx + 90, sy, 20);
		// 潜力值
		GraphicsUtil.drawText(canvas, font, this.team.getPotential() + "", 0xFFFFFFFF, sx + 90 + fs1, sy, 20);
		// ------第二行---------------------------------------------------
		sy += fh1 + 3;
		// 必杀
		GraphicsUtil.drawText(canvas, font, "必杀：", 0xFF48A5D9, sx, sy, 20);
		// 必杀值 
		GraphicsUtil.drawText(canvas, font, this.team.getSpecialSkill() + "", 0xFFFFFFFF, sx + fs1, sy, 20);
		// ------第三行---------------------------------------------------
		sy += fh1 + 3;
		// 健康
		GraphicsUtil.drawText(canvas, font, "健康：", 0xFF48A5D9, sx, sy, 20);
		int fs2 = font.measureText("健康：");
		int fh2 = font.getLineHeight();
		// 健康值
		String health = ((int)this.team.getHealth()) + "%";
		GraphicsUtil.drawText(canvas, font, health, 0xFFFFFFFF, sx + fs2, sy, 20);
		// The bracketed status is drawn only when present, 5 px after the measured health text.
		if (this.team.getHealthStatus() != null) {
			// 方括号（受伤或状态）
			GraphicsUtil.drawText(canvas, font, '[' + this.team.getHealthStatus() + ']', 0xFFFFFFFF, 
				sx + fs2 + font.measureText(health) + 5, sy, 20);
		}			
		
		// ------第四行---------------------------------------------------
		sy += fh2 + 3;
		int fs3 = font.measureText("综合能力：");
		int fh3 = font.getLineHeight();
		// 综合能力
		GraphicsUtil.drawText(canvas, font, "综合能力：", 0xFF48A5D9, sx, sy, 20);
		// 综合能力值
		GraphicsUtil.drawText(canvas, font, this.team.getRating() + "", 0xFFFFFFFF, sx + fs3, sy, 20);

		// ------第五行---------------------------------------------------
		sy += fh3 + 3;
		int fs4 = font.measureText("EXP：");
		int fh4 = font.getLineHeight();
		// 经验
		GraphicsUtil.drawText(canvas, font, "EXP：", 0xFF48A5D9, sx, sy, 20);
		// 经验值
		GraphicsUtil.drawText(canvas, font, this.team.getExp() + "/" + this.team.getMaxExp(), 0xFFFFFFFF, sx + fs4, sy, 20);
	}
	
	/**
	 * MODE_TEAM draws fixed bitmap 201. MODE_ARMY has the hero draw itself at (80, 70) from the
	 * panel origin.
	 */
	private void drawPortrait(Canvas canvas, Paint paint) {
		int x = this.getScreenX() + 35;
		int y = this.getScreenY() + this.titleHeight;
		if (mode == MODE_TEAM) {
			GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(201), x, y, 20);
		} else {
			if (this.team != null) {
				int offscreenX = this.getScreenX();
				int offscreenY = this.getScreenY();
				// Saves the current clip, widens it to the full design area so the hero can draw
				// beyond the panel, then restores it with REPLACE so later drawing stays clipped.
				Rect rect = canvas.getClipBounds();
				GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
				this.team.draw(canvas, paint, offscreenX + 80, offscreenY + 70);
				canvas.clipRect(rect, Region.Op.REPLACE);
			}
		}
	}
	
	private void drawStats(Canvas canvas, Paint paint) {
		int x1 = this.getScreenX();
		// The stats block starts 95 px below the inner panel's bottom and 55 px from the left
		// edge.
		int y1 = this.getScreenY() + this.panel.getBottomEdge() + 95;
		x1 += 55;
		
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		// Each row draws a left and a right attribute 285 px apart, with rows spaced by line
		// height plus 10.
		for (int row = 0; row < TeamPanel.leftAttrNames.length; row++) {
			
			// 绘制左列属性名称
			GraphicsUtil.drawText(canvas, font, TeamPanel.leftAttrNames[row], attrColors[0], x1,
					y1 + (font.getLineHeight() + 10) * row, 20);
			// 绘制右列属性名称
			GraphicsUtil.drawText(canvas, font, rightAttrNames[row], attrColors[0], x1 + ATTRIBUTE_GAP_X0, 
					y1 + (font.getLineHeight() + 10) * row, 20);
			String values0 = null;
			String consts0 = null;
			String values1 = null;
			String consts1 = null;
			switch(row) {
			case 0:
				values0 = this.team.getTackle() + "";
				values1 = this.team.getPassing() + "";
				consts0 = "+" + this.team.getTackleBonus();
				consts1 = "+" + this.team.getPassingBonus();
				break;
			case 1:
				values0 = this.team.getDribbling() + "";
				values1 = this.team.getInterception() + "";
				consts0 = "+" + this.team.getDribblingBonus();
				consts1 = "+" + this.team.getInterceptionBonus();
				break;
			case 2:
				values0 = this.team.getShooting() + "";
				values1 = this.team.getGoalkeeping() + "";
				consts0 = "+" + this.team.getShootingBonus();
				consts1 = "+" + this.team.getGoalkeepingBonus();
				break;
			case 3:
				values0 = this.team.getHeading() + "";
				values1 = this.team.getTrick() + "";
				consts0 = "+" + this.team.getHeadingBonus();
				consts1 = "+" + this.team.getTrickBonus();
				break;
			default:
				break;
			}
			int fs1 = font.measureText(TeamPanel.leftAttrNames[row]);
			// 左列加成数值位置
			int x2 = x1 + fs1 + font.measureText(values0);
			// 右列加成数值位置
			int x3 = x1 + fs1 + ATTRIBUTE_GAP_X0 + font.measureText(values1);
			int y2 = y1 + (font.getLineHeight() + 10) * row;
			// 绘制左列基础数值
			GraphicsUtil.drawText(canvas, font, values0, attrColors[1], x1 + fs1, y2, 
					20);			
			// 绘制右列基础数值
			GraphicsUtil.drawText(canvas, font, values1, attrColors[1], x1 + fs1 + 
					ATTRIBUTE_GAP_X0, y2, 20);
			// 绘制左列加成数值
			GraphicsUtil.drawText(canvas, font, consts0, attrColors[2], x2, y2, 
					20);
			// 绘制右列加成数值
			GraphicsUtil.drawText(canvas, font, consts1, attrColors[2], x3, y2, 
					20);
		}
	}
	
	/**
	 * 获取当前选中的装备
	 */
	private Skill getSelectedEquip() {
		Skill equipment = null;
		if (this.team != null) {
			Skill[] list = this.team.getSkills();
			if (list != null && list.length > 0) {
				if (this.selectedIndex >= 0 && this.selectedIndex <= list.length - 1) {
					equipment = list[this.selectedIndex];
				}
			}
		}
		return equipment;
	}
	
	/**
	 * In army mode a null club leaves the title unchanged.
	 */
	public void setClub(ArmyDetail club) {
		this.club = club;
		if (mode == MODE_TEAM) {
			setTitle("NPC球员信息");
		} else {
			if (this.club != null) {
				setTitle("【" + club.getName() + "】球员信息");
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		this.clipToBounds(canvas);
		this.drawTeamInfo(canvas, paint);
		this.drawStats(canvas, paint);
		// The portrait is drawn last so it sits on top of the text.
		this.drawPortrait(canvas, paint);
	}
	
	/**
	 * Member slots are children of the inner panel and skill slots are children of this panel, so
	 * each set is detached from its own parent before rebuilding.
	 */
	public void setTeam(BallHero team) {
		this.team = team;
		this.removeChildren(this.equipSlots);
		this.panel.removeChildren(this.memberSlots);
		this.buildMemberSlots();
		this.buildEquipSlots();
	}

	@Override
	public void update() {
		super.update();
		if (this.closeButton != null) {
			// Dismissing does not stop the frame; the slot checks below still run.
			if (this.closeButton.isClicked()) {
				this.dismiss();
			}
		}
		// The first clicked skill slot wins, and returning skips the item checks for this frame.
		if (this.equipSlots != null) {
			for (int i = 0; i < equipSlots.length; i++) {
				if (equipSlots[i] != null && equipSlots[i].isClicked()) {
					this.selectedIndex = (byte) i;
					this.onEquipClicked(this.getSelectedEquip());
					return;
				}
			}
		}
		if (this.memberSlots != null) {
			for (int k = 0; k < memberSlots.length; k++) {
				if (memberSlots[k] != null && memberSlots[k].isClicked()) {
					if (this.players != null) {
						for (int m = 0; m < this.players.length; m++) {
							// A slot click maps back to the item whose zero-based kind equals the
							// slot index; if no item matches, nothing is sent.
							if (k == SkillPanel.toZeroBased(this.players[m].getKind())) {
								this.onPlayerClicked(this.players[m]);
								return;
							}
						}
					}
					
				}
			}
		}
		
	}

	@Override
	public void release() {
		// Drops every reference, releases each skill and resets each item, so the panel cannot be
		// used after this.
		super.release();
		this.closeButton = null;
		this.team = null;
		this.club = null;
		this.panel = null;
		if (this.equipSlots != null) {
			for (int i = 0; i < equipSlots.length; i++) {
				this.equipSlots[i] = null;
			}
			this.equipSlots = null;
		}
		if (this.memberSlots != null) {
			for (int i = 0; i < memberSlots.length; i++) {
				this.memberSlots[i] = null;
			}
			this.memberSlots = null;
		}
		if (this.equipments != null) {
			for (int i = 0; i < equipments.length; i++) {
				if (this.equipments[i] != null) {
					this.equipments[i].release();
					this.equipments[i] = null;
				}
			}
			this.equipments = null;
		}
		if (this.players != null) {
			for (int i = 0; i < players.length; i++) {
				if (this.players[i] != null) {
					this.players[i].reset();
					this.players[i] = null;
				}
			}
			this.players = null;
		}
	}
	

}
