// Stand-in for a Vungle ad type; no ad is ever loaded here, so its callbacks do nothing but show a given image.
package com.vungle.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class L {

    public static final class b {

        public static void c(L ad, k0_2 error) {
        }
    }

    public static final class c {

        public static void a(ImageView view, Bitmap bitmap) {
            view.setImageBitmap(bitmap);
        }
    }
}
