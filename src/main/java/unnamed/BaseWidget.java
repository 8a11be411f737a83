/*
 * Base widget state shared by subclasses: position, width, and the visible and enabled flags,
 * which both start true. Width and enabled have no setter here, so subclasses assign them
 * directly.
 */
package unnamed;

public abstract class BaseWidget {

	protected int positionX, positionY, width;
	protected boolean visible = true;
	protected boolean enabled = true;
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setPosition(int posX, int posY) {
		positionX = posX;
		positionY = posY;
	}
	
	public int getPositionX() {
		return positionX;
	}
	
	public int getPositionY() {
		return positionY;
	}
	
	public int getWidth() {
		return width;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
