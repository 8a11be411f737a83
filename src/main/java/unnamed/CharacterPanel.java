/*
 * Shows one BallHero as a panel whose layout is picked by a mode byte fixed at construction, with
 * a hidden avatar label at the left whose bounds anchor all text. The constructor builds the
 * avatar label and, in mode 9 only, a train button. setPlayer stores the player, scales its avatar
 * into the label and, in mode 9 while the player trains, attaches a progress bar. draw delegates
 * to drawInfo, which recomputes the colour fields for the current mode and darkMode on every call
 * and writes the text rows. update polls the player's version and training state, and onPress
 * reports presses on the button or bar to resultHandler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 球员信息板类。
 */
public class CharacterPanel extends Widget
{
	// 默认配色
	private int nameColor = 0xff000000;
	private int levelColor = 0xff000000;
	private int positionColor = 0xff40d0ff;
	private int valueColor = 0xffffffff;
	private int amountColor = 0xff40d0ff;
	private int powerColor = 0xff40d0ff;
	private int powerValueColor = 0xffffffff;
	private int healthColor = 0xff40d0ff;
	private int healthValueColor = 0xffffffff;
	private int potentialColor = 0xff40d0ff;
	private int potentialValueColor = 0xffffffff;
	private int potentialMaxColor = 0xffffffff;
	private int ageColor = 0xffffffff;
	private int ageValueColor = 0xffffffff;
	private int trainingTextColor = 0xffffffff;
	private int expColor = 0xff40d0ff;
	private int expValueColor = 0xffffffff;
	private int skillColor = 0xff40d0ff;
	
	/**
	 * Null until setPlayer is called. While it is null, draw and update skip all player work, and
	 * release sets it back to null.
	 */
	private BallHero player = null;
	/**
	 * Created in the constructor. Its screen position and size are the origin for every text
	 * position that drawInfo computes.
	 */
	private TextLabel avatar = null;
	/**
	 * Created only in mode 9. setTraining and refresh dereference it, so they may only be called
	 * on a mode 9 panel.
	 */
	private TextLabel trainButton;
	/**
	 * Created lazily by setPlayer in mode 9 when the player is training. It stays null otherwise,
	 * which is why update and onPress compare or check it before use.
	 */
	private ProgressBar expBar;
	private Bitmap frame = null;
	
	/**
	 * Read by drawInfo on every draw and by setTraining. Changing it does not swap the train
	 * button image until setTraining or refresh runs again.
	 */
	private boolean darkMode = false;
	/**
	 * The button's state as last set through setTraining. It is kept apart from
	 * player.isTraining(), which drawInfo and update read directly.
	 */
	private boolean training;
	/**
	 * Replaced in the constructor. Values 0 to 9 each select a layout in drawInfo; any other value
	 * draws no player info, only what super.draw paints.
	 */
	private byte mode = -1;
	
	/**
	 * 构造函数。
	 * @param mode 模式
	 * @param width 宽度
	 * @param height 高度
	 */
	public CharacterPanel(final byte mode, final int width, final int height)
	{
		// Assigned before the switch below, because both the switch and every later drawInfo call
		// branch on it.
		this.mode = mode;
		setWidth(width);
		setHeight(height);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		// The label is placed 7 pixels in and at half the panel height. Although it is set
		// invisible, drawInfo still reads its position and size to lay out text.
		avatar = new TextLabel(7, getHeight() >> 1);
		avatar.setVisible(false);
		avatar.setImage(ResourceCache.getUiBitmap(34));
		avatar.setAnchorFlags(6);
		addChild(avatar);
		frame = ResourceCache.getUiBitmap(321);
		pressed = false;
		switch (this.mode)
		{
			case 9:
				// Placed 2 pixels in from the right edge at half height. The cast makes this panel
				// the listener, so presses come back through onPress.
				trainButton = new TextLabel(width - 2, height >> 1);
				trainButton.setImage(ResourceCache.getUiBitmap(667));
				trainButton.setAnchorFlags(10);
				trainButton.setListener((ItemClickListener2) this);
				addChild(trainButton);
				// Applies the idle image. darkMode is still false during construction, so this
				// picks bitmap 667. A later setDark needs refresh to change the image.
				setTraining(false);
				break;
		}
	}
	
	/**
	 * 设置是否使用黑色文字。
	 * @param darkMode 是否使用黑色文字
	 */
	public void setDark(final boolean darkMode)
	{
		// Only stores the flag. drawInfo uses it on the next draw.
		this.darkMode = darkMode;
	}
	
	/**
	 * 设置训练中。
	 * @param training 训练中
	 */
	public void setTraining(final boolean training)
	{
		// Two flags choose one of four images: dark and training gives 668, dark and idle gives
		// 675, light and training gives 677, light and idle gives 667.
		if (darkMode)
		{
			if (training)
			{
				trainButton.setImage(ResourceCache.getUiBitmap(668));
			} else
			{
				trainButton.setImage(ResourceCache.getUiBitmap(675));
			}
		} else
		{
			if (training)
			{
				trainButton.setImage(ResourceCache.getUiBitmap(677));
			} else
			{
				trainButton.setImage(ResourceCache.getUiBitmap(667));
			}
		}
		this.training = training;
	}
	
	/**
	 * 刷新显示。
	 */
	public void refresh()
	{
		// Re-applies the current flag, so that after setDark the button image matches the new
		// darkMode without changing the training state.
		setTraining(isTraining());
	}
	
	/**
	 * 按模式绘制球员信息。
	 * @param g 画布
	 * @param paint 画笔
	 */
	private void drawInfo(final Canvas g, final Paint paint)
	{
		// Clips first, so text placed at fixed offsets that runs past the panel's bounds is cut
		// off at its edges.
		clipToBounds(g);
		final int x = getScreenX();
		final int y = getScreenY();
		final int w = getWidth();
		final int h = getHeight();
		// Text in every mode is positioned right of the avatar. ax + aw is the start of the text
		// column, ay + ah/2 is the first row and ay + ah is the second row (y + h minus a margin
		// in modes 0 and 9).
		final int ax = avatar.getScreenX();
		final int ay = avatar.getScreenY();
		final int aw = avatar.getWidth();
		final int ah = avatar.getHeight();
		final TextStyle2 largeFont = UiStyles.FONT_SIZE_20;
		switch (mode)
		{
			// Mode 0 shows the name and level on the left and the amount near the bottom right.
			// Bitmap 621 or 622 goes at the top-right corner, chosen by player.isSelected().
			case 0:
				// Each case rewrites the colour fields on every draw, so the fields hold the
				// palette of the last mode drawn. After the branch, nameColor is reassigned from
				// the player, so the name always uses the player's own colour.
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xffffffff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax
						+ aw + 10, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "Lv."
						+ (int) player.getLevel(), levelColor, ax + aw + 10, y + (h - 10), 36);
				// The amount is placed 50 pixels left of the panel's right edge and 10 pixels
				// above its bottom.
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, player.getAmountText(), valueColor,
						x + w - 50, y + (h - 10), 33);
				if (player.isSelected())
				{
					GraphicsUtil.drawBitmap(g, paint, ResourceCache.getUiBitmap(621), x + w - 1, y + 1, 24);
				} else
				{
					GraphicsUtil.drawBitmap(g, paint, ResourceCache.getUiBitmap(622), x + w - 1, y + 1, 24);
				}
				break;
			// Mode 1 uses two rows in size 14. Row one holds name, level and amount at offsets 5,
			// 85 and 125 past the avatar. Row two holds health and power.
			case 1:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xff40d0ff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xff40d0ff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
				}
				nameColor = player.getNameColor();
				final TextStyle2 f = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f, "Lv " + (int) player.getLevel(), levelColor, ax + aw + 85, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f, player.getAmountText() + "", amountColor, ax + aw + 125, ay + (ah >> 1), 36);
				// One label width is used for both value columns, so the power value also starts
				// hl pixels after its label at ax + aw + 85.
				final int hl = f.measureText("健康:");
				GraphicsUtil.drawText(g, f, "健康:", healthColor, ax + aw + 5, ay + ah, 36);
				// The (int) cast makes the value print as a whole number before the percent sign
				// is appended.
				GraphicsUtil.drawText(g, f, (int) player.getHealth() + "%", healthValueColor, ax + aw + 5 + hl,
						ay + ah, 36);
				GraphicsUtil.drawText(g, f, "实力:", powerColor, ax + aw + 85, ay + ah, 36);
				GraphicsUtil.drawText(g, f, player.getPower() + "", powerValueColor, ax + aw + 85 + hl,
						ay + ah, 36);
				break;
			// Mode 2 puts name, level (offset 115) and health (offset 180) on row one, and
			// position and power on row two. The amount is drawn over bitmap 476 in the
			// bottom-right corner.
			case 2:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xffffff00;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xffffffff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xffffffff;
					healthValueColor = 0xffffffff;
					amountColor = 0xffffff00;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax + aw + 10, ay + (ah >> 1), 36);
				final TextStyle2 f1 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f1, "Lv" + (int) player.getLevel(), levelColor, ax + aw + 115, ay + (ah >> 1), 36);
				int hpl = f1.measureText("健康");
				GraphicsUtil.drawText(g, f1, "健康", healthColor, ax + aw + 180, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f1, (int) player.getHealth() + "%", healthValueColor, ax + aw
						+ 180 + hpl, ay + (ah >> 1), 36);
				// hpl is reused. From here it holds the position label's width, which also sets
				// the offset of the power value.
				hpl = f1.measureText("位置:");
				GraphicsUtil.drawText(g, f1, "位置:", positionColor, ax + aw + 10, ay + ah, 36);
				// The position name turns red (0xffff0000) when isPositionValid() is false;
				// otherwise it uses valueColor.
				GraphicsUtil.drawText(g, f1, player.getPositionName(), player.isPositionValid() ? valueColor : 0xffff0000,
						ax + aw + 10 + hpl, ay + ah, 36);
				GraphicsUtil.drawText(g, f1, "实力:", powerColor, ax + aw + 115, ay + ah, 36);
				GraphicsUtil.drawText(g, f1, player.getPower() + "", powerValueColor, ax + aw + 115 + hpl,
						ay + ah, 36);
				final Bitmap diamond = ResourceCache.getUiBitmap(476);
				// The bitmap sits 3 pixels in from the bottom-right corner. For example, with w
				// 300 and a bitmap 40 wide, dx is x + 257. The amount is then drawn 30 pixels
				// right of dx, at the bitmap's vertical middle.
				final int dy = y + h - diamond.getHeight() - 3;
				final int dx = x + w - diamond.getWidth() - 3;
				GraphicsUtil.drawStretchedBitmap(g, paint, diamond, dx, dy, diamond.getWidth());
				GraphicsUtil.drawText(g, f1, player.getAmountText() + "",
						amountColor, dx + 30, dy + (diamond.getHeight() >> 1),
						6);
				break;
			// Mode 3 shows name, level and amount on row one, and potential with its value and the
			// grade text on row two.
			case 3:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
					potentialColor = 0xff000000;
					potentialValueColor = 0xff000000;
					potentialMaxColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xffffffff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xffffffff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
					potentialColor = 0xff40d0ff;
					potentialValueColor = 0xffffffff;
					potentialMaxColor = 0xffffffff;
				}
				nameColor = player.getNameColor();
				final TextStyle2 f3 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f3, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f3, "Lv" + (int) player.getLevel(), levelColor, ax + aw + 65, ay + (ah >> 1), 36);
				final int lw3 = f3.measureText("潜力:");
				GraphicsUtil.drawText(g, f3, player.getAmountText() + "", amountColor, ax + aw + 110, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f3, "潜力:", potentialColor, ax + aw + 7, ay + ah, 36);
				GraphicsUtil.drawText(g, f3, player.getPotential() + "", potentialValueColor, ax + aw + 7 + lw3,
						ay + ah, 36);
				GraphicsUtil.drawText(g, f3, player.getGradeText(), potentialMaxColor, ax + aw + 100,
						ay + ah, 36);
				break;
			// Mode 4 has two layouts. While the player trains, two extra lines show the time left
			// and the experience gain. Otherwise only the name and level are drawn, with anchor 6
			// instead of 36.
			case 4:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					trainingTextColor = 0xff000000;
					expValueColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					trainingTextColor = 0xffffffff;
					expValueColor = 0xffffffff;
				}
				nameColor = player.getNameColor();
				if (player.isTraining())
				{
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20, player.getName(), nameColor, ax
							+ aw
							+ 10, ay + (ah >> 1), 36);
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "Lv "
							+ (int) player.getLevel(), levelColor, ax
							+ aw
							+ 150, ay + (ah >> 1), 36);
					final TextStyle2 f4 = UiStyles.FONT_SIZE_14;
					// The time left is multiplied by 1000L before formatting. The x offset is half
					// the space right of the avatar: with getWidth() 300 and an avatar right edge
					// of 60, the text sits at ax + aw + 120.
					GraphicsUtil.drawText(g, f4, "训练中:"
							+ GraphicsUtil.formatTime(player.getTrainingTimeLeft() * 1000L), trainingTextColor,
							ax + aw + ((getWidth() - avatar.getRightEdge()) >> 1), ay + (ah >> 1), 17);
					GraphicsUtil.drawText(g, f4, "获得经验:" + player.getExpGain(), expValueColor,
							ax
							+ aw
							+ ((getWidth() - avatar.getRightEdge()) >> 1), ay
							+ (ah >> 1)
							+ 18, 17);
				} else
				{
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20, player.getName(), nameColor, ax + aw + 10, ay + (ah >> 1), 6);
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "Lv "
							+ (int) player.getLevel(), levelColor, ax
							+ aw
							+ 150, ay + (ah >> 1), 6);
				}
				break;
			// Mode 5 mirrors mode 3, but row two shows the age with the '岁' suffix in place of the
			// potential value.
			case 5:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
					potentialColor = 0xff000000;
					potentialValueColor = 0xff000000;
					potentialMaxColor = 0xff000000;
					ageColor = 0xff0a087c;
					ageValueColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xffffffff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xffffffff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
					potentialColor = 0xff40d0ff;
					potentialValueColor = 0xffffffff;
					potentialMaxColor = 0xffffffff;
					ageColor = 0xff40d0ff;
					ageValueColor = 0xffffffff;
				}
				nameColor = player.getNameColor();
				final TextStyle2 f5 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f5, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f5, "Lv" + (int) player.getLevel(), levelColor, ax + aw + 65, ay + (ah >> 1), 36);
				final int lw5 = f5.measureText("年龄:");
				GraphicsUtil.drawText(g, f5, player.getAmountText() + "", amountColor, ax + aw + 110, ay
						+ (ah >> 1), 36);
				GraphicsUtil.drawText(g, f5, "年龄:", ageColor, ax + aw + 7, ay + ah, 36);
				GraphicsUtil.drawText(g, f5, player.getAge() + "岁", ageValueColor, ax
						+ aw
						+ 7 + lw5, ay + ah, 36);
				GraphicsUtil.drawText(g, f5, player.getGradeText(), potentialMaxColor, ax
						+ aw
						+ 100, ay + ah, 36);
				break;
			// Mode 6 puts name, level (offset 100) and health (offset 155) on row one. The amount
			// is placed 5 pixels inside the panel's right edge with anchor 40. Row two shows
			// position and power.
			case 6:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xff40d0ff;
					powerColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xff40d0ff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				final TextStyle2 f7 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f7, "Lv " + (int) player.getLevel(), levelColor, ax + aw + 100, ay + (ah >> 1), 36);
				final int hl7 = f7.measureText("健康:");
				GraphicsUtil.drawText(g, f7, "健康:", healthColor, ax + aw + 155, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f7, (int) player.getHealth() + "%", healthValueColor, ax + aw + 155
						+ hl7, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, player.getAmountText() + "", amountColor,
						getScreenX()
						+ getWidth() - 5, ay + (ah >> 1),
						40);
				final TextStyle2 f7b = UiStyles.FONT_SIZE_14;
				final int pl = f7b.measureText("位置:");
				GraphicsUtil.drawText(g, f7b, "位置:", positionColor, ax + aw + 5, ay + ah, 36);
				GraphicsUtil.drawText(g, f7b, player.getPositionName(), player.isPositionValid() ? valueColor : 0xffff0000,
						ax + aw + 5 + pl, ay + ah, 36);
				final int powl = f7b.measureText("实力:");
				GraphicsUtil.drawText(g, f7b, "实力:", powerColor, ax + aw + 105, ay + ah, 36);
				GraphicsUtil.drawText(g, f7b, player.getPower() + "", powerValueColor, ax + aw
						+ 105 + powl, ay + ah, 36);
				break;
			// Mode 7 follows mode 6, but row two shows the skill count instead of power. Bitmap
			// 321 is stretched to 150 pixels wide and placed 2 pixels in from the right edge, 3
			// above the bottom.
			case 7:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					skillColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xff40d0ff;
					skillColor = 0xff40d0ff;
					powerValueColor = 0xffffffff;
					healthColor = 0xff40d0ff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				final TextStyle2 f8 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f8, "Lv " + (int) player.getLevel(), levelColor, ax + aw + 100, ay + (ah >> 1), 36);
				final int hl8 = f8.measureText("健康:");
				GraphicsUtil.drawText(g, f8, "健康:", healthColor, ax + aw + 155, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f8, (int) player.getHealth() + "%", healthValueColor, ax + aw + 155 + hl8,
						ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, player.getAmountText() + "", amountColor,
						getScreenX()
						+ getWidth() - 5, ay + (ah >> 1),
						40);
				final TextStyle2 f8b = UiStyles.FONT_SIZE_14;
				final int pl8 = f8b.measureText("位置:");
				GraphicsUtil.drawText(g, f8b, "位置:", positionColor, ax + aw + 5, ay + ah, 36);
				GraphicsUtil.drawText(g, f8b, player.getPositionName(), player.isPositionValid() ? valueColor : 0xffff0000,
						ax + aw + 5 + pl8, ay + ah, 36);
				final Bitmap frame = ResourceCache.getUiBitmap(321);
				GraphicsUtil.drawStretchedBitmap(g, paint, frame, x + w - 152, y + h - frame.getHeight() - 3, 150);
				final int skll = f8b.measureText("技能栏:");
				GraphicsUtil.drawText(g, f8b, "技能栏:", skillColor, ax + aw + 160, ay + ah, 36);
				// Printed as count over slots, for example '2/4' when two of four slots are
				// filled.
				GraphicsUtil.drawText(g, f8b, (int) player.getSkillCount() + "/" + (int) player.getSkillSlotCount(), skillColor, ax
						+ aw + 160 + skll, ay + ah, 36);
				break;
			// Mode 8 follows mode 7's layout and bitmap, but row two shows the current and maximum
			// experience, as in '120/300'.
			case 8:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
					powerValueColor = 0xff000000;
					healthColor = 0xff000000;
					healthValueColor = 0xff000000;
					amountColor = 0xff000000;
					// Unlike the other dark branches, the experience colours here keep the same
					// values as in the light branch.
					expColor = 0xff40d0ff;
					expValueColor = 0xffffffff;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = player.getNameColor();
					positionColor = 0xff40d0ff;
					valueColor = 0xff40d0ff;
					expColor = 0xff40d0ff;
					expValueColor = 0xffffffff;
					powerValueColor = 0xffffffff;
					healthColor = 0xff40d0ff;
					healthValueColor = 0xffffffff;
					amountColor = 0xff40d0ff;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax + aw + 5, ay + (ah >> 1), 36);
				final TextStyle2 f9 = UiStyles.FONT_SIZE_14;
				GraphicsUtil.drawText(g, f9, "Lv " + (int) player.getLevel(), levelColor, ax + aw + 100, ay + (ah >> 1), 36);
				final int hl9 = f9.measureText("健康:");
				GraphicsUtil.drawText(g, f9, "健康:", healthColor, ax + aw + 155, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, f9, (int) player.getHealth() + "%", healthValueColor, ax + aw + 155
						+ hl9, ay + (ah >> 1), 36);
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, player.getAmountText() + "", amountColor,
						getScreenX()
						+ getWidth() - 5, ay + (ah >> 1),
						40);
				final TextStyle2 f9b = UiStyles.FONT_SIZE_14;
				final int pl9 = f9b.measureText("位置:");
				GraphicsUtil.drawText(g, f9b, "位置:", positionColor, ax + aw + 5, ay + ah, 36);
				GraphicsUtil.drawText(g, f9b, player.getPositionName(), player.isPositionValid() ? valueColor : 0xffff0000,
						ax + aw + 5 + pl9, ay + ah, 36);
				final Bitmap frame9 = ResourceCache.getUiBitmap(321);
				GraphicsUtil.drawStretchedBitmap(g, paint, frame9, x + w - 152, y + h - frame9.getHeight() - 3, 150);
				final int expl9 = f9b.measureText("经验:");
				GraphicsUtil.drawText(g, f9b, "经验:", expColor, ax + aw + 145, ay + ah, 36);
				GraphicsUtil.drawText(g, f9b, player.getExp() + "/" + player.getMaxExp(), expValueColor, ax
						+ aw + 145 + expl9, ay + ah, 36);
				break;
			// Mode 9 shows the name on top and, on the bottom row, the level and a starter or
			// bench label with the amount. Stars appear only while the player is not training.
			case 9:
				if (darkMode)
				{
					nameColor = 0xff000000;
					levelColor = 0xff000000;
					positionColor = 0xff000000;
					valueColor = 0xff000000;
				} else
				{
					nameColor = player.getNameColor();
					levelColor = 0xff40d0ff;
					positionColor = 0xff40d0ff;
					valueColor = 0xff40d0ff;
				}
				nameColor = player.getNameColor();
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, player.getName(), nameColor, ax + aw + 10, ay + (ah >> 1), 36);
				final TextStyle2 f2 = UiStyles.FONT_SIZE_18;
				final int lvl = f2.measureText("等级:");
				GraphicsUtil.drawText(g, f2, "等级:", levelColor, ax + aw + 10, y + h - 5, 36);
				GraphicsUtil.drawText(g, f2, (int) player.getLevel() + "", levelColor, ax + aw + 10 + lvl,
						y + h - 5, 36);
				// Any position name other than '替补' shows '上场', with the amount in parentheses
				// after it.
				GraphicsUtil.drawText(g, f2,
						(!"替补".equals(player.getPositionName()) ? "上场" : "替补") + "(" + player.getAmountText() + ")", levelColor, ax + aw + 105,
						y + h - 5, 36);
				if (!player.isTraining())
				{
					final byte starCount = player.getStarCount();
					final Bitmap star = ResourceCache.getUiBitmap(742);
					int sx = ax + aw + 120;
					final int sy = y + (h >> 1);
					// Stars are laid out left to right, each shifted by the star's width. For
					// example, three stars 20 wide start at offsets 120, 140 and 160. A count of
					// zero or less draws none.
					for (int i = 0; i < starCount; i++)
					{
						GraphicsUtil.drawBitmap(g, paint, star, sx, sy, 36);
						sx += star.getWidth();
					}
				}
				break;
		}
	}
	
	@Override
	public void draw(final Canvas g, final Paint paint)
	{
		// The superclass draws first, so the info text is painted over whatever it renders.
		super.draw(g, paint);
		// Info is drawn only when the inherited inView and shown flags are both set and a player
		// and avatar exist.
		if (inView && shown)
		{
			if (player != null)
			{
				if (avatar != null)
				{
					// 绘制数据
					drawInfo(g, paint);
				}
			}
		}
	}
	
	/**
	 * 获得训练中。
	 * @return 训练中
	 */
	public boolean isTraining()
	{
		return training;
	}
	
	/**
	 * 获得显示的球员。
	 * @return 显示的球员
	 */
	public BallHero getPlayer()
	{
		return player;
	}
	
	/**
	 * 设置显示的球员。
	 * @param player 显示的球员
	 */
	public void setPlayer(final BallHero player)
	{
		// A null player is stored but leaves the avatar label showing its previous bitmap.
		this.player = player;
		if (this.player != null && avatar != null)
		{
			// The bitmap is scaled 6 pixels smaller than the label in each dimension, and the
			// padding of 3 leaves an even border on every side.
			avatar.setBitmap(GraphicsUtil.scaleBitmap(player.getAvatar(), avatar.getWidth() -
					6,
					avatar.getHeight() - 6));
			avatar.setIconPadding(3);
			switch (mode)
			{
				case 9:
					// The bar is built only once and reused. update calls setPlayer again whenever
					// the player's version changes, and this path then only refreshes its values.
					if (this.player.isTraining())
					{
						if (expBar == null)
						{
							expBar = new ProgressBar(170, 12, 110);
							expBar.setBitmaps(ResourceCache.getUiBitmap(227), ResourceCache
									.getUiBitmap(228));
							expBar.setAnchorFlags(20);
							expBar.setListener((ItemClickListener2) this);
							expBar.setFont(UiStyles.FONT_SIZE_14);
						}
						// The maximum is the duration divided by 1000, while the value is the time
						// left as returned. For example, a duration of 3,600,000 gives a maximum
						// of 3600.
						expBar.setMax(this.player.getTrainingDuration() / 1000L);
						expBar.setValue(this.player.getTrainingTimeLeft());
						expBar.setText(GraphicsUtil.formatTime((int) this.player.getTrainingTimeLeft()));
						// The parent check keeps repeated setPlayer calls from attaching the same
						// bar more than once.
						if (expBar.getParent() == null)
						{
							addChild(expBar);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * 子对象事件处理。
	 * @param item 子对象
	 */
	@Override
	public void onPress(final Widget2 item)
	{
		// The superclass handles the press first. The train button then reports code 100 and the
		// bar reports code 101. With no resultHandler, the press goes no further.
		super.onPress(item);
		if (item == trainButton)
		{
			if (resultHandler != null)
			{
				resultHandler.handleResult(this, item, 100);
			}
		} else if (item == expBar)
		{
			if (resultHandler != null)
			{
				resultHandler.handleResult(this, item, 101);
			}
		}
	}
	
	/**
	 * 刷新数据。
	 */
	@Override
	public void update()
	{
		super.update();
		if (player != null)
		{
			// When the player's version is newer than the shown one, potential is resynced and
			// setPlayer rebuilds the avatar bitmap and bar values.
			if (player.getShownVersion() < player.getVersion())
			{
				player.syncPotential(player.getPotential());
				setPlayer(player);
			}
			// While the player trains, each update advances its training and copies the new time
			// left into the bar's value and text, if a bar exists.
			if (player.isTraining())
			{
				player.updateTraining();
				if (expBar != null)
				{
					expBar.setValue(player.getTrainingTimeLeft());
					expBar.setText(GraphicsUtil.formatTime((int) player.getTrainingTimeLeft()));
				}
			}
		}
	}
	
	/**
	 * 释放资源。
	 */
	@Override
	public void release()
	{
		// The superclass releases first. Clearing player afterwards makes draw and update skip all
		// player work.
		super.release();
		player = null;
		frame = null;
		avatar = null;
		trainButton = null;
		expBar = null;
	}
}
