// Stand-in for Vungle's SDK error record; only its reason type is named by the code.
package com.vungle.ads.internal.protos;

public class Sdk$SDKError {

    public static class b_2 {
    }
}
