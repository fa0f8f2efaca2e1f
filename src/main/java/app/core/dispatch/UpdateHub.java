package app.core.dispatch;

import java.util.ArrayList;
import java.util.List;

import app.core.config.UpdateConfig;
import app.core.registry.StageRegistry;
import app.core.update.UpdateListener;
import app.core.update.UpdateStage;

/**
 * Builds the three {@link UpdateStage}s from an {@link UpdateConfig}, hands
 * them to the {@link StageRegistry} and forwards every stage update to the
 * listeners added through {@link #addListener}.
 */
public final class UpdateHub implements ContentItem, UpdateListener {

    /**
     * Duplicates are kept, so a listener added twice is called twice for each update.
     */
    public final ArrayList<UpdateListener> listeners = new ArrayList<>();

    public final boolean enabled;
    public final int level;

    public final UpdateStage firstStage;
    public final UpdateStage secondStage;
    public final UpdateStage thirdStage;

    public UpdateHub(StageRegistry registry, UpdateConfig config) {
        this.enabled = config.enabled;
        this.level = config.level;

        this.firstStage = config.firstStage.build();
        this.secondStage = config.secondStage.build();
        this.thirdStage = config.thirdStage.build();

        registry.register(firstStage);
        registry.register(secondStage);
        registry.register(thirdStage);

        // Every stage reports its updates back to this hub, which passes them on.
        firstStage.addUpdateListener(this);
        secondStage.addUpdateListener(this);
        thirdStage.addUpdateListener(this);
    }

    @Override
    public void onUpdate() {
        // The size is read again on every pass, so a listener added during dispatch is called in
        // that same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onUpdate();
        }
    }

    /**
     * Stage list changes end here; only onUpdate reaches the hub's listeners.
     */
    @Override
    public void onListsChanged(List added, List removed) {}

    public void addListener(UpdateListener l) {
        listeners.add(l);
    }
}
