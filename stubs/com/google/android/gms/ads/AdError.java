// Stand-in for Google Mobile Ads' ad error: a code, a message and the domain that reported it.
package com.google.android.gms.ads;

public class AdError {

    /** The code an ad request gets when there is no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
