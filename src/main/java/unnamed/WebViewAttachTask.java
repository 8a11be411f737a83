/*
 * Places the owner's existing web view over the owner's bounds, using absolute layout params for
 * its width, height and screen position, and adds it to the game layout. It does nothing when
 * there is no game layout.
 */
package unnamed;

import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

class WebViewAttachTask implements Runnable {

    final WebPanel owner;

    WebViewAttachTask(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (GameActivity.gameLayout != null) {
            this.owner.webView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.owner.getWidth(), this.owner.getHeight(), this.owner.getScreenX(), this.owner.getScreenY()));
            GameActivity.gameLayout.addView(this.owner.webView);
            DebugLog.log("添加webView控件成功!");
        }

    }
}
