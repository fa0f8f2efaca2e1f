/*
 * Volley GET request that fetches a font file and saves it to a chosen path. parseNetworkResponse
 * wraps the raw body bytes with cache metadata taken from the response headers. Volley then hands
 * that object to deliverResponse, which writes it to the file and reports to the FontFileListener.
 */
package com.talrovan.magiceraser.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.dispatch2.ResizeActivityHolder;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.Request;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import com.android.volley.Response;

public final class FontFileRequest extends Request {

    public final File file;

    public final FontFileListener listener;

    public FontFileRequest(String url, ResizeActivityHolder errorListener, File file, FontFileListener fontFileListener) {
        // Method 0 is Volley's GET. Network failures go to the error listener, not to the
        // FontFileListener.
        super(0, url, errorListener);
        this.file = file;
        this.listener = fontFileListener;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(data, entry);
    }

    @Override
    public final void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse always returns the body as a byte array.
        byte[] data = (byte[]) response;
        FontFileListener listener = this.listener;
        File file = this.file;
        try {
            OutputStream stream = new FileOutputStream(file);
            try {
                stream.write(data);
                stream.flush();
            } finally {
                stream.close();
            }
            // Reached only after close succeeds, so the listener never sees a file that is still
            // being written.
            listener.onDownloaded(file);
        } catch (IOException ex) {
            // A partly written file would pass FontManager's cache check as a whole font.
            file.delete();
            listener.onFailure();
        }

    }
}
