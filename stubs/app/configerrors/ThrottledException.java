// Stand-in for Remote Config's throttling error.
package app.configerrors;

public class ThrottledException extends Exception {
    public ThrottledException(String message) {
        super(message);
    }
}
