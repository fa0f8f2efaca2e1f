// Stand-in for data transport's uploader as its store work reaches it: the event store and the drop counter.
package app.dispatch2;

import app.eventstore.DropCounter;

public final class Uploader {
    public final Object eventStore;
    public final DropCounter dropCounter;

    public Uploader(Object eventStore, DropCounter dropCounter) {
        this.eventStore = eventStore;
        this.dropCounter = dropCounter;
    }
}
