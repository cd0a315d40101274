/*
 * Adds a filename and a way to write the body to a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface NamedContentBody extends ContentDescriptor
{
    String getFilename();

    void writeTo(OutputStream stream) throws IOException;
}
