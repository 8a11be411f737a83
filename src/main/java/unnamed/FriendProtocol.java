/*
 * Encodes friend-module requests in read(secondary) and decodes the server's replies in
 * write(secondary, bytes), which cover friend pages, add, accept, delete and blacklist results, a
 * friend's city, manager info and lineup. Callers prepare state before a request: requestType,
 * pageIndex and getOnline shape the list request, and currentFriend supplies the player id for
 * most other codes. A decoded friend page goes to the scene-6 FriendsPage or to a FriendPanel,
 * chosen by the channel's primary byte, and successful operations make the page refresh through
 * applyOperation. release() drops the page reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FriendProtocol extends Channel
{

    /**
     * Scene 6 cast to FriendsPage; it receives pages, counts and operation refreshes, and it is
     * null after release().
     */
    private FriendsPage friendModel;

    /**
     * Created only by a primary-105 list reply; reply 106 and hideFriendPanel work on the last
     * panel created.
     */
    private FriendPanel friendView;

    /**
     * 当前页码
     */
    private byte pageIndex;

    /**
     * 总页数
     */
    private byte totalPages;

    /**
     * 操作状态 0=成功，其他=失败
     */
    private byte operationStatus;

    /** 当前点击玩家名字查看经理信息的好友 */
    private PlayerInfo currentFriend;

    /**
     * Sent as one byte in the next list request and reset to false right after, so it lasts for a
     * single request.
     */
    private boolean getOnline;

    /**
     * 请求玩家列表的类型
     */
    private byte requestType;

    /** 好友列表 */
    private ArrayList friends = null;

    public FriendProtocol(byte module)
    {
        super(module);
        // Page numbering starts at 1, and requestType stays -1 until a caller sets it.
        pageIndex = 1;
        getOnline = false;
        requestType = -1;
        // The model is looked up once, here; release() drops it when the connection is torn down.
        friendModel = (FriendsPage) SceneManager.getInstance().getScene((byte) 6);
    }

    private void decodeFriendList(DataInputStream dataInputStream)
    {
        try
        {
            // Total friend count and capacity come before the error byte and are read even when an
            // error message follows.
            int friendsNumber = dataInputStream.readInt();
            int friendspace = dataInputStream.readInt();
            byte error = dataInputStream.readByte();
            // An error byte of -1 means a message string follows in place of a page, and nothing
            // else is updated.
            if (error == -1)
            {
                String error1 = GraphicsUtil.readString(dataInputStream);
                MessageBox.show(error1);
            }
            else
            {
                totalPages = dataInputStream.readByte(); // 总页数
                // A signed byte, so zero or a negative value both take the empty-page branch.
                byte size = dataInputStream.readByte(); // 本页好友数
                if (size > 0)
                {
                    // Each non-empty page gets a fresh list, filled in wire order.
                    friends = new ArrayList();
                    for (int i = 0; i < size; i++)
                    {
                        PlayerInfo friend = new PlayerInfo();

                        decodeFriendAttributes(dataInputStream, friend);

                        friends.add(friend);

                    }
                }
                else
                {
                    if (friends != null)
                    {
                        // The previous page's list object is emptied in place before the field is
                        // dropped.
                        friends.clear();
                        friends = null;
                    }
                }
                // Only a type-0 request updates the player's stored friend list, which becomes
                // null for an empty page.
                if (requestType == 0)
                {
                    PlayerData.getInstance().setFriendList(friends);
                }
                // Counts are applied for every non-error reply, before the view handling below.
                friendModel.setCounts(friendsNumber, friendspace);
                DebugLog.log("<<当前页:" + pageIndex + ",好友个数：" + size + ",总页面：" + totalPages + ">>");
                // primary and secondary here are the channel's inherited fields, not write's
                // parameter; replies 99, 104, 107 and 109 switch scene 6 first with a third
                // argument of 0, 2, 3 and 1, while 108 reloads it.
                switch (primary)
                {
                    case 79:
                        // Here the secondary byte is the requested tab.
                        friendModel.setIndicatorValue(secondary);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 80:
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 81:
                        // Reply 81 adds the page to the ones shown, where 80 replaces them.
                        friendModel.appendPage(friends, totalPages);
                        break;
                    case 82:
                        friendModel.updateCurrentPage(friends, totalPages);
                        break;
                    case 99:
                        SceneManager.getInstance().switchScene((byte) 6, (byte) 0, (byte) 0);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 101:
                        // This reply only applies the tab (requestType), and the decoded
                        // friends are not passed on.
                        friendModel.setIndicatorValue(requestType);
                        break;
                    case 104:
                        SceneManager.getInstance().switchScene((byte) 6, (byte) 0, (byte) 2);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 105:
                        // The secondary byte maps to a panel mode of its own: 0 to 0, 1 to 3, 2 to 2,
                        // 3 to 1.
                        // Any other value keeps whatever panel was created before.
                        if (secondary == 0)
                        {
                            friendView = FriendPanel.create((byte) 0, 640, 405);
                        }
                        else if (secondary == 2)
                        {
                            friendView = FriendPanel.create((byte) 2, 640, 405);
                        }
                        else if (secondary == 1)
                        {
                            friendView = FriendPanel.create((byte) 3, 640, 405);
                        }
                        else if (secondary == 3)
                        {
                            friendView = FriendPanel.create((byte) 1, 640, 405);
                        }
                        // If no panel was made earlier and the value falls outside 0 to 3,
                        // friendView is null here, the call throws and the catch below logs it.
                        friendView.setFriends(friends, totalPages);
                        break;
                    case 106:
                        // Relies on a panel made by an earlier 105 reply.
                        friendView.updateCurrentPage(friends, totalPages);
                        break;
                    case 107:
                        SceneManager.getInstance().switchScene((byte) 6, (byte) 0, (byte) 3);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 108:
                        SceneManager.getInstance().reloadScene((byte) 6, (byte) 0, (byte) 1, (byte) 100);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    case 109:
                        SceneManager.getInstance().switchScene((byte) 6, (byte) 0, (byte) 1);
                        friendModel.setFriends(friends, totalPages);
                        break;
                    default:
                        break;
                }
            }

        }
        catch (Exception e)
        {
            // decodeFriendAttributes catches its own failures, so a friend that fails mid-read is
            // still added and the loop goes on reading from wherever that read stopped.
            DebugLog.log("<< ============decoderGetList 异常 =============  >>");
        }
    }

    /**
     * 解码好友属性
     */
    private void decodeFriendAttributes(DataInputStream dataInputStream, PlayerInfo friend)
    {
        try
        {
            // Wire order per friend: int id, name, titles, stars, short VIP level, int level,
            // online byte, offline name when offline, ready byte, busy byte.
            friend.setPlayerId(dataInputStream.readInt()); // playerId
            friend.setName(GraphicsUtil.readString(dataInputStream)); // account
                                                                         // 名称
            friend.setTitles(PlayerInfo.readTitles(dataInputStream));
            friend.setStars(PlayerInfo.readStars(dataInputStream));
            friend.setVipLevel(dataInputStream.readShort());
            // The level arrives as an int and is narrowed to short, so values outside the short
            // range wrap.
            friend.setLevel((short) dataInputStream.readInt()); // 等级
            boolean isOnline = dataInputStream.readByte() != 0;// 是否在线
            friend.setOnline(isOnline);

            // The offline name is present only for offline friends, so the online flag decides how
            // many bytes this friend takes.
            if (!isOnline)
            { // 非在线状态
                friend.setOfflineName(GraphicsUtil.readString(dataInputStream)); // 玩家目前控制的名字
            }
            // Ready and busy are both true on a 0 byte, while online is true on any non-zero byte.
            friend.setReady(dataInputStream.readByte() == 0);
            if (dataInputStream.readByte() == 0)
            {
                friend.setBusy(true);
            }
            else
            {
                friend.setBusy(false);
            }
        }
        catch (Exception e)
        {
            DebugLog.log("<<---------解码好友属性列表异常-------------->>");
        }

    }

    /**
     * 写入当前选中好友的ID
     */
    private void encodeState(DataOutputStream dataOutputStream) throws IOException
    {

        // Request 7 names its friend by the page's selection, not by currentFriend.
        int friendId = friendModel.getSelectedFriendId();
        dataOutputStream.writeInt(friendId);

    }

    public static FriendProtocol getInstance()
    {
        // Returns whatever is registered as module 4 in the dispatcher, cast to this class.
        return (FriendProtocol) ModuleDispatcher.getInstance().getModule((byte) 4);
    }

    private void decodeRequests(DataInputStream dataInputStream)
    {
        // Reply 1 carries only a message; the page refreshes before the toast shows.
        try
        {
            String content = GraphicsUtil.readString(dataInputStream);
            resetFriendModel();
            GraphicsUtil.showToast(content);
        }
        catch (Exception e)
        {
            DebugLog.log(" << ------------decoderDequests 解码异常--------------------- >>");
        }
    }

    private void decodeFormation(DataInputStream dataInputStream, PlayerInfo friendr)
    {

        try
        {
            // Status 1 means a message string follows; any other value means the lineup record
            // follows.
            byte stutes = dataInputStream.readByte();

            if (stutes == 1)
            {
                String content = GraphicsUtil.readString(dataInputStream);
                MessageBox.show(content);
            }
            else
            {
                // Wire order: account string, int id, byte level, team string, byte shape, then
                // the lineup decoded by BallHeroProtocol.
                String account = GraphicsUtil.readString(dataInputStream);
                int id = dataInputStream.readInt();
                byte level = dataInputStream.readByte();
                String team = GraphicsUtil.readString(dataInputStream);
                byte shape = dataInputStream.readByte();

                ActionHandler team1Lst = new ActionHandler();
                BallHeroProtocol.decodeLineup(dataInputStream, team1Lst);

                friendr.setGuild(team1Lst);
                friendr.setExtraData(id);
                friendr.setRank(level);
                friendr.setType(shape);
                friendr.setDescription(team);
                friendr.setNickname(account);
                // The dialog opens only after every field has been stored on friendr.
                PlayerInfoDialog3.createDialog(friendr);
            }
        }
        catch (Exception e)
        {
            // With a null friendr the getName call here also throws, and that escapes to write's
            // catch.
            DebugLog.log("异常。读取玩家【" + friendr.getName() + "】阵形数据异常");
        }
    }

    private void decodeAcceptedRequests(DataInputStream dataInputStream)
    {
        // Reply 3 shows its message first and then refreshes the page, the reverse of replies 1
        // and 5.
        try
        {
            String content = GraphicsUtil.readString(dataInputStream);
            GraphicsUtil.showToast(content);
            resetFriendModel();
        }
        catch (Exception e)
        {
            DebugLog.log(" << ------------decoderOkRequests 解码异常--------------------- >>");
        }
    }

    private void decodeBlackList(DataInputStream dataInputStream)
    {

        try
        {
            String content = GraphicsUtil.readString(dataInputStream);
            resetFriendModel();
            GraphicsUtil.showToast(content);
        }
        catch (Exception e)
        {
            DebugLog.log(" << ------------decoderToBlackList 解码异常--------------------- >>");
        }
    }

    /**
     * Every successful operation reply, codes 1 to 6, funnels through here to refresh the page.
     */
    private void resetFriendModel()
    {
        friendModel.applyOperation();
    }

    /**
     * Reply 7: reads the selected friend's stats and buildings into a freshly loaded city, makes
     * that friend the current player and reloads scene 2; read errors are not caught here but
     * reach write's catch, leaving the friend partly updated.
     */
    private void decodeMapConfig(DataInputStream dataInputStream) throws IOException
    {

        // Takes the friend from scene 6 directly instead of through friendModel.
        PlayerInfo player = ((FriendsPage) SceneManager.getInstance().getScene((byte) 6))
            .getSelectedFriend();
        PlayerData.getInstance().setCurrentPlayer(player);
        // Seven ints in this order are stored on the player; the local names do not match the
        // setters they feed.
        int x = dataInputStream.readInt();
        int y = dataInputStream.readInt();
        int width = dataInputStream.readInt();
        int height = dataInputStream.readInt();
        int range = dataInputStream.readInt();
        int size = dataInputStream.readInt();
        int userOwnId = dataInputStream.readInt();
        player.setPower(x);
        player.setExp(y);
        player.setExpMax(width);
        player.setFame(height);
        player.setFameMax(range);
        player.setSalary(size);
        player.setExtraData(userOwnId);

        // The city is built from the map file before the building records are applied to it.
        CityManager cityManager = new CityManager((byte) 1);
        cityManager.load("map/map0.mdb");
        player.setConnection(cityManager);
        int countBuilding = dataInputStream.readInt();

        for (int i = 0; i < countBuilding; i++)
        {
            // 枚举，到底是哪个建筑
            byte type = dataInputStream.readByte();
            // 建筑等级
            int level = dataInputStream.readInt();
            // 如果有 1 ，否则是 0 , 标示已经有建筑在操作，不能在建其他
            byte status = dataInputStream.readByte();
            long stopTime = 0;
            byte complete = 0;
            // Status 1 adds a long time and a completion byte; any other status carries no extra
            // bytes and resets the building state to 0 instead.
            if (status == 1)
            {
                // 如果有建筑，那么，还有这些信息
                // 建筑开始建造的时间 毫秒
                stopTime = dataInputStream.readLong();
                // 0：表示没有完成，1表示已经完成
                complete = dataInputStream.readByte();
            }
            Building building = cityManager.getBuilding(type);
            building.setLevel(level);
            if (status == 1)
            {
                building.setTimestamp(stopTime);
                building.setCompleted(complete == 1);
            }
            else
            {
                building.setState((byte) 0); // 最后设置
            }
        }
        // The scene reloads only after every building record has been read.
        SceneManager.getInstance().reloadScene((byte) 2, (byte) 2, (byte) -1, (byte) -1);

    }

    /** 解码经理信息 */
    private void decodeManagerInfo(DataInputStream dataInputStream)
    {
        try
        {
            currentFriend.setName(GraphicsUtil.readString(dataInputStream));
            // Online here is true only for byte 1, while the list reply treats any non-zero byte
            // as online.
            currentFriend.setOnline((dataInputStream.readByte() == 1));
            String[] titles = PlayerInfo.readTitles(dataInputStream);
            currentFriend.setTitles(titles);
            // 解析星徽信息
            short stars = PlayerInfo.readStars(dataInputStream);
            currentFriend.setStars(stars);
            currentFriend.setVipLevel(dataInputStream.readShort());
            currentFriend.setLevel((short) dataInputStream.readInt()); // 等级

            // 解析经理信息 参考信息
            currentFriend.setPower(dataInputStream.readInt()); // 实力
            currentFriend.setExp(dataInputStream.readInt()); // 经验
            currentFriend.setExpMax(dataInputStream.readInt()); // 经验上限
            currentFriend.setFame(dataInputStream.readInt()); // 知名度
            currentFriend.setAllianceName(GraphicsUtil.readString(dataInputStream)); // 联盟
            currentFriend.setSalary(dataInputStream.readInt());
            // Six float bonuses follow in a fixed order, then the nickname string.
            currentFriend.setAttackBonus(dataInputStream.readFloat());
            currentFriend.setDefenseBonus(dataInputStream.readFloat());
            currentFriend.setStaminaBonus(dataInputStream.readFloat());
            currentFriend.setPassBonus(dataInputStream.readFloat());
            currentFriend.setSpeedBonus(dataInputStream.readFloat());
            currentFriend.setIncomeBonus(dataInputStream.readFloat());
            currentFriend.setNickname(GraphicsUtil.readString(dataInputStream));

            TeamInfoDialog.show(currentFriend, primary);

        }
        catch (Exception e)
        {
            DebugLog.log("<<-----------读取经理信息------------>>");
        }
    }

    /**
     * 释放好友模型
     */
    @Override
    public void release()
    {

        friendModel = null;
    }

    /**
     * set requestType
     * 
     * @param type
     *            type
     */
    public void setRequestType(byte type)
    {
        requestType = type;
    }

    /**
     * Required before requests 1 to 6, 8 and 9 and before replies 8 and 9; reply 9 clears it
     * again.
     */
    public void setCurrentFriend(PlayerInfo player)
    {
        this.currentFriend = player;
    }

    /**
     * 解码服务器数据
     */
    @Override
    public void write(short secondary, byte[] array)
    {
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(array);

        DataInputStream dataInputStream = new DataInputStream(arrayInputStream);
        try
        {
            switch (secondary)
            {
                case 0: // 好友列表的解码
                    decodeFriendList(dataInputStream);
                    break;
                case 1:
                    decodeRequests(dataInputStream);
                    break;
                case 2:
                    // Replies 2, 4 and 6 share one layout: a status byte, where 0 refreshes the
                    // page and anything else is followed by a message to show.
                    operationStatus = dataInputStream.readByte();
                    DebugLog.log("删除好友：状态 = " + operationStatus);
                    if (operationStatus == 0)
                    {
                        resetFriendModel();
                    }
                    else
                    {
                        String content = GraphicsUtil.readString(dataInputStream);
                        MessageBox.show(content);
                    }
                    break;
                case 3:
                    decodeAcceptedRequests(dataInputStream);
                    break;
                case 4:

                    operationStatus = dataInputStream.readByte();
                    DebugLog.log("删除请求：状态 = " + operationStatus);
                    if (operationStatus == 0)
                    {
                        resetFriendModel();
                    }
                    else
                    {
                        String content = GraphicsUtil.readString(dataInputStream);
                        MessageBox.show(content);
                    }
                    break;
                case 5:
                    decodeBlackList(dataInputStream);
                    break;
                case 6:

                    operationStatus = dataInputStream.readByte();
                    DebugLog.log("删除黑名单：状态 = " + operationStatus);
                    if (operationStatus == 0)
                    {
                        resetFriendModel();
                    }
                    else
                    {
                        String content = GraphicsUtil.readString(dataInputStream);
                        MessageBox.show(content);
                    }
                    break;
                case 7:
                    decodeMapConfig(dataInputStream);
                    break;
                case 8:
                    decodeManagerInfo(dataInputStream); // 读取经理信息数据
                    break;
                case 9:
                    decodeFormation(dataInputStream, currentFriend); // 读取玩家阵形数据
                    // Cleared after the lineup reply, so the next request that needs a friend must
                    // set one again.
                    currentFriend = null;
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {

            // Only reply 7 and the status reads in this method throw up to here; the other
            // decoders log their own errors.
            DebugLog.log("--- decode()...好友+【" + secondary + "】解码异常" + e.toString());
        }
        finally
        {
            if (dataInputStream != null)
            {
                try
                {
                    dataInputStream.close();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            if (arrayInputStream != null)
            {
                try
                {
                    arrayInputStream.close();
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }

        }
    }

    /**
     * 编码发送数据
     */
    @Override
    public byte[] read(short secondary)
    {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try
        {
            switch (secondary)
            {
                case 0: // 请求好友列表

                    // Layout: type byte, then the friend's name for types 4 and 5 or the page byte
                    // otherwise, then the online byte; type 0, page 2, online true gives bytes 0,
                    // 2, 1.
                    dataOutputStream.writeByte(requestType); // 请求好友列表类型
                    if (requestType == 4 || requestType == 5)
                    {
                        GraphicsUtil.writeString(dataOutputStream, currentFriend.getName());

                    }
                    else
                    {
                        dataOutputStream.writeByte(pageIndex); // 请求页码
                    }
                    dataOutputStream.writeByte((getOnline == true) ? (byte) 1 : (byte) 0);
                    DebugLog.log(" requestFriendlistType = " + requestType + ", pageIndex = "
                        + pageIndex + ",isGetOnline = " + getOnline);
                    // getOnline is consumed here so the following list request sends 0 unless it
                    // is set again.
                    getOnline = false;
                    return byteArrayOutputStream.toByteArray();

                case 1:
                    // Codes 1 to 6, 8 and 9 each send currentFriend's id as one int; a null
                    // currentFriend throws, and the method returns null.
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 请求的好友ID
                    return byteArrayOutputStream.toByteArray();

                case 2: // 发送删除好友请求
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 好友ID
                    return byteArrayOutputStream.toByteArray();
                case 3:
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 请求的好友ID
                    return byteArrayOutputStream.toByteArray();

                case 4: // 发送删除自己发送的好友请求
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 请求的好友ID
                    return byteArrayOutputStream.toByteArray();

                case 5: // 发送添加到黑名单请求
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 要添加到黑名单的好友ID
                    return byteArrayOutputStream.toByteArray();

                case 6: // 发送删除黑名单好友请求
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 要删除黑名单的好友ID
                    return byteArrayOutputStream.toByteArray();
                case 7: //请求好友的城市数据
                    // Only code 7 takes its id from the page's selection.
                    encodeState(dataOutputStream);
                    return byteArrayOutputStream.toByteArray();
                case 8: // 发送好友经理信息请求
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 好友ID
                    return byteArrayOutputStream.toByteArray();
                case 9: // 请求卡牌阵形数据
                    dataOutputStream.writeInt(currentFriend.getPlayerId()); // 阵形玩家ID
                    return byteArrayOutputStream.toByteArray();
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            DebugLog.log("---编码-- encoder()...发送好友数据异常：：【" + secondary + "】::" + e.toString());
        }
        finally
        {
            if (dataOutputStream != null)
            {
                try
                {
                    dataOutputStream.close();
                }
                catch (IOException e2)
                {
                    e2.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null)
            {
                try
                {
                    byteArrayOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void setGetOnline(boolean isGetOnline)
    {
        this.getOnline = isGetOnline;
    }

    public void setPageIndex(byte index) {
        // Page numbers below 1 become 1: setPageIndex(0) stores 1, setPageIndex(3) stores 3.
        pageIndex = (index > 0) ? index : 1;
    }
    
    /**
     * Acts only when a panel exists and has a hero widget; otherwise it does nothing.
     */
    public void hideFriendPanel() {
        if (friendView != null) {
            HeroWidget heroPanel = friendView.getHeroWidget();

            if (heroPanel != null) {
                heroPanel.setHeroFlag(false);
            }
        }
    }

}
