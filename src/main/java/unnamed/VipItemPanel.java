package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One cell of the VIP panel's item list, for one ItemHolder. Kind 1 is a recharge offer
 * (SpriteInfo: its background, picture and corner mark, the price and the gold it buys); kind 0
 * is a reward item the player holds (Model: name, count and quality). Its button reports to the
 * VipPanel: kind 0 with the item id, kind 1 with the offer's index.
 */
public class VipItemPanel extends Widget {
	private ItemHolder holder;

	private TextLabel actionButton;

	public VipItemPanel(ItemHolder holder) {
		super();
		this.holder = holder;
		setSize(348, 90);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		actionButton = new TextLabel(getWidth() - 8, getHeight() >> 1);
		actionButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		actionButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
		actionButton.setText(getType() == 1 ? "充值" : (getSubType() == 0 ? "查看" : "领取"));
		actionButton.setListener(this);
		addChild(actionButton);
	}

	/** The holder's kind: 0 a held reward item, 1 a recharge offer. */
	public byte getType() {
		return holder.getKind();
	}

	/** For a held item its slot byte: 0 asks for the privilege rewards (38/3), 1 claims (38/2). */
	public byte getSubType() {
		return holder.getModel() != null ? holder.getModel().getSlot() : 0;
	}

	/** The offer's price, passed to the payment as its price. */
	public float getRewardId() {
		return holder.getView() != null ? holder.getView().getScale() : 0;
	}

	/** The gold the offer buys. */
	public int getRewardAmount() {
		return holder.getView() != null ? holder.getView().getWidth() : 0;
	}

	@Override
	public void onPress(Widget2 source) {
		if (source != actionButton || resultHandler == null) {
			return;
		}
		if (getType() == 1) {
			resultHandler.handleResult(this, source, holder.getView().getIndex());
		} else if (holder.getModel() != null) {
			resultHandler.handleResult(this, source, holder.getModel().getItemId());
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown) {
			return;
		}
		clipToBounds(canvas);
		int left = getScreenX();
		int centerY = getScreenY() + (getHeight() >> 1);
		SpriteInfo view = holder.getView();
		Model item = holder.getModel();
		if (view != null) {
			Bitmap background = view.getBackground();
			if (background != null) {
				GraphicsUtil.drawBitmap(canvas, paint, background, left + 8, centerY, Graphics.LEFT | Graphics.VCENTER);
			}
			if (view.getImage() != null) {
				GraphicsUtil.drawBitmap(canvas, paint, view.getImage(), left + 48, centerY, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (view.getIcon() != null) {
				GraphicsUtil.drawBitmap(canvas, paint, view.getIcon(), left + 4, getScreenY() + 4, Graphics.LEFT | Graphics.TOP);
			}
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, view.getWidth() + "金币", 0xffffd200, left + 100,
					centerY - 4, Graphics.LEFT | Graphics.BOTTOM);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, view.getText() + "元", 0xffffffff, left + 100,
					centerY + 4, Graphics.LEFT | Graphics.TOP);
		} else if (item != null) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, item.getName(), Item2.qualityColor(item.getQuality()),
					left + 15, centerY - 4, Graphics.LEFT | Graphics.BOTTOM);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "数量:" + item.getCount(), 0xffffffff, left + 15,
					centerY + 4, Graphics.LEFT | Graphics.TOP);
		}
	}

	@Override
	public void release() {
		super.release();
		holder = null;
		actionButton = null;
	}
}
