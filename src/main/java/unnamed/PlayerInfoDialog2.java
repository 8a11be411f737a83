/*
 * Draws a 320 by 290 player card centred on the design screen: a portrait, the name, position and
 * level, then one of two stat blocks chosen by the mode. The static create sets the bottom button
 * text and the title, adds a result listener for modes 5 and 6, and shows the card. Each update
 * checks the close button, which only dismisses, and then the bottom button, which reports result
 * 2 to any listener before dismissing. Modes outside 0 to 8 draw only the header rows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoDialog2 extends TipPanel implements Dismissable {

	public static PlayerInfoDialog2 create(byte mode, BallHero ballHero) {
		PlayerInfoDialog2 dialog = new PlayerInfoDialog2(mode, ballHero);
		// Sets the default button text, which cases below may replace. Calling it first also
		// creates the label that mode 5 reads through getMessageLabel.
		dialog.setMessage("\u786e\u5b9a");
		// Modes 1, 5, 6 and 8 set a title; only modes 5 and 6 set a listener.
		switch (mode) {
		case 1:
			dialog.setTitle("\u8fdb\u9636\u6210\u529f");
			break;
		case 5:
			dialog.setTitle("球员信息");
			dialog.setMessage("\u7092\u4f5c");
			// The button label also carries the player's value through setTimestamp.
			dialog.getMessageLabel().setTimestamp(ballHero.getValue());
			dialog.setListener(new SendTypeThreeListener());
			break;
		case 6:
			dialog.setTitle("球员信息");
			dialog.setMessage("\u89e3\u9664\u6302\u5355");
			dialog.setListener(new SendTypeTwoListener());
			break;
		case 8:
			dialog.setTitle("球员信息");
			break;
		default:
			break;
		}
		dialog.show();
		return dialog;
	}

	/** 弹窗--控件 */
	private TextLabel messageLabel;
	/** 球员--对象 */
	private BallHero player;
	/** 关闭--按钮 */
	private TextLabel closeButton;

	/** 头像--图片 */
	private Panel avatar;
	private byte type;

	public PlayerInfoDialog2(byte mode, BallHero ballHero) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 320, 290);
		Bitmap ricon = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { ricon, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });
		setVisible(false);

		// The close button sits 2 px in from the right edge, vertically at half the height of the
		// frame image 59.
		closeButton = new TextLabel(getWidth() - 2, ricon.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);

		// 头像背景
		Bitmap avatarRu = ResourceCache.getUiBitmap(200);
		// The avatar background sits 40 px below the title and 4 px in from each side, and is
		// created hidden; the portrait itself comes from player.draw.
		avatar = new Panel(4, titleHeight + 40, getWidth() - 8, avatarRu.getHeight());
		avatar.setCacheType((byte) 6);
		avatar.setFrameA(avatarRu);
		avatar.setVisible(false);
		addChild(avatar);

		this.type = mode;
		setPlayer(ballHero);
	}

	/**
	 * Only stores the player. With a null player, draw skips the portrait and every player row.
	 */
	private void setPlayer(BallHero player) {
		this.player = player;
	}

	public TextLabel getMessageLabel() {
		return messageLabel;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (player != null) {
			clipToBounds(canvas);
			// The portrait is drawn at screenX + 55 and screenY + 30, that is 45 right of this 10
			// px inset.
			int playerRadius = getScreenX() + 10;
			int playerHeight = getScreenY();
			// The dialog clip is saved and widened to the whole design screen so the portrait may
			// extend past the card. It is then restored with REPLACE so the text below is clipped
			// to the card again.
			Rect fll = canvas.getClipBounds();
			GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			// 球员头像
			player.draw(canvas, paint, playerRadius + 45, playerHeight + 30);
			canvas.clipRect(fll, Region.Op.REPLACE);

			//球员信息
			int ty = getScreenX() + 115;
			int playerX = getScreenY() + titleHeight;
			int by = getWidth() - 115;
			// 姓名
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, player.getName(), player.getNameColor(), ty + (by >> 1), playerX + 20, 3);
			// 位置、等级
			TextStyle2 fonts = UiStyles.FONT_SIZE_16F;
			// This width also offsets the level value, so the position and level labels must
			// measure alike.
			int width = fonts.measureText("位置：");
			playerX += 40;
			GraphicsUtil.drawText(canvas, fonts, "位置：", -16109684, ty - 10, playerX + 12, 6);
			GraphicsUtil.drawText(canvas, fonts, player.getPositionName(), -16777216, ty + width - 10, playerX + 12, 6);

			// The level column starts 110 px right of the position column.
			GraphicsUtil.drawText(canvas, fonts, "等级：", -16109684, ty + 100 + 10, playerX + 12, 6);
			GraphicsUtil.drawText(canvas, fonts, (int) player.getLevel() + "", -16777216, ty + width + 100 + 10, playerX + 12, 6);
			// Profile modes list grade, potential, age, health, rating, special rate and a last
			// row; modes 2 to 4 list match attributes and salary.
			switch (type) {
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 8: {
				// 品阶
				int venty = ty;
				// Each block starts 28 px below the position row, and each further row moves down
				// by the line height plus 3.
				playerX += 28;
				String text = "品阶：";
				TextStyle2 label = fonts;
				// w is measured on a row's first label and reused for the second column's value,
				// so paired labels must be the same width; the second column is 90 px right.
				int w = label.measureText(text);
				int h = label.getLineHeight();
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getGrade() + "", -1, venty + w, playerX, 20);
				// 潜力
				text = "潜力：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty + 90, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getPotential() + "", -1, venty + w + 90, playerX, 20);
				// 年龄
				playerX += h + 3;
				h = label.getLineHeight();
				text = "年龄：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getAge() + "", -1, venty + w, playerX, 20);
				// 健康
				text = "健康：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty + 90, playerX, 20);
				// Health is truncated to an int before the percent sign.
				GraphicsUtil.drawText(canvas, label, (int) player.getHealth() + "%", -1, venty + w + 90, playerX, 20);
				// 综合能力
				playerX += h + 3;
				text = "综合能力：";
				// Longer labels get their own width, so the value starts just after them.
				int width2G = label.measureText(text);
				h = label.getLineHeight();
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getRating() + "", -1, venty + width2G, playerX, 20);
				// 必杀概率
				playerX += h + 3;
				text = "必杀概率：";
				int killWidth = label.measureText(text);
				h = label.getLineHeight();
				GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getSpecialSkill() + "", -1, venty + killWidth, playerX, 20);
				playerX += h + 3;
				// Mode 5 shows market value on the last row; the other profile modes show exp over max
				// exp.
				if (type == 5) {
					// 身价
					text = "身价：";
					int valueWidth = label.measureText(text);
					GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
					GraphicsUtil.drawText(canvas, label, player.getValue() + "", -1, venty + valueWidth, playerX, 20);
				} else {
					// 经验值
					text = "EXP：";
					int valueWidth = label.measureText(text);
					GraphicsUtil.drawText(canvas, label, text, -12016167, venty, playerX, 20);
					GraphicsUtil.drawText(canvas, label, player.getExp() + "/" + player.getMaxExp(), -1, venty + valueWidth, playerX, 20);
				}
			}
				break;
			case 2:
			case 3: 
			case 4: {
				// 铲球
				int balrry = ty;
				// Same row rules as the profile block, but the second column sits 100 px right.
				playerX += 28;
				String text = "铲球：";
				TextStyle2 label = fonts;
				int w = label.measureText(text);
				int h = label.getLineHeight();
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getTackle() + "", -1, balrry + w, playerX, 20);
				// 传球
				text = "传球：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry + 100, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getPassing() + "", -1, balrry + w + 100, playerX, 20);
				// 盘带
				playerX += h + 3;
				h = label.getLineHeight();
				text = "盘带：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getDribbling() + "", -1, balrry + w, playerX, 20);
				// 抢断
				text = "抢断：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry + 100, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getInterception() + "", -1, balrry + w + 100, playerX, 20);
				// 射门
				playerX += h + 3;
				h = label.getLineHeight();
				text = "射门：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getShooting() + "", -1, balrry + w, playerX, 20);
				// 守门
				text = "守门：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry + 100, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getGoalkeeping() + "", -1, balrry + w + 100, playerX, 20);
				// 头球
				playerX += h + 3;
				h = label.getLineHeight();
				text = "头球：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getHeading() + "", -1, balrry + w, playerX, 20);
				// 特技
				text = "特技：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry + 100, playerX, 20);
				GraphicsUtil.drawText(canvas, label, player.getTrick() + "", -1, balrry + w + 100, playerX, 20);
				// 工资
				playerX += h + 3;
				h = label.getLineHeight();
				text = "工资：";
				GraphicsUtil.drawText(canvas, label, text, -12016167, balrry, playerX, 20);

				// The salary icon is centred on the row at h/2, and the value follows after the
				// icon width plus 5 px.
				Bitmap equipbar = ResourceCache.getUiBitmap(184);
				GraphicsUtil.drawBitmap(canvas, paint, equipbar, balrry + w, playerX + (h >> 1), 6);
				GraphicsUtil.drawText(canvas, label, player.getSalary() + "", -1, balrry + w + equipbar.getWidth() + 5, playerX, 20);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void update() {
		super.update();
		// Close is checked first and dismisses without calling the listener.
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (messageLabel != null && messageLabel.isClicked()) {
			if (listener != null)
				listener.onResult(this, 2);
			dismiss();
		}
	}

	public void setMessage(String str) {
		// The button is made once, centred 10 px above the bottom; later calls only change its
		// text, and the parent check stops a second addChild.
		if (messageLabel == null) {
			messageLabel = new TextLabel(getWidth() >> 1, getHeight() - 10);
			messageLabel.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			messageLabel.setAnchorFlags(33);
			messageLabel.setFont(UiStyles.FONT_SIZE_18);
			messageLabel.setPlainColor(-1);
		}
		messageLabel.setText(str);
		if (messageLabel.getParent() == null)
			addChild(messageLabel);
	}

	@Override
	public void release() {
		// Drops references after the base release; draw and update skip these fields when null.
		super.release();
		closeButton = null;
		messageLabel = null;
		player = null;
		avatar = null;
	}
}
