/*
 * Reads image rows from a MediaStore cursor into ImageUriInfo entries and holds static,
 * process-wide collections of images and buckets. readImages builds each entry from a content URI
 * derived from the row id, together with the row's bucket id and name. getImagesInBucket reads
 * only imagesByBucket, which readImages never fills.
 */
package com.talrovan.magiceraser.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.editor.ImageUriInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public abstract class MediaStoreUtil {
    public static final ReentrantLock lock = new ReentrantLock();
    public static ArrayList<ImageUriInfo> imageList = new ArrayList<>();
    public static ArrayList folderList = new ArrayList<>();
    public static LinkedHashMap<Long, ImageUriInfo> bucketMap = new LinkedHashMap<>();
    /**
     * Declared as HashMap but created as LinkedHashMap, so buckets iterate in insertion order.
     */
    public static HashMap<Long, List<ImageUriInfo>> imagesByBucket = new LinkedHashMap<>();

    public static ArrayList<ImageUriInfo> readImages(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the
        // four columns, before any row is read and without closing the cursor.
        int idInd = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int nameInd = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int folderIdInd = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int folderNameInd = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        ArrayList<ImageUriInfo> folders = new ArrayList<>();

        while (cursor.moveToNext()) {
            long id = cursor.getLong(idInd);
            String name = cursor.getString(nameInd);
            long folderId = cursor.getInt(folderIdInd);
            String folderName = cursor.getString(folderNameInd);
            Uri itemUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

            ImageUriInfo imageUriInfo = new ImageUriInfo(Objects.requireNonNull(itemUri), folderId, folderName);

            folders.add(imageUriInfo);
        }

        // Closes the cursor on normal completion, so callers must not read it again.
        cursor.close();
        return folders;
    }

    public static List<ImageUriInfo> getImagesInBucket(long bucketId) {
        // Returns the stored list itself, so changes to it show in the map. An unknown bucket id
        // gets a new empty list that is not stored.
        if (imagesByBucket.containsKey(bucketId)) {
            return imagesByBucket.get(bucketId);
        }
        return new ArrayList<>();
    }

}
