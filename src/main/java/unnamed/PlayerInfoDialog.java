/*
 * Shows a modal panel with one BallHero's details: name, position, level, health and rating text,
 * four rows of paired attributes with bonuses, the hero's drawn model, a row of skill slots and
 * six equipment buttons. Each static factory builds the dialog in mode 1 or mode 0, calls setTeam,
 * attaches a listener and shows it. setTeam must run before draw, because drawPlayerInfo and
 * drawStats read team with no null check. setTeam rebuilds the equipment buttons inside panel and
 * the skill slots on the dialog itself. Each frame, update advances the warning sprite and handles
 * at most one click, either reporting code 10, 11 or 12 to the listener or sending a request
 * through ConnectionManager.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PlayerInfoDialog extends TipPanel implements Dismissable {
	/**
	 * Builds a mode 1 dialog, which has no dismiss button, fills it from the given hero before
	 * showing it, and routes results to an ItemSlotActionHandler.
	 */
	public static final PlayerInfoDialog createTrainingDialog(BallHero exclude) {
		PlayerInfoDialog dialog = new PlayerInfoDialog((byte) 1);
		dialog.setTeam(exclude);
		dialog.setListener(new ItemSlotActionHandler());
		dialog.show();
		return dialog;
	}
	
	/**
	 * Builds a mode 0 dialog, the only mode that adds the dismiss button, and routes results to an
	 * ItemSlotLongActionHandler.
	 */
	public static final PlayerInfoDialog createRosterDialog(BallHero team) {
		PlayerInfoDialog dialog = new PlayerInfoDialog((byte) 0);
		dialog.setTeam(team);
		dialog.setListener(new ItemSlotLongActionHandler());
		dialog.show();
		return dialog;
	}

	/** Captions of the left and right attribute columns, one per row, and their colours: Dismissable's. */
	private static final String[] ATTRIBUTE_NAMES = leftAttrNames;
	private static final String[] ATTRIBUTE_LABELS = rightAttrNames;
	/**
	 * drawStats draws captions in colour 0, base values in colour 1 and "+" bonuses in colour 2,
	 * so this array needs at least three entries.
	 */
	private static final int[] COLORS = attrColors;

	/**
	 * Hero whose data every draw helper and both init methods read; release sets it to null.
	 */
	private BallHero team;
	private Animator sprite;
	private Panel panel;
	
	private TextLabel[] skillButtons;
	
	/**
	 * Cached result of team.getSkills() from the last initSlots call, with indices parallel to
	 * slotButtons.
	 */
	private Skill[] players;
	private TextLabel[] slotButtons;
	private TextLabel2[] slotLabels;
	private TextLabel closeButton;
	private TextLabel displayButton;
	private TextLabel dismissButton;
	private TextLabel outfitButton;
	/**
	 * Equipment copied from team.getEquipments(); each entry's kind picks which of the six
	 * skillButtons shows its icon and responds to clicks.
	 */
	private EquipmentData[] selectedItems;
	
	/**
	 * Index of the last clicked skill slot; -1 means none, so getSelectedPlayer returns null until
	 * a slot is clicked.
	 */
	private byte selectedIndex = -1;
	
	/**
	 * 0 for the roster dialog, 1 for the training dialog; only 0 adds dismissButton.
	 */
	private byte mode;
	
	public PlayerInfoDialog(byte mode) {
		// Centres the 530 by 455 box on the design screen by halving the design width and height;
		// the dialog stays hidden until show() is called.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 530, 455);
		setAnchorFlags(3);
		setCacheType((byte) 30);
		Bitmap frame1 = ResourceCache.getUiBitmap(59);
		setFrames(new Bitmap[]{frame1, null, ResourceCache.getUiBitmap(95)});
		setTints(new int[]{0xFF0A2F8C, 0xFF0A2F8C});
		setVisible(false);
		this.mode = mode;
		// Sits at the right edge, vertically centred on the title frame bitmap, whose height sets
		// the offset.
		closeButton = new TextLabel(getWidth() - 2, frame1.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		Bitmap bar = ResourceCache.getUiBitmap(200);
		// Strip inset 3 px on each side, 40 px below the title, as tall as bitmap 200; it holds
		// the six equipment buttons.
		panel = new Panel(3, titleHeight + 40, getWidth() - 6, bar.getHeight());
		panel.setVisible(false);
		panel.setCacheType((byte) 40);
		panel.setFrameA(bar);
		panel.setAnchorFlags(20);
		addChild(panel);
		displayButton = new TextLabel(getWidth() - 10, getHeight() - 10);
		displayButton.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		displayButton.setText("球员展示");
		displayButton.setFont(UiStyles.FONT_SIZE_20);
		displayButton.setAnchorFlags(40);
		displayButton.setPlainColor(0xFFFFFFFF);
		addChild(displayButton);
		outfitButton = new TextLabel(90, 210);
		outfitButton.setImages(ResourceCache.getUiBitmap(301),
				ResourceCache.getUiBitmap(302));
		outfitButton.setText("时装展示");
		outfitButton.setAnchorFlags(17);
		outfitButton.setFont(UiStyles.FONT_SIZE_14);
		addChild(outfitButton);
		setTitle("球员信息");
		if (this.mode != 1 && this.mode == 0) {
			// Placed from the display button's right edge and 5 px above its anchor, so it must be
			// created after displayButton.
			dismissButton = new TextLabel(displayButton.getRightEdge(),
					displayButton.getAnchorY() - 5);
			dismissButton.setImages(ResourceCache.getUiBitmap(110),
					ResourceCache.getUiBitmap(111));
			dismissButton.setText("球员解雇");
			dismissButton.setFont(UiStyles.FONT_SIZE_20);
			dismissButton.setAnchorFlags(40);
			dismissButton.setPlainColor(0xFFFFFFFF);
			addChild(dismissButton);
		}
		// A loop count of -1 keeps the animation repeating; drawPlayerInfo makes it visible only
		// while the rating is abnormal.
		sprite = new Animator(ResourceCache.getAnimation("73"));
		sprite.setAction(1);
		sprite.setLoopCount(-1);
		sprite.setVisible(false);
		sprite.play();
	}
	
	/**
	 * Opens a confirmation dialog for the given player; its ChallengeResultListener receives this
	 * dialog, the player and the passed dialog, so the result can refer back to both.
	 */
	void showDismissConfirm(PlayerInfoDialog dialog, BallHero player) {
		PlayerInfoDialog2 hireDialog = new PlayerInfoDialog2((byte) 0, player);
		hireDialog.setMessage("确定");
		hireDialog.setTitle("是否解雇球员?");
		hireDialog.setListener(new ChallengeResultListener(this, player, dialog));
		hireDialog.show();
	}
	
	private void selectPlayer(Skill player) {
		// Fills the shared DataReader with the skill, session and current hero first, then sends
		// message (11, 7).
		DataReader reader = DataReader.getInstance();
		reader.setSkill(player);
		reader.setSession(PlayerData.getInstance());
		reader.setPlayer(team);
		ConnectionManager.getInstance().sendMessage((byte) 11, (byte) 7);
	}
	
	private void useItem(EquipmentData item) {
		// Loads the item and session into the EquipmentPacket singleton, then sends message (12,
		// 8).
		EquipmentPacket packet = EquipmentPacket.getInstance();
		packet.setSession(PlayerData.getInstance());
		packet.setEquipment(item);
		ConnectionManager.getInstance().sendMessage((byte) 12, (byte) 8);
	}

	private void initSlots() {
		// Drops the previous slot children first, so repeated setTeam calls do not stack old
		// buttons.
		removeChildren(slotButtons);
		removeChildren(slotLabels);
		Bitmap slot = ResourceCache.getUiBitmap(36);
		int btnWidth = slot.getWidth();
		int btnHeight = slot.getHeight();
		// Spacing assumes seven slots whatever the skill count. Example: if the dialog is 530 wide
		// and the slot bitmap 60 wide, space = (530 - 420) / 8 = 13, so slot i starts at x = 73 *
		// i + 13.
		int space = (getWidth() - 7 * btnWidth) / 8;
		players = team.getSkills();
		if(players != null && players.length > 0) {
			int n = players.length;
			slotButtons = new TextLabel[n];
			slotLabels = new TextLabel2[n];
			for(int i = 0; i < n; i++) {
				int y = panel.getBottomEdge() + 25;
				slotButtons[i] = new TextLabel(((btnWidth + space) * i) + space, y, btnWidth, btnHeight);
				slotButtons[i].setImage(slot);
				slotButtons[i].setBitmap(GraphicsUtil.scaleBitmap(players[i].getIcon(), 40, 40));
				slotButtons[i].setBitmapAlign(3);
				// Slot ids start at 100, so slot 0 gets id 100.
				slotButtons[i].setIndex(i + 100);
				slotButtons[i].setAnchorFlags(20);
				addChild(slotButtons[i]);
				// Label centred under its button: x is the button's anchor plus half its width, y
				// is its bottom edge.
				slotLabels[i] = new TextLabel2(slotButtons[i].getAnchorX() + (slotButtons[i].getWidth() >> 1), slotButtons[i].getBottomEdge());
				slotLabels[i].setAnchorFlags(17);
				slotLabels[i].setVisible(false);
				slotLabels[i].setTextAlign(3);
				slotLabels[i].setText(players[i].getName(), UiStyles.FONT_SIZE_12);
				slotLabels[i].setTextColor(0xFF40D0FF);
				addChild(slotLabels[i]);
			}
			return;
		}
		if(slotButtons != null) {
			for(int i = 0; i < slotButtons.length; i++) {
				slotButtons[i] = null;
			}
			slotButtons = null;
		}
		// no skills: show empty placeholder slots
		byte slots = team.getSkillCount();
		slotButtons = new TextLabel[slots];
		for(byte i = 0; i < slots; i++) {
			int y = panel.getBottomEdge() + 25;
			slotButtons[i] = new TextLabel(((btnWidth + space) * i) + space, y,
					btnWidth, btnHeight);
			slotButtons[i].setImage(ResourceCache.getUiBitmap(100));
			slotButtons[i].setBitmapAlign(3);
			slotButtons[i].setIndex(i + 100);
			slotButtons[i].setVisible(false);
			slotButtons[i].setTouchable(false);
			slotButtons[i].setAnchorFlags(20);
			addChild(slotButtons[i]);
		}
	}

	/**
	 * Draws rows spaced by line height plus 10, with the right column 180 px to the right of the
	 * left one. Each value starts right after its caption's width, and each bonus starts right
	 * after its value's width. Only rows 0 to 3 have values, and the right-column value is offset
	 * by the left caption's width.
	 */
	private void drawStats(Canvas canvas, Paint paint) {
		int left = getScreenX();
		int top = getScreenY() + (panel.getBottomEdge() + 95);
		left += 55;
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		for (int i = 0; i < ATTRIBUTE_NAMES.length; i++) {
			GraphicsUtil.drawText(canvas, font, ATTRIBUTE_NAMES[i],
					COLORS[0], left, top + ((font.getLineHeight() + 10) * i),
					20);
			GraphicsUtil.drawText(canvas, font, ATTRIBUTE_LABELS[i],
					COLORS[0], left + 180, top + ((font.getLineHeight() + 10) * i),
					20);
			String value1 = null, value2 = null;
			String bonus1 = null, bonus2 = null;
			switch(i) {
			case 0:
				value1 = "" + team.getTackle();
				value2 = "" + team.getPassing();
				bonus1 = "+" + team.getTackleBonus();
				bonus2 = "+" + team.getPassingBonus();
				break;
			case 1:
				value1 = "" + team.getDribbling();
				value2 = "" + team.getInterception();
				bonus1 = "+" + team.getDribblingBonus();
				bonus2 = "+" + team.getInterceptionBonus();
				break;
			case 2:
				value1 = "" + team.getShooting();
				value2 = "" + team.getGoalkeeping();
				bonus1 = "+" + team.getShootingBonus();
				bonus2 = "+" + team.getGoalkeepingBonus();
				break;
			case 3:
				value1 = "" + team.getHeading();
				value2 = "" + team.getTrick();
				bonus1 = "+" + team.getHeadingBonus();
				bonus2 = "+" + team.getTrickBonus();
				break;
			default:
				break;
			}
			int offset = font.measureText(ATTRIBUTE_NAMES[i]);
			int bonusX1 = left + offset + font.measureText(value1);
			int bonusX2 = left + offset + 180 + font.measureText(value2);
			int y = top + ((font.getLineHeight() + 10) * i);
			GraphicsUtil.drawText(canvas, font, value1, COLORS[1],
					left + offset, y, 20);
			GraphicsUtil.drawText(canvas, font, value2, COLORS[1],
					left + offset + 180, y, 20);
			GraphicsUtil.drawText(canvas, font, bonus1, COLORS[2],
					bonusX1, y, 20);
			GraphicsUtil.drawText(canvas, font, bonus2, COLORS[2],
					bonusX2, y, 20);
		}
	}

	private void drawPlayerInfo(Canvas canvas, Paint paint) {
		// Text block starts 170 px into the dialog, leaving the left area for the hero model.
		int left = getScreenX() + 170, top = getScreenY() + titleHeight;
		int width = getWidth() - 170;
		TextStyle2 font = UiStyles.FONT_SIZE_20;
		GraphicsUtil.drawText(canvas, font, team.getName(), team.getNameColor(),
				left + (width >> 1) - 150, top + 20,
				6);
		int y = top + 20;
		int offset = font.measureText(team.getName());
		GraphicsUtil.drawText(canvas, font, "   (" + team.getTitle() + ")", 0xFFFFFFFF,
				left + (width >> 1) + offset - 150, y, 6);
		font = UiStyles.FONT_SIZE_16F;
		// This single caption width is reused to offset the level and age values on the same line.
		offset = font.measureText("位置:");
		y = top + 40;
		GraphicsUtil.drawText(canvas, font, "位置:", 0xFF0A2F8C, left - 10, y + 12,
				6);
		GraphicsUtil.drawText(canvas, font, team.getPositionName(), 0xFF000000, left
				+ offset - 10, y + 12, 6);
		GraphicsUtil.drawText(canvas, font, "等级:", 0xFF0A2F8C, left
				+ 60 + 10, y + 12, 6);
		GraphicsUtil.drawText(canvas, font, "" + (int) team.getLevel(), 0xFF000000,
				left + 60 + 10 + offset, y + 12,
				6);
		GraphicsUtil.drawText(canvas, font, "年龄:", 0xFF0A2F8C, left
				+ 70 + 75, y + 12, 6);
		GraphicsUtil.drawText(canvas, font, "" + team.getAge(), 0xFF000000,
				left + 70 + 75 + offset, y + 12,
				6);
		GraphicsUtil.drawText(canvas, font, team.getNickname(), 0xFF000000, left
				+ 70 + 75 + 75, y + 12, 6);
		left = getScreenX() + 170;
		y += 28;
		// Measured once and reused as the value offset for every caption up to the health row.
		offset = font.measureText("品阶：");
		int height = font.getLineHeight();
		GraphicsUtil.drawText(canvas, font, "品阶：", 0xFF48A5D9, left, y, 20);
		GraphicsUtil.drawText(canvas, font, team.getGrade() + "", 0xFFFFFFFF, left + offset, y,
				20);
		GraphicsUtil.drawText(canvas, font, "潜力：", 0xFF48A5D9, left + 90, y, 20);
		GraphicsUtil.drawText(canvas, font, team.getPotential() + "", 0xFFFFFFFF, left + offset + 90, y,
				20);
		y += height + 3;
		GraphicsUtil.drawText(canvas, font, "必杀：", 0xFF48A5D9, left, y, 20);
		GraphicsUtil.drawText(canvas, font, team.getSpecialSkill() + "", 0xFFFFFFFF, left + offset, y,
				20);
		y += height + 3;
		int offset2 = font.measureText("健康：");
		int height2 = font.getLineHeight();
		GraphicsUtil.drawText(canvas, font, "健康：", 0xFF48A5D9, left, y, 20);
		String health = ((int) team.getHealth()) + "%";
		// Health is red below 100 and white at 100 or more; the optional status is bracketed just
		// after it, 5 px away.
		GraphicsUtil.drawText(canvas, font, health, (team.getHealth() < 100 ? 0xFFFF0000 : 0xFFFFFFFF), left + offset2, y,
				20);
		if (team.getHealthStatus() != null) {
			GraphicsUtil.drawText(canvas, font, "[" + team.getHealthStatus() + "]", 0xFFFFFFFF,
					left + offset2
					+ font.measureText(health) + 5, y, 20);
		}
		y += height2 + 3;
		int offset3 = font.measureText("综合能力：");
		int height3 = font.getLineHeight();
		GraphicsUtil.drawText(canvas, font, "综合能力：", 0xFF48A5D9, left, y, 20);
		GraphicsUtil.drawText(canvas, font, team.getRating() + "",
				(team.isAbilityNormal() ? 0xFFFFFFFF : 0xFFFF0000), left
				+ offset3, y, 20);
		// The sprite is positioned only when it goes from hidden to visible, so it keeps that spot
		// until the rating is normal again.
		if(sprite != null) {
			if(team.isAbilityNormal()) {
				sprite.setVisible(false);
			} else {
				if(!sprite.isVisible()) {
					sprite.setPosition(left + offset3 + font.measureText("" + team.getRating()), y);
					sprite.setVisible(true);
				}
			}
		}
		y += height3 + 3;
		int offset4 = font.measureText("EXP：");
		int height4 = font.getLineHeight();
		GraphicsUtil.drawText(canvas, font, "EXP：", 0xFF48A5D9, left, y, 20);
		GraphicsUtil.drawText(canvas, font, team.getExp() + "/" + team.getMaxExp(), 0xFFFFFFFF, left
				+ offset4, y, 20);
		y += height4 + 3;
	}

	private void drawTeamModel(Canvas canvas, Paint paint) {
		if(team == null) {
			return;
		}
		int centerX = getScreenX();
		int centerY = getScreenY();
		// Saves the current clip, limits drawing to the screen strip above dialog top + 210 so the
		// model cannot spill below, then restores the saved clip with REPLACE.
		Rect clip = canvas.getClipBounds();
		GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), getScreenY() + 210);
		team.draw(canvas, paint, centerX + 80, centerY + 90);
		canvas.clipRect(clip, Region.Op.REPLACE);
	}

	private void initSkillButtons() {
		skillButtons = new TextLabel[6];
		Bitmap skill = ResourceCache.getUiBitmap(202);
		// Three columns 48 px apart end 10 px from the right edge. With width 530: startX = 530 -
		// 10 - 144 = 376, giving columns at 376, 424 and 472.
		int startX = getWidth() - 10 - ((skillButtons.length >> 1) * 48);
		int startY = (panel.getHeight() >> 1);
		for (int i = 0; i < skillButtons.length; i++) {
			int xOffset = i % 3;
			int row = i / 3;
			int offset = 32;
			// Row 1, indices 3 to 5, sits 18 px lower and uses a different anchor bit; startY then
			// keeps that value for the rest of the loop.
			if (row == 1) {
				startY = (panel.getHeight() >> 1) + 18;
				offset = 16;
			}
			skillButtons[i] = new TextLabel(startX + (xOffset * 48), startY, 38, 38);
			skillButtons[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(202 + i), 38, 38));
			skillButtons[i].setOpacity(34.00f / skill.getWidth());
			skillButtons[i].setBitmap(ResourceCache.getUiBitmap(202 + i));
			skillButtons[i].setVisible(false);
			skillButtons[i].setBitmapAlign(3);
			skillButtons[i].setAnchorFlags(offset | 4);
			panel.addChild(skillButtons[i]);
		}
		// Resets and drops the equipment from the previous hero before reading the new list.
		if (selectedItems != null) {
			for (int i = 0; i < selectedItems.length; i++) {
				if (selectedItems[i] != null) {
					selectedItems[i].reset();
					selectedItems[i] = null;
				}
			}
			selectedItems = null;
		}
		ArrayList equipmentList = team.getEquipments();
		if (equipmentList != null) {
			selectedItems = (EquipmentData[]) equipmentList.toArray(new EquipmentData[0]);
		}
		if (selectedItems != null && selectedItems.length > 0) {
			for (int i = 0; i < selectedItems.length; i++) {
				// Each equipment kind must map to 0 to 5 here, since skillButtons has six entries;
				// a button becomes visible only when an item fills it.
				byte slot = SkillPanel.toZeroBased(selectedItems[i].getKind());
				skillButtons[slot].setBitmap(GraphicsUtil.scaleBitmap(selectedItems[i].getIcon(), 40, 40));
				skillButtons[slot].setVisible(true);
			}
		}
	}
	
	private Skill getSelectedPlayer() {
		Skill selected = null;
		if(team != null) {
			Skill[] players = team.getSkills();
			if(players != null && players.length > 0) {
				// Returns null when team is null, the hero has no skills, or selectedIndex is -1
				// or past the end.
				if(selectedIndex >= 0 && selectedIndex <= players.length - 1) {
					selected = players[selectedIndex];
				}
			}
		}
		return selected;
	}

	public BallHero getTeam() {
		return team;
	}
	
	/**
	 * Order sets layering: the base frame first, then the clip to the dialog, the text, the stats
	 * and the model, with the sprite drawn on top.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
		drawPlayerInfo(canvas, paint);
		drawStats(canvas, paint);
		drawTeamModel(canvas, paint);
		if(sprite != null) {
			sprite.draw(canvas, paint);
		}
	}
	
	/**
	 * Rebuilds both button sets for the new hero; initSkillButtons runs first and uses panel,
	 * which release sets to null.
	 */
	public void setTeam(BallHero team) {
		this.team = team;
		removeChildren(slotButtons);
		panel.removeChildren(skillButtons);
		initSkillButtons();
		initSlots();
	}

	@Override
	public void update() {
		super.update();
		if(sprite != null) {
			sprite.update();
		}
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
			return;
		}
		if(displayButton != null && displayButton.isClicked()) {
			if(listener != null) {
				listener.onResult(this, 10);
			}
			return;
		}
		if(dismissButton != null && dismissButton.isClicked()) {
			if(listener != null) {
				listener.onResult(this, 11);
			}
			return;
		}
		if(outfitButton != null && outfitButton.isClicked()) {
			if(listener != null) {
				listener.onResult(this, 12);
			}
			return;
		}
		// Stores the clicked index before getSelectedPlayer reads it from the hero's current
		// skills.
		if(slotButtons != null) {
			for(byte i = 0; i < slotButtons.length; i++) {
				if(slotButtons[i] != null) {
					if(slotButtons[i].isClicked()) {
						selectedIndex = i;
						selectPlayer(getSelectedPlayer());
						return;
					}
				}
			}
		}
		if(skillButtons != null) {
			for(byte i = 0; i < skillButtons.length; i++) {
				if(skillButtons[i] != null) {
					if(skillButtons[i].isClicked() && selectedItems != null) {
						for(int j = 0; j < selectedItems.length; j++) {
							// Finds the equipment whose kind maps to the clicked button and uses
							// the first match.
							if(i == SkillPanel.toZeroBased(selectedItems[j].getKind())) {
								useItem(selectedItems[j]);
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
		super.release();
		closeButton = null;
		team = null;
		panel = null;
		if(slotButtons != null) {
			for(int i = 0; i < slotButtons.length; i++) {
				slotButtons[i] = null;
			}
			slotButtons = null;
		}
		if(slotLabels != null) {
			for(int i = 0; i < slotLabels.length; i++) {
				slotLabels[i] = null;
			}
			slotLabels = null;
		}
		if(skillButtons != null) {
			for(int i = 0; i < skillButtons.length; i++) {
				skillButtons[i] = null;
			}
			skillButtons = null;
		}
		if(players != null) {
			for(int i = 0; i < players.length; i++) {
				if(players[i] != null) {
					players[i] = null;
				}
			}
			players = null;
		}
		if(selectedItems != null) {
			for (int i = 0; i < selectedItems.length; i++) {
				if (selectedItems[i] != null) {
					selectedItems[i] = null;
				}
			}
			selectedItems = null;
		}
		if(sprite != null) {
			sprite.release();
			sprite = null;
		}
	}
	
}
