package unnamed;

import java.util.List;

/**
 * getType() gives JsonConverter List<String> for a child product's "paymethod" array.
 */
class ChildPaymethodListTypeToken extends TypeCapture<List<String>> {
}
