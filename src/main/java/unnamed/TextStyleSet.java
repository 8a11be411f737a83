/*
 * Holds a raw map and a list of KeyValueHolder styles. clear empties both and nulls the fields,
 * and toString logs their contents.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextStyleSet {
  private List styles;
  private Map map;
  
  public List getStyles() {
    return styles;
  }
  
  public void setStyles(List styles) {
    this.styles = styles;
  }
  
  public void setMap(Map map) {
    this.map = map;
  }
  
  public void clear() {
    if (this.map != null) {
      // Each value is nulled through its entry before the map is cleared and the field dropped, so
      // anyone still holding the map sees it empty.
      for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
        entry.setValue(null);
      } 
      this.map.clear();
      this.map = null;
    } 
    if (this.styles != null) {
      for (int i = 0; i < this.styles.size(); i++) {
        // Every list element must be a KeyValueHolder, or the cast throws. Each one is cleared
        // before the list itself is emptied.
        KeyValueHolder keyVal1 = (KeyValueHolder)this.styles.get(i);
        keyVal1.clear();
      } 
      this.styles.clear();
      this.styles = null;
    } 
  }
  
  @Override
  public String toString() {
    // The contents go only to the log; the returned string carries none of them. Map keys and
    // values must be Strings, or the casts throw, and each style's key must be non-null for
    // replace.
    if (this.map != null)
      for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
        DebugLog.log("" + (String)entry.getKey() + "" + (String)entry.getValue());
      }  
    if (this.styles != null)
      for (int i = 0; i < this.styles.size(); i++) {
        KeyValueHolder keyVal1 = (KeyValueHolder)this.styles.get(i);
        DebugLog.log("文字-----风格-名字:" + keyVal1.getValue() + "" + keyVal1
            .getKey().replace("\n", ""));
      }  
    return "";
  }
  
  public Map getMap() {
    return this.map;
  }
}
