// Stand-in for a Vungle internal download type that the code only passes along.
package com.vungle.ads.internal.downloader;

public class g_2 {
}
