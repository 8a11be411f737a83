/*
 * Decodes the server's replies for the equipment workshop module and encodes its requests. write()
 * parses a reply by sub-command and, guided by the inherited primary value, switches to scene 9
 * and feeds lists to the screen fetched in the constructor, while read() builds the request bytes
 * for the same sub-commands. The setters must be called before a request, because read() and the
 * enhance replies use the stored equipment, strong type, page, count and extra-data fields. The
 * enhance replies pass the stored equipment to the decoder and open or refresh one EnhanceWindow;
 * list reply 62 creates the EquipmentPage that replies 63 and 64 reuse.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 装备工坊模块--网络监听类
 * 
 */
public class EquipmentFactoryListener extends Channel{
	/**
	 * Looked up once in the constructor from scene 9, the same scene the list replies switch to;
	 * every list reply and the decompose request go through it.
	 */
	private EquipmentFactoryScreen decomposeDialog;
	private EnhanceWindow reinforceView;  //强化对话框。
	/**
	 * Sent as a short in list request 1, so setPageIndex must be called before that request.
	 */
	private byte pageIndex;               //请求装备列表页码
	private byte strongType;              //强化类型
	/**
	 * Set through setEquipment before requests 2 to 4; read() dereferences it for the id, and
	 * replies 2 to 4 pass it to the decoder and the enhance window.
	 */
	private EquipmentData equipment;      //强化装备。
	private byte showCount;               //每页显示条数--请求装备列表部分。
	/**
	 * Result byte of the last enhance or decompose reply; zero is success, and any other value is
	 * followed by a message string that is shown instead.
	 */
	private byte status; 
	/**
	 * Created by list reply 62 and reused by replies 63 and 64.
	 */
	private EquipmentPage handler;
	/**
	 * Used only as an argument to EquipmentPage.create in list reply 62, and so is target.
	 */
	private byte mode;
	private BallHero target;
	
	/**
	 * When set, list request 1 writes a 1 flag followed by extraData; otherwise it writes a 0 flag
	 * alone.
	 */
	private boolean hasExtraData;
	private byte[] extraData;
	
	

	/**
	 * The scene lookup happens here, so scene 9 must already resolve to an EquipmentFactoryScreen
	 * when this module is built.
	 */
	public EquipmentFactoryListener(byte mainCode) {
		super(mainCode);
		decomposeDialog = (EquipmentFactoryScreen)SceneManager.getInstance().getScene((byte) 9);
	}
	
	
		
	public static EquipmentFactoryListener getInstance(){
		return (EquipmentFactoryListener)ModuleDispatcher.getInstance().getModule((byte) 28);
	}
	
	
	
	@Override
	public void write(short sub_cmd, byte[] b) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		
		try {
			switch (sub_cmd) {
			case 0: { // 请求球灵列表返回
				// A count of zero or less leaves list null, and that null is still passed to
				// setItemList.
				byte heroLen = dis.readByte();
				ArrayList list = null;
				if(heroLen > 0){
					list = new ArrayList();
					for(int i = 0; i < heroLen; i++){
						// Fixed attribute codes handed to the decoder for each hero; if the
						// decoder reads more or fewer bytes than the server sent per hero, every
						// later hero is read from the wrong offset.
						byte[] careAttrs = new byte[]{0, 1, 2, 4, 7};
						BallHero hero = new BallHero();
						BallHeroDecoder.decodeBallHero(dis, careAttrs, hero);
						list.add(hero);
					}
				}
				
				// The inherited primary value picks the update. 50 and 53 switch to scene 9 with
				// 0, 54 with 2, 51 also sets the indicator from secondary, and 52 sets mode 1; any
				// other value updates nothing.
				switch(primary){
					case 50:
					case 53:
						SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 0);
						decomposeDialog.setItemList(list);
						break;
					case 51:
						decomposeDialog.setIndicatorValue(secondary);
						decomposeDialog.setItemList(list);
						break;
					case 52:
						decomposeDialog.setMode((byte) 1);
						decomposeDialog.setItemList(list);
						break;
					case 54:
						SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 2);
						decomposeDialog.setItemList(list);
						break;
				}
				break;
			}
	
			case 1: { // 请求装备列表返回
				// The total precedes this page's count and is passed along with the list to every
				// setRecipes and append call below.
				short total = dis.readShort();
				byte equLen = dis.readByte();
				ArrayList list = null;
				if(equLen > 0){
					list = new ArrayList();						
					for(int i = 0; i < equLen; i++){
						byte[] careAttrs = new byte[]{0, 1, 2};
						EquipmentData equ = new EquipmentData();
						GemValidator.decodeEquipment(dis, careAttrs, equ);
						list.add(equ);
					}
				}
				
				DebugLog.log("wwwwwwwwwwwwwwwwwwww ---- 请求装备列表完成。requestPageIndex = " + pageIndex +
						"_equLen = " + equLen+"_resultCode:"+primary);
				// 57 and 58 also request module 28 sub-code 6, the numbers that case 6 below
				// decodes as the material list; 61 appends instead of replacing; any value not
				// listed updates nothing.
				switch(primary){
					case 51:
					case 52:
						decomposeDialog.setMode((byte) 0);
						decomposeDialog.setRecipes(list, total);
						break;
					case 55:
						SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 0);
						decomposeDialog.setMode((byte) 0);
						decomposeDialog.setRecipes(list, total);
						break;
					case 56:
						SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 2);
						decomposeDialog.setMode((byte) 0);
						decomposeDialog.setRecipes(list, total);
						break;
					case 57:
						ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 6);
						SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 1);
						decomposeDialog.setRecipes(list, total);
						break;
					case 58:
						ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 6);
						decomposeDialog.setIndicatorValue((byte) 1);
						decomposeDialog.setRecipes(list, total);
						break;
					case 61:
						decomposeDialog.showRecipesAppend(list, total);
						break;
					// 62 builds a new EquipmentPage from target, equipment and mode, while 63 and
					// 64 use the one made last, so 62 has to arrive first.
					case 62:
						handler = EquipmentPage.create(target, equipment, mode);
						handler.setRecipes(list, total);
						break;
					case 63:
						handler.setRecipes(list, total);
						break;
					case 64:
						handler.setRecipesFromStart(list, total);
						break;	
				}
				break;
			}
				
			case 2:		// 装备--材料强化返回
				// A nonzero status means the reply carries only a message string.
				status = dis.readByte();
				if (status != 0) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					// Only attribute 6 is decoded here. Each material is then readMaterial's
					// fields followed by a count short and a weight short; with a count of zero
					// the equipment keeps its earlier materials.
					GemValidator.decodeEquipment(dis, new byte[]{6},
							equipment);
					byte counts = dis.readByte();
					if(counts>0){
						Item2[] newItems;
						newItems = new Item2[counts];
						for (int i = 0; i < counts; i++) {
							newItems[i] = new Item2();
							readMaterial(newItems[i], dis);
							newItems[i].setCount(dis.readShort());
							newItems[i].setWeight(dis.readShort());
						}
						equipment.setMaterials(newItems);
					}
					// Type 0 here and 1 in the gold reply match the strong type values that reply
					// 4 reads.
					reinforceView = EnhanceWindow.create(equipment, (byte) 0);
				}
				break;
				
			case 3:		// 装备--金币强化返回
				status = dis.readByte();
				if (status != 0) {
					String s = GraphicsUtil.readString(dis);
					MessageBox.show(s);
				} else {
					GemValidator.decodeEquipment(dis, new byte[]{6},
							equipment);
					// The int after the equipment data is stored as the upgrade gold.
					equipment.setUpgradeGold(dis.readInt());
					reinforceView = EnhanceWindow.create(equipment, (byte) 1);
				}
				break;
				
			case 4:		// 装备--提交强化返回
				status = dis.readByte();
				// This local shadows the field, so the type used below comes from the reply, not
				// from setStrongType.
				byte strongType  = dis.readByte();
				if (status != 0) {
					String s = GraphicsUtil.readString(dis);
					MessageBox.show(s);
				} else {
					// Attributes 0, 2 and 6 are refreshed.
					GemValidator.decodeEquipment(dis, new byte[]{0, 2, 6},
							equipment);
					// Follow-up data is present only when canEnhance() is true. Type 0 brings a
					// material list, type 1 an int, and other types nothing.
					if(equipment.canEnhance()){
						if(strongType == 0){
							byte counts = dis.readByte();
							if(counts > 0){
								Item2[] newItems = new Item2[counts];
								for (int i = 0; i < counts; i++) {
									newItems[i] = new Item2();
									readMaterial(newItems[i], dis);
									newItems[i].setCount(dis.readShort());
									newItems[i].setWeight(dis.readShort());
								}
								equipment.setMaterials(newItems);
							}								
						}else if(strongType == 1){
							equipment.setUpgradeGold(dis.readInt());																
						}
					}						
					DebugLog.log("*************** 装备强化完毕。更新数据---> 直接设置到对话框中进行数据更新。");
					// Replies 2 and 3 create the window. If neither came first, one is created
					// here with the reply's type; otherwise the open window just gets the updated
					// item.
					if(reinforceView == null){
						reinforceView = EnhanceWindow.create(equipment, strongType);
					}else{
						reinforceView.setItem(equipment);
					}																	
				}
				break;
				
			case 5:			// 装备--分解
				status = dis.readByte();				
				if (status == 0) {
					// Each gained material is icon, name, count and quality. The equipment list is
					// then requested again with 51, one of the values that reply 1 switches on.
					byte counts = dis.readByte();
					if(counts > 0){
						ArrayList items = new ArrayList();
						for (int i = 0; i < counts; i++) {
							Item2 item = new Item2();
							item.setIconId(dis.readShort());
							item.setName(GraphicsUtil.readString(dis));
							item.setCount(dis.readShort());
							item.setQuality(dis.readByte());
							items.add(item);
						}
						ConnectionManager.getInstance().sendMessageWithData((byte) 28, (byte) 1, (byte) 51);
						showDecomposeResult(items);
					}else{
						MessageBox.show("坑爹，分解后无材料获得。");
					}
				}else {
					String s = GraphicsUtil.readString(dis);
					MessageBox.show(s);					
				}
				break;
				
			// 返回玩家材料列表
			case 6: {
				// Each material is name, quality, icon and an int count; a count of zero or less
				// puts a null list on the player.
				byte num = dis.readByte();
				ArrayList items = null;
				if(num>0){
					items = new ArrayList();
					for (int i = 0; i < num; i++) {
						String name=GraphicsUtil.readString(dis);
						byte quality=dis.readByte();
						short icon=dis.readShort();
						int count=dis.readInt();
						Item2 it=new Item2();
						it.setIconId(icon);
						it.setName(name);
						it.setQuality(quality);
						it.setCount((short) count);
						items.add(it);
					}
				}
				//更新后直接将所有材料设置到玩家的身上。
				PlayerData.getInstance().setItemList(items);
				break;
			}
			}
		} catch (Exception e) {
			DebugLog.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
		}  finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null){
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//读取强化材料。
	private void readMaterial(Item2 item, DataInputStream dis){
		try {
			short icon = dis.readShort();
			item.setIconId(icon);
			
			String name = GraphicsUtil.readString(dis);
			item.setName(name);
			
			byte quality = dis.readByte();
			item.setQuality(quality);
			
			String tags = GraphicsUtil.readString(dis);
			item.setTags(new String[]{tags});
		} catch (Exception e) {
			DebugLog.log("强化材料解码异常：" + e.toString());
		}		
	}

	//装备分解
	private void showDecomposeResult(ArrayList items){
		if(items != null && items.size()>0){
			SelectionWindow selectionWindow = new SelectionWindow(GameActivity.getDesignWidth() >> 1,
					GameActivity.getDesignHeight() >> 1, 255, 220);
			selectionWindow.setAnchorFlags(3);
			selectionWindow.setTitle("分解获得");
			Panel area = selectionWindow.getContentArea();
			
			Panel container = new Panel(area.getWidth() >> 1, 10, area.getWidth() - 20, 100);
			container.setAnchorFlags(17);
			container.setCacheType((byte) 20);
			container.setTints(new int[]{-16709311, -16756321});
			container.setCacheOffsets(3, 3);
			container.setCacheParamA(1);
			container.setVisible(false);
			container.setLayerIndex(1000);
			area.addChild(container);
			
			int len = items.size();
			int x = container.getWidth() >> 1;
			// Centres len rows of 20 in the 100-high container: with 3 items y = 50 - 30 = 20, and
			// since each step adds 21 the rows sit at 20, 41 and 62.
			int y = (container.getHeight() >> 1) - ((len * (23 - 3)) >> 1);
			int step = 20;
			for(int i=0;i< len;i++){
				Item2 item = (Item2) items.get(i);
				TextLabel2 itemTxt = new TextLabel2(x, y, container.getWidth() - 20, 20);
				itemTxt.setVisible(false);
				itemTxt.setText(item.getName()+"x"+item.getCount(),UiStyles.FONT_SIZE_16F);
				itemTxt.setTextColor(item.getQualityColor());
				itemTxt.setAnchorFlags(17);
				itemTxt.setTextAlign(3);
				container.addChild(itemTxt);
				y = y + step + 1;
				// The name, count and colour are already taken into the label, so the item can be
				// reset and the list cleared afterwards.
				item.reset();
				
			}							
			
			items.clear();
			
			
			TextLabel label = new TextLabel(selectionWindow.getWidth() >> 1,
					selectionWindow.getHeight() - 10);
			label.setImages(ResourceCache.getUiBitmap(110),
					ResourceCache.getUiBitmap(111));
			label.setAnchorFlags(33);
			label.setText("确定");
			label.setWidth(100);
			label.setPlainColor(0xffffffff);
			selectionWindow.addChild(label);
			selectionWindow.setListener(new ShopActionListener(this));
			
			selectionWindow.show();
		}
	}

	
	
	@Override
	public void release() {}

	public void setPageIndex(byte index){
		pageIndex = index;
	}
	public void setEquipment(EquipmentData equipment){
		this.equipment = equipment;
	}
	public void setTarget(BallHero target){
		this.target = target;
	}
	
	
	public void setHasExtraData(boolean hasExtraData) {
		this.hasExtraData = hasExtraData;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}
	
	@Override
	public byte[] read(short subCode) {
		byte[] data = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try{
			switch(subCode){
				case 0:
					break;
					
				case 1:		//装备--列表
					// Layout is a flag byte, then extraData when the flag is 1, then the page as a
					// short, then showCount as a byte.
					dos.writeByte(hasExtraData?1:0);
					if(hasExtraData){
						dos.write(extraData);
					}
					dos.writeShort(pageIndex);
					dos.writeByte(showCount);
					
					DebugLog.log("&&&&&&&&&&&&&&&& ---- 请求装备列表成功。requestPageIndex = " + pageIndex +"_显示个数:"+showCount);
					break;
					
				case 2:		//装备--材料强化
					// Requests 2, 3 and 4 need setEquipment first, and request 4 also sends the
					// stored strongType.
					dos.writeInt(equipment.getId());
					DebugLog.log("&&&&&&&&&&&&&&&& ---- 请求装备【材料】强化。_name = " + equipment.getName());
					break;
					
				case 3:	//装备--金币强化
					dos.writeInt(equipment.getId());
					DebugLog.log("&&&&&&&&&&&&&&&& ---- 请求装备【金币】强化。_name = " + equipment.getName());
					break;
				case 4:		//确认强化
					dos.writeInt(equipment.getId());	
					dos.writeByte(strongType);
					DebugLog.log("&&&&&&&&&&&&&&&& ---- 请求确认强化。_name = " + equipment.getName() +"_strongType = "+strongType);
					break;
				case 5:			//装备---分解：勾选的装备列表
					// Sends the count as an int followed by each checked id; with nothing checked,
					// only a zero count is sent.
					int[] checkedIds = decomposeDialog.getCheckedIds();
					if(checkedIds != null && checkedIds.length > 0){
						dos.writeInt(checkedIds.length);
						for(int i = 0; i < checkedIds.length; i++){
							dos.writeInt(checkedIds[i]);
						}
						DebugLog.log("&&&&&&&&&&&&&&&& ---- 请求装备分解。_分解个数 = " + checkedIds.length);
					}else{
						dos.writeInt(0);
					}
					break;							
				// 材料列表--无参数
				case 6:	
					break;
				default:
					return null;
			}
			data = bos.toByteArray();
		}catch(Exception ex){
			DebugLog.log("----编码-- EquFactoryListener.encoder()...发送数据时异常" + ex.toString());
		}finally{
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	




	
	
	public void setStrongType(byte strongType) {
		this.strongType = strongType;
	}

	public void setShowCount(byte showCount) {
		this.showCount = showCount;
	}
	public void setMode(byte mode){
		this.mode = mode;
	}


	
	
}
