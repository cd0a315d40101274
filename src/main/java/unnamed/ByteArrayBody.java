/*
 * Wraps an in-memory byte array as a named content body that writes the whole array in one call
 * and reports its length as the content length, with binary transfer encoding and no charset.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayBody extends AbstractContentBody
{
    private final byte[] data;
    private final String filename;

    public ByteArrayBody(byte[] data, String mimeType, String filename)
    {
        super(mimeType);
        // The superclass constructor runs first, so a null MIME type is rejected before a null
        // array.
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        } else {
            this.data = data;
            this.filename = filename;
        }
    }

    public ByteArrayBody(byte[] data, String filename)
    {
        this(data, "application/octet-stream", filename);
    }

    @Override
    public String getFilename()
    {
        return this.filename;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException
    {
        stream.write(this.data);
    }

    @Override
    public String getCharset()
    {
        return null;
    }

    @Override
    public String getTransferEncoding()
    {
        return "binary";
    }

    @Override
    public long getContentLength()
    {
        return (long)this.data.length;
    }
}
