// Stand-in for the value Firestore's client gives its first user task.
package app.result;

public final class FirstTaskResult {
    public static final FirstTaskResult DEFAULT = new FirstTaskResult();

    private FirstTaskResult() {
    }
}
