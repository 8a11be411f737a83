package unnamed;

class WebViewDestroyTask implements Runnable {

    final WebPanel owner;

    WebViewDestroyTask(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nulling after destroy stops later setColor calls from posting to a destroyed view.
        if (this.owner.webView != null) {
            this.owner.webView.destroy();
            this.owner.webView = null;
        }
    }
}
