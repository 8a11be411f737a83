package unnamed;

/**
 * Channel registered for module 57. Nothing in the client sends a module 57 request or reads a
 * module 57 reply, so requests carry no body and received frames are only logged.
 */
public class ModuleHandler57 extends Channel {

	public ModuleHandler57(byte type) {
		super(type);
	}

	@Override
	public void open() {
	}

	@Override
	public void write(short command, byte[] body) {
		DebugLog.log("module 57: command " + command + " (" + body.length + " bytes) not handled");
	}

	@Override
	public byte[] read(short command) {
		return null;
	}
}
