// Stand-in for a Lottie trim path model: a flag, a level and three stage sources.
package app.core.config;

import app.core.update.UpdateStage;

public class UpdateConfig {
    public boolean enabled;
    public int level;
    public StageSource firstStage;
    public StageSource secondStage;
    public StageSource thirdStage;

    /** Builds a new stage each time. */
    public interface StageSource {
        UpdateStage build();
    }
}
