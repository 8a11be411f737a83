/*
 * Intercepts every link load in a WebView. It reports the URL to the owner's callback when one is
 * set, logs it, and returns true so the WebView never navigates itself.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
    final WebViewCreateTask owner;
    LinkWebViewClient(WebViewCreateTask webViewCreateTask) {
        owner = webViewCreateTask;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        if(owner.owner.callback!=null){
             owner.owner.callback.onPageLoaded(view, url);
        }
        DebugLog.log("click.URL:"+url);
        return true;
    }
}
