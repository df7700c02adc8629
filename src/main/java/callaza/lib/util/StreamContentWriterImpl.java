/*
 * Writes a string or bytes to a wrapped output stream, then closes the stream and clears the
 * reference. Only the first non-empty write reaches the stream; later calls do nothing. appendFlag
 * has no effect, and write errors are printed rather than thrown.
 */
package callaza.lib.util;

import java.io.OutputStream;

public class StreamContentWriterImpl extends ContentWriter {
	private OutputStream os = null;

	public StreamContentWriterImpl(OutputStream os) {
		this.os = os;
	}
	
	@Override
	public void writeString(String str) throws Exception {
		writeString(str, false);
	}

	@Override
	public void writeString(String str, boolean appendFlag) throws Exception {
		if (str == null || str.length() == 0) return;
		if (os != null) {
			try {
				// Encodes with the platform default charset.
				os.write(str.getBytes());
				os.flush();
				os.close();
				// Clearing os makes this writer single-use.
				os = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
						os = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
	}

	@Override
	public void writeString(String str, String charset) throws Exception {
		writeString(str, charset, false);
	}

	@Override
	public void writeString(String str, String charset, boolean appendFlag)
			throws Exception {
		// An unknown charset throws before the try, so the caller sees that error.
		writeBytes(str.getBytes(charset), appendFlag);
	}

	@Override
	public void writeBytes(byte[] data) throws Exception {
		writeBytes(data, false);
	}

	@Override
	public void writeBytes(byte[] data, boolean appendFlag) throws Exception {
		if (data == null || data.length == 0) return;
		if (os != null) {
			try {
				os.write(data);
				os.flush();
				os.close();
				os = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
						os = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
	}
}
