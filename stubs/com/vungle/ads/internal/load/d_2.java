// Stand-in for a Vungle internal ad loader that the code only passes along.
package com.vungle.ads.internal.load;

public class d_2 {
}
