/*
 * Encodes outgoing and decodes incoming building-upgrade messages on one channel. read(type)
 * builds a payload and write(type, data) parses one, each choosing its handler by message type.
 * Outgoing types 1 and 2 carry the building given to setBuilding, types 3 to 5 the map's current
 * selection, and type 6 the player's gold plus the connection's selected building. Incoming
 * results update Building objects, mostly through the main scene's map view, and show toasts,
 * message boxes or a quick-finish dialog. setBuilding must run before types 1 or 2 are encoded and
 * before result type 1 is decoded; writeBuildingIdAndClear and readUpgradeResult both clear that
 * building afterwards.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 建筑升级通道
 */
public class UpgradePacket extends Channel {


    /**
     * Looked up once when the channel is created; the cast assumes scene 2 is a MainUiScene.
     */
    private MainUiScene game = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);

    private Building building;
    /**
     * Appended after the building id in outgoing type 5.
     */
    byte mode;

    public UpgradePacket(byte channelId) {
        super(channelId);
    }

    /**
     *
     * 接收服務器返回的升級結果處理（本地）
     *
     * @throws IOException
     */
    private void readUpgradeResult(DataInputStream dis) throws IOException {
        // Layout: a code byte and a level int. Code 1 is followed by a long remaining time; other
        // codes carry a message string, and code 6 adds an int after it.
        byte code = dis.readByte();
        int level = dis.readInt();
        CityManager mapView = game.getMapView();
        // The map selection is cleared before the building is updated, whatever the outcome.
        mapView.clearSelection();
        mapView.setSelected(null);
        building.setLevel(level);
        if (code == 1) {
            long updateTime = dis.readLong();
            building.setRemainingTime(updateTime);
        } else {
            // Any code other than 1 resets the building's state to 0 and shows the server message.
            building.setState((byte) 0);
            String msg = GraphicsUtil.readString(dis);
            if (code == 6) {
                int returnCash = dis.readInt();
                MessageBox messageBox = new MessageBox();
                messageBox.setMessage(msg);
                // Code 6 asks for confirmation, passing the returned amount to ItemUseListener3.
                // Code 5 prefixes the building name to the message.
                messageBox.setPositiveButton("确定", new ItemUseListener3(this, returnCash));
                messageBox.setNegativeButton("取消", null);
                messageBox.show();
            } else {
                MessageBox.show(code == 5 ? building.getName() + msg : msg);
            }
        }
        // Cleared so that the next type-1 exchange needs a fresh setBuilding.
        building = null;
    }


    /**
     * 读取建筑详情及属性列表，属性列表末尾追加一条“知名度获得”。
     */
    public static void readBuildingInfo(DataInputStream dis, Building building) throws IOException {

        // Order matters: time long, then cost, manager exp, fame and extra ints, then the
        // current-level and liveness ints, then a count byte.
        long buildTime = dis.readLong();
        int cost = dis.readInt();
        int managerExp = dis.readInt();
        int fame = dis.readInt();

        int extra = dis.readInt();
        building.setUpgradeTime(buildTime);
        building.setUpgradeCost(cost);
        building.setManagerExp(managerExp);
        building.setFame(fame);
        building.setExtra(extra);
        int currentLevel = dis.readInt();
        int livenessAdd = dis.readInt();
        // One extra slot is reserved for the appended fame entry. A count byte of 3 gives an array
        // of 4: the loop fills indexes 0 to 2 and the fame entry takes index 3.
        int stats = dis.readByte() + 1;
        StatEntry[] statEntries = new StatEntry[stats];
        for (int i = 0; i < statEntries.length - 1; i++) {
            String attrName = GraphicsUtil.readString(dis);
            // A zero byte marks a percentage value.
            boolean enabled = dis.readByte() == 0;
            float baseValue = dis.readFloat();
            float bonusValue = dis.readFloat();
            float totalValue = dis.readFloat();
            // Each entry comes from building.addStat() and is also collected into the array later
            // passed to setStats.
            StatEntry entry = building.addStat();
            entry.setName(attrName);
            entry.setValue(baseValue);
            entry.setNextValue(bonusValue);
            entry.setMaxValue(totalValue);
            entry.setPercent(enabled);
            statEntries[i] = entry;
        }
        // Synthetic last entry: value is the fame read above, max is livenessAdd, and it is not a
        // percentage.
        StatEntry entry = building.addStat();
        entry.setName("知名度获得");
        entry.setValue(fame);
        entry.setNextValue(0);
        entry.setMaxValue(livenessAdd);
        entry.setPercent(false);
        statEntries[statEntries.length-1]= entry;
        building.setCurrentValue(currentLevel);
        building.setMaxValue(livenessAdd);
        building.setStats(statEntries);

    }

    public static void readUpgrade(DataInputStream dis, boolean showLevelUp) throws IOException {
        // Uses the static scene lookup rather than the instance field, so it can run without a
        // channel instance.
        CityManager mapView = ((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).getMapView();
        // Layout: id byte, level int, progress int, next-level int, state byte, a long only when
        // state is 1, then the readBuildingInfo block.
        byte id = dis.readByte();
        int level = dis.readInt();
        Building build = mapView.getBuilding(id);
        build.setProgress(dis.readInt());
        int nextLevel = dis.readInt();
        byte state = dis.readByte();
        long updateTime = 0;
        if (state == 1) {
            updateTime = dis.readLong();
        }
        build.setLevel(level);
        build.setNextLevel(nextLevel);
        // State 1 means the upgrade is still running; any other state resets the building to state
        // 0.
        if (state == 1) {
            build.setRemainingTime(updateTime);
        } else {
            build.setState((byte) 0);
        }
        readBuildingInfo(dis, build);
        // readPayResult passes true, so a paid upgrade also announces itself and scrolls to the
        // building.
        if (showLevelUp) {
            mapView.showMessage(build.getName() + "升级成功!");
            centerOnBuilding(build);
        }
    }


    /**
     * 发送当前建筑的状态
     *
     * @param dos
     * @throws IOException
     */
    private void writeBuildingId(DataOutputStream dos) throws IOException {
        // Sends the building's type byte as its id, so setBuilding must have been called first.
        dos.writeByte(building.getType());
    }

    /**
     * 服务器返回加速结果效果
     *
     * @param dis
     * @throws IOException
     */
    private void readFastFinish(DataInputStream dis) throws IOException {
        // Layout: a result byte, then on success an int that is skipped and a gold int.
        byte result = dis.readByte();
        if (result == 1) {
            dis.readInt();
            int gold = dis.readInt();
            RechargeDialog cs = new RechargeDialog();
            //弹出立即完成
            cs.setTitle("快速完成");
            cs.showMessage("立即完成");
            // The same gold amount is passed as both cost values.
            cs.setCosts(gold, gold);
            // PaymentListener is given this channel.
            cs.setListener(new PaymentListener(this));
            cs.show();
            game.showDialog(cs);
        } else {
            //请求快速完成失败
            GraphicsUtil.showToast("请求快速完成失败。");
        }
    }


    /**
     * 发送当前建筑的状态并清除当前建筑
     *
     * @param dos
     * @throws IOException
     */
    private void writeBuildingIdAndClear(DataOutputStream dos) throws IOException {
        dos.writeByte(building.getType());
        building = null;
    }

    public static void centerOnBuilding(Building build) {
        // Target is the building's horizontal middle at its top y, for example x 200 and width 80
        // give (240, y).
        int x = build.getX();
        int anchorX = x + (build.getWidth() >> 1);
        int y = build.getY();
        int anchorY = y;
        MainUiScene mainUiScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        mainUiScene.scrollTo(anchorX, anchorY);
        // Scrolls first, then centres, both on the same point.
        mainUiScene.centerAt(anchorX, anchorY);
    }

    /**
     * 读取支付结果
     *
     * @param dis
     */
    private void readPayResult(DataInputStream dis) throws IOException {
        // On success the rest of the payload is in readUpgrade's layout. On failure it is a code
        // byte and a message, plus a long when the code is 1.
        byte result = dis.readByte();
        if (result == 1) {
            readUpgrade(dis, true);
            //触发新手指引步骤
            NoviceGuide.triggerGuideById();
        } else {
            byte code = dis.readByte();
            String msg = GraphicsUtil.readString(dis);
            GraphicsUtil.showToast(msg);                                 //服务器返回，弹出系统提示
            long shengYuTime;
            if (code == 1) {
                shengYuTime = dis.readLong();
                // The failure path updates the map view's selected building, not the building set
                // through setBuilding.
                this.game.getMapView().getSelected().setRemainingTime(shengYuTime);
                DebugLog.log("支付失败--shengYuTime:" + shengYuTime);
            } else {
                this.game.getMapView().getSelected().setState((byte) 0);
            }
        }
    }

    /**
     * 发送金币数量及当前建筑状态
     *
     * @param dos
     * @throws IOException
     */
    private void writeTimeState(DataOutputStream dos) throws IOException {
        // Payload is the player's gold int, then the id byte of the connection's selected
        // building.
        PlayerData info = PlayerData.getInstance();
        // Gold int first, then the type byte of the building selected on the player's connection.
        dos.writeInt(info.getGold());
        Building selectedBuild = info.getConnection().getSelected();
        dos.writeByte(selectedBuild.getType());
    }

    /**
     * 更新升级时间
     *
     * @param dis
     * @throws IOException
     */
    private void readTimeUpdate(DataInputStream dis) throws IOException {
        //获取当前建筑
        Building build = PlayerData.getInstance().getConnection().getSelected();
        byte code = dis.readByte();
        // Code 1 carries a new remaining time; any other code carries the final level and resets
        // the state to 0.
        if (code == 1) {
            long shengYuTime = dis.readLong();
            build.setRemainingTime(shengYuTime);
        } else {
            build.setLevel(dis.readInt());
            build.setState((byte) 0);
        }
    }


    /**
     * 消息7
     * 接收升级完成
     *
     * @param dis
     * @throws IOException
     */
    private void readUpgradeFinish(DataInputStream dis) throws IOException {
        // Layout: id byte and code byte, then a long for code 1, or the level int, the progress
        // int and a readBuildingInfo block otherwise.
        byte id = dis.readByte();
        byte code = dis.readByte();
        CityManager mapView = game.getMapView();
        Building build = mapView.getBuilding(id);
        if (build == null) {
            // When the id is unknown, a toast is shown and the rest of the payload is left unread.
            GraphicsUtil.showToast("异常提示[危险]。\n升级升级后更新当前建筑信息异常。build = null ,id=" + id);
        } else {
            if (code == 1) {
                long shengYuTime = dis.readLong();
                build.setRemainingTime(shengYuTime);
            } else {
                // The success message and scrolling happen before the new level is read, so they
                // use the building's current name and position.
                game.getMapView().showMessage(build.getName() + "升级成功!");
                centerOnBuilding(build);
                //更新UI信息-等级
                int updateLevel = dis.readInt();
                build.setProgress(dis.readInt());
                build.setLevel(updateLevel);
                build.setState((byte) 0);

                readBuildingInfo(dis, build);
            }
        }
    }

    @Override
    public void release() {
        // Drops the scene and building references held by this channel.
        game = null;
        building = null;
    }

    public void setBuilding(Building b) {
        building = b;
    }

    @Override
    public void write(short type, byte[] data) {
        // The whole payload is wrapped in one stream; types without a case are read by nothing.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            switch (type) {
                case 0x01:
                    readUpgradeResult(dis);
                    break;
                case 0x04:
                    readFastFinish(dis);
                    break;
                case 0x05:
                    readPayResult(dis);
                    break;
                case 0x06:
                    readTimeUpdate(dis);
                    break;
                case 0x07:
                    readUpgradeFinish(dis);
                    break;
            }
        } catch (Exception e) {
            // Any exception, runtime ones included, is only logged, so updates applied before the
            // failure stay in place.
            DebugLog.log("--- decode()...解码异常" + e.toString());
        } finally {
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
    public byte[] read(short type) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            switch (type) {
                case 0x001:
                    writeBuildingId(dos);
                    break;
                case 0x02:
                    writeBuildingIdAndClear(dos);
                    break;
                case 0x03:
                    // Types 3 and 4 send the same single byte: the id of the map's current
                    // selection.
                    MainUiScene mainUiScene = game;
                    CityManager mapView = mainUiScene.getMapView();
                    Building build1 = mapView.getSelected();
                    byte id1 = build1.getType();
                    dos.writeByte(id1);
                    break;
                case 0x04:
                    MainUiScene mainUiScene1 = game;
                    CityManager mapView1 = mainUiScene1.getMapView();
                    Building build2 = mapView1.getSelected();
                    byte id2 = build2.getType();
                    dos.writeByte(id2);
                    break;
                case 0x05:
                    MainUiScene mainUiScene2 = game;
                    CityManager mapView2 = mainUiScene2.getMapView();
                    Building build3 = mapView2.getSelected();
                    byte id3 = build3.getType();
                    dos.writeByte(id3);
                    // Type 5 differs from types 3 and 4 only by appending the mode byte.
                    dos.writeByte(mode);
                    break;
                case 0x06:
                    writeTimeState(dos);
                    break;
                default:
                    return null;
            }
            // Reached only when a case wrote its payload without throwing.
            return baos.toByteArray();
        } catch (Exception e) {
            DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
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
        // Reached only after an exception was caught and logged.
        return null;
    }
}
