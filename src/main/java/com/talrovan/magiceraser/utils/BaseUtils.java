/*
 * Static helpers shared across the app: pixel conversion, subscription-period parsing and status
 * checks, styled toasts, storage-permission requests, and small SharedPreferences stores. The
 * helpers that take no Context resolve one through getAppContext, which depends on contextRef
 * having been set beforehand. Custom colors are kept in the "ColorPreferences" file as a
 * comma-separated string of ints; addCustomColor updates that string and getColorPalette reads it
 * through loadCustomColors. Recent items are stored as Gson JSON in "app_pref", keyed by the
 * calling Context's class name; addRecentItem and getRecentItems both go through loadRecentList,
 * and addRecentItem also writes through saveRecentList.
 */
package com.talrovan.magiceraser.utils;

import androidx.appcompat.content.res.AppCompatResources;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.billing.BillingManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrovan.magiceraser.R;

import dialog.AlertDialogParams;

import app.editor.StringPairKey;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseUtils {

    /**
     * Held as a raw, non-generic reference, so getAppContext has to cast the referent; it stays
     * null until assigned, and every Context-less helper fails until then.
     */
    public static WeakReference contextRef;

    public static int dpToPx(int dp) {
        float density = getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: with 3 dp
        // at density 1.5, 4.5 + 0.5 gives 5 instead of the truncated 4.
        return (int) (dp * density + 0.5f);
    }

    public static int parsePeriodDays(String isoPeriod) {
        if (isoPeriod == null || isoPeriod.isEmpty()) return 0;

        // Only date parts are allowed, in the order Y, M, W, D; any time part such as "PT1H" fails
        // the full match and yields 0, and a bare "P" matches with every group null, also giving
        // 0.
        Pattern pattern = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");
        Matcher matcher = pattern.matcher(isoPeriod);

        if (!matcher.matches()) return 0;

        int years = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : 0;
        int months = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
        int weeks = matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0;
        int days = matcher.group(4) != null ? Integer.parseInt(matcher.group(4)) : 0;

        // Years and months use fixed lengths of 365 and 30 days: "P1Y2W" gives 365 + 14 = 379, and
        // "P1M" gives 30.
        return years * 365 + months * 30 + weeks * 7 + days;
    }

    /**
     * Returns true for every status string except the two listed, so any other status value counts
     * as active.
     */
    public static boolean hasActiveSubscription() {
        String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        return !(Objects.equals(status, "no_subscription")
                || Objects.equals(status, "unknown_subscription"));
    }

    public static void showToast(@StringRes int resId) {
        Context context = getAppContext();
        Toast toast = P5.a_2.a(context, context.getString(resId),
                AppCompatResources.getDrawable(context, R.drawable.ic_toast_error),
                ContextCompat.getColor(context, R.color.toast_error_background),
                ContextCompat.getColor(context, R.color.toast_text)
        );
        // The toast is pinned to the top centre, pushed down by the toast_offset_y dimension;
        // showWarningToast and showSuccessToast repeat this layout and differ only in the icon and
        // background colour.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                getAppContext().getResources()
                        .getDimensionPixelSize(R.dimen.toast_offset_y));
        toast.show();
    }

    public static void showWarningToast(@StringRes int resId) {
        Context context = getAppContext();
        Toast toast = P5.a_2.a(context, context.getString(resId),
                AppCompatResources.getDrawable(context, R.drawable.ic_toast_warning),
                ContextCompat.getColor(context, R.color.toast_warning_background),
                ContextCompat.getColor(context, R.color.toast_text)
        );
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                getAppContext().getResources()
                        .getDimensionPixelSize(R.dimen.toast_offset_y));
        toast.show();
    }

    public static void showSuccessToast(@StringRes int resId) {
        Context context = getAppContext();
        Toast toast = P5.a_2.a(
                context,
                context.getString(resId),
                AppCompatResources.getDrawable(context, R.drawable.ic_toast_success),
                ContextCompat.getColor(context, R.color.toast_success_background),
                ContextCompat.getColor(context, R.color.toast_text)
        );
        toast.setGravity(
                Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                getAppContext().getResources()
                        .getDimensionPixelSize(R.dimen.toast_offset_y)
        );
        toast.show();
    }

    public static Context getAppContext() {
        if (contextRef == null) {
            throw new IllegalArgumentException("Initialize BaseUtils with invoke init()");
        }

        // If the referent has already been cleared, get() returns null and the
        // getApplicationContext call throws NullPointerException instead of the
        // IllegalArgumentException above.
        return ((Context) contextRef.get()).getApplicationContext();
    }

    public static boolean requestReadStoragePermission(Activity activity) {
        // From API 33 on, reading images requires READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the permission name is chosen by SDK level.
        String readStorageSdkVersion = Build.VERSION.SDK_INT < 33
                ? Manifest.permission.READ_EXTERNAL_STORAGE
                : Manifest.permission.READ_MEDIA_IMAGES;
        int permission = ContextCompat.checkSelfPermission(activity, readStorageSdkVersion);

        // Returns true only when access is already granted; both other branches return false right
        // away, and the outcome arrives later through the activity's permission-result callback.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, readStorageSdkVersion)) {
            AppDialogBuilder builder = new AppDialogBuilder(activity);
            // dialog params: cancelable, title, message and positive button
            AlertDialogParams params = (AlertDialogParams) builder.params;
            params.cancelable = true;
            params.title = params.context.getText(R.string.permission_required_title);
            params.message = params.context.getText(R.string.storage_permission_read_message);
            StoragePermissionListener listener = new StoragePermissionListener(activity, 1);
            params.positiveButtonText = params.context.getText(android.R.string.yes);
            params.positiveButtonListener = listener;
            builder.create().show();

        } else {
            // A direct read request uses request code 0, while the write request below uses 1; a
            // result handler has to tell the two apart by these codes.
            ActivityCompat.requestPermissions(activity,
                    new String[]{readStorageSdkVersion}, 0);
        }

        return false;
    }

    public static boolean requestWriteStoragePermission(Activity activity) {
        int permission;
        // if Build.VERSION is between 23 and 28
        boolean isRequiredWriteStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
        if (!isRequiredWriteStorage) {
            return true;
        }

        permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As in the read case, false means the request is still pending, either behind the
        // rationale dialog or the system prompt, and the caller should try again once the result
        // arrives.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppDialogBuilder builder = new AppDialogBuilder(activity);
                // dialog params: cancelable, title, message and positive button
                AlertDialogParams params = (AlertDialogParams) builder.params;
                params.cancelable = true;
                params.title = params.context.getText(R.string.permission_required_title);
                params.message = params.context.getText(R.string.storage_permission_save_message);
                StoragePermissionListener listener = new StoragePermissionListener(activity, 0);
                params.positiveButtonText = params.context.getText(android.R.string.yes);
                params.positiveButtonListener = listener;
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }

            return false;
        }

        return true;
    }

    public static ArrayList<Integer> loadCustomColors(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("ColorPreferences", Context.MODE_PRIVATE);
        // The key suffix keeps a separate colour history for each caller, for example
        // "CustomColors" + "brush"; a missing entry falls back to "", which returns an empty list.
        String savedColors = sp.getString("CustomColors".concat(key), "");
        ArrayList<Integer> customColors = new ArrayList<>();

        if (!savedColors.isEmpty()) {
            String[] colors = savedColors.split(",");
            for (String color : colors) {
                try {
                    // Colours are ARGB ints and are often negative: opaque red 0xFFFF0000 is
                    // stored as "-65536", and parseInt reads the sign back correctly.
                    customColors.add(Integer.parseInt(color));
                } catch (NumberFormatException e) {
                    // skip malformed entries
                }
            }
        }

        return customColors;
    }

    public static void addCustomColor(Context context, int newColor, String key) {
        ArrayList<Integer> customColors = loadCustomColors(context, key);
        // The newest colour goes first, so index 0 is always the latest pick; a colour that is
        // already present is not removed, so it can appear twice.
        customColors.add(0, newColor);

        // The stored list never holds more than 20 entries, so after one insert a single removal
        // of the last, oldest entry is enough: 20 saved plus 1 new gives 21, then trimmed back to
        // 20.
        if (customColors.size() > 20) {
            customColors.remove(customColors.size() - 1);
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("ColorPreferences", Context.MODE_PRIVATE).edit();
        StringBuilder colorString = new StringBuilder();

        for (int color : customColors) {
            colorString.append(color).append(",");
        }

        // Every entry adds a trailing comma, so the last character is dropped to produce "a,b,c";
        // the length check only matters if the list were empty.
        if (colorString.length() > 0) {
            colorString.deleteCharAt(colorString.length() - 1);
        }

        editor.putString("CustomColors".concat(key), colorString.toString());
        editor.apply();
    }

    public static ArrayList<Integer> getColorPalette(Context context, String key) {
        ArrayList<Integer> colors = new ArrayList<>();

        // Saved custom colours come first, newest first, followed by the 50 fixed colours, so a
        // recent pick shows at the start of the palette.
        colors.addAll(loadCustomColors(context, key));

        colors.add(0xFFFF0000); // red
        colors.add(0xFFDC143C); // crimson
        colors.add(0xFFFF4500); // orange red
        colors.add(0xFF8B0000); // dark red
        colors.add(0xFFB22222); // firebrick
        colors.add(0xFFFF6347); // tomato
        colors.add(0xFFC71585); // medium violet red
        colors.add(0xFFFF1493); // deep pink
        colors.add(0xFFFFA500); // orange
        colors.add(0xFFFFD700); // gold
        colors.add(0xFFFF8C00); // dark orange
        colors.add(0xFFFFC0CB); // pink
        colors.add(0xFFFFFF00); // yellow
        colors.add(0xFFDAA520); // goldenrod
        colors.add(0xFFB8860B); // dark goldenrod
        colors.add(0xFF00FF00); // lime
        colors.add(0xFF008000); // green
        colors.add(0xFF32CD32); // lime green
        colors.add(0xFF228B22); // forest green
        colors.add(0xFF006400); // dark green
        colors.add(0xFF00FA9A); // medium spring green
        colors.add(0xFF7FFF00); // chartreuse
        colors.add(0xFF2E8B57); // sea green
        colors.add(0xFFADFF2F); // green yellow
        colors.add(0xFF0000FF); // blue
        colors.add(0xFF6495ED); // cornflower blue
        colors.add(0xFF4682B4); // steel blue
        colors.add(0xFF00008B); // dark blue
        colors.add(0xFF4169E1); // royal blue
        colors.add(0xFF00CED1); // dark turquoise
        colors.add(0xFF48D1CC); // medium turquoise
        colors.add(0xFF1E90FF); // dodger blue
        colors.add(0xFF7B68EE); // medium slate blue
        colors.add(0xFF800080); // purple
        colors.add(0xFF8A2BE2); // blue violet
        colors.add(0xFF9370DB); // medium purple
        colors.add(0xFF9932CC); // dark orchid
        colors.add(0xFFBA55D3); // medium orchid
        colors.add(0xFF9400D3); // dark violet
        colors.add(0xFF00FFFF); // cyan
        colors.add(0xFF008080); // teal
        colors.add(0xFF20B2AA); // light sea green
        colors.add(0xFF40E0D0); // turquoise
        colors.add(0xFFA52A2A); // brown
        colors.add(0xFFD2691E); // chocolate
        colors.add(0xFF8B4513); // saddlebrown
        colors.add(0xFF808080); // gray
        colors.add(0xFF2F4F4F); // dark slate gray
        colors.add(0xFF000000); // black
        colors.add(0xFFFFFFFF); // white

        return colors;
    }

    public static void saveRecentList(Context ctx, String key, ArrayList<StringPairKey> entities) {
        SharedPreferences sp = ctx.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        Gson gson = new Gson();
        // Replaces the whole stored list for this key with its JSON form; apply() writes in the
        // background, so the call returns before the data reaches disk.
        spe.putString(key, gson.toJson(entities));
        spe.apply();
    }

    public static List loadRecentList(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        List recentList;
        String json = sp.getString(key, null);

        if (json != null) {
            // A TypeToken keeps the element type that erasure would lose, so Gson builds
            // StringPairKey objects from the JSON.
            Type type = new TypeToken<List<StringPairKey>>() {}.getType();
            // Gson throws if the stored text is not valid JSON for a list; only a missing key
            // falls back to an empty list.
            recentList = gson.fromJson(json, type);

        } else {
            recentList = new ArrayList();
        }
        return recentList;
    }

    public static UUID bytesToUuid(byte[] bytes) {
        // ByteBuffer reads big-endian by default, so the first 8 bytes form the high half and the
        // next 8 the low half; fewer than 16 bytes throws BufferUnderflowException, and any extra
        // bytes are ignored.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long high = bb.getLong();
        long low = bb.getLong();

        return new UUID(high, low);
    }

    public static byte[] uuidToBytes(UUID uuid) {
        // Writes the two halves big-endian into a fresh 16-byte array, which exactly reverses
        // bytesToUuid, so a round trip returns an equal UUID.
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());

        return bb.array();
    }

    public static void applyTypefaceFromFile(TextView textView, File fontFile) {
        // A null or missing file falls back to Typeface.DEFAULT, so the view always ends up with
        // some typeface set.
        if (fontFile != null && fontFile.exists()) {
            Typeface typeface = Typeface.createFromFile(fontFile);
            textView.setTypeface(typeface);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void addRecentItem(Context context, StringPairKey entity) {
        // The store key is the simple name of the Context's class, so each Activity type keeps its
        // own list, and getRecentItems must be called from a Context of the same class to see it.
        String key = context.getClass().getSimpleName();
        List<StringPairKey> list = loadRecentList(context, key);

        LinkedHashSet<StringPairKey> set = new LinkedHashSet<>(list);
        // Removing before adding moves an entry that is already present to the end, so the end
        // always holds the most recent item; matching uses the equality StringPairKey defines.
        set.remove(entity);
        set.add(entity);

        ArrayList<StringPairKey> newList = new ArrayList<>(set);

        // Keeps at most 30 entries by dropping from the front, the oldest end: 30 stored plus one
        // new item gives 31, and index 0 is removed.
        while (newList.size() > 30) {
            newList.remove(0);
        }

        saveRecentList(context, key, newList);
    }

    public static ArrayList<StringPairKey> getRecentItems(Context context) {
        String key = context.getClass().getSimpleName();
        List<StringPairKey> list = loadRecentList(context, key);
        ArrayList<StringPairKey> recentList = new ArrayList<>(list);
        // Items are stored oldest first, so reversing returns them newest first for display;
        // reversing a copy leaves the stored order unchanged.
        Collections.reverse(recentList);

        return recentList;
    }

}
