// Stand-in for Firebase's JSON encoder context: writes a value as JSON text (org.json's form of it).
package encoding;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.json.JSONObject;

public final class JsonEncoderContext {
    public final Writer output;
    public final boolean ignoreNullValues;

    /**
     * Drops the encoder arguments, which Firebase's context uses to encode each object by class.
     */
    public JsonEncoderContext(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
            Object fallbackEncoder, boolean ignoreNullValues) {
        this.output = writer;
        this.ignoreNullValues = ignoreNullValues;
    }

    public JsonEncoderContext add(Object value) throws IOException {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped instanceof String) {
            output.write(JSONObject.quote((String) wrapped));
        } else {
            output.write(String.valueOf(wrapped));
        }
        return this;
    }

    public void finish() throws IOException {
        output.flush();
    }
}
