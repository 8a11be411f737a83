package unnamed;

public class StatEntry {
  private String name;
  private float baseValue;
  private float bonusValue;
  private float totalValue;
  private boolean enabled;
  final Building owner;

  public StatEntry(Building owner) {
    this.owner = owner;
  }

  public String getName() {
    return this.name;
  }

  public void setBaseValue(float baseValue) {
    this.baseValue = baseValue;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public float getBaseValue() {
    return this.baseValue;
  }

  public void setBonusValue(float bonusValue) {
    this.bonusValue = bonusValue;
  }

  public float getBonusValue() {
    return this.bonusValue;
  }

  public void setTotalValue(float totalValue) {
    this.totalValue = totalValue;
  }

  public float getTotalValue() {
    return this.totalValue;
  }

  public boolean isEnabled() {
    return this.enabled;
  }
}
