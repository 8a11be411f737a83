/*
 * Holds a notice's title and content strings, plus a fixed reference to the owning object passed
 * in at construction.
 */
package unnamed;

public class NoticeItem{
	private String title;
	private String content;
	final GemRefreshData owner;

	public NoticeItem(GemRefreshData owner){
		this.owner = owner;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
