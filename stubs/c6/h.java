// Stand-in for a Vungle SDK callback type that the code only passes along.
package c6;

public class h {
}
