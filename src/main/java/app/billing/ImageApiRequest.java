/*
 * Builds Volley requests to image processing services, with one constructor per kind of call. Each
 * constructor fixes requestType, the HTTP method, the URL and the body, which is most often a
 * four-byte size header plus a compressed image, or a set of length-prefixed image and mask
 * blocks. getBody, getBodyContentType, parseNetworkResponse and deliverResponse all switch on
 * requestType. The object that parseNetworkResponse builds for a type must therefore match the
 * class that deliverResponse casts it to, and the listener is cast back to the callback class its
 * constructor accepted.
 */
package app.billing;

import format.StringFormatter;

import app.callbacks.AIFillCallbacks;
import app.callbacks.AIFiltersCallback;
import app.callbacks.AIFiltersResultHandler;
import app.callbacks.BGCutoutCallback;
import app.callbacks.BGCutoutResultHandler;
import app.callbacks.BackgroundHomeCallback;
import app.callbacks.EnhanceAsyncCallback;
import app.callbacks.EnhanceResultCallback;
import app.callbacks.EnhanceRetryCallback;
import app.callbacks.RemoveActivityCallback;
import app.callbacks.TaskActionCallback;

import app.dispatch2.MultiplexedCallback;

import app.editor.ImageBytes;
import app.editor.LabelHolder;
import app.editor.LabeledBitmap;
import app.editor.OverlayBitmap;
import app.editor.StickerList;

import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import com.android.volley.Request;
import com.android.volley.Cache;
import com.android.volley.VolleyLog;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;

import org.json.JSONArray;
import org.json.JSONException;

import app.dispatch.ErrorCallback;


import strings.StringConcat;

import text.StringBuilders;

public class ImageApiRequest extends Request {
    /**
     * Set once by the constructor to a value from 0 to 9 and read by every override. No two
     * constructors share a value, so it identifies the listener's class and the form of the body.
     */
    public final int requestType;
    /**
     * Each instance has its own monitor, and deliverResponse holds it only while copying listener
     * into a local.
     */
    public final Object lock;
    /**
     * Stored under the declared Response.Listener type and cast back in deliverResponse to the
     * class the matching constructor took.
     */
    public final Response.Listener listener;
    /**
     * Holds a byte array for types 0 to 8 and null for type 9; getBody reads it as a String only
     * in its default branch.
     */
    public final Serializable body;

    /**
     * Type 0: a POST (Volley method 1) to the given url with an upload path appended, carrying the
     * image passed through scaleDownBitmap with limit 1280 and encoded at quality 90.
     */
    public ImageApiRequest(String url, Bitmap rawImage, AIFiltersCallback listener, AIFiltersResultHandler errorListener) {
        super(1, url + "/upload_v6", errorListener);
        requestType = 0;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits, so a height of 3000 becomes 11 then 184 (11 ×
        // 256 + 184 = 3000), and a side above 65535 loses its top bits. The header describes
        // rawImage before scaleDownBitmap runs.
        try {
            // Height and width as 16-bit big-endian values, followed by the encoded image
            output.write(rawImage.getHeight() >> 8);
            output.write(rawImage.getHeight() & 255);
            output.write(rawImage.getWidth() >> 8);
            output.write(rawImage.getWidth() & 255);
            output.write(ImageUtils.convertBitmapToBytes(ImageUtils.scaleDownBitmap(rawImage, 1280), 90));
        } catch (IOException e) {
            // Only the trace is printed, and the bytes written before the failure still become the
            // body.
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 1: a POST whose body is only the bytes of the session UUID. The URL path depends on
     * upscaleX4, and the query passes enhanceFace and enhanceColor as true or false.
     */
    public ImageApiRequest(String sessionId, boolean upscaleX4, boolean enhanceFace, boolean enhanceColor, EnhanceResultCallback listener, EnhanceRetryCallback errorListener) {
        super(1, StringBuilders.concat(StringBuilders.concat("https://apienhance.photo-api.example/".concat(upscaleX4 ? "upscale_x4_v6" : "upscale_x2_v6"), "?enhance_face=").append(enhanceFace ? "true" : "false").toString(), "&enhance_color=").append(enhanceColor ? "true" : "false").toString(), errorListener);
        requestType = 1;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // UUID.fromString throws IllegalArgumentException for a malformed sessionId, and it runs
        // outside the try, so construction fails instead of sending an empty body.
        UUID uuid = UUID.fromString(sessionId);
        try {
            output.write(BaseUtils.uuidToBytes(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 2: like type 0, but with a fixed URL, a scale limit of 1920 and quality 80; both
     * listener parameters share the EnhanceAsyncCallback type.
     */
    public ImageApiRequest(Bitmap rawImage, EnhanceAsyncCallback listener, EnhanceAsyncCallback errorListener) {
        super(1, "https://apienhance.photo-api.example/upload_v6", errorListener);
        requestType = 2;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Uses the same height-then-width header as type 0, taken from rawImage before scaling.
        try {
            output.write(rawImage.getHeight() >> 8);
            output.write(rawImage.getHeight() & 255);
            output.write(rawImage.getWidth() >> 8);
            output.write(rawImage.getWidth() & 255);
            output.write(ImageUtils.convertBitmapToBytes(ImageUtils.scaleDownBitmap(rawImage, 1920), 80));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 8: a POST with the output size placed in the URL by StringFormatter.joinNumbers. The
     * body holds only the bitmap encoded at quality 90, with no size header and no scaling.
     */
    public ImageApiRequest(Bitmap bitmap, int outputWidth, int outputHeight, Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, StringFormatter.joinNumbers(outputWidth, outputHeight, "https://gateway.photo-api.example/upscale_v6?for_inpainting=true&target_width=", "&target_height="), errorListener);
        requestType = 8;
        lock = new Object();
        this.listener = listener;
        body = ImageUtils.convertBitmapToBytes(bitmap, 90);
    }

    /**
     * Type 3: a POST with userType appended unencoded to the query, and the image scaled with
     * limit 2048 and encoded at quality 90.
     */
    public ImageApiRequest(Bitmap rawImage, String userType, BGCutoutCallback listener, BGCutoutResultHandler errorListener) {
        super(1, "https://apirembg.photo-tools.example/upload_v1?user_type=".concat(userType), errorListener);
        requestType = 3;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Here the high bytes of height and width come first, then both low bytes. A 3000-high,
        // 2000-wide image gives 11, 7, 184, 208, unlike the height-then-width order of types 0, 2
        // and 7.
        try {
            output.write(rawImage.getHeight() >> 8);
            output.write(rawImage.getWidth() >> 8);
            output.write(rawImage.getHeight() & 255);
            output.write(rawImage.getWidth() & 255);
            output.write(ImageUtils.convertBitmapToBytes(ImageUtils.scaleDownBitmap(rawImage, 2048), 90));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 5: the same interleaved header and 2048 limit as type 3, but a different path and
     * quality 100; its reply is parsed as a label plus an optional bitmap.
     */
    public ImageApiRequest(Bitmap rawImage, String userType, BackgroundHomeCallback listener, BackgroundHomeCallback errorListener) {
        super(1, "https://apirembg.photo-tools.example/remove_background_v1?user_type=".concat(userType), errorListener);
        requestType = 5;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            output.write(rawImage.getHeight() >> 8);
            output.write(rawImage.getWidth() >> 8);
            output.write(rawImage.getHeight() & 255);
            output.write(rawImage.getWidth() & 255);
            output.write(ImageUtils.convertBitmapToBytes(ImageUtils.scaleDownBitmap(rawImage, 2048), 100));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 7: a height-then-width header like type 0, a fixed URL, scale limit 960 and quality 95.
     */
    public ImageApiRequest(Bitmap rawImage, RemoveActivityCallback listener, RemoveActivityCallback errorListener) {
        super(1, "https://gateway.photo-api.example/upload_v6", errorListener);
        requestType = 7;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            output.write(rawImage.getHeight() >> 8);
            output.write(rawImage.getHeight() & 255);
            output.write(rawImage.getWidth() >> 8);
            output.write(rawImage.getWidth() & 255);
            output.write(ImageUtils.convertBitmapToBytes(ImageUtils.scaleDownBitmap(rawImage, 960), 95));
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 6: a POST carrying the prompt in the URL and two length-prefixed blocks: the unscaled
     * image at quality 80, then the run-length encoded mask. The reply is parsed as a list of
     * images.
     */
    public ImageApiRequest(Bitmap rawImage, Bitmap mask, String prompt, TaskActionCallback listener, AIFillCallbacks errorListener) {
        super(1, StringConcat.join("https://apireplace.photo-api.example/replace_v1?num_images=2&prompt=", prompt), errorListener);
        requestType = 6;
        lock = new Object();
        // The mask is dilated first, so the encoded mask is the widened copy rather than the
        // argument.
        Bitmap maskBitmap = MaskUtil.dilate(mask);
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] imageData = ImageUtils.convertBitmapToBytes(rawImage, 80);
            int imageLength = imageData.length;
            // Each block length is four big-endian bytes: a 70000-byte image gives 0, 1, 17, 112,
            // since 65536 + 17 × 256 + 112 = 70000.
            output.write((imageLength >> 24) & 255);
            output.write((imageLength >> 16) & 255);
            output.write((imageLength >> 8) & 255);
            output.write(imageLength & 255);
            output.write(imageData);
            byte[] rleMask = MaskUtil.runLengthEncode(maskBitmap);
            int maskLength = rleMask.length;
            output.write((maskLength >> 24) & 255);
            output.write((maskLength >> 16) & 255);
            output.write((maskLength >> 8) & 255);
            output.write(maskLength & 255);
            output.write(rleMask);
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = output.toByteArray();
    }

    /**
     * Type 9: a GET (Volley method 0) with no body; the reply is read as a JSON array.
     */
    public ImageApiRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        requestType = 9;
        lock = new Object();
        this.listener = listener;
        body = null;
    }

    /**
     * Type 4: a POST with the session UUID followed by three length-prefixed blocks. These are
     * rawImage converted by alpha8ToGrayscale and encoded at quality 100, then firstMask and
     * secondMask, each run-length encoded.
     */
    public ImageApiRequest(String sessionId, Bitmap rawImage, Bitmap firstMask, Bitmap secondMask, String userType, MultiplexedCallback listener, ErrorCallback errorListener) {
        super(1, "https://apirembg.photo-tools.example/refine_mask_v1?user_type=".concat(userType), errorListener);
        requestType = 4;
        lock = new Object();
        this.listener = listener;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // As in type 1, a malformed sessionId throws before the try.
        UUID uuid = UUID.fromString(sessionId);
        Bitmap bitmapToRecycle = null;
        try {
            output.write(BaseUtils.uuidToBytes(uuid));
            bitmapToRecycle = MaskUtil.alpha8ToGrayscale(rawImage);
            // When the conversion yields null, the image block is just its four zero length bytes,
            // and the two mask blocks still follow.
            byte[] imageData = bitmapToRecycle != null ? ImageUtils.convertBitmapToBytes(bitmapToRecycle, 100) : new byte[0];
            int imageLength = imageData.length;
            output.write((imageLength >> 24) & 255);
            output.write((imageLength >> 16) & 255);
            output.write((imageLength >> 8) & 255);
            output.write(imageLength & 255);
            output.write(imageData);
            byte[] rleMask = MaskUtil.runLengthEncode(firstMask);
            int maskLength = rleMask.length;
            output.write((maskLength >> 24) & 255);
            output.write((maskLength >> 16) & 255);
            output.write((maskLength >> 8) & 255);
            output.write(maskLength & 255);
            output.write(rleMask);
            byte[] secondRleMask = MaskUtil.runLengthEncode(secondMask);
            int secondMaskLength = secondRleMask.length;
            output.write((secondMaskLength >> 24) & 255);
            output.write((secondMaskLength >> 16) & 255);
            output.write((secondMaskLength >> 8) & 255);
            output.write(secondMaskLength & 255);
            output.write(secondRleMask);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The grayscale copy is only needed while encoding
            if (bitmapToRecycle != null && bitmapToRecycle != rawImage && !bitmapToRecycle.isRecycled()) {
                bitmapToRecycle.recycle();
            }
        }
        // Runs after the finally block, so a body is built even if an IOException cut encoding
        // short.
        body = output.toByteArray();
    }

    /**
     * Volley calls this with the value from parseNetworkResponse. Each case copies listener under
     * lock, casts it to its constructor's callback class, skips delivery when it is null, and
     * passes on the response cast to the class that parsing built for that type. A mismatch
     * between the two switches would throw ClassCastException here.
     */
    @Override
    public final void deliverResponse(Object response) {
        switch (requestType) {
            case 0:
                {
                    AIFiltersCallback aiFiltersCallback;
                    synchronized (lock) {
                        aiFiltersCallback = (AIFiltersCallback) listener;
                    }
                    if (aiFiltersCallback != null) {
                        aiFiltersCallback.onResponse((LabelHolder) response);
                    }
                    return;
                }
            case 1:
                {
                    EnhanceResultCallback enhanceResultCallback;
                    synchronized (lock) {
                        enhanceResultCallback = (EnhanceResultCallback) listener;
                    }
                    if (enhanceResultCallback != null) {
                        enhanceResultCallback.onResponse((ImageBytes) response);
                    }
                    return;
                }
            case 2:
                {
                    EnhanceAsyncCallback enhanceAsyncCallback;
                    synchronized (lock) {
                        enhanceAsyncCallback = (EnhanceAsyncCallback) listener;
                    }
                    if (enhanceAsyncCallback != null) {
                        enhanceAsyncCallback.onResponse((LabelHolder) response);
                    }
                    return;
                }
            case 3:
                {
                    BGCutoutCallback bGCutoutCallback;
                    synchronized (lock) {
                        bGCutoutCallback = (BGCutoutCallback) listener;
                    }
                    if (bGCutoutCallback != null) {
                        bGCutoutCallback.onResponse((LabelHolder) response);
                    }
                    return;
                }
            case 4:
                {
                    MultiplexedCallback multiplexedCallback;
                    synchronized (lock) {
                        multiplexedCallback = (MultiplexedCallback) listener;
                    }
                    if (multiplexedCallback != null) {
                        multiplexedCallback.onResponse((Bitmap) response);
                    }
                    return;
                }
            case 5:
                {
                    BackgroundHomeCallback backgroundHomeCallback;
                    synchronized (lock) {
                        backgroundHomeCallback = (BackgroundHomeCallback) listener;
                    }
                    if (backgroundHomeCallback != null) {
                        backgroundHomeCallback.onResponse((LabeledBitmap) response);
                    }
                    return;
                }
            case 6:
                {
                    TaskActionCallback taskActionCallback;
                    synchronized (lock) {
                        taskActionCallback = (TaskActionCallback) listener;
                    }
                    if (taskActionCallback != null) {
                        taskActionCallback.onResponse((StickerList) response);
                    }
                    return;
                }
            case 7:
                {
                    RemoveActivityCallback removeActivityCallback;
                    synchronized (lock) {
                        removeActivityCallback = (RemoveActivityCallback) listener;
                    }
                    if (removeActivityCallback != null) {
                        removeActivityCallback.onResponse((LabelHolder) response);
                    }
                    return;
                }
            case 8:
                {
                    // Type 8 casts the response before taking the lock and calls the listener
                    // through the plain Response.Listener interface.
                    OverlayBitmap overlayBitmap = (OverlayBitmap) response;
                    Response.Listener progressListener;
                    synchronized (lock) {
                        progressListener = listener;
                    }
                    if (progressListener != null) {
                        progressListener.onResponse(overlayBitmap);
                    }
                    return;
                }
            default:
                {
                    // Type 9 reaches here and passes on the JSONArray from parseNetworkResponse
                    // uncast.
                    Response.Listener progressListener;
                    synchronized (lock) {
                        progressListener = listener;
                    }
                    if (progressListener != null) {
                        progressListener.onResponse(response);
                    }
                    return;
                }
        }
    }

    @Override
    public final byte[] getBody() {
        int type = requestType;
        Serializable payload = body;
        // Types 0 to 8 return the stored array itself, so the bytes built by the constructor are
        // what Volley sends.
        switch (type) {
            case 0:
                return (byte[]) payload;
            case 1:
                return (byte[]) payload;
            case 2:
                return (byte[]) payload;
            case 3:
                return (byte[]) payload;
            case 4:
                return (byte[]) payload;
            case 5:
                return (byte[]) payload;
            case 6:
                return (byte[]) payload;
            case 7:
                return (byte[]) payload;
            case 8:
                return (byte[]) payload;
            default:
                {
                    // Only type 9 lands here, where body is null, so null is returned and the GET
                    // carries no body; a non-null body would be read as a String and encoded as
                    // UTF-8.
                    String s = (String) payload;
                    byte[] bytes = null;
                    if (s != null) {
                        try {
                            bytes = s.getBytes("utf-8");
                        } catch (UnsupportedEncodingException e) {
                            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", s, "utf-8");
                        }
                    }
                    return bytes;
                }
        }
    }

    @Override
    public String getBodyContentType() {
        // Only the GET of type 9 declares JSON; every other type keeps the content type from
        // Volley's Request.
        switch (requestType) {
            case 9:
                return "application/json; charset=utf-8";
            default:
                return super.getBodyContentType();
        }
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse networkResponse) {
        // Types 0, 2, 3 and 7 turn the reply bytes into a UUID string inside a LabelHolder with no
        // cache entry, and any exception from that conversion is not caught here.
        switch (requestType) {
            case 0:
                return Response.success(new LabelHolder(BaseUtils.bytesToUuid(networkResponse.data).toString()), null);
            case 1:
                // Type 1 keeps the raw reply bytes unchanged.
                return Response.success(new ImageBytes(networkResponse.data), null);
            case 2:
                return Response.success(new LabelHolder(BaseUtils.bytesToUuid(networkResponse.data).toString()), null);
            case 3:
                return Response.success(new LabelHolder(BaseUtils.bytesToUuid(networkResponse.data).toString()), null);
            case 4:
                // Unlike the other types, type 4 keeps the cache headers, and any exception while
                // decoding or converting becomes a ParseError.
                try {
                    byte[] data = networkResponse.data;
                    Bitmap bitmap = MaskUtil.monoToAlpha(BitmapFactory.decodeByteArray(data, 0, data.length));
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
                    return Response.success(bitmap, cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            case 5:
                {
                    byte[] data = networkResponse.data;
                    // The first 16 bytes are the label and the rest, if any, is the image. A
                    // 1000-byte reply gives a bitmap decoded from bytes 16 to 999, and a reply of
                    // 16 bytes or fewer gives a null bitmap. copyOfRange pads a shorter reply with
                    // zero bytes instead of throwing.
                    String label = BaseUtils.bytesToUuid(Arrays.copyOfRange(data, 0, 16)).toString();
                    Bitmap bitmap = data.length > 16 ? MaskUtil.monoToAlpha(BitmapFactory.decodeByteArray(data, 16, data.length - 16)) : null;
                    return Response.success(new LabeledBitmap(label, bitmap), null);
                }
            case 6:
                {
                    byte[] data = networkResponse.data;
                    ArrayList imageDatas = new ArrayList<>();
                    int offset = 0;
                    // Each image is prefixed with its length as a 4-byte big-endian value
                    while (true) {
                        // The loop ends when fewer than four bytes remain for the next length, so
                        // a trailing one to three bytes are ignored and an empty reply gives an
                        // empty list. For 808 bytes holding a 300-byte and a 500-byte image,
                        // offset moves through 0, 304 and 808, and the next dataStart of 812 ends
                        // the loop.
                        int dataStart = offset + 4;
                        try {
                            if (dataStart <= data.length) {
                                int size = (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | (data[offset + 3] & 255);
                                // A length with the top bit set is negative, so copyOfRange gets
                                // an end before its start, throws, and the reply becomes a
                                // ParseError.
                                offset = dataStart + size;
                                // A declared size running past the end rejects the whole reply,
                                // even if earlier images decoded. A size near the int maximum
                                // makes dataStart + size wrap negative and pass this check;
                                // copyOfRange then throws, which also gives a ParseError.
                                if (offset > data.length) {
                                    return Response.error(new ParseError(new IOException("Data format error: Not enough bytes to read image data")));
                                }
                                imageDatas.add(ImageUtils.convertBytesToBitmap(Arrays.copyOfRange(data, dataStart, offset)));
                                continue;
                            }
                        } catch (Exception e) {
                            return Response.error(new ParseError(e));
                        }
                        StickerList stickerList = new StickerList();
                        stickerList.items = imageDatas;
                        return Response.success(stickerList, null);
                    }
                }
            case 7:
                return Response.success(new LabelHolder(BaseUtils.bytesToUuid(networkResponse.data).toString()), null);
            case 8:
                // Type 8 wraps the decoded bytes in an OverlayBitmap with no cache entry and no
                // error handling here.
                return Response.success(new OverlayBitmap(ImageUtils.convertBytesToBitmap(networkResponse.data)), null);
            default:
                try {
                    // The charset comes from the response headers through
                    // HttpHeaderParser.parseCharset, and both an unknown charset and malformed
                    // JSON become a ParseError.
                    JSONArray array = new JSONArray(new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers)));
                    return Response.success(array, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (UnsupportedEncodingException e2) {
                    return Response.error(new ParseError(e2));
                } catch (JSONException e3) {
                    return Response.error(new ParseError(e3));
                }
        }
    }
}
