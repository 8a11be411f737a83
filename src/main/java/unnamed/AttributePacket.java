/*
 * Decodes attribute-change pushes into the local PlayerData and refreshes the UI that depends on
 * them. write() parses only message type 0. That message holds a player id, a logged string, a
 * signed count byte, and then that many records of a flag byte, a stat code int and a value int.
 * All records are read first. They are applied only when the id matches the local player, with
 * flag 0 adding the value and any other flag subtracting it. Some stats also update the main UI
 * scene, which is cached in screen at construction and cleared by release(). read() encodes type 0
 * as an empty body.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AttributePacket extends Channel {
    /**
     * Main UI scene (scene id 2), looked up once in the constructor. The experience, money and
     * money-limit branches of write() use it, and release() sets it to null.
     */
    MainUiScene screen;

    /**
     * The scene lookup happens only here. A null result leaves screen null, and a scene that is
     * not a MainUiScene makes the cast throw ClassCastException.
     */
    public AttributePacket(byte paramByte) {
        super(paramByte);
        this.screen = ((MainUiScene) SceneManager.getInstance().getScene((byte) 2));
    }

    @Override
    public void release() {
        // After this, CURREXP, MONEY and MAXMONEY records throw NullPointerException on screen.
        // The catch in write() logs it, and the rest of that batch is skipped.
        this.screen = null;
    }

    /**
     * Decodes one incoming body for message type paramShort. Only type 0 is parsed; for any other
     * type the streams are closed and nothing changes.
     */
    @Override
    public void write(short paramShort, byte[] paramArrayOfByte) {
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
        DataInputStream localDataInputStream = new DataInputStream(
                localByteArrayInputStream);
        // The switch has only case 0 and no default, so every other type falls through to the
        // close block after it.
        switch (paramShort) {
            case 0:
                try {
                    // Id of the player the batch targets, checked against the local player id
                    // before anything is applied.
                    int i = localDataInputStream.readInt();
                    // The string must be consumed even though it is only logged, because the count
                    // byte follows it in the stream.
                    DebugLog.log("\u5c5e\u6027\u6d88\u606f\u3002\u63a8\u9001:" + GraphicsUtil.readString(localDataInputStream));
                    // The count is a signed byte, so at most 127 records. A negative count makes
                    // the array allocation throw NegativeArraySizeException, which the catch below
                    // logs.
                    byte b1 = localDataInputStream.readByte();
                    byte[] arrayOfByte = new byte[b1];
                    int[] arrayOfInt1 = new int[b1];
                    int[] arrayOfInt2 = new int[b1];
                    // Records are read into three parallel arrays before the id check, at 9 bytes
                    // each. A count of 3 therefore consumes 27 bytes after the count byte.
                    for (byte b2 = 0; b2 < b1; b2++) {
                        arrayOfByte[b2] = localDataInputStream.readByte();
                        arrayOfInt1[b2] = localDataInputStream.readInt();
                        arrayOfInt2[b2] = localDataInputStream.readInt();
                    }
                    // When the id belongs to another player, the records are read but nothing is
                    // applied, and control goes straight to the finally block.
                    PlayerData localPlayerData = PlayerData.getInstance();
                    // Entries with flag 0 are added, all others are subtracted
                    if (i == localPlayerData.getPlayerId())
                        for (byte b2 = 0; b2 < b1; b2++) {
                            // A stat whose enum constant has no case below leaves PlayerData
                            // unchanged.
                            PlayerStat localPlayerStat = PlayerStat.fromCode(arrayOfInt1[b2]);
                            switch (localPlayerStat) {
                                // The value is narrowed to a byte status id. The main scene is
                                // fetched again here instead of through screen, and it is told
                                // whether the status was added (flag 0) or removed.
                                case STATUS:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addStatus((byte) arrayOfInt2[b2]);
                                    else
                                        localPlayerData.removeStatus((byte) arrayOfInt2[b2]);
                                    ((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).updateStatus(arrayOfByte[b2] == 0, arrayOfInt2[b2]);
                                    break;
                                case CURREXP:
                                    // Experience is read before and after the change, so the
                                    // listener gets the old and new totals, for example 120 then
                                    // 170 for an add of 50. A null touch layer skips the
                                    // notification.
                                    int j = localPlayerData.getExp();
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addCurrentExp(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractCurrentExp(arrayOfInt2[b2]);
                                    int k = localPlayerData.getExp();
                                    AttributeListener localAttributeListener = this.screen.getTouchLayer();
                                    if (localAttributeListener != null)
                                        localAttributeListener.onExpChanged(j, k);
                                    break;
                                case MAXEXP:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addMaxExp(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractMaxExp(arrayOfInt2[b2]);
                                    break;
                                case MONEY:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addMoney(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractMoney(arrayOfInt2[b2]);
                                    // Overflow is checked again after every money change. With a
                                    // limit of 1000, coins of 1200 turn on flash slot 0 and the
                                    // scene's overflow flag, and coins of 900 turn both off.
                                    if (localPlayerData.getCoins() > localPlayerData
                                            .getCoinLimit()) {
                                        UiStyles.setFlashing((byte) 0, true);
                                        this.screen.setMoneyOverflow(true);
                                    } else if (localPlayerData.getCoins() <= localPlayerData
                                            .getCoinLimit()) {
                                        UiStyles.setFlashing((byte) 0, false);
                                        this.screen.setMoneyOverflow(false);
                                    }
                                    break;
                                case MAXMONEY:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addMaxMoney(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractMaxMoney(arrayOfInt2[b2]);
                                    // Changing the limit can start or end an overflow without the
                                    // coins moving, so the same check runs here.
                                    if (localPlayerData.getCoins() > localPlayerData
                                            .getCoinLimit()) {
                                        UiStyles.setFlashing((byte) 0, true);
                                        this.screen.setMoneyOverflow(true);
                                    } else if (localPlayerData.getCoins() <= localPlayerData
                                            .getCoinLimit()) {
                                        UiStyles.setFlashing((byte) 0, false);
                                        this.screen.setMoneyOverflow(false);
                                    }
                                    break;
                                case RMB:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRmb(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRmb(arrayOfInt2[b2]);
                                    // RMB changes flash slot 2 and FEE changes flash slot 1,
                                    // whichever way the flag points.
                                    UiStyles.startFlash((byte) 2);
                                    break;
                                case FEE:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addFee(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractFee(arrayOfInt2[b2]);
                                    UiStyles.startFlash((byte) 1);
                                    break;
                                case ACHIPOINT:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addAchievementPoints(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractAchievementPoints(arrayOfInt2[b2]);
                                    break;
                                case ARENAWIN:
                                    // The int is cast to short, which keeps only its low 16 bits:
                                    // 70000 becomes 4464.
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addArenaWins((short) arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractArenaWins((short) arrayOfInt2[b2]);
                                    break;
                                case RENOWNAS:
                                    // The five renown cases differ only in the index they pass, 1
                                    // to 5.
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRenown((byte) 1,
                                                arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRenown((byte) 1,
                                                arrayOfInt2[b2]);
                                    break;
                                case RENOWNNA:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRenown((byte) 2,
                                                arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRenown((byte) 2,
                                                arrayOfInt2[b2]);
                                    break;
                                case RENOWNAF:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRenown((byte) 3,
                                                arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRenown((byte) 3,
                                                arrayOfInt2[b2]);
                                    break;
                                case RENOWNSA:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRenown((byte) 4,
                                                arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRenown((byte) 4,
                                                arrayOfInt2[b2]);
                                    break;
                                case RENOWNEU:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addRenown((byte) 5,
                                                arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractRenown((byte) 5,
                                                arrayOfInt2[b2]);
                                    break;
                                case VIPLEVEL:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addVipLevel(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractVipLevel(arrayOfInt2[b2]);
                                    break;
                                case FAME:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addFame(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractFame(arrayOfInt2[b2]);
                                    break;
                                case MAXFAME:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addMaxFame(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractMaxFame(arrayOfInt2[b2]);
                                    break;
                                case ACTION:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addAction(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractAction(arrayOfInt2[b2]);
                                    break;
                                case EXPPOOL:
                                    // Pool experience is held on the formation state, not directly
                                    // on PlayerData.
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.getFormationState().addPoolExp(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.getFormationState().subtractPoolExp(arrayOfInt2[b2]);
                                    break;
                                case EXCHANGE_EQUIP:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addExchangeEquip(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractExchangeEquip(arrayOfInt2[b2]);
                                    break;
                                case EXCHANGE_FASHION_EQUIP:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addExchangeFashionEquip(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractExchangeFashionEquip(arrayOfInt2[b2]);
                                    break;
                                case SHILI:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addShili(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractShili(arrayOfInt2[b2]);
                                    break;
                                case LEVEL:
                                    // The level before the change decides whether the level-up
                                    // handler starts. Raising 9 by 1 to 10 starts it; a drop or no
                                    // change does not. The value is narrowed to short, as for
                                    // ARENAWIN.
                                    short s = localPlayerData.getLevel();
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addLevel((short) arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractLevel((short) arrayOfInt2[b2]);
                                    if (localPlayerData.getLevel() > s) {
                                        GameActivity.getInstance().getGameView().getLevelUpHandler().start();
                                    }
                                    break;
                                case MAXACTION:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addMaxAction(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractMaxAction(arrayOfInt2[b2]);
                                    break;
                                case ZHIMINGDU_LEVEL:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addZhimingduLevel(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractZhimingduLevel(arrayOfInt2[b2]);
                                    break;
                                case NEXT_ZHIMINGDU_LEVEL_EXP:
                                    if (arrayOfByte[b2] == 0)
                                        localPlayerData.addNextZhimingduLevelExp(arrayOfInt2[b2]);
                                    else
                                        localPlayerData.subtractNextZhimingduLevelExp(arrayOfInt2[b2]);
                                    break;
                                case PLAYER_POWER:
                                    // Power is assigned outright, and the flag byte is ignored for
                                    // this stat.
                                    localPlayerData.setPlayerPower(arrayOfInt2[b2]);
                                    break;
                            }
                        }
                } catch (Exception localException) {
                    // Any exception ends decoding, for example an EOFException when the body is
                    // shorter than its count promises. Records already applied stay applied, and
                    // the remaining ones are skipped.
                    DebugLog.log("--- decode()...\u89e3\u7801\u5f02\u5e38"
                            + localException.toString());
                } finally {
                    // Closes both streams whether decoding finished or failed. A close failure is
                    // only printed.
                    if (localDataInputStream != null)
                        try {
                            localDataInputStream.close();
                        } catch (IOException localIOException7) {
                            localIOException7.printStackTrace();
                        }
                    if (localByteArrayInputStream != null)
                        try {
                            localByteArrayInputStream.close();
                        } catch (IOException localIOException8) {
                            localIOException8.printStackTrace();
                        }
                }
                // Returning here skips the close block after the switch, which would otherwise
                // close the streams a second time.
                return;
        }

        // Reached only for message types other than 0, whose body is ignored.
        if (localDataInputStream != null)
            try {
                localDataInputStream.close();
            } catch (IOException localIOException4) {
                localIOException4.printStackTrace();
            }
        if (localByteArrayInputStream != null)
            try {
                localByteArrayInputStream.close();
            } catch (IOException localIOException5) {
                localIOException5.printStackTrace();
            }
    }

    /**
     * Encodes an outgoing body for message type paramShort. Type 0 carries no fields, and every
     * other type yields null.
     */
    @Override
    public byte[] read(short paramShort) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(
                localByteArrayOutputStream);
        switch (paramShort) {
            case 0:
                byte[] arrayOfByte = null;
                try {
                    // Nothing is ever written to the data stream, so this is a zero-length array.
                    arrayOfByte = localByteArrayOutputStream.toByteArray();
                } catch (Exception localException) {
                    DebugLog.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38"
                            + localException.toString());
                } finally {
                    if (localDataOutputStream != null)
                        try {
                            localDataOutputStream.close();
                        } catch (IOException localIOException3) {
                            localIOException3.printStackTrace();
                        }
                    if (localByteArrayOutputStream != null)
                        try {
                            localByteArrayOutputStream.close();
                        } catch (IOException localIOException4) {
                            localIOException4.printStackTrace();
                        }
                }
                return arrayOfByte;
        }

        if (localDataOutputStream != null)
            try {
                localDataOutputStream.close();
            } catch (IOException localIOException1) {
                localIOException1.printStackTrace();
            }
        if (localByteArrayOutputStream != null)
            try {
                localByteArrayOutputStream.close();
            } catch (IOException localIOException2) {
                localIOException2.printStackTrace();
            }
        // Null for unhandled types, unlike the empty array returned for type 0.
        return null;
    }
}
