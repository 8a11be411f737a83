package unnamed;

/**
 * Base for a typed channel. Subclasses supply release (the connection's teardown), write and read
 * by command, and may override onReceive, which does nothing here.
 */
public abstract class Channel {
  // 通道类型
  private byte type;

  // 通道属性
  protected byte primary;

  // 通道辅属
  protected byte secondary;

  public abstract void release();

  public abstract void write(short command, byte[] buf);

  public abstract byte[] read(short command);

  public void onReceive(short command, byte[] buf) {}

  public Channel(byte type) {
    this.type = type;
    // -1 marks both attributes as unset until a subclass assigns them.
    primary = -1;
    secondary = -1;
  }

  public byte getType() {
    return type;
  }

  protected void setPrimary(byte primary) {
    this.primary = primary;
  }

  protected void setSecondary(byte secondary) {
    this.secondary = secondary;
  }
}
