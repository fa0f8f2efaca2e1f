// Stand-in for Firestore's error codes.
package errors;

public enum ErrorCode {
    OK, CANCELLED, UNKNOWN
}
