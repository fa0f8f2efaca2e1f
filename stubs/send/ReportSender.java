// Stand-in for the crash report sender: its transform turns a report into UTF-8 JSON bytes.
package send;

import json.ReportJsonTransform;

import java.nio.charset.StandardCharsets;

import transform.PayloadTransformer;

public final class ReportSender {
    public static final PayloadTransformer TRANSFORM =
            report -> ReportJsonTransform.ENCODER.encode(report).getBytes(StandardCharsets.UTF_8);

    private ReportSender() {
    }
}
