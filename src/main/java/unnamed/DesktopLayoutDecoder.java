/*
 * Decodes binary layout messages for the main UI scene's message list, choosing the action by the
 * sub-channel id given to write. Sub-channel 0 parses a batch of scenes, each holding
 * ActivityEntry or ActivityItem rows, and merges them by activity id into the scene's existing
 * list through mergeItem. sortItemLists then sorts every row list in place, and the result is
 * handed back to the scene. Sub-channel 1 removes one activity id, 2 stores a group id and 3
 * switches highlighting on. After cases 0 and 1, a visible message dialog is given the new list so
 * its tabs refresh.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 桌面布局信息解码
 */
public class DesktopLayoutDecoder extends Channel {
    //布局信息
    private MainUiScene layout = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);

    public DesktopLayoutDecoder(byte channelId) {
        super(channelId);
    }

    @Override
    public void release() {
    }

    /**
     * Fields are read strictly in wire order, so any change to the message layout must move every
     * read below in step. In case 0 any decode error, including a stream that ends early, is
     * thrown before merging starts, so the layout is left unchanged and only a log line records
     * it.
     */
    @Override
    public void write(short fromChannelId, byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        String title;
        try {
            String test = "";
            switch (fromChannelId) {
                //桌面中全部内容
                case 0:
                    List<SceneData> scenes = new ArrayList<>();
                    // 读取 要进行处理的条数
                    byte linCount = dis.readByte();
                    // The count is a signed byte, so at most 127 scenes fit in one message; a wire
                    // value above 127 reads as negative and the loop is skipped.
                    for (int j = 0; j < linCount; j++) {
                        SceneData data = new SceneData();
                        //图文框标题
                        title = GraphicsUtil.readString(dis);
                        data.setName(title);
                        //类型
                        byte type = dis.readByte();
                        data.setState(type);
                        // Row count for this scene; every row starts with an int priority, and the
                        // type read above decides which fields follow it.
                        short l = dis.readShort();
                        List<ActivityEntry> sceneData = new ArrayList<>();
                        List<ActivityItem> item = new ArrayList<>();
                        // Type 0 rows fill the widget list and type 1 rows the overlay list; the
                        // list that does not match the type is never set on this scene.
                        for (int i = 0; i < l; i++) {
                            // 优先级
                            int priority = dis.readInt();
                            //0图文单独信息
                            if (type == 0) {
                                ActivityEntry tb = new ActivityEntry(Objects.requireNonNull(data));
                                int activityId = dis.readInt();
                                tb.setActivityId(activityId);
                                //时间
                                String time = GraphicsUtil.readString(dis);
                                tb.setTime(time);
                                title = GraphicsUtil.readString(dis);
                                tb.setTitle(title);
                                short iconId = dis.readShort();
                                tb.setIcon(iconId);
                                test = GraphicsUtil.readString(dis);
                                tb.setInstruction(test);
                                TextStyleSet styleKv = readConfig(dis);
                                tb.setRichText(styleKv);
                                tb.setPriority(priority);
                                sceneData.add(tb);
                                // The same list object is set again after every row, so the scene
                                // ends up holding all rows read so far.
                                data.setWidgets(sceneData);
                                DebugLog.log("条状-------第<" + i + ">行数据。开始。。");
                                DebugLog.log(tb + "");
                            } else if (type == 1) {
                                ActivityItem tb = new ActivityItem(Objects.requireNonNull(data));
                                int tbAId = dis.readInt();
                                tb.setActivityId(tbAId);
                                short tbIcon = dis.readShort();
                                tb.setIconId(tbIcon);
                                //有几页
                                byte pageNum = dis.readByte();
                                // A negative page count makes this allocation throw, which the
                                // catch below logs. Example: a count of 3 followed by the shorts
                                // 1, 2 and 5 gives pages {1, 2, 5}.
                                short[] pages = new short[pageNum];
                                for (int g = 0; g < pageNum; g++) {
                                    pages[g] = dis.readShort();
                                }
                                tb.setPages(pages);
                                test = GraphicsUtil.readString(dis);
                                tb.setText(test);
                                TextStyleSet configs = readConfig(dis);
                                tb.setRichText(configs);
                                tb.setPriority(priority);
                                item.add(tb);
                                data.setOverlays(item);
                                DebugLog.log("图标平铺-----第<" + i + ">行数据。。开始。");
                                DebugLog.log(tb + "");
                            }
                        }
                        scenes.add(data);
                        test = "=======================================结束===================" + data.getName();
                        DebugLog.log(test);
                    }

                    //合并到已有的提示信息数据
                    List<SceneData> messageLists = layout.getMessageList();
                    // With no list on the scene yet, the parsed scenes become the list directly
                    // after sorting; otherwise each new row is merged into the existing list,
                    // which is then sorted and set back.
                    if (messageLists != null) {
                        if (scenes.size() > 0) {
                            for (int i = 0; i < scenes.size(); i++) {
                                SceneData newData = scenes.get(i);
                                if (newData.getState() == 0) {
                                    List<ActivityEntry> newEntryLists = newData.getWidgets();
                                    if (newEntryLists != null && newEntryLists.size() != 0) {
                                        for (int j = 0; j < newEntryLists.size(); j++) {
                                            // The item argument is null here, so only the state 0
                                            // branch of mergeItem can insert this row.
                                            mergeItem(newData, messageLists, newEntryLists.get(j).getActivityId(), newEntryLists.get(j), null);
                                        }
                                    }
                                }
                                if (newData.getState() == 1) {
                                    List<ActivityItem> newItemLists = newData.getOverlays();
                                    if (newItemLists != null && newItemLists.size() != 0) {
                                        for (int j = 0; j < newItemLists.size(); j++) {
                                            mergeItem(newData, messageLists, newItemLists.get(j).getActivityId(), null, newItemLists.get(j));
                                        }
                                    }
                                }
                            }
                        }
                        // sortItemLists sorts in place and returns the same list, so messageLists
                        // itself is reordered here.
                        List<SceneData> needdata = sortItemLists(messageLists);
                        //  重新创建的数据列表刷新页面
                        layout.setMessageList(needdata);
                        // Only a visible dialog is refreshed; a hidden dialog is not told of the
                        // change here.
                        ActivityRewardDialog re1 = layout.getMessageDialog();
                        if (re1 != null) {
                            if (re1.isVisible()) {
                                //通知页面刷新
                                re1.setTabs(needdata);
                            }
                        }
                    } else {
                        //直接处理桌面消息
                        List<SceneData> needdata = sortItemLists(scenes);
                        layout.setMessageList(needdata);
                    }

                    break;
                //删除某一active
                case 1:
                    // Removes rows with this activity id from every scene, looking at widgets for
                    // state 0 scenes and overlays for state 1 scenes; the list is changed in place
                    // and then set back on the layout.
                    int activeId = dis.readInt();
                    List<SceneData> messageList = layout.getMessageList();

                    if (messageList != null) {
                        for (int k = 0; k < messageList.size(); k++) {
                            SceneData messageDatas = messageList.get(k);
                            byte state = messageDatas.getState();
                            if (state == 0) {
                                List<ActivityEntry> es = messageDatas.getWidgets();
                                if (es != null) {
                                    for (int j = 0; j < es.size(); j++) {
                                        ActivityEntry ed = es.get(j);
                                        if (ed.getActivityId() == activeId) {
                                            // removeId keeps the scene's id set in step with its
                                            // rows, and mergeItem reads that set to decide whether
                                            // an id is already present.
                                            es.remove(j);
                                            messageDatas.removeId(activeId);
                                        }
                                    }
                                }

                            } else if (state == 1) {
                                List<ActivityItem> its = messageDatas.getOverlays();
                                if (its != null) {
                                    for (int j = 0; j < its.size(); j++) {
                                        ActivityItem its2 = its.get(j);
                                        if (its2.getActivityId() == activeId) {
                                            its.remove(j);
                                            messageDatas.removeId(activeId);
                                        }
                                    }
                                }

                            }
                        }
                        layout.setMessageList(messageList);
                        ActivityRewardDialog itd = layout.getMessageDialog();
                        if (itd != null) {
                            if (itd.isVisible()) {
                                //通知页面刷新
                                itd.setTabs(messageList);
                            }
                        }
                    }
                    break;
                // Reads one short and stores it as the layout's message group id.
                case 2:
                    short fontSize = dis.readShort();
                    layout.setMessageGroupId(fontSize);
                    break;
                // This sub-channel carries no payload; it only switches highlighting on.
                case 3:
                    layout.setMessageHighlight(true);
                    break;

            }
        } catch (Exception io) {

            DebugLog.log("--- BulletinPushListener  decode()...解码异常" + io.toString());
        } finally {
            // Closing sits in finally so both streams are closed after a successful decode and
            // after a failure alike.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

    }

    @Override
    public byte[] read(short channelId) {
        // Data only flows into this channel; reading from it always returns null.
        return null;
    }


    /**
     * 新生成的数据需要重新排序
     */
    private List<SceneData> sortItemLists(List<SceneData> itemLists) {
        // needData is the caller's own list, not a copy. Each scene's widget and overlay lists are
        // sorted by their elements' natural order, and null lists are skipped.
        List<SceneData> needData = itemLists;
        for (int i = 0; i < needData.size(); i++) {
            SceneData sceneData = needData.get(i);
            List<ActivityEntry> entryLists = sceneData.getWidgets();
            if (entryLists != null) {
                Collections.sort(entryLists);
            }
            List<ActivityItem> itemLists2 = sceneData.getOverlays();
            if (itemLists2 != null) {
                Collections.sort(itemLists2);
            }
        }
        return needData;
    }

    /**
     * Matching is by state only, not by scene name: the row goes into every existing scene of the
     * same state whose row list is not null, even an empty one. A row with the same activity id is
     * replaced; otherwise, if the scene's id set lacks the id, the row is appended and the id
     * recorded. Only when no existing scene of that state has a list is the whole new scene
     * appended.
     */
    private void mergeItem(SceneData newData, List<SceneData> messageLists, int newdataId,
                           ActivityEntry newEntry, ActivityItem newItem) {
        boolean entryEnable = false;
        boolean itemEnable = false;
        for (int i = 0; i < messageLists.size(); i++) {
            SceneData orginData = messageLists.get(i);
            List<ActivityEntry> orginEntryLists = orginData.getWidgets();
            List<ActivityItem> orginItemLists = orginData.getOverlays();
            if ((orginData.getState() == 0) && (newData.getState() == 0)) {
                if (orginEntryLists != null) {
                    for (int g = 0; g < orginEntryLists.size(); g++) {
                        if (orginEntryLists.get(g).getActivityId() == newdataId) {
                            orginEntryLists.set(g, newEntry);
                        } else {
                            // Example: existing entries with ids 5 and 7 and id set {5, 7}, new id
                            // 9. At g=0 the id 9 is absent, so the entry is appended and 9
                            // recorded; the list grows to three, g=1 skips because 9 is now in the
                            // set, and g=2 finds id 9 and sets the same entry again. A new id 7
                            // instead only replaces the row at g=1.
                            if (!orginData.getIds().contains(newdataId) && newEntry != null) {
                                orginEntryLists.add(newEntry);
                                orginData.addId(newdataId);
                            }
                        }
                    }
                    entryEnable = true;
                }
            }
            if ((orginData.getState() == 1) && (newData.getState() == 1)) {
                if (orginItemLists != null) {
                    for (int g = 0; g < orginItemLists.size(); g++) {
                        if (orginItemLists.get(g).getActivityId() == newdataId) {
                            orginItemLists.set(g, newItem);
                        } else {
                            if (!orginData.getIds().contains(newdataId) && newItem != null) {
                                orginItemLists.add(newItem);
                                orginData.addId(newdataId);
                            }
                        }
                    }
                    itemEnable = true;
                }
            }
        }
        if (newData.getState() == 0) {
            if (!entryEnable) {
                messageLists.add(newData);
            }
        }
        if (newData.getState() == 1) {
            if (!itemEnable) {
                messageLists.add(newData);
            }
        }
    }

    /**
     * 专门处理转换style表格数据
     */
    private TextStyleSet readConfig(DataInputStream dis) throws IOException {
        TextStyleSet data = new TextStyleSet();
        Map<String, String> map = new HashMap<>();
        // The style block holds an int count of key/value string pairs, then an int count of style
        // pairs. A repeated map key keeps its last value, while the style list keeps order and
        // duplicates; a count of zero or less reads nothing.
        int mapLength = dis.readInt();
        for (int i1 = 0; i1 < mapLength; i1++) {
            String key = GraphicsUtil.readString(dis);
            String value = GraphicsUtil.readString(dis);
            map.put(key, value);
        }
        data.setMap(map);

        int styleLength = dis.readInt();
        List<KeyValueHolder> styles = new ArrayList<>();
        for (int i = 0; i < styleLength; i++) {
            KeyValueHolder holder = new KeyValueHolder();
            String key1 = GraphicsUtil.readString(dis);
            holder.setKey(key1);
            String key = GraphicsUtil.readString(dis);
            holder.setValue(key);
            styles.add(holder);
        }
        data.setStyles(styles);
        return data;
    }
}
