package unnamed;

/**
 * The sending thread of the game connection, twin of ReceiverThread: it starts itself when built
 * and keeps writing the connection's send pool to the socket until stop() is called or a write
 * fails.
 */
class SocketWorker implements Runnable {
	final ConnectionManager connection;
	private Thread thread;

	SocketWorker(ConnectionManager conn) {
		connection = conn;
		thread = new Thread(this);
		thread.start();
	}

	void stop() {
		thread = null;
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		// Like ReceiverThread, the loop runs while thread still points at this running thread.
		while (thread == thisThread) {
			try {
				// A failed write has already taken the connection offline.
				if (!connection.sendInfo()) {
					stop();
					break;
				}
				synchronized (this) {
					wait(50);
				}
			} catch (Exception ex) {
				DebugLog.log("异常。SocketConn.Sender-run()。由于异常发送器线程关闭。EX:" + ex.toString());
				stop();
			}
		}
	}
}
