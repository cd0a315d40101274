package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * getType() gives Gson List<String> for a child product's "paymethod" array.
 */
class ChildPaymethodListTypeToken extends TypeToken<List<String>> {
}
