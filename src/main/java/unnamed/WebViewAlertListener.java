/*
 * Page-load callback that ignores the web view and script and shows a fixed alert with a title, a
 * message and two buttons that only close it.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.zalrovik.game.main.GameActivity;

class WebViewAlertListener implements WebPageListener
{
    final BattleLobbyScene owner;
    WebViewAlertListener(BattleLobbyScene marker){this.owner=marker;}
    @Override
    public void onPageLoaded(WebView webView,String script)
    {
	// Test dialog that checks whether it can appear above the web view.
	AlertDialog.Builder builder=new AlertDialog.Builder(GameActivity.getInstance());
	builder.setTitle("坑爹webView");
	builder.setMessage("测试是否能在最上层显示");
	builder.setPositiveButton("确定",null);
	builder.setNegativeButton("取消",null);
	// Back and outside taps cannot close it; only the buttons can.
	builder.setCancelable(false);
	builder.show();
    }
}
