package unnamed;

/**
 * Channel registered for module 60. Nothing in the client sends a module 60 request or reads a
 * module 60 reply, so requests carry no body and received frames are only logged.
 */
public class ModuleHandler60 extends Channel {

	public ModuleHandler60(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	@Override
	public void write(short command, byte[] body) {
		DebugLog.log("--- decode()...模块60未处理的命令：" + command + "（" + body.length + "字节）");
	}

	@Override
	public byte[] read(short command) {
		return null;
	}
}
