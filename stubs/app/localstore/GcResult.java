// Stand-in for Firestore's garbage collection result.
package app.localstore;

public final class GcResult {
}
