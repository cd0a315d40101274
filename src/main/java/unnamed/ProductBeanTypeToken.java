package unnamed;

import com.mirera.androidzb.bean.ProductBean;

/**
 * getType() gives JsonConverter the ProductBean type for a whole product.
 */
class ProductBeanTypeToken extends TypeCapture<ProductBean> {
}
