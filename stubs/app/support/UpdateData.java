// Stand-in for Firebase Sessions' session data that a collector stores (no fields are read here).
package app.support;

public final class UpdateData {
}
