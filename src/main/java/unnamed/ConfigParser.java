package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the recharge config document; the result is left in config:
 * <pre>
 * &lt;config&gt;
 *   &lt;notice color="#RRGGBB"&gt;text&lt;/notice&gt;  &lt;tips color="#RRGGBB"&gt;text&lt;/tips&gt;
 *   &lt;alipayUrl&gt;Base64 URL&lt;/alipayUrl&gt;
 *   &lt;payConfig&gt;&lt;partner&gt;value&lt;/partner&gt;...&lt;/payConfig&gt;
 *   &lt;channel name="" desc="" value="" payType="" payUrl="Base64 URL" haveAccount="1"
 *       accountLength="16" passwordLength="6"&gt;
 *     &lt;faceValue id="" name="" nameSuffix=""/&gt;...
 *   &lt;/channel&gt;...
 * &lt;/config&gt;
 * </pre>
 */
public class ConfigParser extends DefaultHandler {

	public static CardConfig config;

	private StringBuffer text = new StringBuffer();
	private TextBlock block;
	private Card channel;
	private boolean inPayConfig;

	@Override
	public void startDocument() {
		config = new CardConfig();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = tagName(localName, qName);
		text.setLength(0);
		if ("notice".equals(name) || "tips".equals(name)) {
			block = new TextBlock();
			block.color = attributes.getValue("color");
		} else if ("payConfig".equals(name)) {
			inPayConfig = true;
		} else if ("channel".equals(name)) {
			channel = new Card();
			channel.name = attributes.getValue("name");
			channel.desc = attributes.getValue("desc");
			channel.value = attributes.getValue("value");
			channel.payType = attributes.getValue("payType");
			channel.payUrl = attributes.getValue("payUrl");
			String haveAccount = attributes.getValue("haveAccount");
			channel.haveAccount = "1".equals(haveAccount) || "true".equalsIgnoreCase(haveAccount);
			channel.accountLength = toInt(attributes.getValue("accountLength"));
			channel.passwordLength = toInt(attributes.getValue("passwordLength"));
			config.channels.add(channel);
		} else if ("faceValue".equals(name) && channel != null) {
			FieldValue fv = new FieldValue();
			fv.id = attributes.getValue("id");
			fv.name = attributes.getValue("name");
			fv.nameSuffix = attributes.getValue("nameSuffix");
			channel.faceValues.add(fv);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = tagName(localName, qName);
		String value = text.toString().trim();
		if ("notice".equals(name)) {
			block.content = value;
			config.notice = block;
		} else if ("tips".equals(name)) {
			block.content = value;
			config.tips = block;
		} else if ("alipayUrl".equals(name)) {
			config.alipayUrl = value;
		} else if ("payConfig".equals(name)) {
			inPayConfig = false;
		} else if (inPayConfig) {
			config.payConfig.put(name, value);
		} else if ("channel".equals(name)) {
			channel = null;
		}
		text.setLength(0);
	}

	private static String tagName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
