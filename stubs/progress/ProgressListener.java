// Stand-in for a library listener type that the merged handler declares (no members are called).
package progress;

public interface ProgressListener {
}
