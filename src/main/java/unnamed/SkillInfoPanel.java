/*
 * Category 2 task whose getLimit returns 40. Its label has four coloured segments: "player", the
 * ability names, "ability increase" and a bonus percentage. The ability names come from
 * description, which holds one numeric type id or several ids separated by "|", each mapped
 * through EquipmentData.getTypeName.
 */
package unnamed;

public class SkillInfoPanel extends BaseTask {
	private int maxLevel;

	public SkillInfoPanel(){
		setCategory((byte) 2);
		maxLevel = 40;
	}

	public int getSkillValue() {
		return (int) value;
	}

	@Override
	public TextLabel2 createLabel(int x, int y, int width) {
		TextLabel2 indicator = new TextLabel2(x, y, width);
		indicator.setVisible(false);
		indicator.setAnchorFlags(20);
		indicator.setTextColor(-1);
		StringBuilder sb = new StringBuilder();
		// Pieces are separated by '\r', so the four segment indices below match the four pieces in
		// order.
		sb.append("球员").append('\r')
				.append(getAbilityText()).append('\r')
				.append("能力增加").append('\r')
				.append(getBonusPercent()).append('%').append('\r');
		String str = sb.toString();
		indicator.setText(str);
		indicator.setSegmentColor(0,0xFF40D0FF);//球员
		indicator.setSegmentColor(1,0xFFFFFFFF);//能力
		indicator.setSegmentColor(2,0xFF40D0FF);//效果
		indicator.setSegmentColor(3,0xFF00EC2C);//百分比
		return indicator;
	}

	@Override
	public void tick() {
		super.tick();
	}

	public int getLimit(){
		return maxLevel;
	}

	/**
	 * 获取能力效果文字
	 */
	public String getAbilityText() {
		String str = "";
		// Several ids are joined with "、". For example, "1|3" gives the names of types 1 and 3. A
		// non-numeric part makes parseInt throw.
		if(description.indexOf("|") != -1){
			String[] abilitys = description.split("\\|");
			if(abilitys == null || abilitys.length <= 0){
				str = "暂无能力效果";
			}else{
				int[] ids = new int[abilitys.length];
				for(int i=0; i<ids.length; i++){
					ids[i] = Integer.parseInt(abilitys[i]);
				}
				StringBuffer sb = new StringBuffer();
				for(int i=0; i<ids.length; i++){
					byte eid = (byte)(ids[i] - 1);
					sb.append(EquipmentData.getTypeName((byte)ids[i]));
					if(i < ids.length - 1){
						sb.append("、");
					}
				}
				str = sb.toString();
			}
		}else{
			str = EquipmentData.getTypeName((byte)Integer.parseInt(description));
		}
		return str;
	}

}
