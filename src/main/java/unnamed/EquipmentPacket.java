/*
 * Acts as the equipment channel module that builds request payloads in read(type) and parses
 * server replies in write(type, data), both keyed by the same command numbers 2, 3, 6, 7, 8, 9 and
 * 10. Callers set the equipment, second equipment, hero or session that a command needs before the
 * request goes out. The reply handler then works on those same fields, so one request's state has
 * to survive until its reply arrives. Several reply branches null the equipment afterwards, so it
 * has to be set again for each request. Decoded results go to dialogs on the battle screen, the
 * team scene of scene 14, item panels, message boxes or the hero's bonus fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EquipmentPacket extends Channel {
    /**
     * Supplies the player id for command 8 requests.
     */
    private ArmyDetail session;
    /**
     * The hero that commands 6, 7 and 10 act on. Their replies write decoded data back into this
     * same object.
     */
    private BallHero equipTarget;
    /**
     * Only the sell dialog for primary 104 in command 8 replies uses this screen.
     */
    private BattleScreen manager;
    private int targetId;
    private byte mode;
    private boolean pending = false;
    private byte resultCode;
    /**
     * The equipment for the current request. The reply handlers for commands 2, 3, 8 and 9 null it
     * on some or all of their outcomes.
     */
    private EquipmentData equipment;
    /**
     * The second item of a command 9 comparison. It is cleared together with equipment after that
     * reply.
     */
    private EquipmentData secondEquipment;

    public EquipmentPacket(byte primary) {
        super(primary);
        // Scene 7 is looked up once at construction and cast to BattleScreen. The cast throws
        // ClassCastException if that scene is of another type at that moment.
        this.manager = (BattleScreen)SceneManager.getInstance().getScene((byte)7);
    }

    /**
     * Reads icon (short), name, quality (byte), then a single description. Errors are logged and
     * swallowed, which can leave the stream mid-record for the next read.
     */
    private void readMaterial(Item2 material, DataInputStream input) {
        try {
            material.setIconId(input.readShort());
            material.setName(GraphicsUtil.readString(input));
            material.setQuality(input.readByte());
            material.setTags(new String[]{GraphicsUtil.readString(input)});
        } catch (Exception e) {
            DebugLog.log("强化材料解码异常：" + e.toString());
        }

    }

    /**
     * Decodes hero fields 0 to 4 into the given hero. A failure is only logged, so the hero may be
     * left partly updated.
     */
    private void readPlayerEquip(BallHero hero, DataInputStream input) {
        try {
            byte[] fields = new byte[]{0, 1, 2, 3, 4};
            BallHeroDecoder.decodeBallHero(input, fields, hero);
        } catch (Exception e) {
            DebugLog.log("<<----------装备穿戴后更新球员信息失败，请检查EquListener中 updateBallHeroInfo方法--------------->>");
        }

    }

    /**
     * Returns the module registered under id 12 rather than creating one. It fails with a cast
     * error if that module is not an EquipmentPacket.
     */
    public static EquipmentPacket getInstance() {
        return (EquipmentPacket)(EquipmentPacket)ModuleDispatcher.getInstance().getModule((byte)12);
    }

    @Override
    public void release() {
        // Only the hero reference is dropped. The equipment, second equipment, session and target
        // id keep their values.
        this.equipTarget = null;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setSession(ArmyDetail session) {
        this.session = session;
    }

    public void setEquipment(EquipmentData equipment) {
        // A null value is logged and still stored. Any later request that reads equipment then
        // throws inside read's try block and produces a null payload.
        if (equipment == null) {
            DebugLog.log("设置到EquListener中的装备 == null，请检查");
        }

        this.equipment = equipment;
    }

    public void setEquipments(EquipmentData equipment, EquipmentData second) {
        this.setEquipment(equipment);
        this.secondEquipment = second;
    }

    /**
     * A null hero clears the target but leaves the previous targetId unchanged.
     */
    public void setPlayer(BallHero hero) {
        this.equipTarget = hero;
        if (this.equipTarget != null) {
            this.setTargetId(this.equipTarget.getId());
        }

    }

    // Decodes the server reply for the given command.
    @Override
    public void write(short type, byte[] data) {
        // Each command case has its own try/catch, so a malformed reply is logged and the
        // remaining steps of that case are skipped. Fields already assigned stay assigned.
        ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteInput);

        try {
            byte value;
            byte index;
            switch (type) {
                // The reply is a status byte. Status 0 is followed by a material count byte and
                // that many records, each being a material, a weight short and a count short, and
                // then the gold int. Any other status is followed by a message string, which is
                // shown.
                case 2:
                    try {
                        this.resultCode = input.readByte();
                        if (this.resultCode == 0) {
                            value = input.readByte();
                            // The count is a signed byte, so values above 127 read as negative. A
                            // count of zero or less skips the records and the gold, and leaves
                            // equipment set.
                            if (value > 0) {
                                Item2[] materials = new Item2[value];

                                for(index = 0; index < value; ++index) {
                                    materials[index] = new Item2();
                                    this.readMaterial(materials[index], input);
                                    materials[index].setWeight(input.readShort());
                                    materials[index].setCount(input.readShort());
                                }

                                this.equipment.setUpgradeGold(input.readInt());
                                this.equipment.setMaterials(materials);
                                DebugLog.log("<<------强化装备所需要金币：【" + this.equipment.getUpgradeGold() + "】-------------->>");
                                // Equipment is released only after a non-empty material list has
                                // been stored on it.
                                this.equipment = null;
                            }

                            DebugLog.log("<<-----强化需材料个数-:" + value);
                        } else {
                            MessageBox.show(GraphicsUtil.readString(input));
                        }
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                // Status 1 means failure: a toast shows the message and sound 8 plays. Any other
                // status decodes equipment fields 0 and 1, announces the new level and plays sound
                // 7.
                case 3:
                    try {
                        value = input.readByte();
                        if (value == 1) {
                            GraphicsUtil.showToast(GraphicsUtil.readString(input));
                            SoundManager.getInstance().play(8, 1);
                        } else {
                            // Equipment must still be the item that was sent in the command 3
                            // request. The cases for commands 2 and 8 may already have nulled it
                            // if their replies came in between.
                            GemValidator.decodeEquipment(input, new byte[]{0, 1}, this.equipment);
                            MessageBox.show(this.equipment.getName() + "强化至" + this.equipment.getCurrentLevel() + "级");
                            SoundManager.getInstance().play(7, 1);
                            this.equipment = null;
                        }
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                // On success the refreshed hero is pushed into scene 14's player info so the equip
                // change is visible there. Status 1 only toasts the server message.
                case 6:
                    try {
                        this.resultCode = input.readByte();
                        if (this.resultCode == 1) {
                            GraphicsUtil.showToast(GraphicsUtil.readString(input));
                        } else {
                            this.readPlayerEquip(this.equipTarget, input);
                            ((BallTeamScene)SceneManager.getInstance().getScene((byte)14)).getPlayerInfo().setHero(this.equipTarget);
                        }
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                // Handled exactly like command 6: status 1 toasts, and any other status refreshes
                // the hero and pushes it to scene 14.
                case 7:
                    try {
                        this.resultCode = input.readByte();
                        if (this.resultCode == 1) {
                            GraphicsUtil.showToast(GraphicsUtil.readString(input));
                        } else {
                            this.readPlayerEquip(this.equipTarget, input);
                            ((BallTeamScene)SceneManager.getInstance().getScene((byte)14)).getPlayerInfo().setHero(this.equipTarget);
                        }
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                // On status 0 the full record (fields 0 to 5) is decoded into equipment. The
                // channel's primary id then picks the view: 104 opens the battle-screen sell
                // dialog, 109 an equip panel, 110 the team scene's equip dialog, and anything else
                // a display panel.
                case 8:
                    try {
                        this.resultCode = input.readByte();
                        if (this.resultCode == 0) {
                            GemValidator.decodeEquipment(input, new byte[]{0, 1, 2, 3, 4, 5}, this.equipment);
                            switch (this.primary) {
                                case 104:
                                    this.manager.showSellDialog(this.equipment);
                                    break;
                                case 109:
                                    ItemDetailPanel.createEquipPanel(this.equipment);
                                    break;
                                case 110:
                                    ((BallTeamScene)SceneManager.getInstance().getScene((byte)14)).showEquipDialog(this.equipment);
                                    break;
                                default:
                                    ItemDetailPanel.createDisplayPanel(this.equipment);
                            }
                        } else {
                            MessageBox.show(GraphicsUtil.readString(input));
                        }

                        // Runs for both outcomes, so a detail view keeps the reference it was
                        // given while this channel lets go of it.
                        this.equipment = null;
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                case 9:
                    try {
                        this.resultCode = input.readByte();
                        if (this.resultCode == 0) {
                            // Two records follow one another in the same order as the ids in the
                            // command 9 request. The first is decoded into equipment and the
                            // second into secondEquipment.
                            byte[] fields = new byte[]{0, 1, 2, 3, 4, 5};
                            GemValidator.decodeEquipment(input, fields, this.equipment);
                            GemValidator.decodeEquipment(input, fields, this.secondEquipment);
                            ((BallTeamScene)SceneManager.getInstance().getScene((byte)14)).showCompareDialog(this.equipment, this.secondEquipment);
                        } else {
                            // The failure message is read from the stream but is not shown.
                            GraphicsUtil.readString(input);
                        }

                        this.equipment = null;
                        this.secondEquipment = null;
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
                    break;
                // Status 0 is followed by exactly ten floats, read in this fixed order into the
                // hero's bonuses, special skill and rating. After them the hero is flagged as
                // updated.
                case 10:
                    try {
                        value = input.readByte();
                        if (value == 0) {
                            this.equipTarget.setTackleBonus(input.readFloat());
                            this.equipTarget.setPassingBonus(input.readFloat());
                            this.equipTarget.setDribblingBonus(input.readFloat());
                            this.equipTarget.setInterceptionBonus(input.readFloat());
                            this.equipTarget.setShootingBonus(input.readFloat());
                            this.equipTarget.setGoalkeepingBonus(input.readFloat());
                            this.equipTarget.setHeadingBonus(input.readFloat());
                            this.equipTarget.setTrickBonus(input.readFloat());
                            this.equipTarget.setSpecialSkill(input.readFloat());
                            this.equipTarget.setRating(input.readFloat());
                            this.equipTarget.setStatsUpdated(true);
                        }
                    } catch (Exception e) {
                        DebugLog.log("--- decode()...解码异常" + e.toString());
                    }
            }
        } finally {
            // The finally block closes both streams whichever case ran, including when a case
            // threw.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteInput != null) {
                try {
                    byteInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    // Encodes the request for the given command.
    @Override
    public byte[] read(short type) {
        // Each case returns its payload from inside the try. A missing field throws, is logged and
        // yields null. Unlisted types fall through to the final null.
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteOutput);

        byte[] result;
        try {
            switch (type) {
                // Payload: equipment id as an int.
                case 2:
                    try {
                        output.writeInt(this.equipment.getId());
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: equipment id followed by the mode byte.
                case 3:
                    try {
                        output.writeInt(this.equipment.getId());
                        output.writeByte(this.mode);
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: hero id then equipment id. Both the hero and the equipment must be set
                // first.
                case 6:
                    try {
                        output.writeInt(this.equipTarget.getId());
                        output.writeInt(this.equipment.getId());
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: hero id followed by the equipment's kind byte, not its id.
                case 7:
                    try {
                        output.writeInt(this.equipTarget.getId());
                        output.writeByte(this.equipment.getKind());
                        DebugLog.log("<<--装备卸下：-球员：" + this.equipTarget.getName() + ",卸下：【" + this.equipment.getName() + "】装备,装备类型：" + this.equipment.getKind() + "->>");
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: the session's player id then the equipment id, so setSession must have
                // been called.
                case 8:
                    try {
                        output.writeInt(this.session.getPlayerId());
                        output.writeInt(this.equipment.getId());
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: the first equipment id then the second one. The reply for command 9 is
                // decoded in the same order.
                case 9:
                    try {
                        output.writeInt(this.equipment.getId());
                        output.writeInt(this.secondEquipment.getId());
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
                // Payload: hero id then equipment id.
                case 10:
                    try {
                        output.writeInt(this.equipTarget.getId());
                        output.writeInt(this.equipment.getId());
                        result = byteOutput.toByteArray();
                        return result;
                    } catch (Exception e) {
                        DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
                        return null;
                    }
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteOutput != null) {
                try {
                    byteOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Reached only for command types that have no case above.
        return null;
    }
}
