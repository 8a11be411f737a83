package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the game's .rui data tables (the sprite indexes and the description, layout and text
 * tables) into HashMaps, and frees them again.
 * <p>
 * Container: a .rui file holds its records back to back, with nothing before, between or after
 * them, so a table has as many records as its bytes hold. Values are big-endian as written by
 * DataOutputStream, strings are writeUTF strings (u16 length, modified UTF-8). Each record is
 * read by its own class and filed under a key it carries itself:
 * <pre>
 * file                      record (fields in file order)                               key
 * data/an.rui               BinaryEntry: UTF name, s8 n, n x UTF tag, s8 m, m x s32 id  name (String)
 * data/anphiz.rui,          BinaryRecord: same layout as BinaryEntry                   name (String)
 *   data/anfashion.rui
 * data/buildan.rui          AnimationData: s8 type, then the BinaryEntry layout         name (String)
 * data/liveskill.rui        LiveSkillAnimData: same layout as BinaryEntry              name (String)
 * data/pkdes.rui            CompetitionDesc: UTF name, s8 type, s8 level, UTF desc,     type (Byte)
 *                             UTF detail
 * data/playeravatar.rui     AppearanceData: s32 id, s8 type, UTF image, UTF name,       id (Integer)
 *                             s8 n, n x s32
 * data/equfactorydes.rui    DataTableInfo: s8 id, s8 n, n x UTF line                    id (Byte)
 * data/ballstaractivtydes.rui  EventTextEntry: UTF text                               place in file (Byte)
 * data/zhenxing.rui         ValueTable: s8 version, s8 n, n x s32, s8 m, m x s32        version (Byte)
 * data/tacticsan.rui        ArrowEffectTable: s32 major, s32 minor, s8 n, n x s32,      major*10+minor (Byte)
 *                             s8 m, m x UTF, s8 k, k x s8
 * data/cupdes.rui           MatchHelpEntry: s8 type, UTF title, UTF subtitle, UTF text, type (Byte)
 *                             s16 help id
 * data/phiztostring.rui     ExpressionRecord: s32 code, UTF text                        code (Integer)
 * data/noviceguide.rui      GuideData: s32 id, s32 group, UTF name, s8 kind, s8 n,      id (Integer)
 *                             n x UTF, s8 m, m x s32, s32 trigger, s32 next, s32 delay,
 *                             s32 repeatable
 * data/ballmapposition.rui  CourtPosition: s8 type, UTF name                            type (Byte)
 * data/qiguan.rui           PlayerData2: s8 version, five lists of s8 n, n x UTF        version (Byte)
 * data/buildinfo.rui        BuildingInfo: s8 kind, UTF text, s32 cost, s32 time         kind (Byte)
 * (activity table)          ActivityData: s8 type, UTF text                             type (Byte)
 * data/taskguide.rui        GuideTask: UTF task id, UTF name, UTF text, UTF goto        task id (String)
 * data/anskill.rui          SkillAnimData: s32 skill id, s32 animation, s32 action     skill id (Integer)
 * data/honorwarsposition.rui  no records: s32 values back to back (x, y pairs)          -
 * </pre>
 * Files are opened through GraphicsUtil.openStream, which looks in the SD-card cache
 * football_sina/ass/ first and then in the bundled ass/ assets. A file that cannot be read
 * gives null.
 */
public class DataLoader {

	private static final byte ANIMATION_INDEX = 0;
	private static final byte SPRITE_INDEX = 1;
	private static final byte BUILD_INDEX = 2;
	private static final byte LIVE_SKILL_INDEX = 3;
	private static final byte DESCRIPTIONS = 4;
	private static final byte AVATARS = 5;
	private static final byte INFO_TEXTS = 6;
	private static final byte EVENT_TEXTS = 7;
	private static final byte FORMATIONS = 8;
	private static final byte TACTICS = 9;
	private static final byte MATCH_HELP = 10;
	private static final byte EXPRESSIONS = 11;
	private static final byte GUIDE = 12;
	private static final byte COURT_POSITIONS = 13;
	private static final byte MANAGER_DATA = 14;
	private static final byte BUILDING_INFO = 15;
	private static final byte ACTIVITIES = 16;
	private static final byte TASK_GUIDES = 17;
	private static final byte SKILL_ANIMATIONS = 18;

	private DataLoader() {
	}

	/**
	 * The whole file, or null when it cannot be opened or read.
	 */
	private static byte[] readFile(String path) {
		InputStream in = GraphicsUtil.openStream(path);
		if (in == null) {
			DebugLog.log("数据表不存在:" + path);
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = in.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			DebugLog.log("读取数据表失败:" + path + " " + e.toString());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				DebugLog.log("关闭数据表失败:" + path);
			}
		}
	}

	/**
	 * Reads every record of a table of the given kind and files it under its key.
	 */
	private static HashMap readTable(String path, byte kind) {
		byte[] data = readFile(path);
		if (data == null) {
			return null;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		HashMap table = new HashMap();
		try {
			for (int index = 0; in.available() > 0; index++) {
				switch (kind) {
				case ANIMATION_INDEX: {
					BinaryEntry r = new BinaryEntry(in);
					table.put(r.getLabel(), r);
					break;
				}
				case SPRITE_INDEX: {
					BinaryRecord r = new BinaryRecord(in);
					table.put(r.getName(), r);
					break;
				}
				case BUILD_INDEX: {
					AnimationData r = new AnimationData(in);
					table.put(r.getName(), r);
					break;
				}
				case LIVE_SKILL_INDEX: {
					LiveSkillAnimData r = new LiveSkillAnimData(in);
					table.put(r.getName(), r);
					break;
				}
				case DESCRIPTIONS: {
					CompetitionDesc r = new CompetitionDesc(in);
					table.put(Byte.valueOf(r.getType()), r);
					break;
				}
				case AVATARS: {
					AppearanceData r = new AppearanceData(in);
					table.put(Integer.valueOf(r.getId()), r);
					break;
				}
				case INFO_TEXTS: {
					DataTableInfo r = new DataTableInfo(in);
					table.put(Byte.valueOf(r.getTableId()), r);
					break;
				}
				case EVENT_TEXTS:
					table.put(Byte.valueOf((byte) index), new EventTextEntry(in));
					break;
				case FORMATIONS: {
					ValueTable r = new ValueTable(in);
					table.put(Byte.valueOf(r.getVersion()), r);
					break;
				}
				case TACTICS: {
					ArrowEffectTable r = new ArrowEffectTable(in);
					table.put(Byte.valueOf(r.getVersion()), r);
					break;
				}
				case MATCH_HELP: {
					MatchHelpEntry r = new MatchHelpEntry(in);
					table.put(Byte.valueOf(r.getType()), r);
					break;
				}
				case EXPRESSIONS: {
					ExpressionRecord r = new ExpressionRecord(in);
					table.put(Integer.valueOf(r.getCode()), r);
					break;
				}
				case GUIDE: {
					GuideData r = new GuideData(in);
					table.put(Integer.valueOf(r.getId()), r);
					break;
				}
				case COURT_POSITIONS: {
					CourtPosition r = new CourtPosition(in);
					table.put(Byte.valueOf(r.getType()), r);
					break;
				}
				case MANAGER_DATA: {
					PlayerData2 r = new PlayerData2(in);
					table.put(Byte.valueOf(r.getVersion()), r);
					break;
				}
				case BUILDING_INFO: {
					BuildingInfo r = new BuildingInfo(in);
					table.put(Byte.valueOf(r.getKind()), r);
					break;
				}
				case ACTIVITIES: {
					ActivityData r = new ActivityData(in);
					table.put(Byte.valueOf(r.getType()), r);
					break;
				}
				case TASK_GUIDES: {
					GuideTask r = new GuideTask(in);
					table.put(r.getTaskId(), r);
					break;
				}
				case SKILL_ANIMATIONS: {
					SkillAnimData r = new SkillAnimData(in);
					table.put(Integer.valueOf(r.getStartFrame()), r);
					break;
				}
				default:
					return table;
				}
			}
		} catch (IOException e) {
			DebugLog.log("数据表格式错误:" + path + " " + e.toString());
		}
		return table;
	}

	/**
	 * Frees the records of a table (those that can be freed) and empties it. A null table is
	 * ignored.
	 */
	private static void releaseRecords(HashMap table) {
		if (table == null) {
			return;
		}
		Iterator it = table.values().iterator();
		while (it.hasNext()) {
			Object r = it.next();
			if (r instanceof BinaryEntry) {
				((BinaryEntry) r).clear();
			} else if (r instanceof BinaryRecord) {
				((BinaryRecord) r).release();
			} else if (r instanceof AnimationData) {
				((AnimationData) r).clear();
			} else if (r instanceof LiveSkillAnimData) {
				((LiveSkillAnimData) r).release();
			} else if (r instanceof CompetitionDesc) {
				((CompetitionDesc) r).release();
			} else if (r instanceof AppearanceData) {
				((AppearanceData) r).release();
			} else if (r instanceof DataTableInfo) {
				((DataTableInfo) r).clear();
			} else if (r instanceof EventTextEntry) {
				((EventTextEntry) r).clearText();
			} else if (r instanceof ValueTable) {
				((ValueTable) r).release();
			} else if (r instanceof ArrowEffectTable) {
				((ArrowEffectTable) r).clear();
			} else if (r instanceof PlayerData2) {
				((PlayerData2) r).clear();
			} else if (r instanceof ActivityData) {
				((ActivityData) r).clear();
			} else if (r instanceof SkillAnimData) {
				((SkillAnimData) r).release();
			}
		}
		table.clear();
	}

	/** Sprite image index of an/: key → BinaryEntry. */
	public static HashMap loadAnimationIndex(String path) {
		return readTable(path, ANIMATION_INDEX);
	}

	public static void releaseAnimationIndex(HashMap table) {
		releaseRecords(table);
	}

	/** Sprite image index of phiz/: key → BinaryRecord. */
	public static HashMap loadPhizIndex(String path) {
		return readTable(path, SPRITE_INDEX);
	}

	public static void releasePhizIndex(HashMap table) {
		releaseRecords(table);
	}

	/** Sprite image index of fashion/: key → BinaryRecord. */
	public static HashMap loadFashionIndex(String path) {
		return readTable(path, SPRITE_INDEX);
	}

	public static void releaseFashionIndex(HashMap table) {
		releaseRecords(table);
	}

	/** Sprite image index of build/: key → AnimationData. */
	public static HashMap loadBuildIndex(String path) {
		return readTable(path, BUILD_INDEX);
	}

	public static void releaseBuildIndex(HashMap table) {
		releaseRecords(table);
	}

	/** Sprite image index of skillan/: key → LiveSkillAnimData. */
	public static HashMap loadLiveSkillIndex(String path) {
		return readTable(path, LIVE_SKILL_INDEX);
	}

	public static void releaseLiveSkillIndex(HashMap table) {
		releaseRecords(table);
	}

	/** Competition descriptions (data/pkdes.rui): Byte type → CompetitionDesc. */
	public static HashMap loadDescriptionTable(String path) {
		return readTable(path, DESCRIPTIONS);
	}

	public static void releaseDescriptionTable(HashMap table) {
		releaseRecords(table);
	}

	/** Player avatars (data/playeravatar.rui): Integer id → AppearanceData. */
	public static HashMap loadAvatarData(String path) {
		return readTable(path, AVATARS);
	}

	public static void unloadAvatarData(HashMap table) {
		releaseRecords(table);
	}

	/** Info texts (data/equfactorydes.rui): Byte id → DataTableInfo. */
	public static HashMap loadTable(String path) {
		return readTable(path, INFO_TEXTS);
	}

	public static void releaseTable(HashMap table) {
		releaseRecords(table);
	}

	/** Event texts (data/ballstaractivtydes.rui): Byte place in the file → EventTextEntry. */
	public static HashMap loadTextTable(String path) {
		return readTable(path, EVENT_TEXTS);
	}

	public static void releaseTextTable(HashMap table) {
		releaseRecords(table);
	}

	/** Formation layouts (data/zhenxing.rui): Byte formation - 1 → ValueTable. */
	public static HashMap loadFormation(String path) {
		return readTable(path, FORMATIONS);
	}

	public static void releaseFormation(HashMap table) {
		releaseRecords(table);
	}

	/** Tactic arrows (data/tacticsan.rui): Byte kind * 10 + index → ArrowEffectTable. */
	public static HashMap loadTactics(String path) {
		return readTable(path, TACTICS);
	}

	public static void releaseTactics(HashMap table) {
		releaseRecords(table);
	}

	/** Cup descriptions and help (data/cupdes.rui): Byte type → MatchHelpEntry. */
	public static HashMap loadMatchHelp(String path) {
		return readTable(path, MATCH_HELP);
	}

	public static void releaseMatchHelp(HashMap table) {
		releaseRecords(table);
	}

	/** Texts of the chat faces (data/phiztostring.rui): Integer face → ExpressionRecord. */
	public static HashMap loadExpressions(String path) {
		return readTable(path, EXPRESSIONS);
	}

	/** Novice guide steps (data/noviceguide.rui): Integer step id → GuideData. */
	public static HashMap loadGuideData(String path) {
		return readTable(path, GUIDE);
	}

	public static void releaseGuideData(HashMap table) {
		releaseRecords(table);
	}

	/** Court position names (data/ballmapposition.rui): Byte position → CourtPosition. */
	public static HashMap loadCourtPositions(String path) {
		return readTable(path, COURT_POSITIONS);
	}

	/** Manager looks (data/qiguan.rui): Byte mode → PlayerData2. */
	public static HashMap loadManagerData(String path) {
		return readTable(path, MANAGER_DATA);
	}

	public static void releaseManagerData(HashMap table) {
		releaseRecords(table);
	}

	/** Building texts (data/buildinfo.rui): Byte building kind → BuildingInfo. */
	public static HashMap loadBuildingInfo(String path) {
		return readTable(path, BUILDING_INFO);
	}

	public static void releaseBuildingInfo(HashMap table) {
		releaseRecords(table);
	}

	/** Activity texts of the challenge modes: Byte mode → ActivityData. */
	public static HashMap readActivities(String path) {
		return readTable(path, ACTIVITIES);
	}

	public static void clearActivities(HashMap table) {
		releaseRecords(table);
	}

	/** Task guide targets (data/taskguide.rui): task id text → GuideTask. */
	public static HashMap loadMap(String path) {
		return readTable(path, TASK_GUIDES);
	}

	/** Skill animations (data/anskill.rui): Integer skill id → SkillAnimData. */
	public static HashMap loadSkillAnimations(String path) {
		return readTable(path, SKILL_ANIMATIONS);
	}

	public static void releaseSkillAnimations(HashMap table) {
		releaseRecords(table);
	}

	/**
	 * A file of s32 values back to back (data/honorwarsposition.rui: x, y pairs); null when the
	 * file cannot be read.
	 */
	public static int[] loadIntArray(String path) {
		byte[] data = readFile(path);
		if (data == null) {
			return null;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int[] values = new int[data.length / 4];
		try {
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readInt();
			}
		} catch (IOException e) {
			DebugLog.log("数据表格式错误:" + path + " " + e.toString());
		}
		return values;
	}
}
