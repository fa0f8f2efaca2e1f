// Stand-in for a Lottie keyframe animation stage: it tells its listeners when it updates.
package app.core.update;

import java.util.ArrayList;
import java.util.List;

public class UpdateStage {
    public final List<UpdateListener> listeners = new ArrayList<>();

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }
}
