// Stand-in for Firestore's assertion helper: throws when a state check fails.
package checks;

public final class StateChecks {
    private StateChecks() {
    }

    public static void verify(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
