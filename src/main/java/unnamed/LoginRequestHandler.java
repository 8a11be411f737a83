/*
 * Runs the client side of the login portal and the GM feedback service. Each send method builds a
 * request body, posts it through HttpConnector and records a request tag in pendingRequest.
 * handlePendingResponse is meant to be polled: once the connector reports a finished response, it
 * clears the tag and hands the stream to decodeResponse, which picks a decoder by that tag and
 * then calls finishRequest to update the menu scene or show a toast. Portal requests are binary,
 * written with DataOutputStream and starting with an opcode byte; GM requests send form-style text
 * and get UTF-8 JSON or plain text back. Decoders share results through responseOk and
 * errorMessage, and some chain a follow-up request.
 */
package unnamed;

import android.os.Environment;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRequestHandler {

    /**
     * Lazily created single instance; releaseReferences sets it back to null, so the next
     * getInstance call builds a fresh handler.
     */
    private static LoginRequestHandler instance;

    /**
     * Connector polled by handlePendingResponse and read by the GM decoders; the send methods call
     * HttpConnector.getInstance() directly.
     */
    private HttpConnector httpClient = HttpConnector.getInstance();
    /**
     * Menu scene fetched once at construction, so scene 1 must be registered with SceneManager
     * before the first getInstance call; decoders write server lists, update info and selections
     * into it.
     */
    private MainMenuScene gameState = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
    private UserSession serverConfig = UserSession.getInstance();
    /**
     * Set true by a decoder only when the server reports success. Every send method,
     * handlePendingResponse and any decoding exception reset it to false, and finishRequest reads
     * it.
     */
    private boolean responseOk;
    /**
     * Server or error text shown by finishRequest; every binary request and every decode resets it
     * to an empty string first.
     */
    private String errorMessage;
    /**
     * Tag of the request awaiting a response, where 0 means none. It is separate from the opcode
     * byte written to the wire: for example, sendLogin writes opcode 3 but sets tag 2.
     */
    private byte pendingRequest;
    /**
     * Checked after a successful login or activation to enter the main scene directly instead of
     * fetching the update list, and cleared to 0 afterwards.
     */
    private byte updateFlag;
    /**
     * Filled, together with userToken, from the first two strings of each response decoded by
     * decodeLogin.
     */
    private String userName;
    private String userToken;
    /**
     * Index into getServerUrls used by every binary request; switchServerUrl advances it.
     */
    private int urlIndex = 0;
    /** The portal addresses, unless the system property "portal.urls" lists others (comma-separated). */
    public static final String[] serverUrls = {
            "http://lp2.portal.example:38501/loginportal/clientServlet",
            "http://203.0.113.2:38501/loginportal/clientServlet"
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private LoginRequestHandler() {
    }

    /**
     * Returns the shared handler, creating it on first use or after releaseReferences.
     */
    public static LoginRequestHandler getInstance() {
        if (instance == null) {
            instance = new LoginRequestHandler();
        }
        return instance;
    }

    /**
     * Applies the UI outcome of a decoded response, chosen by request tag. Tag 1 (sendAutoLogin)
     * selects entry 4 on success or toasts the error. Tags 4, 5 and 6 move to entry 0 or back to
     * the previous entry on success and toast errorMessage either way. Tag 7 toasts only on
     * failure. Any other tag has no follow-up here.
     */
    private void finishRequest(byte requestType) {
        switch (requestType) {
            case 1:
                if (responseOk) {
                    // Update selection is turned off only for the duration of this select call and
                    // turned back on right after it.
                    gameState.setUpdatesSelection(false);
                    gameState.select((byte) 4);
                    gameState.setUpdatesSelection(true);
                    break;
                } else {
                    GraphicsUtil.showToast(errorMessage);
                    break;
                }
            case 4:
                if (responseOk) {
                    gameState.select((byte) 0);
                }
                // The toast runs on both outcomes, because these decoders store the server's text
                // for success as well as for failure.
                GraphicsUtil.showToast(errorMessage);
                break;
            default:
                break;
            case 5:
                if (responseOk) {
                    gameState.select(gameState.getPreviousIndex());
                }
                GraphicsUtil.showToast(errorMessage);
                break;
            case 6:
                if (responseOk) {
                    gameState.select(gameState.getPreviousIndex());
                }
                GraphicsUtil.showToast(errorMessage);
                break;
            case 7:
                if (!responseOk) {
                    GraphicsUtil.showToast(errorMessage);
                }
                break;
        }
    }

    /**
     * Handles tag 1. A result byte of 1 is followed by two strings, stored into the session
     * through setCode and setLabel in read order; any other value is followed by one error string.
     */
    private void decodeAccountInfo(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 1) {
            String username = stream.readUTF();
            String password = stream.readUTF();
            serverConfig.setCode(username);
            serverConfig.setLabel(password);
            responseOk = true;
        } else {
            errorMessage = stream.readUTF();
        }
    }

    /**
     * Dispatches by request tag, not by wire opcode; tags 3, 14 to 18 and 20 to 22 share the login
     * layout. Any exception, including a truncated stream or malformed data, is logged and forces
     * responseOk to false. The finally block still runs finishRequest, so the UI is updated on
     * every path through here.
     */
    private void decodeResponse(DataInputStream stream, byte requestType) {
        try {
            switch (requestType) {
                case 1:
                    decodeAccountInfo(stream);
                    break;
                case 2:
                    decodeAutoLogin(stream);
                    break;
                case 4:
                    decodeChangePasswordResult(stream);
                    break;
                case 5:
                    decodeBindEmailResult(stream);
                    break;
                case 6:
                    decodeCallPasswordResult(stream);
                    break;
                case 7:
                    decodeRoleList(stream);
                    break;
                case 3:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                    decodeLogin(stream);
                    break;
                case 8:
                    decodeActiveResult(stream);
                    break;
                case 9:
                    // The GM decoders read the raw response bytes from the connector and ignore
                    // the stream.
                    decodeGmSubmitData();
                    break;
                case 10:
                    decodeGmNewList();
                    break;
                case 11:
                    decodeGmAllContent();
                    break;
                case 12:
                    decodeGmItemContent();
                    break;
                case 13:
                    decodeNeedUpdateList(stream);
                    break;
            }
            stream.close();
        } catch (Exception e) {
            // Overrides any true value a decoder set before failing part way, so finishRequest
            // reports the failure.
            responseOk = false;
            DebugLog.log("decoder.EX:" + e.toString());
        } finally {
            finishRequest(requestType);
        }
    }

    /**
     * Decodes a login or register reply. The layout is: user name, token, an update result byte,
     * optional update text, a status byte and, on status 1, a skipped int, an optional last-server
     * record, a short count of server records and a final byte choosing between the activation
     * dialog and the resource update check. Fields are read strictly in order, so any change to
     * the server layout must be mirrored here.
     */
    private void decodeLogin(DataInputStream stream) throws IOException {
        DebugLog.log("decoderLogin。。。。。。。。。。");
        // Stored for getUserName and getUserToken before anything else is checked, so they are set
        // even when the login later fails.
        userName = stream.readUTF();
        userToken = stream.readUTF();
        byte result = stream.readByte();
        // Result 1 or 2 carries an update message and a version tip. Result 2 shows the update
        // dialog and returns before the rest is read, leaving responseOk false; result 1 only
        // marks that an update is available.
        if (result == 1 || result == 2) {
            String updateMessage = stream.readUTF();
            String version = stream.readUTF();
            gameState.setUpdateMessage(updateMessage);
            gameState.setVersionTip(version);
            if (result == 2) {
                gameState.setNeedUpdate(false);
                gameState.showUpdateDialog();
                return;
            } else {
                gameState.setNeedUpdate(true);
            }
        } else {
            gameState.setNeedUpdate(false);
        }
        // Status 1 means success; anything else is followed by an error text, shown at once as a
        // toast.
        byte code = stream.readByte();
        if (code != 1) {
            errorMessage = stream.readUTF();
            GraphicsUtil.showToast(errorMessage);
        } else {
            // Skipped int field; it must still be read to keep the later reads aligned.
            stream.readInt();
            byte flag = stream.readByte();
            // Flag 1 means a last-used server record follows, in the same ten-field layout as the
            // list entries below.
            if (flag == 1) {
                short id = stream.readShort();
                String serverName = stream.readUTF();
                String username = stream.readUTF();
                int serverId = stream.readInt();
                byte status = stream.readByte();
                String roleName = stream.readUTF();
                String roleClass = stream.readUTF();
                short deltaTime = stream.readShort();
                String description = stream.readUTF();
                byte locked = stream.readByte();
                ItemRecord2 serverInfo = new ItemRecord2();
                serverInfo.setId(id);
                serverInfo.setName(serverName);
                serverInfo.setTitle(username);
                serverInfo.setAmount(serverId);
                serverInfo.setType(status);
                serverInfo.setColor(roleName);
                serverInfo.setExtra(roleClass);
                serverInfo.setRank(deltaTime);
                serverInfo.setDesc(description);
                serverInfo.setLevel(locked);
                gameState.setLastServer(serverInfo);
            } else {
                gameState.setLastServer((ItemRecord2) null);
            }
            // Signed short count. A value with the top bit set reads as negative, and the array
            // allocation then throws NegativeArraySizeException, which decodeResponse treats as a
            // failed login. A count of 0 gives an empty server list.
            short opCode = stream.readShort();
            ItemRecord2[] servers = new ItemRecord2[opCode];
            for (int i = 0; i < opCode; ++i) {
                short id = stream.readShort();
                String serverName = stream.readUTF();
                String username = stream.readUTF();
                int serverId = stream.readInt();
                byte type = stream.readByte();
                String roleName = stream.readUTF();
                String roleClass = stream.readUTF();
                short deltaTime = stream.readShort();
                String description = stream.readUTF();
                byte level = stream.readByte();
                servers[i] = new ItemRecord2();
                servers[i].setId(id);
                servers[i].setName(serverName);
                servers[i].setTitle(username);
                servers[i].setAmount(serverId);
                servers[i].setType(type);
                servers[i].setColor(roleName);
                servers[i].setExtra(roleClass);
                servers[i].setRank(deltaTime);
                servers[i].setDesc(description);
                servers[i].setLevel(level);
            }
            gameState.setServers(servers);
            responseOk = true;
            // The account name and password come from the menu scene, not from the response;
            // sendRegister stores them there before sending, and RmsManager.saveUserInfo then
            // persists the session.
            UserSession session = UserSession.getInstance();
            session.setLastEntry(gameState.getAccountName());
            session.setTitle(gameState.getPassword());
            RmsManager.saveUserInfo();
            // Byte 1 hands over to the activation dialog on the UI thread; any other value
            // continues with either the main scene or the resource update check.
            boolean gotoPlatform = stream.readByte() == 1;
            if (gotoPlatform) {
                enterGameOnUiThread();
            } else {
                if (updateFlag == 1) {
                    MainUiScene.enterMainScene();
                    SceneManager.getInstance().switchScene((byte) 1, (byte) 3);
                } else {
                    // The stored resource version is raised to at least 474 before being sent: a
                    // stored 300 is sent as 474, while 500 is sent unchanged. The sent value is
                    // kept through setServerTime so that decodeNeedUpdateList can compare it with
                    // the server's.
                    long currVersionNum = GraphicsUtil.getStoredResourceVersion();
                    DebugLog.log("@@@@@@@@@@@@@-客户端获取更新文件列表-存储卡中的资源版本号:"
                            + currVersionNum + "--客户端的资源版本号为:474");
                    FileLogger.getInstance().log("@@@@@@@@@@@@@-客户端获取更新文件列表-存储卡中的资源版本号:"
                            + currVersionNum + "--客户端的资源版本号为:474");
                    if (currVersionNum < 474L) {
                        currVersionNum = 474L;
                    }
                    gameState.setServerTime(currVersionNum);
                    DebugLog.log("@@@@@@@@@@@@@-客户端获取更新文件列表-各种判断后。客户端发送给服务器的资源版本号:"
                            + currVersionNum);
                    FileLogger.getInstance().log("@@@@@@@@@@@@@-客户端获取更新文件列表-各种判断后。客户端发送给服务器的资源版本号:"
                            + currVersionNum);
                    // Starts a new request from inside decoding. This works because
                    // handlePendingResponse cleared pendingRequest before calling the decoder, so
                    // the new tag 13 is not overwritten.
                    LoginRequestHandler.getInstance().sendNeedUpdateRequest(currVersionNum);
                }
                // Cleared so that a set flag affects only one login.
                updateFlag = 0;
            }
        }
    }

    /**
     * Handles tag 2, the reply to sendLogin. Result 1 immediately chains sendVersionLogin with the
     * account name and password held by the menu scene, and its reply is then decoded as tag 3;
     * any other result shows the error text straight away.
     */
    private void decodeAutoLogin(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 1) {
            MainMenuScene scene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
            String username = scene.getAccountName();
            String password = scene.getPassword();
            sendVersionLogin(username, password);
        } else {
            errorMessage = stream.readUTF();
            GraphicsUtil.showToast(errorMessage);
        }
    }

    /**
     * Handles tag 4. Result 1 marks success, and a message string follows in both cases for
     * finishRequest to show.
     */
    private void decodeChangePasswordResult(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 1) {
            responseOk = true;
        }
        errorMessage = stream.readUTF();
    }

    /**
     * Handles tag 5, with the same layout as the change-password reply.
     */
    private void decodeBindEmailResult(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 1) {
            responseOk = true;
        }
        errorMessage = stream.readUTF();
    }

    /**
     * Handles tag 6, with the same layout as the change-password reply.
     */
    private void decodeCallPasswordResult(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 1) {
            responseOk = true;
        }
        errorMessage = stream.readUTF();
    }

    /**
     * Handles tag 7. It starts like decodeLogin, except that any nonzero result byte carries
     * update text, and result 2 shows the update dialog and stops. Operation code 1 is followed by
     * a mode byte. Mode 0 gives a server list in a seven-field layout and selects entry 3 with no
     * last server. Any other mode gives a skipped int, a host string, a port int and another
     * skipped int, which point ConnectionManager at a server before switching to scene 2.
     */
    private void decodeRoleList(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result != 0) {
            String updateMessage = stream.readUTF();
            String version = stream.readUTF();
            gameState.setUpdateMessage(updateMessage);
            gameState.setVersionTip(version);
            if (result == 2) {
                gameState.setNeedUpdate(false);
                gameState.showUpdateDialog();
                return;
            } else {
                gameState.setNeedUpdate(true);
            }
        } else {
            gameState.setNeedUpdate(false);
        }
        byte operationCode = stream.readByte();
        if (operationCode == 1) {
            if (stream.readByte() == 0) {
                stream.readInt();
                // Signed short count, as in decodeLogin; this shorter record layout sends the
                // class string to setDesc and has no color, extra or rank fields.
                short serverCount = stream.readShort();
                ItemRecord2[] servers = new ItemRecord2[serverCount];
                for (int i = 0; i < serverCount; ++i) {
                    short id = stream.readShort();
                    String serverName = stream.readUTF();
                    String username = stream.readUTF();
                    int serverId = stream.readInt();
                    byte type = stream.readByte();
                    String roleClass = stream.readUTF();
                    byte level = stream.readByte();
                    servers[i] = new ItemRecord2();
                    servers[i].setId(id);
                    servers[i].setName(serverName);
                    servers[i].setTitle(username);
                    servers[i].setAmount(serverId);
                    servers[i].setType(type);
                    servers[i].setDesc(roleClass);
                    servers[i].setLevel(level);
                }
                gameState.setLastServer((ItemRecord2) null);
                gameState.setServers(servers);
                gameState.select((byte) 3);
            } else {
                stream.readInt();
                String protocol = stream.readUTF();
                int port = stream.readInt();
                stream.readInt();
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                connectionManager.setHost(protocol);
                connectionManager.setPort(port);
                SceneManager.getInstance().switchScene((byte) 2, (byte) 0);
            }
            responseOk = true;
        } else {
            // Failure leaves responseOk false, so finishRequest then toasts this text for tag 7.
            errorMessage = stream.readUTF();
        }
    }

    /**
     * Handles tag 8, where 0 means success, unlike the other replies. The error text is read with
     * GraphicsUtil.readString to match the GraphicsUtil.writeString encoding used by
     * sendActiveGame. responseOk is not set here, and finishRequest does nothing for this tag.
     */
    private void decodeActiveResult(DataInputStream stream) throws IOException {
        byte result = stream.readByte();
        if (result == 0) {
            if (updateFlag == 1) {
                MainUiScene.enterMainScene();
                SceneManager.getInstance().switchScene((byte) 1, (byte) 3);
            } else {
                gameState.select((byte) 3);
            }
            updateFlag = 0;
        } else {
            GraphicsUtil.showToast(GraphicsUtil.readString(stream));
        }
    }

    /**
     * Splits the system property on commas without trimming, so "a, b" gives "a" and " b". The
     * built-in array is used when the property is absent.
     */
    private static String[] getServerUrls() {
        String urls = System.getProperty("portal.urls");
        return urls != null ? urls.split(",") : serverUrls;
    }

    /**
     * Address for binary portal requests, chosen by urlIndex.
     */
    private String getRequestUrl() {
        return getServerUrls()[urlIndex];
    }

    /**
     * Handles tag 13, the answer to sendNeedUpdateRequest: the server's resource version, a file
     * count and, when the count is positive, a notice, a headline string and that many file names.
     * It stores these in the menu scene and lowers the client's version if it is ahead of the
     * server. It then works out which listed files the client still lacks and selects entry 3 when
     * none are needed, 102 when external storage is mounted, or 103 with an error box otherwise.
     */
    private void decodeNeedUpdateList(DataInputStream stream) throws IOException {
        boolean flag = false;
        long serverResVersion = stream.readLong();
        int serverFileNum = stream.readInt();
        String headlines = null;
        String serverMessage = null;
        String[] serverNames = null;
        // With a count of 0 or less no strings follow, so the notice, headline and names stay null
        // and no download starts.
        if (serverFileNum > 0) {
            serverMessage = stream.readUTF();
            headlines = stream.readUTF();
            serverNames = new String[serverFileNum];
            for (int i = 0; i < serverFileNum; ++i) {
                serverNames[i] = stream.readUTF();
            }
            // Turns literal backslash-n pairs sent by the server into real line breaks.
            serverMessage = serverMessage.replace("\\n", "\n");
        }
        gameState.setLastSyncTime(serverResVersion);
        gameState.setNotice(serverMessage);
        gameState.setSessionKey(headlines);
        gameState.setAccountList(serverNames);
        long currVersionNum = gameState.getServerTime();
        DebugLog.log("@@@@@@@@@服务器返回--计算前----服务器返回serverResVersion:" + serverResVersion + "__clientResVersion:" + currVersionNum);
        FileLogger.getInstance().log("@@@@@@@@@服务器返回--计算前----服务器返回serverResVersion:" + serverResVersion + "__clientResVersion:" + currVersionNum);
        // Handles a client that is ahead of the server: for example, client 480 and server 475
        // sets the stored version to 475 and clears the sync data before files are compared.
        if (currVersionNum > serverResVersion) {
            DebugLog.log("@@@@@@@@@@@@客户端的资源版本号大于服务器的资源版本号。。写入新的资源版本号。");
            FileLogger.getInstance().log("@@@@@@@@@@@@客户端的资源版本号大于服务器的资源版本号。。写入新的资源版本号。");
            gameState.setServerTime(serverResVersion);
            gameState.clearSyncData();
            currVersionNum = serverResVersion;
        }
        DebugLog.log("@@@@@@@@@服务器返回--需要更新文件个数:" + serverFileNum);
        FileLogger.getInstance().log("@@@@@@@@@服务器返回--需要更新文件个数:" + serverFileNum);
        if (serverNames != null) {
            for (int i = 0; i < serverNames.length; ++i) {
                DebugLog.log("@@@@@@@@@==================服务器通知客户端。。需要更新的文件:" + serverNames[i]);
            }
        }
        DebugLog.log("@@@@@@@@@服务器返回--计算后----服务器返回serverVersionNum:" + serverResVersion + "__currVersionNum:" + currVersionNum);
        FileLogger.getInstance().log("@@@@@@@@@服务器返回--计算后----服务器返回serverVersionNum:" + serverResVersion + "__currVersionNum:" + currVersionNum);
        // Files already updated on the device, also stored on the menu scene; getNeedUpdateFiles
        // compares the server's names against this list.
        ArrayList updateFileList = GraphicsUtil.getUpdatedFiles();
        gameState.setAccountListData(updateFileList);
        if (updateFileList != null && updateFileList.size() != 0) {
            DebugLog.log("@@@@@@@@==================客户端已经更新的文件个数:" + updateFileList.size());
            for (int i = 0; i < updateFileList.size(); ++i) {
                DebugLog.log("@@@@@@@@==================客户端已经更新的文件:" + (String) updateFileList.get(i));
            }
        } else {
            DebugLog.log("@@@@@@@@==================客户端已经更新的文件为0======================");
        }
        String[] clientFilenames = null;
        // flag becomes true only when at least one file remains to fetch. An empty result means
        // everything is present, and the sync data is cleared instead.
        if (serverFileNum > 0) {
            clientFilenames = GraphicsUtil.getNeedUpdateFiles(serverNames, updateFileList);
            if (clientFilenames != null) {
                if (clientFilenames.length != 0) {
                    flag = true;
                    DebugLog.log("@@@@@@@@@@@@@开始更新文件列表。。。客户端发起。客户端真正需要更新的文件个数:"
                            + clientFilenames.length);
                    FileLogger.getInstance().log("@@@@@@@@@@@@@开始更新文件列表。。。客户端发起。客户端真正需要更新的文件个数:"
                            + clientFilenames.length);
                } else {
                    DebugLog.log("@@@@@@@@@@@@需要更新的文件个数为0。。写入新的资源版本号。");
                    FileLogger.getInstance().log("@@@@@@@@@@@@需要更新的文件个数为0。。写入新的资源版本号。");
                    gameState.clearSyncData();
                }
            }
        }
        gameState.setServerNames(clientFilenames);
        if (!flag) {
            gameState.select((byte) 3);
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            gameState.select((byte) 102);
        } else {
            gameState.select((byte) 103);
            MessageBox messageBox = new MessageBox();
            messageBox.setTitle("更新失败");
            messageBox.setMessage("未检测到存储卡，请尝试直接下载最新游戏客户端，如有疑问请联系客服QQ:123456789。");
            // The box's button listener receives this handler.
            messageBox.setPositiveButton("确定", new UpdateFailedListener(this));
            messageBox.show();
        }
    }

    /** The gm.php address, unless the system property "gm.url" gives another. */
    private String getGmUrl() {
        // Falls back to the built-in address when the gm.url property is unset.
        return System.getProperty("gm.url", "http://data.gm.example/api/gm.php");
    }

    /**
     * Server area parameter for GM requests: ConnectionManager's sequence value, cast to int and
     * turned into decimal text.
     */
    private String getServerAreaId() {
        return ((int) ConnectionManager.getSequence()) + "";
    }

    /**
     * Handles tag 9, the GM reply to sendFeedback, read as UTF-8 text. "failed" and "errPara" map
     * to fixed toasts. Otherwise the text is split on underscores into a status, a ticket id and a
     * JSON object whose list entries become reply records on the feedback page. For example,
     * "success_12_{...}" sets id 12 on the selected ticket, adds each listed reply and shows the
     * success toast, while a text with no underscore is shown as a toast by itself.
     */
    private void decodeGmSubmitData() {
        byte[] source = null;
        try {
            source = httpClient.getResponseBytes();
            String message = new String(source, "UTF-8");
            DebugLog.log("GM SubMitData = " + message);
            if (message != null && !"".equals(message)) {
                if (message.equals("failed")) {
                    GraphicsUtil.showToast("发送失败");
                } else if (message.equals("errPara")) {
                    GraphicsUtil.showToast("发送参数不完整");
                } else {
                    String[] msg = message.split("_");
                    if (msg == null) {
                        GraphicsUtil.showToast("找小明，怎么个意思？");
                    } else {
                        // Only three or more parts carry the id and the reply list. Any parse or
                        // JSON failure here shows an error toast and returns before the status
                        // toast.
                        if (msg != null && msg.length > 2) {
                            try {
                                int gmId = Integer.parseInt(msg[1]);
                                FeedbackPage feedbackPage = (FeedbackPage) SceneManager.getInstance().getScene((byte) 29);

                                FeedbackTicket ticket = feedbackPage.getSelectedItem();
                                if (ticket != null) {
                                    // The id from the reply is written to the currently selected
                                    // ticket, if there is one.
                                    ticket.setLevel(gmId);
                                }

                                JSONObject jo = new JSONObject(msg[2]);
                                JSONArray ja = jo.getJSONArray("list");
                                JSONObject j;
                                for (int i = 0; i < ja.length(); i++) {
                                    j = (JSONObject) ja.opt(i);
                                    String playerName = (String) j.get("playername");
                                    String content = (String) j.get("content");
                                    String submitTime = (String) j.get("submittime");

                                    FeedbackRecord record = new FeedbackRecord();
                                    record.setId(gmId);
                                    record.setSender(playerName);
                                    record.setContent(content);
                                    record.setTime(submitTime);

                                    feedbackPage.addReply(record, true);
                                    if (record != null)
                                        record.release();
                                }
                            } catch (Exception e) {
                                GraphicsUtil.showToast("更新提交问题列表异常。");
                                return;
                            }
                        }
                        // Status "success" gives a fixed confirmation; any other first part is
                        // shown as the toast text itself.
                        if ("success".equals(msg[0])) {
                            GraphicsUtil.showToast("问题提交成功。");
                        } else {
                            GraphicsUtil.showToast(msg[0]);
                        }
                        for (int i = 0; i < msg.length; i++) {
                            msg[i] = null;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DebugLog.log("异常。decoderGMRequestQusetionSubMitData()," + ex.toString());
        }
    }

    /**
     * Handles tag 10, the ticket list from requestTicketList. The sentinel "emptydata" gives an
     * empty list and a toast. Otherwise the string fields id, type and status of each JSON entry
     * are parsed as integers, with type and status narrowed to bytes, and the content and submit
     * time are stored through setContact and setContent. The list is then reversed and handed to
     * feedback page 29 with a page count.
     */
    private void decodeGmNewList() {
        byte[] source = null;
        String listData = null;
        try {
            source = httpClient.getResponseBytes();
            DebugLog.log("接受列表长度 = " + source.length);
            ArrayList feedbackList = new ArrayList();
            listData = new String(source, "UTF-8");
            if (!"emptydata".equals(listData)) {
                JSONObject jo = new JSONObject(listData);
                JSONArray ja = jo.getJSONArray("list");
                JSONObject j;
                for (int i = 0; i < ja.length(); i++) {
                    j = (JSONObject) ja.opt(i);
                    int level = Integer.parseInt((String) j.get("id"));
                    byte stype = (byte) Integer.parseInt((String) j.get("type"));
                    byte status = (byte) Integer.parseInt((String) j.get("status"));
                    String title = (String) j.get("content");
                    String ctime = (String) j.get("submittime");

                    FeedbackTicket t = new FeedbackTicket();
                    t.setLevel(level);
                    t.setType(stype);
                    t.setStatus(status);
                    t.setContact(title);
                    t.setContent(ctime);

                    feedbackList.add(t);
                }
            } else {
                GraphicsUtil.showToast("无问题列表");
            }
            int questionNum = feedbackList.size();
            // Page count at five tickets per page, rounded up: 12 tickets give 2 + 1 = 3 pages, 10
            // give exactly 2, and 0 give 0.
            int pages = questionNum / 5 + (questionNum % 5 == 0 ? 0 : 1);
            //反转列表。
            FeedbackTicket t;
            // Reverses the list in place by swapping i with n-1-i across the first half; with 5
            // tickets it swaps 0 with 4 and 1 with 3 and leaves 2 where it is.
            for (int i = 0; i < questionNum / 2; i++) {
                t = (FeedbackTicket) feedbackList.get(i);
                feedbackList.set(i, feedbackList.get(questionNum - 1 - i));
                feedbackList.set(questionNum - 1 - i, t);
            }
            FeedbackPage feedbackPage = (FeedbackPage) SceneManager.getInstance().getScene((byte) 29);
            // The page is given indicator value 1 before its data and page count.
            feedbackPage.setIndicatorValue((byte) 1);
            feedbackPage.setData(feedbackList, pages);
        } catch (Exception ex) {
            DebugLog.log("异常。decoderGMRequestQusetionNewListData()" + ex.toString());
        }
    }

    /**
     * Handles tag 11, the full conversation for one ticket. JSON entries are walked from last to
     * first, so the built list runs in reverse of the server order. Each entry adds the player's
     * record and, when all reply fields are present and the reply content is non-empty, a GM reply
     * record after it. The list is attached to the page's selected ticket, and the page switches
     * to mode 1.
     */
    private void decodeGmAllContent() {
        byte[] source = null;
        String listData = null;
        try {
            source = httpClient.getResponseBytes();
            DebugLog.log("接受全部内容长度 = " + source.length);
            ArrayList acList = new ArrayList();
            listData = new String(source, "UTF-8");
            DebugLog.log("GM AllContentData = " + listData);
            if (!"emptydata".equals(listData)) {
                JSONObject jo = new JSONObject(listData);
                JSONArray ja = jo.getJSONArray("list");
                JSONObject j;
                boolean readNextRecord;
                FeedbackRecord record;
                // Walking backwards is the only ordering step here; no separate reversal follows
                // as in decodeGmNewList.
                for (int i = ja.length() - 1; i >= 0; i--) {
                    readNextRecord = true;
                    j = (JSONObject) ja.opt(i);
                    int gmId = Integer.parseInt((String) j.get("id"));
                    String playerName = (String) j.get("playername");
                    String content = (String) j.get("content");
                    String submitTime = (String) j.get("submittime");

                    int reId = 0;
                    String reContact = "";
                    String reContent = "";
                    String reTime = "";

                    // A missing or non-numeric reply field drops the reply record for this entry
                    // only; the player's record is still added.
                    try {
                        reId = Integer.parseInt((String) j.get("solveid"));
                        reContact = (String) j.get("solve");
                        reContent = (String) j.get("solvecontent");
                        reTime = (String) j.get("solvetime");
                    } catch (Exception ex) {
                        readNextRecord = false;
                        DebugLog.log("转化GM回复数据异常。可能原因GM无回复,导致获取gmId异常。可忽略");
                    }

                    //添加用户输入的内容。
                    record = new FeedbackRecord();
                    record.setFromPlayer(true);
                    record.setId(gmId);
                    record.setSender(playerName);
                    record.setContent(content);
                    record.setTime(submitTime);
                    acList.add(record);
                    //添加回复记录
                    if (readNextRecord && !"".equals(reContent)) {
                        record = new FeedbackRecord();
                        record.setFromPlayer(false);
                        record.setId(reId);
                        record.setSender(reContact);
                        record.setContent(reContent);
                        record.setTime(reTime);
                        acList.add(record);
                    }

                }
            } else {
                GraphicsUtil.showToast("无提交问题");
            }
            FeedbackPage feedbackPage = (FeedbackPage) SceneManager.getInstance().getScene((byte) 29);
            FeedbackTicket feedbackTicket = feedbackPage.getSelectedItem();
            // With no selected ticket, the thrown exception is caught below and only logged, so
            // setMode is skipped and the page keeps its mode.
            if (feedbackTicket == null)
                throw new NullPointerException("异常。decoderGMRequestQusetionAllContentData().." +
                        "请求当前问题的全部内容异常。当前问题对象 = null");
            else
                feedbackTicket.setAttachments(acList);
            feedbackPage.setMode((byte) 1);
        } catch (Exception ex) {
            DebugLog.log("异常。decoderGMRequestQusetionAllContentData()" + ex.toString());
        }
    }

    /**
     * Parses an id and a player name from a JSON object and only logs them. The name keeps the
     * text before the first "|", so "abc|x" gives "abc".
     */
    private void decodeGmItemContent() {
        String listData = null;
        try {
            listData = new String(httpClient.getResponseBytes(), "UTF-8");
            JSONObject jo = new JSONObject(listData);
            String id = (String) jo.get("id");
            String playerName = (String) jo.get("playername");
            playerName = playerName.split("\\|")[0];

            DebugLog.log("GM ItemContentData = " + listData);
            DebugLog.log("GM id = " + id + ",playerName = " + playerName);
        } catch (Exception ex) {
            DebugLog.log("异常。decoderGMRequestQusetionItemContentData()" + ex.toString());
        }
    }

    /**
     * runOnUiThread posts the ActivationDialog runnable, built around this handler, to the Android
     * UI thread, so the dialog work runs there whichever thread decodes the login.
     */
    private void enterGameOnUiThread() {
        GameActivity.getInstance().runOnUiThread(new ActivationDialog(this));
    }

    /**
     * Requests every message of the ticket with the given id. The parameters go as form-style text
     * in the request body, with values appended as they are, and the full URL string is built only
     * for the log. Tag 11 is set only after send returns, so a failed send leaves no pending
     * decode.
     */
    public void sendGmAllContentRequest(int gmId) {
        try {
            responseOk = false;
            String sarea = getServerAreaId();
            String tmpArgs = new StringBuffer()
                    .append("action=contents")
                    .append("&project=2")
                    .append("&sarea=" + sarea)
                    .append("&alist=" + gmId).toString();
            String url = getGmUrl() + "?" + tmpArgs;
            DebugLog.log("GMPlayer 请求问题全部内容  == " + url);
            HttpConnector.getInstance().send(getGmUrl(), false, tmpArgs.getBytes("UTF-8"));
            pendingRequest = 11;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initRegitsterJsonData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 18 followed by the client's resource version as a long; decodeNeedUpdateList decodes
     * the reply as tag 13.
     */
    public void sendNeedUpdateRequest(long currVersionNum) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(18);
            stream.writeLong(currVersionNum);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 13;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("sendGetNeedUpdateResourceList..EX:" + e.toString());
        }
    }

    /**
     * Submits a new feedback ticket. The player's gold goes in the RMB field, and
     * decodeGmSubmitData handles the reply as tag 9.
     */
    public void sendFeedback(String contact, int type, String content) {
        try {
            responseOk = false;
            PlayerData playerData = PlayerData.getInstance();
            int playerId = playerData.getPlayerId();
            int ingot = playerData.getGold();
            String sarea = getServerAreaId();
            String tmpArgs = new StringBuffer()
                    .append("action=write")
                    .append("&project=2")
                    .append("&follow=" + contact)
                    .append("&sarea=" + sarea)
                    .append("&playerid=" + playerId)
                    .append("&playername=" + playerData.getName())
                    .append("&type=" + type)
                    .append("&RMB=" + ingot)
                    .append("&content=" + content).toString();
            String url = getGmUrl() + "?" + tmpArgs;
            DebugLog.log("GMPlayer 请求提交问题  == " + url);
            HttpConnector.getInstance().send(getGmUrl(), false, tmpArgs.getBytes("UTF-8"));
            pendingRequest = 9;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initRegitsterJsonData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 3 with user name, password and the int 13. The reply is tag 2, which decodeAutoLogin
     * treats as a check and follows with sendVersionLogin on success.
     */
    public void sendLogin(String username, String password) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(3);
            // writeUTF writes a two-byte length followed by modified UTF-8, so a string over 65535
            // encoded bytes throws, and the catch then logs it and sends nothing.
            stream.writeUTF(username);
            stream.writeUTF(password);
            stream.writeInt(13);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 2;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initRegitsterJsonData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 5 with user name, old and new password and the int 13; the reply is tag 4.
     */
    public void sendChangePassword(String username, String oldpassword, String newpassword) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(5);
            stream.writeUTF(username);
            stream.writeUTF(oldpassword);
            stream.writeUTF(newpassword);
            stream.writeInt(13);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 4;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("sendChangePasswordData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 2 with only the int 13; the reply is tag 1, decoded by decodeAccountInfo.
     */
    public void sendAutoLogin() {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(2);
            stream.writeInt(13);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 1;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initRegitsterJsonData..EX:" + e.toString());
        }
    }

    /**
     * Main login request: opcode 4, short 1, three version bytes, the credentials, int 13, short 1
     * and the channel byte. The reply is tag 3, decoded by decodeLogin.
     */
    public void sendVersionLogin(String username, String password) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(4);
            stream.writeShort(1);
            byte main, sub, sub2;
            // Splits the version name on dots, so "1.2.3" gives bytes 1, 2 and 3. Fewer than three
            // parts, or a part outside byte range, throws; the catch logs it and nothing is sent.
            String[] versionString = GraphicsUtil.getVersionName(GameActivity.getInstance()).split("\\.");
            if (versionString != null) {
                main = Byte.parseByte(versionString[0]);
                sub = Byte.parseByte(versionString[1]);
                sub2 = Byte.parseByte(versionString[2]);
            } else {
                main = sub = sub2 = 0;
            }
            stream.writeByte(main);
            stream.writeByte(sub);
            stream.writeByte(sub2);
            stream.writeUTF(username);
            stream.writeUTF(password);
            stream.writeInt(13);
            stream.writeShort(1);
            // writeByte keeps only the low eight bits of its argument.
            stream.writeByte(GraphicsUtil.getChannelId());
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 3;
            DebugLog.log("@@@@@@@@@@@@@Login-----channelID:13");
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initLoginJsonData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 10 with user name, e-mail and verification code; the reply is tag 5.
     */
    public void sendBindEmail(String username, String email, String verifyCode) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(10);
            stream.writeUTF(username);
            stream.writeUTF(email);
            stream.writeUTF(verifyCode);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 5;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("sendBindEmailData..EX:" + e.toString());
        }
    }

    /**
     * Asks the GM service for the player's ticket list; the reply is tag 10, decoded by
     * decodeGmNewList.
     */
    public void requestTicketList() {
        try {
            responseOk = false;
            int playerId = PlayerData.getInstance().getPlayerId();
            String sarea = getServerAreaId();

            String tmpArgs = new StringBuffer()
                    .append("action=list")
                    .append("&project=2")
                    .append("&sarea=" + sarea)
                    .append("&playerId=" + playerId).toString();
            String url = getGmUrl() + "?" + tmpArgs;
            DebugLog.log("GMPlayer 请求问题最新列表内容  == " + url);
            HttpConnector.getInstance().send(getGmUrl(), false, tmpArgs.getBytes("UTF-8"));
            pendingRequest = 10;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initRegitsterJsonData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 15 with user name and e-mail; the reply is tag 6.
     */
    public void sendCallPassword(String username, String email) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(15);
            stream.writeUTF(username);
            stream.writeUTF(email);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 6;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("sendCallPasswordData..EX:" + e.toString());
        }
    }

    /**
     * Opcode 17. The strings go through GraphicsUtil.writeString instead of writeUTF, with the int
     * 13 between password and role, and the tag 8 reply is read back with the matching
     * GraphicsUtil.readString.
     */
    public void sendActiveGame(String username, String password, String role) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(17);
            GraphicsUtil.writeString(stream, username);
            GraphicsUtil.writeString(stream, password);
            stream.writeInt(13);
            GraphicsUtil.writeString(stream, role);
            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 8;
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("sendActiveGameData..EX:" + e.toString());
        }
    }

    /**
     * Polled to complete a request. It acts only when a tag is pending and the connector status is
     * 2. Resetting the status to 0 and clearing the tag before decoding means one response is
     * decoded once, and a decoder may start a follow-up request. A response is dropped without
     * decoding or finishRequest if the game view has stopped waiting, or if it has no bytes or no
     * stream.
     */
    public void handlePendingResponse() {
        if (pendingRequest != 0 && httpClient.getStatus() == 2) {
            httpClient.setStatus((byte) 0);
            byte requestType = pendingRequest;
            pendingRequest = 0;
            responseOk = false;
            errorMessage = "";
            if (GameActivity.getInstance().getGameView().isWaiting()) {
                GameActivity.getInstance().getGameView().setWaiting(false);
                DataInputStream stream = httpClient.getResponseStream();
                byte[] bytes = httpClient.getResponseBytes();

                if (bytes == null || bytes.length == 0 || stream == null) {
                    DebugLog.log("神马情况。。。绝对不会出现的。。");
                } else
                    decodeResponse(stream, requestType);
            } else {
                DebugLog.log("http.." +
                        "没有在等待中。。。数据已过时。。不处理。。");
            }
        }
    }

    /**
     * Registration: opcode 30, then the version bytes, int 13, short 1 and the channel byte, with
     * the credentials last rather than before the int as in sendVersionLogin. The reply is tag 22,
     * decoded as a login.
     */
    public void sendRegister(String username, String password) {
        try {
            responseOk = false;
            errorMessage = "";
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(arrayStream);
            stream.writeByte(30);
            stream.writeShort(1);
            String[] versionString = GraphicsUtil.getVersionName(GameActivity.getInstance()).split("\\.");
            byte main, sub, sub2;
            if (versionString != null) {
                main = Byte.parseByte(versionString[0]);
                sub = Byte.parseByte(versionString[1]);
                sub2 = Byte.parseByte(versionString[2]);
            } else {
                main = sub = sub2 = 0;
            }
            stream.writeByte(main);
            stream.writeByte(sub);
            stream.writeByte(sub2);
            stream.writeInt(13);
            stream.writeShort(1);
            stream.writeByte(GraphicsUtil.getChannelId());
            stream.writeUTF(username);
            stream.writeUTF(password);

            byte[] message = arrayStream.toByteArray();
            stream.close();
            arrayStream.close();
            HttpConnector.getInstance().send(getRequestUrl(), false, message);
            pendingRequest = 22;
            // Stored only after send returns; decodeLogin reads them back through getAccountName
            // and getPassword to save the session.
            gameState.setAccountName(username);
            gameState.setPassword(password);
            DebugLog.log("@@@@@@@@@@@@@Login-----channelID:13");
        } catch (Exception e) {
            responseOk = false;
            DebugLog.log("initLoginJsonData..EX:" + e.toString());
        }
    }

    /**
     * Moves to the next portal address, wrapping to the first. Wrapping back to index 0 shows a
     * network error, and any other index shows the new address; with two addresses, 0 goes to 1
     * with a notice and 1 goes back to 0 with the error.
     */
    public void switchServerUrl() {
        DebugLog.log("Http。服务器返回的内容为空");
        urlIndex = (urlIndex + 1) % getServerUrls().length;
        if (urlIndex == 0) {
            GameActivity.getInstance().getGameView().showNetworkError();
        } else {
            GameActivity.getInstance().getGameView().showNotice(getServerUrls()[urlIndex]);
        }
    }

    /**
     * Name from the most recent response decoded by decodeLogin, or null before any.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Token from the most recent response decoded by decodeLogin, or null before any.
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * Drops the singleton and nulls this instance's connector, scene and message, so the instance
     * must not be used afterwards; getInstance then creates a new handler that fetches the scene
     * again.
     */
    public void releaseReferences() {
        instance = null;
        httpClient = null;
        gameState = null;
        errorMessage = null;
    }
}
