/*
 * A 400×405 selection window that lays out gems as CoinBonusView slots in a three-column grid,
 * with a one-tap steal button. setGems rebuilds the content area, and update polls clicks each
 * frame. The base button reports 1 and dismisses. The steal button reports 0 and sends 22/19. A
 * slot click opens scene 15's ad dialog for that gem's type and sends 22/18. setGems must run
 * before any update reaches the slot loop.
 */
package unnamed;

public class StealPanel extends SelectionWindow {

	private CoinBonusView[] slots;
	private Listing[] gems;
	private TextLabel stealButton;

	public StealPanel() {
		super(400, 405);
	}

	/**
	 * Acts only on the first gem whose type matches: it marks that gem, refreshes its slot and
	 * shows the bonus at index. It does nothing before setGems.
	 */
	public void selectGem(byte type, int index) {
		if (gems == null || slots == null) {
			return;
		}
		for (int i = 0; i < gems.length; i++) {
			if (gems[i].getType() == type) {
				gems[i].setSelected(true);
				slots[i].setPlayer(gems[i]);
				slots[i].showBonus(index);
				break;
			}
		}
	}

	public void setGems(Listing[] gems) {
		this.gems = gems;
		// Clears the old children and drops the old slots so each call rebuilds the grid from
		// scratch.
		contentArea.clearChildren();
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = null;
			}
			slots = null;
		}
		stealButton = new TextLabel(contentArea.getWidth() >> 1,
				contentArea.getHeight() - 13);
		stealButton.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		stealButton.setText("一键偷取");
		stealButton.setFont(UiStyles.FONT_BOLD_22);
		stealButton.setPlainColor(-1);
		stealButton.setAnchorFlags(33);
		contentArea.addChild(stealButton);
		slots = new CoinBonusView[gems.length];
		int height = ResourceCache.getUiBitmap(172).getHeight();
		// Centres a 287px-wide grid, which is three 89px slots plus two 10px gaps; for example, a
		// 387-wide area gives left 50.
		int left = contentArea.getWidth() - 287 >> 1;
		int cx = left;
		int cy = 17;
		// three slots per row
		for (int i = 0; i < slots.length; i++) {
			int col = i % 3;
			slots[i] = new CoinBonusView(cx, cy, 89, height, (byte) 2);
			slots[i].setPlayer(gems[i]);
			// After the third column the cursor wraps to the left edge, 13px below that slot.
			if (col == 2) {
				cx = left;
				cy = slots[i].getBottomEdge() + 13;
			} else {
				cx = slots[i].getRightEdge() + 10;
			}
			contentArea.addChild(slots[i]);
		}
	}

	@Override
	public void show() {
		showBase();
	}

	@Override
	public void update() {
		super.update();
		// At most one action runs per frame, in this priority: close button, steal button, then
		// the first clicked slot.
		if (button != null && button.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 1);
			}
			dismiss();
		} else if (stealButton != null && stealButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 0);
			}
			ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 19);
		} else {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].isClicked()) {
					// A slot without a gem shows a message and stops the scan.
					if (slots[i].getPlayer() == null) {
						MessageBox.show("神马情况");
						return;
					}
					StageRewardScene scene = (StageRewardScene) SceneManager
							.getInstance().getScene((byte) 15);
					scene.showAdDialog(slots[i].getPlayer().getType());
					ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 18);
					return;
				}
			}
		}
	}

	@Override
	public void release() {
		super.release();
		// Slot references are dropped, while each gem is released before its reference is cleared.
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = null;
			}
			slots = null;
		}
		if (gems != null) {
			for (int i = 0; i < gems.length; i++) {
				if (gems[i] != null) {
					gems[i].release();
					gems[i] = null;
				}
			}
			gems = null;
		}
		stealButton = null;
	}
}
