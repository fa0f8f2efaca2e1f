// Stand-in for a Vungle internal network response that the code only passes along.
package com.vungle.ads.internal.network;

public class d_2 {
}
