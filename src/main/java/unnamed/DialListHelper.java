package unnamed;

/**
 * Type of DialFragment.dialListHelper. The field is declared but never assigned or read, so the
 * class holds nothing.
 */
public class DialListHelper {
}
