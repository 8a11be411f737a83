/*
 * Saves and restores the user settings held by UserSession as one record in the store named
 * user.dat. The record is an entry count, that many UTF strings, then a fixed run of booleans,
 * strings and a final int; readUserInfo must read the fields in exactly the order saveUserInfo
 * writes them, so adding a field means changing both methods together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class RmsManager {

    public static void readUserInfo() {
        FileStore rs = FileStore.open("user.dat");//打开用户存储区
        UserSession user = UserSession.getInstance();

        // A missing or empty file leaves UserSession unchanged.
        if (rs.exists()) {
            try {
                byte[] rd = rs.read();
                ByteArrayInputStream bais = new ByteArrayInputStream(rd);
                DataInputStream dis = new DataInputStream(bais);

                // A record shorter than this layout, or with its fields in another order, throws
                // here or below and is only logged.
                int count = dis.readInt();//用户数量
                ArrayList users = new ArrayList();
                for (int i = 0; i < count; ++i) {
                    String data = dis.readUTF();
                    users.add(data);
                }
                boolean autoLogin = dis.readBoolean();
                String lastLoginUser = dis.readUTF();

                String systemMusic = dis.readUTF();
                boolean musicOn = dis.readBoolean();
                boolean effectOn = dis.readBoolean();
                boolean showPifu = dis.readBoolean();
                boolean inputOpen = dis.readBoolean();
                String jdString = dis.readUTF();
                String hdString = dis.readUTF();
                boolean ischange = dis.readBoolean();
                int pLiang = dis.readInt();

                // Every field is read before any setter runs, so a failed read leaves UserSession
                // untouched rather than half updated.
                dis.close();
                bais.close();

                //给用户数据赋值
                user.setEntries(users);
                user.setEnabled(autoLogin);
                user.setLastEntry(lastLoginUser);
                user.setTitle(systemMusic);
                user.setVisible(musicOn);
                user.setLocked(effectOn);
                user.setActive(showPifu);
                user.setReady(inputOpen);
                user.setCode(jdString);
                user.setLabel(hdString);
                user.setChecked(ischange);
                user.setLevel(pLiang);
            } catch (Exception ex) {
                DebugLog.log("异常。RmsManager->readUserInfor() EX:" + ex.toString());
            }
        }
    }

    /**
     * Builds the full record in memory before touching the store, so an exception while encoding,
     * such as writeUTF on a null string, is logged and leaves the old file in place.
     */
    public static void saveUserInfo() {
        try {
            UserSession user = UserSession.getInstance();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            ArrayList users = user.getEntries();
            // The entry count goes first as an int and drives the read loop in readUserInfo.
            dos.writeInt(users.size());
            for (int i = 0; i < users.size(); ++i) {
                String data = (String) users.get(i);
                dos.writeUTF(data);
            }
            dos.writeBoolean(user.isEnabled());

            dos.writeUTF(user.getLastEntry());
            dos.writeUTF(user.getTitle());
            dos.writeBoolean(user.isVisible());
            dos.writeBoolean(user.isLocked());
            dos.writeBoolean(user.isActive());
            dos.writeBoolean(user.isReady());
            dos.writeUTF(user.getCode());
            dos.writeUTF(user.getLabel());
            dos.writeBoolean(user.isChecked());
            dos.writeInt(user.getLevel());

            byte[] rd = baos.toByteArray();
            dos.close();
            baos.close();

            FileStore rs = FileStore.open("user.dat");
            // write catches and logs its own errors, so control always reaches the message below.
            rs.write(rd, 0, rd.length);

            DebugLog.log("成功保存用户数据。。");
        } catch (Exception ex) {
            DebugLog.log("异常。RmsManager->saveUserInfor() EX:" + ex.toString());
        }
    }
}
