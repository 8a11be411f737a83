/*
 * Appends log messages to a text file on external storage through one lazily created shared
 * instance. The constructor resolves the file path only when storage is mounted; otherwise the
 * file stays null and every write is skipped. Each write opens the file, adds the message followed
 * by a separator line holding a timestamp, and closes it again. Any failure while resolving or
 * writing is swallowed, so logging never throws to the caller.
 */
package unnamed;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileLogger {
    private static FileLogger instance;

    private File logFile;


    private FileLogger() {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {// 安装好了
                String path = Environment.getExternalStorageDirectory()
                        .getPath() + "/football_game/ass/log.txt";
                logFile = new File(path);
                File parentDir = logFile.getParentFile();
                // Creates missing parent folders so the first append can create log.txt.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
            } else if (state.equals(Environment.MEDIA_REMOVED)) {
                // 没sd卡
            }
        } catch (Exception ex) {
        }
    }

    public static FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    public void write(byte level, String message) {
        if (message != null && logFile != null) {
            FileOutputStream fos = null;
            try {

                // true opens in append mode, so entries build up across calls and across runs.
                fos = new FileOutputStream(logFile, true);
                DataOutputStream dos = new DataOutputStream(fos);
                String l = "============================";
                String g = "========================";
                l += GraphicsUtil.getTimestamp() + g;
                // Message and separator each end in CRLF, and the whole entry is written as UTF-8
                // bytes.
                String log = message + "\r\n" + l + "\r\n";
                dos.write(log.getBytes("UTF-8"));
                dos.close();
                fos.close();
            } catch (Exception ex) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public void log(String msg) {
        write((byte) 2, msg);
    }
}
