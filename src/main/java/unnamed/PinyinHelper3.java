package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Turns a contact name into one upper-case item per character, joined by a separator: the pinyin
 * of a Chinese character (its first reading, without tone), any other character as it is. Blanks
 * are skipped. The dial-pad search matches these items against the keys pressed, and the lists
 * take the first letter as the index letter. Example: "张 三a" with "\n" gives "ZHANG\nSAN\nA".
 */
public class PinyinHelper3 {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinHelper3() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public String getPinyin(String text, String separator) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (Character.isWhitespace(c)) {
				continue;
			}
			String item = null;
			if (c > 128) {
				try {
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (readings != null && readings.length > 0) {
						item = readings[0];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (item == null) {
				item = String.valueOf(Character.toUpperCase(c));
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}
}
