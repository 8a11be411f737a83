/*
 * Callback interface that receives one byte value.
 */
package unnamed;

public interface ByteListener {

    public void onValue(byte result);
}
