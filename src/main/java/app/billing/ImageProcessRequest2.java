/*
 * Sends one of two POST requests, chosen by which constructor is used, and decodes the matching
 * reply. The segmentation constructor writes the UUID bytes followed by the given points. The
 * inpainting constructor writes the UUID bytes followed by the run-length-encoded mask, and picks
 * its endpoint from usePro. The mode field then steers parseNetworkResponse and deliverResponse:
 * segmentation replies become an ExportBitmap sized like the source. Inpainting replies become a
 * NamedBitmap holding the returned UUID and a blend of the source with two returned images.
 */
package app.billing;

import app.callbacks.RemoveActivityListener;
import app.callbacks.RemoveActivityCallback;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;

import app.editor.NamedBitmap;
import app.editor.ExportBitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public final class ImageProcessRequest2 extends Request {

    // Define constants for different modes
    public final int mode;
    /**
     * Only these two values are ever assigned to mode; the switch statements send any other value
     * down the inpainting path.
     */
    private static final int MODE_SEGMENT = 0;
    private static final int MODE_INPAINT = 1;
    /**
     * Guards reads of callback when a response is delivered.
     */
    public final Object requestLock = new Object();

    public final byte[] requestBody;
    public final Bitmap sourceBitmap;
    public final Response.Listener callback;

    // Constructor for Segmentation (Mode 0)
    public ImageProcessRequest2(String uuidString, Bitmap sourceBitmap, List list, RemoveActivityCallback listener, RemoveActivityListener errorListener) {
        super(1, "https://primary.example/segment_v6", errorListener);
        this.mode = MODE_SEGMENT;
        this.sourceBitmap = sourceBitmap;
        this.callback = listener;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // A malformed uuidString makes UUID.fromString throw IllegalArgumentException before any
        // body exists, so the request is never built.
        UUID uuid = UUID.fromString(uuidString);
        try {
            outputStream.write(BaseUtils.uuidToBytes(uuid));

            // A null list sends only the UUID bytes.
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Point point = (Point) it.next();
                    int y = point.y;
                    int x = point.x;
                    // Each point is written y then x, two bytes each, high byte first. write keeps
                    // only the low 8 bits, so a coordinate above 65535 loses its upper bits.
                    // Example: x 300, y 5 writes 00 05 01 2C.
                    outputStream.write(y >> 8);
                    outputStream.write(y & 0xff);
                    outputStream.write(x >> 8);
                    outputStream.write(x & 0xff);
                }
            }
        } catch (IOException exception) {
            // A write failure only prints the stack trace and leaves the bytes written so far as
            // the body.
            exception.printStackTrace();
        }
        requestBody = outputStream.toByteArray();
    }

    // Constructor for the Inpainting request (Mode 1)
    public ImageProcessRequest2(String uuidString, Bitmap data, Bitmap bitmap2, boolean usePro, RemoveActivityCallback listener, RemoveActivityCallback errorListener) {
        // usePro selects between the two inpainting endpoints; the body layout is the same for
        // both.
        super(1, "https://primary.example/" + (usePro ? "inpaint_pro_v7" : "inpaint_v7"), errorListener);
        this.mode = MODE_INPAINT;
        this.sourceBitmap = data;
        this.callback = listener;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        UUID uuid = UUID.fromString(uuidString);
        try {
            outputStream.write(BaseUtils.uuidToBytes(uuid));
            // The mask is appended without a length prefix, so it runs from after the UUID bytes
            // to the end of the body.
            outputStream.write(MaskUtil.runLengthEncode(bitmap2));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        requestBody = outputStream.toByteArray();
    }

    @Override
    public final void deliverResponse(Object response) {
        // The cast in each branch matches the type that the same mode's parseNetworkResponse
        // returns.
        switch (mode) {
            case MODE_SEGMENT:
                deliverSegment(response);
                break;
            case MODE_INPAINT:
            default:
                NamedBitmap namedBitmap = (NamedBitmap) response;
                RemoveActivityCallback listener;
                synchronized (requestLock) {
                    listener = (RemoveActivityCallback) callback;
                }
                if (listener != null) {
                    listener.onResponse(namedBitmap);
                }
                break;
        }
    }

    @Override
    public final byte[] getBody() {
        switch (mode) {
            case MODE_SEGMENT:
                return requestBody;
            case MODE_INPAINT:
            default:
                return requestBody;
        }
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse networkResponse) {
        switch (mode) {
            case MODE_SEGMENT:
                // The run-length reply is expanded at the source bitmap's size, with the width
                // passed before the data and the height after it.
                Bitmap segmentResult = MaskUtil.runLengthDecode(sourceBitmap.getWidth(), networkResponse.data, sourceBitmap.getHeight());
                ExportBitmap exportBitmap = new ExportBitmap(segmentResult);
                return Response.success(exportBitmap, null);

            case MODE_INPAINT:
            default:
                byte[] data = networkResponse.data;
                // The reply starts with 16 UUID bytes, and the rest holds two images, each after a
                // 4-byte big-endian length. Example: a first length of 1000 puts that image at 4
                // to 1004 in imageData. The second header then sits at 1004 to 1008, and the
                // second image starts at 1008, which is length + 8.
                UUID uuid = BaseUtils.bytesToUuid(Arrays.copyOfRange(data, 0, 16));

                byte[] imageData = Arrays.copyOfRange(data, 16, data.length);

                // No lengths are checked. If the reply ends before a header, the index reads
                // throw. A header larger than the remaining data makes copyOfRange pad the copy
                // with zeros.
                int length = (imageData[0] & 255) << 24 | (imageData[1] & 255) << 16 | (imageData[2] & 255) << 8 | imageData[3] & 255;

                Bitmap firstHalf = ImageUtils.convertBytesToBitmap(Arrays.copyOfRange(imageData, 4, length + 4));
                int startIndex = length + 8;
                int secondLength = (imageData[length + 4] & 255) << 24 | (imageData[length + 5] & 255) << 16 | (imageData[length + 6] & 255) << 8 | imageData[length + 7] & 255;
                Bitmap secondHalf = ImageUtils.convertBytesToBitmap(Arrays.copyOfRange(imageData, startIndex, secondLength + startIndex));

                // The second returned image is passed before the first, alongside the original
                // source bitmap.
                Bitmap blendIdentifier = MaskUtil.blendOriginalAndFilled(this.sourceBitmap, secondHalf, firstHalf);
                // The result carries the UUID read from the reply rather than the one written into
                // the request.
                NamedBitmap inpaintResult = new NamedBitmap(uuid.toString(), blendIdentifier);
                return Response.success(inpaintResult, null);
        }
    }

    /**
     * Reads the callback under the lock and passes the ExportBitmap on only when a listener is
     * set.
     */
    private void deliverSegment(Object response) {
        ExportBitmap exportBitmap = (ExportBitmap) response;
        RemoveActivityCallback listener;
        synchronized (requestLock) {
            listener = (RemoveActivityCallback) callback;
        }
        if (listener != null) {
            listener.onResponse(exportBitmap);
        }
    }

}
