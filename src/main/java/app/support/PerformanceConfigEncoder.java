package app.support;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

// Encodes a PerformanceConfig field by field.
public final class PerformanceConfigEncoder implements ValueEncoder {
    /**
     * The encoder holds no state, so one shared instance serves every encode call.
     */
    public static final PerformanceConfigEncoder INSTANCE = new PerformanceConfigEncoder();
    /**
     * These key names are written into the output, so renaming one changes the encoded form.
     */
    public static final FieldKey PERFORMANCE_KEY = FieldKey.of("performance");
    public static final FieldKey CRASHLYTICS_KEY = FieldKey.of("crashlytics");
    public static final FieldKey SAMPLING_RATE_KEY = FieldKey.of("sessionSamplingRate");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        PerformanceConfig config = (PerformanceConfig) value;
        EncoderContext context = (EncoderContext) sink;
        context.add(PERFORMANCE_KEY, config.performance);
        context.add(CRASHLYTICS_KEY, config.crashlytics);
        // The sampling rate goes through addDouble and is written as a double, not as an object.
        context.addDouble(SAMPLING_RATE_KEY, config.sessionSamplingRate);
    }
}
