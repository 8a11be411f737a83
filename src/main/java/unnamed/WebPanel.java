package unnamed;

import android.webkit.WebView;

import com.zalrovik.game.main.GameActivity;

public class WebPanel extends BackgroundLayer {
	WebView webView;
	String url;
	WebPageListener callback;
	int progress = 0;

	public WebPanel(int x, int y, int w, int h) {
		originX = x;
		originY = y;
		width = w;
		height = h;
	}

	/**
	 * Posts the work to the UI thread, because a WebView may only be touched there.
	 */
	private void getHitRect() {
		GameActivity.getInstance().runOnUiThread(new WebViewCreateTask(this));
	}

	protected void notifyParent() {
		GameActivity.getInstance().runOnUiThread(new WebViewAttachTask(this));

	}

	public void setColor(int progress2) {
		progress = progress2;
		// The value is always stored, but it is pushed to the view only once a WebView exists.
		if (webView != null) {
			GameActivity.getInstance().runOnUiThread(
					new WebViewBackgroundTask(this));
		}
	}

	public void setContent(String url2) {
		url = url2;
		getHitRect();
	}

	public void setAlertListener(WebPageListener cb) {
		callback = cb;
	}

	@Override
	public void release() {
		super.release();
		url = null;
		callback = null;
		// A WebView may only be touched on the UI thread; there the destroy also follows a create
		// task posted before it.
		GameActivity.getInstance().runOnUiThread(new WebViewDestroyTask(this));
	}

}
