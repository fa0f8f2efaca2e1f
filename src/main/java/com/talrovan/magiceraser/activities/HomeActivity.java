/*
 * The app's main tabbed screen. Its three fragments share one container and are switched by show
 * and hide, so each keeps its state. If the activity is launched with a shared or viewed image, it
 * hands the image to RemoveActivity and finishes instead. onCreate wires the views, blur panels,
 * insets and listeners, then either builds the fragments or finds the restored ones by tag.
 * onSaveInstanceState writes the tab and filter keys that this restore path reads back.
 * showFragment and highlightTab keep activeFragment, the tab highlight and the bottom blur in
 * step, while subscription status drives the premium button, the consent request and the delayed
 * ad dispatch in onStart.
 */
package com.talrovan.magiceraser.activities;

import blurengine.ActivityBlurAlgorithm;

import androidx.core.app.ActivityCompat;

import insets.PaddingListener;

import androidx.core.content.ContextCompat;

import blurkit.BlurSetup;

import androidx.core.view.ViewCompat;

import app.aigenerate.FilterListFragment;
import app.aigenerate.HomeFragment;
import app.aigenerate.ImageGenerateFragment;
import app.aigenerate.GenerateHost;

import app.billing.AdManager;
import app.billing.AppsFlyerTracker;
import app.billing.BillingManager;

import app.bundle.NotificationWrapper;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.HeightAwareFragment;
import app.callbacks.HomeClickListener;
import app.callbacks.HomeLayoutListener;
import app.callbacks.HomeResultListener;
import app.callbacks.HomeScrollListener;

import app.dispatch.DispatchRunnable;

import app.editor.TextOptions;

import app.support.MultiPurposeHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppDialogBuilder;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DialogClickListener;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.firebase.analytics.FirebaseAnalytics;

import eightbitlab.com.blurview.BlurView;

import app.interfaces.AiFilterHostRef;

import dialog.AlertDialogParams;

import model.ConsentParams;


public class HomeActivity extends EdgeToEdgeActivity implements AiFilterHostRef, GenerateHost {
    public ImageView premiumButton, menuButton;

    public LinearLayout homeTab, aiFiltersTab, aiGenerateTab;
    public ImageView homeTabIcon, aiFiltersTabIcon, aiGenerateTabIcon;
    public TextView homeTabLabel, aiFiltersTabLabel, aiGenerateTabLabel;
    public Fragment homeFragment, aiFiltersFragment, aiGenerateFragment;
    public Fragment activeFragment;
    public FragmentManager fragmentManager;

    /**
     * Static, so it is shared by every instance. onStart posts its delayed runnable only while
     * this is false.
     */
    public static boolean splashShown = false;
    public NestedScrollView contentScrollView;
    public BlurView blurViewTop, blurViewBottom, blurViewMain;
    public LinearLayout generateButton;

    /**
     * Registered in onCreate with HomeResultListener as the receiver. onRequestPermissionsResult
     * launches GalleryActivity through it, so the picked result comes back to that listener.
     */
    public ActivityResultLauncher filePickerLauncher;

    public zzj consentForm;

    public View overlayView;

    /**
     * Restored in onCreate from the "selected_filter_key" saved value. When nothing usable is
     * restored, onCreate replaces it with a default instance.
     */
    public TextOptions selectedFilter = null;
    /**
     * Set to true at the end of onCreate only for users without an active subscription. onStart
     * reads it to decide whether to post the delayed dispatch.
     */
    public boolean adsPending = false;

    /**
     * Passed to a HeightAwareFragment during a tab switch, but only when it is above zero. A value
     * of 0 means no height is pushed.
     */
    public int pendingFragmentArg = 0;
    public ViewGroup rootContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        NotificationWrapper.attachFragment(this);

        FirebaseAnalytics.getInstance(this).a(null, "splash_scr");
        FirebaseAnalytics.getInstance(this).a(null, "home_view");

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        Uri data = null;

        // ACTION_SEND takes EXTRA_STREAM whatever its MIME type. ACTION_VIEW is accepted only for
        // "image/" types and uses the intent data.
        if (Intent.ACTION_SEND.equals(action)) {
            data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_VIEW.equals(action) && type != null && type.startsWith("image/")) {
            data = intent.getData();
        }

        // A shared or opened image goes straight to the remove screen
        if (data != null) {
            Intent removeIntent = new Intent(this, RemoveActivity.class);
            removeIntent.putExtra("data", data);
            startActivity(removeIntent);
            // The setup below is skipped for this finishing instance.
            finish();
            // super.onCreate must still run on this early path, because the Activity framework
            // throws SuperNotCalledException if an onCreate returns without it.
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        overlayView = findViewById(R.id.overlayView);

        premiumButton = findViewById(R.id.premiumButton);
        menuButton = findViewById(R.id.menuButton);
        blurViewMain = findViewById(R.id.blurView);

        homeTab = findViewById(R.id.homeTab);
        aiFiltersTab = findViewById(R.id.aiFiltersTab);
        aiGenerateTab = findViewById(R.id.aiGenerateTab);

        homeTabIcon = homeTab.findViewById(R.id.home_tab_icon);
        aiFiltersTabIcon = aiFiltersTab.findViewById(R.id.ai_filters_tab_icon);
        aiGenerateTabIcon = aiGenerateTab.findViewById(R.id.ai_generate_tab_icon);

        homeTabLabel = homeTab.findViewById(R.id.home_tab_label);
        aiFiltersTabLabel = aiFiltersTab.findViewById(R.id.ai_filters_tab_label);
        aiGenerateTabLabel = aiGenerateTab.findViewById(R.id.ai_generate_tab_label);

        contentScrollView = findViewById(R.id.contentScrollView);
        blurViewTop = findViewById(R.id.blurViewTop);
        blurViewBottom = findViewById(R.id.blurViewBottom);
        generateButton = findViewById(R.id.generateButton);
        rootContainer = findViewById(R.id.rootContainer);

        LinearLayout bTab = findViewById(R.id.bottomTabsContainer);
        LinearLayout ga = findViewById(R.id.generateActionsContainer);

        // The layout listener hangs off the top blur's view tree and receives this activity, so it
        // can act on the laid-out views.
        blurViewTop.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));

        // Insets on the root are handed to PaddingListener together with the bottom tabs
        // container, the generate actions container and the value 10.
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new PaddingListener(this, bTab, ga, 10));

        // All three blur setups receive the decor background and the same radius of 25, blurring
        // the shared rootContainer.
        Drawable windowBackground = getWindow().getDecorView().getBackground();

        BlurSetup mainBlur = blurViewMain.a(rootContainer, new ActivityBlurAlgorithm(this));
        mainBlur.clearDrawable = windowBackground;
        mainBlur.radius = 25f;
        BlurSetup topBlur = blurViewTop.a(rootContainer, new ActivityBlurAlgorithm(this));
        topBlur.clearDrawable = windowBackground;
        topBlur.radius = 25f;
        BlurSetup bottomBlur = blurViewBottom.a(rootContainer, new ActivityBlurAlgorithm(this));
        bottomBlur.clearDrawable = windowBackground;
        bottomBlur.radius = 25f;

        blurViewTop.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurViewTop.d.m(true);

        blurViewMain.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurViewMain.setClipToOutline(true);
        blurViewMain.d.m(false);

        blurViewBottom.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurViewBottom.setClipToOutline(true);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // callback here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentScrollView.setOnScrollChangeListener(new HomeScrollListener(this));
        }

        generateButton.setOnClickListener(new HomeClickListener(this, 2));

        fragmentManager = getSupportFragmentManager();

        // A null bundle means a fresh start, so the fragments are created. Otherwise the
        // FragmentManager has already restored them, and adding new ones would stack duplicates in
        // the container.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            aiFiltersFragment = new FilterListFragment();
            aiGenerateFragment = new ImageGenerateFragment();

            FragmentManager fm = fragmentManager;
            FragmentTransaction ft = fm.beginTransaction();

            // All three fragments go into the same container under fixed tags; the tags are how
            // the restore branch finds them again. Filters and generate are hidden, so only home
            // is visible after this commit.
            ft.add(R.id.fragmentContainer, homeFragment, "home");
            ft.add(R.id.fragmentContainer, aiFiltersFragment, "ai_filters");
            ft.hide(aiFiltersFragment);

            ft.add(R.id.fragmentContainer, aiGenerateFragment, "ai_generate");
            ft.hide(aiGenerateFragment);

            ft.commit();

            // A missing or unrecognised "active_fragment_tag" extra falls through to the home tab.
            String startFragment = getIntent().getStringExtra("active_fragment_tag");

            if ("ai_filters".equals(startFragment)) {
                activeFragment = aiFiltersFragment;
                highlightTab(aiFiltersTabIcon, aiFiltersTabLabel);
            } else if ("ai_generate".equals(startFragment)) {
                activeFragment = aiGenerateFragment;
                highlightTab(aiGenerateTabIcon, aiGenerateTabLabel);
            } else {
                activeFragment = homeFragment;
                highlightTab(homeTabIcon, homeTabLabel);
            }

            FragmentManager fm2 = fragmentManager;
            FragmentTransaction ft2 = fm2.beginTransaction();

            ft2.show(activeFragment);
            // Together, these two hides cover both inactive fragments. For filters: home and
            // generate are hidden. For home: filters and generate. For generate: both calls hide
            // home, and filters is still hidden from the first transaction.
            ft2.hide(activeFragment == homeFragment ? aiFiltersFragment : homeFragment);
            ft2.hide(activeFragment == aiGenerateFragment ? homeFragment : aiGenerateFragment);

            ft2.commit();

            // The bottom blur is shown only on the generate tab. showFragment and the restore
            // branch apply the same rule.
            blurViewBottom.setVisibility(activeFragment == aiGenerateFragment ? View.VISIBLE : View.GONE);
        } else {
            homeFragment = fragmentManager.findFragmentByTag("home");
            aiFiltersFragment = fragmentManager.findFragmentByTag("ai_filters");
            aiGenerateFragment = fragmentManager.findFragmentByTag("ai_generate");

            try {
                // getFragment returns null when the key is absent, which the null check below
                // catches. If the lookup throws instead, home becomes active.
                activeFragment = fragmentManager.getFragment(savedInstanceState, "active_fragment");
            } catch (Exception ex) {
                activeFragment = homeFragment;
            }

            // The saved key is passed back as the second TextOptions argument. If that
            // construction throws, a "Default" instance is used instead.
            String filterKey = savedInstanceState.getString("selected_filter_key");
            if (filterKey != null && !filterKey.isEmpty()) {
                try {
                    selectedFilter = new TextOptions(false, filterKey, "", "", "");
                } catch (Exception e) {
                    selectedFilter = new TextOptions(false, "", "Default", "", "");
                }
            }
            // If any fragment could not be found, the activity recreates itself and returns,
            // skipping all listener and consent setup for this instance.
            if (homeFragment == null || aiFiltersFragment == null || aiGenerateFragment == null || activeFragment == null) {
                recreate();
                return;
            }

            // The tab highlight comes from the saved "active_tab" string, defaulting to "home",
            // while activeFragment was restored separately above.
            String tab = savedInstanceState.getString("active_tab", "home");

            switch (tab) {
                case "ai_filters":
                    highlightTab(aiFiltersTabIcon, aiFiltersTabLabel);
                    break;
                case "ai_generate":
                    highlightTab(aiGenerateTabIcon, aiGenerateTabLabel);
                    break;
                default:
                    highlightTab(homeTabIcon, homeTabLabel);
                    break;
            }

            blurViewBottom.setVisibility("ai_generate".equals(tab) ? View.VISIBLE : View.GONE);
        }

        // Every click listener gets this activity and its own integer code: 3 to 5 for the tabs, 0
        // for premium, 1 for menu, and 2 for the generate button.
        homeTab.setOnClickListener(new HomeClickListener(this, 3));
        aiFiltersTab.setOnClickListener(new HomeClickListener(this, 4));
        aiGenerateTab.setOnClickListener(new HomeClickListener(this, 5));
        premiumButton.setOnClickListener(new HomeClickListener(this, 0));
        menuButton.setOnClickListener(new HomeClickListener(this, 1));

        // Registration happens unconditionally in onCreate, because the Activity Result API
        // requires launchers to be registered before the activity is started.
        filePickerLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeResultListener(this));

        SharedPreferences prefs = AppPreferences.getInstance().prefs;

        // Runs only while the flag is still true. The permission is asked for only on API 33 and
        // above and only if not yet granted. A rationale dialog is shown when the system asks for
        // one; otherwise the request goes out with code 2. The flag is cleared after the first
        // pass, whatever the API level or outcome.
        if (prefs.getBoolean("first_start_request_notificaton", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                        AppDialogBuilder dialogBuilder = new AppDialogBuilder(this);
                        AlertDialogParams dialogParams = (AlertDialogParams) dialogBuilder.params;
                        dialogParams.cancelable = true;
                        dialogParams.title = dialogParams.context.getText(R.string.permission_required_title);
                        dialogParams.message = dialogParams.context.getText(R.string.notification_permission_message);
                        DialogClickListener clickListener = new DialogClickListener(this, 0);
                        dialogParams.positiveButtonText = dialogParams.context.getText(android.R.string.yes);
                        dialogParams.positiveButtonListener = clickListener;
                        dialogBuilder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
                    }
                }
            }

            prefs.edit().putBoolean("first_start_request_notificaton", false).apply();
        }

        // Clears the same key that MainActivity reads, so later launches skip onboarding and open
        // this screen directly.
        if (AppPreferences.getInstance().prefs.getBoolean("first_start_show_onboarding", true)) {
            AppPreferences.getInstance().prefs.edit().putBoolean("first_start_show_onboarding", false).apply();
        }

        // The "force_billing_check" launch extra triggers a fresh purchase query.
        if (getIntent().getBooleanExtra("force_billing_check", false)) {
            BillingManager.getInstance().queryPurchases();
        }

        // Consent is handled only for non-subscribers. Ads and tracking start only if
        // canRequestAds reports true when checked right after the update request.
        if (!BaseUtils.hasActiveSubscription()) {
            ConsentParams params = new ConsentParams();
            zzj consentInformation = zza.zza(this).zzb();

            consentForm = consentInformation;
            consentInformation.requestConsentInfoUpdate(this, params, new HomeResultListener(this), new MultiPurposeHandler(7));

            if (consentForm.canRequestAds()) {
                AdManager.getInstance().initializeAds();
                AppsFlyerTracker.getInstance().startTracking();
            }
        }

        // The premium button is hidden for subscribers. onResume repeats this check, so a purchase
        // made on another screen is reflected on return.
        if (BaseUtils.hasActiveSubscription()) {
            premiumButton.setVisibility(View.GONE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
        }

        // Ensures a filter with a non-null font after both start paths. If building the default
        // throws, the field is left null.
        if (selectedFilter == null || selectedFilter.font == null) {
            try {
                selectedFilter = new TextOptions(false, "", "Default", "", "");
            } catch (Exception e) {
                selectedFilter = null;
            }
        }
        if (!BaseUtils.hasActiveSubscription()) {
            adsPending = true;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0 is handled. A grant opens GalleryActivity through the launcher,
        // while a denial or an empty result array does nothing.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, GalleryActivity.class);
                filePickerLauncher.launch(intent);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (BaseUtils.hasActiveSubscription()) {
            premiumButton.setVisibility(View.GONE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only when both values exist. Otherwise the restore path finds no "active_fragment"
        // key, gets null and recreates.
        if (fragmentManager != null && activeFragment != null) {
            fragmentManager.putFragment(outState, "active_fragment", activeFragment);

            // The tab name is derived by identity comparison with the three fragment fields,
            // falling back to "home".
            String tab = "home";
            if (activeFragment == aiFiltersFragment) tab = "ai_filters";
            else if (activeFragment == aiGenerateFragment) tab = "ai_generate";

            outState.putString("active_tab", tab);
        }

        // Only a non-null font is stored. onCreate passes it back as the key when rebuilding
        // selectedFilter.
        if (selectedFilter != null) {
            if (selectedFilter.font != null) {
                outState.putString("selected_filter_key", selectedFilter.font);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // On each start that passes this check, DispatchRunnable with code 20 is posted on the
        // current thread's looper after 500 ms.
        if (adsPending && !BaseUtils.hasActiveSubscription() && !splashShown) {
            new Handler().postDelayed(new DispatchRunnable(this, 20), 500);
        }
    }

    /**
     * Maps a tag string to its fragment and tab views. Any unknown tag selects home.
     */
    public final void selectTab(String tag) {
        if ("ai_filters".equals(tag)) {
            showFragment(aiFiltersFragment, aiFiltersTabIcon, aiFiltersTabLabel);
        } else if ("ai_generate".equals(tag)) {
            showFragment(aiGenerateFragment, aiGenerateTabIcon, aiGenerateTabLabel);
        } else {
            showFragment(homeFragment, homeTabIcon, homeTabLabel);
        }
    }

    /**
     * Switches tabs with a hide and show transaction. Selecting the tab that is already active
     * skips the transaction but still reapplies the highlight.
     */
    public final void showFragment(Fragment fragment, ImageView tabIcon, TextView tabLabel) {
        if (activeFragment != fragment) {
            FragmentManager fm = fragmentManager;
            FragmentTransaction ft = fm.beginTransaction();

            ft.hide(activeFragment);
            ft.show(fragment);
            ft.commit();

            activeFragment = fragment;
            // Only a HeightAwareFragment gets the pending height, and only when it is positive.
            if (activeFragment instanceof HeightAwareFragment && pendingFragmentArg > 0) {
                ((HeightAwareFragment) activeFragment).setHeight(pendingFragmentArg);
            }

            blurViewBottom.setVisibility(fragment == aiGenerateFragment ? View.VISIBLE : View.GONE);

            if (contentScrollView != null) {
                // Scrolls back by the current offsets to reach the origin. For example, at scrollY
                // 600 this calls smoothScrollBy(0, -600), which ends at 0.
                contentScrollView.smoothScrollBy(0 - contentScrollView.getScrollX(), 0 - contentScrollView.getScrollY());
            }
        }

        highlightTab(tabIcon, tabLabel);
    }

    /**
     * Clears the selection and colour on all three tabs before marking the chosen one, so exactly
     * one tab appears selected.
     */
    public final void highlightTab(ImageView selectedIcon, TextView selectedText) {
        int selectedColor = ContextCompat.getColor(this, R.color.item_selected);
        int unselectedColor = ContextCompat.getColor(this, R.color.text_primary);

        homeTabIcon.setSelected(false);
        aiFiltersTabIcon.setSelected(false);
        aiGenerateTabIcon.setSelected(false);

        homeTabLabel.setTextColor(unselectedColor);
        aiFiltersTabLabel.setTextColor(unselectedColor);
        aiGenerateTabLabel.setTextColor(unselectedColor);

        selectedIcon.setSelected(true);
        selectedText.setTextColor(selectedColor);
    }
}
