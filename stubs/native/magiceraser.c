/* Stand-in for the app's native library libmagiceraser: MaskUtil's mask routines, done through the Java Bitmap API. */

/*
 * Masks follow the app's conventions. A mask bitmap (ALPHA_8, or any config with alpha) marks a
 * pixel by its alpha: RemoveCanvas and AIFill paint the area to erase or fill opaque, ExpandCanvas
 * leaves the added border opaque, and the cutout canvas keeps the subject transparent and the
 * removed background opaque (the background screens draw it with DST_OUT). A mono mask image from
 * the server is grey, 255 where masked (StubServer's "mono" format).
 *
 * The run-length format is StubServer's: row-major runs over the pixels, alternating unmasked and
 * masked and starting with an unmasked one (which may be 0 long), each run a 4-byte big-endian
 * unsigned length, the runs together covering every pixel once.
 *
 * Pixels go through Bitmap.getPixels and setPixels, so this works wherever android.graphics.Bitmap
 * does (a device or Robolectric); an ALPHA_8 bitmap's getPixels holds the alpha in the top byte.
 * A Java exception raised by a call (a recycled bitmap, a bad size) is left pending and the
 * routine returns null.
 */

#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdlib.h>

#define BITMAP "android/graphics/Bitmap"
#define CONFIG "android/graphics/Bitmap$Config"
#define CONFIG_SIG "Landroid/graphics/Bitmap$Config;"

/* A mask is dilated by 1 % of its shorter side, at least DILATE_MIN_RADIUS pixels. */
#define DILATE_DIVISOR 100
#define DILATE_MIN_RADIUS 3

/* The pixels of one bitmap, as getPixels gives them. */
typedef struct {
    jint width;
    jint height;
    int alpha8;
    jint *pixels;
} Pixels;

static void throw_new(JNIEnv *env, const char *name, const char *message) {
    jclass type = (*env)->FindClass(env, name);
    if (type != NULL) {
        (*env)->ThrowNew(env, type, message);
    }
}

static jobject config_field(JNIEnv *env, const char *name) {
    jclass config = (*env)->FindClass(env, CONFIG);
    if (config == NULL) {
        return NULL;
    }
    jfieldID field = (*env)->GetStaticFieldID(env, config, name, CONFIG_SIG);
    return field == NULL ? NULL : (*env)->GetStaticObjectField(env, config, field);
}

/* Reads the size, config and pixels of bitmap into out; 0 with an exception pending on failure. */
static int read_pixels(JNIEnv *env, jobject bitmap, Pixels *out) {
    out->pixels = NULL;
    if (bitmap == NULL) {
        throw_new(env, "java/lang/NullPointerException", "bitmap is null");
        return 0;
    }
    jclass type = (*env)->FindClass(env, BITMAP);
    if (type == NULL) {
        return 0;
    }
    jmethodID getWidth = (*env)->GetMethodID(env, type, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, type, "getHeight", "()I");
    jmethodID getConfig = (*env)->GetMethodID(env, type, "getConfig", "()" CONFIG_SIG);
    jmethodID getPixels = (*env)->GetMethodID(env, type, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getConfig == NULL || getPixels == NULL) {
        return 0;
    }
    out->width = (*env)->CallIntMethod(env, bitmap, getWidth);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    out->height = (*env)->CallIntMethod(env, bitmap, getHeight);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    jobject config = (*env)->CallObjectMethod(env, bitmap, getConfig);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    jobject alpha8 = config_field(env, "ALPHA_8");
    if (alpha8 == NULL) {
        return 0;
    }
    out->alpha8 = config != NULL && (*env)->IsSameObject(env, config, alpha8);
    if (out->width <= 0 || out->height <= 0 || out->width > INT_MAX / out->height) {
        throw_new(env, "java/lang/IllegalArgumentException", "bad bitmap size");
        return 0;
    }
    jint count = out->width * out->height;
    jintArray array = (*env)->NewIntArray(env, count);
    if (array == NULL) {
        return 0;
    }
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, out->width, 0, 0, out->width, out->height);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    out->pixels = malloc((size_t) count * sizeof(jint));
    if (out->pixels == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "no memory for the pixels");
        return 0;
    }
    (*env)->GetIntArrayRegion(env, array, 0, count, out->pixels);
    (*env)->DeleteLocalRef(env, array);
    return 1;
}

/* A new bitmap of the given size and config (a Bitmap.Config field name) holding pixels. */
static jobject new_bitmap(JNIEnv *env, jint width, jint height, const char *configName, const jint *pixels) {
    jclass type = (*env)->FindClass(env, BITMAP);
    jobject config = type == NULL ? NULL : config_field(env, configName);
    if (config == NULL) {
        return NULL;
    }
    jmethodID createBitmap = (*env)->GetStaticMethodID(env, type, "createBitmap",
            "(II" CONFIG_SIG ")L" BITMAP ";");
    jmethodID setPixels = (*env)->GetMethodID(env, type, "setPixels", "([IIIIIII)V");
    if (createBitmap == NULL || setPixels == NULL) {
        return NULL;
    }
    jobject bitmap = (*env)->CallStaticObjectMethod(env, type, createBitmap, width, height, config);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jint count = width * height;
    jintArray array = (*env)->NewIntArray(env, count);
    if (array == NULL) {
        return NULL;
    }
    (*env)->SetIntArrayRegion(env, array, 0, count, pixels);
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
    return (*env)->ExceptionCheck(env) ? NULL : bitmap;
}

/* Reads bitmap's pixels at width x height, scaling it (filtered) first when its size differs. */
static int read_pixels_at(JNIEnv *env, jobject bitmap, jint width, jint height, Pixels *out) {
    if (!read_pixels(env, bitmap, out)) {
        return 0;
    }
    if (out->width == width && out->height == height) {
        return 1;
    }
    free(out->pixels);
    out->pixels = NULL;
    jclass type = (*env)->FindClass(env, BITMAP);
    jmethodID createScaledBitmap = type == NULL ? NULL : (*env)->GetStaticMethodID(env, type,
            "createScaledBitmap", "(L" BITMAP ";IIZ)L" BITMAP ";");
    if (createScaledBitmap == NULL) {
        return 0;
    }
    jobject scaled = (*env)->CallStaticObjectMethod(env, type, createScaledBitmap, bitmap, width, height, JNI_TRUE);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    return read_pixels(env, scaled, out);
}

static jint alpha_of(jint pixel) {
    return (jint) ((uint32_t) pixel >> 24);
}

/* The grey level of a mono mask image: its alpha for ALPHA_8, else its luminance. */
static jint grey_of(jint pixel, int alpha8) {
    if (alpha8) {
        return alpha_of(pixel);
    }
    jint r = (pixel >> 16) & 255;
    jint g = (pixel >> 8) & 255;
    jint b = pixel & 255;
    return (77 * r + 150 * g + 29 * b) >> 8;
}

static jint grey_pixel(jint level) {
    return (jint) (0xFF000000u | (uint32_t) level << 16 | (uint32_t) level << 8 | (uint32_t) level);
}

static jint alpha_pixel(jint level) {
    return (jint) ((uint32_t) level << 24);
}

/*
 * The cutout mask (ALPHA_8, opaque where the background is removed) as an opaque grey image in
 * the server's mono format: 255 - alpha, so the kept subject is white. nativeMonoToAlpha is its
 * inverse.
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeAlpha8ToGrayscaleArgb8888(
        JNIEnv *env, jclass clazz, jobject bitmap) {
    Pixels in;
    if (!read_pixels(env, bitmap, &in)) {
        free(in.pixels);
        return NULL;
    }
    jint count = in.width * in.height;
    for (jint i = 0; i < count; i++) {
        in.pixels[i] = grey_pixel(255 - alpha_of(in.pixels[i]));
    }
    jobject out = new_bitmap(env, in.width, in.height, "ARGB_8888", in.pixels);
    free(in.pixels);
    return out;
}

/*
 * A mono subject mask from the server (grey, white on the subject) as the cutout screens' ALPHA_8
 * mask: alpha 255 - grey, so the subject is transparent and the background opaque.
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeMonoToAlpha(
        JNIEnv *env, jclass clazz, jobject bitmap) {
    Pixels in;
    if (!read_pixels(env, bitmap, &in)) {
        free(in.pixels);
        return NULL;
    }
    jint count = in.width * in.height;
    for (jint i = 0; i < count; i++) {
        in.pixels[i] = alpha_pixel(255 - grey_of(in.pixels[i], in.alpha8));
    }
    jobject out = new_bitmap(env, in.width, in.height, "ALPHA_8", in.pixels);
    free(in.pixels);
    return out;
}

/*
 * A new ALPHA_8 mask grown by a square of radius max(3, shorter side / 100): each pixel takes the
 * highest alpha within the radius (a horizontal then a vertical pass).
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeDilate(
        JNIEnv *env, jclass clazz, jobject bitmap) {
    Pixels in;
    if (!read_pixels(env, bitmap, &in)) {
        free(in.pixels);
        return NULL;
    }
    jint width = in.width;
    jint height = in.height;
    jint count = width * height;
    jint shorter = width < height ? width : height;
    jint radius = shorter / DILATE_DIVISOR;
    if (radius < DILATE_MIN_RADIUS) {
        radius = DILATE_MIN_RADIUS;
    }
    unsigned char *alpha = malloc((size_t) count);
    unsigned char *rows = malloc((size_t) count);
    if (alpha == NULL || rows == NULL) {
        free(alpha);
        free(rows);
        free(in.pixels);
        throw_new(env, "java/lang/OutOfMemoryError", "no memory for the mask");
        return NULL;
    }
    for (jint i = 0; i < count; i++) {
        alpha[i] = (unsigned char) alpha_of(in.pixels[i]);
    }
    for (jint y = 0; y < height; y++) {
        const unsigned char *row = alpha + (size_t) y * width;
        for (jint x = 0; x < width; x++) {
            jint from = x - radius < 0 ? 0 : x - radius;
            jint to = x + radius >= width ? width - 1 : x + radius;
            unsigned char high = 0;
            for (jint k = from; k <= to && high < 255; k++) {
                if (row[k] > high) {
                    high = row[k];
                }
            }
            rows[(size_t) y * width + x] = high;
        }
    }
    for (jint y = 0; y < height; y++) {
        jint from = y - radius < 0 ? 0 : y - radius;
        jint to = y + radius >= height ? height - 1 : y + radius;
        for (jint x = 0; x < width; x++) {
            unsigned char high = 0;
            for (jint k = from; k <= to && high < 255; k++) {
                unsigned char value = rows[(size_t) k * width + x];
                if (value > high) {
                    high = value;
                }
            }
            in.pixels[(size_t) y * width + x] = alpha_pixel(high);
        }
    }
    free(alpha);
    free(rows);
    jobject out = new_bitmap(env, width, height, "ALPHA_8", in.pixels);
    free(in.pixels);
    return out;
}

/*
 * The bounding box of the subject a cutout mask keeps, the pixels not fully removed (alpha below
 * 255), as Rect(left, top, right, bottom) with right and bottom inclusive (the last column and row
 * of the box). A mask that keeps nothing gives the whole bitmap.
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeCutout(
        JNIEnv *env, jclass clazz, jobject bitmap) {
    Pixels in;
    if (!read_pixels(env, bitmap, &in)) {
        free(in.pixels);
        return NULL;
    }
    jint left = in.width;
    jint top = in.height;
    jint right = -1;
    jint bottom = -1;
    for (jint y = 0; y < in.height; y++) {
        const jint *row = in.pixels + (size_t) y * in.width;
        for (jint x = 0; x < in.width; x++) {
            if (alpha_of(row[x]) < 255) {
                if (x < left) {
                    left = x;
                }
                if (x > right) {
                    right = x;
                }
                if (y < top) {
                    top = y;
                }
                bottom = y;
            }
        }
    }
    if (right < 0) {
        left = 0;
        top = 0;
        right = in.width - 1;
        bottom = in.height - 1;
    }
    free(in.pixels);
    jclass rect = (*env)->FindClass(env, "android/graphics/Rect");
    jmethodID init = rect == NULL ? NULL : (*env)->GetMethodID(env, rect, "<init>", "(IIII)V");
    return init == NULL ? NULL : (*env)->NewObject(env, rect, init, left, top, right, bottom);
}

/*
 * The mask in StubServer's run-length format. A pixel is masked when its alpha is above 0, so the
 * soft edge of a stroke is sent too.
 */
JNIEXPORT jbyteArray JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeRunLengthEncode(
        JNIEnv *env, jclass clazz, jobject bitmap) {
    Pixels in;
    if (!read_pixels(env, bitmap, &in)) {
        free(in.pixels);
        return NULL;
    }
    jint count = in.width * in.height;
    /* One run to start with, and one more at each change between unmasked and masked. */
    size_t runs = 1;
    int masked = 0;
    for (jint i = 0; i < count; i++) {
        int pixel = alpha_of(in.pixels[i]) > 0;
        if (pixel != masked) {
            runs++;
            masked = pixel;
        }
    }
    if (runs > INT_MAX / 4) {
        free(in.pixels);
        throw_new(env, "java/lang/OutOfMemoryError", "too many runs");
        return NULL;
    }
    unsigned char *bytes = malloc(runs * 4);
    if (bytes == NULL) {
        free(in.pixels);
        throw_new(env, "java/lang/OutOfMemoryError", "no memory for the runs");
        return NULL;
    }
    size_t at = 0;
    uint32_t run = 0;
    masked = 0;
    for (jint i = 0; i <= count; i++) {
        int pixel = i < count ? alpha_of(in.pixels[i]) > 0 : !masked;
        if (pixel != masked) {
            bytes[at++] = (unsigned char) (run >> 24);
            bytes[at++] = (unsigned char) (run >> 16);
            bytes[at++] = (unsigned char) (run >> 8);
            bytes[at++] = (unsigned char) run;
            masked = pixel;
            run = 0;
        }
        run++;
    }
    free(in.pixels);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) at);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) at, (const jbyte *) bytes);
    }
    free(bytes);
    return out;
}

/*
 * An ALPHA_8 mask of width x height from StubServer's run-length format, alpha 255 where masked.
 * Runs that are not 4 bytes each or do not cover exactly width x height pixels throw
 * IllegalArgumentException.
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeRunLengthDecode(
        JNIEnv *env, jclass clazz, jbyteArray data, jint width, jint height) {
    if (data == NULL) {
        throw_new(env, "java/lang/NullPointerException", "data is null");
        return NULL;
    }
    if (width <= 0 || height <= 0 || width > INT_MAX / height) {
        throw_new(env, "java/lang/IllegalArgumentException", "bad mask size");
        return NULL;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    if (length % 4 != 0) {
        throw_new(env, "java/lang/IllegalArgumentException", "RLE runs must be 4 bytes each");
        return NULL;
    }
    jint count = width * height;
    unsigned char *bytes = malloc(length > 0 ? (size_t) length : 1);
    jint *pixels = calloc((size_t) count, sizeof(jint));
    if (bytes == NULL || pixels == NULL) {
        free(bytes);
        free(pixels);
        throw_new(env, "java/lang/OutOfMemoryError", "no memory for the mask");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) bytes);
    uint64_t position = 0;
    int masked = 0;
    for (jsize at = 0; at < length; at += 4) {
        uint32_t run = (uint32_t) bytes[at] << 24 | (uint32_t) bytes[at + 1] << 16
                | (uint32_t) bytes[at + 2] << 8 | (uint32_t) bytes[at + 3];
        if (position + run > (uint64_t) count) {
            position += run;
            break;
        }
        if (masked) {
            for (uint64_t i = position; i < position + run; i++) {
                pixels[i] = alpha_pixel(255);
            }
        }
        position += run;
        masked = !masked;
    }
    free(bytes);
    if (position != (uint64_t) count) {
        free(pixels);
        throw_new(env, "java/lang/IllegalArgumentException", "RLE does not cover width x height pixels");
        return NULL;
    }
    jobject out = new_bitmap(env, width, height, "ALPHA_8", pixels);
    free(pixels);
    return out;
}

/*
 * The original with the filled image put in by the mask, which is scaled to the original's size
 * with the filled image when theirs differs: where the mask's alpha is above 0 (blend 0), or mixed
 * by the mask's grey (blend 1). A new ARGB_8888 bitmap.
 */
static jobject fill_original(JNIEnv *env, jobject original, jobject mask, jobject filled, int blend) {
    Pixels base;
    Pixels cover = {0};
    Pixels fill = {0};
    jobject out = NULL;
    if (read_pixels(env, original, &base)
            && read_pixels_at(env, mask, base.width, base.height, &cover)
            && read_pixels_at(env, filled, base.width, base.height, &fill)) {
        jint count = base.width * base.height;
        for (jint i = 0; i < count; i++) {
            if (!blend) {
                if (alpha_of(cover.pixels[i]) > 0) {
                    base.pixels[i] = fill.pixels[i];
                }
                continue;
            }
            jint weight = grey_of(cover.pixels[i], cover.alpha8);
            if (weight == 0) {
                continue;
            }
            uint32_t from = (uint32_t) base.pixels[i];
            uint32_t to = (uint32_t) fill.pixels[i];
            uint32_t mixed = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = (int) (from >> shift & 255);
                int b = (int) (to >> shift & 255);
                int channel = a + ((b - a) * weight + (b >= a ? 127 : -127)) / 255;
                mixed |= (uint32_t) channel << shift;
            }
            base.pixels[i] = (jint) mixed;
        }
        out = new_bitmap(env, base.width, base.height, "ARGB_8888", base.pixels);
    }
    free(base.pixels);
    free(cover.pixels);
    free(fill.pixels);
    return out;
}

/*
 * The original with the filled image where the mask (the dilated ALPHA_8 mask that was sent to the
 * server) is masked, by the same rule as the run-length encoding (alpha above 0).
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeCombineOriginalAndFilled(
        JNIEnv *env, jclass clazz, jobject original, jobject mask, jobject filled) {
    return fill_original(env, original, mask, filled, 0);
}

/*
 * The original blended into the filled image by the server's mono mask (grey, 255 where filled):
 * each channel is original + (filled - original) * grey / 255.
 */
JNIEXPORT jobject JNICALL Java_com_talrovan_magiceraser_utils_MaskUtil_nativeBlendOriginalAndFilled(
        JNIEnv *env, jclass clazz, jobject original, jobject mask, jobject filled) {
    return fill_original(env, original, mask, filled, 1);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
