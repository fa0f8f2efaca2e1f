// Stand-in for DataStore's default corruption handler producer: a corrupt store is replaced by empty preferences.
package support;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class DefaultProducer implements Function1<Object, Object> {
    public static final DefaultProducer instance = new DefaultProducer();

    @Override
    public Object invoke(Object corruption) {
        return new HashMap<String, Object>();
    }
}
