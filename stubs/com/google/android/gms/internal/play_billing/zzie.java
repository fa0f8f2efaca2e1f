// Stand-in for Play Billing's internal failure reasons, those the code names.
package com.google.android.gms.internal.play_billing;

public enum zzie {
    EXECUTE_ASYNC_TIMEOUT(1),
    MISSING_RESULT_FROM_EXECUTE_ASYNC(2),
    ERROR_IN_ACTIVITY_RESULT(3);

    private final int code;

    zzie(int code) {
        this.code = code;
    }

    /** The reason's number, as it is logged. */
    public int zza() {
        return code;
    }
}
