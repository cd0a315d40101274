package unnamed;

import java.util.List;

/**
 * getType() gives JsonConverter List<String> for a product's "paymethod" array.
 */
class PaymethodListTypeToken extends TypeCapture<List<String>> {
}
