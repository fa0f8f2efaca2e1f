/*
 * Settings screen. On creation it logs a view event, binds each row, icon and the ad container to
 * MenuClickListener with its own integer code, shows the app's version name, and observes
 * BillingManager's subscription status with DispatchObserver code 19. The toolbar's up arrow acts
 * as back.
 */
package com.talrovan.magiceraser.activities;

import observers.DispatchObserver;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.MenuClickListener;

import androidx.appcompat.content.res.AppCompatResources;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talrovan.magiceraser.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.BillingManager;

public class MenuActivity extends EdgeToEdgeActivity {
    /**
     * A compile-time constant, assigned 0 in the static initializer below.
     */
    public static final int defaultValue;

    public Toolbar toolbar;
    public FrameLayout adContainer;
    public LinearLayout item1Row, item2Row, item3Row, item4Row, item5Row;
    public TextView titleText, versionText;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    static {
        defaultValue = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        FirebaseAnalytics.getInstance(this).a(null, "setting_view");

        toolbar = findViewById(R.id.toolbar);
        adContainer = findViewById(R.id.adContainer);
        item1Row = findViewById(R.id.item1_row);
        item2Row = findViewById(R.id.item2_row);
        item3Row = findViewById(R.id.item3_row);
        item4Row = findViewById(R.id.item4_row);
        item5Row = findViewById(R.id.item5_row);
        titleText = findViewById(R.id.menu_title_text);
        versionText = findViewById(R.id.versionText);
        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon3 = findViewById(R.id.icon3);
        icon4 = findViewById(R.id.icon4);

        setSupportActionBar(toolbar);
        Drawable backArrow = AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_back);
        // Tints the back arrow with text_primary using SRC_ATOP, so the arrow's shape is kept but
        // drawn in the theme's text colour.
        backArrow.setColorFilter(getResources().getColor(R.color.text_primary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ad container uses code 0, the five rows use 2 to 6, icons one to three use 7 to 9,
        // and icon4 uses 1.
        adContainer.setOnClickListener(new MenuClickListener(this, 0));
        item1Row.setOnClickListener(new MenuClickListener(this, 2));
        item2Row.setOnClickListener(new MenuClickListener(this, 3));
        item3Row.setOnClickListener(new MenuClickListener(this, 4));
        item4Row.setOnClickListener(new MenuClickListener(this, 5));
        item5Row.setOnClickListener(new MenuClickListener(this, 6));

        try {
            // Queries this app's own package, which is expected to be found. NameNotFoundException
            // is rethrown unchecked and would crash the screen.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            versionText.setText(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        icon1.setOnClickListener(new MenuClickListener(this, 7));
        icon2.setOnClickListener(new MenuClickListener(this, 8));
        icon3.setOnClickListener(new MenuClickListener(this, 9));
        icon4.setOnClickListener(new MenuClickListener(this, 1));

        // The observer is registered with this activity as its owner, and receives this activity
        // with code 19.
        BillingManager.getInstance().subscriptionStatus.observe(this, new DispatchObserver(this, 19));
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home id routes to onBackPressed, so up behaves exactly like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
