package unnamed;

import android.os.Environment;

import com.zalrovik.game.main.GameActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServers;

/**
 * Base of the job tests: launches GameActivity (with GameApplication) on the 800x480 landscape
 * screen, and moves requests and replies the way ConnectionManager and ModuleDispatcher do, with
 * the stand-in server's reply files as the server's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected GameActivity activity;
	protected GameView view;

	@Before
	public void launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = activity.getGameView();
		// The game loop's first processReceived creates the connection, which registers the modules.
		ConnectionManager.getInstance();
	}

	/**
	 * Encodes request (module, cmd) as ConnectionManager.addToSendPool does and returns its body;
	 * a gated request sets the view waiting, as sendMessage does.
	 */
	protected byte[] request(int module, int cmd) {
		ModuleDispatcher dispatcher = ModuleDispatcher.getInstance();
		if (dispatcher.isCommandAllowed((byte) module, (byte) cmd))
			view.setWaiting(true);
		return dispatcher.encodeCommand((byte) module, (byte) cmd);
	}

	/** Hands each frame of stubs/server/replies/NAME.txt to the dispatcher, as processReceived does. */
	protected void reply(String name) throws IOException {
		for (Object[] frame : StandInServers.readReplyFile(new File("stubs/server/replies", name + ".txt"))) {
			byte[] body = (byte[]) frame[2];
			byte[] packet = new byte[body.length + 2];
			packet[0] = (Byte) frame[0];
			packet[1] = (Byte) frame[1];
			System.arraycopy(body, 0, packet, 2, body.length);
			ModuleDispatcher.getInstance().dispatchReceived(packet);
		}
	}
}
