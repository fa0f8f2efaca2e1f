// Stand-in for BlurView's RenderEffect blur algorithm (API 31 and above).
package blurkit;

public class RenderEffectBlurAlgorithm implements BlurAlgorithm {
}
