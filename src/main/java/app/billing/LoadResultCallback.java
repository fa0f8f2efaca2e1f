package app.billing;

import java.util.ArrayList;

/**
 * Receives the background image catalog, or the failure that stopped it from loading.
 */
public interface LoadResultCallback {
    void onSuccess(ArrayList images);

    void onError(Exception e);
}
