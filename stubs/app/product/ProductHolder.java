// Stand-in for a billing library internal: holds a pending product details request.
package app.product;

import app.params.ProductDetailsParamsBuilder;

public final class ProductHolder {
    public ProductDetailsParamsBuilder builder;
}
