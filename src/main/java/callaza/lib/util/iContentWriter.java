/*
 * Writes a string, optionally in a named encoding, or raw bytes; most overloads also take an
 * append flag, and every method may throw.
 */
package callaza.lib.util;

public interface iContentWriter {
	public void writeString(String text) throws Exception;
	public void writeString(String text, boolean append) throws Exception;
	public void writeString(String text, String encoding) throws Exception ;
	public void writeString(String text, String encoding, boolean append) throws Exception ;
	public void writeBytes(byte[] bytes) throws Exception;
	public void writeBytes(byte[] bytes, boolean append) throws Exception;
}
