// Stand-in for Firebase's JSON data encoder builder: the encoders it was given and its null setting.
package encoding;

import java.util.HashMap;
import java.util.Map;

public final class JsonDataEncoder {
    public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
