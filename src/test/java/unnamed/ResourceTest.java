/*
 * Checks three rules that resources and packets rest on. A chat packet's string is written as a
 * two-byte byte count followed by UTF-8, and reads back the same way. A UI bitmap written under
 * external storage is loaded in place of the bundled one. Animation "63" loads, is 800 wide, and
 * finishes when set to loop once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/** The rules the jobs' resources and packets rest on: string format, cache before assets, sprites. */
public class ResourceTest extends GameTest {
	@Test
	public void packetStringIsAByteCountThenUtf8BothWays() throws Exception {
		ItemAdapter chat = (ItemAdapter) ModuleDispatcher.getInstance().getModule((byte) 53);
		chat.setInputText("比赛 go");
		byte[] body = request(53, 0);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		assertEquals(0, in.readByte());
		// The count is in bytes, not characters: the two CJK characters take 3 bytes each and "
		// go" takes 3, so 6 + 3 = 9.
		assertEquals(9, in.readShort());
		in = new DataInputStream(new ByteArrayInputStream(body, 1, body.length - 1));
		assertEquals("比赛 go", GraphicsUtil.readString(in));
		assertEquals(0, in.available());
	}

	@Test
	public void theSdCardCacheComesBeforeTheBundledAssets() throws Exception {
		Bitmap bundled = ResourceCache.getUiBitmap(38);
		assertNotNull(bundled);
		File cached = new File(Environment.getExternalStorageDirectory(), "football_sina/ass/ui/39.av");
		cached.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(cached)) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GraphicsUtil.markUpdated("ui/39.av");
		ResourceCache.recycleUiBitmap(39);
		Bitmap fromCache = ResourceCache.getUiBitmap(39);
		// The 7 x 5 size matches the PNG written above, so the bitmap came from the external
		// storage file.
		assertEquals(7, fromCache.getWidth());
		assertEquals(5, fromCache.getHeight());
	}

	@Test
	public void theIntroSpriteLoadsFromItsActAndIndexAndPlaysToItsEnd() {
		SpriteData intro = ResourceCache.getAnimation("63");
		assertNotNull(intro);
		Animator animator = new Animator(intro);
		animator.setAction(0);
		animator.setLoopCount(1);
		assertEquals(800, animator.getWidth());
		assertFalse(animator.isFinished());
		// The cap of 200 updates keeps the test from hanging if the animation never finishes.
		for (int i = 0; i < 200 && !animator.isFinished(); i++)
			animator.update();
		assertTrue(animator.isFinished());
	}
}
