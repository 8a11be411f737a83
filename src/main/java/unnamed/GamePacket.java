/*
 * Encodes the request bodies and decodes the server replies for one screen's exchanges, keyed by a
 * short opcode. read(opCode) builds an outgoing body from the cached screen's ids and this
 * packet's own setter values. write(opCode, payload) parses the reply for the same opcode and
 * pushes the result into that screen, a dialog, a panel or a scene switch. Both methods share the
 * session field, which is looked up at construction and cleared by release(). The setters for
 * roomId, kind, targetId and name must be called before the opcodes that read those fields
 * (request 4 and 5, reply 4). The inherited primary byte then picks what the screen does with
 * freshly stored data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the inherited primary and secondary bytes but never assigns them: primary steers the
 * follow-up in reply cases 1, 2 and 7, and getOpType exposes secondary.
 */
public class GamePacket extends Channel {

    /**
     * Stamped onto the config decoded in processConfig, replacing the slot byte that readConfig
     * stored as its id.
     */
    private int targetId;
    /**
     * Looked up once, when the packet object is built, not again per message. Every later handler
     * uses this same screen instance until release() clears it.
     */
    private HonorWarsScreen session = (HonorWarsScreen) SceneManager.getInstance().getScene((byte) 25);
    /**
     * Sent as the trailing byte of request 5, after the match id.
     */
    private byte kind;
    /**
     * Passed as the first argument of the TeamInfoPanel that processConfig opens.
     */
    private String name;
    /**
     * Sent as the whole body of request 4 and also handed to the TeamInfoPanel built from reply 4,
     * so request and panel refer to the same room.
     */
    private int roomId;

    /**
     * Java runs the session field initializer only after super(type) returns, so the scene lookup
     * happens during construction; a scene 25 that is not a HonorWarsScreen makes this constructor
     * throw ClassCastException.
     */
    public GamePacket(byte type) {
        super(type);
    }

    /**
     * Handles reply 4 by decoding one config, overriding its id with targetId, and opening a
     * TeamInfoPanel titled with the screen's selected name. It catches every Exception itself and
     * logs its own message, so a decode failure here never reaches the catch block of write's case
     * 4.
     */
    private void processConfig(DataInputStream stream) {
        try {
            ActionHandler config = readConfig(stream);
            config.setId(getTargetId());
            TeamInfoPanel panel = new TeamInfoPanel(getName(), config, getRoomId());
            panel.setTitle(this.session.getSelectedName());
            panel.show();
        } catch (Exception error) {
            DebugLog.log("<<-ERROR::---解码阵形具体配置信息异常！！-->>");
        }
    }

    /**
     * Reads, in order: a slot byte, a name string, a signed hero count byte, and then per hero a
     * position byte, a serial int, a scale float and a name string. Case 7 calls this on the same
     * stream, so any change to this layout shifts every field read after it there.
     */
    public static ActionHandler readConfig(DataInputStream stream) throws IOException {
        ActionHandler config = new ActionHandler();
        config.setId(stream.readByte());
        config.setName(GraphicsUtil.readString(stream));
        byte heroCount = stream.readByte();
        // The list stays null when the count byte is zero or negative. A count byte above 127
        // reads as negative, so no heroes are read and setHeroes receives null rather than an
        // empty list.
        ArrayList heroList = null;
        if (heroCount > 0) {
            heroList = new ArrayList();

            for (int index = 0; index < heroCount; ++index) {
                BallHero hero = new BallHero();
                hero.setLineupIndex(stream.readByte());
                hero.setSerial(stream.readInt());
                hero.setScale(stream.readFloat());
                hero.setName(GraphicsUtil.readString(stream));
                heroList.add(hero);
            }
        }

        config.setHeroes(heroList);
        return config;
    }

    @Override
    public void release() {
        // After this call, every path that dereferences session throws NullPointerException. In
        // write that shows up only as the per-case log line; in read it gives the encoder log and
        // a null return. Request opcodes 1, 4 and 8 do not touch session.
        session = null;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    @Override
    public void write(short opCode, byte[] payload) {
        ByteArrayInputStream inputBuffer = new ByteArrayInputStream(payload);
        DataInputStream dataInput = new DataInputStream(inputBuffer);

        switch (opCode) {
            // Layout: a group count byte, then per group an id byte, a name, a member count byte,
            // per member an int id, a name, a state byte and a flag byte, and finally one trailing
            // byte per group. armyRecords and groups are filled in step, so index i of one matches
            // index i of the other.
            case 1:
                byte recordCount = 0;
                ArmyRecord matchData;
                try {
                    List armyRecords = new ArrayList();
                    List groups = new ArrayList();
                    recordCount = dataInput.readByte();

                    for (int row = 0; row < recordCount; ++row) {
                        ArmyRecord armyRecord = new ArmyRecord();
                        armyRecord.setId(dataInput.readByte());
                        armyRecord.setName(GraphicsUtil.readString(dataInput));
                        armyRecords.add(armyRecord);
                        List records = new ArrayList();
                        byte colCount = dataInput.readByte();

                        // A member count byte above 127 reads as negative, so no members are read
                        // and that group's list stays empty.
                        for (int col = 0; col < colCount; ++col) {
                            ArmyRecord armyRecord1 = new ArmyRecord();
                            armyRecord1.setId(dataInput.readInt());
                            armyRecord1.setName(GraphicsUtil.readString(dataInput));
                            byte state = dataInput.readByte();
                            byte flag = dataInput.readByte();
                            // a zero flag overrides the sent state with 2
                            if (flag == 0) {
                                state = 2;
                            }
                            armyRecord1.setState(state);
                            records.add(armyRecord1);
                        }

                        groups.add(records);
                        // skips a byte that is not used
                        dataInput.readByte();
                    }

                    // A fresh ArmyRecord serves only as a container for the two parallel lists. It
                    // is stored on the screen before either follow-up below runs, so the scene
                    // switch or select already sees the new data.
                    matchData = new ArmyRecord();
                    matchData.setUnits(armyRecords);
                    matchData.setGroups(groups);
                    this.session.setMatchData(matchData);
                    // primary 1 switches to scene 25 with mode 0 and then closes the main UI's
                    // message dialog if one is open. primary 2 re-selects tab 0 on the current
                    // screen. Any other value only stores the data.
                    switch (this.primary) {
                        case 1:
                            SceneManager.getInstance().switchScene((byte) 25, (byte) 0);
                            ActivityRewardDialog dialog = ((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).getMessageDialog();
                            if (dialog != null) {
                                dialog.closeDialog();
                            }
                            break;
                        case 2:
                            this.session.select((byte) 0);
                    }
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                 break;
            // Per challenge the layout is an int id, an int price, a title, an int kept as text, a
            // level byte, a rarity byte, an extra countdown short only when rarity is 2, and a
            // star byte. Because of that conditional short, a wrong rarity value shifts every
            // later field.
            case 2:
                try {
                    ItemData3 teamBadge = new ItemData3();
                    ArrayList<ItemData3> challengeList = new ArrayList<>();
                    byte challengeCount = dataInput.readByte();
                    boolean active = false;

                    for (int counter = 0; counter < challengeCount; ++counter) {
                        ItemData3 challenge = new ItemData3();
                        challenge.setId(dataInput.readInt());
                        challenge.setPrice(dataInput.readInt());
                        challenge.setTitle(GraphicsUtil.readString(dataInput));
                        // The int is stored as its decimal text, for example 1500 becomes "1500".
                        challenge.setText("" + dataInput.readInt());
                        challenge.setLevel(dataInput.readByte());
                        byte highlight = dataInput.readByte();
                        challenge.setRarity(highlight);
                        // Each entry with rarity 2 calls startCountdown with its own short, and
                        // any such entry sets active. With no rarity 2 entry the screen is marked
                        // as not in a match.
                        if (highlight == 2) {
                            this.session.startCountdown(dataInput.readShort());
                            active = true;
                        }
                        // Every challenge starts unlocked; the perk loop below is the only place
                        // that locks one.
                        challenge.setLocked(false);
                        challenge.setStar(dataInput.readByte());
                        challengeList.add(challenge);
                    }
                    this.session.setInMatch(active);

                    byte attachedPerks = dataInput.readByte();

                    for (int perkIndex = 0; perkIndex < attachedPerks; ++perkIndex) {
                        // the server sends 1-based positions
                        byte linkedIndex = (byte) (dataInput.readByte() - 1);
                        ItemData3 perkPlacement = challengeList.get(linkedIndex);
                        byte attachmentPoint = dataInput.readByte();
                        byte linkedLevel = dataInput.readByte();
                        perkPlacement.setSlot(attachmentPoint);
                        perkPlacement.setMinLevel(linkedLevel);
                        perkPlacement.setLocked(true);
                        challengeList.set(linkedIndex, perkPlacement);
                    }

                    teamBadge.setEntries(challengeList);
                    // Only types 0 and 1 carry a following cost byte; any other type has none. The
                    // type itself is stored as the badge weight in every case.
                    byte badgeType = dataInput.readByte();
                    if (badgeType == 1 || badgeType == 0) {
                        teamBadge.setCost(dataInput.readByte());
                    }

                    teamBadge.setWeight(badgeType);
                    this.session.setTeamInfo(teamBadge);
                    // Whenever the screen reports a nonzero pending action, it reloads player
                    // items instead of navigating. Otherwise primary 100 switches to scene 25 with
                    // mode 1, and any other primary selects tab 1 on the current screen.
                    switch (this.primary) {
                        case 100:
                            if (this.session.getPendingAction() == 0) {
                                SceneManager.getInstance().switchScene((byte) 25, (byte) 1);
                            } else {
                                this.session.loadPlayerItems();
                            }
                            break;
                        default:
                            if (this.session.getPendingAction() == 0) {
                                this.session.select((byte) 1);
                            } else {
                                this.session.loadPlayerItems();
                            }
                    }
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                break;
            case 3:
                try {
                    // A nonzero state carries only a message string, which is shown with that
                    // state. Zero carries a long id that opens the ball map with mode 7 while the
                    // novice guide is enabled, and mode 5 otherwise.
                    byte state = dataInput.readByte();
                    if (state != 0) {
                        String message = GraphicsUtil.readString(dataInput);
                        this.session.showMessage(message, state);
                        // Returning from inside try still runs the finally block, so the streams
                        // are closed even though the break is skipped.
                        return;
                    }

                    if (NoviceGuide.getInstance().isEnabled()) {
                        BallMapScene.openFor(dataInput.readLong(), true, (byte) 7);
                        return;
                    }

                    BallMapScene.openFor(dataInput.readLong(), true, (byte) 5);
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
               break;
            case 4:
                 try {
                     // processConfig catches its own exceptions, so this catch only sees failures
                     // thrown outside that method.
                     processConfig(dataInput);
                 } catch (Exception error) {
                     DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                 } finally {
                     if (dataInput != null) {
                         try {
                             dataInput.close();
                         } catch (Exception err) {
                             err.printStackTrace();
                         }
                     }
                     if (inputBuffer != null) {
                         try {
                             inputBuffer.close();
                         } catch (Exception err) {
                             err.printStackTrace();
                         }
                     }
                 }
                break;
            case 5:
                try {
                    // Zero means success and carries an opponent profile; any other value carries
                    // just a message string for a plain MessageBox.
                    byte result = dataInput.readByte();
                    if (result == 0) {
                        RoleData opponent = new RoleData();
                        opponent.setKind(dataInput.readByte());
                        opponent.setLevel(dataInput.readByte());
                        opponent.setTitle(GraphicsUtil.readString(dataInput));
                        opponent.setState(dataInput.readByte());
                        opponent.setWins(dataInput.readInt());
                        opponent.setLosses(dataInput.readInt());
                        opponent.setTimestamp(dataInput.readLong());
                        // Any nonzero byte counts as true. The card's name, icon short and quality
                        // byte are present only when it is set.
                        boolean hasCard = dataInput.readByte() != 0;
                        if (hasCard) {
                            Item2 card = new Item2();
                            card.setName(GraphicsUtil.readString(dataInput));
                            card.setIconId(dataInput.readShort());
                            card.setQuality(dataInput.readByte());
                            opponent.setCard(card);
                        }
                        // A nonzero byte means a team name follows, and readStats then decodes the
                        // remaining stats from the same stream. A zero byte ends the reply and
                        // marks the opponent inactive.
                        if (dataInput.readByte() != 0) {
                            String teamName = GraphicsUtil.readString(dataInput);
                            opponent.readStats(teamName, dataInput);
                            opponent.setActive(true);
                        } else {
                            opponent.setActive(false);
                        }
                        ExecuteTask executeTask = new ExecuteTask(opponent);
                        // run() is called directly, so it executes on this thread and finishes
                        // before write continues to the finally block.
                        executeTask.run();
                    } else {
                        MessageBox.show(GraphicsUtil.readString(dataInput));
                    }
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                break;
            case 6:
                try {
                    // Zero carries a single code byte for onRewardClaimed; any other value carries
                    // a message shown in a MessageBox.
                    byte result = dataInput.readByte();
                    if (result == 0) {
                        byte code = dataInput.readByte();
                        this.session.onRewardClaimed(code);
                    } else {
                        String message = GraphicsUtil.readString(dataInput);
                        MessageBox.show(message);
                    }
                } catch (Exception exception) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + exception.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 7:
                try {
                    // The team name comes before the config, so readConfig starts reading right
                    // after this string.
                    String teamName = GraphicsUtil.readString(dataInput);
                    ActionHandler actionHandler = readConfig(dataInput);
                    BattleRecord battleRecord = new BattleRecord();
                    battleRecord.setTeamName(teamName);
                    battleRecord.setExtra(actionHandler.getId());
                    battleRecord.setDetail(actionHandler);
                    battleRecord.setRound(dataInput.readInt());
                    battleRecord.setExtra(dataInput.readInt());
                    int selectedCount = dataInput.readInt();
                    // Each player needs at least a short and a byte plus its string, so a count
                    // above the remaining bytes cannot be satisfied. For example, a count of
                    // 1000000 with 40 bytes left is rejected here before the array is allocated. A
                    // negative count is rejected the same way and the reply is logged as failed.
                    if (selectedCount < 0 || selectedCount > dataInput.available()) {
                        throw new IOException("invalid player count: " + selectedCount);
                    }
                    Item2[] playerList = new Item2[selectedCount];

                    for (int selectedIndex = 0; selectedIndex < selectedCount; ++selectedIndex) {
                        playerList[selectedIndex] = new Item2();
                        playerList[selectedIndex].setName(GraphicsUtil.readString(dataInput));
                        playerList[selectedIndex].setIconId(dataInput.readShort());
                        playerList[selectedIndex].setQuality(dataInput.readByte());
                    }

                    battleRecord.setPlayers(playerList);
                    byte visibilityFlag = dataInput.readByte();
                    // Only a flag of exactly 1 counts as visible; in that case the remark,
                    // summary, score, tags and time follow.
                    boolean isVisible = visibilityFlag == 1;
                    battleRecord.setVisible(isVisible);
                    if (isVisible) {
                        battleRecord.setRemark(GraphicsUtil.readString(dataInput));
                        String summary = GraphicsUtil.readString(dataInput);
                        battleRecord.setSummary(summary);
                        // Java evaluates arguments left to right, so the first score byte on the
                        // wire becomes the first argument.
                        battleRecord.setScore(dataInput.readByte(), dataInput.readByte());
                        // A tag count byte above 127 reads as negative, the array allocation
                        // throws, and the reply is logged as failed.
                        byte tagCount = dataInput.readByte();
                        String[] tags = new String[tagCount];
                        int[] values = new int[tagCount];

                        for (int tagIndex = 0; tagIndex < tagCount; ++tagIndex) {
                            tags[tagIndex] = GraphicsUtil.readString(dataInput);
                            // Each tag's quality byte is turned into a colour int, so tags and
                            // values stay parallel arrays of equal length.
                            values[tagIndex] = Item2.qualityColor(dataInput.readByte());
                        }

                        battleRecord.setTags(tags);
                        battleRecord.setValues(values);
                        long timestamp = dataInput.readLong();
                        battleRecord.setTime(timestamp);
                    }

                    byte finishedFlag = dataInput.readByte();
                    // Here the sense is inverted compared with visibility: a zero byte means
                    // finished, and only then does a level short follow.
                    boolean finished = finishedFlag == 0;
                    battleRecord.setFinished(finished);
                    if (finished) {
                        short level = dataInput.readShort();
                        battleRecord.setLevel(level);
                    }

                    // The window is built once from the first record and then cached on the
                    // screen, so later replies reuse it. primary 0 shows it, primary 1 rebinds it
                    // to the new record, and any other value only updates the cache.
                    ChallengeWindow window = this.session.getMatchInfo();
                    if (window == null) {
                        window = new ChallengeWindow(battleRecord);
                        this.session.setMatchInfo(window);
                    }

                    if (this.primary == 0) {
                        window.show();
                    } else if (this.primary == 1) {
                        window.bindChallenge(battleRecord);
                    }
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                break;
            case 8:
                try {
                    // The count byte is widened to short, so values above 127 become negative and
                    // the loop is skipped. An empty TeamRecordDialog is still shown in that case.
                    short opponentCount = dataInput.readByte();
                    List<MatchRecord> matchList = new ArrayList<>();

                    for (int opponentIndex = 0; opponentIndex < opponentCount; ++opponentIndex) {
                        MatchRecord kingRecord = new MatchRecord();
                        kingRecord.setTitle(GraphicsUtil.readString(dataInput));
                        kingRecord.setSubtitle(GraphicsUtil.readString(dataInput));
                        kingRecord.setNote(GraphicsUtil.readString(dataInput));
                        byte winLoss = dataInput.readByte();
                        byte drawLoss = dataInput.readByte();
                        // The two result bytes are passed through unchanged; how they are combined
                        // into a result happens inside updateResult.
                        kingRecord.updateResult(winLoss, drawLoss);
                        long timestamp = dataInput.readLong();
                        kingRecord.setTimestamp(timestamp);
                        // A level count byte above 127 reads as negative, the array allocation
                        // throws, and the reply is logged as failed.
                        byte levelCount = dataInput.readByte();
                        String[] levelNames = new String[levelCount];
                        int[] levelValues = new int[levelCount];

                        for (int levelIndex = 0; levelIndex < levelCount; ++levelIndex) {
                            levelNames[levelIndex] = GraphicsUtil.readString(dataInput);
                            levelValues[levelIndex] = Item2.qualityColor(dataInput.readByte());
                        }

                        kingRecord.setNames(levelNames);
                        kingRecord.setColors(levelValues);
                        // the last record is marked as selected
                        if (opponentIndex == opponentCount - 1) {
                            kingRecord.setSelected(true);
                        }

                        matchList.add(kingRecord);
                    }

                    TeamRecordDialog dialog = new TeamRecordDialog(matchList);
                    dialog.show();
                } catch (Exception error) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + error.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                break;
            case 10:
                try {
                    // 0 carries a long id that opens the ball map with mode 10. 1 carries a
                    // message shown in a MessageBox whose positive button gets a LogoutListener2
                    // bound to this packet. Any other value carries a message shown in a plain
                    // MessageBox.
                    byte operationCode = dataInput.readByte();
                    if (operationCode == 0) {
                        BallMapScene.openFor(dataInput.readLong(), true, (byte) 10);
                    } else {
                        String message;
                        if (operationCode == 1) {
                            message = GraphicsUtil.readString(dataInput);
                            MessageBox messageBox = new MessageBox();
                            messageBox.setMessage(message);
                            messageBox.show();
                            messageBox.setPositiveButton("确定", new LogoutListener2(this));
                        } else {
                            message = GraphicsUtil.readString(dataInput);
                            MessageBox.show(message);
                        }
                    }
                } catch (Exception exception) {
                    DebugLog.log("--- decode()...球场 - 荣誉之战+【" + opCode + "】解码异常" + exception.toString());
                } finally {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (inputBuffer != null) {
                        try {
                            inputBuffer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                // Unknown opcodes read nothing from the payload and only close the streams.
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputBuffer != null) {
                    try {
                        inputBuffer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public byte[] read(short opCode) {
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(outputBuffer);
        try {
            switch (opCode) {
                case 1:
                case 8:
                    // toByteArray runs before the finally block, so the returned bytes are taken
                    // before the streams are closed.
                    return outputBuffer.toByteArray();
                case 2:
                    DebugLog.log("CountryId = " + this.session.getMatchId());
                    dataOutput.writeInt(this.session.getMatchId());
                    return outputBuffer.toByteArray();
                case 3:
                    dataOutput.writeInt(this.session.getMatchId());
                    dataOutput.writeInt(this.session.getTeamId());
                    return outputBuffer.toByteArray();
                case 4:
                    dataOutput.writeInt(this.getRoomId());
                    return outputBuffer.toByteArray();
                case 5:
                    dataOutput.writeInt(this.session.getMatchId());
                    dataOutput.writeByte(this.getKind());
                    return outputBuffer.toByteArray();
                case 6:
                case 7:
                case 10:
                    dataOutput.writeInt(this.session.getMatchId());
                    return outputBuffer.toByteArray();
                default:
                    return null;
            }
        } catch (Exception error) {
            DebugLog.log("----编码-- encoder()...球场 - 荣誉之战  - 发送数据时异常" + error.toString());
            return null;
        } finally {
            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
            if (outputBuffer != null) {
                try {
                    outputBuffer.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the inherited secondary byte unchanged; nothing in this class assigns it.
     */
    public byte getOpType() {
        return secondary;
    }

    /**
     * Private, so roomId is read only inside this class, by request 4 and by processConfig.
     */
    private int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public byte getKind() {
        return kind;
    }
}
