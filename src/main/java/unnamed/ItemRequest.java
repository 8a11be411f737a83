/*
 * Encodes request payloads and decodes server messages for task lists and for a manager travel
 * feature. The decoded data goes into two cached screens, a daily task page and the PlayerData
 * singleton. read(cmd) builds the outgoing bytes from fields that callers fill through the setters
 * beforehand. write(cmd, data) parses the message for a command number, including server pushes
 * that read() has no case for. The private helpers each consume one fixed record layout from the
 * stream they are given, so every read order must match the server byte for byte, and the
 * inherited primary and secondary values decide which screen update or scene switch follows.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 任务模块协议类
 */
public class ItemRequest extends Channel {

    // 任务数量
    private byte taskCount;
    // 结果码
    private byte resultCode;
    // 每页任务条数
    private byte pageSize = 1;
    /**
     * Scene 12, cast to TaskScreen once in the constructor; the task list replies in cases 1 and 3
     * to 7 write their lists, counters and selection into it.
     */
    private TaskScreen taskBoard = null;
    // 经理深造面板对象
    private ManagerScreen travelPanel = null;
    // 当前操作的任务信息
    private QuestData taskInfo;
    /**
     * Request mode for read() case 5, where it is always written first and decides whether subType
     * follows; set through setMode.
     */
    private byte mode;
    // subType
    private byte subType;
    /**
     * Built by DailyTaskPage.create() when case 0 or 27 arrives with primary 101; replies with
     * primary 102 or 103, and case 3 with primary 101, reuse this instance, so a 101 reply has to
     * come first.
     */
    private DailyTaskPage taskManager;
    /**
     * Written as the first byte of read() case 23, ahead of subType.
     */
    private byte level;
    /**
     * Sent as the only int of read() case 26.
     */
    private int sessionId;
    /**
     * Player whose id read() cases 13, 15, 17 and 18 send; set by setTargetPlayer or replaced by
     * case 14 in write(), and filled in place by case 17.
     */
    private ArmyDetail targetPlayer;

    /**
     * Caches scene 12 as the task board and scene 3 as the travel panel for the life of this
     * object; each cast throws ClassCastException if the scene stored there is of another class.
     * The module byte goes to Channel unchanged.
     */
    public ItemRequest(byte module) {
        super(module);
        taskBoard = (TaskScreen) SceneManager.getInstance().getScene((byte) 12);
        travelPanel = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
    }

    /**
     * Parses one win task record into td and makes it the only entry of tasks, returning the
     * zero-based slot to select. It returns -1 when tasks is null (nothing is read), when
     * zhouIndex fails RegionData.isValidRegion (tasks is left empty), or when any read throws,
     * because sel is assigned only as the last step.
     */
    private byte readWinTask(DataInputStream dis, QuestData td, ArrayList tasks) {
        byte sel = -1;
        if (tasks != null) {
            try {
                //清除历史任务
                tasks.clear();
                // 任务状态
                td.setState(dis.readByte());
                int zhouIndex = dis.readInt();
                String name = GraphicsUtil.readString(dis);
                String frontName = GraphicsUtil.readString(dis);
                int count = dis.readInt();
                int winRank = dis.readInt();

                // An invalid zhouIndex is only logged; all record fields are already consumed, so
                // the stream stays aligned for anything after them.
                if (!RegionData.isValidRegion(zhouIndex)) {
                    DebugLog.log("异常。服务器发送声望州Id不合法。zhouIndex = " + zhouIndex);
                }else {
                    // count picks the wording: with count 3 the remark is prefixed 大胜 and the note
                    // quotes 3 twice; with count 1 or 0 the remark is prefixed 战胜 and the note
                    // carries no number.
                    if (count > 1) {
                        // 大胜队伍名称
                        td.setRemark("大胜" + frontName);
                        String itemName = "在荣誉之战中,战胜"
                                + name + "的" + frontName
                                + "队" + "," + "并净胜" + count
                                + "球或" + count + "以上。";
                        td.setNote(itemName);
                    } else {
                        td.setRemark("战胜" + frontName);
                        String itemName = "在荣誉之战中,战胜"
                                + name + "的" + frontName
                                + "队" + "。";
                        td.setNote(itemName);
                    }

                    // 当前州信息
                    td.setName(RegionData.getRegionName(zhouIndex));
                    // 奖励列表。
                    ArrayList reward = new ArrayList();
                    {
                        // The single reward shows the region name with winRank appended directly,
                        // so rank 5 reads as the name followed by 5; its icon id is set to -1.
                        Item2 ta = new Item2();
                        ta.setName(RegionData.getRegionName(zhouIndex) + winRank);
                        ta.setIconId((short) -1);
                        reward.add(ta);
                    }
                    td.setRewards(reward);
                    // 任务列表
                    tasks.add(td);
                    // Converts the one-based zhouIndex to the zero-based slot that selectTask
                    // later receives: zhouIndex 3 gives 2.
                    sel = (byte) (zhouIndex - 1); // 索引减一
                }
            } catch (Exception e) {
                DebugLog.log("获取声望任务信息异常。");
            }
        }
        return sel;
    }

    /**
     * Handles case 8. It refreshes the player's currencies, the panel's daily counters and costs,
     * the player's own trip and the list of travelling players, then switches scene or page
     * depending on primary. A read failure anywhere is logged and ends the method, keeping
     * whatever was already applied.
     */
    private void readTravelState(DataInputStream dis) {
        try {
            // 金币
            int gold = dis.readInt();
            // 经验
            int jingyan = dis.readInt();
            // 钻石数
            int diamondNum = dis.readInt();

            // The three amounts are applied before the rest of the record is read, so they stay
            // even if a later read fails.
            PlayerData player = PlayerData.getInstance();
            // 金币
            player.setGold(gold);
            // 经验
            player.setExp(jingyan);
            // 钻石数
            player.setDiamond(diamondNum);

            // Wire order pairs each counter with its limit: train count, train limit, raid count,
            // raid limit, help count, help limit. The setters below take them in another order, so
            // match by variable name when changing either side.
            byte itmeA = dis.readByte();
            byte itemB = dis.readByte();
            byte itemC = dis.readByte();
            byte itemD = dis.readByte();
            byte itemE = dis.readByte();
            byte itemF = dis.readByte();
            // 设置
            travelPanel.setTrainCount(itmeA);
            travelPanel.setHelpCount(itemE);
            travelPanel.setRaidCount(itemC);
            travelPanel.setTrainLimit(itemB);
            travelPanel.setHelpLimit(itemF);
            travelPanel.setRaidLimit(itemD);

            // 旅行状态标记，0表示在旅行
            byte isOnTravel = dis.readByte();
            // 设置旅行状态
            player.setOnTravel(isOnTravel == 0 ? true : false);

            // Flag 0 means travelling. Only then does the record carry the trip times, vehicle
            // byte and five cost ints; any other value moves straight on to the boost flag.
            if (isOnTravel == 0) {
                // 最大旅行时间
                int maxTime = dis.readInt();
                int currentTime = dis.readInt();
                // 交通工具
                byte type = dis.readByte();

                DebugLog.log("经理旅行总时间：" + GraphicsUtil.formatDuration(maxTime) + ",当前旅行时间："
                        + GraphicsUtil.formatDuration(currentTime) + ",lvXingTransportType = " + type);
                // 设置最大旅行时间与当前旅行时间
                player.setTotalTravelTime(maxTime);
                player.setCurrentTravelTime(currentTime);
                player.setTransportType(type);

                // Read in wire order as speed coin cost, speed voucher cost, finish coin cost,
                // finish voucher cost and reduce seconds; the letters B, C, E, F and D only name
                // these positions.
                int recordB = dis.readInt();
                int recordC = dis.readInt();
                int recordE = dis.readInt();
                int recordF = dis.readInt();
                int recordD = dis.readInt();

                // 完成次数
                travelPanel.setSpeedCoinCost(recordB);
                travelPanel.setSpeedVoucherCost(recordC);
                travelPanel.setFinishCoinCost(recordE);
                travelPanel.setFinishVoucherCost(recordF);
                travelPanel.setReduceSeconds(recordD);
            }

            byte exitRecord = dis.readByte();
            // Flag 0: the boost time left (int) follows. Any other value carries no payload.
            if (exitRecord == 0) {
                int countA = dis.readInt();
                travelPanel.setBoostDuration(countA);
            }

            // Five values in wire order int, byte, byte, int, int. Whatever the local names say,
            // they feed instant fame, exp bonus, server fame bonus, coin cost and duration, as the
            // setters below show.
            int totalMoney = dis.readInt();
            byte physical = dis.readByte();
            byte maxPhysical = dis.readByte();
            // 我的排名
            int myRanking = dis.readInt();
            int maoxian = dis.readInt();
            travelPanel.setInstantFame(totalMoney);
            travelPanel.setServerFameBonus(maxPhysical);
            travelPanel.setCoinCost(myRanking);
            travelPanel.setExpBonus(physical);
            travelPanel.setDurationSeconds(maoxian);
            // 旅行玩家个数
            short num = dis.readShort();
            // Travelers are collected first so the whole record is consumed before any scene
            // switch or panel update. A count of zero or less leaves the list null and skips both
            // the loop and the update step.
            ArrayList async = null;
            if (num > 0) {
                // 旅行玩家列表
                async = new ArrayList();
                for (short i = 0; i < num; ++i) {
                    ArmyDetail async1 = new ArmyDetail();
                    readTravelPlayer(dis, async1);
                    async.add(async1);
                }
            }
            // primary 98 and 99 open scene 3 with a last argument of 100 or -1; any other value
            // only sets the panel indicator to 1.
            switch (primary) {
                // 深造-升级
                case 98:
                    SceneManager.getInstance().switchScene((byte) 3, (byte) 0, (byte) 1, (byte) 100);
                    break;
                //深造-加速
                case 99:
                    SceneManager.getInstance().switchScene((byte) 3, (byte) 0, (byte) 1, (byte) -1);
                    break;
                default:
                    travelPanel.setIndicatorValue((byte) 1);
                    break;
            }
            // Each buffered traveler goes to updateTraveler with false, and the list is cleared
            // once handed over.
            if (async != null && async.size() > 0) {
                for (int i = 0; i < async.size(); i++) {
                    ArmyDetail travelPlayer = (ArmyDetail) async.get(i);
                    travelPanel.updateTraveler(travelPlayer, false);
                }
                async.clear();
            }
            // Page 2 for a player on a trip and page 0 otherwise, set after the travelers are in
            // place so refreshTravelers redraws the final list.
            if (player.isOnTravel()) {
                travelPanel.setPageState((byte) 2);
            } else {
                travelPanel.setPageState((byte) 0);
            }
            travelPanel.refreshTravelers();
            // 如果当前已旅行时间 大于 最大时间。
            if (player.isOnTravel() && player.getCurrentTravelTime() >= player.getTotalTravelTime()) {
                DebugLog.log("服务器发送已旅行时间大于最大时间。currentTime = "
                        + player.getCurrentTravelTime() + ",maxTime = " + player.getTotalTravelTime());
                // Sent when elapsed time has reached the total: current 3600 against total 3600
                // sends message (10, 24) at once, while 3599 against 3600 sends nothing.
                ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 24);
            }
        } catch (Exception e) {
            DebugLog.log("<<-----------------读取经理界面任务信息异常---------------------->>");
        }
    }

    /**
     * Reads one traveler record in the order playerId int, level short, vehicle byte, total time
     * int, elapsed time int; cases 8, 21, 29 and 30 share this layout. A read failure is logged
     * here and not passed on, so a calling loop goes on reading from wherever the stream stopped.
     */
    private void readTravelPlayer(DataInputStream dis, ArmyDetail travelPlayer) {
        try {
            // 球员id
            int playerId = dis.readInt();
            // 球员等级
            short level = dis.readShort();
            // 交通工具
            byte lvXingTransportType = dis.readByte();
            // 旅行时间
            int lvXingMaxTime = dis.readInt();
            // 已经历的旅行时间
            int lvXingCurrentTime = dis.readInt();

            travelPlayer.setPlayerId(playerId);
            travelPlayer.setLevel(level);
            travelPlayer.setTotalTravelTime(lvXingMaxTime);
            travelPlayer.setCurrentTravelTime(lvXingCurrentTime);
            travelPlayer.setTransportType(lvXingTransportType);
            // Only the log text differs between the local player and others; both paths store the
            // same fields.
            if (playerId == PlayerData.getInstance().getPlayerId()) {
                DebugLog.log("其他经理【包含自己】旅行总时间："
                        + GraphicsUtil.formatDuration(lvXingMaxTime) + ",当前旅行时间："
                        + GraphicsUtil.formatDuration(lvXingCurrentTime)
                        + ",lvXingTransportType = " + lvXingTransportType);
            } else {
                DebugLog.log("当前玩家：" + travelPlayer.getPlayerId() + ",旅行总时间："
                        + GraphicsUtil.formatDuration(lvXingMaxTime)
                        + ",当前旅行时间：" + GraphicsUtil.formatDuration(lvXingCurrentTime)
                        + ",lvXingTransportType = " + lvXingTransportType);
            }
            DebugLog.log("\n旅行玩家：\n" +
                    "_id:" + travelPlayer.getPlayerId() +
                    "_等级：" + (int) travelPlayer.getLevel() +
                    "_旅行总时间：" + travelPlayer.getTotalTravelTime() +
                    "_已旅行时间：" + travelPlayer.getCurrentTravelTime() +
                    "_交通工具：" + (int) travelPlayer.getTransportType());
        } catch (Exception e) {
            DebugLog.log("异常。附表五 经理深造的玩家列表。-->getLvXingTaskPlayer(dis).");
        }
    }

    /**
     * Reads the base layout shared by list entries, growth tasks and task details: name,
     * description, typeCode byte, expiry long, visible byte, icon short and level byte. typeCode 2
     * adds a reward section; other codes end after the level byte and leave rewards unset. A
     * visible byte other than 1 counts as hidden.
     */
    private void readTaskInfo(DataInputStream dis, QuestData taskPage) {
        try {
            // Title
            String name = GraphicsUtil.readString(dis);
            // The one name string fills both name and remark.
            taskPage.setName(name);
            taskPage.setRemark(name);
            // Desc
            String desc = GraphicsUtil.readString(dis);
            taskPage.setDescription(desc);
            // TypeCode 任务类型
            byte typeCode = dis.readByte();
            taskPage.setTypeCode(typeCode);
            // 过期时间
            taskPage.setExpireTime(dis.readLong());
            // 是否可见
            taskPage.setVisible((dis.readByte() == 1) ? true : false);
            // 图标ID
            taskPage.setIconIndex(dis.readShort());
            // 任务等级大区
            taskPage.setLevel((int) dis.readByte());

            // 日常任务
            if (typeCode == 2) {
                // 任务优先级
                byte priority = dis.readByte();
                taskPage.setPriority(priority);
                int midou = dis.readInt();
                // 经验
                int exp = dis.readInt();
                int miquan = dis.readInt();
                // 银币
                int yinbi = dis.readInt();
                // The four amounts are stored through these setters and also turned into reward
                // entries below; midou goes to setMinLevel and miquan to setMaxLevel.
                taskPage.setMinLevel(midou);
                taskPage.setRewardExp(exp);
                taskPage.setMaxLevel(miquan);
                taskPage.setRewardGold(yinbi);

                // Each amount above zero adds one reward, using currency codes 10 to 13 in that
                // order; midou 50 gives the code 10 currency name followed by +50, while an amount
                // of 0 adds nothing.
                ArrayList award = new ArrayList();
                // 奖励列表
                if (midou > 0) {
                    Item2 ye = new Item2();
                    ye.setName(RewardGroup.currencyName((byte) 10) + "+" + midou);
                    ye.setQuality(RewardGroup.currencyIndex((byte) 10));
                    ye.setIconId(RewardGroup.getSlotWidth((byte) 10));
                    award.add(ye);
                }
                if (exp > 0) {
                    Item2 td = new Item2();
                    td.setName(RewardGroup.currencyName((byte) 11) + "+" + exp);
                    td.setQuality(RewardGroup.currencyIndex((byte) 11));
                    td.setIconId(RewardGroup.getSlotWidth((byte) 11));
                    award.add(td);
                }
                if (miquan > 0) {
                    Item2 ye = new Item2();
                    ye.setName(RewardGroup.currencyName((byte) 12) + "+" + miquan);
                    ye.setQuality(RewardGroup.currencyIndex((byte) 12));
                    ye.setIconId(RewardGroup.getSlotWidth((byte) 12));
                    award.add(ye);
                }
                if (yinbi > 0) {
                    Item2 td = new Item2();
                    td.setName(RewardGroup.currencyName((byte) 13) + "+" + yinbi);
                    td.setQuality(RewardGroup.currencyIndex((byte) 13));
                    td.setIconId(RewardGroup.getSlotWidth((byte) 13));
                    award.add(td);
                }
                // 物品
                byte itemLen = dis.readByte();
                // Item count arrives as an int but is narrowed to short, keeping only the low 16
                // bits: 70000 becomes 4464.
                if (itemLen > 0) {
                    for (int i = 0; i < itemLen; ++i) {
                        Item2 item = new Item2();
                        // 物品ID
                        item.setId(dis.readInt());
                        // 物品名称
                        item.setName(GraphicsUtil.readString(dis));
                        // 物品小图标
                        item.setIconId(dis.readShort());
                        // 物品品质
                        item.setQuality(dis.readByte());
                        // 物品数量
                        item.setCount((short) dis.readInt());
                        award.add(item);
                    }
                }
                // 声望
                byte shengwang = dis.readByte();
                // Flag 0 means a region byte and an amount int follow, shown as the region name
                // plus the amount with icon -1; any other value carries nothing more.
                if (shengwang == 0) {
                    byte shengwangbianhao = dis.readByte();
                    int shengwangshuliang = dis.readInt();
                    Item2 item = new Item2();
                    item.setName(RegionData.getRegionName(shengwangbianhao)
                            + shengwangshuliang);
                    item.setIconId((short) -1);
                    award.add(item);
                }
                // 把奖励加入到任务页面
                taskPage.setRewards(award);
            }
        } catch (Exception e) {
            // The failure is printed and swallowed, so callers carry on with a partly filled task.
            DebugLog.print("<<--------任务模块Mode0异常------------>>");
        }
    }

    // 读取交通工具
    private void readTransportTool(DataInputStream dis, AircraftModel tool) {
        // Reads one vehicle record: name string, attack, defense and speed ints, type byte, health
        // int. On failure the partly filled tool is still added to the list by case 10.
        try {
            // 工具名称
            tool.setName(GraphicsUtil.readString(dis));
            // 攻击力
            tool.setAttack(dis.readInt());
            // 防守力
            tool.setDefense(dis.readInt());
            // 速度
            tool.setSpeed(dis.readInt());
            tool.setType(dis.readByte());
            tool.setHealth(dis.readInt());
        } catch (Exception e) {
            DebugLog.log("<<-------------获取交通工具列表异常------------------>>");
        }
    }

    /**
     * Returns whatever ModuleDispatcher holds under module id 10, cast to this class; any other
     * type registered there throws ClassCastException.
     */
    public static ItemRequest getInstance() {
        return (ItemRequest) ModuleDispatcher.getInstance().getModule((byte) 10);
    }

    /**
     * Sets the page size that read() cases 0 and 27 send, clamping 0 or any negative value to 1,
     * the field's starting value: -3 stores 1, while 10 stores 10.
     */
    public void setPageIndex(byte pageSize) {
        this.pageSize = pageSize;
        if (this.pageSize <= 0) {
            this.pageSize = 1;
        }
    }

    /**
     * No resources to free; read and write close their own streams.
     */
    @Override
    public void release() {
    }

    /**
     * Growth task layout: taskId int, then the readTaskInfo block, then state byte, category byte,
     * score int, progress int and note string. readTaskInfo swallows its own failures, so these
     * reads continue from wherever it stopped.
     */
    private void readGrowthTask(DataInputStream dis, QuestData td) {
        try {
            // 成长任务ID
            td.setTaskId(dis.readInt());
            // 读取任务基础数据
            readTaskInfo(dis, td);
            // 任务状态
            td.setState(dis.readByte());
            td.setCategory(dis.readByte());
            // 任务所需积分
            td.setScore(dis.readInt());
            // 任务进度
            td.setProgress(dis.readInt());
            td.setNote(GraphicsUtil.readString(dis));
        } catch (Exception e) {
            DebugLog.log("获取成长任务信息异常。");
        }
    }

    /**
     * Stored for read() case 23 only.
     */
    public void setLevel(byte level) {
        this.level = level;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setTargetPlayer(ArmyDetail targetPlayer) {
        this.targetPlayer = targetPlayer;
    }

    /**
     * Must be set before read() cases 2 and 3 and before their replies, which write into it; cases
     * 4 and 5 in write() reset it to null.
     */
    public void setTaskInfo(QuestData taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Decodes one message for cmd from a fresh stream over data. Most replies start with a result
     * byte where 0 means success and any other value is followed by a message string shown in a
     * MessageBox. Commands 0, 1, 8, 10, 14, 16, 19, 25, 27 and 29 to 31 carry no result byte.
     * Unknown commands are ignored, and an exception that reaches the outer catch is logged and
     * ends handling of that message.
     */
    @Override
    public void write(short cmd, byte[] data) {
        // Both streams are local and closed in finally, so no stream state carries over between
        // messages, and bytes left unread in data are dropped.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            DebugLog.log("命令   解析 --> Cmd:" + cmd);
            switch (cmd) {
                // Daily task list: page index, page count, index, value, count, then count
                // entries; index and value are the selection later passed to onTabSelected.
                case 0: {
                    PlayerData.getInstance().setPageIndex(dis.readByte());
                    // This local pageSize is the page count from the server and shadows the field
                    // that read() sends.
                    byte pageSize = dis.readByte();
                    byte index = dis.readByte();
                    byte value = dis.readByte();
                    taskCount = dis.readByte();
                    DebugLog.log("总页码：" + pageSize + ",任务条数：" + taskCount);
                    ArrayList taskList = null;
                    // taskCount at 0 or below leaves taskList null, and that null goes to setData
                    // or appendData as it is.
                    if (taskCount > 0) {
                        taskList = new ArrayList();
                        for (int i = 0; i < taskCount; ++i) {
                            QuestData tp_ = new QuestData();
                            // 读取列表详细信息
                            readTaskInfo(dis, tp_);
                            // 任务进度
                            tp_.setProgress(dis.readInt());
                            // 任务最大数
                            tp_.setMaxProgress(dis.readInt());
                            // 任务状态
                            byte t = dis.readByte();
                            // Status byte 0 becomes state 3 and any other value becomes state 1.
                            tp_.setState(t == 0 ? (byte) 3 : (byte) 1);
                            // 添加到列表
                            taskList.add(tp_);
                        }
                    }
                    // primary 101 builds a fresh page, 102 refills the existing page under the tab
                    // in secondary, and 103 appends another page of entries. Any other primary
                    // parses the list and then drops it.
                    if (primary == 101) {
                        taskManager = DailyTaskPage.create();
                        taskManager.setTab(secondary);
                        taskManager.setData(taskList, pageSize);
                        taskManager.onTabSelected(value, index);
                    }else if (primary == 102) {
                        taskManager.setTab(secondary);
                        taskManager.setData(taskList, pageSize);
                        taskManager.onTabSelected(value, index);
                    }else if (primary == 103){
                        taskManager.appendData(taskList, pageSize);
                    }
                    break;
                }
                // Growth task list: a count byte, then that many growth records, handed to the
                // task board as a list that is null when the count is 0 or less.
                case 1: {
                    taskCount = dis.readByte();
                    ArrayList notices = null;
                    if (taskCount > 0) {
                        notices = new ArrayList();
                        for (int i = 0; i < taskCount; i++) {
                            QuestData notice = new QuestData();
                            // 读取成长任务
                            readGrowthTask(dis, notice);
                            notices.add(notice);
                        }
                    }
                    taskBoard.setTasks(notices);
                    // Failures in the scene switch or guide step are caught and logged here, so
                    // they never reach the outer catch.
                    try {
                        if (primary == 100) {
                            SceneManager.getInstance().switchScene((byte) 12, (byte) 0);
                            //检测新手引导
                            NoviceGuide noviceGuide = NoviceGuide.getInstance();
                            // The guide moves one step only when it is enabled and its current id
                            // is one of the listed values; other ids leave it untouched.
                            if (noviceGuide.isEnabled()) {
                                switch (noviceGuide.getCurrentId()) {
                                    case 4:
                                    case 14:
                                    case 21:
                                    case 31:
                                    case 39:
                                    case 56:
                                        noviceGuide.advanceStep();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            taskBoard.setIndicatorValue((byte) 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log("成长任务列表获取异常。" + e.toString());
                    }
                    break;
                }
                // Task detail reply: on success the base task layout is read into taskInfo, which
                // must already be set.
                case 2: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 读取每日任务详细信息
                        readTaskInfo(dis, taskInfo);
                    } else {
                        // On a non-zero result the rest of the message is a single string shown in
                        // a MessageBox; most replies below follow the same pattern.
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Claim reply. On success it carries shortcutId and typeCode, four amounts, reward
                // items, an optional region reward and the refreshed growth task list.
                // NoviceGuide.triggerGuideById runs after either the success path or the failure
                // message.
                case 3: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        byte shortcutId = dis.readByte();
                        byte typeCode = dis.readByte();

                        int midou = dis.readInt();
                        // 经验
                        int exp = dis.readInt();
                        int miquan = dis.readInt();
                        // 银币
                        int yinbi = dis.readInt();
                        // The amounts are written into taskInfo, so it must be set before this
                        // reply arrives.
                        taskInfo.setMinLevel(midou);
                        taskInfo.setRewardExp(exp);
                        taskInfo.setMaxLevel(miquan);
                        taskInfo.setRewardGold(yinbi);

                        ArrayList award = new ArrayList();
                        // 奖励列表
                        if (midou > 0) {
                            Item2 ye = new Item2();
                            // Unlike readTaskInfo, these names join the currency name and the
                            // amount with no plus sign, so 50 is appended directly.
                            ye.setName(RewardGroup.currencyName((byte) 10) + midou);
                            ye.setQuality(RewardGroup.currencyIndex((byte) 10));
                            ye.setIconId(RewardGroup.getSlotWidth((byte) 10));
                            award.add(ye);
                        }
                        if (exp > 0) {
                            Item2 td = new Item2();
                            td.setName(RewardGroup.currencyName((byte) 11) + exp);
                            td.setQuality(RewardGroup.currencyIndex((byte) 11));
                            td.setIconId(RewardGroup.getSlotWidth((byte) 11));
                            award.add(td);
                        }
                        if (miquan > 0) {
                            Item2 ye = new Item2();
                            ye.setName(RewardGroup.currencyName((byte) 12) + miquan);
                            ye.setQuality(RewardGroup.currencyIndex((byte) 12));
                            ye.setIconId(RewardGroup.getSlotWidth((byte) 12));
                            award.add(ye);
                        }
                        if (yinbi > 0) {
                            Item2 td = new Item2();
                            td.setName(RewardGroup.currencyName((byte) 13) + yinbi);
                            td.setQuality(RewardGroup.currencyIndex((byte) 13));
                            td.setIconId(RewardGroup.getSlotWidth((byte) 13));
                            award.add(td);
                        }
                        // 物品
                        byte itemLen = dis.readByte();
                        // Same item layout as readTaskInfo: id int, name, icon short, quality
                        // byte, and a count int narrowed to short.
                        if (itemLen > 0) {
                            for (int i = 0; i < itemLen; ++i) {
                                Item2 item = new Item2();
                                // 物品ID
                                item.setId(dis.readInt());
                                // 物品名称
                                item.setName(GraphicsUtil.readString(dis));
                                // 物品小图标
                                item.setIconId(dis.readShort());
                                // 物品品质
                                item.setQuality(dis.readByte());
                                // 物品数量
                                item.setCount((short) dis.readInt());
                                award.add(item);
                            }
                        }
                        // 声望
                        byte shengwang = dis.readByte();
                        // The region id and amount are read only to keep the stream aligned for
                        // the task count that follows.
                        if (shengwang == 0) {
                            byte shengwangbianhao = dis.readByte();
                            int shengwangshuliang = dis.readInt();
                        }

                        // 任务数量
                        taskCount = dis.readByte();
                        DebugLog.log("taskSize = " + taskCount);
                        // A count of 0 or less leaves taskList null for setTasks.
                        ArrayList taskList = null;
                        if (taskCount > 0) {
                            taskList = new ArrayList();
                            for (int i = 0; i < taskCount; ++i) {
                                QuestData tp_ = new QuestData();
                                // 读取成长任务详细信息
                                readGrowthTask(dis, tp_);
                                // 添加到列表
                                taskList.add(tp_);
                            }
                        }
                        //判断是否由每日任务调用
                        if (primary == 101) {
                            // With primary 101 the daily page reselects by typeCode and shortcutId
                            // and the parsed growth list goes unused; otherwise the board shows
                            // the new list.
                            taskManager.onTabSelected(typeCode, shortcutId);
                        } else {
                            taskBoard.setTasks(taskList);
                            taskBoard.refreshTaskList();
                        }
                        // The toast follows both the daily page path and the board path.
                        GraphicsUtil.showToast("领取成功");
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    // 检查新手引导
                    NoviceGuide.triggerGuideById();
                    break;
                }
                // Win task overview reply: four ints, two shorts, then one win task record. foo
                // and shenSuanZi go to setTaskCounts, and the next two ints go to setAnchor.
                case 4: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        int foo = dis.readInt();
                        int shenSuanZi = dis.readInt();
                        int wuXingCaiQiu = dis.readInt();
                        int jiaoiyi = dis.readInt();
                        // 未交任务
                        short weiJiao = dis.readShort();
                        short rq = dis.readShort();
                        // 读取任务
                        ArrayList arr = new ArrayList();
                        // A fresh QuestData is parsed for each reply, so the board receives a new
                        // entry object every time.
                        byte b = readWinTask(dis, new QuestData(), arr);
                        taskBoard.setTasks(arr);
                        taskBoard.setRemainingTasks(weiJiao);
                        taskBoard.setBonusCount(rq);
                        taskBoard.setTaskCounts(foo, shenSuanZi);
                        taskBoard.setAnchor(wuXingCaiQiu, jiaoiyi);
                        // The board data is already updated when this throws; the outer catch then
                        // skips the scene switch, the selection and the taskInfo reset below.
                        if (b == -1) {
                            throw new NullPointerException("读取声望任务信息异常。Cmd = " + cmd
                                    + ",不知道现在选择的声望是那个！");
                        }
                        // primary 99 opens scene 12 with an extra argument 1; otherwise the board
                        // indicator goes to 1.
                        if(primary == 99){
                            SceneManager.getInstance().switchScene((byte) 12, (byte) 0, (byte) 1);
                        } else {
                            taskBoard.setIndicatorValue((byte) 1);
                        }
                        taskBoard.selectTask(b);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    // Reached after success or after the failure message, but not after the throw
                    // above.
                    taskInfo = null;
                    break;
                }
                // Swap reply: remaining count, then two ints that update the anchor only when the
                // first is non-zero, then one win task record.
                case 5: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        //未完成任务个数
                        short weiJiao = dis.readShort();
                        taskBoard.setRemainingTasks(weiJiao);
                        int jiaoyi = dis.readInt();
                        int yinbi = dis.readInt();
                        if (jiaoyi != 0) {
                            taskBoard.setAnchor(jiaoyi, yinbi);
                        }
                        ArrayList arr = new ArrayList();
                        byte selectedIndex = readWinTask(dis, new QuestData(), arr);
                        // Here the throw comes before setTasks, so a rejected record leaves the
                        // board list unchanged.
                        if (selectedIndex == -1) {
                            throw new NullPointerException("更换声望任务异常。Cmd = " + cmd
                                    + ",不知道现在选择的声望是那个！");
                        }
                        taskBoard.setTasks(arr);
                        taskBoard.refreshTaskList();
                        taskBoard.selectTask(selectedIndex);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    taskInfo = null;
                    break;
                }
                // Extra attempts reply, answering read() case 6, which sends subType: two counter
                // ints and two shorts update the board, then a fixed text is shown.
                case 6: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        int foo = dis.readInt();
                        int shenSuanZi = dis.readInt();
                        // 未交任务
                        short weiJiao = dis.readShort();
                        short rq = dis.readShort();
                        taskBoard.setRemainingTasks(weiJiao);
                        taskBoard.setBonusCount(rq);
                        taskBoard.setTaskCounts(foo, shenSuanZi);
                        MessageBox.show("声望任务次数增加5次");
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                case 7: {
                    // 0成功1失败
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 未完成声望任务个数
                        short i = dis.readShort();
                        taskBoard.setRemainingTasks(i);

                        // 奖励信息
                        ArrayList chs = new ArrayList();
                        // The reward name string and int count have to be consumed before the win
                        // task record; the count is narrowed to short.
                        Item2 ta = new Item2();
                        ta.setName(GraphicsUtil.readString(dis));
                        ta.setCount((short) dis.readInt());
                        chs.add(ta);

                        // 任务信息
                        ArrayList arr = new ArrayList();
                        // The new win task replaces the board list, and its slot is selected after
                        // the refresh.
                        byte kt = readWinTask(dis, new QuestData(), arr);

                        taskBoard.setTasks(arr);
                        taskBoard.refreshTaskList();
                        taskBoard.selectTask(kt);

                        GraphicsUtil.showToast("领取成功");
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Full travel state; readTravelState holds the layout.
                case 8:
                    readTravelState(dis);
                    break;
                // Boost reply. type starts as the result code and reaches setAnimState on every
                // path. Result 0 reads the boost time; otherwise a boolean follows, where true
                // gives type 2 plus a name and index for showCallDialog, and false clears the
                // boost and shows the message. Result 1 with false ends with animation state 1.
                case 9: {
                    resultCode = dis.readByte();
                    byte type = resultCode;
                    if (resultCode == 0) {
                        int typeA = dis.readInt();
                        travelPanel.setBoostDuration(typeA);
                    } else {
                        // 是否在旅行
                        boolean isOnLvXing = dis.readBoolean();
                        if (isOnLvXing) {
                            type = 2;
                            String name = GraphicsUtil.readString(dis);
                            // 索引
                            byte index_B = dis.readByte();
                            travelPanel.showCallDialog(0, name, index_B);
                        } else {
                            travelPanel.setBoostDuration(0);
                            MessageBox.show(GraphicsUtil.readString(dis));
                        }
                    }
                    travelPanel.setAnimState(type);
                    break;
                }
                // Invite page: six ints, a vehicle list, a selected invite byte and an optional
                // team name. The ints come in the order call cost, fame gain, help coin cost, help
                // voucher cost, team fame bonus, refresh cost, matched to the setters by variable
                // name.
                case 10: {
                    int gold = dis.readInt();
                    // 钻石
                    int diamond = dis.readInt();
                    int fighting = dis.readInt();
                    int rank = dis.readInt();
                    int seat = dis.readInt();
                    // 套票金币
                    int totalMoney = dis.readInt();
                    travelPanel.setCallCost(gold);
                    travelPanel.setFameGain(diamond);
                    travelPanel.setTeamFameBonus(seat);
                    travelPanel.setHelpCoinCost(fighting);
                    travelPanel.setHelpVoucherCost(rank);
                    travelPanel.setRefreshCost(totalMoney);
                    // A length of 0 or less leaves the list null, and setInviteList receives it as
                    // it is.
                    byte len = dis.readByte();
                    DebugLog.log("<<套票金币：>> = " + totalMoney + ",旅行工具长度：" + len);
                    ArrayList async = null;
                    if (len > 0) {
                        async = new ArrayList();
                        for (byte i = 0; i < len; i++) {
                            AircraftModel tool = new AircraftModel();
                            readTransportTool(dis, tool);
                            // 交通工具列表
                            async.add(tool);
                        }
                    }
                    byte coins = dis.readByte();
                    byte isOnLeague = dis.readByte();
                    // 0 means a team name string follows; any other value clears the name to null.
                    if (isOnLeague == 0) {
                        // 联盟名称
                        String leagueName = GraphicsUtil.readString(dis);
                        PlayerData.getInstance().setTeamName(leagueName);
                    } else {
                        PlayerData.getInstance().setTeamName((String) null);
                    }
                    // The list, page state 1 and the invite selection are applied only after every
                    // field is read.
                    travelPanel.setInviteList(async);
                    travelPanel.setPageState((byte) 1);
                    travelPanel.selectInvite(coins);
                    break;
                }
                // Refresh reply: on success the new selected invite byte, then the refresh cost.
                case 11: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        byte diamond = dis.readByte();
                        // 套票金币
                        int totalMoney = dis.readInt();
                        travelPanel.setRefreshCost(totalMoney);
                        travelPanel.selectInvite(diamond);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Help cost reply: help coin cost, help voucher cost and team fame bonus ints, in
                // that order.
                case 12: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        int fighting = dis.readInt();
                        int rank = dis.readInt();
                        int seat = dis.readInt();
                        travelPanel.setHelpCoinCost(fighting);
                        travelPanel.setHelpVoucherCost(rank);
                        travelPanel.setTeamFameBonus(seat);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Invite send result; success only shows a toast.
                case 13: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        GraphicsUtil.showToast("邀请已发送！");
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Invite push: the inviter's id and name replace targetPlayer even when the
                // inviter is the local player, but the accept or refuse dialog appears only for
                // someone else.
                case 14: {
                    // 邀请者的playerID
                    int playerID = dis.readInt();
                    String name = GraphicsUtil.readString(dis);
                    targetPlayer = new ArmyDetail();
                    targetPlayer.setPlayerId(playerID);
                    targetPlayer.setName(name);
                    if (playerID != PlayerData.getInstance().getPlayerId()) {
                        MessageBox confirm = new MessageBox();
                        String message = "好友" + name + "\n邀请你护送经理任务";
                        confirm.setMessage(message);
                        // Only the accept button gets a listener, built around this module; the
                        // refuse button has none.
                        confirm.setPositiveButton("同意", new SimpleActionListener(this));
                        confirm.setNegativeButton("拒绝", null);
                        confirm.show();
                    }
                    break;
                }
                // Reply to read() case 15: success carries nothing more, and failure shows the
                // message.
                case 15: {
                    resultCode = dis.readByte();
                    if (resultCode == 1) {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Acceptance push: when it comes from someone else the name becomes the team name
                // and a notice is shown; the invite button refreshes either way.
                case 16: {
                    // 接受邀请人的playerID
                    int playerID = dis.readInt();
                    String name = GraphicsUtil.readString(dis);
                    if (playerID != PlayerData.getInstance().getPlayerId()) {
                        PlayerData.getInstance().setTeamName(name);
                        MessageBox rei = new MessageBox();
                        String message = "好友" + name + "\n接受了你的邀请";
                        rei.setMessage(message);
                        rei.setPositiveButton("确定", (ResultListener2) null);
                        rei.show();
                    }
                    travelPanel.updateInviteButton();
                    break;
                }
                // Target info reply: fills the existing targetPlayer in place, so it must be
                // non-null before this arrives, and the dialog shows that same object.
                case 17: {
                    DebugLog.log("[[]]打劫玩家信息框------");
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 玩家Icon
                        short icon = ArmyDetail.readHead(dis);
                        targetPlayer.setAvatarId(icon);
                        // Head and rank are parsed by ArmyDetail's own readers before the name
                        // string.
                        short caruseuIndex = ArmyDetail.readRank(dis);
                        targetPlayer.setRank(caruseuIndex);
                        // 玩家名称
                        targetPlayer.setName(GraphicsUtil.readString(dis));
                        // 玩家等级
                        targetPlayer.setLevel(dis.readShort());

                        // 联盟
                        String leagueName = GraphicsUtil.readString(dis);
                        targetPlayer.setAllianceName(leagueName);
                        // study-travel vehicle
                        byte gold = dis.readByte();
                        // Local names here do not match their setters; what must match the server
                        // is the order: vehicle byte, challenge count byte, escort friend string,
                        // then six ints.
                        targetPlayer.setTransportType(gold);
                        // challenges made on the target
                        byte isOnline = dis.readByte();
                        targetPlayer.setChallengeCount(isOnline);
                        // escorting friend
                        String slogan = GraphicsUtil.readString(dis);
                        targetPlayer.setEscortFriend(slogan);
                        // challenges allowed
                        int attack = dis.readInt();
                        targetPlayer.setMaxChallenges(attack);
                        // total travel time
                        int defense = dis.readInt();
                        targetPlayer.setTotalTravelTime(defense);
                        // travel time done
                        int speed = dis.readInt();
                        targetPlayer.setCurrentTravelTime(speed);
                        // escort count
                        int health = dis.readInt();
                        targetPlayer.setEscortCount(health);
                        // fame and experience a robbery gains
                        int luck = dis.readInt();
                        targetPlayer.setRobReward(luck);
                        int morale = dis.readInt();
                        targetPlayer.setRobExp(morale);
                        //弹出框
                        TargetInfoDialog attackInfo = new TargetInfoDialog();
                        //显示玩家信息
                        attackInfo.showTarget(targetPlayer);
                        //添加打劫回调
                        attackInfo.setListener(new ClickOkListener(this));
                        // The listener holds this module; the dialog is shown only after every
                        // field has been read.
                        attackInfo.show();
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Robbery confirm reply: grade byte, title, three counts only when grade is 0,
                // then a long id and the raid count byte. The id opens BallMapScene with true and
                // 2.
                case 18: {
                    // 0成功1失败
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        byte singleDouble = dis.readByte();
                        PlayerData player = PlayerData.getInstance();
                        player.setGrade(singleDouble);
                        // 头衔
                        String title = GraphicsUtil.readString(dis);
                        player.setTitle(title);
                        // Any grade other than 0 sends no counts, so the stored light, heavy and
                        // star counts keep their earlier values.
                        if (singleDouble == 0) {
                            int singleCount = dis.readInt();
                            player.setLightCount(singleCount);
                            int light = dis.readInt();
                            player.setHeavyCount(light);
                            int heavy = dis.readInt();
                            player.setStarCount(heavy);
                        }
                        // 深造ID
                        long leieveID = dis.readLong();
                        byte diamond = dis.readByte();
                        travelPanel.setRaidCount(diamond);
                        DebugLog.log("确定打劫：lieveID：" + leieveID);
                        BallMapScene.openFor(leieveID, true, (byte) 2);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Robbed push: adds the given seconds to the player's total trip time and shows a
                // two-line dialog.
                case 19: {
                    // 好友
                    String friendName = GraphicsUtil.readString(dis);
                    int seconds = dis.readInt();
                    int second = PlayerData.getInstance().getTotalTravelTime();
                    // A total of 3600 plus 600 from this push stores 4200; elapsed time is left
                    // untouched.
                    PlayerData.getInstance().setTotalTravelTime(seconds + second);
                    ConfirmDialog dialog = new ConfirmDialog();
                    Panel panel = dialog.getContentPanel();

                    // Both labels are centred on half the panel width; the second sits 10 below
                    // the first label's height.
                    TextLabel2 labelD = new TextLabel2(panel.getWidth() >> 1, 10);
                    labelD.setWrap(false);
                    labelD.setText("玩家" + friendName + "打劫了你,你的旅行受到阻碍", UiStyles.FONT_SIZE_20);
                    labelD.setTextColor(0xffffffff);
                    labelD.setAnchorFlags(17);
                    panel.addChild(labelD);

                    TextLabel2 labelE = new TextLabel2(panel.getWidth() >> 1, labelD.getHeight() + 10);
                    labelE.setWrap(false);
                    // Minutes use integer division, so 600 seconds shows 10 and 90 shows 1.
                    labelE.setText("旅行时间增加" + "\r" + "+" + seconds / 60 + "分钟" + "\r"
                            , UiStyles.FONT_SIZE_20);
                    labelE.setSegmentColor(0, 0xffffffff);
                    labelE.setSegmentColor(1, 0xff09d504);
                    labelE.setAnchorFlags(17);
                    panel.addChild(labelE);
                    // The content offset follows the panel height plus 10.
                    dialog.setContentOffset(panel.getHeight() + 10);
                    dialog.setConfirmText("确定");
                    dialog.show();
                    break;
                }
                // Summon reply: success selects the returned invite byte before the confirmation
                // is shown.
                case 20: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        byte gold = dis.readByte();
                        travelPanel.selectInvite(gold);
                        MessageBox.show("成功召唤!");
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Trip start reply, read in this order: traveler list, own trip, five costs, three
                // currencies, six counters and a notice.
                case 21: {
                    // 0成功1失败
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 列表长度
                        short len_ = dis.readShort();
                        // Unlike readTravelState, each traveler goes to the panel as soon as it is
                        // read.
                        if (len_ > 0) {
                            for (short i = 0; i < len_; ++i) {
                                ArmyDetail async1 = new ArmyDetail();
                                readTravelPlayer(dis, async1);
                                travelPanel.updateTraveler(async1, false);
                            }
                        }
                        // 总深造时间
                        int totalTime = dis.readInt();
                        // 已完成时间
                        int currentTime = dis.readInt();
                        // 交通工具
                        byte transportType = dis.readByte();
                        DebugLog.log("经理出发旅行_已用时间：" + currentTime + "_总时间：" + totalTime);
                        // Success marks the player as travelling without any flag from the server.
                        PlayerData player = PlayerData.getInstance();
                        // 设置当前
                        player.setOnTravel(true);
                        // 最大旅行时间
                        player.setTotalTravelTime(totalTime);
                        // 已经历的旅行时间
                        player.setCurrentTravelTime(currentTime);
                        // 交通工具
                        player.setTransportType(transportType);

                        // Same five-cost order as readTravelState: speed coin, speed voucher,
                        // finish coin, finish voucher, reduce seconds.
                        int recordB = dis.readInt();
                        int recordC = dis.readInt();
                        int recordE = dis.readInt();
                        int recordF = dis.readInt();
                        int recordD = dis.readInt();
                        travelPanel.setSpeedCoinCost(recordB);
                        travelPanel.setSpeedVoucherCost(recordC);
                        travelPanel.setFinishCoinCost(recordE);
                        travelPanel.setFinishVoucherCost(recordF);
                        travelPanel.setReduceSeconds(recordD);

                        // Page 2 and the redraw happen before the currency part is read, so a
                        // failure after this point leaves the trip page showing the old
                        // currencies.
                        travelPanel.setPageState((byte) 2);
                        travelPanel.refreshTravelers();

                        // 金币
                        int gold = dis.readInt();
                        int coins = dis.readInt();

                        player.setGold(gold);
                        player.setExp(coins);
                        // The third int is read inline here. The three amounts must stay in gold,
                        // exp, diamonds order, followed by the six type bytes and the notice.
                        player.setDiamond(dis.readInt());

                        // Same six-byte order as readTravelState: train count, train limit, raid
                        // count, raid limit, help count, help limit.
                        byte itmeA = dis.readByte();
                        byte itemB = dis.readByte();
                        byte itemC = dis.readByte();
                        byte itemD = dis.readByte();
                        byte itemE = dis.readByte();
                        byte itemF = dis.readByte();
                        // 通知
                        String notice = GraphicsUtil.readString(dis);

                        travelPanel.setTrainCount(itmeA);
                        travelPanel.setHelpCount(itemE);
                        travelPanel.setRaidCount(itemC);
                        travelPanel.setTrainLimit(itemB);
                        travelPanel.setHelpLimit(itemF);
                        travelPanel.setRaidLimit(itemD);
                        // A null or empty notice shows no toast.
                        if (notice != null && !notice.equals("")) {
                            GraphicsUtil.showToast(notice);
                        }
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    // Logs are re-laid after both success and failure.
                    travelPanel.refreshLogs();
                    break;
                }
                // Live log push whose first byte is the entry kind. Kind 0 carries two strings, an
                // int, a string and three ints; kind 1 carries two strings and an int; kinds 2 to
                // 4 carry one string; any other kind has only the kind byte. The entry is added in
                // every case.
                case 22: {
                    DebugLog.log("[[推送消息：]]服务器推送旅行直播");
                    resultCode = dis.readByte();
                    LogEntry msg = new LogEntry();
                    msg.setKind(resultCode);
                    if (resultCode == 0) {
                        String n = GraphicsUtil.readString(dis);
                        String m = GraphicsUtil.readString(dis);
                        int channel = dis.readInt();
                        String name = GraphicsUtil.readString(dis);
                        msg.setName(n);
                        msg.setLabel(m);
                        msg.setColor(channel);
                        msg.setPath(name);

                        // Stored as index, flags and weight, in wire order.
                        int playerId = dis.readInt();
                        int deptId = dis.readInt();
                        int dareId = dis.readInt();
                        msg.setIndex(playerId);
                        msg.setFlags(deptId);
                        msg.setWeight(dareId);

                    } else if (resultCode == 1) {
                        String n = GraphicsUtil.readString(dis);
                        String m = GraphicsUtil.readString(dis);
                        int channel = dis.readInt();
                        msg.setName(n);
                        msg.setLabel(m);
                        msg.setColor(channel);
                    } else if (resultCode == 2 || resultCode == 3 || resultCode == 4) {
                        String n = GraphicsUtil.readString(dis);
                        msg.setName(n);
                    }
                    travelPanel.addTrainLog(msg);
                    break;
                }
                // Speed-up reply: on success a flag byte picks between finishing the trip at once
                // (0) and shortening it (any other value).
                case 23: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 快速深造标记 0表示快速深造 1表示加速
                        byte isOnLvXing = dis.readByte();
                        if (isOnLvXing == 0) {
                            // 金币
                            int jinbi = dis.readInt();
                            // 经验
                            int jinyan = dis.readInt();
                            // 钻石
                            int zuanshi = dis.readInt();
                            // Finishing at once clears the team name, resets the current traveler
                            // if there is one, and returns the panel to page 0.
                            PlayerData.getInstance().setTeamName((String) null);
                            // getCurrentPlayer may return null here, which skips the traveler
                            // reset.
                            ArmyDetail travelPlayer = travelPanel.getCurrentPlayer();
                            if (travelPlayer != null) {
                                travelPlayer.setTotalTravelTime(0);
                                travelPlayer.setCurrentTravelTime(0);
                                travelPlayer.setOnTravel(false);
                                travelPanel.updateTraveler(travelPlayer, false);
                            }
                            DebugLog.log("&&&&&&&&&&&&&&&&&&&&&& _快速升级完成...");
                            travelPanel.setPageState((byte) 0);
                            travelPanel.refreshTravelers();
                        } else {
                            // accType 0 carries three cost ints and three time ints; any other
                            // value carries nothing more and leaves the panel as it is.
                            byte accType = dis.readByte();
                            if (accType == 0) {
                                // 加速成功
                                int gold = dis.readInt();
                                int contribution = dis.readInt();
                                int coins = dis.readInt();
                                travelPanel.setSpeedCoinCost(gold);
                                travelPanel.setSpeedVoucherCost(contribution);
                                travelPanel.setReduceSeconds(coins);
                                ArmyDetail selectedTravelPlayer = travelPanel.getCurrentPlayer();

                                // The times go to the current traveler, so one must be selected
                                // when this reply arrives.
                                int totalTime = dis.readInt();
                                int currentTime = dis.readInt();
                                int reduceTime = dis.readInt();

                                selectedTravelPlayer.setTotalTravelTime(totalTime);
                                selectedTravelPlayer.setCurrentTravelTime(currentTime);
                                DebugLog.log("经理加速成功：旅行总时间："
                                        + GraphicsUtil.formatDuration(totalTime)
                                        + ",当前旅行时间："
                                        + GraphicsUtil.formatDuration(currentTime));
                                // Minutes use integer division: a reduceTime of 150 shows 2.
                                int minutes = reduceTime / 60;
                                // 提示框
                                MessageBox.show("恭喜！\n旅行时间缩短" + minutes + "分钟。");
                            }
                        }
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Trip end reply: accType 0 ends the trip, and any other value carries updated
                // total and elapsed times for the current traveler.
                case 24: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        byte accType = dis.readByte();
                        // 是否结束旅行
                        if (accType == 0) {
                            PlayerData.getInstance().setTeamName((String) null);
                            ArmyDetail selectedTravelPlayer = travelPanel.getCurrentPlayer();
                            if (selectedTravelPlayer != null) {
                                selectedTravelPlayer.setOnTravel(false);
                                travelPanel.updateTraveler(selectedTravelPlayer,
                                        false);
                            }
                            DebugLog.log("&&&&&&&&&&&&&&&&&&&&&& _旅行完成完成...");
                            travelPanel.setPageState((byte) 0);
                            travelPanel.refreshTravelers();
                        } else {
                            // As in case 23, a traveler must be selected for these times to land.
                            int totalTime = dis.readInt();
                            int currentTime = dis.readInt();
                            ArmyDetail selectedTravelPlayer = travelPanel.getCurrentPlayer();
                            selectedTravelPlayer.setTotalTravelTime(totalTime);
                            selectedTravelPlayer.setCurrentTravelTime(currentTime);
                        }
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    // Unlike case 23, logs are redrawn after both success and failure.
                    travelPanel.refreshLogs();
                    break;
                }
                // Travel record list: each record has a count int, a type byte and an item list of
                // icon short, name string and count byte.
                case 25: {
                    // 列表大小
                    byte size = dis.readByte();
                    ArrayList records = null;
                    if (size > 0) {
                        records = new ArrayList();
                        for (int i = 0; i < size; ++i) {
                            RewardBundle record = new RewardBundle();
                            record.setCount(dis.readInt());
                            record.setType(dis.readByte());
                            ArrayList cached = null;
                            byte cacheSize = dis.readByte();
                            // An item count of 0 or less leaves that record's items null.
                            if (cacheSize > 0) {
                                cached = new ArrayList();
                                for (int j = 0; j < cacheSize; ++j) {
                                    Item2 item = new Item2();
                                    item.setIconId(dis.readShort());
                                    item.setName(GraphicsUtil.readString(dis));
                                    item.setCount((int) dis.readByte());
                                    cached.add(item);
                                }
                            }
                            record.setItems(cached);
                            records.add(record);
                        }
                    }
                    // records is null when the size byte is 0 or less.
                    TravelRecordUi.showRecords(records);
                    break;
                }
                // Reward claim reply: a list of icon, name and byte-count entries, or a fixed
                // notice when the length is 0 or less.
                case 26: {
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 奖励列表
                        byte awardsLen = dis.readByte();
                        if (awardsLen > 0) {
                            ArrayList arr = new ArrayList();
                            for (int i = 0; i < awardsLen; i++) {
                                Item2 tb = new Item2();
                                tb.setIconId(dis.readShort());
                                tb.setName(GraphicsUtil.readString(dis));
                                tb.setCount((int) dis.readByte());
                                arr.add(tb);
                            }
                            ItemListDialog2.show(arr);
                        } else {
                            MessageBox.show("无可领取奖励！");
                        }
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dis));
                    }
                    break;
                }
                // Paged entries of name, expiry long and icon short. Dispatch by primary follows
                // case 0, except that no tab is selected afterwards.
                case 27: {
                    // 页数
                    byte p = dis.readByte();
                    // 数量
                    taskCount = dis.readByte();
                    DebugLog.log("总页码：" + p + ",任务条数：" + taskCount);
                    ArrayList taskPage = null;
                    if (taskCount > 0) {
                        taskPage = new ArrayList();
                        for (int i = 0; i < taskCount; ++i) {
                            QuestData tp_ = new QuestData();
                            // 名称
                            tp_.setName(GraphicsUtil.readString(dis));
                            // 日期
                            tp_.setExpireTime(dis.readLong());
                            // 图片
                            tp_.setIconIndex(dis.readShort());
                            // 添加到列表
                            taskPage.add(tp_);
                        }
                    }
                    // 102 and 103 reuse the page built by an earlier 101 reply.
                    if (primary == 101) {
                        taskManager = DailyTaskPage.create();
                        taskManager.setTab(secondary);
                        taskManager.setData(taskPage, p);
                    }else if (primary == 102) {
                        taskManager.setTab(secondary);
                        taskManager.setData(taskPage, p);
                    }else if (primary == 103){
                        taskManager.appendData(taskPage, p);
                    }
                    break;
                }
                case 28: {
                    // The mode byte comes before the result byte, unlike the other replies.
                    byte mm = dis.readByte();
                    resultCode = dis.readByte();
                    if (resultCode == 0) {
                        // 面板刷新
                        int num = dis.readInt();
                        String moneDes = GraphicsUtil.readString(dis);
                        byte kindMode = dis.readByte();
                        int coinCount = dis.readInt();
                        travelPanel.setBoostDuration(coinCount);
                        // Only mode 0 posts the message. On failure, mode 0 offers the boost and
                        // any other mode stops it.
                        if (mm == 0) {
                            travelPanel.showCallDialog(num, moneDes, kindMode);
                        }
                    } else {
                        if (mm == 0) {
                            travelPanel.showBoostDialog();
                        } else {
                            travelPanel.setBoostDuration(0);
                        }
                    }
                    break;
                }
                // Traveler push, applied only while the panel is in travel mode and passed with
                // true, the only updateTraveler call here that does so; otherwise the record is
                // read and dropped.
                case 29: {
                    ArmyDetail travelPlayer = new ArmyDetail();
                    readTravelPlayer(dis, travelPlayer);
                    if (travelPanel.isTravelMode()) {
                        DebugLog.log("推送：玩家：" + travelPlayer.getName() + "|进行了旅行。。。。");
                        travelPanel.updateTraveler(travelPlayer, true);
                    }
                    break;
                }
                // Trip status push: a player id, then a flag where 0 means travelling and a
                // traveler record follows.
                case 30: {
                    // 玩家
                    int req = dis.readInt();
                    // 是否在旅行
                    byte isOnTravel = dis.readByte();
                    DebugLog.log("推送：cmd = " + cmd + ",更新当前的旅行列表！playerId:" + req + ",isOnLvXing = " + isOnTravel);
                    // 在旅行，更新旅行列表。
                    if (isOnTravel == 0) {
                        if (travelPanel.isTravelMode()) {
                            ArmyDetail travelPlayer1 = travelPanel.findTraveler(req);
                            // 如果在旅行列表中存在。
                            if (travelPlayer1 != null) {
                                // The id in the record overwrites the found object's id with the
                                // one on the wire.
                                readTravelPlayer(dis, travelPlayer1);
                                // 加入列表排序。
                                travelPanel.updateTraveler(travelPlayer1, false);
                            }
                            // 如果在旅行列表中不存在。
                            else {
                                // The traveler bytes stay unread; the stream is closed at the end
                                // of write, so nothing after them is misaligned.
                                DebugLog.log("当前推送玩家不在旅行列表中。玩家ID：" + req);
                            }
                        } else {
                            // Outside travel mode the record is read into a throwaway object and
                            // cleared.
                            ArmyDetail tp = new ArmyDetail();
                            readTravelPlayer(dis, tp);
                            tp.clearState();
                        }
                    } else {
                        // A non-zero flag carries no record; a listed traveler is marked as no
                        // longer travelling.
                        if (travelPanel.isTravelMode()) {
                            ArmyDetail travelPlayer2 = travelPanel.findTraveler(req);
                            if (travelPlayer2 != null) {
                                travelPlayer2.setOnTravel(false);
                                travelPanel.updateTraveler(travelPlayer2,
                                        false);
                            }
                        }
                    }
                    break;
                }
                // Trip finished push: three ints, each listed only when above zero, so 0, 120 and
                // 5 give only the experience and fame lines.
                case 31: {
                    int foo = dis.readInt();
                    int time = dis.readInt();
                    int physical = dis.readInt();
                    ResultDialog3 dlg = new ResultDialog3();
                    dlg.setTitle("深造完成");
                    StringBuilder builder = new StringBuilder();
                    builder.append("获得：\n");
                    if (foo > 0) {
                        builder.append("\n球币：" + foo);
                    }
                    if (time > 0) {
                        builder.append("\n经理经验：" + time);
                    }
                    if (physical > 0) {
                        builder.append("\n知名度：" + physical);
                    }
                    dlg.showInput(builder.toString());
                    dlg.show();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception here ends the switch for this message, and updates already made stay in
            // place.
            e.printStackTrace();
            DebugLog.log("--- decode()...解码异常" + e.toString());
        } finally {
            // Closing runs whether decoding succeeded or not; a failed close only prints a stack
            // trace.
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bais) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the byte that read() case 5 sends first.
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * subType is shared by read() cases 5, 6, 12 and 23.
     */
    public void setSubType(byte type) {
        this.subType = type;
    }

    /**
     * Builds the payload for cmd from fields set beforehand. Commands with no case, such as 14,
     * 16, 19 and 22, return null, while cases that write nothing, such as 10, 11, 20, 21, 24 and
     * 25, return an empty array. An exception while writing also leaves null.
     */
    @Override
    public byte[] read(short cmd) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            DebugLog.log("命令   发送 --> Cmd:" + cmd);
            switch (cmd) {
                // The page size is at least 1 when set through setPageIndex.
                case 0:
                    // 每页数量
                    dos.writeByte(pageSize);
                    break;
                case 1:
                    dos.writeByte(0);
                    break;
                // taskInfo must be set first; its typeCode goes before the task id.
                case 2:
                    dos.writeByte(taskInfo.getTypeCode());
                    // 数据ID
                    dos.writeInt(taskInfo.getTaskId());
                    break;
                case 3:
                    dos.writeInt(taskInfo.getTaskId());
                    break;
                case 4:
                    dos.writeByte(0);
                    break;
                case 5:
                    // 根据 mode 和 subType 匹配
                    dos.writeByte(mode);
                    // mode 0 with subType 3 writes two bytes; any other mode writes only the mode
                    // byte.
                    if (mode == 0) {
                        dos.writeByte(subType);
                    }
                    break;
                case 6:
                    dos.writeByte(subType);
                    break;
                case 7:
                    dos.writeByte(0);
                    break;
                case 8:
                    dos.writeByte(0);
                    break;
                case 9:
                    dos.writeByte(0);
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    dos.writeByte(subType);
                    break;
                // Cases 13, 15, 17 and 18 all need targetPlayer set, and each sends only its id.
                case 13:
                    dos.writeInt(targetPlayer.getPlayerId());
                    break;
                case 15:
                    dos.writeInt(targetPlayer.getPlayerId());
                    break;
                case 17:
                    dos.writeInt(targetPlayer.getPlayerId());
                    break;
                case 18:
                    dos.writeInt(targetPlayer.getPlayerId());
                    break;
                case 20:
                    break;
                case 21:
                    break;
                // level, then subType, one byte each.
                case 23:
                    dos.writeByte(level);
                    dos.writeByte(subType);
                    break;
                case 24:
                    break;
                case 25:
                    break;
                case 26:
                    dos.writeInt(sessionId);
                    break;
                case 27:
                    dos.writeByte(pageSize);
                    break;
                // The flag is taken from the travel panel at send time.
                case 28:
                    // 刷新类型
                    dos.writeByte(travelPanel.getStateFlag());
                    DebugLog.log("大力神杯更新数据类型 ："
                            + (travelPanel.getStateFlag()));
                    break;
                // Returning from the default case still runs finally before null reaches the
                // caller.
                default:
                    // 未知命令不发送数据
                    return null;
            }
            data = baos.toByteArray();
        } catch (Exception e) {
            DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
        } finally {
            if (null != dos) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null when the command is unknown or writing failed.
        return data;
    }
}
