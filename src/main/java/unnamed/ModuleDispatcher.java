/*
 * Routes incoming server packets to per-module Channel objects and asks those channels for
 * outgoing command payloads. A single shared instance holds two tables: moduleTable maps a type
 * byte to its registered Channel, and commandRules lists, per module byte, the command bytes that
 * get special handling on receipt. dispatchReceived splits each packet into module byte, command
 * byte and body. It finds the channel and delivers the body, but a listed command is delivered
 * only while the game view reports it is waiting, and that flag is then cleared. A channel must go
 * through registerModule before its packets can be delivered or encodeCommand can be called for
 * it.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared dispatcher state: both tables live here and are reached through getInstance, so every
 * caller sees the same registrations and rules.
 */
public class ModuleDispatcher {
    /**
     * Raw map from a boxed module byte to a Vector of boxed command bytes; it is filled once by
     * the constructor and read only by isCommandAllowed.
     */
    private HashMap commandRules;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ModuleDispatcher instance;
    /**
     * Keyed by the boxed byte returned from Channel.getType, so each type holds one channel.
     */
    private ConcurrentHashMap moduleTable = new ConcurrentHashMap();


    /**
     * Private, so the instance comes only from getInstance, and the rule table is complete before
     * the constructor returns.
     */
    private ModuleDispatcher() {
        this.initCommandRules();
    }

    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            instance = new ModuleDispatcher();
        }
        return instance;
    }

    /**
     * Every key and element is written with a (byte) cast so autoboxing stores Byte objects;
     * isCommandAllowed boxes its byte arguments to Byte too, and equals between Byte and Integer
     * is false, so plain int literals here would never match.
     */
    private void initCommandRules() {

        this.commandRules = new HashMap();
        Vector v0 = new Vector();
        this.commandRules.put((byte) 0, v0);
        v0.add((byte) 2);
        v0.add((byte) 1);

        Vector v2 = new Vector();
        this.commandRules.put((byte) 2, v2);
        v2.add((byte) 4);
        v2.add((byte) 5);
        v2.add((byte) 6);

        Vector v3 = new Vector();
        this.commandRules.put((byte) 3, v3);
        v3.add((byte) 2);
        v3.add((byte) 3);
        v3.add((byte) 5);
        v3.add((byte) 6);
        v3.add((byte) 7);

        // Module 4 lists 6 twice; lookup uses only contains, so a repeated entry has no effect.
        Vector v4 = new Vector();
        this.commandRules.put((byte) 4, v4);
        v4.add((byte) 0);
        v4.add((byte) 1);
        v4.add((byte) 3);
        v4.add((byte) 5);
        v4.add((byte) 6);
        v4.add((byte) 7);
        v4.add((byte) 8);
        v4.add((byte) 9);
        v4.add((byte) 2);
        v4.add((byte) 6);
        v4.add((byte) 4);

        Vector v5 = new Vector();
        this.commandRules.put((byte) 5, v5);
        v5.add((byte) 1);
        v5.add((byte) 3);
        v5.add((byte) 4);

        // The order inside a list is irrelevant because lookup is by contains; for example,
        // command 58 for module 9 matches even though it is added near the end.
        Vector v9 = new Vector();
        this.commandRules.put((byte) 9, v9);
        v9.add((byte) 0);
        v9.add((byte) 54);
        v9.add((byte) 55);
        v9.add((byte) 56);
        v9.add((byte) 57);
        v9.add((byte) 6);
        v9.add((byte) 7);
        v9.add((byte) 8);
        v9.add((byte) 9);
        v9.add((byte) 10);
        v9.add((byte) 12);
        v9.add((byte) 14);
        v9.add((byte) 15);
        v9.add((byte) 16);
        v9.add((byte) 17);
        v9.add((byte) 18);
        v9.add((byte) 19);
        v9.add((byte) 20);
        v9.add((byte) 21);
        v9.add((byte) 22);
        v9.add((byte) 23);
        v9.add((byte) 24);
        v9.add((byte) 25);
        v9.add((byte) 32);
        v9.add((byte) 33);
        v9.add((byte) 34);
        v9.add((byte) 35);
        v9.add((byte) 58);
        v9.add((byte) 11);
        v9.add((byte) 48);
        v9.add((byte) 49);
        v9.add((byte) 50);
        v9.add((byte) 51);
        v9.add((byte) 52);
        v9.add((byte) 53);

        Vector v7 = new Vector();
        this.commandRules.put((byte) 7, v7);
        v7.add((byte) 1);
        v7.add((byte) 4);
        v7.add((byte) 5);
        v7.add((byte) 6);

        Vector v8 = new Vector();
        this.commandRules.put((byte) 8, v8);
        v8.add((byte) 0);
        v8.add((byte) 1);
        v8.add((byte) 2);
        v8.add((byte) 3);
        v8.add((byte) 4);
        v8.add((byte) 5);
        v8.add((byte) 6);
        v8.add((byte) 7);
        v8.add((byte) 8);

        Vector v13 = new Vector();
        this.commandRules.put((byte) 13, v13);
        v13.add((byte) 1);
        v13.add((byte) 2);
        v13.add((byte) 3);
        v13.add((byte) 4);
        v13.add((byte) 5);
        v13.add((byte) 6);
        v13.add((byte) 7);
        v13.add((byte) 8);
        v13.add((byte) 9);
        v13.add((byte) 10);
        v13.add((byte) 11);
        v13.add((byte) 12);

        Vector v6 = new Vector();
        this.commandRules.put((byte) 6, v6);
        v6.add((byte) 1);
        v6.add((byte) 2);
        v6.add((byte) 3);
        v6.add((byte) 4);

        Vector v11 = new Vector();
        this.commandRules.put((byte) 11, v11);
        v11.add((byte) 0);
        v11.add((byte) 1);
        v11.add((byte) 7);
        v11.add((byte) 2);
        v11.add((byte) 3);
        v11.add((byte) 4);
        v11.add((byte) 5);
        v11.add((byte) 6);
        v11.add((byte) 10);

        Vector v10 = new Vector();
        this.commandRules.put((byte) 10, v10);
        v10.add((byte) 0);
        v10.add((byte) 1);
        v10.add((byte) 2);
        v10.add((byte) 3);
        v10.add((byte) 4);
        v10.add((byte) 5);
        v10.add((byte) 6);
        v10.add((byte) 7);
        v10.add((byte) 8);
        v10.add((byte) 9);
        v10.add((byte) 10);
        v10.add((byte) 11);
        v10.add((byte) 12);
        v10.add((byte) 13);
        v10.add((byte) 15);
        v10.add((byte) 17);
        v10.add((byte) 18);
        v10.add((byte) 20);
        v10.add((byte) 21);
        v10.add((byte) 23);
        v10.add((byte) 24);
        v10.add((byte) 25);
        v10.add((byte) 26);
        v10.add((byte) 27);
        v10.add((byte) 28);

        Vector v12 = new Vector();
        this.commandRules.put((byte) 12, v12);
        v12.add((byte) 2);
        v12.add((byte) 3);
        v12.add((byte) 6);
        v12.add((byte) 7);
        v12.add((byte) 8);
        v12.add((byte) 9);
        v12.add((byte) 10);

        Vector v14 = new Vector();
        this.commandRules.put((byte) 14, v14);
        v14.add((byte) 0);
        v14.add((byte) 2);
        v14.add((byte) 3);

        Vector v17 = new Vector();
        this.commandRules.put((byte) 17, v17);
        v17.add((byte) 0);
        v17.add((byte) 1);
        v17.add((byte) 2);
        v17.add((byte) 3);

        Vector v18 = new Vector();
        this.commandRules.put((byte) 18, v18);
        v18.add((byte) 4);
        v18.add((byte) 6);
        v18.add((byte) 9);
        v18.add((byte) 16);
        v18.add((byte) 18);

        Vector v19 = new Vector();
        this.commandRules.put((byte) 19, v19);
        v19.add((byte) 0);
        v19.add((byte) 1);
        v19.add((byte) 2);
        v19.add((byte) 3);
        v19.add((byte) 4);
        v19.add((byte) 5);
        v19.add((byte) 16);

        Vector v20 = new Vector();
        this.commandRules.put((byte) 20, v20);
        v20.add((byte) 0);
        v20.add((byte) 1);
        v20.add((byte) 2);
        v20.add((byte) 3);
        v20.add((byte) 6);

        Vector v16 = new Vector();
        this.commandRules.put((byte) 16, v16);
        v16.add((byte) 0);
        v16.add((byte) 1);
        v16.add((byte) 2);
        v16.add((byte) 3);
        v16.add((byte) 4);

        Vector v15 = new Vector();
        this.commandRules.put((byte) 15, v15);
        v15.add((byte) 0);

        Vector v21 = new Vector();
        this.commandRules.put((byte) 21, v21);
        v21.add((byte) 1);
        v21.add((byte) 2);
        v21.add((byte) 3);
        v21.add((byte) 4);
        v21.add((byte) 6);
        v21.add((byte) 7);
        v21.add((byte) 8);
        v21.add((byte) 16);
        v21.add((byte) 18);
        v21.add((byte) 19);
        v21.add((byte) 22);
        v21.add((byte) 23);
        v21.add((byte) 25);

        Vector v22 = new Vector();
        this.commandRules.put((byte) 22, v22);
        v22.add((byte) 0);
        v22.add((byte) 3);
        v22.add((byte) 4);
        v22.add((byte) 5);
        v22.add((byte) 6);
        v22.add((byte) 7);
        v22.add((byte) 8);
        v22.add((byte) 9);
        v22.add((byte) 16);
        v22.add((byte) 18);
        v22.add((byte) 19);
        v22.add((byte) 20);
        v22.add((byte) 21);
        v22.add((byte) 23);

        Vector v23 = new Vector();
        this.commandRules.put((byte) 23, v23);
        v23.add((byte) 1);
        v23.add((byte) 2);
        v23.add((byte) 3);
        v23.add((byte) 4);
        v23.add((byte) 5);

        Vector v24 = new Vector();
        this.commandRules.put((byte) 24, v24);
        v24.add((byte) 2);
        v24.add((byte) 3);
        v24.add((byte) 4);
        v24.add((byte) 5);
        v24.add((byte) 6);
        v24.add((byte) 7);

        Vector v25 = new Vector();
        this.commandRules.put((byte) 25, v25);
        v25.add((byte) 1);
        v25.add((byte) 2);
        v25.add((byte) 4);
        v25.add((byte) 5);
        v25.add((byte) 6);
        v25.add((byte) 7);
        v25.add((byte) 9);
        v25.add((byte) 16);
        v25.add((byte) 17);

        Vector v32 = new Vector();
        this.commandRules.put((byte) 32, v32);
        v32.add((byte) 1);
        v32.add((byte) 2);
        v32.add((byte) 3);

        Vector v33 = new Vector();
        this.commandRules.put((byte) 33, v33);
        v33.add((byte) 0);
        v33.add((byte) 1);

        Vector v34 = new Vector();
        this.commandRules.put((byte) 34, v34);
        v34.add((byte) 0);
        v34.add((byte) 1);
        v34.add((byte) 2);
        v34.add((byte) 3);

        Vector v26 = new Vector();
        this.commandRules.put((byte) 26, v26);
        v26.add((byte) 1);
        v26.add((byte) 2);
        v26.add((byte) 3);
        v26.add((byte) 4);
        v26.add((byte) 5);
        v26.add((byte) 6);
        v26.add((byte) 7);
        v26.add((byte) 8);
        v26.add((byte) 10);

        Vector v27 = new Vector();
        this.commandRules.put((byte) 27, v27);
        v27.add((byte) 1);
        v27.add((byte) 2);
        v27.add((byte) 3);
        v27.add((byte) 4);
        v27.add((byte) 7);

        // Module 28 repeats 0; as with module 4, duplicates change nothing.
        Vector v28 = new Vector();
        this.commandRules.put((byte) 28, v28);
        v28.add((byte) 0);
        v28.add((byte) 0);
        v28.add((byte) 1);
        v28.add((byte) 2);
        v28.add((byte) 3);
        v28.add((byte) 4);
        v28.add((byte) 5);
        v28.add((byte) 6);

        Vector v36 = new Vector();
        this.commandRules.put((byte) 36, v36);
        v36.add((byte) 0);
        v36.add((byte) 1);

        Vector v35 = new Vector();
        this.commandRules.put((byte) 35, v35);
        v35.add((byte) 0);
        v35.add((byte) 1);

        // Module 37 has an empty list, so contains is false for every command and all its packets
        // take the normal delivery path.
        Vector v37 = new Vector();
        this.commandRules.put((byte) 37, v37);

        Vector v38 = new Vector();
        this.commandRules.put((byte) 38, v38);
        v38.add((byte) 1);
        v38.add((byte) 2);
        v38.add((byte) 3);

        Vector v39 = new Vector();
        this.commandRules.put((byte) 39, v39);
        v39.add((byte) 2);
        v39.add((byte) 3);

        Vector v41 = new Vector();
        this.commandRules.put((byte) 41, v41);
        v41.add((byte) 0);
        v41.add((byte) 1);
        v41.add((byte) 2);
        v41.add((byte) 3);
        v41.add((byte) 4);
        v41.add((byte) 6);
        v41.add((byte) 7);

        Vector v48 = new Vector();
        this.commandRules.put((byte) 48, v48);
        v48.add((byte) 2);
        v48.add((byte) 3);

        Vector v40 = new Vector();
        this.commandRules.put((byte) 40, v40);
        v40.add((byte) 4);

        Vector v49 = new Vector();
        this.commandRules.put((byte) 49, v49);
        v49.add((byte) 0);
        v49.add((byte) 1);

        Vector v42 = new Vector();
        this.commandRules.put((byte) 42, v42);
        v42.add((byte) 0);
        v42.add((byte) 2);
        v42.add((byte) 1);

        Vector v50 = new Vector();
        this.commandRules.put((byte) 50, v50);
        v50.add((byte) 0);
        v50.add((byte) 1);

        Vector v51 = new Vector();
        this.commandRules.put((byte) 51, v51);
        v51.add((byte) 1);
        v51.add((byte) 2);

        Vector v52 = new Vector();
        this.commandRules.put((byte) 52, v52);
        v52.add((byte) 1);

        Vector v54 = new Vector();
        this.commandRules.put((byte) 54, v54);
        v54.add((byte) 2);
        v54.add((byte) 3);

        Vector v58 = new Vector();
        this.commandRules.put((byte) 58, v58);
        v58.add((byte) 1);

        Vector v59 = new Vector();
        this.commandRules.put((byte) 59, v59);
        v59.add((byte) 1);

        Vector v56 = new Vector();
        this.commandRules.put((byte) 56, v56);
        v56.add((byte) 1);
        v56.add((byte) 4);
    }

    /**
     * Returns null when no channel has been registered for that type byte.
     */
    public Channel getModule(byte module) {
        return (Channel) this.moduleTable.get(module);
    }

    /**
     * A second channel with the same type replaces the first, because put overwrites the existing
     * key.
     */
    void registerModule(Channel channel) {
        byte type = channel.getType();
        this.moduleTable.put(type, channel);
    }

    /**
     * Packet layout is one module byte, one command byte, then the body; the whole method is
     * wrapped in a catch so a malformed packet is logged and dropped instead of reaching the
     * caller.
     */
    void dispatchReceived(byte[] data) {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
            // With fewer than two bytes, readByte throws EOFException before the body array is
            // made, and the catch below logs it.
            byte module = dis.readByte();
            byte command = dis.readByte();
            // The body is everything after the two header bytes; a 7-byte packet gives a 5-byte
            // body, and a 2-byte packet gives an empty one.
            byte[] message = new byte[data.length - 2];
            // readLength is only logged; the channel always receives the full allocated array.
            int readLength = dis.read(message);
            DebugLog.log("从接受池中接受数据进行解析。消息体长度：_" + message.length + "__流读取到的实现长度readLength:" + readLength);
            dis.close();
            is.close();
            Channel channel = (Channel) this.moduleTable.get(module);
            // An unknown module is only logged: nothing is delivered and no traffic is counted.
            if (channel == null) {
                DebugLog.log("从接受池中接受数据进行解析--.Module=" + module + "命令cmd=" + command + "该模块不存在。");
            } else {
                // Commands listed in commandRules for this module count as replies to a request
                // the game view is waiting on; any other command is delivered at once.
                if (this.isCommandAllowed(module, command)) {
                    if (GameActivity.getInstance().getGameView().isWaiting()) {
                        // 强联网命令正在等待响应
                        GameActivity.getInstance().getGameView().setWaiting(false);
                        // The cast sign-extends, so command 0x7F arrives as 127 and (byte) 0x80
                        // arrives as -128.
                        channel.write((short) command, message);
                        // Each delivered reply is recorded as a boxed module and command pair in
                        // ConnectionManager.commandLog.
                        ConnectionManager.commandLog.add(new Byte[]{module, command});
                    } else {
                        // 超时未响应
                        ConnectionManager.commandBackLog.add(new Byte[]{module, command});
                        // A listed reply that arrives while nothing is waiting is never written to
                        // the channel; only the pair is recorded in commandBackLog.
                        DebugLog.log("从接受池中接受数据进行解析。强联网命令已超时，不处理!--服务器的模块=0x" + module + "命令cmd=" + command);
                    }
                } else {
                    // 正常收包
                    channel.write((short) command, message);
                }
                // Traffic counts the array length plus four, so a 10-byte packet adds 14 to
                // sessionBytes; this runs for both delivered and dropped replies of a known
                // module.
                long allBytes = data.length + 4;
                ConnectionManager.sessionBytes += allBytes;
                // Integer.toHexString widens the byte to int first, so a negative module such as
                // -1 prints as ffffffff.
                DebugLog.log("<====>解析完毕---从接受池中接受数据进行解析--服务器的模块module="
                        + module + "命令cmd="
                        + command + "module=0x"
                        + Integer.toHexString(module) + "命令cmd=0x"
                        + Integer.toHexString(command) + "从接受池接受->本次接受流量："
                        + Formatter.formatFileSize(GameActivity.getInstance(), allBytes)
                        + "从接受池接受->总接受流量："
                        + Formatter.formatFileSize(GameActivity.getInstance(), ConnectionManager.sessionBytes));
            }
        } catch (Exception e) {
            // Any failure, including one thrown inside channel.write, ends processing here, so
            // traffic after that point is not counted.
            DebugLog.log("异常。从接受池中接受数据进行解析。--EX:" + e.toString());
        }

    }

    /**
     * The module must be registered: an unknown module gives null from the map, and calling read
     * on it throws NullPointerException, which is not caught here and reaches the caller.
     */
    byte[] encodeCommand(byte module, byte cmd) {
        return ((Channel) this.moduleTable.get(module)).read((short) cmd);
    }

    /**
     * A module with no entry yields null and therefore false; for example, module 3 with command 5
     * is true, while module 1 is false for any command because it has no list.
     */
    boolean isCommandAllowed(byte module, byte cmd) {
        Vector commands = (Vector) this.commandRules.get(module);
        return commands != null && commands.contains(cmd);
    }

    /**
     * Collects every registered channel into a new array; an empty table gives a zero-length
     * array.
     */
    Channel[] getModules() {
        if (this.moduleTable == null) {
            return null;
        } else {
            Channel[] modules = new Channel[0];
            ArrayList bufferSet = new ArrayList();
            // ConcurrentHashMap iteration does not throw on concurrent registration, but it may or
            // may not include channels added while the loop runs.
            Set allElement = this.moduleTable.entrySet();
            Iterator it = allElement.iterator();

            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                Channel t = (Channel) e.getValue();
                bufferSet.add(t);
            }

            // Because the passed array has length zero, toArray allocates a new Channel[] of the
            // list's size, which makes the cast valid; element order follows the map's iteration
            // order, not the order of registration.
            modules = (Channel[]) bufferSet.toArray(modules);
            return modules;
        }
    }
}
