/*
 * Mutable holder for a name, description, level and score; clear drops only the two strings.
 */
package unnamed;

public class TextRecord {
	private String name;
	private String description;
	private int level;
	private int score;
	
	public String getName(){
		return name;
	}
	
	public void setLevel(int paramInt){
		level = paramInt;
	}
	
	public void setName(String paramString){
		name = paramString;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setScore(int paramInt){
		score = paramInt;
	}
	
	public void setDescription(String paramString){
		// Turns each literal backslash-n pair into a real newline, so the text a\nb becomes two
		// lines. A null argument throws.
		String newDes = paramString.replace("\\n", "\n");
		description = newDes;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getScore(){
		return score;
	}

	public void clear() {
		name = null;
		description = null;
	}

}
