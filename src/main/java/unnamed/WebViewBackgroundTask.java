/*
 * Applies the owner's progress value as its web view's background colour; the view must already
 * exist.
 */
package unnamed;

class WebViewBackgroundTask implements Runnable {

    final WebPanel owner;

    WebViewBackgroundTask(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.webView.setBackgroundColor(this.owner.progress);
    }
}
