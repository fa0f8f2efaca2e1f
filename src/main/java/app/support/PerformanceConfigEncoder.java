/*
 * Firebase ObjectEncoder that writes a PerformanceConfig as three named fields, performance,
 * crashlytics and sessionSamplingRate, into the context it receives. It keeps no per-call state,
 * so the shared INSTANCE and static descriptors serve every call.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

// Encodes a PerformanceConfig field by field.
public final class PerformanceConfigEncoder implements ObjectEncoder {
    public static final PerformanceConfigEncoder INSTANCE = new PerformanceConfigEncoder();
    public static final FieldDescriptor PERFORMANCE_KEY = FieldDescriptor.of("performance");
    public static final FieldDescriptor CRASHLYTICS_KEY = FieldDescriptor.of("crashlytics");
    public static final FieldDescriptor SAMPLING_RATE_KEY = FieldDescriptor.of("sessionSamplingRate");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        PerformanceConfig config = (PerformanceConfig) value;
        ObjectEncoderContext context = (ObjectEncoderContext) sink;
        // Output keys come from the descriptor strings, so renaming a descriptor changes the
        // encoded key. Fields are added in this order.
        context.add(PERFORMANCE_KEY, config.performance);
        context.add(CRASHLYTICS_KEY, config.crashlytics);
        context.add(SAMPLING_RATE_KEY, config.sessionSamplingRate);
    }
}
