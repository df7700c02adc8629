/*
 * Reads content as a string, optionally in a named encoding, or as raw bytes.
 */
package callaza.lib.util;

public interface iContentReader {
    public String readString();
    public String readString(String encoding);
    public byte[] readBytes();
}
