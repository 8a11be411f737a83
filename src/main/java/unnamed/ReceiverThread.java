/*
 * Runs a background loop that polls the connection for incoming data about every 100 ms, until
 * stop clears the thread field or an exception is thrown.
 */
package unnamed;

 class ReceiverThread implements Runnable {
     final ConnectionManager connection;
	  private Thread thread;
	 ReceiverThread(ConnectionManager conn) {
        connection = conn;
        stop();
        thread = new Thread(this);
        thread.start();
    }
 	 void stop() {
        thread = null;
    }

	@Override
	public void run() {
		 Thread thisThread = Thread.currentThread();
        // stop only nulls the field; the loop ends once the current pass finishes.
        while (thread == thisThread) {//开始。。。的线程=返回当前正在执行的线程对象。
            try {
                connection.receiveInfo();
                //sleep/////////////
                synchronized (this) {
                    // wait needs this object's monitor, hence the synchronized block.
                    wait(100);
                }
                Thread.yield();//当前线程暂停一下 执行下一个呗
            } catch (Exception ex) {
				DebugLog.log("SocketConn.Receiver-run()."
                        +"接受池线程出错错误。。。线程关闭。。。EX:"+ ex.toString());
                stop();
            }
        }
	}
}
