package unnamed;

import android.util.Xml;

import com.mirera.androidzb.bean.CommonReturnBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fills a bean from an XML reply: each child element of the root element (e.g.
 * &lt;result&gt;&lt;retVal&gt;0&lt;/retVal&gt;&lt;msg&gt;ok&lt;/msg&gt;&lt;/result&gt;) sets the
 * String or int field of the same name. Elements without a matching field are skipped.
 */
public class DoctorResultParser {

	/**
	 * Parses a server reply whose root element is "result"; null when it has none or is not XML.
	 */
	public static CommonReturnBean parse(String reply) {
		try {
			return parse(new ByteArrayInputStream(reply.getBytes("UTF-8")), CommonReturnBean.class, "result");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the stream as UTF-8 XML into a new type instance; null when rootName never starts or
	 * the XML is broken. The stream is not closed.
	 */
	public static <T> T parse(InputStream in, Class<T> type, String rootName) {
		T bean = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (bean == null) {
						if (rootName.equals(tag)) {
							bean = type.newInstance();
						}
					} else {
						Field field = findField(type, tag);
						if (field != null) {
							String text = parser.nextText().trim();
							if (field.getType() == int.class) {
								field.setInt(bean, Integer.parseInt(text));
							} else if (field.getType() == String.class) {
								field.set(bean, text);
							}
						}
					}
				} else if (event == XmlPullParser.END_TAG && bean != null && rootName.equals(parser.getName())) {
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}

	private static Field findField(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
