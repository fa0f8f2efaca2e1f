// Stand-in for the source whose results a collector coroutine reads (no members are called here).
package coroutine;

public final class ResultSource {
}
