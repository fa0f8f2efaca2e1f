// Stand-in for a billing library internal: a product details request and the queue it runs on.
package app.params;

/**
 * The TaskQueue that runs the request.
 */
public final class ProductDetailsParamsBuilder {
    public Object queue;
}
