/*
 * Describes content by MIME type parts, charset, transfer encoding and length.
 */
package unnamed;

public interface ContentDescriptor
{
    String getTransferEncoding();

    String getSubType();

    String getMediaType();

    String getCharset();

    long getContentLength();

    String getMimeType();
}
