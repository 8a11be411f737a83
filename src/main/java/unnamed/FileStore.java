/*
 * Keeps one FileStore per name in a static map and reads or writes that name as a single private
 * app file through the game activity. Writes replace the whole file, reads return its full content
 * or null on error, and exists treats a missing or empty file as absent.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class FileStore {

    /**
     * Cache keyed by name, so open hands back the same instance for a repeated name.
     */
    private static HashMap stores = new HashMap();
    
    private String fileName;

    private FileStore(String name) {
        fileName = name;
    }

    public static FileStore open(String uri) {
        FileStore rs = null;
        // A null or empty name gives null rather than a store.
        if (uri == null || uri.equals("")) {
            return rs;
        }
        if (stores.containsKey(uri)) {
            rs = (FileStore) stores.get(uri);
        }
        if (rs == null) {
            rs = new FileStore(uri);
            stores.put(uri, rs);
        }
        return rs;
    }
    
    public void write(byte[] data, int off, int len) {
        try {
            // Mode 0 is private mode, which truncates the file, so each write replaces any earlier
            // content.
            FileOutputStream outStream = GameActivity.getInstance().openFileOutput(fileName, 0);
            try {
                outStream.write(data, off, len);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (Exception ex) {
            // Failures are only logged; the caller gets no signal that nothing was written.
            DebugLog.log("Rms.setRecord..EX:" + ex.toString() + "recordStoreName:" + fileName);
        }
    }

    public byte[] read() {
        byte[] data = null;
        try {
            FileInputStream inStream = GameActivity.getInstance().openFileInput(fileName);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte buffer[] = new byte[512];
            int bb;
            try {
                while ((bb = inStream.read(buffer)) != -1) {
                    stream.write(buffer, 0, bb);
                    stream.flush();
                }
            } finally {
                inStream.close();
            }

            data = stream.toByteArray();

            stream.close();
        } catch (Exception ex) {
            DebugLog.log("Rms.getRecord..EX:" + ex.toString() + "recordStoreName:" + fileName);
        }
        // Null when the file is missing or unreadable; an empty file gives an empty array.
        return data;
    }

    public boolean exists() {
        boolean ext = false;
        byte[] data = this.read();
        // Reads the whole file just to decide; null and zero length both count as absent.
        if (data == null || data.length == 0) {
            ext = false;

        } else {
            ext = true;
        }
        return ext;
    }

}
