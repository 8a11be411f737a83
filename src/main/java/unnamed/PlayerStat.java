/*
 * Lists player attributes, each with a numeric code and a Chinese display label; the codes run
 * from 0 to 28 in declaration order.
 */
package unnamed;

public enum PlayerStat {
    STATUS(0, "状态"),
    CURREXP(1, "当前经验"),
    MAXEXP(2, "最大经验"),
    MONEY(3, "游戏币"),
    MAXMONEY(4, "游戏币上限"),
    RMB(5, "金币"),
    FEE(6, "代金卷"),
    ACHIPOINT(7, " 成就点数"),
    ARENAWIN(8, "竞技场连胜次数"),
    RENOWNAS(9, " 亚洲声望"),
    RENOWNNA(10, "北美声望"),
    RENOWNAF(11, "非洲声望"),
    RENOWNSA(12, "南美声望"),
    RENOWNEU(13, "欧洲声望"),
    VIPLEVEL(14, "VIP等级"),
    FAME(15, "球队知名度"),
    MAXFAME(16, "最大知名度"),
    ACTION(17, "球队行动力"),
    EXPPOOL(18, "经验池"),
    EXCHANGE_EQUIP(19, "装备兑换券"),
    SHILI(20, "实力"),
    LEVEL(21, "等级"),
    MAXACTION(22, "最大行动力"),
    ARENACOUNT(23, "竞技场挑战次数"),
    NAME(24, "昵称"),
    ZHIMINGDU_LEVEL(25, "知名度等级"),
    NEXT_ZHIMINGDU_LEVEL_EXP(26, "下级知名度经验"),
    EXCHANGE_FASHION_EQUIP(27, "时装兑换券"),
    PLAYER_POWER(28, "玩家权限");

    final int code;
    final String label;

    PlayerStat(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans linearly on the code field. For example, fromCode(6) gives FEE, while a code with no
     * match, such as 29 or -1, returns null.
     */
    public static PlayerStat fromCode(int code) {
        PlayerStat[] types = PlayerStat.copyValues();
        for (PlayerStat type : types) {
            if (type.getCode() == code) {
                return type;
            }
        }

        return null;
    }

    /**
     * values() already yields a new array and the clone copies it again, so callers may modify the
     * result without touching the enum.
     */
    public static PlayerStat[] copyValues() {
        return (PlayerStat[]) PlayerStat.values().clone();
    }

    public int getCode() {
        return code;
    }
}
