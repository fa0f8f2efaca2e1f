// Stand-in for a Vungle executor that the code only passes along.
package com.vungle.ads.internal.executor;

public class e_2 {
}
