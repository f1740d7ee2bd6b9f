/*
 * Callback that reports which product list entry was chosen.
 */
package app.home.pager;

import com.raldezo.kibtoy.modular.home.ProductListModel;

public interface ProductSelectListener {
    void onProductSelected(ProductListModel productListModel);
}
