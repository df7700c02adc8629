/*
 * Loads the whole of a File into memory, either as bytes or as text. readString(charset) decodes
 * the result of readBytes, while readString() reads characters through FileReader in the platform
 * default charset. A missing or unreadable file gives an empty string from both string readers and
 * null from readBytes.
 */
package callaza.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;

public class FileContentReaderImpl extends ContentReader
{
    private File file = null;

    public FileContentReaderImpl(File file) {
        this.file = file;
    }

    public String readString(String charset) {
        byte[] bytes = readBytes();

        String ret = null;

        try {
            // Null bytes become an empty string. If the charset name is rejected, the bytes are
            // decoded with the platform default instead.
            ret = (bytes != null) ? new String(bytes, charset) : "";
        } catch(Exception ex) {
            ret = new String(bytes);
        }

        return ret;
    }

    public String readString() {
        String ret = null;

        // A failed read prints its stack trace and leaves ret null, so the caller gets an empty
        // string rather than partial text.
        if(file != null && file.exists() && file.canRead()) {
            FileReader reader = null;

            try {
                reader = new FileReader(file);
                char[] buf = new char[4096];
                int len = -1;
                StringBuffer sb = new StringBuffer();

                while((len = reader.read(buf)) > 0) {
                    sb.append(new String(buf, 0, len));
                }

                // Setting reader to null after a successful close stops the finally block from
                // closing it a second time.
                reader.close();
                reader = null;

                ret = sb.toString();
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                if(reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch(Exception ex) {

                    }
                }
            }
        }

        return (ret == null) ? "" : ret;
    }

    /**
     * Returns null, not an empty array, when the file is missing, unreadable or empty, or a read
     * fails.
     */
    public byte[] readBytes() {
        byte[] ret = null;

        if(file != null && file.exists() && file.canRead()) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);

                // Each chunk of up to 400 KiB is appended by copying everything read so far into a
                // larger array.
                byte[] buf = new byte[1024 * 400];
                int len = -1;

                while((len = fis.read(buf)) > 0) {
                    if(ret == null) {
                        ret = new byte[len];
                        System.arraycopy(buf, 0, ret, 0, len);
                    } else {
                        byte[] tmp = new byte[ret.length + len];
                        System.arraycopy(ret, 0, tmp, 0, ret.length);
                        System.arraycopy(buf, 0, tmp, ret.length, len);
                        ret = tmp;
                    }
                }

                fis.close();
                fis = null;
            } catch (Exception e) {
                // a read that fails part way gives null, not the bytes read so far
                ret = null;
                e.printStackTrace();
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch(Exception ex) {

                    }
                }
            }
        }

        return ret;
    }
}
