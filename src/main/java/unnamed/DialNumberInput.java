package unnamed;

/**
 * Type of Newsmscreate.smsDraftStore. The screen creates one but never reads it, so the class
 * holds nothing.
 */
public class DialNumberInput {
}
