/*
 * Keeps one TCP session to the game server and carries traffic between game code and protocol
 * modules. The constructor registers one handler per module id in ModuleDispatcher. sendMessage
 * frames a command into sendPool. When offline and the command is the login command, it first
 * connects on a new thread through run. sendInfo drains that pool to the socket, while receiveInfo
 * reads one frame into receivePool and processReceived hands queued frames to the dispatcher.
 * setOnline(false) tears the whole session down, and sendInfo and receiveInfo return false once it
 * has failed.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Vector;

public class ConnectionManager implements Runnable {

	/**
	 * The single shared manager. destroy sets it back to null, so the next getInstance builds a
	 * fresh one with a new registry.
	 */
	private static ConnectionManager instance;
	private Socket socket;
	private String host;
	private int port;
	private DataInputStream inputStream;
	private DataOutputStream outputStream;
	private SocketWorker receiveThread;
	private ReceiverThread sendThread;
	/**
	 * True from a successful connect in run until setOnline(false). sendMessage queues a command
	 * directly only while this is true.
	 */
	private boolean online;
	public static short sequence = 0;
	/**
	 * Module and command pairs, as Byte[2], for queued commands the registry allows, which is the
	 * same test that turns on the waiting indicator.
	 */
	private static ArrayList flaggedSendCommands = new ArrayList();
	public static ArrayList commandLog = new ArrayList();
	public static ArrayList commandBackLog = new ArrayList();
	private static ArrayList pendingCommands = new ArrayList();
	private Vector sendPool;
	private Vector receivePool;
	private ModuleDispatcher protocolRegistry = ModuleDispatcher.getInstance();
	/**
	 * 1 while idle and 2 while a heartbeat reply is awaited.
	 */
	private byte heartbeatState;
	/**
	 * Bytes of framed packets put into sendPool by addToSendPool, headers included.
	 */
	public static long totalQueuedBytes;
	/**
	 * Bytes actually written to the socket by sendInfo.
	 */
	public static long totalSentBytes;
	public static long sessionBytes;
	/**
	 * Bytes read from the socket, counting each frame's 8-byte header plus its body.
	 */
	public static long totalReceivedBytes;
	/**
	 * Module and command of the latest sendMessage call. run queues this pair once a connection
	 * opens, and -1 means nothing was sent.
	 */
	private byte sendModule;
	private byte sendCmd;
	/**
	 * Set before a deliberate disconnect so receiveInfo can tell a requested close from a lost
	 * link. closeConnection resets both flags.
	 */
	private boolean serverClosed;
	private boolean clientClosed;
	/**
	 * Start of the current heartbeat interval, in System.currentTimeMillis terms.
	 */
	private long heartbeatTime;
	/**
	 * False while run is connecting, and true once the socket is up and the pending command has
	 * been queued.
	 */
	private boolean connectReady;

	/**
	 * Each handler is built with the module id it is registered under. The pools start empty, and
	 * -1 marks that no command is pending.
	 */
	private ConnectionManager() {
		this.protocolRegistry.registerModule(new ServerPacketCodec((byte) 0));
		this.protocolRegistry.registerModule(new MailHandler((byte) 3));
		this.protocolRegistry.registerModule(new PacketCodec((byte) 2));
		this.protocolRegistry.registerModule(new FriendProtocol((byte) 4));
		this.protocolRegistry.registerModule(new UpgradePacket((byte) 7));
		this.protocolRegistry.registerModule(new InputController((byte) 8));
		this.protocolRegistry.registerModule(new BallHeroProtocol((byte) 9));
		this.protocolRegistry.registerModule(new MailSession((byte) 5));
		this.protocolRegistry.registerModule(new BattlePacketCodec((byte) 6));
		this.protocolRegistry.registerModule(new DataReader((byte) 11));
		this.protocolRegistry.registerModule(new ItemRequest((byte) 10));
		this.protocolRegistry.registerModule(new EquipmentPacket((byte) 12));
		this.protocolRegistry.registerModule(new HeroPacketCodec((byte) 14));
		this.protocolRegistry.registerModule(new RankCodec((byte) 17));
		this.protocolRegistry.registerModule(new GamePacket2((byte) 18));
		this.protocolRegistry.registerModule(new ActivityModule((byte) 19));
		this.protocolRegistry.registerModule(new ModuleHandler16((byte) 16));
		this.protocolRegistry.registerModule(new EffectController((byte) 15));
		this.protocolRegistry.registerModule(new GemPacketHandler((byte) 13));
		this.protocolRegistry.registerModule(new GameStateHandler((byte) 21));
		this.protocolRegistry.registerModule(new ExtraPanel((byte) 20));
		this.protocolRegistry.registerModule(new BoxDataHandler((byte) 23));
		this.protocolRegistry.registerModule(new ModuleHandler22((byte) 22));
		this.protocolRegistry.registerModule(new CupPacketHandler((byte) 24));
		this.protocolRegistry.registerModule(new ModuleHandler25((byte) 25));
		this.protocolRegistry.registerModule(new GamePacketCodec2((byte) 32));
		this.protocolRegistry.registerModule(new ExchangeProtocol((byte) 33));
		this.protocolRegistry.registerModule(new ViewController((byte) 34));
		this.protocolRegistry.registerModule(new GamePacket((byte) 26));
		this.protocolRegistry.registerModule(new BallStarRoadPacket((byte) 27));
		this.protocolRegistry.registerModule(new EquipmentFactoryListener((byte) 28));
		this.protocolRegistry.registerModule(new PacketCodec2((byte) 36));
		this.protocolRegistry.registerModule(new RewardModule((byte) 35));
		this.protocolRegistry.registerModule(new AttributePacket((byte) 37));
		this.protocolRegistry.registerModule(new GamePacketCodec((byte) 38));
		this.protocolRegistry.registerModule(new ActivityPacket((byte) 39));
		this.protocolRegistry.registerModule(new TeamPacket((byte) 41));
		this.protocolRegistry.registerModule(new TaskModule((byte) 40));
		this.protocolRegistry.registerModule(new PayModule((byte) 48));
		this.protocolRegistry.registerModule(new PacketCodec3((byte) 49));
		this.protocolRegistry.registerModule(new EquipSubmitOp((byte) 42));
		this.protocolRegistry.registerModule(new Preferences((byte) 50));
		this.protocolRegistry.registerModule(new OnlineRewardHandler((byte) 51));
		this.protocolRegistry.registerModule(new GameStatePacket((byte) 52));
		this.protocolRegistry.registerModule(new ItemAdapter((byte) 53));
		this.protocolRegistry.registerModule(new PushInfoListener((byte) 54));
		this.protocolRegistry.registerModule(new DesktopLayoutDecoder((byte) 55));
		this.protocolRegistry.registerModule(new ModuleHandler57((byte) 57));
		this.protocolRegistry.registerModule(new ModuleHandler58((byte) 58));
		this.protocolRegistry.registerModule(new ActivityCodec((byte) 59));
		this.protocolRegistry.registerModule(new AssistPacket((byte) 56));
		this.protocolRegistry.registerModule(new ModuleHandler60((byte) 60));
		this.protocolRegistry.registerModule(new ModuleHandler61((byte) 61));
		this.protocolRegistry.registerModule(new ItemSyncPacket((byte) 62));
		DebugLog.log("注册所有监听器。。。完毕。。。。。。");
		this.sendPool = new Vector();
		this.receivePool = new Vector();
		this.online = false;
		this.sendModule = -1;
		this.sendCmd = -1;
		this.serverClosed = false;
		this.clientClosed = false;
	}

	/**
	 * Synchronized so that two first callers cannot build two managers, each registering its own
	 * set of handlers.
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public static short getSequence() {
		return sequence;
	}

	/**
	 * Encodes the command through its registered module and appends a frame with a 10-byte header
	 * to sendPool; nothing is written to the socket here. Example: module 3, cmd 5 with a 12-byte
	 * body gives 2 + 2 + 1 + 1 + 4 + 12 = 22 bytes added to totalQueuedBytes. Failures are only
	 * logged, so a command that fails to encode is dropped.
	 */
	private void addToSendPool(byte module, byte cmd) {
		try {
			byte[] payload = this.protocolRegistry.encodeCommand(module, cmd);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(buffer);
			// header: '#', '$', sequence, module, command, then body length and body
			dataStream.writeByte(35);
			dataStream.writeByte(36);
			dataStream.writeShort(sequence);
			dataStream.writeByte(module);
			dataStream.writeByte(cmd);
			if (payload != null) {
				dataStream.writeInt(payload.length);
				dataStream.write(payload);
			} else {
				dataStream.writeInt(0);
			}
			byte[] packet = buffer.toByteArray();
			// The array came from toByteArray, which copies the buffer, so closing the streams
			// afterwards does not affect the queued frame.
			this.sendPool.add(packet);
			dataStream.close();
			buffer.close();
			if (this.protocolRegistry.isCommandAllowed(module, cmd)) {
				flaggedSendCommands.add(new Byte[] { Byte.valueOf(module), Byte.valueOf(cmd) });
			}
			totalQueuedBytes += packet.length;
			DebugLog.log("<====>Socket-addMessageToSenderPool..向发送池中已成功添加一条消息。()--发送服务器的mod=:" + (int) module + ",cmd=" + (int) cmd + "mod=:0x" + Integer.toHexString(module) + ",cmd=0x" + Integer.toHexString(cmd) + "向发送池发送->本次发送流量："
					+ Formatter.formatFileSize(GameActivity.getInstance(), packet.length) + "向发送池发送->总发送流量：" + Formatter.formatFileSize(GameActivity.getInstance(), totalQueuedBytes));
		} catch (Exception e) {
			DebugLog.log("异常。Socket-addMessageToSenderPool.EX:" + e.toString());
		}
	}

	/**
	 * Going offline closes the socket, stops both worker objects and empties both pools. Going
	 * online restarts the heartbeat clock.
	 */
	private void setOnline(boolean online) {
		DebugLog.log("setIsOnLine===isOnline:" + online);
		this.online = online;
		if (!this.online) {
			closeConnection();
		} else {
			startHeartbeat();
		}
	}

	/**
	 * Null checks make repeated calls do nothing extra. Resetting serverClosed and clientClosed
	 * means the next session starts with neither flag set.
	 */
	private void closeConnection() {
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
			if (this.socket != null) {
				this.socket.close();
				DebugLog.log("关闭连接..socket.isClosed():" + this.socket.isClosed() + "__socket.isConnected()" + this.socket.isConnected());
				this.socket = null;
			}
			if (this.receiveThread != null) {
				this.receiveThread.stop();
				this.receiveThread = null;
			}
			if (this.sendThread != null) {
				this.sendThread.stop();
				this.sendThread = null;
			}
			if (this.sendPool != null) {
				this.sendPool.removeAllElements();
			}
			if (this.receivePool != null) {
				this.receivePool.removeAllElements();
			}
			this.serverClosed = false;
			this.clientClosed = false;
		} catch (Exception e) {
			DebugLog.log("异常。关闭连接。EX:" + e.toString());
		}
	}

	/**
	 * Reads one frame: two marker bytes, module, command, a 4-byte body length, then the body.
	 * Received frames carry no sequence field, so their header is 8 bytes rather than the 10 used
	 * on send. The pool entry is module and command followed by the body; for example, module 2,
	 * cmd 7 and a 30-byte body become a 32-byte array.
	 */
	final boolean receiveInfo() {
		boolean success = true;
		try {
			byte head0 = this.inputStream.readByte();
			byte head1 = this.inputStream.readByte();
			byte module = this.inputStream.readByte();
			byte cmd = this.inputStream.readByte();
			int length = this.inputStream.readInt();
			// A negative length is only logged, and the frame is dropped without reading a body.
			if (length < 0) {
				DebugLog.log("消息体长度为<=0不进行处理。recInfoLength = " + (length & '\uffff') + "_head0 = 0x" + Integer.toHexString(head0) + "_head1 = 0x" + Integer.toHexString(head1)

				+ "_module = " + module + "(0x" + Integer.toHexString(module) + ")_cmd = " + cmd + "(0x" + Integer.toHexString(cmd) + ")");
			} else {
				DebugLog.log("receiverInfor..recInfoLength:" + length);
				byte[] body = readBody(length);
				long totalBytes = length + 8;
				totalReceivedBytes += totalBytes;
				DebugLog.log("从服务器接受->本次接受流量：" + Formatter.formatFileSize(GameActivity.getInstance(), totalBytes) + "从服务器接受->总接受流量：" + Formatter.formatFileSize(GameActivity.getInstance(), totalReceivedBytes));
				byte[] packet = new byte[body.length + 2];
				packet[0] = module;
				packet[1] = cmd;
				System.arraycopy(body, 0, packet, 2, body.length);
				this.receivePool.addElement(packet);
			}
		} catch (Exception e) {
			DebugLog.log("异常。Socket..receiveInfo---.从socket流中读取数据放入接受池，由于异常接受器线程强制关闭。EX：" + e.toString() + "__Socket:" + this.socket + "isOnline:" + this.online);
			// A failure while online ends the session. The game view is told about a lost
			// connection only when neither side announced the close, so an expected logout does
			// not look like a dropped link. When already offline, the method just returns false.
			if (this.online) {
				if (this.clientClosed) {
					DebugLog.log("异常：是由于客户端通知服务器断开连接。。。导致。。");
				} else if (this.serverClosed) {
					DebugLog.log("异常：是由于服务器通知客户端断开连接。。。导致。。");
				} else {
					GameActivity.getInstance().getGameView().onConnectionLost();
				}
				setOnline(false);
				DebugLog.log("sendModule:" + sendModule + "sendCmd:" + sendCmd);
			}
			success = false;
		}
		return success;
	}

	/**
	 * Loops because one read may return fewer bytes than asked. Each pass takes at most 8192
	 * bytes, so a 20000-byte body needs at least three reads. The starting buffer is capped at
	 * 8192 so a large declared length is not allocated up front. End of stream before all bytes
	 * arrive throws EOFException, which receiveInfo handles as a failed read.
	 */
	private byte[] readBody(int length) throws IOException {
		ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int count = this.inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (count < 0) {
				throw new EOFException();
			}
			bodyBuffer.write(chunk, 0, count);
			remaining -= count;
		}
		return bodyBuffer.toByteArray();
	}

	/**
	 * Writes queued frames oldest first, flushing after each and removing each entry after its
	 * write. Null entries are skipped but still removed. Returns true when the pool was empty as
	 * well.
	 */
	final boolean sendInfo() {
		boolean success;
		try {
			if (this.sendPool.size() != 0) {
				while (this.sendPool.size() != 0) {
					byte[] bs = (byte[])(byte[]) this.sendPool.elementAt(0);
					if (bs != null) {
						this.outputStream.write(bs);
						this.outputStream.flush();
						totalSentBytes += bs.length;
					}
					this.sendPool.removeElementAt(0);
				}
				DebugLog.log("向服务器发送->总发送流量：" + Formatter.formatFileSize(GameActivity.getInstance(), totalSentBytes));
			}
			success = true;
		} catch (Exception e) {
			DebugLog.log("异常。Socket..sendInfo---.从发送池中取出数据向socket流写数据时出现错误，由于异常发送器线程强制关闭。EX：" + e.toString() + "__Socket:" + this.socket + "isOnline:" + this.online);
			// Unlike receiveInfo, every send failure while online is reported as a lost
			// connection, after the session has already been closed.
			if (this.online) {
				setOnline(false);
				GameActivity.getInstance().getGameView().onConnectionLost();
			}
			success = false;
		}
		return success;
	}

	/**
	 * Stores the pair first, because isLoginCommand reads these fields and run later sends them.
	 * While offline, only the login command (module 0, cmd 1) gets through: it starts a connect on
	 * a new thread and is queued by run once connected. Any other command while offline only
	 * reports a lost connection.
	 */
	public synchronized void sendMessage(byte module, byte cmd) {
		this.sendModule = module;
		this.sendCmd = cmd;
		if ((this.online) || (isLoginCommand())) {
			if (this.protocolRegistry.isCommandAllowed(module, cmd)) {
				// Allowed commands show the waiting indicator. If the connect fails, run clears it
				// again.
				GameActivity.getInstance().getGameView().setWaiting(true);
			}
			if (!this.online) {
				new Thread(this).start();
			} else {
				addToSendPool(module, cmd);
			}
		} else {
			GameActivity.getInstance().getGameView().onConnectionLost();
			DebugLog.log("没有与服务器建立连接。。当前命令不是登录命令。当前命令为module:0x" + Integer.toHexString(module) + "___command:" + Integer.toHexString(cmd));
		}
	}

	/**
	 * The byte is set on the module's channel before sendMessage. When online, addToSendPool
	 * encodes the command at once. When offline, encoding happens later on the connect thread, so
	 * the channel holds the value until then.
	 */
	public synchronized void sendMessageWithData(byte module, byte cmd, byte data) {
		Channel module_temp = this.protocolRegistry.getModule(module);
		module_temp.setPrimary(data);
		sendMessage(module, cmd);
	}

	/**
	 * Same as sendMessageWithData, with a second byte also set on the channel.
	 */
	public synchronized void sendMessageWithTwoData(byte module, byte cmd, byte data1, byte data2) {
		Channel module_temp = this.protocolRegistry.getModule(module);
		module_temp.setPrimary(data1);
		module_temp.setSecondary(data2);
		sendMessage(module, cmd);
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Splits the code into a high-byte module and a low-byte command; for example, 0x0C03 gives
	 * module 12, cmd 3. The payload first goes to that module's onReceive. It is then framed as
	 * marker bytes, the code as a short, the length and the payload, an 8-byte header with no
	 * sequence field, and queued. It does not touch sendModule, sendCmd, the byte counters or the
	 * online state.
	 */
	public synchronized void sendPacket(short code, byte[] payload) {
		byte module = (byte) (code >> 8 & 0xFF);
		byte cmd = (byte) (code & 0xFF);
		if (this.protocolRegistry.isCommandAllowed(module, cmd)) {
			GameActivity.getInstance().getGameView().setWaiting(true);
		}
		try {
			ModuleDispatcher.getInstance().getModule(module).onReceive((short) cmd, payload);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(buffer);

			dataStream.writeByte(35);
			dataStream.writeByte(36);
			dataStream.writeShort(code);
			if (payload != null) {
				dataStream.writeInt(payload.length);
				dataStream.write(payload);
			} else {
				dataStream.writeInt(0);
			}
			dataStream.flush();
			byte[] packet = buffer.toByteArray();
			this.sendPool.add(packet);

			dataStream.close();
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setServerClosed(boolean serverClosed) {
		this.serverClosed = serverClosed;
	}

	public void setClientClosed(boolean clientClosed) {
		this.clientClosed = clientClosed;
	}

	/**
	 * Clears the static instance so the next getInstance() builds a new manager and registry. The
	 * pools are nulled, so this object must not send or receive afterwards. release() is called on
	 * every registered module before its slot is nulled.
	 */
	public void destroy() {
		instance = null;
		this.online = false;
		this.sendModule = -1;
		this.sendCmd = -1;
		if (this.sendPool != null) {
			this.sendPool.removeAllElements();
			this.sendPool = null;
		}
		if (this.receivePool != null) {
			this.receivePool.removeAllElements();
			this.receivePool = null;
		}
		if (this.receiveThread != null) {
			this.receiveThread.stop();
			this.receiveThread = null;
		}
		if (this.sendThread != null) {
			this.sendThread.stop();
			this.sendThread = null;
		}
		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			if (this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
		} catch (Exception e) {
			DebugLog.log("socketConn.destroy()..异常EX:" + e.toString());
		}
		if (this.protocolRegistry != null) {
			Channel[] modules = this.protocolRegistry.getModules();
			if (modules != null) {
				for (int m = 0; m < modules.length; m++) {
					if (modules[m] != null) {
						modules[m].release();
						modules[m] = null;
					}
				}
			}
			this.protocolRegistry = null;
		}
		this.clientClosed = false;
		this.serverClosed = false;
	}

	/**
	 * Only acts while online, so a call while offline does nothing.
	 */
	public void disconnect() {
		if (this.online) {
			setOnline(false);
		}
	}

	public boolean isOnline() {
		return this.online;
	}

	public boolean isConnectReady() {
		return this.connectReady;
	}

	// state 1: idle, a heartbeat is sent after 5 minutes; state 2: waiting for the reply, disconnect after 15 seconds
	public void checkHeartbeat() {
		// Nothing is checked offline; setOnline(true) puts the state back to idle with a fresh
		// clock.
		if (!this.online) {
			return;
		}
		if (this.heartbeatState == 1) {
			if (System.currentTimeMillis() - this.heartbeatTime >= 300000L) {
				// The heartbeat goes through sendMessage, so it also overwrites sendModule and
				// sendCmd with 0 and 8.
				sendMessage((byte) 0, (byte) 8);
				this.heartbeatState = 2;
				this.heartbeatTime = System.currentTimeMillis();
			}
		} else if ((this.heartbeatState == 2) && (System.currentTimeMillis() - this.heartbeatTime >= 15000L)) {
			// A missed reply closes the session and reports a heartbeat timeout rather than a lost
			// connection.
			setOnline(false);
			GameActivity.getInstance().getGameView().onHeartbeatTimeout();
		}
	}

	/**
	 * Called by setOnline(true). It also drops a wait in state 2 back to idle.
	 */
	public void startHeartbeat() {
		this.heartbeatTime = System.currentTimeMillis();
		this.heartbeatState = 1;
	}

	/**
	 * Reads the pair stored by the latest sendMessage, so it describes the command being sent, not
	 * a reply.
	 */
	public boolean isLoginCommand() {
		return (sendModule == 0) && (sendCmd == 1);
	}

	/**
	 * Adds the last sent pair as Byte[2] to the shared static list. It is skipped only when both
	 * module and command are still -1.
	 */
	public void recordPendingCommand() {
		if ((sendModule != -1) || (sendCmd != -1)) {
			pendingCommands.add(new Byte[] { Byte.valueOf(sendModule), Byte.valueOf(sendCmd) });
		}
	}

	/**
	 * Dispatches frames oldest first. The size is checked again before removal in case dispatch
	 * emptied the pool, as closeConnection does.
	 */
	public void processReceived() {
		if (this.receivePool.size() > 0) {
			while (this.receivePool.size() != 0) {
				this.protocolRegistry.dispatchReceived((byte[]) (byte[]) this.receivePool.elementAt(0));
				if (this.receivePool.size() != 0) {
					this.receivePool.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Connect thread started by sendMessage for the login command. It connects only when no socket
	 * exists, with a 15-second timeout, then builds the streams and both workers and goes online,
	 * which starts the heartbeat. On success the pending command is queued. On failure the waiting
	 * indicator is cleared and the view is told the connect failed. If a socket already existed
	 * while offline, run also takes the failure path.
	 */
	@Override
	public void run() {
		String status = "开始连接";
		long startTime = System.currentTimeMillis();
		try {
			if (this.socket == null) {
				this.connectReady = false;
				this.socket = new Socket();
				this.socket.connect(new InetSocketAddress(this.host, this.port), 15000);
				this.inputStream = new DataInputStream(this.socket.getInputStream());
				this.outputStream = new DataOutputStream(this.socket.getOutputStream());
				this.receiveThread = new SocketWorker(this);
				this.sendThread = new ReceiverThread(this);
				setOnline(true);
				status = "成功连接";
			}
		} catch (Exception e) {
			// SocketTimeoutException is not a SocketException subclass in java.net, so both log
			// branches can be reached.
			if ((e instanceof SocketException)) {
				DebugLog.log("网络问题。。。不给力。。");
			} else if ((e instanceof SocketTimeoutException)) {
				DebugLog.log("连接超时，服务器没开或网络不稳定。");
			}
			// setOnline(false) closes the half-built socket and streams and empties the pools.
			setOnline(false);
			status = e.toString();
		}
		DebugLog.log("sock连接完毕_IP:" + this.host + "_Port:" + this.port + "_连接时间:" + (System.currentTimeMillis() - startTime) + "_状态：" + status);
		if (!this.online) {
			if (this.protocolRegistry.isCommandAllowed(sendModule, sendCmd)) {
				GameActivity.getInstance().getGameView().setWaiting(false);
			}
			GameActivity.getInstance().getGameView().onConnectFailed();
		} else {
			this.connectReady = true;
			addToSendPool(this.sendModule, this.sendCmd);
		}
	}
}
