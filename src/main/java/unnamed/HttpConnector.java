package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Singleton HTTP client of the login portal and gm.php. send() posts a raw body on a worker
 * thread and puts the view into its waiting state; the game loop polls getStatus() until it is 2
 * (done) and then reads the answer through getResponseStream() or getResponseBytes(). A request
 * that brings back no content is not reported as done: the login handler moves to its next
 * portal URL instead.
 */
public class HttpConnector implements Runnable {

	/** No request in flight, or the last answer has been taken. */
	private static final byte STATUS_IDLE = 0;
	/** A request is being sent. */
	private static final byte STATUS_SENDING = 1;
	/** The answer of the last request is ready. */
	private static final byte STATUS_DONE = 2;

	private static HttpConnector instance;

	private volatile byte status = STATUS_IDLE;
	private byte[] responseBytes;
	private String url;
	private byte[] body;
	private boolean debug;
	/** Counts the requests sent, so the answer of a superseded request is dropped. */
	private int requestCount;

	private HttpConnector() {
	}

	public static synchronized HttpConnector getInstance() {
		if (instance == null) {
			instance = new HttpConnector();
		}
		return instance;
	}

	/**
	 * Posts body to url on a new thread. When debug is set, the request and its answer are logged
	 * in full.
	 */
	public synchronized void send(String url, boolean debug, byte[] body) {
		this.url = url;
		this.debug = debug;
		this.body = body;
		this.responseBytes = null;
		this.status = STATUS_SENDING;
		this.requestCount++;
		GameActivity.getInstance().getGameView().setWaiting(true);
		new Thread(this).start();
	}

	@Override
	public void run() {
		String requestUrl;
		byte[] requestBody;
		boolean logAll;
		int request;
		synchronized (this) {
			requestUrl = this.url;
			requestBody = this.body;
			logAll = this.debug;
			request = this.requestCount;
		}
		byte[] answer = null;
		HttpURLConnection connection = null;
		try {
			if (logAll) {
				DebugLog.log("Http.send " + requestUrl + " 请求体(" + requestBody.length + "):" + new String(requestBody, "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(requestUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(requestBody.length);
			OutputStream out = connection.getOutputStream();
			out.write(requestBody);
			out.flush();
			out.close();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int count;
				while ((count = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, count);
				}
				in.close();
				answer = buffer.toByteArray();
			} else {
				DebugLog.log("Http.answer " + requestUrl + " 状态码:" + code);
			}
		} catch (Exception e) {
			DebugLog.log("Http.send " + requestUrl + " EX:" + e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		synchronized (this) {
			if (request != this.requestCount) {
				return;
			}
			if (answer == null || answer.length == 0) {
				this.status = STATUS_IDLE;
			} else {
				if (logAll) {
					DebugLog.log("Http.answer " + requestUrl + " (" + answer.length + "字节)");
				}
				this.responseBytes = answer;
				this.status = STATUS_DONE;
				return;
			}
		}
		LoginRequestHandler.getInstance().switchServerUrl();
	}

	public byte getStatus() {
		return this.status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public synchronized byte[] getResponseBytes() {
		return this.responseBytes;
	}

	/** A new stream over the answer each call, or null when there is none. */
	public synchronized DataInputStream getResponseStream() {
		if (this.responseBytes == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(this.responseBytes));
	}
}
