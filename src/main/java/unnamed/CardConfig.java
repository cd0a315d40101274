package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recharge config document (parsed by ConfigParser, kept in Charge.rechargeConfig): the
 * notice and tips texts, the recharge channels, the Base64 Alipay order URL and the settings of
 * the Alipay payment (payConfig, name to value).
 */
public class CardConfig {
	public TextBlock notice;
	public TextBlock tips;
	public ArrayList<Card> channels = new ArrayList<Card>();
	public String alipayUrl;
	public HashMap<String, String> payConfig = new HashMap<String, String>();
}
