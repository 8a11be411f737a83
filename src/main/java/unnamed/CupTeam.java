package unnamed;

public class CupTeam {
    //队名
    private String teamName;
    //显示样式
    private byte style;
    //排名
    private int seed;

    /** 获得队名 
     * @return the teamName
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     * 设置样式
     * @param style the style to set
     */
    public void setStyle(byte style) {
        this.style = style;
    }

    /**
     * 设置该战队的排名
     * @param seed
     */
    public void setSeed(int seed){
        this.seed=seed;
    }

    /**
     * 获得战队名称的显示颜色
     * @return
     */
    public int getColor(){
        // Style 0 gives 0xff02ff2c. Every other style, including the default 0 never being set,
        // gives 0xff9a9a9a only when set to non-zero.
        return style==0?0xff02ff2c:0xff9a9a9a;
    }

    /**
     * 设置队名
     * @param name
     */
    public void setTeamName(String name){
        this.teamName=name;
    }

    /**
     * 清空队名
     */
    public void clearTeamName(){
        // Leaves the name null, so getTeamName callers must handle null.
        this.teamName=null;
    }
}
