/*
 * Plain holder for one named stat of a Building: current value, next value, maximum and a percent
 * flag, all set through setters with no checks.
 */
package unnamed;

public class StatEntry {
  private String name;
  private float value;
  private float nextValue;
  private float maxValue;
  private boolean percent;
  /**
   * Fixed at construction; no setter changes it.
   */
  final Building owner;

  public StatEntry(Building owner) {
    this.owner = owner;
  }

  public String getName() {
    return this.name;
  }

  public void setValue(float value) {
    this.value = value;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPercent(boolean percent) {
    this.percent = percent;
  }

  public float getValue() {
    return this.value;
  }

  public void setNextValue(float nextValue) {
    this.nextValue = nextValue;
  }

  public float getNextValue() {
    return this.nextValue;
  }

  public void setMaxValue(float maxValue) {
    this.maxValue = maxValue;
  }

  public float getMaxValue() {
    return this.maxValue;
  }

  public boolean isPercent() {
    return this.percent;
  }
}
