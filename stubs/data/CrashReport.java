// Stand-in for the crash report model that the data transport sends (no fields are read here).
package data;

public final class CrashReport {
}
