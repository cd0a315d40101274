package unnamed;

import java.util.ArrayList;

/**
 * One recharge channel of the recharge config (CardConfig.channels): its name and description,
 * the pay type (ALIPAY, UNIONPAY, or a card channel), the Base64 order URL, and for card channels
 * the account and password lengths. faceValues holds the amounts it offers.
 */
public class Card {
	public String name;
	public String desc;
	public String value;
	public String payType;
	public String payUrl;
	public boolean haveAccount;
	public int accountLength;
	public int passwordLength;
	public ArrayList<FieldValue> faceValues = new ArrayList<FieldValue>();
}
