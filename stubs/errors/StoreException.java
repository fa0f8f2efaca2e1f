// Stand-in for Firestore's exception, with the message the store gives.
package errors;

public final class StoreException extends Exception {
    public StoreException(String message) {
        super(message);
    }
}
