package app.billing;

/**
 * The target of TaskRunnable kind 15, which loads an interstitial for its manager.
 */
public final class ImagePollTask {
    public final AdManager manager;

    public ImagePollTask(AdManager manager) {
        this.manager = manager;
    }
}
