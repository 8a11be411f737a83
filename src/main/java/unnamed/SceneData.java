/*
 * Holds a scene's state byte, name, a list of integer ids, and widget and overlay lists. recycle
 * clears the name and calls clear on each widget (cast to ActivityEntry) and release on each
 * overlay (cast to ActivityItem). It then empties and drops both lists; the ids and state stay as
 * they are.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SceneData {
	private byte state;
	List ids=new ArrayList();
	private String name;
	private List widgets;
	private List overlays;

	public void setState(byte state) {
		this.state = state;
	}
	public void addId(int id){
		ids.add(id);
	}
	public List getIds(){
		return ids;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWidgets(List widgets) {
		this.widgets = widgets;
	}

	public String getName() {
		return name;
	}
	/**
	 * Removes the stored id; an id that is not stored is ignored.
	 */
	public void removeId(int id){
		ids.remove(Integer.valueOf(id));
	}
	public void setOverlays(List overlays) {
		this.overlays = overlays;
	}

	public byte getState() {
		return state;
	}

	public List getWidgets() {
		return widgets;
	}

	public List getOverlays() {
		return overlays;
	}

	public void recycle() {
		name = null;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				((ActivityEntry) widgets.get(i)).clear();
			}
			widgets.clear();
			widgets = null;
		}
		if (overlays != null) {
			for (int i = 0; i < overlays.size(); i++) {
				((ActivityItem) overlays.get(i)).release();
			}
			overlays.clear();
			overlays = null;
		}
	}
}
