// Stand-in for a library's internal value type that a task delivers.
package h4;

public interface c_2 {
}
