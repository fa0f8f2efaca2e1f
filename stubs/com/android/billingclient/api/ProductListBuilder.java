// Stand-in for Play Billing's product query entry builder: a product id and its type.
package com.android.billingclient.api;

public final class ProductListBuilder {

    public String productId;
    /** "subs" or "inapp". */
    public String productType;

    public ProductListBuilder(int kind) {
    }

    public Product build() {
        if (productId == null || productType == null) {
            throw new IllegalArgumentException("Product id and type must be provided.");
        }
        return new Product(productId, productType);
    }

    /** One product to query. */
    public static final class Product {

        public final String productId;
        public final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }
    }
}
