package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * A friend picker over the current screen, built by the friend channel (FriendProtocol, reply
 * 4/0 with primary 105; 106 replaces the page after a page change). The friends of one page stand
 * in two columns; a tap selects one. The button under the list reports to InviteFriendListener:
 * -1 in mode 1 ("邀请", invite the friend), otherwise the selected row's index, which the listener
 * handles by mode (0 private chat partner, 2 visit the friend's ad centre, 3 star bar).
 */
public class FriendPanel extends TipPanel implements ResultHandler, MatchResultListener {
	private final byte mode;

	private TextLabel closeButton;

	private TextLabel actionButton;

	private Panel listPanel;

	private PageNavigator pager;

	private HeroWidget[] rows;

	private int selectedIndex = -1;

	private FriendPanel(byte mode, int width, int height) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
		this.mode = mode;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		setTitle("好友");
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		actionButton = new TextLabel(getWidth() - 15, getHeight() - 8);
		actionButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		actionButton.setAnchorFlags(Graphics.RIGHT | Graphics.BOTTOM);
		actionButton.setText(mode == 1 ? "邀请" : "确定");
		addChild(actionButton);
		pager = new PageNavigator();
		pager.setPosition(getWidth() >> 1, getHeight() - 8);
		pager.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		pager.setListener(this);
		addChild(pager);
		int top = title.getHeight() + 8;
		listPanel = new Panel(10, top, getWidth() - 20, pager.getAnchorY() - pager.getHeight() - top - 8);
		listPanel.setVisible(false);
		addChild(listPanel);
	}

	/**
	 * Opens the picker in the given mode; its results go to an InviteFriendListener.
	 */
	public static FriendPanel create(byte mode, int width, int height) {
		FriendPanel panel = new FriendPanel(mode, width, height);
		panel.setListener(new InviteFriendListener(panel, mode));
		panel.show();
		return panel;
	}

	/** Shows the first page of friends (PlayerInfo) of totalPages. */
	public void setFriends(ArrayList friends, int totalPages) {
		pager.setPages(1, totalPages);
		updateCurrentPage(friends, totalPages);
	}

	/** Shows the friends of the page the pager is on. */
	public void updateCurrentPage(ArrayList friends, int totalPages) {
		pager.setPages(pager.getPage(), totalPages);
		listPanel.clearChildren();
		listPanel.setScrollOffset(0);
		selectedIndex = -1;
		rows = new HeroWidget[friends == null ? 0 : friends.size()];
		int centerX = listPanel.getWidth() >> 1;
		for (int i = 0, y = 0; i < rows.length; i++) {
			rows[i] = new HeroWidget((byte) 4, centerX - 4, 90);
			rows[i].setHero((PlayerInfo) friends.get(i));
			rows[i].setIndex(i);
			rows[i].setResultHandler(this);
			boolean left = i % 2 == 0;
			rows[i].setPosition(left ? centerX - 1 : centerX + 1, y);
			rows[i].setAnchorFlags(Graphics.TOP | (left ? Graphics.RIGHT : Graphics.LEFT));
			listPanel.addChild(rows[i]);
			if (!left) {
				y = rows[i].getBottomEdge() + 2;
			}
		}
		if (rows.length > 0) {
			select(0);
		}
	}

	private void select(int index) {
		if (selectedIndex >= 0 && selectedIndex < rows.length) {
			rows[selectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
			rows[selectedIndex].setSelected(false);
		}
		selectedIndex = index;
		rows[index].setFrameA(ResourceCache.getUiBitmap(192));
		rows[index].setSelected(true);
	}

	/** The selected friend, or null. */
	public PlayerInfo getSelectedFriend() {
		HeroWidget row = getHeroWidget();
		return row == null ? null : row.getHero();
	}

	/** The row of the selected friend, or null. */
	public HeroWidget getHeroWidget() {
		return rows != null && selectedIndex >= 0 && selectedIndex < rows.length ? rows[selectedIndex] : null;
	}

	public void close() {
		dismiss();
	}

	@Override
	public void handleResult(Widget source, Widget2 target, int code) {
		for (int i = 0; rows != null && i < rows.length; i++) {
			if (rows[i] == source) {
				select(i);
				return;
			}
		}
	}

	/** The pager moved: asks for that page (4/0, primary 106). */
	@Override
	public void onResult(ClickablePanel source, int result) {
		FriendProtocol.getInstance().setPageIndex((byte) pager.getPage());
		ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 106);
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (actionButton != null && actionButton.isClicked() && listener != null
				&& getSelectedFriend() != null) {
			listener.onResult(this, mode == 1 ? -1 : selectedIndex);
		}
	}

	@Override
	public void release() {
		super.release();
		closeButton = null;
		actionButton = null;
		listPanel = null;
		pager = null;
		rows = null;
	}
}
