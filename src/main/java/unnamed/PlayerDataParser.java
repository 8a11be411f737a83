package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

public class PlayerDataParser {
    private byte mode;

    public PlayerDataParser() {
        super();
        this.mode = -1;
    }

    private void readBaseData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setNickname(GraphicsUtil.readString(in));
            player.getFormation().setFormationName(GraphicsUtil.readString(in));
            player.setRecord(PlayerData.readRecord(in));
            player.setGroupCode(PlayerData.readGroup(in));
            player.setGuildName(GraphicsUtil.readString(in));
            player.setLastLogin(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readExtendedData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setLevel(in.readByte());
            player.setVipLevel(in.readShort());
            player.setGold(in.readInt());
            player.setDiamond(in.readInt());
            player.setCoin(in.readInt());
            FormationState formationState = player.getFormation();
            formationState.setFormationA(in.readInt());
            formationState.setFormationB(in.readInt());
            formationState.setFormationC(in.readInt());
            formationState.setFormationD(in.readInt());
            player.setPosX(in.readFloat());
            player.setPosY(in.readFloat());
            player.setScaleX(in.readFloat());
            player.setScaleY(in.readFloat());
            player.setRotX(in.readFloat());
            player.setRotY(in.readFloat());
            byte type = in.readByte();
            String desc = GraphicsUtil.readString(in);
            formationState.setTacticType(type);
            ActionHandler action = new ActionHandler();
            action.setType(((int) type));
            action.setName(desc);
            formationState.setAction(action);
            action.apply();
            type = in.readByte();
            desc = GraphicsUtil.readString(in);
            formationState.setFormationType(type);
            TacticInfoPanel panel = new TacticInfoPanel();
            panel.setType(((int) type));
            panel.setName(desc);
            formationState.setTacticPanel(panel);
            player.setRank(((int) in.readShort()));
            player.setExp(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readStatsData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setCredit(in.readInt());
            player.setTrophy(in.readInt());
            player.setPower(in.readInt());
            player.setHealth(in.readInt());
            player.setShield(in.readInt());
            player.setMoney(in.readInt());
            player.getFormation().setFormationLevel(in.readInt());
            player.setEnergy(in.readInt());
            player.setStamina(in.readInt());
            byte mood = in.readByte();
            player.setMood(mood);
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readAttributes(DataInputStream in) {
        PlayerData playerData = PlayerData.getInstance();
        try {
            playerData.setStrength(in.readInt());
            playerData.setAgility(in.readInt());
            playerData.setIntellect(in.readInt());
            playerData.setLuck(in.readInt());
            playerData.setCharm(in.readInt());
            int strength = in.readInt();
            int agility = in.readInt();
            int intellect = in.readInt();
            int luck = in.readInt();
            int charm = in.readInt();
            int bonusA = in.readInt();
            int bonusB = in.readInt();
            playerData.setAttribute((byte) 1, strength);
            playerData.setAttribute((byte) 2, agility);
            playerData.setAttribute((byte) 4, luck);
            playerData.setAttribute((byte) 5, charm);
            playerData.setAttribute((byte) 3, intellect);
            playerData.setBonusA(bonusA);
            playerData.setBonusB(bonusB);
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readVipData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setAchievement(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readShortData(DataInputStream in) {
        PlayerData playerData = PlayerData.getInstance();
        try {
            playerData.setSeason(in.readShort());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readPairData(DataInputStream in) {
        PlayerData playerData = PlayerData.getInstance();
        try {
            playerData.setLeagueA(in.readShort());
            playerData.setLeagueB(in.readShort());
            playerData.setLeagueScore(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readSkillList(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            byte count = in.readByte();
            ArrayList skills = null;
            if(count > 0) {
                skills = new ArrayList<>();
                for(int i = 0; i < count; ++i) {
                    Skill skill = new Skill();
                    DataReader.readSkill(in, skill);
                    skills.add(skill);
                }
            }
            player.setSkills(skills);
        } catch (Exception e) {
            DebugLog.log("<<--获取经理技能信息列表错误-->>");
        }
    }

    public void readHeader(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            this.mode = -1;
            int id = in.readInt();
            player.setPlayerId(id);
            byte state = in.readByte();
            player.setState(state);
        } catch (Exception e) {
            DebugLog.log("<<-----------解析经理 ID+状态异常--------------->>");
        }
    }

    public void readModule(DataInputStream in, byte module) {
        try {
            this.mode = module;
            switch (module) {
                case 0:
                    this.readBaseData(in);
                    break;
                case 1:
                    this.readExtendedData(in);
                    break;
                case 2:
                    this.readStatsData(in);
                    break;
                case 3:
                    this.readAttributes(in);
                    break;
                case 4:
                    this.readVipData(in);
                    break;
                case 5:
                    this.readShortData(in);
                    break;
                case 6:
                    this.readPairData(in);
                    break;
                case 7:
                    this.readSkillList(in);
                    break;
            }
        } catch (Exception e) {
            DebugLog.log("<<-----------解析经理模块：" + ((int) module) + "");
        }
    }
}
