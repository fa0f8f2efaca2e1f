// Stand-in for Firestore's client as its write call sees it: the sync engine that takes the writes.
package app.sync;

public final class MutationHolder {
    public final CompositionTasks tasks;

    public MutationHolder(CompositionTasks tasks) {
        this.tasks = tasks;
    }
}
