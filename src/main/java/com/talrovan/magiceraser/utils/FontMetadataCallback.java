/*
 * Volley listener pair for sticker metadata. A JSON array goes to FontManager.parseMetadata, while
 * exceptions escaping that call and network errors both go to DelegateHolder.logStickerError.
 */
package com.talrovan.magiceraser.utils;

import app.billing.DelegateHolder;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import org.json.JSONArray;

public final class FontMetadataCallback implements Response.Listener, Response.ErrorListener {

    public final DelegateHolder callback;

    /**
     * The manager is not stored, so both constructors behave the same.
     */
    public FontMetadataCallback(FontManager manager, DelegateHolder callback) {
        this.callback = callback;
    }

    public FontMetadataCallback(DelegateHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        DelegateHolder callback = this.callback;
        JSONArray json = (JSONArray) result;
        try {
            FontManager.parseMetadata(json, callback);
        } catch (Exception e) {
            callback.logStickerError(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.logStickerError(error);
    }
}
