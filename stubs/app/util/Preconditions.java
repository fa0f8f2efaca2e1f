// Stand-in for emoji2's default config factory: finds the system emoji font provider and builds a config for it.
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.f_2;
import androidx.emoji2.text.q;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Preconditions {
    private Preconditions() {
    }

    /** A config for the first system app that provides emoji fonts, or null when none does. */
    public static f_2 createFontConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES);
                List<byte[]> signatures = new ArrayList<>();
                for (Signature signature : packageInfo.signatures) {
                    signatures.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(signatures));
                return new f_2(new q(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // the provider went away: try the next one
            }
        }
        return null;
    }
}
