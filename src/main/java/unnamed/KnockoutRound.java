/*
 * One knockout round with a fixed id, a changeable stage and label, and a lookup that turns the
 * stage into a display name.
 */
package unnamed;

public class KnockoutRound
{
	public KnockoutRound(int id)
	{
		this.id = id;
	}
	
	/**
	 * Stages 8 to 512 name a round from that many entrants down to half, e.g. 16 gives "16进8"; 2
	 * and 4 give final and semi-final, 30000 the qualifier, and any unlisted value the unknown
	 * label.
	 */
	private static String stageName(short stage) 
	{
		String text;
		switch (stage) 
		{
		case 0:
			text = "start";
			break;
		case 1:
			text = "C_END";
			break;
		case 30000:
			text = "资格赛";
			break;
		case -2:
			text = "C_34";
			break;
		case 2:
			text = "决赛";
			break;
		case 4:
			text = "半决赛";
			break;
		case 8:
			text = "8进4";
			break;
		case 16:
			text = "16进8";
			break;
		case 32:
			text = "32进16";
			break;
		case 64:
			text = "64进32";
			break;
		case 128:
			text = "128进64";
			break;
		case 256:
			text = "256进128";
			break;
		case 512:
			text = "512进256";
			break;
		default:
			text = "未知";
			break;
		}
		return text;
	}

	/**
	 * 当前淘汰赛阶段
	 */
	private short stage;
	/**
	 * 淘汰赛的标题
	 */
	private String label;
	/**
	 * 本届id
	 */
	private int id;

	public short getStage()
	{
		return stage;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setStage(short stage)
	{
		this.stage = stage;
	}

	public String getLabel()
	{
		return this.label;
	}

	public String getStageName() 
	{
		return stageName(stage);
	}
	
	public int getId()
	{
		return id;
	}

	public void clearLabel()
	{
		label = null;
	}
}
