/*
 * Read-only stage reward viewer: a centred 570 by 350 dialog with a close button and an inner list
 * panel. setRewards builds one RewardHintPanel per ItemSlot2 and lays them out side by side in the
 * list, and update dismisses the dialog when the close button is clicked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 闯关奖励界面-查看
 */
public class StageRewardDialog extends TipPanel {

	private TextLabel closeButton;
	
	private Panel rewardList;
	
	/**
	 * Static, so every instance shares the size, which is passed to the super constructor.
	 */
	private static int dialogWidth = 570;
	private static int dialogHeight = 350;

	public StageRewardDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, dialogWidth, dialogHeight);
		this.setAnchorFlags(3);
		this.setVisible(false);
		this.setTitle("闯关奖励查看");
		
		Bitmap topBar = ResourceCache.getUiBitmap(59);
		this.setCacheType((byte)41);
		this.setFrames(new Bitmap[]{ 
				topBar, 
				null, 
				ResourceCache.getUiBitmap(95), 
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		
		this.setCacheOffsets(4, 4);
		this.setCacheParamA(2);
		this.setVisible(false);
		
		// Sits at the right edge, vertically centred on the top bar bitmap.
		this.closeButton = new TextLabel(this.getWidth() - 2, topBar.getHeight() >> 1);
		this.closeButton.setImages(ResourceCache.getUiBitmap(57), 
				ResourceCache.getUiBitmap(58));
		this.closeButton.setAnchorFlags(10);
		this.addChild(this.closeButton);
		
		//奖励列表
		Panel aPanel = new Panel(this.getWidth() >> 1, 50, this.getWidth() - 30, this.getHeight() - 100);
		// Outer panel is centred horizontally, 50 from the top, 30 narrower and 100 shorter than
		// the dialog: 540 by 250 at the default size.
		aPanel.setAnchorFlags(17);
		aPanel.setCacheType((byte)20);
		aPanel.setTints(new int[]{0xff010941, 0xff0f74a7});
		aPanel.setVisible(false);
		this.addChild(aPanel);
		
		// Inner list is inset 5 on each side of the outer panel, giving 530 by 240 at the default
		// size; reward panels are added here.
		this.rewardList = new Panel(aPanel.getWidth() >> 1, 5, aPanel.getWidth() - 10, aPanel.getHeight() - 10);
		this.rewardList.setAnchorFlags(17);
		this.rewardList.setVisible(false);
		aPanel.addChild(this.rewardList);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		
	}
	
	/**
	 * 设置奖励
	 * @param items
	 */
	public void setRewards(ArrayList items){
		// A null or empty list leaves the dialog unchanged.
		if(items == null || items.size() == 0){
			return;
		}
		RewardHintPanel[] itemPanels = new RewardHintPanel[items.size()];
		for(int i = 0;i < items.size();i++){
			itemPanels[i] = new RewardHintPanel(((ItemSlot2)items.get(i)).getItems(), ((ItemSlot2)items.get(i)).getFloor());
			// Each panel's x is its index times its own width plus 3, and y is 5. Example: width
			// 100 gives x 3, 103, 203.
			itemPanels[i].setPosition(i * itemPanels[i].getWidth() + 3, 5);
			// Every panel except the last is set expanded.
			if(i < items.size() - 1){
				itemPanels[i].setExpanded(true);
			}
		}
		// Each call adds another set of panels without removing earlier ones.
		this.rewardList.addChildren(itemPanels);
	}

	@Override
	public void update() {
		super.update();
		// Returns early unless the close button exists and was clicked this update.
		if (this.closeButton == null || !this.closeButton.isClicked()) {
			return;
		}
		this.dismiss();
	}
	
	@Override
	public void release(){
		super.release();
		closeButton = null;
		rewardList = null;
	}
}
