/*
 * Java entry points for native mask operations in the magiceraser library. Each public method
 * obtains a Firebase Performance Trace from PerfTraceFactory under a fixed name, calls its private
 * native counterpart, stops the trace and returns the native result unchanged. Timings therefore
 * cover only the native work plus the wrapper. No state is kept between calls.
 */
package com.talrovan.magiceraser.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.firebase.perf.metrics.Trace;

import perf.PerfTraceFactory;

public abstract class MaskUtil {

    static {
        // Runs once at class initialization; if the library cannot be loaded, the class fails to
        // initialize and no method here can be called.
        System.loadLibrary("magiceraser");
    }

    private static native Bitmap nativeAlpha8ToGrayscaleArgb8888(Bitmap bitmap);
    public static Bitmap alpha8ToGrayscale(Bitmap bitmap) {
        Trace start = PerfTraceFactory.start("MaskUtil.alpha8ToGrayscaleArgb8888");
        // Only ALPHA_8 input reaches native code. Any other config stops the trace and returns
        // null, so callers must handle a null bitmap.
        if (bitmap.getConfig() != Bitmap.Config.ALPHA_8) {
            start.stop();
            return null;
        }
        Bitmap nativeAlpha8ToGrayscaleArgb8888 = nativeAlpha8ToGrayscaleArgb8888(bitmap);
        start.stop();
        return nativeAlpha8ToGrayscaleArgb8888;
    }

    private static native Bitmap nativeBlendOriginalAndFilled(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3);
    public static Bitmap blendOriginalAndFilled(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
        Trace start = PerfTraceFactory.start("MaskUtil.combineOriginalAndFilled");
        Bitmap nativeBlendOriginalAndFilled = nativeBlendOriginalAndFilled(bitmap, bitmap2, bitmap3);
        start.stop();
        return nativeBlendOriginalAndFilled;
    }

    private static native Bitmap nativeCombineOriginalAndFilled(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3);
    public static Bitmap combineOriginalAndFilled(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
        Trace start = PerfTraceFactory.start("MaskUtil.combineOriginalAndFilled");
        Bitmap nativeCombineOriginalAndFilled = nativeCombineOriginalAndFilled(bitmap, bitmap2, bitmap3);
        start.stop();
        return nativeCombineOriginalAndFilled;
    }

    private static native Rect nativeCutout(Bitmap bitmap);
    public static Rect cutout(Bitmap bitmap) {
        Trace start = PerfTraceFactory.start("MaskUtil.cutout");
        Rect nativeCutout = nativeCutout(bitmap);
        start.stop();
        return nativeCutout;
    }

    private static native Bitmap nativeDilate(Bitmap bitmap);
    public static Bitmap dilate(Bitmap bitmap) {
        Trace start = PerfTraceFactory.start("MaskUtil.dilate");
        Bitmap nativeDilate = nativeDilate(bitmap);
        start.stop();
        return nativeDilate;
    }

    private static native Bitmap nativeMonoToAlpha(Bitmap bitmap);
    public static Bitmap monoToAlpha(Bitmap bitmap) {
        Trace start = PerfTraceFactory.start("MaskUtil.monoToAlpha");
        Bitmap nativeMonoToAlpha = nativeMonoToAlpha(bitmap);
        start.stop();
        return nativeMonoToAlpha;
    }

    private static native Bitmap nativeRunLengthDecode(byte[] data, int width, int height);
    /**
     * The wrapper takes width, data, height, while the native method takes data, width, height.
     * The reordering happens here, so callers follow the wrapper's order.
     */
    public static Bitmap runLengthDecode(int width, byte[] data, int height) {
        Trace start = PerfTraceFactory.start("MaskUtil.runLengthDecode");
        Bitmap nativeRunLengthDecode = nativeRunLengthDecode(data, width, height);
        start.stop();
        return nativeRunLengthDecode;
    }

    private static native byte[] nativeRunLengthEncode(Bitmap bitmap);
    public static byte[] runLengthEncode(Bitmap bitmap) {
        Trace start = PerfTraceFactory.start("MaskUtil.runLengthEncode");
        byte[] nativeRunLengthEncode = nativeRunLengthEncode(bitmap);
        start.stop();
        return nativeRunLengthEncode;
    }
}
