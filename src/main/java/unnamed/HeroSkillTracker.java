package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * The potential-raise dialog of a player (9/14): the player's potential and the item one raise
 * consumes, with how many the manager holds. Its button reports 0 to PurchaseConfirmListener,
 * which raises the potential when costItem is enough, or else offers to buy the item
 * (RemoveCallback, 5/3 with the item id). After a raise BallHeroProtocol opens it again for the
 * same item through getInstance().getItem().
 */
public class HeroSkillTracker extends TipPanel {
	/** The item the open dialog asks for: its name and id, and whether the manager holds one. */
	static final CostItem costItem = new CostItem();

	private static HeroSkillTracker instance;

	private final BallHero hero;

	private final Item2 item;

	private TextLabel closeButton;

	private TextLabel raiseButton;

	/** The item a raise consumes; one is needed. */
	static final class CostItem {
		String name;

		/** The item's id, which a purchase asks for. */
		int value;

		private int count;

		boolean isEnough() {
			return count >= 1;
		}

		void reset() {
			name = null;
			value = 0;
			count = 0;
		}
	}

	private HeroSkillTracker(BallHero hero, Item2 item) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 360, 260);
		this.hero = hero;
		this.item = item;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		setTitle(hero.getName());
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		TextStyle2 font = UiStyles.FONT_SIZE_20;
		TextLabel2 potentialLabel = new TextLabel2(20, title.getHeight() + 20, getWidth() - 40);
		potentialLabel.setText("潜力:" + hero.getPotential(), font);
		potentialLabel.setTextColor(0xffffffff);
		addChild(potentialLabel);
		TextLabel2 costLabel = new TextLabel2(20, potentialLabel.getBottomEdge() + 15, getWidth() - 40);
		costLabel.setText("需消耗\r" + item.getName() + "X1\r(\r当前" + item.getCount() + ")\r", font);
		costLabel.setSegmentColor(0, 0xffffffff);
		costLabel.setSegmentColor(1, 0xffffd200);
		costLabel.setSegmentColor(2, 0xffffffff);
		costLabel.setSegmentColor(3, item.getCount() >= 1 ? 0xff00ff00 : 0xffff0000);
		addChild(costLabel);
		raiseButton = new TextLabel(getWidth() >> 1, getHeight() - 10);
		raiseButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		raiseButton.setAnchorFlags(33);
		raiseButton.setText("确定");
		addChild(raiseButton);
	}

	/** The open dialog, or null. */
	public static HeroSkillTracker getInstance() {
		return instance;
	}

	/**
	 * Opens the dialog for hero and the item a raise needs, replacing one already open.
	 */
	public static void open(BallHero hero, Item2 item) {
		if (instance != null) {
			instance.dismiss();
		}
		costItem.name = item.getName();
		costItem.value = item.getId();
		costItem.count = item.getCount();
		instance = new HeroSkillTracker(hero, item);
		instance.setListener(new PurchaseConfirmListener());
		instance.show();
	}

	public Item2 getItem() {
		return item;
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (raiseButton != null && raiseButton.isClicked() && listener != null) {
			listener.onResult(this, 0);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void release() {
		super.release();
		closeButton = null;
		raiseButton = null;
	}
}
