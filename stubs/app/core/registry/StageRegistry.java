// Stand-in for a Lottie layer that holds the animation stages of its contents.
package app.core.registry;

import app.core.update.UpdateStage;

import java.util.ArrayList;
import java.util.List;

public class StageRegistry {
    public final List<UpdateStage> stages = new ArrayList<>();

    public void register(UpdateStage stage) {
        stages.add(stage);
    }
}
