package callaza.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the wrapped stream once; after a successful read the stream is closed and the field
 * nulled, so later calls return empty results.
 */
public class StreamContentReaderImpl extends ContentReader {
	private InputStream is = null;
	
	public StreamContentReaderImpl(InputStream is) {
		this.is = is;
	}

	@Override
	public String readString(String charset) {
		byte[] bytes = readBytes();
		// readBytes returns null for an empty or already consumed stream, which is mapped to "".
		if (bytes == null)
			return "";
		String ret = null;
		try {
			ret = new String(bytes, charset);
		} catch (Exception ignore) {
			// An unsupported charset name falls back to the platform default charset instead of
			// failing.
			ret = new String(bytes);
		}
		return ret;
	}

	@Override
	public String readString() {
		String ret = null;
		if (is != null) {
			try {
				byte[] buf = new byte[1024 * 4];
				int len = -1;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = is.read(buf)) > 0) {
					// The bytes are gathered first and decoded once with the default charset, so a
					// multi-byte character split across a 4 KB boundary stays whole.
					bos.write(buf, 0, len);
				}
				is.close();
				is = null;
				ret = bos.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
		return ret == null ? "" : ret;
	}

	@Override
	public byte[] readBytes() {
		byte[] ret = null;
		if (is != null) {
			try {
				byte[] buf = new byte[1024*400];
				int len = -1;
				// The loop stops on a read of 0 as well as -1.
				while ((len = is.read(buf)) > 0) {
					if(ret==null){
						ret = new byte[len];
						System.arraycopy(buf, 0, ret, 0, len);
					} else {
						// The result grows by reallocating and copying on every chunk read.
						byte[] tmp = new byte[ret.length+len];
						System.arraycopy(ret, 0, tmp, 0, ret.length);
						System.arraycopy(buf, 0, tmp, ret.length, len);
						ret = tmp;
					}
				}
				is.close();
				is = null;
			} catch (Exception e) {
				// a read that fails part way gives null, not the bytes read so far
				ret = null;
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
		return ret;
	}
}
