// Stand-in for the data transport's payload transformer (Transformer.apply).
package transform;

public interface PayloadTransformer {
    Object apply(Object value);
}
