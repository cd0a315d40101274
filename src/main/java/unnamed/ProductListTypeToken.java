package unnamed;

import com.mirera.androidzb.bean.ProductBean;

import java.util.List;

/**
 * getType() gives JsonConverter List<ProductBean> for a product's "child" array.
 */
class ProductListTypeToken extends TypeCapture<List<ProductBean>> {
}
