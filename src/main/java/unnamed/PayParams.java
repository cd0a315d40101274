/*
 * Holds string constants used as request keys, covering action, data, device details, partner,
 * charset and signing, plus an ampersand separator. The class is final and holds no state.
 */
package unnamed;

final class PayParams {
    public static final String ALIX_PAY = "AlixPay";
    public static final String URL = "URL";

    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String UPDATE = "update";

    public static final String KEY = "key";
    /**
     * The constant name is lowercase, unlike the others.
     */
    public static final String sign = "sign";

    public static final String DEVICE = "device";
    public static final String USER_AGENT = "user_agent";
    public static final String VERSION = "version";
    public static final String PLATFORM = "platform";

    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String SID = "sid";

    public static final String PARTNER = "partner";
    public static final String CHARSET = "charset";
    public static final String SIGN_TYPE = "sign_type";

    /**
     * The separator is a literal "&".
     */
    public static final String AMPERSAND = "&";

}
