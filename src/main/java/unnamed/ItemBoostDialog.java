/*
 * A player-enhancement dialog, kept as a single shared instance, shows the player's weak and
 * strong abilities with their bonuses, the refresh-card count and the item the enhancement
 * consumes. The static show method builds the dialog on first use and then refreshes the ability
 * lists and cost item on every call. Each frame, update turns clicks into listener results or
 * server messages, and draw lays out the text relative to the top and bottom panels. Release tears
 * everything down and clears the shared instance, so the next show call builds a fresh dialog.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

// 球员强化对话框
public class ItemBoostDialog extends SelectionWindow {
    /**
     * Shared dialog; it is null until the first show call and is set back to null by release.
     */
    static ItemBoostDialog instance;    
   	/**
   	 * Lists of Ability objects drawn in the top panel; the dialog releases each element when it is
   	 * released.
   	 */
   	private ArrayList weakAbilities;
    private ArrayList strongAbilities;
    private Item2 costItem;
    private int fragmentBonus;  //碎片强化数值
    private int generalBonus;   //通用强化数值
    private Item2 cardItem;//能力刷新卡片
   
	/**
	 * Only read in the constructor, to pick the first selected tab.
	 */
	private byte mode;
    private Panel topPanel;
    private TextLabel refreshButton;
    private Panel bottomPanel;
 	private TextLabel confirmButton;
 	
 	public TextLabel[] tabButtons;
    private byte selectedTab;
    /**
     * Tab whose button currently has the selected image; setSelectedTab resets it to the normal
     * image before highlighting the new tab.
     */
    private byte lastTab;
    
 	/**
 	 * The mode argument only decides which tab starts selected.
 	 */
 	public ItemBoostDialog(byte mode) 
 	{
        super(335, 430);
        setAnchorFlags(3);
        setVisible(false);
        setTitle("球员强化");
        
        this.mode = mode;
        // 上面板
        Panel contentPanel = getContentArea();
        topPanel = new Panel(contentPanel.getWidth()>>1, 50, 
        									contentPanel.getWidth() - 20, 190);
        topPanel.setCacheType((byte) 20);
        topPanel.setTints(new int[]{0xFF010941,0xFF00519F});
        topPanel.setCacheOffsets(3, 3);
        topPanel.setCacheParamA(1);
        topPanel.setVisible(false);
        topPanel.setAnchorFlags(17);
        contentPanel.addChild(topPanel);
        
        // 刷新按钮位于上面板右上角
        refreshButton = new TextLabel(topPanel.getWidth() - 30, 5);
        refreshButton.setImages(
                ResourceCache.getUiBitmap(609),
                ResourceCache.getUiBitmap(610));
        refreshButton.setText("刷新");
        refreshButton.setFont(UiStyles.FONT_SIZE_14);
        refreshButton.setAnchorFlags(24);
        topPanel.addChild(refreshButton);

        // 底部面板
        bottomPanel = new Panel(contentPanel.getWidth()>>1, topPanel.getBottomEdge() + 20, 
				contentPanel.getWidth() - 20, 80);
        bottomPanel.setCacheType((byte) 20);
        bottomPanel.setTints(new int[]{0xFF010941,0xFF00519F});
        bottomPanel.setCacheOffsets(3, 3);
        bottomPanel.setCacheParamA(1);
        bottomPanel.setVisible(false);
        bottomPanel.setAnchorFlags(17);
        contentPanel.addChild(bottomPanel);

        //确认按钮
        confirmButton = new TextLabel(getWidth()>>1, getHeight() - 5);
        confirmButton.setImages(
                ResourceCache.getUiBitmap(110),
                ResourceCache.getUiBitmap(111));
        confirmButton.setText("确定");
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setAnchorFlags(33);
        confirmButton.setPlainColor(0xFFFFFFFF);
        addChild(confirmButton);        
        
        // Shrinks the window so it ends 5 pixels below the confirm button, which is positioned
        // from the original 430 height.
        setHeight(confirmButton.getBottomEdge() + 5);
        
        tabButtons = new TextLabel[2];
        int x = 12;
			for (int i=0; i<2; ++i) 
			{
	            // The two tabs sit at x = 12 and x = 167, and each tab's caption is drawn to the
	            // right of its button in draw.
	            tabButtons[i] = new TextLabel(x, 25);
	            tabButtons[i].setImage(ResourceCache.getUiBitmap(160));
	            tabButtons[i].setAnchorFlags(6);
	            contentPanel.addChild(tabButtons[i]);
	
	            x += 155;
			}
			
        // 设置默认的选定标签
        selectedTab = -1;
        lastTab = 0;

        // mode 为 1 时默认选中第一个标签，否则选中第二个
        if(mode == 1)
        	setSelectedTab((byte) 0);
        else
        	setSelectedTab((byte) 1);
        	
	} 
 	
 	 /**
 	  * The mode only takes effect when the dialog is first built, and the listener is attached
 	  * only then; later calls reuse the existing dialog and only replace its ability lists and
 	  * cost item.
 	  */
 	 public static ItemBoostDialog show(byte mode,ArrayList weak, ArrayList strong, Item2 item) 
 	 {
        if (instance == null) 
        {
            instance = new ItemBoostDialog(mode);
            instance.setListener(new ShopItemClickListener2());
            instance.show();
        }
        instance.setAbilityLists(weak, strong);
        instance.setCostItem(item);
        
        return instance;
  	}
 	 
    /**
     * Returns the enhancement type for the current tab, not the tab index: index 0 gives 1, and
     * index 1 or the unset -1 gives 0.
     */
    public byte getSelectedTab() {
        return tabForIndex(selectedTab);
    }

    // 标签下标转换为强化类型：第一个标签为 1，其余为 0
    public byte tabForIndex(int index) {
        return (index==0) ? (byte) 1 : (byte) 0;
    }
    
    /**
     * Does nothing when the tab is already selected, so repeated calls keep the button images as
     * they are.
     */
    public void setSelectedTab(byte tab) 
    {
        if (selectedTab != tab) {
            selectedTab = tab;

	       tabButtons[lastTab].setImage(ResourceCache.getUiBitmap(160));
			// 设置当前标签为选中状态
	        tabButtons[selectedTab].setImage(ResourceCache.getUiBitmap(161));
	        lastTab = selectedTab;
        }
    }	
    
    /**
     * Values shown in the tab captions: fragment beside tab 0, general beside tab 1.
     */
    public void setValues(int fragment, int general) 
    {
        fragmentBonus = fragment;
        generalBonus = general;
    }
    
    @Override
    public void draw(Canvas g, Paint paint) 
    {
        super.draw(g, paint);
		clipToBounds(g);
        //画 tab
        TextStyle2 font = UiStyles.FONT_SIZE_20;
        if(tabButtons != null)
        {
        	for(int i =0; i<tabButtons.length; i++)
        	{
	           int x = (tabButtons[i]).getScreenX();
	           int y = (tabButtons[i]).getScreenY();
	           int w = (tabButtons[i]).getWidth();
	           int h = (tabButtons[i]).getHeight();
	           // The caption starts 2 pixels right of the tab button and is vertically centred on
	           // it.
	           GraphicsUtil.drawText(g, font, 
	            		(i==1) ? "通用强化("+generalBonus+")" :  "碎片强化("+fragmentBonus+")", 0xFFFFFFFF, 
	                    x+w+2, 
	                    y + (h >> 1), 
	                    6);            
        	}
        }        
        //画能力刷新区域
        int cardX = topPanel.getScreenX();
        int cardY = topPanel.getScreenY();
        int cardWidth = topPanel.getWidth();
        int cardHeight = topPanel.getHeight();
        font = UiStyles.FONT_SIZE_16F;
        int count = 0;
        
        // Without a card item, the default card name is shown with a count of 0, which is drawn in
        // red.
        String name = "能力刷新卡x1(";
       	String cardsCount = "";
       	if(cardItem != null)
       	{
        	count = cardItem.getCount();
       		name = cardItem.getName() + "x1(";
       		cardsCount = count +"";
       	
       	}
       	else
       		cardsCount = 0+"";
        
        // The line is drawn in three pieces that are centred as one: for example, with pieces 100,
        // 10 and 5 pixels wide, the total is 115, so drawing starts 57 pixels left of the panel
        // centre.
        int near = font.measureText(name);        
        int nearCount = font.measureText(cardsCount);
        int width = near + nearCount + font.measureText(")");
        int posY = cardY + 10;
       
        GraphicsUtil.drawText(g, font, name,
                    	0xFFFFFFFF, 
                    	cardX + (cardWidth >> 1)-(width>>1), 
                    	posY, 
                    	20);
        // The count is green only when at least one card is held; zero or none is red.
        int color = count > 0 ? 0xFF00FF00 : 0xFFFF0000;
        GraphicsUtil.drawText(g, font, cardsCount, 
                    		color, 
                    		cardX + (cardWidth >> 1)-(width>>1) + near,
                    		posY, 
                    		20);
        GraphicsUtil.drawText(g, font, ")", 0xFFFFFFFF, 
		                      		cardX + (cardWidth >> 1)-(width>>1) + near + nearCount,
	                    			posY, 
		                    		20);
        // Moves down one line plus 3 pixels of spacing, below the card line, to start the ability
        // sections.
        posY += 3;
        posY += font.getLineHeight();
        //画本球星弱项数据
        if(weakAbilities != null && weakAbilities.size() > 0)
        {
        	 GraphicsUtil.drawText(g, font, "=本球星弱项能力=", 
		                      		0xFF00A5D5,
	                    			cardX + (cardWidth >> 1) , 
	                    			posY, 
		                    		17);
	        posY += font.getLineHeight();
	        
	        // Each row draws the name ending at the panel centre, the value starting at the
	        // centre, and the bonus 45 pixels further right.
	        int maxCount = weakAbilities.size();
	        for(int i=0; i < maxCount; i++)
	        {
	        	Ability ability = (Ability)weakAbilities.get(i);
	            GraphicsUtil.drawText(g, font, ability.getName() + "：", 
		                      	0xFFADADB1,
	                    		cardX + (cardWidth >> 1) , 
	                    		posY, 
		                    	24);
	        
	        	GraphicsUtil.drawText(g, font, ability.getValue()+"", 
		                    		0xFFFFFFFF, 
		                    		cardX + (cardWidth >> 1), 
		                    		posY, 
			                    	20);	        	
	        	// The bonus is cut to an int for display: 2.7 shows as "+2" in green, and -1.5
	        	// shows as "-1" in red; a zero bonus shows as "+0".
	        	if(ability.getBonus() >= 0)	        		
		            GraphicsUtil.drawText(g, font, "+"+(int)ability.getBonus(), 
		    	                    		0xFF00E10B, 
		    	                    		cardX + (cardWidth >> 1)+45, 
		    	                    		posY, 
			                    			20);
	        	else
	        		GraphicsUtil.drawText(g, font, (int)ability.getBonus()+"", 
		                    		0xFFFF0000, 
		                    		cardX + (cardWidth >> 1)+45, 
		                    		posY, 
			                    	20);
	        	posY += font.getLineHeight() + 5;
	        }	        
        }
        
        //画本球星强项数据

        if(strongAbilities != null && strongAbilities.size() > 0)
        {
        	  GraphicsUtil.drawText(g, font, "=本球星强项能力=", 
        			  0xFF00A5D5,
	                    	cardX + (cardWidth >> 1) , 
	                    	posY, 
        			  17);
	          posY += font.getLineHeight();
	        int maxCount = strongAbilities.size();
	        for(int i=0; i < maxCount; i++)
	        {
	        	Ability ability = (Ability)strongAbilities.get(i);
	        	GraphicsUtil.drawText(g, font, ability.getName() + "：", 
	              	0xFFADADB1,
		             cardX + (cardWidth >> 1) , 
		             posY, 
		             24);
	        
		        int startX = cardX + (cardWidth >> 1);
		        
		        GraphicsUtil.drawText(g, font, ability.getValue()+"", 
			                    		0xFFFFFFFF, 
			                    		startX, 
			                    		posY, 
				                    	20);	        	
		        if(ability.getBonus() >= 0)	        		
		            GraphicsUtil.drawText(g, font, "+"+(int)ability.getBonus(), 
			                    		0xFF00E10B, 
			                    		cardX + (cardWidth >> 1)+45, 
			                    		posY, 
				                    	20);
		    	else
		    		GraphicsUtil.drawText(g, font, (int)ability.getBonus()+"", 
			                    		0xFFFF0000, 
			                    		cardX + (cardWidth >> 1)+45, 
			                    		posY, 
				                    	20);
	        	posY += font.getLineHeight() + 5;
	        }	        
        }
        
        //画底部
        cardX = bottomPanel.getScreenX();
        cardY = bottomPanel.getScreenY();
        cardWidth = bottomPanel.getWidth();
        cardHeight = bottomPanel.getHeight();
        // The label starts 12 pixels into the bottom panel, and the item lines that follow are
        // indented by the label's width and begin one line lower.
        int startX = cardX +12;
        int startY = cardY + 15;
        GraphicsUtil.drawText(g, font, "需消耗:", 0xFF00A5D5,
            		 startX, 
                     startY, 
                     20);

        startY += font.getLineHeight(); 
        startX += font.measureText("需消耗:");
        if(costItem != null)
        {
        	GraphicsUtil.drawText(g, font, costItem.getName()+"X1", 0xFFFFFFFF,
               		startX, 
               		startY, 
               		20);
         
	        startY += font.getLineHeight(); 
	        GraphicsUtil.drawText(g, font, "当前：", 0xFFFFFFFF,
	         		startX, 
	         		startY, 
	         		20);
	        int itemCount = costItem.getCount();
	        startX += font.measureText("当前：");
	        // A count below 1 is drawn in red to show the player can't afford the enhancement.
	        color = (itemCount < 1) ? 0xFFFF0000 : 0xFFFFFFFF;
	        GraphicsUtil.drawText(g, font, " "+itemCount,color,
	        		startX, 
	        		startY, 
	        		20);
        }
        
    }

	/**
	 * Sets the ability refresh card whose name and count draw shows and buyItem checks.
	 */
	public void setBaseItem(Item2 item)
	{
		cardItem = item;
	}
    /*************
     * 弱项、强项能力列表
     * **********/
	public void setAbilityLists(ArrayList weak, ArrayList strong)
	{
		weakAbilities = weak;
		strongAbilities = strong;
	}
	
    @Override
    public void show() 
    {
        // Calls showBase instead of the parent's show, so showing the dialog goes straight to the
        // base routine.
        showBase();
    }
    
    
    @Override
    public void update() 
    {
        super.update();
        // Only one click is handled per update, in this order: close, refresh (listener result 0),
        // confirm (listener result 1), then the tabs.
        if (button != null && button.isClicked()) 
        {
            dismiss();
        } 
        else if(refreshButton != null && refreshButton.isClicked())
        { 
            if (listener != null) 
            {
                listener.onResult(this, 0);
            }
        	
    	}
        else if(confirmButton != null && confirmButton.isClicked())
        { 
            if (listener != null) 
            {
                listener.onResult(this, 1);
            }
    	}
        else if(tabButtons != null)
        {
        	for(byte i=0; i<tabButtons.length; i++)
        	{
        		// Clicking the tab that is already selected is ignored.
        		if(tabButtons[i] != null && tabButtons[i].isClicked() && i != selectedTab)
        		{
        			// Sends the tab change to the server but leaves selectedTab unchanged, so the
        			// highlight only moves when setSelectedTab is called.
        			BallHeroProtocol.getInstance().setEnhanceType(tabForIndex(i));
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)23, (byte)69, (byte)i);
        			return;
        		}
        	}
    	}
    }
      
    /**
     * The previous cost item is reset before it is replaced, even when the same object is passed
     * in again.
     */
    public void setCostItem(Item2 item)
    {
    	if(costItem != null)
    	{
    		costItem.reset();
    		costItem = null;
    	}
    	costItem = item;
    }
    
    /**
     * True only when a cost item is set and at least one is held.
     */
    public boolean hasCostItem()
    {
    	if(costItem != null && costItem.getCount() > 0)
    		return true;
    	else
    		return false;
    }
    
    @Override
    public void release() 
    {
        super.release();
        refreshButton = null;
        confirmButton = null;
        
        // Resets both items and releases every ability before clearing the lists, so the dialog
        // keeps no references after it is released.
        if(costItem != null)
        {
        	costItem.reset();
        	costItem = null;
        }
    	if(cardItem != null)
    	{
    		cardItem.reset();
    		cardItem = null;
    	}
    	
    	if(weakAbilities != null)
    	{
    		for(int i=0; i<weakAbilities.size(); i++)
    		{
    			((Ability)weakAbilities.get(i)).release();
    		}
    		weakAbilities.clear();
    		weakAbilities = null;
    	}
    	
    	if(strongAbilities != null)
    	{
    		for(int i=0; i<strongAbilities.size(); i++)
    		{
    			((Ability)strongAbilities.get(i)).release();
    		}
    		strongAbilities.clear();
    		strongAbilities = null;
    	}
        // Clearing the shared instance makes the next show call build a new dialog.
        instance = null;
    }
    
    public Item2 getCostItem()
    {
    	return costItem;
    }
    
    /***************
     * 使用能力刷新卡，数量不足时提示购买
     * ***************/
    void buyItem() 
    {
    	if(cardItem == null)
    	{
    		DebugLog.log("异常、能力刷新卡道具对象为null，请查看！");
    	}
    	else
    	{
	    	int count = cardItem.getCount();
	    	String name = cardItem.getName();
	    	int index = cardItem.getId();
	    	
    		// With no cards left, the player is asked whether to buy one, and the positive button
    		// passes the card's id to the purchase listener.
    		if(count < 1)
    		{
    			MessageBox dialog = new MessageBox();
                dialog.setTitle(name+"不足");
                dialog.setMessage(name+"不足\n是否确定购买?");
                dialog.setPositiveButton("购买", new ItemUseListener5(this, index));
                dialog.setNegativeButton("取消", null);
                dialog.show();
    		}
    		else
    		{
	    		// Scene 14 is cast to BallTeamScene to get the current hero; the enhancement type
	    		// comes from the protocol's enhancer rather than from this dialog.
	    		BallTeamScene teamScene = (BallTeamScene)SceneManager.getInstance().getScene((byte)14);
	    		BallHeroProtocol heroProtocol = BallHeroProtocol.getInstance();
	    		heroProtocol.setCurrentHero(teamScene.getPlayerInfo().getHero());
	    		heroProtocol.setEnhanceType(heroProtocol.getEnhancer().getSelectedTab());
	    		ConnectionManager.getInstance().sendMessageWithData((byte)9, (byte)32, (byte)70);    		
    		}
    	}

    }
    
}
