// Stand-in for the crash report JSON transform: encodes an object's fields as JSON with Gson.
package json;

import com.google.firebase.encoders.DataEncoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

public final class ReportJsonTransform {
    public static final DataEncoder ENCODER = new DataEncoder() {
        private final Gson gson = new Gson();

        @Override
        public void encode(Object obj, Writer writer) throws IOException {
            writer.write(encode(obj));
        }

        @Override
        public String encode(Object obj) {
            return gson.toJson(obj);
        }
    };

    private ReportJsonTransform() {
    }
}
