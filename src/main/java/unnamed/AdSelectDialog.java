/*
 * Shows a centered dialog with one card per Listing in a row, each with name, icon, duration and
 * income, and lets the player pick one. setItems builds the cards and highlights the first through
 * selectCard. update then polls clicks each frame: a card click moves the highlight, and the ad or
 * confirm button reports 1 or 0 to the listener and dismisses. The caller reads the choice with
 * getSelectedItem, and release also releases the Listing objects passed in.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 广告选择对话框，显示广告名称 时长 收益
 */
public class AdSelectDialog extends TipPanel {

	private TextLabel adButton,confirmButton;
	private Panel panel;
	private Panel[] cards;
	private TextLabel2[] titleLabels,timeLabels,incomeLabels;
	private Listing[] items;
	private TextLabel2 titleLabel;
	/**
	 * currentIndex is the card drawn as highlighted and selectedIndex the chosen one; selectCard
	 * leaves them equal, and release sets both to -1.
	 */
	private int currentIndex,selectedIndex;

	public AdSelectDialog() {
		// UI
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight() >> 1, 455,290);
		setAnchorFlags(3);
		setVisible(false);
		// setTitle creates the title label on first use, so this call builds it; later calls only
		// replace its text.
		setTitle("请选择广告类型");

		Bitmap tipFrame = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { tipFrame, null,
				ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		
		// Sits at the right end of the title band, half the frame bitmap's height down; a click
		// reports result 1.
		adButton = new TextLabel(getWidth()-2, tipFrame.getHeight() >> 1);
		adButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		adButton.setAnchorFlags(10);
		addChild(adButton);
		
		// Centers the 395-wide card panel under the title band with a 10-pixel gap; for the
		// 455-wide dialog, panelX is (455-395)>>1 = 30.
		int panelX=(getWidth()-395)>>1,panelY=tipFrame.getHeight()+10;
		panel=new Panel(panelX, panelY, 395, 180);
		panel.setVisible(false);
		addChild(panel);
		
		confirmButton = new TextLabel(getWidth()>>1, getHeight()-10);
		confirmButton.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		confirmButton.setAnchorFlags(33);
		confirmButton.setPlainColor(0xFFFFFFFF);
		confirmButton.setText("确定");
		addChild(confirmButton);
	}
	@Override
	public void setTitle(String tip){
		if (titleLabel == null) {
			titleLabel = new TextLabel2(getWidth() >> 1, ResourceCache.getUiBitmap(59).getHeight() >> 1);
			titleLabel.setAnchorFlags(3);
			titleLabel.setTextColors(0xFF000000, 0xFFFFFFFF);
			titleLabel.setVisible(false);
		}
		titleLabel.setText(tip, UiStyles.FONT_SIZE_22);
		// Added only once, so repeated setTitle calls never stack duplicate labels.
		if (titleLabel.getParent() == null) {
			addChild(titleLabel);
		}
	}
	/**
	 * Gives the previously highlighted card back the normal frame and white or blue text, then
	 * gives the new card the highlight frame, a black title and a blue caption. Does nothing until
	 * setItems has built cards.
	 */
	private void selectCard(int index){
		if(cards!=null){
			cards[currentIndex].setFrameA(ResourceCache.getUiBitmap(191));
			titleLabels[currentIndex].setTextColor(0xFFFFFFFF);
			timeLabels[currentIndex].setSegmentColor(0, 0xFF08ACD8);
			timeLabels[currentIndex].setSegmentColor(1, 0xFFFFFFFF);
			incomeLabels[currentIndex].setSegmentColor(0, 0xFF08ACD8);
			incomeLabels[currentIndex].setSegmentColor(1, 0xFFFFFFFF);
			selectedIndex=index;
			cards[selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));
			titleLabels[selectedIndex].setTextColor(0xFF000000);
			timeLabels[selectedIndex].setSegmentColor(0, 0xFF0000FF);
			timeLabels[selectedIndex].setSegmentColor(1, 0xFFFFFFFF);
			incomeLabels[selectedIndex].setSegmentColor(0, 0xFF0000FF);
			incomeLabels[selectedIndex].setSegmentColor(1, 0xFFFFFFFF);
			currentIndex=selectedIndex;
		}
	}
	public Listing getSelectedItem(){
		return items[selectedIndex];
	}
	/**
	 * Replaces the panel's children with new cards, one per item, and rebuilds the label arrays so
	 * their indices match items. Expects a non-empty array, since it ends by selecting card 0.
	 */
	public void setItems(Listing[] items){
		this.items=items;
		panel.clearChildren();
		int x=0;
		cards=new Panel[items.length];
		titleLabels=new TextLabel2[cards.length];
		timeLabels=new TextLabel2[cards.length];
		incomeLabels=new TextLabel2[cards.length];
		for(int i=0;i<cards.length;i++){
			cards[i]=new Panel(x, 0, 125, 180);
			cards[i].setCacheType((byte) 35);
			cards[i].setFrameA(ResourceCache.getUiBitmap(191));
			titleLabels[i]=new TextLabel2(cards[i].getWidth()>>1, 8);
			titleLabels[i].setText(items[i].getName(), UiStyles.FONT_SIZE_18);
			titleLabels[i].setTextColor(0xFFFFFFFF);
			titleLabels[i].setAnchorFlags(17);
			cards[i].addChild(titleLabels[i]);
			
			Bitmap adIcon=items[i].getIcon();
			TextLabel button=new TextLabel(cards[i].getWidth()>>1, titleLabels[i].getBottomEdge()+2, 110,90);
			button.setCacheType((byte) 6);
			button.setFrameA(ResourceCache.getUiBitmap(172));
			button.setBitmap(adIcon);
			button.setAnchorFlags(17);
			cards[i].addChild(button);
			timeLabels[i]=new TextLabel2(5, button.getBottomEdge()+5);
			timeLabels[i].setText("时长：\r"+GraphicsUtil.formatTime(items[i].getDuration())+"\r");
			timeLabels[i].setSegmentColor(0, 0xFF08ACD8);
			timeLabels[i].setSegmentColor(1, 0xFFFFFFFF);
			cards[i].addChild(timeLabels[i]);
			int income=items[i].getIncome();
			// Incomes above 100000 are shown in units of 10000 with a W suffix, truncated: 250000
			// becomes 25W and 159999 becomes 15W, while exactly 100000 stays 100000.
			String incomeText=income>100000?(income/10000+"W"):(income+"");
			incomeLabels[i]=new TextLabel2(5, timeLabels[i].getBottomEdge()+3);
			incomeLabels[i].setText("收益：\r"+incomeText+"\r");
			incomeLabels[i].setSegmentColor(0, 0xFF08ACD8);
			incomeLabels[i].setSegmentColor(1, 0xFFFFFFFF);
			cards[i].addChild(incomeLabels[i]);
			
			// Places the check icon at the right end of the income label, at its vertical middle.
			TextLabel check=new TextLabel(incomeLabels[i].getAnchorX()+incomeLabels[i].getWidth(), incomeLabels[i].getBottomEdge()-incomeLabels[i].getHeight()/2);
			check.setImage(ResourceCache.getUiBitmap(184));
			check.setAnchorFlags(6);
			cards[i].addChild(check);
			
			cards[i].setDirty(false);
			cards[i].setVisible(true);
			panel.addChild(cards[i]);
			// Each card is 125 wide and the next starts 10 past it, so three cards exactly fill
			// the 395-wide panel (3*125 + 2*10).
			x=cards[i].getRightEdge()+10;
		}
		selectCard(0);
	}
	
	@Override
	public void update() {
		// Checks the ad button, then confirm, then the cards, so one action is handled per frame;
		// update must not run before setItems, as it reads cards.
		super.update();
		if(adButton.isClicked()){
			if(listener!=null){
				listener.onResult(this, 1);
			}
			dismiss();
		}else if(confirmButton.isClicked()){
			if(listener!=null){
				listener.onResult(this, 0);
			}
			dismiss();
		}else{
			for(int i=0;i<cards.length;i++){
				if(cards[i].isClicked()){
					// Clicking the already selected card changes nothing, and break stops at the
					// first clicked card.
					if(i!=selectedIndex){
						selectCard(i);
					}
					break;
				}
			}
		}
	}
	public TextLabel getButton(){
		return confirmButton;
	}
	@Override
	public void release() {
		super.release();
		adButton=null;
		confirmButton=null;
		titleLabel=null;
		if(cards!=null){
			for(int i=0;i<cards.length;i++){
				cards[i]=null;
			}
			cards=null;
		}
		// The dialog releases the Listing objects it was given, so callers must not use them after
		// release.
		if(items!=null){
			for(int i=0;i<items.length;i++){
				if(items[i]!=null){
					items[i].release();
					items[i]=null;
				}
			}
			items=null;
		}
		selectedIndex=currentIndex=-1;
		if(titleLabels!=null){
			for(int i=0;i<titleLabels.length;i++){
				titleLabels[i]=null;
			}
			titleLabels=null;
		}
		if(timeLabels!=null){
			for(int i=0;i<timeLabels.length;i++){
				timeLabels[i]=null;
			}
			timeLabels=null;
		}
		if(incomeLabels!=null){
			for(int i=0;i<incomeLabels.length;i++){
				incomeLabels[i]=null;
			}
			incomeLabels=null;
		}
	}
}
