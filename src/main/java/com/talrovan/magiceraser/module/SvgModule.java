/*
 * Glide module that lets Glide load SVG: InputStreams are decoded to SVG objects, which are then
 * transcoded to PictureDrawables for display.
 */
package com.talrovan.magiceraser.module;

import svg.SvgLoaderFactory;

import com.caverock.androidsvg.SVG;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.module.AppGlideModule;

import transcode.SvgDrawableTranscoder;

import java.io.InputStream;

@GlideModule
public class SvgModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        // append places this decoder after any already registered in the bucket for the same
        // types, so those are tried first.
        registry.append("legacy_append", InputStream.class, SVG.class, new SvgLoaderFactory(3));
    }
}
