package app.support;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

// Encodes a ProcessDetails field by field.
public final class ProcessDetailsEncoder implements ValueEncoder {
    public static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();
    /**
     * These key names are written into the output, so changing one changes the format readers see.
     */
    public static final FieldKey PROCESS_NAME_KEY = FieldKey.of("processName");
    public static final FieldKey PID_KEY = FieldKey.of("pid");
    public static final FieldKey IMPORTANCE_KEY = FieldKey.of("importance");
    public static final FieldKey DEFAULT_PROCESS_KEY = FieldKey.of("defaultProcess");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        ProcessDetails details = (ProcessDetails) value;
        EncoderContext context = (EncoderContext) sink;
        context.add(PROCESS_NAME_KEY, details.processName);
        // pid, importance and defaultProcess use the primitive add methods; only processName goes
        // through the object form.
        context.addInt(PID_KEY, details.pid);
        context.addInt(IMPORTANCE_KEY, details.importance);
        context.addBoolean(DEFAULT_PROCESS_KEY, details.defaultProcess);
    }
}
