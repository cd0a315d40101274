package unnamed;

import com.google.gson.reflect.TypeToken;
import com.mirera.androidzb.bean.ProductBean;

import java.util.List;

/**
 * getType() gives Gson List<ProductBean> for a product's "child" array.
 */
class ProductListTypeToken extends TypeToken<List<ProductBean>> {
}
