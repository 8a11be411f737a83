/*
 * Static store of shared text styles, colours, tab ids and names, small lookup tables, and
 * per-index flashing state. The slot and tab lookups scan their table by the first column and
 * return -1 when nothing matches. Each nextFlashColor call for index 0 to 2 advances that index
 * one step. On even steps 0 to 8 it returns a colour from one of two five-colour lists, and
 * otherwise -1. After step 10 it either restarts the cycle (setFlashing) or stops (startFlash).
 */
package unnamed;

public class UiStyles {

    // === Font presets ===
    public static final TextStyle2 FONT_SIZE_8  = TextStyle2.create(0, 0, 8);
    public static final TextStyle2 FONT_SIZE_0  = TextStyle2.create(0, 0, 0);
    public static final TextStyle2 FONT_SIZE_16 = TextStyle2.create(0, 0, 16);
    public static final TextStyle2 FONT_SIZE_32 = TextStyle2.create(0, 0, 32);

    /**
     * These presets take float sizes; FONT_SIZE_16F repeats size 16 of FONT_SIZE_16.
     */
    public static final TextStyle2 FONT_SIZE_12  = TextStyle2.create(0, 0, 12f);
    public static final TextStyle2 FONT_SIZE_14  = TextStyle2.create(0, 0, 14f);
    public static final TextStyle2 FONT_SIZE_16F = TextStyle2.create(0, 0, 16f);
    public static final TextStyle2 FONT_SIZE_18  = TextStyle2.create(0, 0, 18f);
    public static final TextStyle2 FONT_SIZE_19  = TextStyle2.create(0, 0, 19f);
    public static final TextStyle2 FONT_SIZE_20  = TextStyle2.create(0, 0, 20f);
    public static final TextStyle2 FONT_SIZE_30  = TextStyle2.create(0, 0, 30f);
    public static final TextStyle2 FONT_SIZE_36  = TextStyle2.create(0, 0, 36f);
    public static final TextStyle2 FONT_SIZE_22  = TextStyle2.create(0, 0, 22f);
    public static final TextStyle2 FONT_SIZE_23  = TextStyle2.create(0, 0, 23f);
    public static final TextStyle2 FONT_SIZE_25  = TextStyle2.create(0, 0, 25f);
    public static final TextStyle2 FONT_SIZE_26  = TextStyle2.create(0, 0, 26f);

    public static final TextStyle2 FONT_BOLD_18 = TextStyle2.create(0, 1, 18f);
    public static final TextStyle2 FONT_BOLD_20 = TextStyle2.create(0, 1, 20f);
    public static final TextStyle2 FONT_BOLD_22 = TextStyle2.create(0, 1, 22f);
    public static final TextStyle2 FONT_BOLD_25 = TextStyle2.create(0, 1, 25f);
    public static final TextStyle2 FONT_BOLD_27 = TextStyle2.create(0, 1, 27f);

    public static final TextStyle2 FONT_ALT_22 = TextStyle2.create(0, 4, 22f);
    public static final TextStyle2 FONT_ALT_18 = TextStyle2.create(0, 4, 18f);

    /**
     * Keeps the size of the given style but uses second argument 4, the same as FONT_ALT_22 and
     * FONT_ALT_18.
     */
    public static final TextStyle2 toAltFont(TextStyle2 style) {
        return TextStyle2.create(0, 4, style.getTextSize());
    }

    // === Color tables ===
    public static final int[][] TEAM_COLOR_TABLES = {
        { -12529409, -15648402, -1, -16017987 },
        { -12529409, -15648402, -16644324, -6315606 },
        { -15589069, -16699290, -16096851, -10784900 },
        { -1, -15648402, -1, -16017987 },
    };

    public static final int[] DEFAULT_FLASH_COLORS = { -16709311, -16709311 };

    public static final TextStyle2[] FLASH_FONTS = { FONT_SIZE_19, FONT_SIZE_20 };

    public static final TextStyle2 FONT_FLASH_23 = FONT_SIZE_23;

    public static final int[] TAB_COLORS = { -1, -16366484, -3740443 };

    public static final TextStyle2 FONT_FLASH_26 = FONT_SIZE_26;

    // === Fonts named by use ===
    /** Labels that say a list is empty. */
    public static final TextStyle2 FONT_MEDIUM = FONT_SIZE_20;
    /** Small hint labels. */
    public static final TextStyle2 FONT_HINT = FONT_SIZE_16F;
    /** Text in the body of a dialog. */
    public static final TextStyle2 FONT_DIALOG = FONT_SIZE_20;
    /** Header figures and body text of an info panel. */
    public static final TextStyle2 FONT_CARBON_HEADER1 = FONT_BOLD_22;
    public static final TextStyle2 FONT_CARBON_TEXT = FONT_SIZE_18;
    /** Status words on a seat. */
    public static final TextStyle2 STATUS_FONT = FONT_SIZE_16F;

    // === Tab definitions ===
    public static final int[] CHAT_TAB_IDS = { 1, 4, 2, 8, 9, 3, 415, 10 };
    public static final int[] TEAM_TAB_IDS = { 11, 6, 416 };

    public static final String[] CHAT_TAB_NAMES = {
        "聊天", "球队", "比赛", "任务", "排行", "仓库", "宝箱", "选项"
    };
    public static final String[] SHOP_TAB_NAMES = { "商城", "好友", "邮件" };

    /**
     * Nine ids, as TEAM_TAB_NAMES has nine names: CHAT_TAB_IDS with 414 inserted at index 3, just
     * as the names gain an entry at index 3.
     */
    public static final int[] TAB_IDS_ALT = { 1, 4, 2, 414, 8, 9, 3, 415, 10 };
    public static final String[] TEAM_TAB_NAMES = {
        "聊天", "球队", "比赛", "军团", "任务", "排行", "仓库", "宝箱", "选项"
    };

    /**
     * Each row is {slot id, getSlotIndex result, getSlotLevel result}; the second and third
     * columns run 0 to 25 in consecutive pairs.
     */
    public static final int[][] SLOT_TABLE = {
        { 1,   0, 1 },
        { 414, 2, 3 },
        { 3,   4, 5 },
        { 4,   6, 7 },
        { 2,   8, 9 },
        { 5,  10, 11 },
        { 8,  12, 13 },
        { 9,  14, 15 },
        { 415,16, 17 },
        { 11, 18, 19 },
        { 6,  20, 21 },
        { 416,22, 23 },
        { 10, 24, 25 },
    };

    /**
     * Rows of {tab id, getTabIndex result}; the results 26 to 28 follow on from SLOT_TABLE's 25.
     */
    public static final int[][] TAB_ROW_TABLE = {
        { 8, 26 }, { 6, 27 }, { 416, 28 },
    };

    /**
     * Three groups of three-number rows, holding 3, 4 and 2 rows.
     */
    public static final int[][][] STAGE_TABLE = {
        { { 2, 15, 431 }, { 3, 13, 429 }, { 1, 14, 430 } },
        { { 2, 15, 431 }, { 4, 350, 432 }, { 1, 14, 430 }, { 5, 360, 433 } },
        { { 2, 15, 431 }, { 1, 14, 430 } },
    };

    /**
     * Per-index flashing state for nextFlashColor, indices 0 to 2; this array is public, so other
     * code can change it directly.
     */
    public static boolean[] flashing = new boolean[] { false, false, false };
    /**
     * The steps start at 0, 1 and 2, so the three indices begin at different points of the 11-step
     * cycle.
     */
    private static byte[] flashStep = new byte[] { 0, 1, 2 };
    /**
     * true restarts the cycle after step 10; false ends flashing there.
     */
    private static boolean[] flashLoop = new boolean[] { false, false, false };

    private static int[] COLORS_MAIN = { -1, -1, -1, -1, -65536 };
    private static int[] COLORS_ALT  = { -1, -65536, -16711936, -65536, -1 };
    /**
     * Reassigned on every nextFlashColor call, where it holds the colour list chosen for that
     * call.
     */
    private static int[] currentColors;

    // === Methods ===

    public static int getTabIndex(int tabId) {
        // For example, getTabIndex(416) returns 28, while an id such as 1 that is not in the first
        // column returns -1.
        for (int i = 0; i < TAB_ROW_TABLE.length; i++) {
            if (tabId == TAB_ROW_TABLE[i][0]) {
                return TAB_ROW_TABLE[i][1];
            }
        }
        return -1;
    }

    public static final String getPlaceName(byte placeId) {
        // Ids 1 to 9 have names; any other id gets the default name.
        switch (placeId) {
            case 1:  return "行政大楼";
            case 2:  return "热血球场";
            case 3:  return "广告中心";
            case 4:  return "球星酒吧";
            case 5:  return "装备工厂";
            case 6:  return "球队中心";
            case 7:  return "战略中心";
            case 8:  return "成就殿堂";
            case 9:  return "喷泉";
            default: return "未知";
        }
    }

    /**
     * Turning flashing on here makes it loop until turned off; turning it off stops it on the next
     * nextFlashColor call. An index outside 0 to 2 throws.
     */
    public static void setFlashing(byte index, boolean on) {
        flashing[index] = on;
        flashLoop[index] = on;
    }

    /**
     * Reports only index 0's loop flag, not whether that index is flashing now.
     */
    public static boolean isFlashingEnabled() {
        return flashLoop[0];
    }

    public static int getTextureId(byte placeId) {
        // Places 7 to 9 and any unknown id all share the default 351.
        switch (placeId) {
            case 1:  return 352;
            case 2:  return 353;
            case 3:  return 397;
            case 4:  return 398;
            case 5:  return 399;
            case 6:  return 501;
            default: return 351;
        }
    }

    /**
     * Returns the second column of the first matching row, so 414 gives 2; returns -1 when the id
     * is absent.
     */
    public static int getSlotIndex(int slotId) {
        for (int i = 0; i < SLOT_TABLE.length; i++)
            if (slotId == SLOT_TABLE[i][0]) return SLOT_TABLE[i][1];
        return -1;
    }

    /**
     * Example for index 1 while looping: steps 0, 2, 4, 6 and 8 return COLORS_ALT[0] to [4], and
     * the odd steps and step 10 return -1. The call at step 10 raises the step to 11, which is
     * over 10, so it resets to 0.
     */
    public static int nextFlashColor(byte index) {
        // Only the slot at index is ever set or returned; the others stay -1.
        int[] result = new int[] { -1, -1, -1, -1, -1 };

        if (index == 0) {
            // Index 0 uses the main colour list, and every other index uses the alternate one.
            currentColors = COLORS_MAIN;
        } else {
            currentColors = COLORS_ALT;
        }

        if (flashing[index]) {
            if (flashStep[index] == 0) result[index] = currentColors[0];
            if (flashStep[index] == 2) result[index] = currentColors[1];
            if (flashStep[index] == 4) result[index] = currentColors[2];
            if (flashStep[index] == 6) result[index] = currentColors[3];
            if (flashStep[index] == 8) result[index] = currentColors[4];

            flashStep[index]++;
            if (flashStep[index] > 10) {
                if (flashLoop[index]) {
                    flashStep[index] = 0;
                } else {
                    flashing[index] = false;
                }
            }
        } else {
            // When not flashing, the step is reset so the next flash starts at step 0.
            result[index] = -1;
            flashStep[index] = 0;
        }
        return result[index];
    }

    /**
     * Does the same scan as getSlotIndex but returns the third column, so 414 gives 3.
     */
    public static int getSlotLevel(int slotId) {
        for (int i = 0; i < SLOT_TABLE.length; i++)
            if (slotId == SLOT_TABLE[i][0]) return SLOT_TABLE[i][2];
        return -1;
    }

    /**
     * Plays a single cycle: once the step passes 10, flashing turns off instead of restarting.
     */
    public static void startFlash(byte index) {
        flashing[index] = true;
        flashLoop[index] = false;
    }
}
