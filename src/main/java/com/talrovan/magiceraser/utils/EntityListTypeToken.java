package com.talrovan.magiceraser.utils;

import app.editor.StringPairKey;

import java.util.List;

import reflect.TypeHolder;

/**
 * The subclass keeps List<StringPairKey> in its generic superclass, where reflection can read it
 * at runtime.
 */
class EntityListTypeToken extends TypeHolder<List<StringPairKey>> {
    public EntityListTypeToken() {}
}
