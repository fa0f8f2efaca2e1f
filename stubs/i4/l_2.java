// Stand-in for a library's internal listener type.
package i4;

public interface l_2 {
}
