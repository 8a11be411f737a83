/*
 * Channel codec for the army scene. write decodes incoming payloads and pushes the values into the
 * ArmyScene fetched from SceneManager at construction, and read encodes outgoing request payloads.
 * Both handle message types 0 and 1. In each decoded reply a leading status byte of 0 means
 * success, and any other status is followed by a string shown in a message box. Read errors are
 * logged, and both streams are closed in finally blocks.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PacketCodec2 extends Channel {

    private ArmyScene client;

    public PacketCodec2(byte channelId) {
        super(channelId);
        // Scene 10 is cast to ArmyScene; write switches to the same scene id.
        this.client = (ArmyScene)SceneManager.getInstance().getScene((byte)10);
    }

    @Override
    public void release() {
    }

    @Override
    public void write(short type, byte[] data) {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(input);

        try {
            switch(type) {
                case 0:
                    if(stream.readByte() == 0) {
                        short first = stream.readShort();
                        short second = stream.readShort();
                        byte count = stream.readByte();
                        ArrayList list = new ArrayList();

                        // Each hero entry is the info block decoded by BallHeroProtocol, then an
                        // int id and a short level, in that order.
                        for(byte i = 0; i < count; ++i) {
                            BallHero hero = new BallHero();
                            BallHeroProtocol.decodeBallHeroInfo(stream, hero);
                            hero.setId(stream.readInt());
                            hero.setLevel(stream.readShort());
                            list.add(hero);
                        }

                        // When the inherited primary field is 100 the scene is switched to scene
                        // 10 before the data is applied; otherwise the data is applied to the
                        // current scene with the same three calls.
                        if(this.primary == 100) {
                            SceneManager.getInstance().switchScene((byte)10, (byte)0);
                            this.client.setCallList(list);
                            // The second short read is passed as the first argument.
                            this.client.setTeamCount(second, first);
                            this.client.setIndicatorValue((byte)1);
                        } else {
                            this.client.setCallList(list);
                            this.client.setTeamCount(second, first);
                            this.client.setIndicatorValue((byte)1);
                        }
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 1:
                    if(stream.readByte() == 0) {
                        short first = stream.readShort();
                        short second = stream.readShort();
                        // This string is read only to move the stream past it; its value is
                        // discarded.
                        GraphicsUtil.readString(stream);
                        int heroStat = stream.readInt();
                        this.client.setTeamCount(second, first);
                        this.client.setHeroStat(heroStat);
                        // The animation starts only after the team count and hero stat are set.
                        this.client.playAnimation();
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
            }
        } catch (Exception e) {
            DebugLog.log("" + e.toString());
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public byte[] read(short type) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(output);

        byte[] data;
        try {
            byte tab;
            String message;
            switch(type) {
                case 0:
                    // A saved tab of 0 is sent as 6, and a log line records the substitution.
                    tab = this.client.getSavedTab();
                    if(tab == 0) {
                        tab = 6;
                        message = "\u8bf7\u6c42\u53ec\u5524\u7c7b\u578b \u4e3a0\u30100\u4e4b\u524d\u4e3a\u6240\u6709\u76ee\u524d\u8981\u663e\u793a\u7a00\u6709\u6240\u4ee5\u624b\u52a8\u8bbe\u7f6e\u4e3a\u3011" + tab;
                        DebugLog.log(message);
                    }

                    stream.writeByte(tab);
                    data = output.toByteArray();
                    return data;
                case 1:
                    // A type 1 request carries the scene's hero value as a 4-byte int.
                    stream.writeInt(this.client.getHeroValue());
                    data = output.toByteArray();
                    return data;
            }
        } catch (Exception e) {
            DebugLog.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Reached for any type other than 0 or 1, and when encoding throws.
        return null;
    }
}
