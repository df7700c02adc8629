/*
 * Static factories return an iContentReader backed by either a File or an InputStream, picked by
 * which overload is called.
 */
package callaza.lib.util;

import java.io.File;
import java.io.InputStream;

public abstract class ContentReader implements iContentReader {
    public static iContentReader getReader(File file) {
        return new FileContentReaderImpl(file);
    }

    public static iContentReader getReader(InputStream is) {
        return new StreamContentReaderImpl(is);
    }
}
