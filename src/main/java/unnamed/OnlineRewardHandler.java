/*
 * Channel handler for online rewards: write decodes incoming messages by id and read builds
 * outgoing request bodies. Message 1 carries a status byte and then either a reward list, shown in
 * a result dialog, or a text shown as a toast; message 2 carries only a toast text. The main UI
 * scene fetched at construction supplies the dialog's confirm state and is dropped by release.
 * Each branch of write closes both streams when it is done.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OnlineRewardHandler extends Channel
{
    MainUiScene rewardModel;
    public OnlineRewardHandler(byte channelId)
    {
	super(channelId);
	// Looked up once at construction, not per message.
	rewardModel=(MainUiScene)SceneManager.getInstance().getScene((byte)2);
    }
    @Override
    public void release()
    {
	// The connection is torn down: the cached scene is dropped with the module.
	this.rewardModel=null;
    }
    @Override
    public void write(short sceneId,byte[]data)
    {
	final byte[]dataByte=data;
	final ByteArrayInputStream bais=new ByteArrayInputStream(dataByte);
	final DataInputStream dis=new DataInputStream(bais);
	switch(sceneId)
	{
	    case 1:
		try
		{
			int index;
			// Status 0 carries the reward list, anything else a message text.
			if (dis.readByte() == 0) {
				// Each item is an icon short, a name string, a quality byte, a count short and an
				// id int, in that order; the count is a signed byte, so a value over 127 reads as
				// negative and the array creation fails into the catch.
				final Item2[] items = new Item2[dis.readByte()];
				for (index = 0; index < items.length; index++) {
					items[index] = new Item2();
					items[index].setIconId(dis.readShort());
					items[index].setName(GraphicsUtil.readString(dis));
					items[index].setQuality(dis.readByte());
					items[index].setCount(dis.readShort());
					items[index].setId(dis.readInt());
				}
				final ResultDialog resultDialog = new ResultDialog(items);
				resultDialog.setConfirmEnabled(rewardModel.isConfirmEnabled());
				resultDialog.show();
			}else {
				GraphicsUtil.showToast(GraphicsUtil.readString(dis));
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...在线奖励领取   解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		break;
	    case 2:
		try {
			GraphicsUtil.showToast(GraphicsUtil.readString(dis));
		} catch (Exception e) {
			DebugLog.log("--- decode()...在线奖励领取   解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		break;
	    // Other ids ignore the data and only close the streams.
	    default:
		if (dis != null) {
			try {
				dis.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
		if (bais != null) {
			try {
				bais.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
		break;
	}
    }
    @Override
    public byte[] read(short msgID) {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		byte[] bs = null;
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		
		try {
			// Both requests are sent without a body; other ids yield null.
			switch (msgID) {
				case 1:
					bs = baos.toByteArray();
					break;
				case 2:
					bs = baos.toByteArray();
					break;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...在线奖励领取  发送数据时异常" + e.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bs;
	}
}
