// Stand-in for Firestore's local store: the persistence, the current user's mutation queue and the local documents view.
package local;

import auth.UserId;

public final class LocalStore {
    public final SqliteStore persistence;

    public MutationQueue mutationQueue;

    public DocumentsView localDocuments;

    public LocalStore(SqliteStore persistence, UserId user) {
        this.persistence = persistence;
        switchUser(user);
    }

    /** Points the queue and the local view at user's data. */
    public void switchUser(UserId user) {
        OverlayStore overlays = persistence.overlayStoreFor(user);
        mutationQueue = persistence.mutationQueueFor(user, overlays);
        localDocuments = new DocumentsView(persistence.documentsView, mutationQueue, persistence.remoteDocumentsFor(user), overlays);
    }
}
