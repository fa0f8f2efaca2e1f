package com.talrovan.magiceraser.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.dispatch2.ResizeActivityHolder;

import headers.HeaderParser;

import network.BinaryRequest;
import network.CacheEntry;
import network.RawResponse;

import results.ParsedResponse;

/**
 * Fetches raw bytes, writes them to the target file, and only then reports that file to the
 * listener.
 */
public final class FontFileRequest extends BinaryRequest {

    public final File file;

    public final FontFileListener listener;

    public FontFileRequest(String url, ResizeActivityHolder errorListener, File file, FontFileListener fontFileListener) {
        super(0, url, errorListener);
        this.file = file;
        this.listener = fontFileListener;
    }

    @Override
    public final ParsedResponse parseNetworkResponse(RawResponse response) {
        byte[] data = response.data;
        // The cache entry is built from the response headers, so the response can be cached
        // according to HTTP headers.
        CacheEntry entry = HeaderParser.parseCacheHeaders(response);
        return new ParsedResponse(data, entry);
    }

    @Override
    public final void deliverResponse(Object response) {
        byte[] data = (byte[]) response;
        FontFileListener listener = this.listener;
        File file = this.file;
        try {
            // The file is overwritten. onDownloaded runs only after the bytes are flushed and the
            // stream closed, so the listener sees the complete file.
            OutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            stream.close();
            listener.onDownloaded(file);
        } catch (IOException ex) {
            listener.onFailure();
        }

    }
}
