/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. When a
 * crash happens while the connection is online, it builds a report of the stack trace plus the
 * client version, device model, manufacturer, OS release and screen size. The report is stored on
 * module 0's codec and sent as message (0, 10), and the game view's waiting state is cleared.
 * Offline crashes, or a null throwable, go straight to the previous handler if one was saved. None
 * of this takes effect until init runs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.zalrovik.game.main.GameActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
      private Context context;
      private static CrashHandler instance = new CrashHandler();
      private Thread.UncaughtExceptionHandler defaultHandler;
      
      private CrashHandler() {
      }

      public static CrashHandler getInstance() {
          return instance;
      }
      
    public static void reportError(String msg) {
    	StringBuilder sb = new StringBuilder();
        // The device fields are joined as key=value pairs separated by '&', then a CRLF, then the
        // given message.
        sb.append("客户端版本=V").append(GraphicsUtil.getVersionName(GameActivity.getInstance())).append("&手机型号=")
        .append(Build.MODEL).append("&制造商=").append(Build.MANUFACTURER)
        .append("&系统版本号=").append(Build.VERSION.RELEASE).append("&SCREENW=")
        .append(GameActivity.getScreenWidth()).append("&SCREENH=")
        .append(GameActivity.getScreenHeight()).append("\r\n").append(msg);
        ServerPacketCodec ci = (ServerPacketCodec) ModuleDispatcher.getInstance().getModule((byte) 0);
        ci.setErrorMessage(sb.toString());
        ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 10);
    }
      
      public void init(Context context) {
          this.context = context;
          // The old handler is read before this class replaces it, so crashes can still be passed
          // on; if none was set it stays null and is skipped.
          defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread.setDefaultUncaughtExceptionHandler(this);
      }
       
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {        
    	  System.out.println("uncaughtException---thread:"+thread+"___Name:"+thread.getName()+"___ex:"+ex);
    	  // While online the crash is reported, the game view is stopped and a message is
    	  // shown; a crash of the main thread then goes on to the previous handler.
    	  if (ex != null && ConnectionManager.getInstance().isOnline()) {
    		  reportError(GraphicsUtil.getStackTraceString(ex));
    		  GameActivity.getInstance().getGameView().setWaiting(false);
              MessageBox.show("数据异常，请重试。");
              if (defaultHandler != null && thread == Looper.getMainLooper().getThread()) {
                  defaultHandler.uncaughtException(thread, ex);
              }
          } else {
        	  if (defaultHandler != null) {
                  defaultHandler.uncaughtException(thread, ex);
              }
          }           
       }
}
