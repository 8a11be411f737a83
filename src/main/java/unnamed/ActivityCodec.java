/*
 * Decodes server packets for a timed activity and encodes its outgoing requests. The Channel base
 * supplies the channel byte and calls write with a message type and payload. write updates a
 * countdown item held by the main UI scene (scene 2) and the reward dialog that scene owns. Type 0
 * and type 2 packets share the same activity-data layout, read by applyActivityData. read builds
 * request bodies, which are empty for every type it knows.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ActivityCodec extends Channel {
    /**
     * Main UI scene, fetched once at construction; write uses it only to reach the reward dialog.
     */
    private MainUiScene activityStore;

    public ActivityCodec(byte b) {
        super(b);
        this.activityStore = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
    }

    /**
     * Reads, in this order: int activity id, name string, int countdown start, int count, a signed
     * byte tag count, then that many tag strings. If the id is unknown or the item is not an
     * ActivityItem, it logs and returns with the remaining fields unread.
     */
    private void applyActivityData(DataInputStream dataInputStream, byte b) throws IOException {
        CountdownItem countdownItem;
        ActivityRewardDialog rewardDialog = this.activityStore.getMessageDialog();
        if (rewardDialog != null) {
            // Kind 1 maps to phase 1 and every other kind maps to phase 5, so kind 3 also gives
            // phase 5. The same mapping is used for showDigits in write.
            rewardDialog.setPhaseSilently(b == (byte) 1 ? (byte) 1 : (byte) 5);
        }
        int readInt = dataInputStream.readInt();
        Object findActivityItem = ((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).findActivity(readInt);
        if (findActivityItem == null) {
            DebugLog.log("<喜从天将>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:" + readInt);
            return;
        } else if (findActivityItem instanceof ActivityItem) {
            ActivityItem activityItem = (ActivityItem) findActivityItem;
            countdownItem = activityItem.getLayout();
            // On the first packet for an activity, a countdown layout is created and attached, and
            // the item type is set to 1. Later packets reuse that layout.
            if (countdownItem == null) {
                countdownItem = new CountdownItem();
                activityItem.setLayout(countdownItem);
                activityItem.setType((byte) 1);
            }
            countdownItem.setKind(b);
        } else {
            DebugLog.log("<喜从天将>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:" + readInt);
            return;
        }
        countdownItem.setId(readInt);
        countdownItem.setName(GraphicsUtil.readString(dataInputStream));
        countdownItem.startCountdown(dataInputStream.readInt());
        countdownItem.setCount(dataInputStream.readInt());
        byte readByte = dataInputStream.readByte();
        // A negative count byte throws NegativeArraySizeException, which the catch in write logs.
        // A count of 0 gives an empty tag array.
        String[] strArr = new String[readByte];
        for (int i = (byte) 0; i < readByte; i = (byte) (i + 1)) {
            strArr[i] = GraphicsUtil.readString(dataInputStream);
        }
        countdownItem.setTags(strArr);
    }

    @Override
    public void release() {
    }

    @Override
    public void write(short s, byte[] bArr) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        try {
            switch (s) {
                case (short) 0:
                    // The kind byte is read before applyActivityData starts, because Java
                    // evaluates call arguments left to right.
                    applyActivityData(dataInputStream, dataInputStream.readByte());
                    break;
                case (short) 1: {
                    byte readByte = dataInputStream.readByte();
                    if (readByte == (byte) 0) {
                        MessageBox.show(GraphicsUtil.readString(dataInputStream));
                    } else {
                        int readInt = dataInputStream.readInt();
                        this.activityStore.getMessageDialog().showDigits(readInt, readByte == (byte) 1 ? (byte) 1 : (byte) 5);
                    }
                    break;
                }
                case (short) 2: {
                    byte readByte = dataInputStream.readByte();
                    applyActivityData(dataInputStream, readByte);
                    // The coin award follows the tags, so it can only be read after
                    // applyActivityData has consumed the full activity block.
                    int awardCoins = dataInputStream.readInt();
                    this.activityStore.getMessageDialog().setSparkMode(readByte);
                    this.activityStore.getMessageDialog().refresh();
                    DebugLog.log("喜从天将。。获得金额--awardJinBi:" + awardCoins);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.log("--- decode()...活动-经理进修--解码异常" + e.toString());
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] read(short s) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            switch (s) {
                case (short) 1:
                    return byteArrayOutputStream.toByteArray();
                case (short) 2:
                    return byteArrayOutputStream.toByteArray();
                default:
                    return null;
            }
        } catch (Exception e) {
            DebugLog.log("----编码-- encoder()...活动-经理进修--异常" + e.toString());
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
