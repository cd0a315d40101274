package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * getType() gives Gson List<String> for a product's "paymethod" array.
 */
class PaymethodListTypeToken extends TypeToken<List<String>> {
}
