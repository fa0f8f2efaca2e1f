/*
 * Firebase ObjectEncoder that writes a ProcessDetails as four named fields: process name, pid,
 * importance and whether it is the default process. It keeps no per-call state, so the single
 * INSTANCE and the static descriptors can be shared by every caller.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

// Encodes a ProcessDetails field by field.
public final class ProcessDetailsEncoder implements ObjectEncoder {
    public static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();
    public static final FieldDescriptor PROCESS_NAME_KEY = FieldDescriptor.of("processName");
    public static final FieldDescriptor PID_KEY = FieldDescriptor.of("pid");
    public static final FieldDescriptor IMPORTANCE_KEY = FieldDescriptor.of("importance");
    public static final FieldDescriptor DEFAULT_PROCESS_KEY = FieldDescriptor.of("defaultProcess");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        ProcessDetails details = (ProcessDetails) value;
        ObjectEncoderContext context = (ObjectEncoderContext) sink;
        // Fields are written in descriptor order, and their keys are the descriptor strings, so
        // changing a string changes the encoded output.
        context.add(PROCESS_NAME_KEY, details.processName);
        context.add(PID_KEY, details.pid);
        context.add(IMPORTANCE_KEY, details.importance);
        context.add(DEFAULT_PROCESS_KEY, details.defaultProcess);
    }
}
