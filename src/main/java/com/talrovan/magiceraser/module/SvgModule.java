package com.talrovan.magiceraser.module;

import svg.SvgLoaderFactory;

import core.SvgModel;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import glidemodule.BaseGlideModule;

import transcode.SvgDrawableTranscoder;

import java.io.InputStream;

/**
 * Adds SVG support to Glide. InputStream data becomes an SvgModel, which is then transcoded to a
 * PictureDrawable for display.
 */
public class SvgModule extends BaseGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SvgModel.class, PictureDrawable.class, new SvgDrawableTranscoder());
        registry.append("legacy_append", InputStream.class, SvgModel.class, new SvgLoaderFactory(3));
    }
}
