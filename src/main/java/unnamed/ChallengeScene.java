package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ChallengeScene extends BaseScene {
	private static final byte INDEX_ROOT = 0x00;

	private Panel root;// 活动页面
	private TextLabel closeButton;// 关闭按钮

	private Bitmap background;// 背景图片

	private byte nowCount;// 剩余次数
	private byte maxCount;// 最大次数

	private Panel mainPanel;// 主面板
	private RankCard[] cards;// 玩家信息面板

	private Panel infoPanel;// 信息面板

	private Panel rewardPanel;// 右侧内容面板
	private Panel titlePanel;// 标题面板
	private Panel listArea;// 列表区域
	private TextLabel helpButton;// 帮助按钮
	private TextLabel levelIcon;// 头像按钮

	private TextLabel freeButton;// 免费挑战
	private TextLabel paidButton;// 付费挑战

	private Panel statusPanel;// 状态信息面板

	private Panel listPanel;// 玩家信息列表
	private int lastIndex;// 上次选择索引

	private boolean scrolling;// 是否在滚动

	private int listBaseX;// 列表基准位置

	private int scrollOffset;// 滚动偏移

	private int listScroll;// 列表滚动

	private int rowWidth = 99;// 行宽度

	private ArrayList entries;// 玩家信息列表

	private String title;// 标题

	private int normalId;// 普通挑战花费
	private int rareId;// 增加挑战次数花费

	private String label;// 标签

	private ArrayList items;// 玩家信息列表

	private int selected;// 当前选中索引

	private boolean enabled2;// 是否播放列表滚动效果
	private int current;// 当前索引

	private final int maxSlots = 10;

	private TextLabel2[] labelViews;// 信息文本
	private String[] names;// 信息文本内容

	private long[] ids;// 玩家ID列表
	private int seconds;// 挑战剩余秒数

	private int totalSeconds;// 剩余总秒数
	private long startTime;// 开始时间

	private int displayedSeconds;// 显示的剩余秒数
	private int remainingSeconds;// 当前剩余秒数

	private byte timerMode;// 冷却模式
	private byte timerStatus;// 倒计时状态

	private long startMillis;// 开始时间戳

	private boolean pending;// 是否有待处理项

	short stage;

	/** 构造函数 */
	public ChallengeScene(SceneManager manager, byte index) {
		super(manager, index);
	}

	private void showChallengeDialog(int cost, final byte type, String dialogTitle) {
		SelectionWindow dialog = new SelectionWindow(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 290, 295);
		dialog.setTitle(dialogTitle);
		dialog.setAnchorFlags(3);
		Panel content = dialog.getContentArea();
		content.setVisible(false);
		Panel box = new Panel(10, 25, content.getWidth() - 20, 155);
		box.setVisible(false);
		box.setCacheType((byte) 20);
		box.setTints(new int[] { -16709311, -16433775 });
		box.setCacheOffsets(3, 3);
		box.setCacheParamA(1);
		content.addChild(box);
		String hint = "";
		if (type != 0) {
			hint = "增加一次挑战机会,需花费：";
		}

		TextLabel2 textLabel = new TextLabel2(box.getWidth() >> 1, 25);
		textLabel.setText(hint, UiStyles.FONT_SIZE_20);
		textLabel.setVisible(false);
		textLabel.setTextColor(-7631717);
		textLabel.setAnchorFlags(17);
		box.addChild(textLabel);
		TextLabel imageLabel = new TextLabel((box.getWidth() >> 1) - 30, textLabel.getBottomEdge() + 10);
		imageLabel.setImage(ResourceCache.getUiBitmap(182));
		imageLabel.setAnchorFlags(17);
		box.addChild(imageLabel);
		int centerY = (imageLabel.getHeight() >> 1) + imageLabel.getAnchorY();
		textLabel = new TextLabel2(imageLabel.getRightEdge() + 10, centerY);
		textLabel.setVisible(false);
		textLabel.setAnchorFlags(6);
		textLabel.setText("" + cost);
		textLabel.setTextColor(-1127677);
		box.addChild(textLabel);
		textLabel = new TextLabel2(box.getWidth() >> 1, textLabel.getBottomEdge() + 10);
		textLabel.setVisible(false);
		textLabel.setText("", UiStyles.FONT_SIZE_20);
		textLabel.setVisible(false);
		textLabel.setAnchorFlags(17);
		textLabel.setTextColor(-7631717);
		box.addChild(textLabel);
		imageLabel = new TextLabel(content.getWidth() >> 1, content.getHeight() - 13);
		imageLabel.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		imageLabel.setAnchorFlags(33);
		imageLabel.setText("");
		imageLabel.setIndex(100);
		imageLabel.setPlainColor(-1);
		content.addChild(imageLabel);
		dialog.setListener(new AwardClickListener(this, cost, type));
		dialog.show();
	}

	private void showItemDetail(PlayerInfo info) {
		if (info != null) {
			PlayerDetailDialog dialog = new PlayerDetailDialog(info);
			dialog.setListener(new StatsRefreshListener(this, info));
			dialog.show();
		}
	}

	private void drawInfo(Canvas canvas, Paint paint) {
		int x = this.levelIcon.getRightEdge() + 30;
		int top = this.levelIcon.getScreenY();
		TextStyle2 font = UiStyles.FONT_SIZE_25;
		PlayerData player = PlayerData.getInstance();
		GraphicsUtil.drawText(canvas, font, player.getName(), -1, x, top, 20);
		int spacing = 5;
		int y = top + (font.getLineHeight() + spacing);
		font = UiStyles.FONT_SIZE_16F;
		GraphicsUtil.drawOutlinedString(canvas, font, "", x, y, -16729895, -16104106, 20);
		GraphicsUtil.drawOutlinedString(canvas, font, player.getGold() + "", x + 50, y, -16711930, -16104106, 20);
		y += font.getLineHeight() + spacing;
		GraphicsUtil.drawOutlinedString(canvas, font, "", x, y, -16729895, -16104106, 20);
		GraphicsUtil.drawOutlinedString(canvas, font, (int) player.getActionPower() + "", x + 50, y, -16711930, -16104106, 20);
		y += font.getLineHeight() + spacing;
		GraphicsUtil.drawOutlinedString(canvas, font, "", x, y, -16729895, -16104106, 20);
		GraphicsUtil.drawOutlinedString(canvas, font, (int) player.getMaxActionPower() + "", x + 50, y, -16711930, -16104106, 20);
		y += font.getLineHeight() + spacing;
	}

	private void drawTimer(Canvas canvas, Paint paint) {
		int x = this.titlePanel.getScreenX() - 25;
		int top = this.titlePanel.getScreenY();
		int height = this.titlePanel.getHeight();
		TextStyle2 font = UiStyles.FONT_SIZE_20;
		GraphicsUtil.drawOutlinedString(canvas, font, "", 25 + x, top + (height >> 1), -6370, -10978449, 6);
		x += font.measureText("");
		font = UiStyles.FONT_SIZE_16F;
		GraphicsUtil.drawOutlinedString(canvas, font, this.label, 25 + x, top + (height >> 1), -16711930, -16104106, 6);
		font = UiStyles.FONT_SIZE_20;
		x += 100 + 120;
		GraphicsUtil.drawOutlinedString(canvas, font, "", 50 + x, top + (height >> 1), -6370, -10978449, 6);
		font = UiStyles.FONT_SIZE_16F;
		x += 95;
		int elapsed;
		if (this.timerMode == 2) {
			elapsed = (int) ((System.currentTimeMillis() - this.startMillis) / 1000L);
			this.remainingSeconds = this.seconds - elapsed;
			if (this.remainingSeconds < 0) {
				this.remainingSeconds = 0;
			}
		}

		GraphicsUtil.drawOutlinedString(canvas, font, "" + GraphicsUtil.formatTime(this.remainingSeconds), 50 + x,
				top + (height >> 1), -6370, -10978449, 6);
	}

	private void drawStatus(Canvas canvas, Paint paint) {
		int x = this.rewardPanel.getScreenX();
		int top = this.paidButton.getScreenY();
		int height = this.paidButton.getHeight();
		TextStyle2 font = UiStyles.FONT_SIZE_16F;
		x += 5;
		GraphicsUtil.drawText(canvas, font, "", -6119, x, top + (height >> 1), 6);
		x += font.measureText("");
		GraphicsUtil.drawText(canvas, font, (int) PlayerData.getInstance().getActionPower() + "", -1, x, top + (height >> 1),
				6);
		x += 30;
		String text = this.nowCount + "/" + this.maxCount;
		GraphicsUtil.drawText(canvas, font, "", -6119, x, top + (height >> 1), 6);
		x += font.measureText("");
		GraphicsUtil.drawText(canvas, font, text, -1, x, top + (height >> 1), 6);
		x += font.measureText(text);
		GraphicsUtil.drawText(canvas, font, "", -6119, x, top + (height >> 1), 6);
		if (this.freeButton != null) {
			x = this.freeButton.getScreenX();
			top = this.freeButton.getScreenY();
			height = this.freeButton.getHeight();
		}

		if (this.timerStatus == 2) {
			long elapsed = (System.currentTimeMillis() - this.startTime) / 1000L;
			this.displayedSeconds = (int) ((long) this.totalSeconds - elapsed);
			if (this.displayedSeconds < 0) {
				this.displayedSeconds = 0;
			}
		}

		text = "" + GraphicsUtil.formatTime(this.displayedSeconds);
		GraphicsUtil.drawText(canvas, font, text, -4539455, x - 5, top + (height >> 1), 10);
	}

	private void selectItem(int index) {
		this.lastIndex = index + 1;
		if (this.selected == index) {
			this.showItemDetail((PlayerInfo) this.entries.get(index));
		} else {
			this.cards[this.current].setFrameA(ResourceCache.getUiBitmap(191));
			this.cards[this.current].setColorIndex((byte) 0);
			this.selected = index;
			this.cards[this.selected].setFrameA(ResourceCache.getUiBitmap(192));
			this.cards[this.selected].setColorIndex((byte) 1);
			this.current = this.selected;
			this.showItemDetail((PlayerInfo) this.entries.get(this.current));
		}
	}

	private void initPanels() {
		this.root = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		this.root.setFrames(new Bitmap[0]);
		this.root.setCacheType((byte) '\u000e');
		this.root.setTag("");
		this.root.setVisible(false);
		this.closeButton = new TextLabel(
				this.root.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1),
				ResourceCache.getUiBitmap(60).getHeight() >> 1);
		this.closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
		this.closeButton.setAnchorFlags(3);
		this.root.addChild(this.closeButton);
		this.mainPanel = new Panel(this.root.getWidth() >> 1, this.root.getHeight() - 25,
				this.root.getWidth() * 96 / 100, 385);
		this.mainPanel.setVisible(false);
		this.mainPanel.setCacheType((byte) '%');
		this.mainPanel.setFrames(
				new Bitmap[] { ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157) });
		this.mainPanel.setAnchorFlags(33);
		this.root.addChild(this.mainPanel);
		this.infoPanel = new Panel(5, 5, 255, this.mainPanel.getHeight() - 10);
		this.infoPanel.setVisible(false);
		this.infoPanel.setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(303),
				this.infoPanel.getWidth(), this.infoPanel.getHeight()));
		this.infoPanel.setAnchorFlags(20);
		this.mainPanel.addChild(this.infoPanel);
		int separatorHeight = this.mainPanel.getHeight() - 10;
		TextLabel separator = new TextLabel(this.infoPanel.getRightEdge(), 5, 3, separatorHeight);
		separator.setCacheType((byte) '&');
		separator.setFrameA(ResourceCache.getUiBitmap(95));
		separator.setVisible(false);
		this.mainPanel.addChild(separator);
		int rightX = separator.getRightEdge() + 3;
		this.rewardPanel = new Panel(rightX, 5, this.mainPanel.getWidth() - rightX - 5,
				this.mainPanel.getHeight() - 10);
		this.rewardPanel.setVisible(false);
		this.rewardPanel.setClipping(false);
		this.rewardPanel.setAnchorFlags(20);
		this.mainPanel.addChild(this.rewardPanel);
		this.background = ResourceCache.getUiBitmap(219);
		this.initInfoPanel();
		this.initListPanel();
	}

	private void initInfoPanel() {
		if (this.infoPanel != null) {
			this.levelIcon = new TextLabel(5, 5);
			this.levelIcon.setImage(ResourceCache.getUiBitmap(39));
			this.levelIcon.setBitmap(
					GraphicsUtil.fadeBitmap(PlayerData.getInstance().getAvatar(), 0.8F));
			this.infoPanel.addChild(this.levelIcon);
			Panel titleBox = new Panel(this.infoPanel.getWidth() >> 1, this.levelIcon.getBottomEdge() + 40,
					this.infoPanel.getWidth() - 10, 190);
			titleBox.setCacheType((byte) '#');
			titleBox.setFrameA(ResourceCache.getUiBitmap(469));
			titleBox.setAnchorFlags(17);
			this.infoPanel.addChild(titleBox);
			Bitmap ribbon = ResourceCache.getUiBitmap(530);
			TextLabel ribbonLabel = new TextLabel(this.infoPanel.getWidth() >> 1,
					titleBox.getAnchorY() - (ribbon.getHeight() >> 1));
			ribbonLabel.setImage(ribbon);
			ribbonLabel.setAnchorFlags(17);
			this.infoPanel.addChild(ribbonLabel);
			TextLabel2 titleText = new TextLabel2(titleBox.getWidth() >> 1, ribbon.getHeight() >> 1,
					titleBox.getWidth());
			titleText.setAnchorFlags(17);
			titleText.setText(this.title, UiStyles.FONT_SIZE_18, 5);
			titleText.setTextAlign(3);
			titleText.setSegmentColor(0, -256);
			titleText.setSegmentColor(1, -256);
			titleText.setSegmentColor(2, -256);
			titleText.setSegmentColor(3, -1);
			titleText.setSegmentColor(4, -1);
			titleBox.addChild(titleText);
			this.helpButton = new TextLabel(titleBox.getWidth() >> 1, titleBox.getHeight() - 5);
			this.helpButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
			this.helpButton.setText("");
			this.helpButton.setAnchorFlags(33);
			titleBox.addChild(this.helpButton);
		}
	}

	private void initListPanel() {
		if (this.rewardPanel != null) {
			this.rewardPanel.clearChildren();
			this.titlePanel = new Panel(0, 7, this.rewardPanel.getWidth(), 40);
			this.titlePanel.setVisible(false);
			this.titlePanel.setCacheType((byte) '\"');
			this.titlePanel.setFrameA(ResourceCache.getUiBitmap(156));
			this.rewardPanel.addChild(this.titlePanel);
			this.listPanel = new Panel(0, this.titlePanel.getBottomEdge() + 10, this.rewardPanel.getWidth(), 180);
			this.listPanel.setVisible(false);
			this.rewardPanel.addChild(this.listPanel);
			this.listArea = new Panel(0, this.titlePanel.getBottomEdge() + 10, this.rewardPanel.getWidth(), 180);
			this.listArea.setVisible(false);
			this.rewardPanel.addChild(this.listArea);
			Bitmap buttonBitmap = ResourceCache.getUiBitmap(315);
			this.freeButton = new TextLabel(this.rewardPanel.getWidth() - 15, this.listArea.getBottomEdge() + 10, 60,
					buttonBitmap.getHeight());
			this.freeButton.setCacheType((byte) 22);
			this.freeButton.setFrameAB(buttonBitmap, ResourceCache.getUiBitmap(316));
			this.freeButton.setText("");
			this.freeButton.setAnchorFlags(24);
			this.freeButton.setFont(UiStyles.FONT_SIZE_20);
			this.freeButton.setPlainColor(-1);
			this.rewardPanel.addChild(this.freeButton);
			this.setTimer(this.totalSeconds);
			this.paidButton = new TextLabel(230, this.listArea.getBottomEdge() + 10, 60, buttonBitmap.getHeight());
			this.paidButton.setCacheType((byte) 22);
			this.paidButton.setFrameAB(buttonBitmap, ResourceCache.getUiBitmap(316));
			this.paidButton.setText("");
			this.paidButton.setAnchorFlags(20);
			this.paidButton.setFont(UiStyles.FONT_SIZE_20);
			this.paidButton.setPlainColor(-1);
			this.rewardPanel.addChild(this.paidButton);
			this.statusPanel = new Panel(5, this.paidButton.getBottomEdge() + 5, this.rewardPanel.getWidth() - 10, 80);
			this.statusPanel.setVisible(false);
			this.statusPanel.setCacheType((byte) 20);
			this.statusPanel.setTints(new int[] { -16709311, -16433775 });
			this.statusPanel.setCacheOffsets(3, 3);
			this.statusPanel.setCacheParamA(1);
			this.rewardPanel.addChild(this.statusPanel);
			this.refreshList();
			this.refreshLabels();
		}
	}

	private void refreshList() {
		if (this.listArea != null) {
			boolean animate = ((BallMapScene) SceneManager.getInstance().getScene((byte) 16)).isNeedReturn();
			if (!this.enabled2) {
				animate = false;
			}

			if (this.items != null && animate) {
				if (this.listPanel == null) {
					return;
				}

				if (this.listPanel != null) {
					this.listPanel.clearChildren();
				}

				// 先用上次的列表占位，用于滚动过渡
				RankCard[] oldCards = new RankCard[this.items.size()];
				int x = 0;

				for (int i = 0; i < oldCards.length; ++i) {
					oldCards[i] = new RankCard();
					oldCards[i].setPlayer((PlayerInfo) this.items.get(i));
					oldCards[i].setPosition(x, this.listArea.getHeight() >> 1);
					oldCards[i].setAnchorFlags(6);
					this.listPanel.addChild((Panel) oldCards[i]);
					x = oldCards[i].getRightEdge() + 4;
				}

				this.listScroll = this.listPanel.getAnchorX();
			}

			this.selected = -1;
			this.current = 0;
			if (this.listArea != null) {
				this.listArea.clearChildren();
			}
			this.cards = new RankCard[this.entries.size()];
			int x = 0;

			for (int i = 0; i < this.cards.length; ++i) {
				this.cards[i] = new RankCard();
				this.cards[i].setPlayer((PlayerInfo) this.entries.get(i));
				this.cards[i].setPosition(x, this.listArea.getHeight() >> 1);
				this.cards[i].setAnchorFlags(6);
				this.listArea.addChild((Panel) this.cards[i]);
				x = this.cards[i].getRightEdge() + 4;
			}

			if (this.items != null) {
				this.items.clear();
			}

			this.items = (ArrayList) this.entries.clone();
			if (animate) {
				this.listArea.setX(this.listArea.getAnchorX() + this.listArea.getWidth()
						- this.rowWidth * (5 - this.lastIndex));
				this.listBaseX = this.listArea.getAnchorX();
				this.scrolling = true;
				this.scrollOffset = 0;
				this.listArea.setScrollEnabled(false);
				this.listPanel.setScrollEnabled(false);
			} else {
				this.scrolling = false;
			}
		}

	}

	private void refreshLabels() {
		if (this.statusPanel != null && this.names != null) {
			if (this.statusPanel != null) {
				this.statusPanel.clearChildren();
			}
			TextStyle2 font = UiStyles.FONT_SIZE_18;
			int lines = 3 > this.names.length ? this.names.length : 3;
			int y = this.statusPanel.getHeight() - lines * font.getLineHeight() >> 1;
			this.labelViews = new TextLabel2[this.names.length];
			int i = 0;

			for (int count = this.labelViews.length; i < count; ++i) {
				this.labelViews[i] = new TextLabel2(10, y, this.statusPanel.getWidth() - 20);
				this.labelViews[i].setText(this.names[i] + "", font, 5);
				RichText[] parts = this.labelViews[i].getSegments();
				parts[0].setColor(-16711936);
				parts[1].setColor(-256);
				this.labelViews[i].setAnchorFlags(20);
				this.statusPanel.addChild(this.labelViews[i]);
				y = this.labelViews[i].getBottomEdge() + 5;
			}

		}
	}

	/**
	 * 按钮点击
	 */
	private void handleInput() {
		if (this.root != null) {
			if (this.closeButton != null && this.closeButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
			} else if (this.helpButton != null && this.helpButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 16, (byte) 1);
			} else if (this.paidButton != null && this.paidButton.isClicked()) {
				this.showChallengeDialog(this.rareId, (byte) 1, "");
			} else if (this.freeButton != null && this.freeButton.isClicked()) {
				this.showChallengeDialog(this.normalId, (byte) 0, "");
			} else {
				int i;
				if (this.cards != null) {
					i = 0;

					for (int count = this.cards.length; i < count; ++i) {
						if (this.cards[i] != null && this.cards[i].isClicked()) {
							this.selectItem(i);
							this.pending = true;
						}
					}
				}

				if (this.labelViews != null) {
					i = 0;

					for (int count = this.labelViews.length; i < count; ++i) {
						if (this.labelViews[i] != null) {
							RichText[] parts = this.labelViews[i].getSegments();
							if (parts != null && parts[1].isHoverIn()) {
								this.pending = false;
								BallMapScene.openFor(this.ids[i], false, (byte) 3);
								return;
							}
						}
					}
				}

				if (this.scrolling) {
					this.scrollOffset -= 10;
					if (this.scrollOffset < -this.rowWidth * this.lastIndex) {
						this.scrolling = false;
						this.listPanel.setShown(false);
						this.rewardPanel.removeChild(this.listPanel);
						this.listArea.setScrollEnabled(true);
						this.listPanel.setScrollEnabled(true);
					}

					if (this.listArea != null) {
						this.listArea.setX(this.listBaseX + this.scrollOffset);
					}

					if (this.listPanel != null) {
						this.listPanel.setX(this.listScroll + this.scrollOffset);
					}
				}

			}
		}
	}

	/**
	 * 添加子面板
	 */
	@Override
	protected Panel createChild(byte index) {
		Panel panel;
		switch (index) {
			case 0:
				this.initPanels();
				if (NoviceGuide.getInstance().isStepDone((short) 2)) {
					NoviceGuide.getInstance().setEnabled(true);
					NoviceGuide.getInstance().goToStep(600);
				}

				panel = this.root;
				break;
			default:
				panel = null;
		}

		return panel;
	}

	/** 场景更新 */
	@Override
	protected void refresh() {
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
		this.remainingSeconds = seconds;
		this.startMillis = System.currentTimeMillis();
		if (seconds <= 0) {
			this.timerMode = 1;
		} else {
			this.timerMode = 2;
		}

	}

	/** 场景绘制 */
	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (selectedIndex) {
			case INDEX_ROOT:
				GraphicsUtil.drawBitmap(canvas, paint, this.background, 0, 0, 20);
				GraphicsUtil.drawBitmapRegion(canvas, paint, this.background, 0, 0, this.background.getWidth(),
						this.background.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
				this.root.draw(canvas, paint);
				this.drawInfo(canvas, paint);
				this.drawTimer(canvas, paint);
				this.drawStatus(canvas, paint);
				break;
		}

	}

	/** 设置标签文本 */
	public void setLabel(String label) {
		this.label = label;
	}

	/** 设置挑战数据 */
	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}

	/** 显示排行对话框 */
	public void showRewards(RankItem[] rankItems) {
		RankingDialog dialog = new RankingDialog();
		dialog.setRankData(rankItems);
		dialog.show();
	}

	/** 设置信息文本及对应的玩家ID */
	public void setNames(String[] names, long[] ids) {
		this.names = names;
		this.ids = ids;
	}

	/** 获取当前阶段 */
	public short getStage() {
		return this.stage;
	}

	/**
	 * 移除子面板
	 */
	@Override
	protected void removeChild(byte index) {
		int i;
		switch (index) {
			case 0:
				if (this.root != null) {
					this.root.release();
					this.root = null;
				}

				this.mainPanel = null;
				this.closeButton = null;
				this.infoPanel = null;
				this.rewardPanel = null;
				this.titlePanel = null;
				this.listArea = null;
				this.helpButton = null;
				this.levelIcon = null;
				this.freeButton = null;
				this.paidButton = null;
				this.statusPanel = null;
				if (this.cards != null) {
					for (i = 0; i < this.cards.length; ++i) {
						this.cards[i] = null;
					}

					this.cards = null;
				}

				if (this.entries != null) {
					for (i = 0; i < this.entries.size(); ++i) {
						((PlayerInfo) this.entries.get(i)).reset();
					}

					this.entries.clear();
					this.entries = null;
				}

				this.label = null;
				if (this.labelViews != null) {
					for (i = 0; i < this.labelViews.length; ++i) {
						this.labelViews[i] = null;
					}

					this.labelViews = null;
				}

				if (this.names != null) {
					for (i = 0; i < this.names.length; ++i) {
						this.names[i] = null;
					}

					this.names = null;
				}
				break;
			default:
				;
		}

	}

	public void setTimer(int seconds) {
		this.totalSeconds = seconds;
		this.displayedSeconds = seconds;
		this.startTime = System.currentTimeMillis();
		if (seconds <= 0) {
			if (this.freeButton != null) {
				this.freeButton.setTouchable(false);
			}

			this.timerStatus = 1;
		} else {
			if (this.freeButton != null) {
				this.freeButton.setTouchable(true);
			}

			this.timerStatus = 2;
		}

	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatus(byte count) {
		this.nowCount = count;
	}

	public void setNormalId(int cost) {
		this.normalId = cost;
	}

	public void setRareId(int cost) {
		this.rareId = cost;
	}

	public void setMaxCount(byte count) {
		this.maxCount = count;
	}

	public void setEnabled2(boolean enabled) {
		this.enabled2 = enabled;
	}

	public boolean isPending() {
		return this.pending;
	}

	/** 场景布局 */
	@Override
	protected void layout() {
		switch (selectedIndex) {
			case INDEX_ROOT:
				// 面板更新
				this.root.update();
				// 按钮点击效果
				this.handleInput();
				break;
		}

	}

	/** 释放场景资源 */
	@Override
	protected void clearSelection() {
		int i;
		super.clearSelection();
		if (this.root != null) {
			this.root.release();
			this.root = null;
		}

		this.mainPanel = null;
		this.closeButton = null;
		this.infoPanel = null;
		this.rewardPanel = null;
		this.titlePanel = null;
		this.listArea = null;
		this.helpButton = null;
		this.levelIcon = null;
		this.freeButton = null;
		this.paidButton = null;
		this.statusPanel = null;
		if (this.cards != null) {
			for (i = 0; i < this.cards.length; ++i) {
				this.cards[i] = null;
			}

			this.cards = null;
		}

		if (this.entries != null) {
			for (i = 0; i < this.entries.size(); ++i) {
				((PlayerInfo) this.entries.get(i)).reset();
			}

			this.entries.clear();
			this.entries = null;
		}

		this.label = null;
		if (this.labelViews != null) {
			for (i = 0; i < this.labelViews.length; ++i) {
				this.labelViews[i] = null;
			}

			this.labelViews = null;
		}

		if (this.names != null) {
			for (i = 0; i < this.names.length; ++i) {
				this.names[i] = null;
			}

			this.names = null;
		}

		this.title = null;
		this.listPanel = null;
		ResourceCache.recycleUiBitmap(219);
		this.background = null;

		ResourceCache.recycleUiBitmap(303);
	}

	public Panel getRoot() {
		return this.root;
	}
}
