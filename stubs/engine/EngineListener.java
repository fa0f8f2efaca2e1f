// Stand-in for Glide's package-private engine job and resource listeners.
package engine;

public interface EngineListener {
}
