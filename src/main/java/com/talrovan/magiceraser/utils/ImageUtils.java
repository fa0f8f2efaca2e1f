/*
 * Static helpers for loading, orienting, scaling, compressing and saving bitmaps, with paths read
 * through the app's ContentResolver. loadScaledBitmap first decodes only the bounds to pick a
 * sample size, then decodes, applies the EXIF rotation with fixOrientation and shrinks with
 * scaleDownBitmap. Saving writes a JPEG into the cache directory exposed through a FileProvider,
 * or puts an image in the public Pictures folder, through MediaStore from Android Q on and by
 * direct file write plus a media scan before that. Each async variant creates a single-thread
 * executor, runs the blocking call there and, except compressBitmapAsync, posts the outcome to the
 * main looper. Initializing the class also loads the native library "magiceraser".
 */
package com.talrovan.magiceraser.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.talrovan.magiceraser.R;
import com.google.firebase.perf.metrics.Trace;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

import perf.PerfTraceFactory;

public abstract class ImageUtils {

    public static final int NONE = 0;

    static {
        // Runs once, when the class is initialized; if the library cannot be loaded, class
        // initialization fails and no member of this class can be used.
        System.loadLibrary("magiceraser");
    }

    public static Uri saveToCache(Bitmap bitmap) throws IOException {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        String pattern = "yyyyMMdd_HHmmss";
        // The name is the time to the second with no extension, so two saves within the same
        // second use the same file and the later one overwrites it.
        String filename = new SimpleDateFormat(pattern).format(new Date());

        File dir = BaseUtils.getAppContext().getCacheDir();

        if (!dir.exists()) {
            boolean createDir = dir.mkdirs();

            if (!createDir) {
                throw new IOException("Unable to create cache dir");
            }
        }

        File img = new File(dir, filename);

        // FileProvider throws IllegalArgumentException when no provider is registered with this
        // authority (package name plus ".provider") or when the file is outside its configured
        // paths.
        Uri uri = FileProvider.getUriForFile(BaseUtils.getAppContext(),
                BaseUtils.getAppContext().getPackageName() + ".provider", img);
        Objects.requireNonNull(uri);

        OutputStream fos = new FileOutputStream(img);
        bitmap.compress(format, 100, fos);
        fos.close();

        return uri;
    }

    /**
     * If saveToCache throws IOException, result stays null and the finally block still posts it,
     * so the listener must handle a null Uri.
     */
    public static void processBitmapAsync(Bitmap originBitmap, UriResultListener listener) {
        ExecutorService executor =
                Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.submit(() -> {
            Uri result = null;
            try {
                result = saveToCache(originBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Uri finalResult = result;
                handler.post(() -> listener.onUriReady(finalResult));
            }
        });
        // shutdown lets the submitted task finish and then lets the worker thread end, so no
        // executor stays alive after each call.
        executor.shutdown();
    }

    /**
     * quality is passed straight to Bitmap.compress, which expects a value from 0 to 100. The
     * Firebase trace measures only the compression.
     */
    public static byte[] convertBitmapToBytes(Bitmap bitmap, int quality) {
        Trace trace = PerfTraceFactory.start("ImageUtil.convertBitmapToBytes");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                quality,
                byteArrayOutputStream
        );
        byte[] bytes = byteArrayOutputStream.toByteArray();

        trace.stop();

        return bytes;
    }

    public static Bitmap convertBytesToBitmap(byte[] bytes) {
        Trace trace = PerfTraceFactory.start("ImageUtil.convertBytesToBitmap");

        // BitmapFactory returns null when the bytes cannot be decoded; a null array throws
        // NullPointerException at bytes.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        trace.stop();

        return bitmap;
    }

    @SuppressLint("Recycle")
    @SneakyThrows
    public static Bitmap loadScaledBitmap(Uri uri, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        InputStream inputStream = BaseUtils.getAppContext()
                .getContentResolver()
                .openInputStream(uri);

        BitmapFactory.decodeStream(inputStream, null, options);

        inputStream.close();

        float h = options.outHeight;
        float w = options.outWidth;

        // The sample size is the larger of the two floor ratios. For a 4000x3000 image with
        // maxSize 1024 it is max(3, 2) = 3; the decoder may round this down to a power of two,
        // giving about 2000x1500. For an image smaller than maxSize the value is 0, which the
        // decoder treats as 1.
        options.inSampleSize = (int) Math.max(Math.floor(h / maxSize), Math.floor(w / maxSize));

        options.inJustDecodeBounds = false;

        // The stream is opened again because the bounds decode has already consumed the first one.
        inputStream = BaseUtils.getAppContext()
                .getContentResolver()
                .openInputStream(uri);

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

        inputStream.close();

        // A null result means the content could not be decoded. The IOException escapes through
        // @SneakyThrows.
        if (bitmap == null) {
            throw new IOException("Corrupted bitmap");
        }

        // Rotation comes before scaling; because one maxSize limits both sides, a 2000x1500 decode
        // ends at 1024x768 either way.
        return scaleDownBitmap(
                fixOrientation(bitmap, uri),
                maxSize);
    }

    /**
     * The listener runs on the main thread. If loading throws, it gets onFailure.
     */
    public static void loadScaledBitmapAsync(Uri uri, int maxSize, BitmapListener listener) {
        ExecutorService executor =
                Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Any Exception from loading is reported as onFailure on the main thread. On success the
        // bitmap is posted to onBitmap.
        executor.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = loadScaledBitmap(uri, maxSize);
            } catch (Exception e) {
                handler.post(listener::onFailure);
                return;
            }
            handler.post(() -> listener.onBitmap(bitmap));
        });
        executor.shutdown();
    }

    @SneakyThrows
    public static Bitmap loadBitmap(Uri uri) {
        InputStream is = BaseUtils.getAppContext()
                .getContentResolver()
                .openInputStream(uri);

        Bitmap bitmap = BitmapFactory.decodeStream(is);

        is.close();

        bitmap = fixOrientation(bitmap, uri);

        return bitmap;
    }

    public static void loadBitmapAsync(Uri uri, BitmapResultListener listener) {
        ExecutorService executor =
                Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // No catch here: if loadBitmap throws, the task ends and onSuccess is never posted.
        executor.execute(() -> {
            Bitmap bitmap = loadBitmap(uri);
            handler.post(() -> listener.onSuccess(bitmap));
        });
        executor.shutdown();
    }

    /**
     * createBitmap computes the rotated bounds, so 90 or 270 degrees turns a 400x300 bitmap into a
     * 300x400 one. The filter flag smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    public static Bitmap fixOrientation(Bitmap bitmap, Uri uri) throws IOException {
        ExifInterface ei;
        // From API 24 the EXIF data is read from the content stream. Below that, the path form
        // uses uri.getPath(), which names a readable file only for file-scheme URIs.
        if (Build.VERSION.SDK_INT > 23) {
            InputStream ins = BaseUtils.getAppContext()
                    .getContentResolver()
                    .openInputStream(uri);

            ei = new ExifInterface(ins);

            ins.close();
        } else {
            ei = new ExifInterface(uri.getPath());
        }

        // A missing tag defaults to NORMAL. That case, and any orientation other than the three
        // rotations below, such as the mirrored ones, returns the bitmap unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateBitmap(bitmap, 270);
                break;
        }

        return bitmap;
    }

    @SneakyThrows
    public static Uri saveToGallery(Bitmap bitmap, Bitmap.CompressFormat format) {
        // The result is a MediaStore content URI on Android Q and later, and a FileProvider URI on
        // older versions.
        Uri uri = null;

        String pattern = "yyyyMMdd_HHmmss";
        String filename = new SimpleDateFormat(pattern).format(new Date());
        String mimeType;
        String extension;

        // Any format other than JPEG, WEBP included, is labelled image/png with a .png extension,
        // although it is still compressed with the format passed in.
        if (format == Bitmap.CompressFormat.JPEG) {
            mimeType = "image/jpeg";
            extension = ".jpg";
        } else {
            mimeType = "image/png";
            extension = ".png";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = BaseUtils.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();

            values.put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    filename);
            values.put(
                    MediaStore.MediaColumns.MIME_TYPE,
                    mimeType);
            // Puts the file under Pictures/<app name> in shared storage, with no storage
            // permission needed for this path.
            values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + BaseUtils.getAppContext().getString(R.string.app_name)
            );

            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            OutputStream stream = resolver.openOutputStream(uri);

            bitmap.compress(format, 100, stream);

            stream.close();
        } else {
            // Before Q the file is written directly into public storage, which needs
            // WRITE_EXTERNAL_STORAGE; StoragePermissionListener type 0 requests that permission.
            String imagesDir =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).toString()
                    + File.separator + BaseUtils.getAppContext().getString(R.string.app_name);
            File dir = new File(imagesDir);

            if (!dir.exists()) {
                boolean createDir = dir.mkdirs();
                if (!createDir) {
                    throw new IOException("Unable to create save dir");
                }
            }

            File file = new File(imagesDir,
                    filename + extension);

            uri = FileProvider.getUriForFile(BaseUtils.getAppContext(),
                    BaseUtils.getAppContext().getPackageName() + ".provider", file);
            Objects.requireNonNull(uri);

            OutputStream stream = new FileOutputStream(file);

            bitmap.compress(format, 100, stream);

            stream.close();

            // The broadcast uses a plain file URI, separate from the FileProvider URI returned, so
            // that the media scanner indexes the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imagesDir,
                    filename + extension));
            mediaScanIntent.setData(contentUri);
            BaseUtils.getAppContext().sendBroadcast(mediaScanIntent);
        }

        return uri;
    }

    /**
     * The bitmap and listener go to DispatchRunnable with the selector value 2; this method adds
     * no main-thread posting of its own.
     */
    public static void compressBitmapAsync(Bitmap originBitmap, UriErrorListener listener) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new DispatchRunnable(2, originBitmap, listener));
        executor.shutdown();
    }

    /**
     * Returns the same instance when both sides already fit. Otherwise the tighter ratio keeps the
     * aspect ratio: for 3000x2000 with maxSize 1000, the ratio is min(0.333, 0.5), which gives
     * about 1000x667.
     */
    public static Bitmap scaleDownBitmap(Bitmap bitmap, int maxSize) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        if (height <= maxSize && width <= maxSize) {
            return bitmap;
        }

        float ratio = Math.min(((float) maxSize / (float) width),
                ((float) maxSize / (float) height));
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}
