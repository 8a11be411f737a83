package unnamed;

import android.os.Environment;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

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
	protected static void reply(String name) throws IOException {
		reply("replies", name);
	}

	/** The same for a reply file of a variant folder (stubs/server/FOLDER, e.g. pushes after the city loads). */
	protected static void reply(String folder, String name) throws IOException {
		for (Object[] frame : StandInServers.readReplyFile(new File("stubs/server/" + folder, name + ".txt"))) {
			byte[] body = (byte[]) frame[2];
			byte[] packet = new byte[body.length + 2];
			packet[0] = (Byte) frame[0];
			packet[1] = (Byte) frame[1];
			System.arraycopy(body, 0, packet, 2, body.length);
			ModuleDispatcher.getInstance().dispatchReceived(packet);
		}
	}

	/** Sets the channel's primary byte, as sendMessageWithData does before it sends. */
	protected static void primary(int module, int value) {
		ModuleDispatcher.getInstance().getModule((byte) module).setPrimary((byte) value);
	}

	/** Sets the channel's primary and secondary bytes, as sendMessageWithTwoData does. */
	protected static void primary(int module, int value, int second) {
		primary(module, value);
		ModuleDispatcher.getInstance().getModule((byte) module).setSecondary((byte) second);
	}

	/** A private field of an object, declared by its class or a superclass. */
	protected static Object field(Object owner, String name) throws Exception {
		for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	protected static BaseScene currentScene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	protected static MainUiScene city() {
		return (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
	}

	/** The (module, cmd) the client sent last, as ConnectionManager remembers it. */
	protected static String lastSent() throws Exception {
		ConnectionManager connection = ConnectionManager.getInstance();
		return field(connection, "sendModule") + "/" + field(connection, "sendCmd");
	}

	/** The text the shared toast was last given. */
	protected static String toast() throws Exception {
		return (String) field(TipToast.getInstance(), "pendingText");
	}

	protected static DataInputStream body(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	/** The dialog on top of the game view. */
	protected TipPanel topSprite() {
		ArrayList sprites = view.getSprites();
		return (TipPanel) sprites.get(sprites.size() - 1);
	}
}
