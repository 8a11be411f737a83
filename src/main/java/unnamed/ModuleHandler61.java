package unnamed;

/**
 * Channel registered for module 61. Nothing in the client sends a module 61 request or reads a
 * module 61 reply, so requests carry no body and received frames are only logged.
 */
public class ModuleHandler61 extends Channel {

	public ModuleHandler61(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	@Override
	public void write(short command, byte[] body) {
		DebugLog.log("--- decode()...模块61未处理的命令：" + command + "（" + body.length + "字节）");
	}

	@Override
	public byte[] read(short command) {
		return null;
	}
}
