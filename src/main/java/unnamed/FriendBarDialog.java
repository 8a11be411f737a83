package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * A friend's star-bar listings (module 32: reply 1 to the request with primary 2, which the star
 * bar's friend picker sends). Each slot is a TradeItemPanel in viewer mode. Its hype button sends
 * 32/3 for that listing; the 32/3 reply changes the slots through updateSlot and refresh. A tap
 * on a listed player's figure is handled as on the star bar itself (player view 9/6, primary 62).
 */
public class FriendBarDialog extends TipPanel implements ResultHandler {
	private TextLabel closeButton;
	private Panel slotPanel;
	private TradeItemPanel[] slots;
	private ArrayList items;
	private int friendId;

	public FriendBarDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 640, 300);
		setAnchorFlags(3);
		setVisible(false);
		Bitmap header = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { header, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		closeButton = new TextLabel(getWidth() - 2, header.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		slotPanel = new Panel(getWidth() >> 1, header.getHeight() + 10, getWidth() - 20,
				getHeight() - header.getHeight() - 20);
		slotPanel.setVisible(false);
		slotPanel.setAnchorFlags(17);
		addChild(slotPanel);
	}

	/**
	 * title heads the dialog (the star bar's summary, empty when it has none); friendId is the
	 * friend whose bar this is, which the star bar also holds as its selected id for 32/3.
	 */
	public void init(String title, int friendId) {
		setTitle(title != null ? title : "");
		this.friendId = friendId;
	}

	/** The friend's slots (TrainingInfo), in slot order. */
	public void setItems(ArrayList items) {
		this.items = items;
		refresh();
	}

	/**
	 * One entry of the 32/3 reply: the slot at index gets the status, the hypes done and whether
	 * it can still be hyped. An index outside the list is ignored.
	 */
	public void updateSlot(byte index, byte status, byte level, boolean locked) {
		if (items == null || index < 0 || index >= items.size()) {
			return;
		}
		TrainingInfo info = (TrainingInfo) items.get(index);
		info.setStatus(status);
		info.setLevel(level);
		info.setLocked(locked);
	}

	/** Rebuilds one viewer-mode panel per slot, side by side with a 6-pixel gap. */
	public void refresh() {
		slotPanel.clearChildren();
		slots = null;
		if (items == null || items.size() == 0) {
			return;
		}
		slots = new TradeItemPanel[items.size()];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new TradeItemPanel((byte) 0);
			slots[i].setIndex(i);
			slots[i].setResultHandler(this);
			slots[i].setTradeInfo((TrainingInfo) items.get(i));
			slots[i].setPosition((slots[i].getWidth() + 6) * i, 0);
			slotPanel.addChild((Panel) slots[i]);
		}
	}

	/**
	 * Code 3 (hype) records this listing on the star bar (pending action 0, the friend, the hero
	 * and the slot) and sends 32/3; the other codes go to the star bar's own slot handling.
	 */
	@Override
	public void handleResult(Widget source, Widget2 event, int id) {
		if (!(source instanceof TradeItemPanel)) {
			return;
		}
		TradeItemPanel slot = (TradeItemPanel) source;
		ArmyScene bar = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
		if (id == 3) {
			bar.setPendingAction((byte) 0);
			bar.setSelectedId(friendId);
			bar.setPendingId(slot.getTradeInfo().getHeroId());
			bar.setSelectedSlot((byte) slot.getIndex());
			ConnectionManager.getInstance().sendMessage((byte) 32, (byte) 3);
		} else {
			bar.handleResult(source, event, id);
		}
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		}
	}

	@Override
	public void release() {
		super.release();
		closeButton = null;
		slotPanel = null;
		slots = null;
		items = null;
	}
}
