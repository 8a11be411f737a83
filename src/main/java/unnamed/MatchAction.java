/*
 * MatchAction holds one slice of a battle report: which side has the ball, the score after the
 * slice, the attacking and defending actions, the players involved (identified by position
 * numbers), cards, ball out of play, goals and skill animation ids. Plain setters fill in the
 * codes. setHalfInfo then adds the half, the clocks and their texts, so it has to run before
 * setIcon and before any text getter is read. The static helpers turn each code into its Chinese
 * label, for the toString log line and for the commentary. clear drops the texts, maps and arrays
 * but keeps the numeric codes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchAction {

   private String halfText;       // 上半场/下半场
   private String startTimeText;
   private String positionText;
   private String zoneText;
   /**
    * Seconds into the current half. MapGame.prepare spreads each half's slices over 0 to 2700
    * here, so it runs from 0 up to just under 2700.
    */
   private int startTime;         // 本半场内的时间
   /**
    * Seconds into the whole match. For example, a second-half slice with startTime 1350 gets 4050.
    */
   private int fieldPosition;     // 全场时间，下半场加 2700
   /**
    * MapGame shows the slice for this many milliseconds divided by the playback speed, and uses
    * 2000 when the value is 0 or below.
    */
   private int time;              // 时间(毫秒)
   private Bitmap icon;           // 状态图标
   /**
    * Derived in setIcon from fieldPosition, so the icon slides right as the match clock advances.
    */
   private int iconOffset;        // 图标绘制偏移位置
   private String tipText;
   private String subText;
   private String eventText;      // 对决结果明细
   private HashMap playerMap;
   private HashMap iconMap;
   private HashMap resultMap;
   private byte resultCode;       // 0=正常进行  1=意外中断
   private short round;           // 回合数
   /**
    * getSideColor also uses this 1/2 code to pick the team colour.
    */
   private byte ballSide;         // 1=a控球, 2=b控球
   private byte scoreA;
   private byte scoreB;
   private byte action;           // 进攻动作
   private byte defenseAction;    // 防守动作
   private byte attackAbility;    // 进攻能力
   private byte defenseAbility;   // 防守能力
   private String attackSkill;    // 进攻技能
   private String defenseSkill;   // 防守技能
   /**
    * The position numbers here are 1-based. MapGame reads team list entry position - 1 and the
    * formation place of the same index, and ignores anything outside 1 to 11.
    */
   private byte attackerId;       // 进攻队员位置号
   private byte targetId;         // 目标队员位置号
   private byte nextActorId;      // 下一个动作执行人位置号
   private byte mainDefenderId;   // 主要防守队员位置号
   private byte[] assistDefenders; // 辅助防守队员位置号
   private byte pkRate;           // PK 胜率
   private byte pkResult;         // PK 胜负
   /**
    * A value of 2 marks the first slice of the second half: MapGame switches ends there and shows
    * the half-time stats. A value of 1 is the kick-off.
    */
   private byte specialFlag;      // 特殊回合标志
   private byte swapFlag;         // 是否交换攻防
   private byte outType;          // 出界标示
   private byte cardType;         // 犯规类型
   private byte goalFlag;         // 是否进球
   private int[] animationIds;    // 技能动画ID
   private byte targetPosId;      // 目标位置ID
   private boolean firstHalf;     // 是否上半场

   /**
    * Keeps only the non-zero ids whose decimal text is at most three characters long. For example,
    * {0, 105, 2031} gives {105}, and a minus sign counts as a character. Returns null instead of
    * an empty array, and MapGame only starts the skill banner when the result is non-null.
    */
   public int[] getAnimationIds() {
      if (animationIds != null && animationIds.length != 0) {
         ArrayList arrayList = new ArrayList();
         for (int i = 0; i < animationIds.length; i++) {
            if (animationIds[i] != 0) {

               int influenceId = animationIds[i];
               int length = String.valueOf(influenceId).length();
               if (length <= 3) {
                  arrayList.add(Integer.valueOf(influenceId));
               }
            }
         }

         if (arrayList.size() == 0) {
            return null;
         }

         int[] iArr = new int[arrayList.size()];
         for (int k = 0; k < iArr.length; k++) {
            iArr[k] = ((Integer) arrayList.get(k)).intValue();
         }

         return iArr;
      } else {
         return null;
      }
   }

   /**
    * Foul codes: 1 is an ordinary foul, 2 a yellow card and 3 a red card. Any other value gives
    * the "unknown" label.
    */
   private static String cardText(byte byte0) {
      switch (byte0) {
         case 1:
            return "普通犯规";
         case 2:
            return "黄牌";
         case 3:
            return "红牌";
      }
      return "未知";
   }

   /**
    * ARGB colour of a side: red for side 1 and light blue for side 2. Any other value gives -1,
    * which is opaque white. The pitch dots and the commentary names use it.
    */
   public static int getSideColor(byte byte0) {
      switch (byte0) {
         case 1:
            return 0xffff0000;
         case 2:
            return 0xff00c6ff;
      }
      return -1;
   }

   /**
    * Attack codes 1 to 30 and the defensive codes 91 to 93 have names, 0 gives "NULL" and anything
    * else gives "unknown". toString also passes defenseAction through this method.
    */
   public static String getActionName(byte byte0) {
      switch (byte0) {
         case 0:
            return "NULL";
         case 1:
            return "手抛球";
         case 2:
            return "大脚开球";
         case 3:
            return "趟球";
         case 4:
            return "盘带";
         case 5:
            return "传球";
         case 6:
            return "长传";
         case 7:
            return "吊射";
         case 8:
            return "远射";
         case 9:
            return "传中";
         case 10:
            return "射门";
         case 11:
            return "传单刀";
         case 12:
            return "开球";
         case 13:
            return "攻门";
         case 14:
            return "界外球";
         case 15:
            return "单刀射门";
         case 16:
            return "单刀盘带";
         case 17:
            return "打空门";
         case 18:
            return "模拟传球";
         case 19:
            return "争顶";
         case 20:
            return "头球攻门";
         case 21:
            return "角球";
         case 22:
            return "任意球传球";
         case 23:
            return "任意球传中";
         case 24:
            return "任意球射门";
         case 25:
            return "点球";
         case 26:
            return "争顶传中球";
         case 27:
            return "头球摆渡";
         case 28:
            return "开球回传1";
         case 29:
            return "开球回传2";
         case 30:
            return "击出";
         case 91:
            return "抢断";
         case 92:
            return "铲球";
         case 93:
            return "扑救";
      }
      return "未知";
   }

   /**
    * Names the ability codes 1 to 8. Both getAttackAbilityName and getDefenseAbilityName go
    * through this table.
    */
   public static String getDefenseName(byte byte0) {
      switch (byte0) {
         case 1:
            return "射门";
         case 2:
            return "盘带";
         case 3:
            return "传球";
         case 4:
            return "头球";
         case 5:
            return "铲球";
         case 6:
            return "抢断";
         case 7:
            return "守门";
         case 8:
            return "特技";
      }
      return "未知";
   }

   private static String progressText(byte byte0) {
      switch (byte0) {
         case 0:
            return "正常进行";
         case 1:
            return "意外中断";
      }
      return "未知";
   }

   private static String controlText(byte byte0) {
      switch (byte0) {
         case 1:
            return "a控球";
         case 2:
            return "b控球";
      }
      return "未知";
   }

   private static String yesNoText(byte byte0) {
      switch (byte0) {
         case 0:
            return "否";
         case 1:
            return "是";
      }
      return "未知";
   }

   private static String pkResultText(byte byte0) {
      switch (byte0) {
         case 0:
            return "进攻方失败";
         case 1:
            return "进攻方获胜";
      }
      return "未知";
   }

   private static String exchangeText(byte byte0) {
      switch (byte0) {
         case 0:
            return "不交换";
         case 1:
            return "交换";
      }
      return "未知";
   }

   /**
    * Codes 1 to 4 are the two touchlines and the two goal lines. Every other value, 0 included,
    * reads as normal play. The labels for 1 and 3 carry a trailing space.
    */
   private static String outBoundText(byte byte0) {
      switch (byte0) {
         case 1:
            return "左边线 ";
         case 2:
            return "右边线";
         case 3:
            return "左底线 ";
         case 4:
            return "右底线";
      }
      return "正常";
   }

  /**
   * Labels the special flag: 1 is the kick-off and 2 the start of the second half.
   */
  private static String matchStartText(byte byte0) {
    switch (byte0) {
      case 1:
        return "比赛开始";
      case 2:
        return "下半场开始";
    }
    return "未知";
  }

  /**
   * 去掉最后一位数字
   */
  public static final int stripLastDigit(int i) {
    // Works on the decimal text, so 1234 gives 123. A single-digit input leaves an empty string,
    // and parseInt then throws NumberFormatException.
    String s = String.valueOf(i);
    return Integer.parseInt(s.substring(0, s.length() - 1));
  }

   public static final int lastDigit(int i) {
     // Takes the last decimal character, so 1234 gives 4 and -7 gives 7.
     String s = String.valueOf(i);
     return Integer.parseInt(s.substring(s.length() - 1, s.length()));
   }

   public boolean isValidOutType() {
      return outType >= 1 && outType <= 4;
   }

   public boolean hasPkAction() {
      // A duel happened when there is a main defender. toString uses the same test for its duel
      // field.
      return mainDefenderId != 0;
   }

   public boolean hasPkActionFlag() {
      return hasPkAction();
   }

   public boolean isPkFoul() {
      // Action codes 19 and 26 are the contested headers, and these only count when a duel took
      // place.
      return (action == 19 || action == 26) && hasPkAction();
   }

   public boolean isOutTypeOneOrTwo() {
      return outType == 1 || outType == 2;
   }

   public boolean isRedCard() {
      return cardType == 3;
   }

   public boolean hasCard() {
      // Codes 1 to 3 count as a card or foul. hasYellowOrRed below leaves out the ordinary foul.
      return cardType == 1 || cardType == 2 || cardType == 3;
   }

   public boolean hasYellowOrRed() {
      return cardType == 2 || cardType == 3;
   }

   public boolean isRedCardType() {
      return cardType == 3;
   }

   public String getCardName() {
      return cardText(cardType);
   }

   public boolean isGoal() {
      return goalFlag == 1;
   }

   public boolean hasAnimations() {
      boolean z = true;
      // Unlike getAnimationIds, this ignores id length. For {1000} it returns true while
      // getAnimationIds returns null.
      if (animationIds == null || animationIds.length == 0) {
         return false;
      }
      for (int i = 0; i < animationIds.length; i++) {
         if (animationIds[i] != 0) {
            return z;
         }
      }
      z = false;
      return z;
   }

   public boolean hasValidAction() {
      boolean bool;
      // Action 0 is logged together with its round so that empty slices can be traced.
      if (action == 0) {
         DebugLog.log("动作数据第" + round + "回合,action为0");
         bool = false;
      } else {
         bool = true;
      }
      return bool;
   }

  /**
   * 日志信息
   **/
  public String toString() {
    // Builds one log line out of every code. assistDefenders has to be set before this is called,
    // because the loop reads it without a null check.
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(progressText(resultCode) + ",");
    localStringBuilder.append("当前进行的回合数:" + round + ",");
    localStringBuilder.append("控球方：" + controlText(ballSide) + ",");
    localStringBuilder.append("a:b--" + scoreA + ":" + scoreB + ",");
    localStringBuilder.append("进攻动作：" + getActionName(action) + ",");
    localStringBuilder.append("是否进球：" + yesNoText(goalFlag));
    String str = "";
    if (mainDefenderId != 0) {
      str = "====有";
    } else {
      str = "无";
    }
    localStringBuilder.append("是否发生了PK动作:" + str);
    localStringBuilder.append("PK胜负:：" + pkResultText(pkResult) + ",");
    localStringBuilder.append("进攻球员位置ID:" + attackerId + ",");
    localStringBuilder.append("目标球员位置ID:" + targetId + ",");
    localStringBuilder.append("下一个动作执行人位置ID:：" + nextActorId + ",");
    localStringBuilder.append("主要防守球员位置ID:" + mainDefenderId + ",");
    localStringBuilder.append("辅助防守球员位置ID:[");
    for (int aInt : assistDefenders) {
      localStringBuilder.append(aInt + ",");
    }
    localStringBuilder.append("],");
    localStringBuilder.append("本回合结束后，是否交换攻防:：" + exchangeText(swapFlag) + ",");
    localStringBuilder.append("出界标示:：" + outBoundText(outType) + ",");
    // The target position is only logged for the two dribble actions, 4 and 16.
    if (action == 4 || action == 16) {
      localStringBuilder.append("目标位置ID:" + targetPosId + ",");
    }
    localStringBuilder.append("防守动作：" + getActionName(defenseAction) + ",");
    localStringBuilder.append("PK胜率:：" + pkRate + ",");
    localStringBuilder.append("特殊回合标志位:：" + matchStartText(specialFlag) + ",");
    localStringBuilder.append("进攻能力：" + attackAbility + ",");
    localStringBuilder.append("防守能力：" + defenseAbility + ",");
    localStringBuilder.append("犯规:" + cardText(cardType) + ",");
    localStringBuilder.append("进攻技能:" + attackSkill);
    localStringBuilder.append("防守技能:" + defenseSkill);
    localStringBuilder.append("技能动画ID:");
    if (animationIds != null) {
      for (int i2 = 0; i2 < animationIds.length; i2++) {
        localStringBuilder.append(animationIds[i2] + ",");
      }
    }
    localStringBuilder.append("时间:" + time + "_毫秒");
    localStringBuilder.append("动作ID:" + action);
    localStringBuilder.append("resultCode:" + resultCode);

    // Adds a marker when the attacker and the target share a position number.
    if(getAttackerId() == getTargetId()){
      localStringBuilder.append("太神奇了。。。。。%%%%%%%%%%%%%%%%%%%");

    }

    return localStringBuilder.toString();
  }

  public void setTime(int i) {
    time = i;
  }

  public boolean isFirstHalf() {
    return firstHalf;
  }

  public int getFieldPosition() {
    return fieldPosition;
  }

  public String getPositionText() {
    return positionText;
  }

  public String getZoneText() {
    return zoneText;
  }

  public byte getAction() {
    return action;
  }

  public String getActionText() {
    return getActionName(action);
  }

  public byte getDefenseAction() {
    return defenseAction;
  }

  public byte getAttackerId() {
    return attackerId;
  }

  public byte getTargetId() {
    return targetId;
  }

  public byte getTargetPosId() {
    return targetPosId;
  }

  public byte getNextActorId() {
    return nextActorId;
  }

  public byte getMainDefenderId() {
    return mainDefenderId;
  }

  public byte[] getAssistDefenders() {
    return assistDefenders;
  }

  public byte getSpecialFlag() {
    return specialFlag;
  }

  public byte getPkResult() {
    return pkResult;
  }

  public byte getCardType() {
    return cardType;
  }

  public byte getOutType() {
    return outType;
  }

  public String getOutText() {
    return outBoundText(outType);
  }

  public String getEventText() {
    return eventText;
  }

  public boolean hasEvent() {
    return eventText != null;
  }

  public String getSubText() {
    return subText;
  }

  public int getTime() {
    return time;
  }

  public HashMap getPlayerMap() {
    return playerMap;
  }

  public HashMap getResultMap() {
    return resultMap;
  }

  public void clear() {
    // After this the text getters and getAnimationIds return null, but the numeric codes, scores
    // and time stay readable.
    attackSkill = null;
    defenseSkill = null;
    animationIds = null;
    halfText = null;
    startTimeText = null;
    positionText = null;
    zoneText = null;
    icon = null;
    tipText = null;
    subText = null;
    eventText = null;
    if (iconMap != null) {
      iconMap.clear();
      iconMap = null;
    }
    if (playerMap != null) {
      playerMap.clear();
      playerMap = null;
    }
    if (resultMap != null) {
      resultMap.clear();
      resultMap = null;
    }
  }

  public int getAnimationId(int i) {
    // Out-of-range indexes and a missing array both read as 0, so hasAnimation is false for them
    // and never throws.
    if (animationIds == null || i < 0 || i >= animationIds.length) {
      return 0;
    }
    return animationIds[i];
  }

  public boolean hasAnimation(int i) {
    return getAnimationId(i) != 0;
  }

  public short getRound() {
    return round;
  }

  public void setResultCode(byte b) {
    resultCode = b;
  }

  public void setIcon(Bitmap bitmap, int i) {
    // fieldPosition covers 0 to 5400 over the whole match, so the offset is the same fraction of
    // width i. For example, fieldPosition 4050 with i 200 gives 150. If setHalfInfo has not run,
    // fieldPosition is still 0 and the offset is 0.
    icon = bitmap;
    iconOffset = (fieldPosition * i) / 5400;
  }

  public void drawAction(Canvas canvas, Paint paint, int i, int i2, int i3) {
    // The icon from setIcon, shifted right by the offset worked out there.
    GraphicsUtil.drawBitmap(canvas, paint, icon, i + iconOffset, i2, i3);
  }

  public void setDefenseAbility(byte b) {
    defenseAbility = b;
  }

  public void setDefenseSkill(String s) {
    defenseSkill = s;
  }

  public void setIconMap(HashMap map) {
    iconMap = map;
  }

  /**
   * 设置回合标志
   * @param flag 上半场or下半场
   * @param i 时间
   */
  public void setHalfInfo(boolean flag, int i) {
    // MapGame.prepare calls this once per slice. With 10 slices and the second half opening at
    // index 4, slice 2 gets 2 * 2700 / 4 = 1350 in the first half. Slice 7 is third of the 6
    // second-half slices, so it gets 1350 plus 2700, giving 4050.
    firstHalf = flag;
    halfText = firstHalf ? "上半场" : "下半场";
    startTime = i;
    fieldPosition = i;
    if (!flag) {
      // The second half continues the match clock from 2700 instead of starting again at 0.
      fieldPosition += 2700;
    }
    startTimeText = GraphicsUtil.toTimeText(startTime);
    positionText = GraphicsUtil.toPositionText(fieldPosition);
    // zoneText formats the whole-match clock, and MapGame puts it at the front of the fallback
    // commentary line.
    zoneText = GraphicsUtil.toTimeText(fieldPosition);
  }

  public void setRound(short s) {
    round = s;
  }

  public void setAssistDefenders(byte[] bArr) {
    assistDefenders = bArr;
  }

  public void setTargetPosId(byte b) {
    targetPosId = b;
  }

  public void setAnimationIds(int[] iArr) {
    animationIds = iArr;
  }

  public byte getBallSide() {
    return ballSide;
  }

  public void setPlayerMap(HashMap map) {
    playerMap = map;
  }

  public void setAttackerId(byte b) {
    attackerId = b;
  }

  public String getAttackAbilityName() {
    return getDefenseName(attackAbility);
  }

  public void setBallSide(byte b) {
    ballSide = b;
  }

  public void setAttackSkill(String s) {
    attackSkill = s;
  }

  public byte getScoreA() {
    return scoreA;
  }

  public void setResultMap(HashMap map) {
    resultMap = map;
  }

   public void setTipText(String str) {
      tipText = str;
   }

  public void setTargetId(byte b) {
    targetId = b;
  }

  public void setScoreA(byte b) {
    scoreA = b;
  }

  public String getAttackSkill() {
    return attackSkill;
  }

  public void setCardType(byte b) {
    cardType = b;
  }

  public byte getScoreB() {
    return scoreB;
  }

  public void setSubText(String str) {
    subText = str;
  }

  public String getDefenseSkill() {
    return defenseSkill;
  }

  public boolean hasAttackSkill() {
    // A null skill and an empty skill both count as none.
    return (attackSkill == null || attackSkill.equals("")) ? false : true;
  }

  public boolean hasDefenseSkill() {
    return (defenseSkill == null || defenseSkill.equals("")) ? false : true;
  }

  public void setAttackAbility(byte b) {
    attackAbility = b;
  }

  public String getDefenseAbilityName() {
    return getDefenseName(defenseAbility);
  }

  public void setEventText(String str) {
    eventText = str;
  }

  public void setScoreB(byte b) {
    scoreB = b;
  }

  public void setPkRate(byte b) {
    pkRate = b;
  }

  public void setDefenseAction(byte b) {
    defenseAction = b;
  }

  public void setNextActorId(byte b) {
    nextActorId = b;
  }

  public void setAction(byte b) {
    action = b;
  }

  public void setMainDefenderId(byte b) {
    mainDefenderId = b;
  }

  public void setPkResult(byte b) {
    pkResult = b;
  }

  public void setOutType(byte b) {
    outType = b;
  }

  public void setSwapFlag(byte b) {
    swapFlag = b;
  }

  public void setGoalFlag(byte b) {
    goalFlag = b;
  }

  public byte getPkRate() {
    return pkRate;
  }

  public void setSpecialFlag(byte b) {
    specialFlag = b;
  }
}
