// Stand-in for Play Billing's product details query: the products to look up.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsBuilder {

    public List<ProductListBuilder.Product> productList;

    public QueryProductDetailsBuilder(int kind, boolean flag) {
    }

    public void setProductList(List<ProductListBuilder.Product> productList) {
        this.productList = productList;
    }
}
