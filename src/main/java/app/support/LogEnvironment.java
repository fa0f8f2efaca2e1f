/*
 * Log environments that the protobuf encoder writes by wire number, from unknown (0) up to
 * production (3).
 */
package app.support;

import com.google.firebase.encoders.proto.ProtoEnum;

// Environment enum for LogEnvironment.
public enum LogEnvironment implements ProtoEnum {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);

    /**
     * Returned by getNumber for encoding; here it equals each constant's declaration position.
     */
    public final int number;

    LogEnvironment(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
