// Stand-in for a library's internal callback type.
package o4;

public interface p_2 {
}
