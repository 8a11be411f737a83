/*
 * Encodes outgoing ranking requests and decodes ranking responses for a Channel, with a short id
 * choosing the message kind. write decodes id 0 into per-tab ItemCell rows and ids 1 to 3 into row
 * items, then hands the results to the ranking scene. read builds request payloads from that
 * scene's current page, rank type and page text. The scene is looked up once in the constructor.
 * The inherited primary and secondary values choose the row layout and how the scene takes in each
 * list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RankCodec extends Channel {
    /**
     * Scene 11 from SceneManager, fetched once at construction; the cast throws there if that
     * scene is not a RankScene.
     */
    private RankScene rankManager;

    public RankCodec(byte subTabcode) {
        super(subTabcode);
        this.rankManager = (RankScene) SceneManager.getInstance().getScene((byte) 11);
    }

    @Override
    public void write(short id, byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        try {
            switch (id) {
                case 0:// 收取排行主页
                    parseRankTable(dis);
                    // primary 1 switches to the ranking scene, and primary 2 resets the indicator
                    // to 0 in place; any other value only stores the parsed rows.
                    if (primary == 1) {
                        SceneManager.getInstance().switchScene((byte) 11, (byte) 0, (byte) 0);
                    } else if (primary == 2) {
                        rankManager.setIndicatorValue((byte) 0);
                    }
                    break;
                case 1:// 接收排行榜列表
                    parseItemList(dis);
                    break;
                case 2:// 收取排行显示页码
                    parsePageResponse(dis);
                    break;
                case 3:// 收取刷新排行榜结果
                    parseRefreshResponse(dis);
                    break;
            }
        } catch (Exception e) {
            // Only the error text is logged, so the sender gets no sign that the payload was
            // dropped.
            DebugLog.log("--- decode()...解码异常" + e.toString());
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] read(short id) {
        ByteArrayOutputStream bos = null;// 字节数组输出流（缓冲区）
        DataOutputStream dos = null;// 数据输出流
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            int mode;
            switch (id) {
                case 0:// 窗口打开发送
                    // The payload is a count byte of 4 followed by the bytes 1, 2, 3 and 4, five
                    // bytes in all.
                    byte[] options = { 1, 2, 3, 4 };
                    dos.writeByte(options.length);
                    for (int i = 0; i < options.length; i++) {
                        dos.writeByte(options[i]);
                    }
                    break;
                case 1:// 请求排行信息
                    // secondary values 1 to 4 pass through unchanged and anything else becomes 0,
                    // so secondary 7 sends type 0.
                    mode = 0;
                    if (secondary == 1) {
                        mode = 1;
                    } else if (secondary == 2) {
                        mode = 2;
                    } else if (secondary == 3) {
                        mode = 3;
                    } else if (secondary == 4) {
                        mode = 4;
                    }
                    dos.writeByte(mode);// 排行榜类型
                    // The payload is three bytes: the type byte and a 16-bit page number.
                    // writeShort keeps only the low 16 bits of the page.
                    dos.writeShort(rankManager.getCurrentPage());//写入页号
                    break;
                case 2:// 发送显示指定页码
                    // The rank type is clamped the same way: 1 to 4 are kept and any other value,
                    // such as 9, is sent as 0.
                    int mode2 = rankManager.getRankType();
                    switch (mode2) {
                        case 1:
                            mode2 = 1;
                            break;
                        case 2:
                            mode2 = 2;
                            break;
                        case 3:
                            mode2 = 3;
                            break;
                        case 4:
                            mode2 = 4;
                            break;
                        default:
                            mode2 = 0;
                            break;
                    }
                    dos.writeByte(mode2);
                    // The page is sent as the user's text through GraphicsUtil.writeString, not as a
                    // number.
                    GraphicsUtil.writeString(dos, rankManager.getPageInput());//写入屏幕文字
                    break;
                case 3:// 请求刷新排行榜
                    // mode2 was declared in the case 2 branch. Java's switch scoping lets this
                    // branch reuse the name, but it must assign it here because case 2's
                    // assignment never runs on this path.
                    mode2 = rankManager.getRankType();
                    switch (mode2) {
                        case 1:
                            mode2 = 1;
                            break;
                        case 2:
                            mode2 = 2;
                            break;
                        case 3:
                            mode2 = 3;
                            break;
                        case 4:
                            mode2 = 4;
                            break;
                        default:
                            mode2 = 0;
                            break;
                    }
                    // The refresh request carries only this single type byte.
                    dos.writeByte(mode2);
                    break;
                default:
                    return null;
            }
            // The bytes are taken before the finally block closes the streams.
            return bos.toByteArray();
        } catch (Exception e) {
            DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
            return null;
        } finally {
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
    }

    //解析排行数据
    private void parseRankTable(DataInputStream dis) throws IOException {

        // Expected format: a table-count byte, then for each table a tab byte, the player's int
        // rank, an entry-count byte and that many entries, each a short rank, an int score and a
        // string name. A negative count byte makes the allocation throw, and write logs it.
        byte j;
        byte limit = dis.readByte();
        ItemCell[][] rows = new ItemCell[limit][];

        for (byte i = 0; i < limit; i++) {

            byte lbTab = dis.readByte();
            int playerRank = dis.readInt();
            j = dis.readByte();
            // 最后一格留给玩家自己的排名
            rows[i] = new ItemCell[j + 1];
            for (j = 0; j < rows[i].length - 1; j++) {
                short playerRank1 = dis.readShort();
                int playerscore = dis.readInt();
                String playerName = GraphicsUtil.readString(dis);
                // Each stream entry is flagged false and labelled as "rank. name", for example
                // "12. name".
                rows[i][j] = new ItemCell(lbTab, j, false);
                rows[i][j].setRank(playerRank1);
                rows[i][j].setCount(playerscore);
                rows[i][j].setName(playerRank1 + ". " + playerName);
            }
            // After the loop, j equals the entry count, so the player's cell takes the last slot
            // and is the only one flagged true.
            rows[i][j] = new ItemCell(lbTab, j, true);
            // The int rank is narrowed to a short. The score comes from the local PlayerData, not
            // from the stream.
            rows[i][j].setRank((short) playerRank);
            rows[i][j].setCount(PlayerData.getInstance().getScore());
            // A rank of 0 or less shows the not-ranked message instead of the player's rank and
            // nickname.
            if (playerRank <= 0) {
                rows[i][j].setName("你尚未进入排行");
            } else {
                rows[i][j].setName(playerRank + ". " + PlayerData.getInstance().getNickname());
            }
        }
        // Rows reach the scene only after every table has parsed, so a failure part way through
        // leaves the previous rows in place.
        rankManager.setDataRows(rows);
    }

    /**
     * Expected format: a short page value, a count byte, then records of a short rank, an int role
     * ID, a short grade, two strings and an int score. Records for secondary 2 also carry a
     * trailing long time. For any secondary outside 1 to 4 no records are read and the list stays
     * empty.
     */
    private void parseItemList(DataInputStream dis) throws IOException {
        /* 2 byte */short current = dis.readShort();
        /* 1 byte */byte size = dis.readByte();
        // The same short value is stored as the page count and then passed as the page to the
        // refresh, append or prepend call.
        rankManager.setPageCount(current);
        ArrayList list = new ArrayList();
        if (secondary == 1) {
            // The label and sub-type arrays are picked by the same index as secondary.
            String[] actionLabels = RankScene.actionLabels[1];
            int[] subTypes = RankScene.subTypes[1];
            for (int i = 0; i < size; i++) {
                short rank = dis.readShort();
                int roleID = dis.readInt();
                short grade = dis.readShort();
                String name = GraphicsUtil.readString(dis);
                String extra = GraphicsUtil.readString(dis);
                int points = dis.readInt();
                ScoreItem item = new ScoreItem();
                item.setButtons(5, actionLabels, subTypes);
                item.setRank(rank);
                item.setAmount(roleID);
                item.setGrade(grade);
                item.setTitle(name);
                item.setSubtitle(extra);
                item.setPoints(points);
                list.add(item);
            }
        } else if (secondary == 2) {
            String[] actionLabels = RankScene.actionLabels[2];
            int[] subTypes = RankScene.subTypes[2];
            for (int i = 0; i < size; i++) {
                short rank = dis.readShort();
                int roleID = dis.readInt();
                short grade = dis.readShort();
                String name = GraphicsUtil.readString(dis);
                String extra = GraphicsUtil.readString(dis);
                int points = dis.readInt();
                long timer = dis.readLong();

                // Only this layout carries the time, and it uses the 6-button row type; the other
                // layouts use 5-button ScoreItem rows.
                RecordRowView item = new RecordRowView();
                item.setButtons(6, actionLabels, subTypes);
                item.setRank(rank);
                item.setAmount(roleID);
                item.setGrade(grade);
                item.setTitle(name);
                item.setSubtitle(extra);
                item.setPoints(points);
                item.setDate(timer);
                list.add(item);
            }
        } else if (secondary == 3 || secondary == 4) {
            // Types 3 and 4 share one record format and differ only in the label and sub-type
            // arrays they attach.
            String[] actionLabels = null;
            int[] subTypes = null;
            if (secondary == 3) {
                actionLabels = RankScene.actionLabels[3];
                subTypes = RankScene.subTypes[3];
            } else if (secondary == 4) {
                actionLabels = RankScene.actionLabels[4];
                subTypes = RankScene.subTypes[4];
            }

            for (int i = 0; i < size; i++) {
                short rank = dis.readShort();
                int roleID = dis.readInt();
                short grade = dis.readShort();
                String name = GraphicsUtil.readString(dis);
                String extra = GraphicsUtil.readString(dis);
                int points = dis.readInt();

                ScoreItem item = new ScoreItem();
                item.setButtons(5, actionLabels, subTypes);
                item.setRank(rank);
                item.setAmount(roleID);
                item.setGrade(grade);
                item.setTitle(name);
                item.setSubtitle(extra);
                item.setPoints(points);
                list.add(item);
            }
        }
        // primary 3 to 6 set the indicator to primary minus 2 (primary 5 gives 3) and then
        // refresh. 7 appends, 8 prepends and 9 refreshes with no indicator change. Any other value
        // drops the list, but the page count set above stays.
        if (primary == 3) {
            rankManager.setIndicatorValue((byte) 1);
            rankManager.refreshPageData(list, current);
        } else if (primary == 4) {
            rankManager.setIndicatorValue((byte) 2);
            rankManager.refreshPageData(list, current);
        } else if (primary == 5) {
            rankManager.setIndicatorValue((byte) 3);
            rankManager.refreshPageData(list, current);
        } else if (primary == 6) {
            rankManager.setIndicatorValue((byte) 4);
            rankManager.refreshPageData(list, current);
        } else if (primary == 7) {
            rankManager.appendPageData(list, current);
        } else if (primary == 8) {
            rankManager.prependPageData(list, current);
        } else if (primary == 9) {
            rankManager.refreshPageData(list, current);
        }
    }

    /**
     * Replies to the page-jump request: a status byte of 0 is followed by an int page, a second
     * int, a count byte and records. Any other status is followed by a message string that is
     * shown in a dialog.
     */
    private void parsePageResponse(DataInputStream dis) throws IOException {
        /* 1 byte */
        byte ret = dis.readByte(); // 执行状态（0=成功或其它=失败）
        if (ret == 0) {

            // The record layout is chosen by the scene's current rank type rather than by
            // secondary, unlike parseItemList.
            byte rankType = rankManager.getRankType();
            ArrayList list = new ArrayList();
            /* 4 byte */int current = dis.readInt();
            /* 4 byte */dis.readInt();
            /* 1 byte */byte size = dis.readByte();
            if (rankType == 1) {
                String[] actionLabels = RankScene.actionLabels[1];
                int[] subTypes = RankScene.subTypes[1];
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    ScoreItem item = new ScoreItem();
                    item.setButtons(5, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    list.add(item);
                }
            } else if (rankType == 2) {
                String[] actionLabels = RankScene.actionLabels[2];
                int[] subTypes = RankScene.subTypes[2];
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    long timer = dis.readLong();
                    RecordRowView item = new RecordRowView();
                    item.setButtons(6, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    item.setDate(timer);
                    list.add(item);
                }
            } else if (rankType == 3 || rankType == 4) {
                String[] actionLabels = null;
                int[] subTypes = null;
                if (rankType == 3) {
                    actionLabels = RankScene.actionLabels[3];
                    subTypes = RankScene.subTypes[3];
                } else if (rankType == 4) {
                    actionLabels = RankScene.actionLabels[4];
                    subTypes = RankScene.subTypes[4];
                }
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    ScoreItem item = new ScoreItem();
                    item.setButtons(5, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    list.add(item);
                }
            }
            // The page here was read as an int, while the list and refresh replies read it as a
            // short.
            rankManager.setPageData(list, current);
        } else {
            String message = GraphicsUtil.readString(dis);
            MessageBox box = new MessageBox();
            box.setMessage(message);

            // The dialog has only a confirm button with no listener, so closing it triggers
            // nothing else.
            box.setPositiveButton("确定", (ResultListener2) null);
            box.show();
        }
    }

    /**
     * Replies to the refresh request. Only a status of 1 means failure and carries a message; any
     * other status, 0 included, is read as success.
     */
    private void parseRefreshResponse(DataInputStream dis) throws IOException {
        /* 1 byte */
        byte ret = dis.readByte(); // 执行状态（1=失败）
        if (ret == 1) {
            String message = GraphicsUtil.readString(dis);
            MessageBox box = new MessageBox();
            box.setMessage(message);

            box.setPositiveButton("确定", (ResultListener2) null);
            box.show();
        } else {
            byte rankType = rankManager.getRankType();
            ArrayList list = new ArrayList();
            /* 2 byte */short current = dis.readShort();
            /* 1 byte */byte size = dis.readByte();
            // Each rank type from 1 to 4 reads the same record layout as the matching secondary
            // value in parseItemList. Any other type reads no records and stores an empty list.
            if (rankType == 1) {
                String[] actionLabels = RankScene.actionLabels[1];
                int[] subTypes = RankScene.subTypes[1];
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    ScoreItem item = new ScoreItem();
                    item.setButtons(5, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    list.add(item);
                }
            } else if (rankType == 2) {
                String[] actionLabels = RankScene.actionLabels[2];
                int[] subTypes = RankScene.subTypes[2];
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    long timer = dis.readLong();
                    RecordRowView item = new RecordRowView();
                    item.setButtons(6, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    item.setDate(timer);
                    list.add(item);
                }
            } else if (rankType == 3 || rankType == 4) {
                String[] actionLabels = null;
                int[] subTypes = null;
                if (rankType == 3) {
                    actionLabels = RankScene.actionLabels[3];
                    subTypes = RankScene.subTypes[3];
                } else if (rankType == 4) {
                    actionLabels = RankScene.actionLabels[4];
                    subTypes = RankScene.subTypes[4];
                }
                for (int i = 0; i < size; i++) {
                    short rank = dis.readShort();
                    int roleID = dis.readInt();
                    short grade = dis.readShort();
                    String name = GraphicsUtil.readString(dis);
                    String extra = GraphicsUtil.readString(dis);
                    int points = dis.readInt();
                    ScoreItem item = new ScoreItem();
                    item.setButtons(5, actionLabels, subTypes);
                    item.setRank(rank);
                    item.setAmount(roleID);
                    item.setGrade(grade);
                    item.setTitle(name);
                    item.setSubtitle(extra);
                    item.setPoints(points);
                    list.add(item);
                }
            }

            // The page is replaced with the refreshed rows, and the indicator is left as it was.
            rankManager.setPageData(list, current);
        }
    }

    /**
     * Nothing is held here that needs releasing; the scene reference stays for the object's
     * lifetime.
     */
    @Override
    public void release() {

    }
}
