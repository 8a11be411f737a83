/*
 * Reads player fields from a binary server stream into the PlayerData singleton. readHeader reads
 * the id and status. readModule then sends a module number from 0 to 7 to one reader, and each
 * reader consumes a fixed sequence of fields, or a counted skill list, in exact stream order. mode
 * holds the current module so that each reader's catch can log which module failed. A failed read
 * leaves the fields already set in place and the stream wherever it stopped; module numbers
 * outside 0 to 7 read nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

public class PlayerDataParser {
    /**
     * -1 means no module is being read; readHeader resets it to that.
     */
    private byte mode;

    public PlayerDataParser() {
        super();
        this.mode = -1;
    }

    /**
     * Module 0: name, team name, record, group, alliance name and last-login int, in that order.
     */
    private void readBaseData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setName(GraphicsUtil.readString(in));
            player.getFormationState().setTeamName(GraphicsUtil.readString(in));
            player.setRecord(PlayerData.readRecord(in));
            player.setGroupCode(PlayerData.readGroup(in));
            player.setAllianceName(GraphicsUtil.readString(in));
            player.setLastLogin(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    /**
     * Module 1: level byte, VIP short, three currency ints, four formation ints, six bonus floats,
     * two id-plus-name pairs for the lineup and the tactic, then rank and experience.
     */
    private void readExtendedData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setLevel(in.readByte());
            player.setVipLevel(in.readShort());
            player.setGold(in.readInt());
            player.setDiamond(in.readInt());
            player.setCoins(in.readInt());
            FormationState formationState = player.getFormationState();
            formationState.setRaiseCapCoins(in.readInt());
            formationState.setRaiseCapVouchers(in.readInt());
            formationState.setRaiseCapAmount(in.readInt());
            formationState.setFormationD(in.readInt());
            player.setAttackBonus(in.readFloat());
            player.setDefenseBonus(in.readFloat());
            player.setStaminaBonus(in.readFloat());
            player.setPassBonus(in.readFloat());
            player.setSpeedBonus(in.readFloat());
            player.setIncomeBonus(in.readFloat());
            // The same byte variable holds the lineup id here and the tactic id below; each id is
            // stored both on the formation state and on the object built for it.
            byte type = in.readByte();
            String desc = GraphicsUtil.readString(in);
            formationState.setLineupId(type);
            ActionHandler action = new ActionHandler();
            action.setId(((int) type));
            action.setName(desc);
            formationState.setLineup(action);
            action.setActive(true);
            type = in.readByte();
            desc = GraphicsUtil.readString(in);
            formationState.setTacticId(type);
            TacticInfoPanel panel = new TacticInfoPanel();
            panel.setId(((int) type));
            panel.setName(desc);
            formationState.setTactic(panel);
            player.setRank(((int) in.readShort()));
            player.setExp(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readStatsData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setVouchers(in.readInt());
            player.setArenaWins(in.readInt());
            player.setPower(in.readInt());
            player.setFame(in.readInt());
            player.setFameMax(in.readInt());
            player.setCoinLimit(in.readInt());
            player.getFormationState().setFormationLevel(in.readInt());
            player.setActionPower(in.readInt());
            player.setMaxActionPower(in.readInt());
            byte mood = in.readByte();
            player.setMood(mood);
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    /**
     * Reads five ints into their own setters, then five renown ints and two bonus ints. The renown
     * values are read in the order strength, agility, intellect, luck, charm but stored under keys
     * 1, 2, 4, 5 and 3, so the third value read (intellect) lands under key 3.
     */
    private void readAttributes(DataInputStream in) {
        PlayerData playerData = PlayerData.getInstance();
        try {
            playerData.setExpMax(in.readInt());
            playerData.setSalary(in.readInt());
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
            playerData.setRenown((byte) 1, strength);
            playerData.setRenown((byte) 2, agility);
            playerData.setRenown((byte) 4, luck);
            playerData.setRenown((byte) 5, charm);
            playerData.setRenown((byte) 3, intellect);
            playerData.setBonusA(bonusA);
            playerData.setBonusB(bonusB);
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readVipData(DataInputStream in) {
        PlayerData player = PlayerData.getInstance();
        try {
            player.setAchievementPoints(in.readInt());
        } catch (Exception e) {
            DebugLog.log("<<---------MODE:" + ((int) this.mode) + "");
        }
    }

    private void readShortData(DataInputStream in) {
        PlayerData playerData = PlayerData.getInstance();
        try {
            playerData.setGuideId(in.readShort());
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

    /**
     * The count is a signed byte, so a count of zero or a negative one leaves the skills as null
     * instead of an empty list; each skill is filled by DataReader in stream order.
     */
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
            player.setStatus(state);
        } catch (Exception e) {
            DebugLog.log("<<-----------解析经理 ID+状态异常--------------->>");
        }
    }

    /**
     * Sets mode before dispatching so that a reader's error log names this module; each reader
     * catches its own exceptions.
     */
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
