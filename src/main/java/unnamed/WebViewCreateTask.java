/*
 * Creates the owner's web view once, with JavaScript enabled. It loads the owner's url field as
 * HTML content through loadData, sets the progress value as the background colour, and installs a
 * LinkWebViewClient built from this task. Later runs keep the existing view.
 */
package unnamed;

import android.webkit.WebView;

import com.zalrovik.game.main.GameActivity;

class WebViewCreateTask implements Runnable {

    final WebPanel owner;

    WebViewCreateTask(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.webView == null) {
            this.owner.webView = new WebView(GameActivity.getInstance());
            this.owner.webView.getSettings().setJavaScriptEnabled(true);
            this.owner.webView.loadData(this.owner.url, "text/html", "utf-8");
            this.owner.webView.setBackgroundColor(this.owner.progress);
            this.owner.webView.setWebViewClient(new LinkWebViewClient(this));
        }

    }
}
