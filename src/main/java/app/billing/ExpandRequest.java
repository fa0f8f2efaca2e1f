/*
 * Builds a POST request that sends a source image and a dilated mask, then turns the reply into
 * bitmap pairs held in an ItemCollection. The constructor dilates the mask, stores it with the
 * source and writes the body once. The body is a 4-byte big-endian length and the encoded source,
 * then a 4-byte length and the run-length-encoded mask. parseNetworkResponse reads the reply as
 * back-to-back length-prefixed images and merges each with the same source and mask.
 * deliverResponse then passes the collection to the success callback.
 */
package app.billing;

import app.callbacks.ExpandResultsCallback;

import android.graphics.Bitmap;
import android.util.Log;

import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;

import app.editor.ItemCollection;
import app.editor.BitmapPair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

public final class ExpandRequest extends Request {

    /**
     * Guards the read of callback in deliverResponse.
     */
    public final Object requestLock = new Object();
    public final byte[] requestBody;
    public final Bitmap sourceBitmap;
    public final Bitmap maskBitmap;
    public final ExpandResultsCallback callback;

    /**
     * numImages only goes into the query string; the parser does not check that the reply holds
     * that many images.
     */
    public ExpandRequest(Bitmap sourceBitmap, Bitmap bitmap2, int numImages,
                         ExpandResultsCallback listener, ExpandResultsCallback errorListener) {
        // Build the API endpoint using the provided count.
        super(1, "https://secondary.example/expand_v1?num_images=" + numImages, errorListener);

        // Process the mask.
        Bitmap b = bitmap2;
        // The dilated mask is kept in a field because parseNetworkResponse blends with it, so the
        // uploaded mask and the blending mask are the same bitmap.
        this.maskBitmap = MaskUtil.dilate(b);
        this.sourceBitmap = sourceBitmap;
        this.callback = listener;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Encode the source image to bytes.
            Bitmap bitmap = sourceBitmap;
            byte[] imageBytes = ImageUtils.convertBitmapToBytes(bitmap, 80);

            // Write length and image.
            int imageLength = imageBytes.length;
            // Example: a 70000-byte image writes 00 01 11 70, high byte first, matching the header
            // the parser reads.
            outputStream.write((imageLength >> 24) & 0xFF);
            outputStream.write((imageLength >> 16) & 0xFF);
            outputStream.write((imageLength >> 8) & 0xFF);
            outputStream.write(imageLength & 0xFF);
            outputStream.write(imageBytes);

            // Encode the mask.
            byte[] maskBytes = MaskUtil.runLengthEncode(maskBitmap);
            int maskLen = maskBytes.length;
            outputStream.write((maskLen >> 24) & 0xFF);
            outputStream.write((maskLen >> 16) & 0xFF);
            outputStream.write((maskLen >> 8) & 0xFF);
            outputStream.write(maskLen & 0xFF);
            outputStream.write(maskBytes);
        } catch (IOException exception) {
            // On a write failure only the log records it, and the body keeps whatever bytes were
            // written before the exception.
            Log.e("ExpandRequest", "ExpandRequest: ", exception);
        }
        this.requestBody = outputStream.toByteArray();
    }

    @Override
    public final void deliverResponse(Object response) {
        ItemCollection itemCollection = (ItemCollection) response;
        ExpandResultsCallback listener;
        synchronized (requestLock) {
            listener = callback;
        }
        // With a null callback the response is dropped silently.
        if (listener != null) {
            listener.onResponse(itemCollection);
        }
    }

    @Override
    public final byte[] getBody() {
        return requestBody;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        byte[] bytes = response.data;
        int cursor = 0;
        ArrayList<BitmapPair> pairs = new ArrayList<>();
        try {
            // The loop stops when fewer than 4 bytes remain, so 1 to 3 trailing bytes are ignored
            // and an empty body gives an empty collection. Example: a 158-byte body of 4+100+4+50
            // yields two pairs.
            while (cursor + 4 <= bytes.length) {
                // Read 4-byte length header (big-endian)
                int imageLength = ((bytes[cursor] & 0xFF) << 24)
                        | ((bytes[cursor + 1] & 0xFF) << 16)
                        | ((bytes[cursor + 2] & 0xFF) << 8)
                        | (bytes[cursor + 3] & 0xFF);
                cursor += 4;

                // A header claiming more bytes than remain returns a ParseError. A negative length
                // from a set top bit instead makes copyOfRange throw, and the catch below also
                // turns that into a ParseError.
                if (cursor + imageLength > bytes.length) {
                    return Response.error(new ParseError(
                            new IOException("Data format error: Not enough bytes to read image data")));
                }

                // Extract image bytes
                byte[] imageData = Arrays.copyOfRange(bytes, cursor, cursor + imageLength);
                cursor += imageLength;

                // Decode to Bitmap
                Bitmap filledBitmap = ImageUtils.convertBytesToBitmap(imageData);

                // 1. Combine the source, the mask and the filled image.
                Bitmap originalHalf = MaskUtil.combineOriginalAndFilled(sourceBitmap, maskBitmap, filledBitmap);

                // 2. Pair the combined result with the raw filled bitmap.
                BitmapPair bitmapPair = new BitmapPair();
                // original holds the merged result and edited holds the raw reply image.
                bitmapPair.original = originalHalf;
                bitmapPair.edited = filledBitmap;
                pairs.add(bitmapPair);
            }
        } catch (Exception exc) {
            // Any decode, blend or range failure is returned as a ParseError rather than thrown.
            return Response.error(new ParseError(exc));
        }

        ItemCollection itemCollection = new ItemCollection(pairs);
        // A null cache entry means Volley stores nothing for this response.
        return Response.success(itemCollection, null);
    }
}
