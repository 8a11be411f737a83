package unnamed;

/**
 * One message of a customer-service (GM) ticket: the player's question or the GM's reply, as
 * decoded from the gm.php answers by LoginRequestHandler. A ticket keeps them as its attachment
 * list and FeedbackPage draws each one as a row (GM lines in white).
 */
public class FeedbackRecord {
	private int id;
	private String sender;
	private String content;
	private String time;
	/**
	 * False for the player's own lines, which is also what a freshly submitted question is.
	 */
	private boolean fromGm;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSender() {
		return sender;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setFromPlayer(boolean fromPlayer) {
		this.fromGm = !fromPlayer;
	}

	public boolean isFromGm() {
		return fromGm;
	}

	/**
	 * Drops the texts; the id and the sender side are kept.
	 */
	public void release() {
		sender = null;
		content = null;
		time = null;
	}
}
