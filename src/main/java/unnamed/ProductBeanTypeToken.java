package unnamed;

import com.google.gson.reflect.TypeToken;
import com.mirera.androidzb.bean.ProductBean;

/**
 * getType() gives Gson the ProductBean type for a whole product.
 */
class ProductBeanTypeToken extends TypeToken<ProductBean> {
}
