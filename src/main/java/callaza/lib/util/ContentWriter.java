/*
 * Static factories return an iContentWriter backed by either a File or an OutputStream, picked by
 * which overload is called.
 */
package callaza.lib.util;

import java.io.File;
import java.io.OutputStream;

public abstract class ContentWriter implements iContentWriter {
    public static iContentWriter getWriter(File file) {
        return new FileContentWriterImpl(file);
    }

    public static iContentWriter getWriter(OutputStream os) {
        return new StreamContentWriterImpl(os);
    }
}
