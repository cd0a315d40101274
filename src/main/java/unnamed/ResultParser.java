package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a payment SDK result such as "resultStatus={9000};memo={...};result={...}" into a JSON
 * object: the parts split on the separator, each at its first '=', with the values kept as they are
 * (braces included).
 */
public class ResultParser {

	public static JSONObject parse(String result, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		String[] parts = result.split(separator);
		for (int i = 0; i < parts.length; i++) {
			int index = parts[i].indexOf("=");
			if (index > 0) {
				json.put(parts[i].substring(0, index), parts[i].substring(index + 1));
			}
		}
		return json;
	}
}
