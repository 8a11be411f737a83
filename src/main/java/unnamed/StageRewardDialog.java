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
	 * Shared by every instance and passed to the superclass constructor.
	 */
	private static int dialogWidth = 570;
	private static int dialogHeight = 350;

	public StageRewardDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, dialogWidth, dialogHeight);
		this.setAnchor(3);
		this.setBackgroundVisible(false);
		this.showTip("闯关奖励查看");
		
		Bitmap topBar = ResourceCache.getUiBitmap(59);
		this.setStyle((byte)41);
		this.setFrameBitmaps(new Bitmap[]{ 
				topBar, 
				null, 
				ResourceCache.getUiBitmap(95), 
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		
		this.setPadding(4, 4);
		this.setBorderWidth(2);
		this.setBackgroundVisible(false);
		
		this.closeButton = new TextLabel(this.getWidth() - 2, topBar.getHeight() >> 1);
		this.closeButton.setButtonImages(ResourceCache.getUiBitmap(57), 
				ResourceCache.getUiBitmap(58));
		this.closeButton.setAnchor(10);
		this.addChild(this.closeButton);
		
		//奖励列表
		Panel aPanel = new Panel(this.getWidth() >> 1, 50, this.getWidth() - 30, this.getHeight() - 100);
		aPanel.setAnchor(17);
		aPanel.setStyle((byte)20);
		aPanel.setGradientColors(new int[]{0xff010941, 0xff0f74a7});
		aPanel.setBackgroundVisible(false);
		this.addChild(aPanel);
		
		this.rewardList = new Panel(aPanel.getWidth() >> 1, 5, aPanel.getWidth() - 10, aPanel.getHeight() - 10);
		this.rewardList.setAnchor(17);
		this.rewardList.setBackgroundVisible(false);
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
		// A null or empty list adds nothing. Calling again adds more panels beside the existing
		// ones rather than replacing them.
		if(items == null || items.size() == 0){
			return;
		}
		RewardHintPanel[] itemPanels = new RewardHintPanel[items.size()];
		for(int i = 0;i < items.size();i++){
			itemPanels[i] = new RewardHintPanel(((ItemSlot2)items.get(i)).getItems(), ((ItemSlot2)items.get(i)).getSlotType());
			// Panels line up left to right. With width 100, x is 3, 103, 203.
			itemPanels[i].setPosition(i * itemPanels[i].getWidth() + 3, 5);
			// Every panel except the last is expanded.
			if(i < items.size() - 1){
				itemPanels[i].setExpanded(true);
			}
		}
		this.rewardList.addChildren(itemPanels);
	}

	@Override
	public void update() {
		super.update();
		// Only the close button is handled here; it dismisses the dialog.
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
