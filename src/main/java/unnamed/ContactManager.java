package unnamed;

import android.content.Context;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The contact searcher of the dial pad. It searches ContactFragment.allContacts (name, numbers
 * joined by "|", pinyin items joined by "\n") and answers with CallHistoryBean rows.
 */
public class ContactManager implements ContactSearcher {

	private static ContactManager instance;

	/** The match colour, as "#RRGGBB" for HTML. */
	private final String highlightColor;

	/** While false, every search answers with no rows. */
	private boolean enabled = true;

	private ContactManager(Context context) {
		highlightColor = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.pipeiPhone));
	}

	public static synchronized ContactManager getInstance(Context context) {
		if (instance == null) {
			instance = new ContactManager(context.getApplicationContext());
		}
		return instance;
	}

	public static ContactSearcher api(Context context) {
		return getInstance(context);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void search(String filter, int limit, boolean highlight, CallLogSearchListener callback) {
		List<CallHistoryBean> result = new ArrayList<CallHistoryBean>();
		if (enabled && filter != null && filter.length() > 0 && ContactFragment.allContacts != null) {
			List<HashMap<String, Object>> contacts = new ArrayList<HashMap<String, Object>>(ContactFragment.allContacts);
			// null when the digits hold 0, 1, * or #, which no letter is on.
			ArrayList<ArrayList<Integer>> letters = DialFragment.digitToLetters(filter);
			for (int i = 0; i < contacts.size() && result.size() < limit; i++) {
				HashMap<String, Object> contact = contacts.get(i);
				Object name = contact.get(ContactFragment.CONTACT_KEYS[0]);
				Object phones = contact.get(ContactFragment.CONTACT_KEYS[1]);
				Object pinyin = contact.get(ContactFragment.CONTACT_KEYS[5]);
				if (phones == null || "".equals(phones.toString().trim())) {
					continue;
				}
				Object[] nameMatch = null;
				if (letters != null && pinyin != null && pinyin.toString().length() > 0) {
					try {
						nameMatch = DialFragment.matchDigitSequence(pinyin.toString(), letters);
					} catch (Exception e) {
						nameMatch = null;
					}
				}
				String[] numbers = Data.split(phones.toString(), "|");
				for (int j = 0; j < numbers.length && result.size() < limit; j++) {
					int pos = numbers[j].indexOf(filter);
					if (nameMatch == null && pos < 0) {
						continue;
					}
					CallHistoryBean bean = new CallHistoryBean();
					bean.setCallContactName(name == null ? "" : name.toString());
					bean.setCallNum(numbers[j]);
					bean.setCallNumGuiShuDi(CallUtils.getPhoneLocation(numbers[j]));
					bean.setPinyin(pinyin == null ? "" : formatPinyin(pinyin.toString(),
							highlight && nameMatch != null ? (List<Integer>) nameMatch[1] : null));
					if (highlight && pos >= 0) {
						bean.setNumberLabel(numbers[j].substring(0, pos) + mark(filter)
								+ numbers[j].substring(pos + filter.length()));
					}
					result.add(bean);
				}
			}
		}
		callback.onCallLogLoaded(filter, System.currentTimeMillis(), result);
	}

	/**
	 * The pinyin items joined by blanks, the matched ones (by index) marked.
	 */
	private String formatPinyin(String pinyin, List<Integer> matched) {
		String[] items = pinyin.split("\\n");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(matched != null && matched.contains(i) ? mark(items[i]) : items[i]);
		}
		return sb.toString();
	}

	private String mark(String text) {
		return "<font color='" + highlightColor + "'>" + text + "</font>";
	}
}
