/*
 * Shows the bundled privacy_policy.html asset in a WebView. The asset is wrapped in a style block
 * that loads a font from assets, justifies the text and colours it with text_primary. The font
 * size comes from a dimension resource, and the up arrow finishes the screen.
 */
package com.talrovan.magiceraser.activities;

import app.callbacks.EdgeToEdgeActivity;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends EdgeToEdgeActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable backArrow = getDrawable(R.drawable.ic_toolbar_back);
        backArrow.setColorFilter(getResources().getColor(R.color.text_primary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_privacy);
        
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(0);

        final WebSettings webSettings = webView.getSettings();
        Resources res = getResources();
        // Converts the pixel dimension to scaled units and rounds. For example, 42 px at a
        // scaledDensity of 3.0 gives 14.0, and (int)(14.0 + 0.5) gives 14.
        float fontSize = res.getDimensionPixelSize(R.dimen.privacy_text_size);
        fontSize /= BaseUtils.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        webSettings.setDefaultFontSize((int) (fontSize + 0.5f));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Blocks network image loads. Images from the asset base URL can still load automatically.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
        
        String html = "";
        // If the asset cannot be read, html stays empty and the page shows only the styled
        // wrapper.
        try {
            InputStream inputStream = getAssets().open("privacy_policy.html");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            html = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Masking with 0xFFFFFF drops the alpha byte before formatting six hex digits. For
        // example, 0xFF212121 becomes "212121".
        html = "<html><head><style type=\"text/css\">@font-face {font-family: inter_regular;src: url(\"file:///android_asset/inter_regular.ttf\");}body {padding: 8;font-family: inter_regular;text-align: justify;"
                + String.format("color: %06x;", Integer.valueOf(getResources().getColor(R.color.text_primary) & 0xFFFFFF))
                + "}</style></head>" + html + "</html>";

        webView.loadDataWithBaseURL("file:///android_asset/privacy_policy.html", html, "text/html", "UTF-8", null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and does not start any other activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
