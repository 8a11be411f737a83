/*
 * Decodes and encodes the payloads of one network channel driving the VipPanel held by the main UI
 * scene (scene 2). write(ctrl, data) reads an incoming payload big-endian and updates the panel,
 * its reward texts, the item list, or a reward dialog. read(ctrl) builds an outgoing payload.
 * playerData is shared state: write cases 0, 2 and 4 fetch or create it, write case 1 and read
 * case 1 rely on it, and release clears it. selectedId, set through setSelectedId, is what read
 * cases 2 and 3 send. Each decode case catches and logs its own exceptions, so a malformed payload
 * stops that case without propagating.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GamePacketCodec extends Channel {
    private VipPanel playerData;
    private int selectedId;
    /**
     * Looked up once when the codec is constructed, so scene 2 must already exist at that point.
     * Every case uses this instance.
     */
    private MainUiScene gameStore = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);

    public GamePacketCodec(byte id) {
        super(id);
    }

    @Override
    public void release() {
        playerData = null;
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    /**
     * ctrl selects the payload layout. A ctrl with no matching case reads nothing and only closes
     * the streams.
     */
    @Override
    public void write(short ctrl, byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            switch (ctrl) {
                case 0: { // 显示
                    try {
                        // The panel registered with the scene is reused. Only when none exists is
                        // a new one created, highlighted, shown and registered.
                        playerData = gameStore.getMessageHolder();
                        if (playerData == null) {
                            playerData = new VipPanel();
                            playerData.setHighlighted(true);
                            playerData.show();
                            gameStore.setVipPanel(playerData);
                        }
                        ItemProfile vipInfo = playerData.getVipInfo();
                        if (vipInfo == null) {
                            vipInfo = new ItemProfile();
                        }
                        // The wire order is fixed: three bytes (type, subtype, rank), two floats
                        // (width, height), then two string lists, each prefixed with a byte count.
                        vipInfo.setType(dis.readByte());
                        vipInfo.setSubType(dis.readByte());
                        vipInfo.setRank(dis.readByte());
                        vipInfo.setWidth(dis.readFloat());
                        vipInfo.setHeight(dis.readFloat());
                        // The count is a signed byte, so a prefix of 0x80 or above reads as
                        // negative. The array allocation then throws, and the catch below logs it.
                        String[] rewardTexts = new String[dis.readByte()];
                        for (int i = 0; i < rewardTexts.length; i++) {
                            rewardTexts[i] = GraphicsUtil.readString(dis);
                        }
                        vipInfo.setDescriptions(rewardTexts);
                        rewardTexts = new String[dis.readByte()];
                        for (int i = 0; i < rewardTexts.length; i++) {
                            rewardTexts[i] = GraphicsUtil.readString(dis);
                        }
                        vipInfo.setNames(rewardTexts);

                        // The tab is released and the panels rebuilt before the new info, tab 2
                        // and the reward texts are applied, so those values land on the rebuilt
                        // panels.
                        playerData.releaseTab();
                        playerData.initPanels();
                        playerData.setVipInfo(vipInfo);
                        playerData.setTab((byte) 2);
                        playerData.setRewardTexts(vipInfo.getDescriptions(), vipInfo.getNames());

                    } catch (Exception e) {
                        DebugLog.log(
                                "--- decode()...VIP解码异常" + e.toString());
                    }
                }
                    break;
                case 1: { // vip 奖励信息
                    try {
                        // A leading 0 means success and carries two count-prefixed string lists;
                        // any other value carries one message string. The success path needs
                        // playerData set by an earlier case 0.
                        byte failTag = dis.readByte();
                        if (failTag == 0) {
                            String[] tmpDesc = new String[dis.readByte()];
                            for (int i = 0; i < tmpDesc.length; i++) {
                                tmpDesc[i] = GraphicsUtil.readString(dis);
                            }
                            String[] tmpNames = new String[dis.readByte()];
                            for (int i = 0; i < tmpNames.length; i++) {
                                tmpNames[i] = GraphicsUtil.readString(dis);
                            }
                            playerData.setRewardTexts(tmpDesc, tmpNames);
                        } else {
                            MessageBox.show(GraphicsUtil.readString(dis));
                        }
                    } catch (Exception e) {
                        DebugLog.log(
                                "--- decode()...VIP解码异常" + e.toString());
                    }
                }
                    break;
                case 2: { // 领取奖励
                    try {
                        byte successful = dis.readByte();
                        // The panel is fetched again here instead of relying on the field. It must
                        // exist, since getItems is called on it without a check.
                        if (successful == 0) {
                            playerData = gameStore.getMessageHolder();
                            // 刷新背包数据
                            List<ItemHolder> itemList = playerData.getItems();
                            if (itemList != null) {
                                // Entries of kind 0 are dropped from the current list before the
                                // new ones are added. The i-- keeps the index on the element that
                                // moved into the removed slot, so consecutive kind-0 entries are
                                // all removed.
                                for (int i = 0; i < itemList.size(); i++) {
                                    ItemHolder item = itemList.get(i);
                                    // 暂时组装到本地背包的道具
                                    if (item.getKind() == 0) {
                                        itemList.remove(i);
                                        i--;
                                    }
                                }
                            }
                            // The new items come first, all marked kind 0, followed by the
                            // surviving old items. An old list [A(kind 0), B(kind 1)] plus
                            // received X, Y becomes [X, Y, B]. Because of the removal pass, a
                            // later case 2 replaces these kind-0 items instead of stacking them.
                            List<ItemHolder> items = new ArrayList<ItemHolder>();
                            byte count = dis.readByte();
                            ItemHolder holder;
                            for (int i = 0; i < count; i++) {
                                holder = new ItemHolder();
                                holder.setKind((byte) 0);

                                Model item = new Model(Objects.requireNonNull(holder));

                                item.setItemId(dis.readInt());
                                item.setCount(dis.readInt());
                                item.setQuality(dis.readByte());
                                item.setName(GraphicsUtil.readString(dis));
                                item.setDesc(GraphicsUtil.readString(dis));
                                item.setLevel(dis.readByte());
                                item.setStar(dis.readByte());
                                item.setSlot(dis.readByte());

                                holder.setModel(item);

                                items.add(holder);
                            }

                            if (itemList != null) {
                                items.addAll(itemList);
                            }

                            playerData.setItems(items, true);
                            MessageBox.show("领取成功!");
                        } else {
                            String tips = GraphicsUtil.readString(dis);
                            MessageBox.show(tips);
                        }
                    } catch (Exception e) {
                        DebugLog.log(
                                "--- decode()...VIP解码异常" + e.toString());
                    }
                }
                    break;
                case 3: { // 特权奖励
                    try {
                        byte count = dis.readByte();
                        List<Item2> items = new ArrayList<Item2>();
                        for (int i = 0; i < count; i++) {
                            Item2 existing = new Item2();
                            existing.setIconId(dis.readShort());
                            existing.setName(GraphicsUtil.readString(dis));
                            // Only the low 16 bits of the 4-byte count are kept, so 70000 becomes
                            // 4464.
                            existing.setCount((short) dis.readInt());
                            existing.setQuality(dis.readByte());

                            items.add(existing);
                        }
                        // The decoded items are shown in a new RewardDialog of kind 3. A count of
                        // 0 or less shows an empty list.
                        new RewardDialog(items, (byte) 3).show();
                    } catch (Exception e) {
                        DebugLog.log(
                                "--- decode()...VIP解码异常" + e.toString());
                    }
                }
                    break;
                case 4: {
                    try {
                        // Only tag 1 does anything: it sends 48/2 when the panel exists and is
                        // visible. Other tags are ignored.
                        byte tag = dis.readByte();
                        if (tag == 1) {
                            playerData = gameStore.getMessageHolder();
                            if (playerData != null && playerData.isVisible()) {
                                ConnectionManager.getInstance().sendMessage(
                                        (byte) 48, (byte) 2);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(
                                "--- decode()...VIP解码异常" + e.toString());
                    }
                }
                    break;
            }
        } finally {
            // The streams are closed for every ctrl, including after an exception has been caught.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] read(short ctrl) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            switch (ctrl) {
                case 0: {
                    return baos.toByteArray();
                }
                case 1: {
                    try {
                        // This needs playerData to have been set by a decode case. If it is null,
                        // the exception is logged and null is returned.
                        dos.writeByte(playerData.getCurLevel());
                        return baos.toByteArray();
                    } catch (Exception e) {
                        DebugLog.log(
                                "----编码-- encoder()...VIP发送数据时异常" + e.toString());
                        return null;
                    }
                }
                case 2: {
                    try {
                        dos.writeInt(selectedId);
                        return baos.toByteArray();
                    } catch (Exception e) {
                        DebugLog.log(
                                "----编码-- encoder()...VIP发送数据时异常" + e.toString());
                        return null;
                    }
                }
                case 3: {
                    try {
                        dos.writeInt(selectedId);
                        return baos.toByteArray();
                    } catch (Exception e) {
                        DebugLog.log(
                                "----编码-- encoder()...VIP发送数据时异常" + e.toString());
                        return null;
                    }
                }
            }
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
        return null;
    }

}
