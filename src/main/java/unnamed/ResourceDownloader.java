/*
 * Downloads a list of files one by one on a background thread, writes each under a fixed folder on
 * external storage and records each finished name through GraphicsUtil. The constructor takes the
 * names from the MainMenuScene and starts the thread at once when there are any. The UI thread can
 * then poll getProgress and isFinished, which are volatile so those reads see the worker's writes.
 * A failed file stays in the list, so the fresh thread started after a failure begins again with
 * that same file, unless cancel was called.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ResourceDownloader implements Runnable {
    /**
     * Names still to fetch; the head is the one in progress and is removed only after a 200
     * response.
     */
    private ArrayList pendingFiles;
    private MainMenuScene resourceInfo;
    private volatile boolean cancelRequested;
    private volatile boolean finished;
    private volatile float progress;
    /**
     * Number of files already done, used as the base of the progress value.
     */
    private int completedCount;
    private Thread thread;

    public ResourceDownloader(MainMenuScene resourceInfo) {
        this.resourceInfo = resourceInfo;
        this.completedCount = 0;
        this.cancelRequested = false;
        this.finished = false;
        if (resourceInfo != null) {
            String[] paths = resourceInfo.getServerNames();
            if (paths != null) {
                this.pendingFiles = new ArrayList();
                for (int i = 0; i < paths.length; ++i) {
                    this.pendingFiles.add(paths[i]);
                }
            }
            // An empty or missing name list starts no thread, so isFinished stays false.
            if (this.pendingFiles != null && this.pendingFiles.size() != 0) {
                this.startThread();
            }
        }
    }

    private static DefaultHttpClient createHttpClient(boolean isDebug) {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Connect and read timeouts are 10 seconds each; a timeout surfaces as an exception in run
        // and goes to the retry path.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpProtocolParams.setUserAgent(httpParams, "IFENG/269013000720 Platform/AndroidV1.5/480x800");
        DefaultHttpClient hc = new DefaultHttpClient(httpParams);
        if (isDebug) {
            // route requests through a fixed HTTP proxy
            HttpHost proxy = new HttpHost("10.0.0.127", 80);
            hc.getParams().setParameter("http.route.default-proxy", proxy);
        }
        return hc;
    }

    /**
     * Compares canonical paths, which resolve .. and links, and needs the base plus a separator as
     * prefix: for base /a/b, /a/b/c passes while /a/b/../d and /a/bc do not.
     */
    private static boolean isWithin(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private void startThread() {
        this.thread = null;
        this.thread = new Thread(this);
        this.thread.start();
        DebugLog.log("\u542f\u52a8\u4e0b\u8f7d\u8d44\u6e90\u7ebf\u7a0b\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
    }

    public boolean isFinished() {
        return this.finished;
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Clears the list and flags but does not stop a thread that is already running.
     */
    public void reset() {
        if (this.pendingFiles != null) {
            this.pendingFiles.clear();
            this.pendingFiles = null;
        }
        this.thread = null;
        this.cancelRequested = false;
        this.finished = false;
        this.resourceInfo = null;
    }

    /**
     * Asks the download to stop: a failure then ends it instead of starting it again.
     */
    public void cancel() {
        this.cancelRequested = true;
    }

    @Override
    public void run() {
        DebugLog.log("\u8d44\u6e90\u4e0b\u8f7d\u5f00\u59cb\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        boolean downloading = true;
        do {
            // Each pass handles the head of pendingFiles; downloading turns false after the last
            // file or after a failure, and this check then returns.
            if (!downloading) return;
            // Each file is worth 1/n of the total, where n is the full count of server names, not
            // the count still pending.
            float fileProgressBase = 1.0f / (float) this.resourceInfo.getServerNames().length;
            float downloadProgressBase = fileProgressBase * (float) this.completedCount;
            String fileName = (String) this.pendingFiles.get(0);
            // The URL is the value of getSessionKey followed by the file name.
            String urlStr = this.resourceInfo.getSessionKey() + fileName;
            DebugLog.log("URL:" + urlStr);
            HttpGet request = new HttpGet(urlStr);
            DefaultHttpClient client = ResourceDownloader.createHttpClient(false);
            try {
                HttpResponse response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = entity.getContent();
                        if (inputStream != null) {
                            try {
                                if (Environment.getExternalStorageState().equals("mounted")) {
                                    FileOutputStream output;
                                    File cacheFile;
                                    File parentDir;
                                    int bytesRead;
                                    // An unknown content length is replaced by 1024, so the
                                    // division below keeps a positive divisor.
                                    int totalBytes = (int) entity.getContentLength();
                                    if (totalBytes < 0) {
                                        totalBytes = 1024;
                                    }
                                    File baseDir = new File(Environment.getExternalStorageDirectory().getPath() + "/football_sina/ass/");
                                    cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + "/football_sina/ass/" + fileName);
                                    // Only names that resolve inside the base folder are written;
                                    // any other name is skipped without writing.
                                    if (ResourceDownloader.isWithin(baseDir, cacheFile)) {
                                        parentDir = cacheFile.getParentFile();
                                        if (!parentDir.exists()) {
                                            parentDir.mkdirs();
                                        }
                                        if (cacheFile.exists()) {
                                            cacheFile.delete();
                                            DebugLog.log(cacheFile + "\u5b58\u5728\u5566\u3002\u8981\u5220\u9664\u54df\u3002\u3002\u5df2\u7ecf\u5220\u9664\u3002\u3002");
                                        }
                                        output = new FileOutputStream(cacheFile);
                                        try {
                                            byte[] buf = new byte[1024];
                                            int receivedBytes = 0;
                                            // downloading fills the first 40 percent of the progress
                                            while ((bytesRead = inputStream.read(buf)) != -1) {
                                                output.write(buf, 0, bytesRead);
                                                output.flush();
                                                receivedBytes += bytesRead;
                                                // With two files and none done yet, half of the
                                                // first file gives 50 * 0.5 * 0.4 = 10.
                                                this.progress = (Math.abs((float) (receivedBytes * 100) / totalBytes) * fileProgressBase + downloadProgressBase) * 40.0f / 100.0f;
                                            }
                                        } finally {
                                            output.close();
                                        }
                                    }
                                }
                            } finally {
                                inputStream.close();
                            }
                        }
                    }
                    // Reached for any 200 response, also when storage is not mounted or the name
                    // was skipped, so the file is counted and removed as done either way.
                    int n = this.completedCount;
                    this.completedCount = n + 1;
                    DebugLog.log("\u7b2c" + this.completedCount + "\u4e2a\u5df2\u7ecf\u6210\u529f\u66f4\u65b0,@@@@@@@@@@@@@@@@@@@###################<<<<" + fileName + ">>>>\u6587\u4ef6\u66f4\u65b0\u5b8c\u6bd5####################\u5ba2\u6237\u7aef\u603b\u5171\u9700\u8981\u66f4\u65b0\u7684\u6587\u4ef6\u4e2a\u6570:" + this.resourceInfo.getServerNames().length);
                    // The finished name is appended to the scene's list, which is then saved
                    // through GraphicsUtil.
                    ArrayList list = this.resourceInfo.getAccountListData();
                    list.add(fileName);
                    GraphicsUtil.saveUpdateList(list);
                    DebugLog.log("\u5b58\u50a8\u5361\u5df2\u7ecf\u66f4\u65b0\u7684\u6587\u4ef6\u4e2a\u6570:" + list.size() + "\u670d\u52a1\u5668\u901a\u77e5\u5ba2\u6237\u7aef\u9700\u8981\u66f4\u65b0\u7684\u6587\u4ef6\u4e2a\u6570:" + this.resourceInfo.getAccountList().length);
                    GraphicsUtil.markUpdated(fileName);
                    GraphicsUtil.markChecked(fileName);
                    this.pendingFiles.remove(0);
                    if (this.pendingFiles.size() <= 0) {
                        DebugLog.log("@@@@@@@@@@@@NBNBNBNBNBNBNBNB\u6240\u6709\u6587\u4ef6\u66f4\u65b0\u5b8c\u6bd5\u3002\u3002\u3002\u5199\u5165\u65b0\u7684\u8d44\u6e90\u7248\u672c\u53f7\u3002");
                        FileLogger.getInstance().log("@@@@@@@@@@@@NBNBNBNBNBNBNBNB\u6240\u6709\u6587\u4ef6\u66f4\u65b0\u5b8c\u6bd5\u3002\u3002\u3002\u5199\u5165\u65b0\u7684\u8d44\u6e90\u7248\u672c\u53f7\u3002");
                        // After the last file the scene's sync data is cleared and finished is set
                        // for pollers.
                        this.resourceInfo.clearSyncData();
                        this.finished = true;
                        downloading = false;
                    }
                } else {
                    // Non-200 statuses go to the same handler as network errors.
                    throw new IOException("HTTP status " + statusCode);
                }
            }
            catch (Exception ex) {
                // On failure a pending cancel is consumed and nothing restarts; otherwise a new
                // thread repeats the same head file. Either way this thread leaves the loop.
                if (this.cancelRequested) {
                    this.cancelRequested = false;
                } else {
                    this.startThread();
                }
                String errMsg = "DownLoadRes-- EX:" + ex.toString() + "__fileName:" + fileName;
                DebugLog.log(errMsg);
                FileLogger.getInstance().log(errMsg);
                downloading = false;
            }
            finally {
                // Each pass uses its own client, which is shut down here whether the file
                // succeeded or not.
                client.getConnectionManager().shutdown();
            }
        } while (true);
    }
}
