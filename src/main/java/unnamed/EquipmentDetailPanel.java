/*
 * Shows one piece of gear in a 275-wide panel centred on the design screen. Below a header with a
 * close button, a content panel stacks the icon, level, name and recommended position, then the
 * non-zero attribute bonuses, the special effect text and a period section. With purchaseType 1
 * the period section becomes a purchase button that either names a required coupon or opens an
 * option list of durations and prices; any other type shows how long an owned item has left.
 * setCouponItem must come before setItemInfo, which builds the panel and reads the coupon in buy
 * mode. Button taps reach the listener as result codes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 装备信息详情界面
 * 
 *
 */
public class EquipmentDetailPanel extends TipPanel implements ItemClickListener2 {

	/**
	 * Value 1 selects the buy layout; any other value shows the owned item's remaining time.
	 */
	private byte purchaseType = -1;

	private Panel purchaseButton;
	private Panel headerPanel;
	private Panel periodPanel;
	private Panel contentPanel;

	private TextLabel closeButton;
	private TextLabel promptButton;
	private TextLabel primaryButton;
	private TextLabel secondaryButton;
	private TextLabel centerButton;
	private TextLabel2 periodLabel;
	/**
	 * Set by updatePeriodText from the chosen effect and read back by getPrice.
	 */
	private int price;

	Gear itemInfo;
	
	/**
	 * Must be non-null before setItemInfo when purchaseType is 1, because buildItemDetails and
	 * onPress read it.
	 */
	private RankCell couponItem;
	
	private OptionListDialog itemListMenu;

	private Animator effectView;

	public EquipmentDetailPanel(byte type) {

		// Centre point is half the design size, (400, 240) once GameActivity has set it; the
		// height starts at the full design height and is shrunk to fit the content in
		// buildItemDetails.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 275,
				GameActivity.getDesignHeight());

		setTouchable(false);
		setShadowColor(0xFF062038);
		// 其父部件的中心投放在屏幕中央
		setAnchorFlags(3);

		this.purchaseType = type;

		// 初始化面板头
		Bitmap headerBackground = ResourceCache.getUiBitmap(59);
		headerPanel = new Panel(0, 0, 275, headerBackground.getHeight());
		headerPanel.setCacheType((byte) 6);
		headerPanel.setFrameA(headerBackground);
		headerPanel.setTouchable(false);

		// 初始化关闭按钮
		closeButton = new TextLabel(270, headerPanel.getHeight() >> 1);
		// Positioned at x 270 and centred vertically, close to the header's right edge.
		closeButton.setImages(ResourceCache.getUiBitmap(57),ResourceCache.getUiBitmap(58));
		closeButton.setListener(this);
		closeButton.setAnchorFlags(10);
		headerPanel.addChild(closeButton);

		// 添加面板头
		this.addChild(headerPanel);

		// 初始化面板内容
		contentPanel = new Panel(0, headerPanel.getHeight(), getWidth(), getHeight()
				- headerPanel.getHeight() - 25);
		// Starts at the header's bottom edge; its starting height leaves 25 pixels below, and
		// later it is resized to fit its children.
		contentPanel.setAnchorFlags(20);
		contentPanel.setTouchable(false);

		// 添加面板内容
		this.addChild(contentPanel);

		// 初始化特效
		this.initEffectView();
	}

	private void layoutPrompt() {

		// Created only once; later calls only move it.
		if (promptButton == null) {
			Bitmap pbb = ResourceCache.getUiBitmap(218);
			promptButton = new TextLabel(0, contentPanel.getBottomEdge() + 5,
					getWidth(), pbb.getHeight());
			promptButton.setAnchorFlags(20);
			promptButton.setCacheType((byte) 6);
			promptButton.setFrameA(pbb);
			promptButton.setTouchable(false);
		}

		// 布局提示
		promptButton.setY(contentPanel.getBottomEdge() + 10);
		// Added only the first time, so repeated layouts never add it twice.
		if (promptButton.getParent() == null) {
			this.addChild(promptButton);
		}

		// Grows or shrinks the whole panel to take in the prompt at its new position.
		setHeight(getContentHeight());
	}

	private void showItemList(ChallengeRecord[] options) {
		
		// A new option list is built on every purchase tap, and the picked option goes to
		// ItemPickListener.
		itemListMenu = new OptionListDialog((byte)1,320,250);
		
		itemListMenu.setOptions(options);
		itemListMenu.setListener(new ItemPickListener(this));
		itemListMenu.show();
	}
	private void initEffectView() {
		
		effectView  = new Animator(ResourceCache.getAnimation("42"));
		effectView.setAction(6);
		effectView.setLoopCount(-1);
		// Plays while hidden; buildItemDetails shows it only in buy mode without a coupon, and
		// update keeps it on the purchase button.
		effectView.setVisible(false);
		effectView.play();
	}
	private void buildItemDetails() {
		
		// Each setItemInfo rebuilds the content from scratch, so calling it again replaces the old
		// rows rather than adding to them.
		contentPanel.clearChildren();

		Bitmap background = ResourceCache.getUiBitmap(195);
		
		// 初始化滚动面板头
		Bitmap qualinfo = ResourceCache.getUiBitmap(34);
		// Each section's y is the bottom edge of the one before it, so the sections stack down the
		// content panel.
		Panel scrollingHeader = new Panel(0, 0, contentPanel.getWidth(),
				qualinfo.getHeight() + 20);
		scrollingHeader.setAnchorFlags(20);
		scrollingHeader.setTouchable(false);
		scrollingHeader.setCacheType((byte) 36);
		scrollingHeader.setFrameA(background);

		// 装备头像
		TextLabel playerIcon = new TextLabel(
					30,
					10, qualinfo.getWidth(),
					qualinfo.getHeight());
		playerIcon.setImage(qualinfo);
		playerIcon.setTouchable(false);
		playerIcon.setAnchorFlags(20);
		// 设置icon值
		playerIcon.setBitmap(itemInfo.getIcon());
		playerIcon.setBitmapAlign(3);

		scrollingHeader.addChild(playerIcon);

		// 装备等级
		TextLabel2 pll = new TextLabel2(
				playerIcon.getRightEdge() + 5,
				playerIcon.getAnchorY() + (playerIcon.getHeight() >> 1));
		// The level label is centred on the icon's middle line, and the name label is placed 5
		// pixels above this label's anchor.
		pll.setText("等级：" + itemInfo.getLevel2());
		pll.setTextColors(0xFFAAB3BA, 0xFF000000);
		pll.setTouchable(false);
		pll.setAnchorFlags(6);
		scrollingHeader.addChild(pll);
		
		// 装备名字
		TextLabel2 plnl = new TextLabel2(
				playerIcon.getRightEdge() + 5,
				pll.getAnchorY() - 5);
		plnl.setTouchable(false);
		plnl.setAnchorFlags(36);
		plnl.setText(itemInfo.getName());
		plnl.setTextColors(itemInfo.getQualityColor(),0xFF000000);
		scrollingHeader.addChild(plnl);
		
		// 推荐位置
		TextLabel2 cdf = new TextLabel2(
				playerIcon.getRightEdge() + 5,
				pll.getBottomEdge() + 5);
		// The \r marks split the text so that segment 0, the label, and segment 1, the position
		// name, get different colours.
		cdf.setText("推荐位置：\r" + itemInfo.getPositionName() +"\r");
		cdf.setSegmentColor(0,0xFF5ABDEA);
		cdf.setSegmentColor(1,0xFFFFFFFF);
		cdf.setTouchable(false);
		cdf.setAnchorFlags(20);
		scrollingHeader.addChild(cdf);
		

		// 将滚动面板头添加到项目面板
		contentPanel.addChild(scrollingHeader);
		
		
		Panel scrollingHeader2 = new Panel(0, scrollingHeader.getBottomEdge(), contentPanel.getWidth(),50);
		scrollingHeader2.setAnchorFlags(20);
		scrollingHeader2.setTouchable(false);
		scrollingHeader2.setCacheType((byte) 36);
		scrollingHeader2.setFrameA(background);

		byte[] datas = itemInfo.getRolls();
		
		if (datas.length > 0) {
			int offset = 0;
			
			for (byte i = 0; i < datas.length; i++) {
				// Only bonuses above zero get a row, and offset counts the rows actually shown so
				// they stay packed: bonuses {5, 0, 3} give rows at y 8 and 28. getBonuses must
				// have at least as many entries as getRolls.
				if(itemInfo.getBonuses()[i] > 0){
				TextLabel2 equipsProp = new TextLabel2(60, 20*offset +8);
				equipsProp.setText(EquipmentData.getTypeName(datas[i]) + "：\r" +itemInfo.getBonuses()[i]+ "\r");
				equipsProp.setTouchable(false);
				equipsProp.setTextAlign(6);
				equipsProp.setSegmentColor(0,0xFF5ABDEA,0xFF000000);
				equipsProp.setSegmentColor(1,0xFFB5B5B5,0xFF000000);
				equipsProp.setAnchorFlags(20);
				scrollingHeader2.addChild(equipsProp);
				offset++;
				}
			}
		}

		// Sized to its rows plus 8, so with no rows it is just 8 pixels high.
		scrollingHeader2.setHeight(scrollingHeader2.getContentHeight() + 8);
		contentPanel.addChild(scrollingHeader2);

		Panel scrollingHeader3 = new Panel(0, scrollingHeader2.getBottomEdge(), contentPanel.getWidth(), 50);
		scrollingHeader3.setAnchorFlags(20);
		scrollingHeader3.setTouchable(false);
		scrollingHeader3.setCacheType((byte) 36);
		scrollingHeader3.setFrameA(background);
		
		TextLabel2 equips2 = new TextLabel2(scrollingHeader3.getWidth() >> 1, 10, scrollingHeader3.getWidth()-20);
		equips2.setAnchorFlags(17);
		equips2.setTouchable(false);
			// With no upgrade text the panel shows 无, coloured in two segments instead of five.
			if(itemInfo.getUpgradeText()!=null)
			{
				equips2.setText("特殊效果：\r"+itemInfo.getUpgradeText());
				equips2.setTextAlign(20);
				equips2.setSegmentColor(0,0xFF36799C);
				equips2.setSegmentColor(1,0xFFFFFFFF);
				equips2.setSegmentColor(2,0xFF5ABDEA);
				equips2.setSegmentColor(3,0xFFFFFFFF);
				equips2.setSegmentColor(4,0xFF41E600);
			}
			else
			{
				equips2.setText("特殊效果：\r无\r");
				equips2.setTextAlign(20);
				equips2.setSegmentColor(0,0xFF36799C);
				equips2.setSegmentColor(1,0xFFFFFFFF);
			}
			scrollingHeader3.addChild(equips2);
			scrollingHeader3.setHeight(10+scrollingHeader3.getContentHeight());
			contentPanel.addChild(scrollingHeader3);
		
		// 初始化期限面板
		periodPanel = new Panel(0, scrollingHeader3.getBottomEdge(), contentPanel.getWidth(), 50);
		periodPanel.setAnchorFlags(20);
		periodPanel.setTouchable(false);
		
		if (purchaseType == 1) {

			Bitmap backgroundPB = ResourceCache.getUiBitmap(127);
			// The button is twice the width of bitmap 127 and is centred horizontally 12 pixels
			// down.
			purchaseButton = new Panel(
					periodPanel.getWidth() >> 1, 12,backgroundPB.getWidth() << 1,
					backgroundPB.getHeight());
			purchaseButton.setListener(this);
			purchaseButton.setAnchorFlags(17);
			periodPanel.addChild(purchaseButton);
			
			periodLabel = new TextLabel2(purchaseButton.getWidth() >> 1,
					purchaseButton.getHeight() >> 1);
			periodLabel.setTouchable(false);
			
			String msg="选择使用期限";
			// A coupon item shows its name, an x and getSingleItemId in brackets instead of a
			// background, and the effect stays hidden.
			if(couponItem.isSingleItemFlag())
			{
				msg = couponItem.getSingleItemName()+"x"+couponItem.getSingleItemId();
				msg="需\r["+msg+"]\r";
				periodLabel.setText(msg, UiStyles.FONT_SIZE_20);
				periodLabel.setSegmentColor(0,0xFF1EB8F1);
				periodLabel.setSegmentColor(1,0xFFEFDC03);
			}
			else
			{
				// Without a coupon the button gets a background and the looping effect, and a tap
				// opens the option list.
				purchaseButton.setCacheType((byte)3);
				purchaseButton.setFrameA(ResourceCache.getUiBitmap(129));
				periodLabel.setText(msg, UiStyles.FONT_SIZE_20);
				periodLabel.setTextColors(0xFF000000,0xFFFFFFFF);
				//提示动画
				effectView.setVisible(true);
			}
			periodLabel.setTextAlign(3);
            periodLabel.setAnchorFlags(3);
			
            purchaseButton.addChild(periodLabel);
			
            // The section is 12 pixels taller than the button it holds.
            periodPanel.setHeight(12 + periodPanel.getContentHeight());
		}
		else {		
			
			TextLabel2 pl = new TextLabel2(
					periodPanel.getWidth() >> 1,
					periodPanel.getHeight() >> 1,periodPanel.getWidth()-10);
			pl.setTouchable(false);

			long timestamp = itemInfo.getTimestamp();
			
			// A negative timestamp means permanent and zero means expired; only positive values
			// are shown as time left through formatTime.
			if (timestamp < 0) {
				
				pl.setText("(永久时装)无期限", UiStyles.FONT_SIZE_20);
				pl.setTextColor(0xFFFF0000);
			} else if (timestamp == 0) {
				
				pl.setText("已到期", UiStyles.FONT_SIZE_20);
				pl.setTextColor(0xFFFF0000);
			} else {

				
				pl.setText("(有时限时装)剩余时间：\n"
										+ GraphicsUtil.formatTime(timestamp),
						UiStyles.FONT_SIZE_20);
				
				pl.setTextColor(0xFFFFFF00);
			}

			pl.setAnchorFlags(3);
			pl.setTextAlign(3);

			periodPanel.addChild(pl);
		}

		contentPanel.addChild(periodPanel);
		
		// Five pixels of padding under the last section.
		contentPanel.setHeight(contentPanel.getContentHeight() + 5);
		// 调整面板高度
		setHeight(getContentHeight());
		
		// 布局提示
		layoutPrompt();

		// Buy mode adds the center button, labelled and titled for exchange when a coupon is used
		// and for purchase otherwise.
		if (purchaseType == 1) {
			if(couponItem.isSingleItemFlag())
			{
				showCenterButton("兑换");
				setTitle("兑换时装");
			}else
			{

				showCenterButton("购买");
				setTitle("购买时装");
			}
			
		}
	}

	/**
	 * In buy mode, replaces the period label with the chosen effect; status 7 and losses 100 give
	 * "使用时间:\r7天\r(100金币)\r", and a status of zero or below shows 永久.
	 */
	public void updatePeriodText() {
		
		// 当购买有状态可选时，当前方法被调用
		if (purchaseType == 1 && periodLabel != null) {

			periodLabel.setText("选择使用期限");

			if (itemInfo != null) {
				
				ChallengeRecord gdp = itemInfo.getEffect();
					
				if (gdp != null) {
					String str;
					 byte validity = gdp.getStatus();
					 // The price is stored here even if the label is rebuilt later, so getPrice
					 // returns the last value shown.
					 price = gdp.getLosses();
					if (validity > 0) {
						str = "使用时间:\r" + validity + "天\r(" + price+ "金币)\r";
					} else {
						str = "使用时间:\r永久\r(" + price+ "金币)\r";
					}

					periodLabel.setText(str);
					periodLabel.setSegmentColor(0,0xFF000000);
					periodLabel.setSegmentColor(1,0xFF002EC4);
					periodLabel.setSegmentColor(2,0xFFFF0000);
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas,paint);
		if(effectView != null){
			// Drawn after the panel, so the effect shows on top of the purchase button.
			effectView.draw(canvas, paint);
		}
	}
	

	public void showPrimaryButton(String text) {
		// Position is fixed from periodPanel when the button is first created; later calls only
		// change its text and relayout.
		if (primaryButton == null) {
			int sb_x = 20;
			int sb_y = periodPanel.getBottomEdge() + 10;

			Bitmap sbb = ResourceCache.getUiBitmap(103);
			Bitmap sbb2 = ResourceCache.getUiBitmap(104);

			primaryButton = new TextLabel(sb_x, sb_y, sbb.getWidth(), sbb.getHeight());
			primaryButton.setImages(sbb, sbb2);
			primaryButton.setListener(this);
			primaryButton.setPlainColor(0xFFFFFFFF);
			primaryButton.setFont(UiStyles.FONT_SIZE_20);
			primaryButton.setAnchorFlags(20);
		}

		primaryButton.setText(text);

		// 将主按钮添加到滚动面板
		if (primaryButton.getParent() == null) {
			contentPanel.addChild(primaryButton);
		}
		// 调整滚动面板尺寸
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutPrompt();
	}

	public void setCouponItem(RankCell item) {
		couponItem = item;
	}
	
	public void setItemInfo(Gear item) {
		this.itemInfo = item;
		
		// 如果原有设置球员非空
		// 就直接初始化信息面板
		if (this.itemInfo != null) {
			// A null item only clears the field, and the panel is not rebuilt.
			buildItemDetails();
			
		}
		
	}
	
	@Override
	public void onPress(Widget2 component) {
		
		// 单击关闭按钮
		if (component == closeButton) {
			
			if (listener != null) {
				// The result codes are 97 for close, 99 for purchase, 0 for primary, 1 for
				// secondary and 98 for center; only close also dismisses the panel.
				listener.onResult(this, 97);
			}
			dismiss();
		} 
		// 单击购买按钮
		else if (component == purchaseButton) {
			
			if (listener != null) {
				listener.onResult(this, 99);
			}
			
			// The listener is told about the purchase first; then, without a coupon, the goods are
			// turned into options for the list.
			if(couponItem == null)
			{
				DebugLog.log("购买商品为null");
			}
			else
			{
				if(couponItem.isSingleItemFlag())
				{
					DebugLog.log("是使用的兑换券："+couponItem.getSingleItemName()+",数量 = "+couponItem.getSingleItemId());
				}
				else
				{
					ArrayList<GoodsInfo> goods = couponItem.getItems();
					
					if(goods!=null&&goods.size()>0)
					{
						int sz = goods.size();
						// One record per goods entry: its status is the entry type, and its losses
						// are the count paired with type 12. If several counts have type 12, the
						// last one wins; with none, losses stay unset.
						ChallengeRecord[] records = new ChallengeRecord[sz];
						for (int i = 0; i < sz; i++) {
							GoodsInfo info = goods.get(i);
							
							records[i] = new ChallengeRecord();
							records[i].setStatus(info.getType());
							ArrayList<Byte> types = info.getTypes();
							ArrayList<Integer> counts = info.getCounts();
							for (int j = 0; j < types.size(); j++) {
								byte type = types.get(j);
								int amount = counts.get(j);
								
								if(type == 12)
								{
									records[i].setLosses(amount);
								}
								
							}
						}
						
						showItemList(records);
					}
					
				}
			}
		} 
		// 单击主按钮
		else if (component == primaryButton) {
			if (listener != null) {
				listener.onResult(this, 0);
			}

		}
		// 单击二级按钮
		else if (component == secondaryButton) {
			if (listener != null) {
				listener.onResult(this, 1);
			}
		}
		// 单击中心按钮
		else if (component == centerButton) {
			if (listener != null) {
				listener.onResult(this, 98);
			}
		}
	}

	/**
	 * Has no effect after release, which sets closeButton to null.
	 */
	public void setCloseEnabled(boolean enabled) {
		if (closeButton != null) {
			closeButton.setTouchable(enabled);
		}
	}



	/**
	 * 增加二级按钮
	 * 
	 * @param text
	 */
	public void showSecondaryButton(String text) {
		if (secondaryButton == null) {
			// Placed 20 pixels inside the right edge, mirroring the primary button at x 20.
			int sb_x = contentPanel.getWidth() - 20;
			int sb_y = periodPanel.getBottomEdge() + 10;

			Bitmap sbb = ResourceCache.getUiBitmap(103);
			Bitmap sbb2 = ResourceCache.getUiBitmap(104);
			secondaryButton = new TextLabel(sb_x, sb_y, sbb.getWidth(),
					sbb.getHeight());
			secondaryButton.setImages(sbb, sbb2);
			secondaryButton.setListener(this);
			secondaryButton.setTextStyle(2);
			secondaryButton.setPlainColor(0xFFFFFFFF);
			secondaryButton.setFont(UiStyles.FONT_SIZE_20);
			secondaryButton.setAnchorFlags(24);
		}

		secondaryButton.setText(text);

		// 将二级按钮添加到滚动面板
		if (secondaryButton.getParent() == null) {
			contentPanel.addChild(secondaryButton);
		}
		// 调整滚动面板尺寸
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutPrompt();
	}

	public void showCenterButton(String text) {
		if (centerButton == null) {
			int sb_x = contentPanel.getWidth() >> 1;
			int sb_y = periodPanel.getBottomEdge() + 10;

			Bitmap sbb = ResourceCache.getUiBitmap(103);
			Bitmap sbb2 = ResourceCache.getUiBitmap(104);
			centerButton = new TextLabel(sb_x, sb_y, sbb.getWidth(), sbb.getHeight());
			centerButton.setImages(sbb, sbb2);
			centerButton.setListener(this);
			centerButton.setTextStyle(2);
			centerButton.setPlainColor(0xFFFFFFFF);
			centerButton.setFont(UiStyles.FONT_SIZE_20);
			centerButton.setAnchorFlags(17);
		}

		centerButton.setText(text);

		// 将中心按钮添加到滚动面板
		if (centerButton.getParent() == null) {
			contentPanel.addChild(centerButton);
		}
		// 调整滚动面板尺寸
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutPrompt();
	}

	@Override
	public void onHover(Widget2 component) {
	}

	@Override
	public void onLeave(Widget2 component) {
	}

	@Override
	public void onRelease(Widget2 component) {
	}
	@Override
	public void update() {
		super.update();
		if (effectView != null) {
			if(purchaseButton!=null)
			{
				// Runs every frame, so the effect follows the purchase button on screen.
				effectView.setPosition(purchaseButton.getScreenX(), purchaseButton.getScreenY());
			}
			effectView.update();
		}
	}
	@Override
	public void release() {
		
		super.release();
		

		if (itemInfo != null) {
			// The item's chosen effect is reset before the reference is dropped.
			itemInfo.setEffect(null);
			itemInfo = null;
		}

		purchaseButton = null;
		
		periodLabel = null;

		headerPanel = null;
		// 关闭按钮
		closeButton = null;
		// 主按钮
		primaryButton = null;
		// 二级按钮
		secondaryButton = null;
		// 中央按钮
		centerButton = null;

		contentPanel = null;
		periodPanel = null;
		promptButton = null;
		couponItem = null;
		if(effectView!=null)
		{
			effectView.release();
			effectView = null;
		}
		
	}
	
	public TextLabel getPrimaryButton() {
		return primaryButton;
	}
	
	public int getPrice() {
		return price;
	}
	
	/**
	 * Returns the item's current effect, the same record updatePeriodText shows; itemInfo must be
	 * set.
	 */
	public ChallengeRecord getSelectedEffect() {
		return itemInfo.getEffect();
	}
}
