/*
 * Volley listener pair for the font list. A JSON array is parsed into RemoteFile entries, reversed
 * and handed to FontListListener, while any parse exception or network error becomes onFailure.
 */
package com.talrovan.magiceraser.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

import app.editor.RemoteFile;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public final class FontListCallback implements Response.Listener, Response.ErrorListener {

    public final FontListListener callback;

    public FontListCallback(FontListListener callback) {
        this.callback = callback;
    }

    /**
     * The manager is not stored, so both constructors give identical behavior.
     */
    public FontListCallback(FontManager manager, FontListListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        FontListListener fontListener = this.callback;
        JSONArray json = (JSONArray) result;

        try {
            ArrayList<RemoteFile> fonts = FontManager.parseFontList(json);
            // Reverses the parsed order, so JSON entries [A, B, C] arrive as [C, B, A].
            Collections.reverse(fonts);
            fontListener.onLoaded(fonts);
        } catch (Exception e) {
            fontListener.onFailure();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new IOException("Request error: " + error.getMessage());
        this.callback.onFailure();
    }
}
