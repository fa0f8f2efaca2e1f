// Stand-in for a library's one-method value mapping function.
package mapping;

public interface ValueMapper {
    Object apply(Object value);
}
