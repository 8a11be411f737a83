package unnamed;

/**
 * A pending reward of the city screen's reward button: the request (module and command) that
 * MainUiScene sends to claim it when the button is tapped.
 */
public class RewardEntry {
	private byte module;
	private byte command;

	public RewardEntry(byte module, byte command) {
		this.module = module;
		this.command = command;
	}

	public byte getModule() {
		return module;
	}

	public byte getCommand() {
		return command;
	}
}
