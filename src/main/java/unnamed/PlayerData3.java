/*
 * Plain holder for one player's display data. Most setters store their value directly. Two are
 * derived: level is copied from the detail given to setHero, and the avatar is resolved from an id
 * by loadAvatar.
 */
package unnamed;

import android.graphics.Bitmap;

public class PlayerData3
{
    private byte status; // 状态
    private int score; // 积分
    private String name; // 名字
    private String guild; // 战盟
    private Bitmap avatar; // 头像
    private int level; // 级别
    private long lastTime; // 上次时间
    private boolean vip; // vip
    private byte rank; // 排名
    private boolean online;
    private byte state;
    private ArmyDetail hero;

    public int getLevel()
    {
        return level;
    }

    public void setStatus(byte b)
    {
        status = b;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setLastTime(long lastTime)
    {
        this.lastTime = lastTime;
    }

    public void setHero(ArmyDetail detail)
    {
        // A null detail throws here. level stays 0 until this method is called.
        this.hero = detail;
        level = detail.getLevel();
    }

    public void setName(String string)
    {
        name = string;
    }

    public void loadAvatar(short heroId)
    {
        // A temporary ArmyDetail is used only to resolve the bitmap for the id; hero is left
        // unchanged.
        ArmyDetail detail = new ArmyDetail();
        detail.setAvatarId(heroId);
        avatar = detail.getAvatar();
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public ArmyDetail getHero()
    {
        return hero;
    }

    public void setRank(byte i)
    {
        rank = i;
    }

    public void setGuild(String string)
    {
        guild = string;
    }

    public void setVip(boolean b)
    {
        vip = b;
    }

    public byte getStatus()
    {
        return status;
    }

    public void setState(byte state)
    {
        this.state = state;
    }

    public byte getRank()
    {
        return rank;
    }

    public boolean isOnline()
    {
        return online;
    }

    public String getName()
    {
        return name;
    }

    public String getGuild()
    {
        return guild;
    }

    public boolean isReady()
    {
        // state and status are separate fields, and isReady reads only state. A new object counts
        // as ready because state defaults to 0.
        return state == 0;
    }

    public int getScore()
    {
        return score;
    }

    public long getLastTime()
    {
        return lastTime;
    }

    public Bitmap getAvatar()
    {
        return avatar;
    }

    public boolean isVip()
    {
        return vip;
    }

}
