/*
 * Builds a purchase dialog for one ranked entry. The constructor reads the entry's reward lists to
 * pick out the counts for types 11, 12 and 13, and addInfoPanels lays out four stacked sections
 * inside the body panel: detail, inlay, properties and quantity. showBuyDialog adds the confirm
 * button and a listener, then shows the dialog. Each frame, update reads the close, confirm, minus
 * and plus buttons. Every quantity change rewrites both the count field and the cost label as
 * count times ballCoins, and a confirm with a count from 1 to 99 passes result 0 to the listener
 * before dismissing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class BuyItemDialog extends TipPanel {

	private Panel bottomPanel;
    private Panel topPanel;
	private TextLabel closeButton;
    /**
     * Time in milliseconds of the last press or repeat step on either the minus or the plus
     * button. Both buttons share it, so the 100 ms hold-to-repeat delay counts from whichever one
     * acted last.
     */
    private long lastClickTime;
	private TextInputWidget countInput;
	private TextLabel minusButton;
	private TextLabel plusButton;
    private TextLabel messageLabel;
    /**
     * Detail of the entry being bought. When getColorType() returns 0 it is cast to EquipmentData
     * and its fields fill the detail, inlay and property sections.
     */
    private Item2 playerInfo;
    /**
     * Shows the cost as count times ballCoins. Every path that rewrites countInput also rewrites
     * this label, so the two stay in step.
     */
    TextLabel costLabel;
    /**
     * Filled from the entry's rewards in the constructor and left at 0 when no matching type
     * appears. If a type appears more than once, the last one read wins. goldCoins and
     * voucherCoins are only logged here.
     */
    private int goldCoins=0,voucherCoins=0;
    /**
     * Unit price used by the cost label: the count paired with type 11. When no reward has that
     * type it stays 0, and every cost shown is 0.
     */
    int ballCoins=0;

	/**
	 * Centres a 315-wide panel on the design screen, 30 pixels shorter than the screen, and stacks
	 * a title bar, a body and a bottom strip. The body gets whatever height the two bars leave, so
	 * both bars must be measured before it is built.
	 */
	public BuyItemDialog(RankCell uiElementItem) {
		super((GameActivity.getDesignWidth() >> 1), (GameActivity
				.getDesignHeight() >> 1), 315,
				GameActivity.getDesignHeight() - 30);
		setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
		setVisible(false);
		setShadowColor(0xFF062038);
		playerInfo = uiElementItem.getDetail();
		Bitmap topBg = ResourceCache.getUiBitmap(59);
		topPanel = new Panel(0, 0, getWidth(), topBg.getHeight());
		topPanel.setCacheType((byte) 6);
		topPanel.setFrameA(topBg);
		topPanel.setVisible(false);
		// 关闭按钮
		closeButton = new TextLabel(topPanel.getWidth() - 5,
				topPanel.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
		topPanel.addChild(closeButton);
		
		// add widget
		addChild(topPanel);

		Bitmap bottomBg = ResourceCache.getUiBitmap(218);
		// Anchored by its bottom at y = getHeight(), so the strip sits flush with the dialog's
		// lower edge.
		TextLabel buttonPanel = new TextLabel(0, getHeight(), getWidth(),
				bottomBg.getHeight());
		buttonPanel.setAnchorFlags(Graphics.LEFT | Graphics.BOTTOM);
		buttonPanel.setCacheType((byte) 6);
		buttonPanel.setFrameA(bottomBg);
		buttonPanel.setVisible(false);
		addChild(buttonPanel);
		
		// Starts right under the title bar and takes the remaining height. For example, with both
		// bars 60 tall in a 610-tall dialog, the body is 490 tall.
		bottomPanel = new Panel(0,topPanel.getBottomEdge(),getWidth(),getHeight()
				-(buttonPanel.getHeight()+topPanel.getHeight()));
		bottomPanel.setVisible(false);
		addChild(bottomPanel);
		int type;
        ArrayList<GoodsInfo> rewards=uiElementItem.getItems();
        // Each reward holds parallel lists of types and counts, and index i2 pairs a type with its
        // count. The counts list must be at least as long as the types list, or get(i2) throws.
        for (int i = 0, n = rewards.size(); i < n; i++) {
			 GoodsInfo item =rewards.get(i);
			 ArrayList<Byte> assetType=item.getTypes();
            for (int i2 = 0; i2 < assetType.size(); i2++) {
				type = assetType.get(i2);
                // Types other than 11, 12 and 13 are ignored.
                switch (type) {
				case 11:
					ballCoins = item.getCounts().get(i2).intValue();
					break;
				case 12:
					goldCoins = item.getCounts().get(i2).intValue();
					break;
			    case 13:
				    voucherCoins = item.getCounts().get(i2).intValue();
			       	break;
				default:
					break;
				}
			}
		}
        DebugLog.log("<<获得金币："+goldCoins+",代金卷："+voucherCoins+",球币："+ballCoins+",是否支持代金卷："+uiElementItem.isSelected()+">>");
		// Must run after the reward loop, because the cost label built inside it reads ballCoins
		// for its first value.
		addInfoPanels(bottomPanel);
	}

	/**
	 * 创建并显示购买对话框
	 * 
	 * @param listItem
	 * @return
	 */
	public static BuyItemDialog showBuyDialog(RankCell listItem) {
		// showMessage has to create the confirm label before update can react to it, so it runs
		// before show. The listener, built from the same entry, receives result 0 when a valid
		// count is confirmed.
		BuyItemDialog dialog = new BuyItemDialog(listItem);
		dialog.setTitle("购买");

		dialog.showMessage("确定");
		dialog.setListener(new ContractConfirmListener(listItem));
		dialog.show();
		return dialog;
	}

	

	/**
	 * 增加物品详情与购买数量相关的面板
	 * 
	 * @param host
	 */
	private void addInfoPanels(Panel host) {
		// 顶部绘制背景
	    Bitmap bg = ResourceCache.getUiBitmap(195);
		// ////////////////////////////顶部
		Panel petInfoPanel = new Panel(0, 0, host.getWidth(), 80);
		// The four sections stack vertically in the host, each starting at the previous one's
		// bottom edge. They are 80, 50, 111 and 114 pixels tall and all use background 195.
		petInfoPanel.setCacheType((byte) 36);
		petInfoPanel.setFrameA(bg);
		petInfoPanel.setVisible(false);
		// 如果是装备则需要这些分支
		if (playerInfo.getColorType() == 0) {
		// Only colour type 0 fills the detail, inlay and property sections. Any other type leaves
		// them as empty backgrounds that still keep their heights.
		EquipmentData pet=(EquipmentData)playerInfo;
		    // 中间大头像
	        TextLabel avatarPanel = new TextLabel(25, petInfoPanel.getHeight() >> 1);
		    avatarPanel.setImage(ResourceCache.getUiBitmap(34));
		    avatarPanel.setVisible(false);
            avatarPanel.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		    avatarPanel.setBitmap(pet.getIcon());
		    petInfoPanel.addChild(avatarPanel);
			// 中间名字
			TextLabel2 levelLabel = new TextLabel2(
					avatarPanel.getRightEdge() + 17, avatarPanel.getAnchorY());
			levelLabel.setText( pet.getName());
			levelLabel.setText(pet.getSubtitle());
			levelLabel.setVisible(false);
			petInfoPanel.addChild(levelLabel);
			// 中间属性值
			TextLabel2 gradeLabel = new TextLabel2(levelLabel.getAnchorX(),
					levelLabel.getBottomEdge() + 5);
		    // The \r separators split the text into segments that setSegmentColor indexes: segment
		    // 0 is the caption and segment 1 is the value.
		    String strl = "等级：\r";
                strl+=(int) pet.getLevel()+"\r";
            gradeLabel.setText(strl);
            gradeLabel.setSegmentColor(0, 0xFF56B4DE, 0xFF000000);
			gradeLabel.setSegmentColor(1, 0xFFFFFFFF,
					0xFF000000);
            gradeLabel.setVisible(false);
            petInfoPanel.addChild(gradeLabel);

            TextLabel2 strengthenLabel = new TextLabel2(gradeLabel.getAnchorX(),
					gradeLabel.getBottomEdge() + 5);
		    String str2;
            // A bonus of zero or less shows a plain "none" value. Otherwise the bonus is cast to
            // int and shown as a percentage.
            if (pet.getAttackBonus() <= 0) {
                str2 = "强化：\r无\r";
            }else{
                str2 = "强化：基础属性\r+" +(int) pet.getAttackBonus() + "%\r";
            }
		    strengthenLabel.setText(str2);
            strengthenLabel.setSegmentColor(0, 0xFF56B4DE, 0xFF000000);
			strengthenLabel.setSegmentColor(1, 0xFFFFFFFF,
					0xFF000000);
            strengthenLabel.setVisible(false);
            petInfoPanel.addChild(strengthenLabel);
		}
		// ////////////////////////////镶嵌
		Panel inlayPanel = new Panel(0, petInfoPanel.getBottomEdge(),
				host.getWidth(), 50);
		inlayPanel.setCacheType((byte) 36);
		inlayPanel.setFrameA(bg);
		inlayPanel.setVisible(false);
		if (playerInfo.getColorType() == 0) {
		EquipmentData pet=(EquipmentData)playerInfo;
			// With no owner object the row shows a centred text placeholder. Otherwise it shows
			// the owner's icon on frame 35 at 80% opacity.
			if (pet.getOwner() == null) {
				TextLabel2 gemBg = new TextLabel2(inlayPanel.getWidth() >> 1,
				inlayPanel.getHeight() >> 1);
				gemBg.setText("无镶嵌");
				gemBg.setTextColor(0xFF5ABDEA);
				gemBg.setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
				inlayPanel.addChild(gemBg);
			} else {
				TextLabel gemBg = new TextLabel(inlayPanel.getWidth() >> 1,
						inlayPanel.getHeight() >> 1);
				gemBg.setImage(ResourceCache.getUiBitmap(35));
				gemBg.setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
				gemBg.setBitmap(pet.getOwner().getIcon());
				gemBg.setOpacity(0.8f);
				inlayPanel.addChild(gemBg);
			}
		}
		Panel attrPanel = new Panel(0, inlayPanel.getBottomEdge(),
				host.getWidth(), 111);
		attrPanel.setCacheType((byte) 36);
		attrPanel.setFrameA(bg);
		attrPanel.setVisible(false);
		if (playerInfo.getColorType() == 0) {
		EquipmentData pet=(EquipmentData)playerInfo;
		int i;
		int j=0;
		byte k;
		byte[] typs=pet.getPropertyIds();
		if(typs.length>0){
		    // k mirrors i as a byte index into both the id array and the value array, so the value
		    // array must be at least as long as the id array.
		    for (i = 0, k = 0; i < typs.length; i++,k = (byte)i) {
		    	// Only properties whose value, cast to int, is above zero get a row. j counts the
		    	// rows made, so rows pack at 20-pixel steps from y 8 with no gaps. For example,
		    	// values 0, 5 and 3 give rows at y 8 and 28.
		    	if((int)pet.getPropertyValues()[k]>0){
	    		TextLabel2 minusLabels =new TextLabel2(60,8+j*20);
	    		String strs=EquipmentData.getTypeName(typs[k]);
					strs+="：\r";
					strs+=(int)pet.getPropertyValues()[k]+"\r";
				minusLabels.setText(strs);
				minusLabels.setVisible(false);
				minusLabels.setTextAlign(Graphics.LEFT | Graphics.VCENTER);
				minusLabels.setSegmentColor(0, 0xFF5ABDEA, 0xFF000000);
				minusLabels.setSegmentColor(1, 0xFFB5B5B5,0xFF000000);
				minusLabels.setAnchorFlags( Graphics.LEFT | Graphics.TOP);
				attrPanel.addChild(minusLabels);	
				j++;
		    	}
			}
		}
		}
	
     	// ////////////////////////////购买
		Panel countPanel = new Panel(0, attrPanel.getBottomEdge(),
				host.getWidth(), 114);
		countPanel.setCacheType((byte) 36);
		countPanel.setFrameA(bg);
		countPanel.setVisible(false);

		// The quantity row chains left to right, each widget's x taken from the previous one's
		// right edge, with all of them centred on y 35.
		TextLabel2 label = new TextLabel2(10, 35);
		label.setVisible(false);
		label.setText("购买数量", UiStyles.FONT_SIZE_20);
		label.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		label.setTextColor(0xFF5ABDEA);
		countPanel.addChild(label);

		// 减号
		minusButton = new TextLabel(label.getRightEdge() + 7, 35);
		minusButton.setImages(ResourceCache.getUiBitmap(149),
				ResourceCache.getUiBitmap(154));
		minusButton.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		countPanel.addChild(minusButton);

		// 数字输入框
		Bitmap textInputBg = ResourceCache.getUiBitmap(56);
		countInput = new TextInputWidget(minusButton.getRightEdge() + 5, 35,
				100, textInputBg.getHeight());
		countInput.setCacheType((byte) 6);
		countInput.setFrameA(textInputBg);
		// The field is numeric and holds at most 4 characters, so typed input can reach 9999. The
		// limit of 99 is enforced by the plus button and the confirm check, not by the field.
		countInput.setNumeric();
		countInput.setMaxLength(4);
		countInput.setWrapText(true);
		countInput.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		countInput.setFont(UiStyles.FONT_SIZE_18);
		countInput.setAlign(Graphics.HCENTER | Graphics.VCENTER);
		countInput.setTextColor(0xFFFFFFFF);
		countInput.setListener(new NumberInputWatcher(this));
		countInput.setText("1");
		countPanel.addChild(countInput);

		// 加号
		plusButton = new TextLabel(countInput.getRightEdge() + 7, 35);
		plusButton.setImages(ResourceCache.getUiBitmap(155),
				ResourceCache.getUiBitmap(148));
		plusButton.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		countPanel.addChild(plusButton);
        
		// 件
		TextLabel2 unitLabel = new TextLabel2(plusButton.getRightEdge() + 7, 35);
		unitLabel.setVisible(false);
		unitLabel.setText("件", UiStyles.FONT_SIZE_20);
		unitLabel.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		unitLabel.setTextColor(0xFF5ABDEA);
		countPanel.addChild(unitLabel);

		TextLabel2 label2 = new TextLabel2(label.getAnchorX(), 80);
		label2.setVisible(false);
		label2.setText("花费球币", UiStyles.FONT_SIZE_20);
		label2.setTextColor(0xFF5ABDEA);
		label2.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);

		Bitmap numberbg = ResourceCache.getUiBitmap(217);
		costLabel = new TextLabel(label2.getRightEdge() + 5, 80, 190,
				numberbg.getHeight());
		costLabel.setPlainColor(0xFFFFFFFF);
		// Initial cost for a count of 1, matching the "1" placed in the count field.
		costLabel.setText(""+ballCoins*1);
		costLabel.setFont(UiStyles.FONT_SIZE_20);
		costLabel.setCacheType((byte) 6);
		costLabel.setFrameA(numberbg);
		costLabel.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		costLabel.setVisible(false);
	
		countPanel.addChild(label2);
		countPanel.addChild(costLabel);
		// 配置好了下面的面板属性
        //////////////////////////////////////////////////////////////////
		host.addChild(petInfoPanel);
		host.addChild(inlayPanel);
		host.addChild(attrPanel);
		host.addChild(countPanel);
	}

	/**
	 * Returns 1 before the field exists and -1 when its text does not parse as an int. The
	 * quantity buttons treat -1 as 1, and confirm rejects it as below 1.
	 */
	public int getBuyCount() {
		if (countInput == null) {
			return 1;
		} else {
			int num = -1;
			try {
				num = Integer.parseInt(countInput.getText());
			} catch (Exception e) {
			}
			return num;
		}
	}

	/**
	 * Called once per frame. The branches are exclusive in this order: close, confirm, then the
	 * quantity buttons. So one frame acts on at most one of these, and the hold-to-repeat checks
	 * run only in the last branch.
	 */
	@Override
	public void update() {
		super.update();

		// Closing dismisses without notifying the listener.
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (messageLabel != null && messageLabel.isClicked()) {
			// An unparsable count or one below 1 resets to 1, and a count over 99 clamps to 99.
			// Both refresh the cost and keep the dialog open.
			if (getBuyCount() < 1) {
				GraphicsUtil.showToast("请正确输入购买个数");
				countInput.setText("1");
				costLabel.setText(""+1*ballCoins);
			} else if (getBuyCount() > 99) {
				GraphicsUtil.showToast("购买数超过了可购买最大数");
				countInput.setText("99");
				costLabel.setText(""+99*ballCoins);
			} else {
				if (listener != null) {
					listener.onResult(this, 0);
				}
				dismiss();
			}
		} else {
			// A count that does not parse is treated as 1, so minus leaves it unchanged and plus
			// turns it into 2. A typed count above 99 is stepped down by minus but reset to 99 by
			// plus.
			if (minusButton.isClicked()) {
				int num;
				if (getBuyCount() == -1) {
					num = 1;
				} else {
					num = getBuyCount();
				}
				if (num > 1) {
				    num--;
					countInput.setText("" + num);
					costLabel.setText(""+num*ballCoins);
				}
			} else if (plusButton.isClicked()) {
				int num;
				if (getBuyCount() == -1) {
					num = 1;
				} else {
					num = getBuyCount();
				}
				if (num < 99) {
					num++;
					countInput.setText("" + num);
					// For example, with ballCoins 30, stepping from 4 to 5 shows a cost of 150.
					costLabel.setText(""+num*ballCoins);
				} else {
					countInput.setText("" + 99);
					costLabel.setText(""+99*ballCoins);
				}
			}

			// 长按连续减少
			if (minusButton != null) {
				if (minusButton.isPressed()) {
					lastClickTime = System.currentTimeMillis();
				}
				if (minusButton.isHovered()
						&& (System.currentTimeMillis() - lastClickTime > 100)) {
					try {
						int count;
						if (getBuyCount() == -1) {
							count = 1;
						} else {
							count = getBuyCount();
						}
						if (count <= 1) {
						} else {
							count--;
							countInput.setText(count + "");
							costLabel.setText(""+count*ballCoins);
							lastClickTime = System.currentTimeMillis();
						}
					} catch (Exception e) {
						countInput.setText("1");
						costLabel.setText(""+1*ballCoins);
					}

				}
			}
			// 长按连续增加
			if (plusButton != null) {
				if (plusButton.isPressed()) {
					lastClickTime = System.currentTimeMillis();
				}
				if (plusButton.isHovered()
						&& (System.currentTimeMillis() - lastClickTime > 100)) {
					try {
						int count;
						if (getBuyCount() == -1) {
							count = 1;
						} else {
							count = getBuyCount();
						}
						// At 99 or above, the field is rewritten as 99 and the timer refreshed, so
						// holding plus keeps the value pinned at 99.
						if (count < 99) {
							count++;
							countInput.setText(count + "");
							costLabel.setText(""+count*ballCoins);
							lastClickTime = System.currentTimeMillis();
						} else {
							countInput.setText("" + 99);
							costLabel.setText(""+99*ballCoins);
							lastClickTime = System.currentTimeMillis();
						}
					} catch (Exception e) {
						countInput.setText("99");
						costLabel.setText(""+99*ballCoins);
					}
				}
			}
		}
	}

	
	/**
	 * Creates the confirm label once, centred horizontally in the body with its bottom one section
	 * height (bitmap 195) above the body's bottom. Later calls only change the text, and the label
	 * is added to the body only while it has no parent.
	 */
	public void showMessage(String message) {
		if (messageLabel == null) {
			int x = bottomPanel.getWidth() >> 1;
			int y = bottomPanel.getHeight()
					- ResourceCache.getUiBitmap(195).getHeight();
			Bitmap leftBg = ResourceCache.getUiBitmap(103);
			Bitmap leftBgHL = ResourceCache.getUiBitmap(104);
			messageLabel = new TextLabel(x, y, leftBg.getWidth(), leftBg.getHeight());
			messageLabel.setImages(leftBg, leftBgHL);
			messageLabel.setPlainColor(0xFFFFFFFF);
			messageLabel.setFont(UiStyles.FONT_SIZE_20);
			messageLabel.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		} 
		messageLabel.setText(message);
		if (messageLabel.getParent() == null) {
			bottomPanel.addChild(messageLabel);
		}
	}

	

	@Override
	public void release() {
		// Runs the base release first, then clears this dialog's references to its widgets and
		// entry detail.
		super.release();
		topPanel = null;
		closeButton = null;
		bottomPanel = null;
		messageLabel = null;
        playerInfo=null;
        minusButton=null;
		plusButton=null;
	    countInput=null;
		costLabel=null;
	}

}
