// Stand-in for BlurView's blur algorithm type: the stand-in BlurView draws no blur, so it has no members.
package blurkit;

public interface BlurAlgorithm {
}
