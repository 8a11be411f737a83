/*
 * Turns server messages for the scene registered as 22 into calls on that scene, and builds
 * request bodies from it. write picks a decoder by command number. Commands 1 and 3 read the team
 * summary and 2 reads the challenge list. Commands 4 to 7 handle one-off replies, inline or
 * through decodeChallengeResult. A non-zero status in the summary reply is passed to the
 * challenge-list decoder, which then opens page 1 of scene 22. read is the encoding side and only
 * fills a body for command 2; every path shares the scene reference cached at construction, which
 * release clears.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BallStarRoadPacket extends Channel
{
	/**
	 * Scene 22 cast to BallStarRoadScene, fetched once. Every decoder and read write through it,
	 * so the scene must exist in SceneManager when the channel is built, and the field is null
	 * after release.
	 */
	private BallStarRoadScene mainInfoStore;
	
	public BallStarRoadPacket(byte priority)
	{
		super( priority);
		mainInfoStore=(BallStarRoadScene)SceneManager.getInstance().getScene((byte)22);
	}
	
	/**
	 * 解码场景类 ballStarRoad
	 * @param input 输入流
	 */
	private void decodeMainInfo(DataInputStream input)
	{
		try
		{
			int i=0;
			RankItemData team=new RankItemData();
			List<ShopItemView> teamList=new ArrayList<ShopItemView>();
			// The status is stored on the team before branching. 0 means the summary follows; any
			// other value means the rest of the stream has the challenge-list layout, so it is
			// handed to decodeStartChallenge with type 1.
			byte result = input.readByte();
			team.setKind(result);
			if (result == 0)
			{
				// The warning string is present only when this flag is 1, and it must be read
				// before the coordinates to keep the stream aligned.
				byte hasWarning=input.readByte();
				if(hasWarning==1)
				{
					MessageBox.show(GraphicsUtil.readString(input));
				}
				
				team.setX(input.readFloat());
				team.setY(input.readFloat());
				// The item count is a signed byte, so a value above 127 reads as negative and the
				// loop runs zero times. Each item is a byte, a string, two shorts and a byte, in
				// that order.
				byte number = input.readByte();
				
				for(i=0;i<number;i++)
				{
					ShopItemView item=team.createDetail();
					item.setKind(input.readByte());
					item.setName(GraphicsUtil.readString(input));
					item.setDamage(input.readShort());
					item.setDelay(input.readShort());
					item.applyState(input.readByte());
					teamList.add(item);
					DebugLog.log("洲ID =  "+item.getKind()+" 洲Name= "+item.getName());
				}
				team.setItems(teamList);
				// Six single-byte fields follow the item list in fixed order; the team reaches the
				// scene only after all of them are read.
				team.setMode(input.readByte());
				team.setFlagA(input.readByte());
				team.setFlagB(input.readByte());
				team.setFlagC(input.readByte());
				team.setFlagD(input.readByte());
				team.setFlagE(input.readByte());
				mainInfoStore.setTeam(team);
				// primary 1 opens scene 22. primary 2 reselects page 0. Any other value just
				// stores the data.
				if(primary==1)
				{
					SceneManager.getInstance().switchScene((byte)22,(byte)0);
				}else
				{
					if(primary==2)
					{
						mainInfoStore.select((byte)0);
					}
					
				}
				
			}else
			{
				decodeStartChallenge(input,(byte)1);
			}
		}catch (IOException e)
		{
			// A short or broken stream stops decoding here. Anything already shown or stored stays
			// as it was.
			DebugLog.log(" << ------------decodergetMainInfo 解码异常--------------------- >>");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 解码 获取所有挑战信息  
	 * @param input 输入流
	 * @param type
	 */
	private void decodeStartChallenge(DataInputStream input,byte type)
 	{
		try
		{
			BallHero left=null;
			BallHero right=null;
			ArrayList<BallHero> list=new ArrayList<BallHero>();
			// Status 0 carries the full challenge state. Status 5 sends message 27 with arguments
			// 1 and 2 without reading further. Any other status is followed by a text shown in a
			// message box.
			byte result=input.readByte();
			switch(result)
			{
				case 0:
					// Status 0 layout: retries byte, the player's own entry, a count-prefixed
					// opponent list, an optional boss block, two counter bytes, and the challenge
					// name.
					mainInfoStore.setAvailableRetries(input.readByte());
					left=new BallHero();
					
					left.setName(GraphicsUtil.readString(input));
					left.setData(BallHero.readData(input));
					mainInfoStore.setLeftPlayer(left);
				
					byte challengeNum=input.readByte();
					for(int i=0;i<challengeNum;i++)
					{
						right=new BallHero();
						
						right.setName(GraphicsUtil.readString(input));
						right.setData(BallHero.readData(input));
						
						right.setScore((float)input.readInt());
						// Only result 0 or 1 is followed by two bytes, successes then failures,
						// joined into a summary; bytes 3 and 1 give 成功3\r/\r失败1\r. Other results
						// leave the summary unset.
						byte reuslt=input.readByte();
						right.setResult(reuslt);
						if(reuslt==0||reuslt==1)
						{
							StringBuffer summary=new StringBuffer();
							summary.append("成功");
							summary.append(input.readByte());
							summary.append("\r/\r");
							summary.append("失败");
							summary.append(input.readByte());
							summary.append("\r");
							right.setSummary(summary.toString());
						}
						
						list.add(right);
					}
					byte isOpen =input.readByte();
					
					// The boss block exists only when this flag is 1, and its countdown short is
					// present only when the unlock byte is 0.
					if(isOpen==1)
					{
						BallHero bossPet=new BallHero();
						bossPet.setName(GraphicsUtil.readString(input));
						bossPet.setData(BallHero.readData(input));
						
						byte open=input.readByte(); 
						
						if(open==0)
						{
							short time=input.readShort();
							mainInfoStore.startCountdown(time);
						}
						mainInfoStore.setStageUnlocked(open);
						// right is reused to hold the boss so that it can be stored after the
						// list. When the flag is not 1, right holds the last opponent but is not
						// stored.
						right=bossPet;
					}
					
					byte assistCount =input.readByte();
					byte reties =input.readByte();
					mainInfoStore.setResultCounts(assistCount, reties);
					
					mainInfoStore.setTeamList(list);
					mainInfoStore.setChallengeName(GraphicsUtil.readString(input));
					if(isOpen==1)
					{
						mainInfoStore.setRightPlayer(right);
					}
					
					// Type 0 comes from command 2 and updates the scene in place: page 1 when
					// getChallengeResult is 0, otherwise the battle panel and team layout. Type 1
					// comes from the summary decoder and switches scene 22 to page 1.
					if(type==0)
					{
						int challengeResult=mainInfoStore.getChallengeResult();
					
						if(challengeResult==0)
						{
							mainInfoStore.select((byte)1);
						}else
						{
							mainInfoStore.showBattlePanel();
							mainInfoStore.layoutTeamMembers();
						}
					}else
					{
						 SceneManager.getInstance().switchScene((byte)22,(byte)1);
					}
					break;
				case 5:
					ConnectionManager.getInstance().sendMessageWithData((byte)27, (byte)1,(byte)2);
                         break;
				default:
					String tip=GraphicsUtil.readString(input);
					MessageBox.show(tip);
				
			}
		}catch (IOException e)
		{
			DebugLog.log(" << ------------decodergetStartChallengeInfo 解码异常--------------------- >>");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 解码挑战结果
	 * @param input 输入流
	 * @throws IOException 
	 */
	private void decodeChallengeResult(DataInputStream input) throws IOException
	{
		// Status 0 is followed by a hero entry and a result type; any other status carries only an
		// error text.
		byte result = input.readByte();
		
		if(result==0)
		{
			BallHero pet;
			
			pet=new BallHero();
			pet.setName(GraphicsUtil.readString(input));
			pet.setData(BallHero.readData(input));
			
			byte resultType = input.readByte();
			String summary="";
			byte actives=0;
			byte fails=0;
			// Result type 0 sends a float shown as its decimal text, so 1.5 becomes "1.5", with
			// both counts left at 0. Other types send success and failure bytes and then a text.
			if(resultType==0)
			{
				float assEfficiency=input.readFloat();
				summary=""+assEfficiency;
			}else
			{
				actives=input.readByte();
				fails=input.readByte();
				summary = GraphicsUtil.readString(input);
			}
			
			ResultDialog2 resultDialog=new ResultDialog2(pet,resultType,actives,fails,summary);
			resultDialog.show();
			// The scene's counters are overwritten with these values, so a type-0 result sets both
			// to 0.
			mainInfoStore.setResultCounts(actives, fails);
			// When the current scene has kind 16 and page 1 is selected, the highlight is turned
			// off on both the dialog and that scene.
			if(SceneManager.getInstance().getCurrentScene().getKind()== 16&&
					SceneManager.getInstance().getCurrentScene().getSelectedIndex()==1)
			{
				resultDialog.setHighlighted(false);
				SceneManager.getInstance().getCurrentScene().setHighlighted(false);
			}
		}else
		{
			String error=GraphicsUtil.readString(input);
			MessageBox.show(error);
		}
		
		
	}
	
	/**
	 * 解码服务器返回的数据
	 * @param cmd
	 * @param data
	 */
	@Override
	public void write(short cmd, byte[] data)
	{
		// Each case must read exactly its own layout. Any exception, including one from a payload
		// that is too short, is caught below and logged with the command number.
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteIn);
		try
		{
			switch(cmd)
			{
			case 1:
				 decodeMainInfo(in);
				break;
			case 2:
				decodeStartChallenge(in,(byte)0);
				break;
			case 3:
				decodeMainInfo(in);
				break;
			 case 4:
			{
				 // Result 1 counts a challenge and uses up the special item on the scene. Result 2
				 // shows a confirm box whose button passes the following int to IndexedCallback.
				 // Any other value is followed by a message.
				 byte result=in.readByte();
				 if(result==1)
				 {
					 mainInfoStore.increaseChallengeCount();
					 mainInfoStore.consumeSpecialItem();
				 }else if(result==2)
				 {
					 MessageBox dialog=new MessageBox();
					 String tip =GraphicsUtil.readString(in);
					 dialog.setMessage(tip);
					 int effiecncy=in.readInt();
					 dialog.setPositiveButton("确定",new IndexedCallback(this,effiecncy));
					 dialog.show();
				 }else
				 {
					 String tip1 =GraphicsUtil.readString(in);
					 MessageBox.show(tip1);
				 }
				 break;
			}
			case 5:
			{
				// Each entry is a title, a colour int, a count short, an orientation byte and a
				// count-prefixed list of option strings. A length above 127 reads as negative, so
				// the array allocation throws and the catch logs it.
				byte resultLength=in.readByte();
				ItemData2[] resultData = new ItemData2[resultLength];
				ArrayList<ItemData2[]> items=new ArrayList<ItemData2[]>();
				for(byte i=0;i<resultLength;i++)
				{
					String title=GraphicsUtil.readString(in);
					int value   =in.readInt(); 
					short count =in.readShort();
					byte orientation=in.readByte();
					byte itemNum	=in.readByte();
				
					String[] action=new String[itemNum];
					
					for(byte j=0;j<itemNum;j++)
					{
						action[j]=GraphicsUtil.readString(in);
					}
					resultData[i]=new ItemData2();
					ItemData2 itemData=resultData[i];
					itemData.setName(title);
					// OR-ing the top byte forces full alpha, so 0x00FF00 becomes 0xFF00FF00.
					itemData.setValue(value|0xFF000000);//设为不透明
					itemData.setCount(count);
					itemData.setFlag(orientation);
					itemData.setOptions(action);
					
				}
				// The list always holds exactly one array, which is the whole result set.
				items.add(resultData);
				
				// Lines are applied only while scene 22 shows page 1; otherwise the two trailing
				// count bytes stay unread.
				if(SceneManager.getInstance().getCurrentScene().getKind()==22&&
						SceneManager.getInstance().getCurrentScene().getSelectedIndex()==1)
				{
					  mainInfoStore.setResultLines(items);
					  mainInfoStore.showResultPanel(false);
				      // The two counters are the last two bytes of the payload, read left to right
				      // because Java evaluates arguments in order.
				      mainInfoStore.setResultCounts(in.readByte(), in.readByte());
					
				}
				break;
			}
			case 6:  //挑战结果
				// The result is read only when the current scene's kind is not 2 and its selected
				// page is not 0.
				if(SceneManager.getInstance().getCurrentScene().getKind()!=2
						&&SceneManager.getInstance().getCurrentScene().getSelectedIndex()!=0)
					{
						decodeChallengeResult(in);
					}
					
				break;
      
			case 7:
			{
			// Builds a single-tag reward entry from name, icon short, tag text and count. It is
			// shown in a dialog saying one is consumed and giving the current count, with a
			// ShopOpenListener built on this channel.
			RewardGroup  groups=new RewardGroup();
			groups.setName(GraphicsUtil.readString(in));
			groups.setIconId(in.readShort());
			String[] name=new String[1];
			name[0]=GraphicsUtil.readString(in);
			groups.setTags(name);
			groups.setCount(in.readShort());
			ItemInfoDialog itemInfoDialog=new ItemInfoDialog();
			itemInfoDialog.setItem(groups);
			itemInfoDialog.setMessage("需消耗1张,当前数量："+groups.getCount()+"张。");
			itemInfoDialog.setCenterButton("确定");
			itemInfoDialog.setListener(new ShopOpenListener(this));
			itemInfoDialog.show();
			
			break;
			}
			
			}
		}catch(Exception ex)
		{
			DebugLog.log("--- decode()...球星之路+【"+cmd+"】解码异常"+ex.toString());
		}finally
		{
			// Closing a ByteArrayInputStream releases nothing; any failure here is only printed.
			if(in!=null)
			{
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if(byteIn!=null)
			{
				try {
					byteIn.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			
		}
	}

	@Override
	public void release()
	{
		// After this, every decoder and read would reach a null scene, so the channel must not be
		// used again.
		mainInfoStore=null;
	}

	/**
	 * 获取数据，用于编码
	 */
	@Override
	public byte[] read(short cmd)
	{
		// Stays null for an unknown command or when encoding throws. Commands 1, 3, 4 and 7 yield
		// an empty array because they send no body.
		byte[] result=null;
		ByteArrayOutputStream byteOutput=new ByteArrayOutputStream();
		DataOutputStream output=new DataOutputStream(byteOutput);
		
		try
		{
			switch (cmd)
			{
			case 2:
			{
				// Body for command 2 is the challenge result byte. The stage status byte and
				// player level int follow only when it is 0, so result 0 yields 6 bytes and any
				// other result 1 byte.
				byte complete = mainInfoStore.getChallengeResult();
				output.writeByte(complete);
				if(complete==0)
				{
					output.writeByte(mainInfoStore.getStageStatus());
					output.writeInt(mainInfoStore.getSelectedPlayerLevel());
				}
				
					
				break;
				}
			case 4:
			{
				break;
			}
			case 7:
			{
				
				break;
			}
			case 1:
			{
				break;
			}
			case 3:
			{
				break;
			}
			default:
				return null;
			
			}
			result=byteOutput.toByteArray();
		}catch (Exception e)
		{
			DebugLog.log("---编码-- encoder()...发送球星之路数据异常：："+"【"+cmd+"】::"+e.toString());
		}finally
		{
			if(output!=null)
			{
				try
				{
					output.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(byteOutput!=null)
			{
				try
				{
					byteOutput.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
		}
		return result;
	}

}
