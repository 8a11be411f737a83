/*
 * Shows one reward entry: a background frame, the item icon, a quality-coloured name, a quality
 * strip, a count line, and an optional corner image from the bound data. setData keeps the detail
 * item and scans its goods lists to pick counts and icons by type code, and setIconKind can also
 * pick the count icon. draw chooses which count to show from iconKind. When no count icon is set,
 * it shows a region kind name plus an amount instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 奖励物品预览面板
 */
public class RewardItemView2 extends Widget{
	private Item2 owner;
	private RankCell data;
	private byte itemType;
	private byte itemSubType;
	private int itemAmount;
	private int itemValue;
	private byte iconKind;
	private Bitmap iconImage;
	private int bonusCount;
	private int cardCount;
	private Bitmap backgroundImage;
	
	public RewardItemView2(int width,int height){
		setSize(width,height);
		setCacheType((byte)35);
		setFrameA(ResourceCache.getUiBitmap(191));
		backgroundImage = ResourceCache.getUiBitmap(34);
	}

	public byte getItemType() {
		return itemType;
	}

	public void setIconKind(byte iconKind) {
		this.iconKind = iconKind;
		// Kinds 0–2, then 3 and 21–25, then 5 map to three different icons. Any other kind leaves
		// the current icon unchanged.
		switch(iconKind){
			case 0: 
			case 1: 
			case 2: {
				iconImage = ResourceCache.getUiBitmap(182);
				break;
			}
			case 3: 
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:{
				iconImage = ResourceCache.getUiBitmap(208);
				break;
			}
			case 5:
				iconImage = ResourceCache.getUiBitmap(184);
				break;

			default:
				break;
		}
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g,p);
		if(!shown || !inView){
			return;
		}
		if(owner != null){
			clipToBounds(g);
			int x = getScreenX();
			int y = getScreenY();
			int width = getWidth();
			int height = getHeight();
			int dstX = x + 5;
			int dstY = y + (height >> 1);
			GraphicsUtil.drawBitmap(g, p, backgroundImage, dstX, dstY, 6);//绘制背景框
			GraphicsUtil.setCanvasFilter(g, true);
			GraphicsUtil.drawBitmap(g, p, owner.getIcon(), dstX + (backgroundImage.getWidth() >> 1), dstY, 3);//绘制物品图标
			int nameX = dstX + (backgroundImage.getWidth() + 5);
			//绘制装备品质背景
			Bitmap imgFrame0 = ResourceCache.getUiBitmap(321);
			// The quality strip is 150 px wide, sits 3 px above the bottom, and ends 2 px inside
			// the widget's right edge.
			int frameY = y + (height - imgFrame0.getHeight() - 3);
			GraphicsUtil.drawStretchedBitmap(g,p,imgFrame0,getScreenX() + (getWidth() - 152),frameY,150);
			//绘制物品名字栏
			GraphicsUtil.drawText(g
					, UiStyles.FONT_SIZE_20
					, owner.getName()
					, owner.getQualityColor()
					, nameX, dstY
					, 36);
			int valueY = frameY + (imgFrame0.getHeight() >> 1);
			//数量或数值的图标
			if(iconImage != null){
				int iconX = x + (width - 100);
				GraphicsUtil.drawBitmap(g, p, iconImage, iconX, valueY, 6);
				//数量或数值
				int textX = iconX + (iconImage.getWidth() + 2);
				// Kind 3 shows "X" plus the value from types 21–26. Kind 5 shows the type 11
				// count, and any other kind shows the type 12 card count.
				if(iconKind == 3){
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "X" + itemValue, 0xFF40D0FF, textX, valueY, 6);	
				}else if(iconKind == 5){
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "" + bonusCount, 0xFF40D0FF, textX, valueY, 6);	
				}else{
					GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "" + cardCount, 0xFF40D0FF, textX, valueY, 6);	
				}
			}else{
				// Without a count icon, the amount from the last type 1–5 entry is shown after the
				// kind name of that type's region.
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_14, PlayerData.getInstance().getRegion(itemType).getKindName() + itemAmount, 0xFF40D0FF,x + (width - 120), valueY, 6);
			}
			//角标
			if(data.getImage() != null){
				GraphicsUtil.drawBitmap(g, p, data.getImage(), x,y, 20);	
			}
			GraphicsUtil.setCanvasFilter(g, false);
		}
	}
	
	/**
	 * A null argument is ignored and keeps the previous binding. Later goods overwrite earlier
	 * ones, so the last type 1–5, 11 or 21–26 entry wins.
	 */
	public void setData(RankCell data){
		if(data == null){
			return;
		}
		this.data = data;
		owner = data.getDetail();
		// Multi-goods rewards get their own icon, but a later type 21–25 entry still replaces it.
		if(data.isMultiGoods()){
			iconImage = ResourceCache.getUiBitmap(580);
		}
		ArrayList goods = data.getItems();
		if(goods == null){
			return;
		}
		int size = goods.size(); 
		if(size > 0){
			for(int i=0;i<size;i++){
				GoodsInfo info = (GoodsInfo)goods.get(i);
				ArrayList goodsType = info.getTypes();
				ArrayList goodsAmount = info.getCounts();
				if(goodsType==null){
					continue;
				}
				int sizeType = goodsType.size();
				if(sizeType > 0){
					for(int j = 0;j < sizeType;j++){
						// Types and counts are read as parallel lists; the count at index j
						// belongs to the type at index j.
						byte type = (byte)((Byte)goodsType.get(j)).byteValue();
						int amount = (int)((Integer)goodsAmount.get(j)).intValue();
						switch(type){
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:{
								itemType = type;
								itemAmount = amount;
								break;
							}
	                        case 11: {
	                            bonusCount = amount;
	                            break;
	                        }
	                        case 12: {
	                            // 只取第一组的数量
	                            if (i == 0){
	                                cardCount = amount;
	                            }
	                            break;
	                        }
							case 21:
							case 22:
							case 23:
							case 24:
							case 25:
							case 26:{
								itemSubType = type;
								itemValue = amount;
								// Type 26 stores its value but keeps whatever icon was set before.
								if(type != 26){
									iconImage = ResourceCache.getUiBitmap(581);
								}
								break;
							}
						}
					}
				}
			}
		}	
	}

	@Override
	public void release() {
		super.release();
		owner = null;
		data = null;
		backgroundImage = null;
		iconImage = null;
	}
}
