// Stand-in for the event transport's scheduler initializer: nothing to set up here.
package setup;

public final class Initializer {
}
