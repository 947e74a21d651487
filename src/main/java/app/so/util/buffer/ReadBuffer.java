/*
 * Mutable read cursor over a byte array, consumed by BinaryReader.
 */
package app.so.util.buffer;

public final class ReadBuffer {

	public int position;
	
	public byte [] data;
}
