/*
 * Encodes outgoing chat-channel request bodies and decodes the server replies for the same request
 * ids into UI updates. write(id, msg) parses a reply with a DataInputStream and switches on id.
 * Depending on the case, it shows a message box or toast, updates the scene held as FriendList,
 * the private-chat dialog or the scene held as MainUiScene, or opens a detail panel. read(id)
 * builds a request body from current UI state (input text, selected item or hero, targetId and
 * content) and returns its bytes, or null for an unlisted id or a failed encode. Both methods also
 * branch on the inherited primary value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 聊天Channel
 */

public class PacketCodec extends Channel {
    /**
     * 游戏环境
     */
    private FriendList gameContext = (FriendList) SceneManager.getInstance().getScene((byte) 5);

    /**
     * 私聊窗口
     */
    private ChatDialog privateChat;

    /**
     * 聊天输入框
     */
    private LegionPkPage chatInput = (LegionPkPage) SceneManager.getInstance()
            .getScene((byte) 18);
    /**
     * 广播客户端
     */
    private MainUiScene channelSender = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
    
    /**
     * 打开时需要清除的字段
     */
    @Override
    public void release() {
        // Only gameContext is dropped. After this, any write or read case that dereferences it
        // throws a NullPointerException, which that case's catch logs; read then returns null.
        this.gameContext = null;
    }

    /**
     * 好友id
     */
    private int targetId;

    /**
     * 设置好友 id
     *
     * @param id 好友 id
     */
    public void setTargetId(int id) {
        // Read only by read(0x00) when primary is 4, where it is written as a four-byte int before
        // content.
        targetId = id;
    }

    /**
     * 聊天内容
     */
    private String content;

    /**
     * 设置聊天内容
     *
     * @param content 聊天内容
     */
    public void setContent(String content) {
        // Read only by read(0x00) when primary is 4, as the string that follows targetId.
        this.content = content;
    }

    /**
     * 设置私聊窗口
     *
     * @param privateChat 私聊窗口
     */
    public void setPrivateChat(ChatDialog privateChat) {
        // When set, write(0x01) forwards type-5 messages to it while primary is 3. read(0x00) with
        // primary 3 dereferences it without a check, so it must be set before that call.
        this.privateChat = privateChat;
    }

    /**
     * 创建一个聊天Channel
     *
     * @param id
     *            Channel ID
     */
    public PacketCodec(byte id) {
        // The field initializers run right after this super call, so SceneManager must already
        // hold scenes 5, 18 and 2 of the cast types; otherwise construction fails with a
        // ClassCastException or yields nulls.
        super(id);
    }

    /**
     * 解码
     * 根据请求ID 的不同，解析指定数据结构
     *
     * @param id 请求ID
     * @param msg 数据包体
     */
    @Override
    public void write(short id, byte[] msg) {
        // Each case below closes both streams itself, either in its finally or in the default
        // branch, so nothing is closed after the switch.
        ByteArrayInputStream input = new ByteArrayInputStream(msg);
        DataInputStream dataInput = new DataInputStream(input);
        // 请求ID:
        switch (id) {
        // Body: one status byte. A value of 1 means an error string follows and is shown in a
        // message box; any other value makes gameContext refresh its messages.
        case 0x00: // 请求返回信息
            try {
                if (dataInput.readByte() == 1) {
                    // 错误消息！
                    String errorMsg = GraphicsUtil.readString(dataInput);
                    MessageBox.show(errorMsg);
                } else {
                    // 更新聊天消息
                    gameContext.updateMessages();
                }

            } catch (Exception ex) {
                // Any read or UI failure lands here and is only logged, including an empty or
                // truncated body (EOFException from DataInputStream), so the reply is dropped.
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Body: type byte and segment-count byte. Then, per segment: string name, int color, short
        // count, byte flag, byte option count, and that many option strings.
        case 0x01: // 人物聊天信息广播
            try {
                byte pdType = dataInput.readByte();
                // pdType drives routing below. A value of 1 or 4 sets hasNew, 6 sets pdNeed, and 5
                // is tested later together with primary.
                boolean free = pdType == 2;
                boolean hasNew = pdType == 4 || pdType == 1;
                boolean pdNeed = pdType == 6; //全局播报
                // The count is a signed byte, so at most 127 segments. A negative count makes the
                // array allocation throw NegativeArraySizeException, which the catch logs.
                byte playSize = dataInput.readByte();
                ItemData2[] data = new ItemData2[playSize];
                ItemData2[] eq = new ItemData2[playSize];

                // The stream has no per-field markers, so every iteration must read the fields in
                // exactly the order the server wrote them. Reading one field too many or too few
                // shifts all later segments.
                for (byte i = 0; i < playSize; i++) {
                    String name = GraphicsUtil.readString(dataInput);
                    int clr = dataInput.readInt();
                    short num = dataInput.readShort();
                    byte state = dataInput.readByte();
                    byte valLen = dataInput.readByte();
                    String[] values = null;
                    // A zero or negative option count leaves values null rather than an empty
                    // array, so setOptions may receive null.
                    if (valLen > 0) {
                        values = new String[valLen];
                        for (int j = 0; j < valLen; j++) {
                            values[j] = GraphicsUtil.readString(dataInput);
                        }
                    }

                    data[i] = new ItemData2();
                    data[i].setName(name);
                    // Forces the top byte to 0xFF whatever was sent. For example, 0x00336699
                    // becomes 0xFF336699, which is negative as an int.
                    clr |= 0xFF000000;
                    String hex = Integer.toHexString(clr);
                    data[i].setValue(clr);
                    data[i].setFlag(state);
                    data[i].setCount(num);
                    data[i].setOptions(values);

                    // A second set of segments is built so the list copy and the prompt copy do
                    // not share ItemData2 objects. The options array itself is shared by both.
                    eq[i] = new ItemData2();
                    eq[i].setName(name);
                    eq[i].setValue(clr);
                    eq[i].setFlag(state);
                    eq[i].setCount(num);
                    eq[i].setOptions(values);
                }

                // chat wraps the data segments. It is the copy handed to the private dialog, the
                // new-message notice or the broadcast.
                ItemGroup chat = new ItemGroup(pdType);
                chat.setItems(data);

                // Global broadcasts (type 6) are not stored in gameContext. Every other type is
                // stored, using the separate eq segments.
                if (!pdNeed) {
                	ItemGroup chatEq = new ItemGroup(pdType);
                	chatEq.setItems(eq);
                	gameContext.addMessage(chatEq);
                }

                // Type 5 while primary is 3 goes only to the private dialog and is dropped when
                // none is set. Type 5 with any other primary falls to the else branch, where
                // neither flag is set, so it is only stored by addMessage above.
                if (pdType == 5 && primary == 0x03) {
                    if (privateChat != null) {
                        // 私聊对话框被打开才显示服务端推送的私聊消息
                    	privateChat.addMessage(chat);
                    }
                } else {
                    // Example: type 4 is stored above and also shown as a new-message notice. Type
                    // 6 skips storage and is shown only as a broadcast.
                    if (hasNew) {
                        // 新消息
                    	channelSender.showNewMessage(chat);
                    }
                    if (pdNeed) {
                        // 全局播报
                    	channelSender.showBroadcast(chat);
                    }
                }

                DebugLog.log("----更新界面消息信息完毕----");
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

        // Reply to read(0x02): the status byte goes into the status field. A value of 1 means an
        // error string follows; anything else shows a success toast.
        case 0x02: // 物品展示
            try {
                status = dataInput.readByte();
                if (status == 1) {
                    String errorMsg = GraphicsUtil.readString(dataInput);
                    MessageBox.show(errorMsg);
                } else {
                    GraphicsUtil.showToast("展示成功！");
                }
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Reply to read(0x03), same layout as 0x02: status byte, then an error string only when
        // status is 1.
        case 0x03: // 球员展示
            try {
                status = dataInput.readByte();
                if (status == 1) {
                    String alertMessage = GraphicsUtil.readString(dataInput);
                    MessageBox.show(alertMessage);
                } else {
                    GraphicsUtil.showToast("展示成功！");
                }
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Status byte as above. On success, a second byte (cipher) picks which decoder parses the
        // rest and which panel shows it.
        case 0x04: // 查看列表（查看背包物品、普通物品、装备）
            try {
                status = dataInput.readByte();
                if (status == 1) {
                    String error = GraphicsUtil.readString(dataInput);
                    MessageBox.show(error);
                } else {
                    byte cipher = dataInput.readByte(); // 类型标识符
                    switch (cipher) {
                        case 0: {
                            EquipmentData container = new EquipmentData();

                            // 读取装备数据
                            GemValidator decorator = new GemValidator(container);

                            // All seven calls read from the same stream in sequence, so this order
                            // (header, then modes 0 to 5) must match the layout of the reply.
                            decorator.readHeader( dataInput );
							decorator.readByMode(dataInput,(byte)0);
							decorator.readByMode(dataInput,(byte)1);
							decorator.readByMode (dataInput,(byte)2);
							decorator.readByMode(dataInput,(byte)3);
							decorator.readByMode(dataInput,(byte)4);
							decorator.readByMode(dataInput,(byte)5);
							decorator.release();
							
                            // 展示装备详情
                            ItemDetailPanel.createEquipPanel(container);
                        }
                        break;

                        case 1: {
                            // Type 1 reads nothing further and only shows a toast.
                            GraphicsUtil.showToast("道具查看");
                        }
                        break;

                        case 2: {
                            PagedItemList container = new PagedItemList();

                            // 解析数据
                            new DataDecoder(container, dataInput).clear();

                            // 展示无功能道具
                            GemInfoDialog.showNotFunctionGemInfo(container);
                        }
                        break;

                        case 3: {
                            Gear container = new Gear();
                            // 解析数据
                            new DataDecoder(container, dataInput).clear();
                            // 展示普通装备弹窗
                            PlayerEquipDialog.createInfoDialog(container);
                        }
                        break;

                        default:
                            // An unknown type shows its number in a toast and leaves the rest of
                            // the body unread.
                            GraphicsUtil.showToast("查看物品类型找不到：" + cipher);
                            break;
                    }
                }
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Reply to read(0x05): after a success status comes a string (kept as factory). Then
        // id/state and mode sections 0 to 7 are decoded through a BallHeroDecoder wrapping the
        // hero from gameContext.getSelectedHero().
        case 0x05: // 球员信息
            try {
                status = dataInput.readByte();
                if (status == 1) {
                    String error = GraphicsUtil.readString(dataInput);
                    MessageBox.show(error);
                } else {
                    String factory = GraphicsUtil.readString(dataInput);
                    BallHero hero = gameContext.getSelectedHero();
                    // Modes must be read in ascending order 0 to 7 because each call continues
                    // from where the previous one stopped in dataInput.
                    BallHeroDecoder decoder = new BallHeroDecoder(hero);
                    decoder.decodeIdAndState(dataInput);
                    decoder.decodeByMode(dataInput, (byte)0);
                    decoder.decodeByMode(dataInput, (byte)1);
                    decoder.decodeByMode(dataInput, (byte)2);
                    decoder.decodeByMode(dataInput, (byte)3);
                    decoder.decodeByMode(dataInput, (byte)4);
                    decoder.decodeByMode(dataInput, (byte)5);
                    decoder.decodeByMode(dataInput, (byte)6);
                    decoder.decodeByMode(dataInput, (byte)7);
                    decoder.release();

                    // The dialog gets an ArmyDetail holding gameContext's player id and the string
                    // read first.
                    ArmyDetail entity = new ArmyDetail();
                    entity.setPlayerId(gameContext.getPlayerId());
                    entity.setName(factory);
                    BallHeroInfoDialog.showByHero(hero, entity);
                }
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Reply to read(0x06): the body is not read. The codec switches to scene 5 with argument
        // 0, then reloads gameContext with primary.
        case 0x06:
            try {
                SceneManager.getInstance().switchScene((byte) 5, (byte)0);
                gameContext.reload(primary);
            } catch (Exception ex) {
                DebugLog.log("--- decode()...解码异常" + ex.toString());
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        // Unknown ids only close the streams; the body is ignored.
        default:
            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * 编码
     *
     * @param id 请求ID
     * @return 数据包体
     */
    @Override
    public byte[] read(short id) {
        // 数据缓冲区
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // 输出缓冲区
        DataOutputStream dataOutput = new DataOutputStream(output);
        
        // Each case returns its bytes from inside its own try. If a catch runs, or id is unlisted
        // (0x01 included), control reaches the return null below.
        try {
            // 请求ID
            switch (id) {
            // The first byte is a channel code: 2 for the input box text, 5 for privateChat's id
            // plus text, 6 for targetId plus content, and otherwise gameContext's own channel id.
            case 0x00: {
                try {
                    if (primary == 2) {
                            dataOutput.writeByte(0x02);                            
                            GraphicsUtil.writeString(dataOutput, chatInput.getInputText());
                    } else if (primary == 3) {
                        dataOutput.writeByte(0x05);
                        dataOutput.writeInt(privateChat.getPlayerId());
                        GraphicsUtil.writeString(dataOutput, privateChat.getInputText());
                        DebugLog.log("私聊对话框：ID：" + privateChat.getPlayerId() + ",内容：" + privateChat.getInputText() + ",发送完毕");
                    } else if (primary == 4) {
                        dataOutput.writeByte(0x06);
                        dataOutput.writeInt(targetId);
                        GraphicsUtil.writeString(dataOutput, content);
                    } else {
                    	// Example: channel id 5 gives byte 5, the int player id, then the text.
                    	// Channel id 1 gives byte 1 and the text only.
                    	byte cipher = gameContext.getChannelId();
                        dataOutput.writeByte(cipher);
                        if (cipher == 5) {
                            dataOutput.writeInt(gameContext.getPlayerId());
                        }
                        GraphicsUtil.writeString(dataOutput, gameContext.getInputText());
                        DebugLog.log("聊天发送内容：" + gameContext.getInputText() + "_channelId:" + cipher);
                    }
                    // toByteArray runs before the finally blocks close the streams, so the
                    // returned array holds every byte written above.
                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;

            // Body: color type byte, item id int, then gameContext's channel id byte. write(0x02)
            // handles the reply.
            case 0x02: {
                try {
                    Item2 item = gameContext.getSelectedItem();
                    dataOutput.writeByte(item.getColorType());
                    dataOutput.writeInt(item.getId());
                    dataOutput.writeByte(gameContext.getChannelId());
                    DebugLog.log("客服端发送：：：：物品展示：" + item.getName() + "成功！");
                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
                break;
            case 0x03: {
                try {
                    // The hero id and channel id are also kept in the playerShowId and channelId
                    // fields. The body is the hero id int, then the channel byte.
                    playerShowId = gameContext.getSelectedHero().getId();
                    channelId = gameContext.getChannelId();
                    dataOutput.writeInt(playerShowId);
                    dataOutput.writeByte(channelId);
                    DebugLog.log("客服端发送：：：：球员展示id：" + playerShowId + ",频道Id:" + channelId + ",成功！");
                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            // Body: player id int, item color byte, item id int. write(0x04) parses the reply.
            case 0x04: {
                try {
                    Item2 item = gameContext.getSelectedItem();
                    dataOutput.writeInt(gameContext.getPlayerId()); // 玩家ID
                    dataOutput.writeByte(item.getColorType()); // 道具颜色
                    dataOutput.writeInt(item.getId());

                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            // Body: player id int, then the selected hero's id int. write(0x05) decodes the reply
            // into that same selected hero.
            case 0x05: {
                try {
                    int customerId = gameContext.getPlayerId(); // 玩家ID
                    playerShowId = gameContext.getSelectedHero().getId();
                    dataOutput.writeInt(customerId); // 球员对应玩家id
                    dataOutput.writeInt(playerShowId);
                    DebugLog.log("查看球员Id：" + playerShowId + ",playerId = " + customerId);
                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case 0x06: {
                try {
                    // The body is only the id of the signed-in player (the role of the current session).
                    dataOutput.writeInt(PlayerData.getInstance().getPlayerId());
                    return output.toByteArray();
                } catch (Exception ex) {
                    DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
                } finally {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;

            default:
                break;
            }
            // Reached when id is unlisted or a case's catch ran; the caller receives null instead
            // of a body.
            return null;
        } finally {
            // This outer cleanup runs after every path, including the returns inside the cases.
            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 服务端返回参数 状态
     */
    private byte status;
    /**
     * 球员展示id
     */
    private int playerShowId;
    /**
     * 频道id
     */
    private byte channelId;
}
