/*
 * Stores a MIME type and its media type and subtype for content bodies. The string is split once
 * in the constructor, so the getters only return stored fields, and subclasses add the data and
 * filename.
 */
package unnamed;

public abstract class AbstractContentBody implements NamedContentBody
{
    private final String mimeType;
    private final String mediaType;
    private final String subType;

    public AbstractContentBody(String mimeType)
    {
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        } else {
            this.mimeType = mimeType;
            // split "type/subtype" at the slash
            int slashIndex = mimeType.indexOf(47);
            // Only the first slash counts: "text/plain" gives "text" and "plain", while a value
            // with no slash, such as "text", becomes the media type with a null subtype.
            if (slashIndex != -1) {
                this.mediaType = mimeType.substring(0, slashIndex);
                this.subType = mimeType.substring(slashIndex + 1);
            } else {
                this.mediaType = mimeType;
                this.subType = null;
            }

        }
    }

    @Override
    public String getMimeType()
    {
        return this.mimeType;
    }

    @Override
    public String getMediaType()
    {
        return this.mediaType;
    }

    @Override
    public String getSubType()
    {
        return this.subType;
    }
}
