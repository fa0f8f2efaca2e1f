/*
 * Gson TypeToken subclass that captures the generic type List<StringPairKey> for deserializing
 * JSON lists.
 */
package com.talrovan.magiceraser.utils;

import app.editor.StringPairKey;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class EntityListTypeToken extends TypeToken<List<StringPairKey>> {
    public EntityListTypeToken() {}
}
