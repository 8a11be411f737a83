/*
 * Reads a whole resource file into memory at construction. It then reads big-endian bytes, shorts
 * and ints from that buffer with a single forward-moving cursor. Each read first checks that
 * enough bytes remain and throws IOException otherwise, leaving the cursor where it was. If the
 * stream was null, or after release, data is null and any read throws NullPointerException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceReader {
  private int position;

  private byte[] data;

  public ResourceReader(String filename) throws IOException {
    data = readStream(GraphicsUtil.openStream(filename));
  }

  private final void ensureAvailable(int space) throws IOException {
    if (remaining() < space) {
      throw new IOException("Lack of available sizes");
    }
  }

  /**
   * Returns null for a null stream and throws on a failed read. The stream is closed in either case.
   */
  private final static byte[] readStream(InputStream input) throws IOException {
    byte[] array = null;

    if (input != null) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;

      try {
        // read returns -1 only at end of stream, so a zero-length read keeps the loop going
        // without writing anything.
        while ((count = input.read(buffer)) >= 0) {
          bytes.write(buffer, 0, count);
        }

        array = bytes.toByteArray();
      } catch (IOException ioe) {
        // 读取失败时抛出异常
        throw ioe;
      } finally {
        // bytes is always non-null here. The input is closed in finally on both success and
        // failure.
        if (bytes != null) {
          bytes.flush();
        }

        if (input != null) {
          input.close();
        }
      }
    }

    return array;
  }

  private final int remaining() {
    return data.length - position;
  }

  public final byte readByte() throws IOException {
    ensureAvailable(1);
    return data[position++];
  }

  /**
   * Reads length ints starting at offset. If the buffer runs short, the ints already read stay in
   * the array and the cursor stays past them.
   */
  public void readInts(int[] array, int offset, int length) throws IOException {
    for (int i = 0; i < length; ++i) {
      array[offset + i] = readInt();
    }
  }

  public void readShorts(short[] array, int offset, int length) throws IOException {
    for (int i = 0; i < length; ++i) {
      array[offset + i] = readShort();
    }
  }

  public final int readUnsignedByte() throws IOException {
    ensureAvailable(1);
    return data[position++] & 0xff;
  }

  public final int readUnsignedShort() throws IOException {
    ensureAvailable(2);
    // Bytes 0x01 0x02 give 258. Bytes 0xFF 0xFF give 65535 here but -1 from readShort.
    return ((data[position++] & 0xff) << 8) | (data[position++] & 0xff);
  }

  public final short readShort() throws IOException {
    ensureAvailable(2);
    return (short) (((data[position++] & 0xff) << 8) | (data[position++] & 0xff));
  }

  public final int readInt() throws IOException {
    ensureAvailable(4);
    // The most significant byte comes first, so 0x00 0x00 0x01 0x00 gives 256.
    return (((data[position++] & 0xff) << 24) | ((data[position++] & 0xff) << 16)
        | ((data[position++] & 0xff) << 8) | (data[position++] & 0xff));
  }

  /**
   * Also requests a garbage collection. The cursor reset does not make reads possible again,
   * because data is now null.
   */
  public final void release() {
    data = null;
    position = 0;
    System.gc();
  }
}
