// Stand-in for a library internal: one registered route that a set of routes holds.
package N6;

public class U_2 {
}
