/*
 * Single-method callback that receives a WebView and a URL string.
 */
package unnamed;

import android.webkit.WebView;

public interface WebPageListener {

	public void onPageLoaded(WebView webView, String url);

}
