/*
 * Three int result codes, 0, 1 and 2, as constants.
 */
package unnamed;

public final class ResultCodes {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
}
