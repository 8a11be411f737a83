/*
 * Encodes outgoing requests and decodes server replies: read turns a request code into a payload,
 * and write parses a reply buffer by response code and passes results to scenes, the connection
 * manager and the guide. Both wrap a byte buffer in a data stream, switch on the code, log any
 * exception and close both streams in finally. The main-menu scene is fetched at construction and
 * dropped by release; setErrorMessage stages the text that request 10 sends.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

/** 解码请求信息，并且编码发出请求 */
public class ServerPacketCodec extends Channel
{
	/** 主菜单的会话信息 */
	private MainMenuScene session = (MainMenuScene)SceneManager.getInstance().getScene((byte)1);
	/** 异常消息 */
	private String errorMessage;
	
	public ServerPacketCodec(byte mode)
	{
		super(mode);
	}
	
	@Override
	public void release()
	{
		session = null;
	}
	
	/** 1 用户登录    2 新角色登录	3 主动退出登录	8 心跳消息	
	  * 9 客户端加载完毕	10 异常信息 */
	@Override
	public byte[] read(short requestCode)
	{
		byte[] buffer = null;
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();	//获取ByteArrayOutputStream实例
		DataOutputStream dos = new DataOutputStream(output);
		
		try
		{
			switch (requestCode)
			{
				case 1:
					// Login payload: int 13, then user name, then token, in that order.
					dos.writeInt(13);
					GraphicsUtil.writeString(dos, LoginRequestHandler.getInstance().getUserName());	//write账户名
					GraphicsUtil.writeString(dos, LoginRequestHandler.getInstance().getUserToken());
					break;
				case 2:
					dos.writeShort(session.getSelectedAvatarId());	//write球员在角色表中的下标
					GraphicsUtil.writeString(dos, session.getRoleName());
					// Role creation writes avatar index and name before the int 13, unlike login.
					dos.writeInt(13);
				break;
				case 3:
				{
					ConnectionManager.getInstance().setClientClosed(true);	//客户端主动退出登录	
				}break;
				// Codes 3, 5, 8 and 9 produce an empty payload, not null; only unknown codes
				// return null.
				case 5:
					break;
				case 8:
					DebugLog.log("==================向服务器发送心跳消息==================");
				break;
				case 9:
					DebugLog.log("加载完毕。通知服务器加载完毕啦。。。。。。");
				break;
				case 10://异常信息，客户端发送给服务器
					GraphicsUtil.writeString(dos, errorMessage);
					DebugLog.log("发送服务器异常信息:" + errorMessage);
					// Cleared after writing so a staged message is sent once.
					errorMessage = null;
				break;
				default:
					//未知的请求不生成数据
					return null;
			}
			// Reached only when no exception was thrown; otherwise buffer stays null and null is
			// returned.
			buffer = output.toByteArray();	//写入到Buffer中的到byte[]

		}
		catch(Exception e)
		{
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
		}
		finally
		{
			if(dos != null)
			{
				try
				{
					dos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if(output != null)	//必须要关闭打开的流资源
			{
				try
				{
					output.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}			
				
			}
		}
		return buffer;
	}
	public void setErrorMessage(String errorMessage)
	{
			this.errorMessage = errorMessage;
	}

	/** 解码服务器回复的信息 */
	@Override
	public void write(short responseCode,byte[] buffer)
	{	
			ByteArrayInputStream input = new ByteArrayInputStream(buffer);	//从缓冲中获得字节数组
			DataInputStream dis = new DataInputStream(input);

			try
			{			
			
			switch (responseCode)
			{
				case 1://登录
				{
					// First byte 0 means success: a result byte and notice text follow, and
					// exitCode 0 opens scene 2 while any other value selects 15 on the main menu;
					// otherwise the rest is an error text shown as a toast.
					if (dis.readByte() == 0) 
					{
						byte exitCode = dis.readByte();
						String exitMessage = GraphicsUtil.readString(dis);
						((MainUiScene) SceneManager.getInstance().getScene((byte)2)).setNotice(exitMessage);	//设置公告
						if (exitCode == 0)
						{
							SceneManager.getInstance().switchScene((byte)2, (byte)0);	//切换到主界面
						} else {
							session.select((byte)15);
						}
					} else {	//登陆失败
						GraphicsUtil.showToast(GraphicsUtil.readString(dis));
					}
				}
				break;
				case 2://创建游戏角色
				{
					if (dis.readByte() == 0) 
						 SceneManager.getInstance().switchScene((byte)2, (byte) 0);
					else 
					GraphicsUtil.showToast(GraphicsUtil.readString(dis));
				}break;
				
				case 3:
				{
					DebugLog.log("服务器通知下线。。");
					ConnectionManager.getInstance().setServerClosed(true);	//服务器主动退出连接
					GameActivity.getInstance().getGameView().showOfflineNotice(GraphicsUtil.readString(dis));
				}
				break;
				
				case 5:
				{
						// Value 1 means a prompt shown with an exit listener; the break inside
						// leaves the whole switch.
						if(dis.readByte() == 1)
						{
							String promptMessage = GraphicsUtil.readString(dis);
							MessageBox messageBox = new MessageBox();
							messageBox.setMessage(promptMessage);
							messageBox.setPositiveButton("确定", new GameExitListener(this));
							messageBox.show();
							break;
						}
						else
						{
							// Subsystems, then entries, then switch states are read in this order
							// because the stream is sequential.
							readSubsystems(dis);	//读取子系统的信息
							readEntries(dis);
							MainUiScene adventureMenu = (MainUiScene) SceneManager.getInstance().getScene((byte)(2));
							adventureMenu.setLoadStep((byte)60);
							adventureMenu.reload();
							
							HashMap switchIds = new HashMap();
							
							// Ids 0 to 6 start enabled; id 7 stays out of the map and resets the
							// guide type to -1 until the server sends one.
							for (short i = 0; i < 8; i++)
							{
								if (i == 7) 
								{
									NoviceGuide.getInstance().setGuideType((byte)-1);
									continue;
								}
								// Keys are boxed Short values, so lookups with the short switchId
								// below match them.
								switchIds.put(i, Boolean.valueOf(true));
							}
							
							short switchAmount = dis.readShort();	//本次更新的开关数量
							for (short i = 0; i < switchAmount; i++)
							{		
								short switchId = dis.readShort();	//开关id
								
								// Id 7 carries a guide type instead of a flag; for mapped ids the
								// next short 0 means enabled, e.g. id 3 with 0 stays true, with 1
								// becomes false.
								if(switchId == 7)
								{
									short other = dis.readShort();
									NoviceGuide.getInstance().setGuideType((byte)other);

								}else if(switchIds.containsKey(switchId))
									switchIds.put(switchId, Boolean.valueOf(dis.readShort() == 0 ? true : false));
							}
							adventureMenu.applyStates(switchIds);					
						}	
				}
				break;
				case 8:
					DebugLog.log("===================服务器回复心跳================");
					ConnectionManager.getInstance().startHeartbeat();
				break;
				default:
				break;
			}

			}
			catch(Exception e)
			{
				DebugLog.log("--- decode()...解码异常" + e.toString());
			}
			finally
			{
				if(dis != null)
				{
					try
					{
						dis.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				if(input != null)	//必须要关闭打开的流资源
				{
					try
					{
						input.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}			
					
				}
			}
		}
	
	/** 读取子系统的信息 */
	private void readSubsystems(DataInputStream stream)
	{
		PlayerDataParser data = new PlayerDataParser();
		// Header first, then modules 0 to 6 in order.
		data.readHeader(stream);
		data.readModule(stream, (byte)0);
		data.readModule(stream, (byte)1);
		data.readModule(stream, (byte)2);
		data.readModule(stream, (byte)3);
		data.readModule(stream, (byte)4);
		data.readModule(stream, (byte)5);
		data.readModule(stream, (byte)6);
	}

	/** 读取条目信息 */
	private void readEntries(DataInputStream stream) throws IOException
	{
		// An int count, followed by that many upgrade records.
		int entryCount = stream.readInt();
		for (int i = 0; i < entryCount; i++)
		{
			UpgradePacket.readUpgrade(stream, false);
		}
	}
	
}
