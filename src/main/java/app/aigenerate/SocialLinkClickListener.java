/*
 * Opens one of several outside destinations for HomeFragment, chosen by the mode fixed at
 * construction. Modes 0 to 3 each first try a VIEW intent pinned to one app package. If no
 * activity resolves it, they fall back to a VIEW intent with no package. Any other mode launches
 * another app by package name or, if that yields no launch intent, opens its store page. Every
 * branch reads HomeFragment.context, so the fragment must be attached when the click arrives.
 */
package app.aigenerate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SocialLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment owner;

    public SocialLinkClickListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                HomeFragment fragment = this.owner;

                Uri uri = Uri.parse("https://www.tiktok.com/@sample.studio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the package means resolveActivity finds a match only when that app is
                // installed.
                intent.setPackage("com.zhiliaoapp.musically");
                intent.addFlags(1208483840);

                // When resolution fails the intent is rebuilt from scratch for the same URI. The
                // fallback therefore carries neither the package nor the added flags, and any
                // handler for the URI can take it.
                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    fragment.startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, uri);

                    // If nothing resolves the fallback either, the click does nothing.
                    if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    }
                }
                break;
            }
            case 1: {
                HomeFragment fragment = this.owner;

                Uri uri = Uri.parse("https://youtube.com/@samplestudio-channel");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setPackage("com.google.android.youtube");
                intent.addFlags(1208483840);

                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    fragment.startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, uri);

                    if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    }
                }
                break;
            }
            case 2: {
                HomeFragment fragment = this.owner;

                // The pinned attempt here uses a custom-scheme URI that only the pinned app
                // understands, so the fallback switches to an https web URI for the same page
                // instead of reusing it.
                Uri uri = Uri.parse("fb://page/samplestudio.page");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setPackage("com.facebook.katana");
                intent.addFlags(1208483840);

                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    fragment.startActivity(intent);
                } else {
                    uri = Uri.parse("https://www.facebook.com/samplestudio.page");
                    intent = new Intent(Intent.ACTION_VIEW, uri);

                    if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    }
                }
                break;
            }
            case 3: {
                HomeFragment fragment = this.owner;

                Uri uri = Uri.parse("http://instagram.com/_u/samplestudio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setPackage("com.instagram.android");
                intent.addFlags(1208483840);

                if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                    fragment.startActivity(intent);
                } else {
                    // The fallback also switches URI, to the https form without the "_u" path
                    // segment used in the pinned attempt.
                    uri = Uri.parse("https://www.instagram.com/samplestudio");
                    intent = new Intent(Intent.ACTION_VIEW, uri);

                    if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    }
                }
                break;
            }
            default: {
                HomeFragment fragment = this.owner;

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.cliptool");
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity, and a null result selects the store-page branch.
                Intent launchIntent = fragment.context.getPackageManager().getLaunchIntentForPackage("com.example.cliptool");

                if (launchIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in a task of its own instead of
                    // on top of this one.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    fragment.startActivity(launchIntent);
                } else {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);

                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    fragment.startActivity(storeIntent);
                }
                break;
            }
        }
    }
}
