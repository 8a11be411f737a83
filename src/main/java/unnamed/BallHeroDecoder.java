/*
 * Fills a BallHero from a DataInputStream one section at a time. decodeBallHero binds a decoder to
 * the hero and reads the id, state and name header. It then passes each mode byte to decodeByMode,
 * which runs one or more private section readers; each reads fields in a fixed byte order and
 * stores them through setters. Every section catches and logs its own exceptions, so a failed
 * section leaves the stream wherever reading stopped and the next section reads on from there. The
 * mode bytes must follow the stream's layout, and the mode field is shared only to tag log lines.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * 球员属性解码器
 */
public class BallHeroDecoder {
	/**
	 * Holds the last value passed to decodeByMode and is used only in failure log lines, so inside
	 * composite mode 8 every section's failure is logged as mode 8.
	 */
	private byte mode;
	private BallHero ballHero;

	/**
	 * Every section writes into this one hero until release clears the reference.
	 */
	public BallHeroDecoder(BallHero ballHero) {
		this.ballHero = ballHero;
	}

	/**
	 * A null or empty modeIds, or a null heroInfo, throws NullPointerException before anything is
	 * read. Modes are applied in array order; for example {0, 6} reads the base attributes and
	 * then the state attributes, and the latter depend on the state read by the header.
	 */
	public static void decodeBallHero(DataInputStream dis, byte[] modeIds,BallHero heroInfo) {
		if (modeIds == null || modeIds.length <= 0 ||heroInfo == null)
			throw new NullPointerException("异常。ProtocolBallHeroInfo -- > readBallHeroInfor()。请检查。");
		// 解析ID、状态和名称，再按模式依次解析
		BallHeroDecoder ballHeroDecoder = null;
		// Because each section logs its own failures, this catch sees only failures outside them;
		// if one lands here, release is skipped for this decoder.
		try {
			ballHeroDecoder = new BallHeroDecoder(heroInfo);
			ballHeroDecoder.decodeIdAndState(dis);
			for (int i = 0; i < modeIds.length; i++) 
				ballHeroDecoder.decodeByMode(dis,modeIds[i]);
			ballHeroDecoder.release();
		}catch(Exception e) {
			DebugLog.log("异常。解码球员属性异常。_modeId:"+modeIds.length+",_name = "+heroInfo.getName());
		}
	}
	/** 0基本属性 */
	private void decodeBaseAttrs(DataInputStream dis) {
		try {
			ballHero.setNickname(GraphicsUtil.readString(dis));
			ballHero.setRank(dis.readByte());
			ballHero.setTitle(GraphicsUtil.readString(dis));
			String[] tags = BallHero.readTags(dis);
			ballHero.setTags(tags);
			// Any nonzero flag byte is stored as 1; for example a byte of 5 gives flag 1, and 0
			// stays 0.
			byte flag = dis.readByte();
			ballHero.setFlag((byte) (0 == flag ? 0 : 1));
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	/** 1战斗属性 */
	private void decodeCombatAttrs(DataInputStream dis) {
		// Reads a fixed 20 bytes: two bytes, two shorts, two bytes, an int, a float, then four
		// bytes.
		try {
			//类型
			ballHero.setPositionType(dis.readByte());
			//阵形中的位置
			ballHero.setLineupIndex(dis.readByte());
			//攻击力
			ballHero.setAttack(dis.readShort());
			//防守力
			ballHero.setDefense(dis.readShort());
			//等级
			ballHero.setLevel(dis.readByte());
			//年龄
			ballHero.setAge(dis.readByte());
			//经验
			ballHero.setExp(dis.readInt());
			//当前经验 / 最大经验
			ballHero.setRatio(dis.readFloat());
			//带球技能个数
			ballHero.setSkillSlotCount(dis.readByte());
			//技能个数
			ballHero.setSkillCount(dis.readByte());
			//品阶
			ballHero.setGrade(dis.readByte());
			//星级
			ballHero.setStarCount(dis.readByte());
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	/** 2技能属性 */
	private void decodeSkillAttrs(DataInputStream dis) {
		// Reads a fixed 34 bytes: float, byte, int, float, byte, float, then four ints.
		try {
			//综合能力
			ballHero.setRating(dis.readFloat());
			//射门方式
			ballHero.setShootType(dis.readByte());
			//工资
			ballHero.setSalary(dis.readInt());
			//健康
			ballHero.setHealth(dis.readFloat());
			//传球方式
			ballHero.setPassType(dis.readByte());
			//必杀
			ballHero.setSpecialSkill(dis.readFloat());
			//精力状态
			ballHero.setStamina(dis.readInt());
			//体力上限
			ballHero.setMaxStamina(dis.readInt());
			//身价
			ballHero.setValue(dis.readInt());
			//成长空间
			ballHero.setPotential(dis.readInt());
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	/** 20球员基本属性 */
	private void decodeBasicProps(DataInputStream dis) {
		// Reads 32 bytes, eight floats. The bonus fields are left as they were, so bonuses set by
		// an earlier mode 3 survive. Its failure log does not include the mode.
		try {
			// The eight attributes in BallHero's order (values only).
			ballHero.setTackle(dis.readFloat());
			ballHero.setPassing(dis.readFloat());
			ballHero.setDribbling(dis.readFloat());
			ballHero.setInterception(dis.readFloat());
			ballHero.setShooting(dis.readFloat());
			ballHero.setGoalkeeping(dis.readFloat());
			ballHero.setHeading(dis.readFloat());
			ballHero.setTrick(dis.readFloat());
		} catch (Exception e) {
			DebugLog.log("--------------球员基本属性解码异常 ----------");
		}
	}

	/** 3扩展属性 */
	private void decodeExtAttrs(DataInputStream dis) {
		// Reads 64 bytes, sixteen floats, and writes the same eight base values that
		// decodeBasicProps writes.
		try {
			// The eight attributes in BallHero's order, each value followed by its bonus.
			ballHero.setTackle(dis.readFloat());
			ballHero.setTackleBonus(dis.readFloat());
			ballHero.setPassing(dis.readFloat());
			ballHero.setPassingBonus(dis.readFloat());
			ballHero.setDribbling(dis.readFloat());
			ballHero.setDribblingBonus(dis.readFloat());
			ballHero.setInterception(dis.readFloat());
			ballHero.setInterceptionBonus(dis.readFloat());
			ballHero.setShooting(dis.readFloat());
			ballHero.setShootingBonus(dis.readFloat());
			ballHero.setGoalkeeping(dis.readFloat());
			ballHero.setGoalkeepingBonus(dis.readFloat());
			ballHero.setHeading(dis.readFloat());
			ballHero.setHeadingBonus(dis.readFloat());
			ballHero.setTrick(dis.readFloat());
			ballHero.setTrickBonus(dis.readFloat());
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	/** 4装备列表 */
	private void decodeEquipList(DataInputStream dis) {
		try {
			//装备的有效个数
			int size = dis.readByte();
			if (size <= 0)
				ballHero.setEquipments((ArrayList<EquipmentData>) null);
			else {
				ArrayList<EquipmentData> equips = new ArrayList<EquipmentData>();
				GemValidator equipHandler;
				// Each equipment is read as a header followed by sections 0 to 5 in that order. If
				// a read throws partway through, setEquipments is never reached and the hero keeps
				// whatever list it had before.
				for (int i = 0; i < size; i++) {
					 EquipmentData equipInfo = new EquipmentData();
					 equipHandler = new GemValidator(equipInfo);
					 equipHandler.readHeader(dis);
					 equipHandler.readByMode(dis, (byte) 0);
					 equipHandler.readByMode(dis, (byte) 1);
					 equipHandler.readByMode(dis, (byte) 2);
					 equipHandler.readByMode(dis, (byte) 3);
					 equipHandler.readByMode(dis, (byte) 4);
					 equipHandler.readByMode(dis, (byte) 5);
					 
					 equips.add(equipInfo);
					 equipHandler.release();
				}

				DebugLog.log("球员_name="+ballHero.getName()+"_装备长度：" + equips.size());		
				ballHero.setEquipments(equips);
			}
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	/** 5技能列表*/
	private void decodeSkillList(DataInputStream dis) {
		int size = 0;
		try{
			// These two bytes overwrite the skill-slot and skill counts, which decodeCombatAttrs also
			// sets. Whichever section runs later wins; in mode 8 it is this one.
			byte buffLen = dis.readByte();
			ballHero.setSkillSlotCount(buffLen);
			byte hasSkillCount = dis.readByte();
			ballHero.setSkillCount(hasSkillCount);
			// A count of 0 or less stores null skills and reads nothing more. Otherwise each skill
			// takes an int id, a short level and a string; for example a count of 2 reads two such
			// records.
			if(hasSkillCount <= 0)
				ballHero.setSkills((Skill[])null);
			else{
				size = hasSkillCount;
				Skill[] skills = new Skill[size];
				int id ;
				short lv ;
				String name ;
				for (int i = 0; i < size; i++) {
					id = dis.readInt();
					lv = dis.readShort();
					name = GraphicsUtil.readString(dis);
	 
					skills[i] = new Skill();
					skills[i].setId(id);
					skills[i].setLevel(lv);
					skills[i].setName(name);
				}
				
				DebugLog.log("_球员："+ballHero.getName()+"_技能个数:"+hasSkillCount);
				ballHero.setSkills(skills);
			}
		}catch(Exception e){
			DebugLog.log("<<---------MODE:"+mode+":解码失败------------------------>>");
		}
	}
	/** 6状态属性 */
	private void decodeStateAttrs(DataInputStream dis) {
		try {
			// 先复位状态数据
			this.ballHero.setStartTime(0);
			this.ballHero.setEndTime(0);
			this.ballHero.setExpGain(0);
			this.ballHero.setTrainType((byte) -1);
			// The state set by decodeIdAndState decides how many bytes follow. State 4 reads two
			// longs, an int and a byte, 21 bytes in all. State 2 reads one long into the timer,
			// which the reset above does not clear. Any other state reads nothing, so this section
			// must run after the header.
			byte state = this.ballHero.getState();
			if (state == 4) {
				this.ballHero.setStartTime(dis.readLong());
				this.ballHero.setEndTime(dis.readLong());
				int duration = dis.readInt();
				this.ballHero.setExpGain(duration);
				this.ballHero.setTrainType(dis.readByte());
			} else if (state == 2) {
				this.ballHero.setTimer(dis.readLong());
			}
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}
	
	/** 7球员带的球 */
	private void decodeBallObject(DataInputStream dis) {
		try {
			// A leading 0 means a Gear follows; the new Gear and the stream are handed to
			// DataDecoder before the Gear is stored. Any other marker sets the gear to null and
			// reads nothing more.
			if (dis.readByte() == 0) {
				Gear ball = new Gear();
				new DataDecoder(ball,dis).clear();
				ballHero.setGear(ball);
			} else
				ballHero.setGear((Gear) null);
		} catch (Exception e) {
			DebugLog.log("<<---------MODE:" + mode + ":解码失败------------------------>>");
		}
	}

	/**
	 * After this call the decoder has no hero, so any further section fails inside its try block
	 * and is only logged.
	 */
	public void release() {
		ballHero = null;
	}

	/**
	 * 解析球员的ID、状态和名称
	 * @param dis 数据流
	 */
	public void decodeIdAndState(DataInputStream dis ){
		// Reads an int id, a byte state, then the name string. The id and state are stored only
		// after both have been read, but they stay set even if the name read fails.
		try {
			int id = dis.readInt();
			byte state = dis.readByte();
			ballHero.setId(id);
			ballHero.setState(state);
			String name = GraphicsUtil.readString(dis);
			ballHero.setName(name);
		}catch(Exception e){
			DebugLog.log("<<-----------解析球员 ID+状态异常--------------->>");
		}
	}
	/** 按模式解析对应的属性 */
	public void decodeByMode(DataInputStream dis,byte modeId) {
		try {
			mode = modeId;
			// Values that match no case, such as 13 to 19, 21 and above, or negatives, read
			// nothing, so the modes after them read from an unmoved stream. Mode 8 is every
			// section except state (6). Mode 9 is mode 8 without base. Mode 10 is combat plus
			// skill. Mode 11 adds base to mode 10. Mode 12 adds basic props to mode 11.
			switch (mode) {
				case 0:
					decodeBaseAttrs(dis);
				break;
				case 1:
					decodeCombatAttrs(dis);
				break;
				case 2:
					decodeSkillAttrs(dis);
				break;
				case 3:
					decodeExtAttrs(dis);
				break;
				case 4:
					decodeEquipList(dis);
				break;
				case 5:
					decodeSkillList(dis);
				break;
				case 6:
					decodeStateAttrs(dis);
				break;
				case 7:
					decodeBallObject(dis);
				break;
				case 8:
					decodeBaseAttrs(dis);
					decodeCombatAttrs(dis);
					decodeSkillAttrs(dis);
					decodeExtAttrs(dis);
					decodeEquipList(dis);
					decodeSkillList(dis);
					decodeBallObject(dis);
				break;
				case 9:
					decodeCombatAttrs(dis);
					decodeSkillAttrs(dis);
					decodeExtAttrs(dis);
					decodeEquipList(dis);
					decodeSkillList(dis);
					decodeBallObject(dis);
				break;
				case 10:
					decodeCombatAttrs(dis);
					decodeSkillAttrs(dis);
				break;
				case 11:
					decodeBaseAttrs(dis);
					decodeCombatAttrs(dis);
					decodeSkillAttrs(dis);
				break;
				case 12:
					decodeBaseAttrs(dis);
					decodeCombatAttrs(dis);
					decodeSkillAttrs(dis);
					decodeBasicProps(dis);
				break;
				case 20:
					decodeBasicProps(dis);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("<<--------ERROR:::decoderBallHeroInfo 异常! ------->>");
		}
	}

}
