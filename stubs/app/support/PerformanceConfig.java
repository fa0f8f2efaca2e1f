// Stand-in for Firebase Sessions' data collection status model.
package app.support;

public final class PerformanceConfig {
    public Object performance;
    public Object crashlytics;
    public double sessionSamplingRate;
}
