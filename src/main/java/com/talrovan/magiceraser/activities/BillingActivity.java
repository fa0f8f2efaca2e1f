/*
 * Shows a purchase screen that reads product and subscription data from the BillingManager
 * singleton, renders a one-time price and weekly and yearly subscription offers, and switches the
 * cards and buttons to match the user's current subscription. onCreate binds the views, starts a
 * background pager driven by a delayed handler task, renders whatever product data is already
 * cached, registers observers on three LiveData values, and then sets the loading overlay. Offer
 * data flows from applyOffers and showOneTimePrice into price text views and into the trial, price
 * and token fields, and showNoActiveSubscriptionState later reads those texts and fields back. The
 * selected plan lives in BillingManager.purchaseType, which selectPlan writes and the button setup
 * reads.
 */
package com.talrovan.magiceraser.activities;

import A1.AutoSlideRunnable;

import androidx.core.view.WindowInsetsCompat;

import paging.PageChangeCallback;

import com.android.billingclient.api.PricingPhaseList;

import androidx.core.view.WindowInsetsControllerCompat;

import app.view.StringFormatter;

import app.callbacks.BillingClickListener;
import app.callbacks.BillingObserver;

import app.editor.ui.BackgroundPagerAdapter;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import com.android.billingclient.api.OneTimeProduct;
import com.android.billingclient.api.SubscriptionOffer;
import com.android.billingclient.api.ProductDetails;

public class BillingActivity extends AppCompatActivity {

    /**
     * Trial flags and trial lengths are filled by applyOffers; the flags pick the button label and
     * the note text in showNoActiveSubscriptionState.
     */
    public Boolean yearlyTrialActive = false;
    public Boolean weeklyTrialActive = false;

    public int yearlyTrialDays = 0;
    public int weeklyTrialDays = 0;

    /**
     * Prices in micros (millionths of a currency unit); zero means no price was read, which keeps
     * the savings badge hidden.
     */
    public long yearlyPriceMicros = 0L;
    public long weeklyPriceMicros = 0L;

    /**
     * Tokens of the chosen yearly and weekly offers; applyOffers sets them, and a trial offer wins
     * over the plain base-plan offer.
     */
    public String yearlyOfferToken;
    public String weeklyOfferToken;

    /**
     * Three lists of four entries each, filled in onCreate; planIcons is handed to the background
     * pager's adapter as its data.
     */
    public final ArrayList<Integer> planIcons = new ArrayList<>();
    public final ArrayList<Integer> bannerIcons = new ArrayList<>();
    public final ArrayList<String> featureTexts = new ArrayList<>();

    /**
     * Created with the looper of the thread that builds the activity, so tasks posted here run on
     * the UI thread.
     */
    public final Handler handler = new Handler();
    public final AutoSlideRunnable autoSlideTask = new AutoSlideRunnable(this, 20);

    public TextView basicTitle;
    public TextView weeklyTitle;
    public TextView yearlyTitle;
    public TextView lifetimeName;
    public TextView lifetimePrice;
    public TextView lifetimeTitle;
    public TextView weeklyPrice;
    public TextView yearlyPrice;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView weeklyPeriod;
    public TextView yearlyPeriod;
    public TextView planNote;
    public TextView basicBackground;
    public TextView weeklyBackground;
    public TextView yearlyBackground;
    public TextView yearlyWeeklyPrice;
    public TextView headerText;
    public TextView description;
    public TextView savingsBadge;

    public MaterialCardView basicCard;
    public MaterialCardView weeklyCard;
    public MaterialCardView yearlyCard;

    public ImageButton backButton;

    public ImageView bannerImage;
    public ArrayList<ImageView> indicators;

    public ViewPager2 viewPager;

    /**
     * Plan indexes stored in BillingManager.purchaseType; the basic card, index 1, goes with the
     * one-time price views and the lifetime purchase button.
     */
    private static final int INDEX_BASIC = 1;
    private static final int INDEX_WEEK = 2;
    private static final int INDEX_YEAR = 3;

    public static final int defaultPlanIndex = 0;

    /**
     * Guards updateLoadingState so it runs initOptions and refreshSubscriptionState only the first
     * time both products are present.
     */
    public boolean offersLoaded = false;
    public ProgressBar progressBar;

    public View loadingOverlay;
    public LinearLayout contentLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status and navigation bars; a swipe from the screen edge shows them briefly
        // over the content.
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The compat controller picks the insets controller that fits the platform version.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        setContentView(R.layout.activity_billing);

        FirebaseAnalytics.getInstance(this).a(null, "iap_sub_view");

        backButton = findViewById(R.id.backButton);

        basicCard = findViewById(R.id.basicCard);

        weeklyCard = findViewById(R.id.weeklyCard);
        yearlyCard = findViewById(R.id.yearlyCard);

        basicBadge = findViewById(R.id.yearlyBadge);
        basicSubtitle = findViewById(R.id.yearlySubtitle);

        basicTitle = findViewById(R.id.basicTitle);
        weeklyTitle = findViewById(R.id.weeklyTitle);
        yearlyTitle = findViewById(R.id.yearlyTitle);
        // lifetimeName receives the formatted one-time price and lifetimePrice the struck-through
        // doubled figure, both in showOneTimePrice.
        lifetimeName = findViewById(R.id.basicPrice);
        lifetimePrice = findViewById(R.id.basicOriginalPrice);
        lifetimeTitle = findViewById(R.id.basicLabel);

        savingsBadge = findViewById(R.id.savingsBadge);

        weeklyPrice = findViewById(R.id.weeklyPrice);
        yearlyPrice = findViewById(R.id.yearlyPrice);
        primaryButton = findViewById(R.id.primaryButton);
        secondaryButton = findViewById(R.id.secondaryButton);
        weeklyPeriod = findViewById(R.id.weeklyPeriod);
        yearlyPeriod = findViewById(R.id.yearlyPeriod);

        planNote = findViewById(R.id.planNote);

        basicBackground = findViewById(R.id.basicBackground);
        weeklyBackground = findViewById(R.id.weeklyBackground);
        yearlyBackground = findViewById(R.id.yearlyBackground);

        yearlyWeeklyPrice = findViewById(R.id.yearlyWeeklyPrice);

        // Background viewpager
        viewPager = findViewById(R.id.viewPager);

        // Feature view
        headerText = findViewById(R.id.headerText);
        bannerImage = findViewById(R.id.bannerImage);

        // Four page dots, the same count as the banner, plan icon and feature text lists below.
        indicators = new ArrayList<>();
        indicators.add(findViewById(R.id.dot1));
        indicators.add(findViewById(R.id.dot2));
        indicators.add(findViewById(R.id.dot3));
        indicators.add(findViewById(R.id.dot4));

        description = findViewById(R.id.descriptionText);

        progressBar = findViewById(R.id.progressBar);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        contentLayout = findViewById(R.id.contentLayout);

        bannerIcons.add(R.drawable.img_slide_1);
        bannerIcons.add(R.drawable.img_slide_2);
        bannerIcons.add(R.drawable.img_slide_3);
        bannerIcons.add(R.drawable.img_slide_4);

        planIcons.add(R.drawable.ic_billing_1);
        planIcons.add(R.drawable.ic_billing_2);
        planIcons.add(R.drawable.ic_billing_3);
        planIcons.add(R.drawable.ic_billing_4);

        // Feature titles are resolved once here, so they follow the locale that is current at
        // creation.
        featureTexts.add(getResources().getString(R.string.feat_remove_ads_title));
        featureTexts.add(getResources().getString(R.string.feat_eliminate_objects_title));
        featureTexts.add(getResources().getString(R.string.feat_high_quality_title));
        featureTexts.add(getResources().getString(R.string.feat_powerful_editing_title));

        description.setText(R.string.billing_description);
        // The movement method lets the description scroll within its own bounds when the text
        // overflows.
        description.setMovementMethod(new ScrollingMovementMethod());

        // The adapter gets the planIcons list itself, so the pager shows the four plan icons.
        BackgroundPagerAdapter adapter = new BackgroundPagerAdapter(this);
        adapter.data = planIcons;
        viewPager.setAdapter(adapter);

        // User swipes are ignored; the page changes only from code, such as the task posted below.
        viewPager.setUserInputEnabled(false);

        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this, 1));

        // The first run comes after 3000 ms; onDestroy removes any pending run so it does not fire
        // after the activity is gone.
        handler.postDelayed(autoSlideTask, 3000);

        backButton.setOnClickListener(new BillingClickListener(this, 4));

        // Renders any product data already cached before the observers are attached; with a null
        // status, refreshSubscriptionState hides the plan cards here.
        initOptions();

        refreshSubscriptionState();

        basicCard.setOnClickListener(new BillingClickListener(this, 5));
        weeklyCard.setOnClickListener(new BillingClickListener(this, 6));
        yearlyCard.setOnClickListener(new BillingClickListener(this, 7));

        // Observers are bound to this activity's lifecycle, so they stop getting updates once it
        // is destroyed.
        BillingManager.getInstance().removeAdsProduct.observe(this, new BillingObserver(this, 0));
        BillingManager.getInstance().lifetimeProduct.observe(this, new BillingObserver(this, 1));
        BillingManager.getInstance().subscriptionStatus.observe(this, new BillingObserver(this, 2));

        // Runs last so the overlay reflects the cached values; offersLoaded is still false here,
        // so with both products cached it renders the offers and state a second time.
        updateLoadingState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(autoSlideTask);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen; every other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The screen counts as loaded only when both the subscription product and the one-time product
     * are non-null; with either missing, the spinner and overlay show and the content is hidden
     * while keeping its layout space.
     */
    public final void updateLoadingState() {
        ProductDetails p1 = BillingManager.getInstance().removeAdsProduct.getValue();
        ProductDetails p2 = BillingManager.getInstance().lifetimeProduct.getValue();

        if (p1 == null || p2 == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.VISIBLE);
                // A clickable overlay consumes the touches that land on it while prices are
                // missing.
                loadingOverlay.setClickable(true);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
                loadingOverlay.setClickable(false);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // One-time render once both products exist; later calls only toggle visibility, so
            // product changes after that point are not redrawn from here.
            if (!offersLoaded) {
                initOptions();
                refreshSubscriptionState();
                offersLoaded = true;
            }
        }
    }

    /**
     * Renders subscription offers and the one-time price from the cached LiveData values; each
     * step is skipped when its value is null.
     */
    public final void initOptions() {
        try {
            ProductDetails p1 = BillingManager.getInstance().removeAdsProduct.getValue();

            if (p1 != null) {
                applyOffers(p1);

                // The yearly plan (3) becomes the default only when subscription offers are
                // present, replacing any earlier selection.
                selectPlan(3);
            }

            ProductDetails p2 = BillingManager.getInstance().lifetimeProduct.getValue();
            if (p2 != null) {
                showOneTimePrice(p2);
            }
        } catch (Exception e) {
            Log.e("MainBillingFragment", "initOptions: ", e);
        }
    }

    /**
     * A null value, meaning no status has arrived yet, falls through to the last branch of
     * showSubscriptionState.
     */
    public final void refreshSubscriptionState() {
        String id = BillingManager.getInstance().subscriptionStatus.getValue();
        showSubscriptionState(id);
    }

    /**
     * Maps a status string to one of four layouts; "cancelled_subscription" gets the same layout
     * as "no_subscription", and because the comparisons start from the literals, a null argument
     * matches none of them and reaches the last branch.
     */
    public final void showSubscriptionState(String subProductId) {
        if ("basic_subscription".equals(subProductId)) {
            showBasicActiveState();
        } else if ("lifetime_subscription".equals(subProductId)) {
            showLifetimeActiveState();
        } else if ("no_subscription".equals(subProductId) || "cancelled_subscription".equals(subProductId)) {
            showNoActiveSubscriptionState();
        } else {
            // Unknown or null status hides the cards and badges; the two buttons and the plan note
            // keep whatever state they last had.
            basicBadge.setVisibility(View.GONE);

            basicSubtitle.setVisibility(View.GONE);

            basicCard.setVisibility(View.GONE);
            weeklyCard.setVisibility(View.GONE);
            yearlyCard.setVisibility(View.GONE);

            savingsBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Bound in onCreate and used by every state method below.
     */
    public TextView basicBadge;
    public TextView basicSubtitle;

    /**
     * Lifetime owners see only the badge and one settings button; every plan card, the savings
     * badge and the secondary button are hidden.
     */
    private void showLifetimeActiveState() {
        basicBadge.setVisibility(View.VISIBLE);
        basicBadge.setText(R.string.lifetime_active_badge);

        basicSubtitle.setVisibility(View.GONE);

        basicCard.setVisibility(View.GONE);
        weeklyCard.setVisibility(View.GONE);
        yearlyCard.setVisibility(View.GONE);
        savingsBadge.setVisibility(View.GONE);

        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.lifetime_explore_settings);
        primaryButton.setOnClickListener(new BillingClickListener(this, 0));

        secondaryButton.setVisibility(View.GONE);
    }

    /**
     * Basic subscribers see only the basic card, highlighted by selectPlan(INDEX_BASIC), which
     * also stores purchaseType 1 and hides the plan note.
     */
    private void showBasicActiveState() {
        basicBadge.setVisibility(View.VISIBLE);
        basicBadge.setText(R.string.basic_active_badge);

        basicSubtitle.setVisibility(View.VISIBLE);
        basicSubtitle.setText(R.string.basic_plan_subtitle);

        basicCard.setVisibility(View.VISIBLE);
        selectPlan(INDEX_BASIC);
        weeklyCard.setVisibility(View.GONE);
        yearlyCard.setVisibility(View.GONE);
        savingsBadge.setVisibility(View.GONE);

        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.basic_manage_subscription);
        primaryButton.setOnClickListener(new BillingClickListener(this, 8));

        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(R.string.subscription_new_user_offer);

        // setPaintFlags replaces all paint flags with the underline; showNoActiveSubscriptionState
        // clears it with setPaintFlags(0) because both states reuse this button.
        secondaryButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        secondaryButton.setOnClickListener(new BillingClickListener(this, 9));
    }

    /**
     * Shown for no or cancelled subscription: all three cards and the savings badge appear, and
     * the buttons follow the plan stored in purchaseType; selectPlan does not call this method, so
     * the buttons match the plan stored at the time of this call.
     */
    private void showNoActiveSubscriptionState() {
        basicBadge.setVisibility(View.GONE);

        basicSubtitle.setVisibility(View.GONE);

        basicCard.setVisibility(View.VISIBLE);
        weeklyCard.setVisibility(View.VISIBLE);
        yearlyCard.setVisibility(View.VISIBLE);

        savingsBadge.setVisibility(View.VISIBLE);

        // Weekly plan (2); the note quotes the current weeklyPrice text, so applyOffers must run
        // first for it to hold the store price.
        if (BillingManager.getInstance().purchaseType == 2) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(weeklyTrialActive ? R.string.start_trial : R.string.purchase_now);
            primaryButton.setOnClickListener(new BillingClickListener(this, 1));

            planNote.setVisibility(View.VISIBLE);

            String text = weeklyPrice.getText().toString();

            if (weeklyTrialActive) {
                // The format gets the trial days first and the price text second.
                planNote.setText(String.format(getString(R.string.text_subscription_1), weeklyTrialDays, text));
            } else {
                // Without a trial, the period label reads per week.
                weeklyPeriod.setText(R.string.per_week);

                planNote.setText(getString(R.string.text_subscription_3, text));
            }

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.view_all_plans);
            // Clears the underline and the click listener that the basic state may have set on
            // this shared button.
            secondaryButton.setPaintFlags(0);
            secondaryButton.setOnClickListener(null);
        } else if (BillingManager.getInstance().purchaseType == 3) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(yearlyTrialActive ? R.string.start_trial : R.string.purchase_now);
            primaryButton.setOnClickListener(new BillingClickListener(this, 2));

            planNote.setVisibility(View.VISIBLE);

            String text = yearlyPrice.getText().toString();

            if (yearlyTrialActive) {
                planNote.setText(String.format(getString(R.string.text_subscription_7), yearlyTrialDays, text));
            } else {
                yearlyPeriod.setText(R.string.per_year);
                planNote.setText(getString(R.string.text_subscription_4, text));
            }

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.view_all_plans);
            secondaryButton.setPaintFlags(0);
            secondaryButton.setOnClickListener(null);
        } else if (BillingManager.getInstance().purchaseType == 1) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.lifetime_purchase_basic);
            primaryButton.setOnClickListener(new BillingClickListener(this, 3));

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.fine_print_foonots);
            secondaryButton.setPaintFlags(0);
            secondaryButton.setOnClickListener(null);
        } else {
            primaryButton.setVisibility(View.GONE);

            secondaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the weekly and yearly price views, trial data and offer tokens from the offer list,
     * then derives the savings badge. In each loop the offer with the trial id wins over the plain
     * base-plan offer: the loop breaks on the trial offer, and a plain offer seen earlier is
     * overwritten by it.
     */
    public final void applyOffers(ProductDetails p1) {
        if (p1.subscriptionOfferDetails != null) {
            for (SubscriptionOffer offer1 : p1.subscriptionOfferDetails) {

                String basePlanId = offer1.basePlanId;
                String offerId = offer1.offerId;
                String offerToken = offer1.offerToken;
                PricingPhaseList pricingPhaseList = offer1.pricingPhases;

                // A trial offer is read when it has exactly two phases: phase 0 is the trial
                // period and phase 1 the recurring price. With any other phase count the price
                // views are left as they were, but the trial flag and token are still set.
                if ("yearly".equals(basePlanId) && "yearly-7day-trial".equals(offerId)) {
                    if (pricingPhaseList.phases.size() == 2) {
                        yearlyPrice.setText(pricingPhaseList.phases.get(1).formattedPrice);

                        NumberFormat formatter = NumberFormat.getCurrencyInstance();
                        formatter.setCurrency(Currency.getInstance(pricingPhaseList.phases.get(1).currencyCode));

                        // Micros become units, e.g. 29,990,000 gives 29.99, which is under 100 and
                        // keeps two decimals, so 29.99 / 52 ≈ 0.5767 shows as 0.58 in the offer
                        // currency; a price of 1,200 drops decimals and shows 23 per week.
                        float f1 = pricingPhaseList.phases.get(1).priceMicros / 1_000_000f;
                        formatter.setMaximumFractionDigits(f1 < 100f ? 2 : 0);

                        float weekly = f1 / 52f;
                        String weeklyFormatted = formatter.format(weekly);
                        yearlyWeeklyPrice.setText(getString(R.string.price_short_week_without_symbol, weeklyFormatted));

                        yearlyPeriod.setText(getString(R.string.text_subscription_5, BaseUtils.parsePeriodDays(pricingPhaseList.phases.get(0).billingPeriod)));

                        // The trial length comes from phase 0's billing period, the same value
                        // shown in the period label above.
                        yearlyTrialDays = BaseUtils.parsePeriodDays(pricingPhaseList.phases.get(0).billingPeriod);

                        yearlyPriceMicros = pricingPhaseList.phases.get(1).priceMicros;
                    }

                    yearlyTrialActive = true;
                    yearlyOfferToken = offerToken;
                    break;
                } else if ("yearly".equals(basePlanId)) {
                    // A plain yearly offer is read only with a single phase; it clears the trial
                    // flag, which a later trial offer can still set back.
                    if (pricingPhaseList.phases.size() == 1) {
                        yearlyPrice.setText(pricingPhaseList.phases.get(0).formattedPrice);

                        NumberFormat formatter = NumberFormat.getCurrencyInstance();
                        formatter.setCurrency(Currency.getInstance(pricingPhaseList.phases.get(0).currencyCode));

                        float f = pricingPhaseList.phases.get(0).priceMicros / 1_000_000f;
                        formatter.setMaximumFractionDigits(f < 100f ? 2 : 0);

                        float weekly = f / 52f;
                        String weeklyFormatted = formatter.format(weekly);
                        yearlyWeeklyPrice.setText(getString(R.string.price_short_week_without_symbol, weeklyFormatted));

                        yearlyPeriod.setText(R.string.per_year);

                        yearlyPriceMicros = pricingPhaseList.phases.get(0).priceMicros;
                    }

                    yearlyTrialActive = false;
                    yearlyOfferToken = offerToken;
                }
            }

            // The same scan for the weekly base plan; the weekly card gets no per-week breakdown,
            // only the price and the period.
            for (SubscriptionOffer offer : p1.subscriptionOfferDetails) {

                String basePlanId2 = offer.basePlanId;
                String offerId2 = offer.offerId;
                String offerToken2 = offer.offerToken;
                PricingPhaseList ph2 = offer.pricingPhases;

                if ("weekly".equals(basePlanId2) && "weekly-3day-trial".equals(offerId2)) {
                    if (ph2.phases.size() == 2) {
                        weeklyPrice.setText(ph2.phases.get(1).formattedPrice);

                        weeklyPeriod.setText(getString(R.string.text_subscription_5, BaseUtils.parsePeriodDays(ph2.phases.get(0).billingPeriod)));

                        weeklyTrialDays = BaseUtils.parsePeriodDays(ph2.phases.get(0).billingPeriod);

                        weeklyPriceMicros = ph2.phases.get(1).priceMicros;
                    }

                    weeklyTrialActive = true;
                    weeklyOfferToken = offerToken2;
                    break;
                } else if ("weekly".equals(basePlanId2)) {
                    if (ph2.phases.size() == 1) {
                        weeklyPrice.setText(ph2.phases.get(0).formattedPrice);
                        weeklyPriceMicros = ph2.phases.get(0).priceMicros;
                    }

                    // A plain weekly offer always clears the trial flag and sets the per-week
                    // label, even when its phase count is not one.
                    weeklyTrialActive = false;
                    weeklyPeriod.setText(R.string.per_week);

                    weeklyOfferToken = offerToken2;
                }
            }
        }

        // Savings compare 52 weekly payments with one yearly payment: weekly 2,990,000 and yearly
        // 29,990,000 micros give (155,480,000 − 29,990,000) / 155,480,000 × 100 ≈ 80.7, which the
        // int cast truncates to 80.
        if (weeklyPriceMicros > 0 && yearlyPriceMicros > 0) {
            double annualWeekly = weeklyPriceMicros * 52L;
            double yearCost = (double) yearlyPriceMicros;
            int savePct = (int) (((annualWeekly - yearCost) / annualWeekly) * 100);

            savingsBadge.setText(getString(R.string.save_x_percent, savePct));
            savingsBadge.setVisibility(View.VISIBLE);

            return;
        }

        // With either price missing, the badge is cleared and hidden.
        savingsBadge.setText("");
        savingsBadge.setVisibility(View.GONE);
    }

    /**
     * Shows the one-time price and, struck through beside it, twice that price in the same
     * currency; nothing changes when the product has no offer details.
     */
    public final void showOneTimePrice(ProductDetails p2) {
        if (p2.getOfferDetails() != null) {
            OneTimeProduct op = p2.getOfferDetails();

            String formatted = op.formattedPrice;
            lifetimeName.setText(formatted);

            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            formatter.setCurrency(Currency.getInstance(op.currencyCode));

            // For example, 9,990,000 micros gives 9.99, which is under 100 and keeps two decimals,
            // so the struck-through text is 19.98; from 100 upward the doubled value shows no
            // decimals.
            float f1 = op.priceMicros / 1_000_000f;
            formatter.setMaximumFractionDigits(f1 < 100f ? 2 : 0);
            String lifetimeFormatted = formatter.format(f1 * 2f);

            lifetimePrice.setText(lifetimeFormatted);
            lifetimePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Stores the chosen plan in BillingManager.purchaseType and then restyles. Every card is reset
     * to the unselected look first and only the matching card is highlighted, so an index outside
     * 1 to 3 leaves all three unselected while still being stored.
     */
    public final void selectPlan(int index) {
        BillingManager.getInstance().purchaseType = index;

        basicCard.setStrokeColor(getResources().getColor(R.color.non_selected_card_stroke));
        StringFormatter.setTextColor(this, R.color.dark_soft, basicTitle);
        StringFormatter.setTextColor(this, R.color.dark_soft, lifetimeName);

        basicBackground.setBackgroundResource(R.drawable.rounded_non_selected_plan_background);
        StringFormatter.setTextColor(this, R.color.non_selected_card_stroke, lifetimeTitle);

        // The savings badge keeps the non-selected background for every index, including yearly.
        savingsBadge.setBackgroundResource(R.drawable.bg_save_non_selected);

        weeklyCard.setStrokeColor(getResources().getColor(R.color.non_selected_card_stroke));
        StringFormatter.setTextColor(this, R.color.dark_soft, weeklyTitle);
        StringFormatter.setTextColor(this, R.color.dark_soft, weeklyPrice);
        StringFormatter.setTextColor(this, R.color.non_selected_card_stroke, weeklyPeriod);
        weeklyBackground.setBackgroundResource(R.drawable.rounded_non_selected_plan_background);

        yearlyCard.setStrokeColor(getResources().getColor(R.color.non_selected_card_stroke));
        StringFormatter.setTextColor(this, R.color.dark_soft, yearlyTitle);
        StringFormatter.setTextColor(this, R.color.dark_soft, yearlyPrice);
        StringFormatter.setTextColor(this, R.color.non_selected_card_stroke, yearlyPeriod);
        yearlyBackground.setBackgroundResource(R.drawable.rounded_non_selected_plan_background);

        if (index == INDEX_BASIC) {
            basicCard.setStrokeColor(getResources().getColor(R.color.primary));
            StringFormatter.setTextColor(this, R.color.primary, basicTitle);
            StringFormatter.setTextColor(this, R.color.primary, lifetimeName);

            // INVISIBLE hides the note but keeps its layout space.
            planNote.setVisibility(View.INVISIBLE);
            savingsBadge.setBackgroundResource(R.drawable.bg_save_non_selected);

            basicBackground.setBackgroundResource(R.drawable.rounded_selected_plan_background);
            // lifetimeTitle turns dark only for the basic plan; the weekly and yearly branches
            // keep the stroke color.
            StringFormatter.setTextColor(this, R.color.dark_soft, lifetimeTitle);
        } else if (index == INDEX_WEEK) {
            weeklyCard.setStrokeColor(getResources().getColor(R.color.primary));
            StringFormatter.setTextColor(this, R.color.primary, weeklyTitle);

            planNote.setVisibility(View.VISIBLE);

            StringFormatter.setTextColor(this, R.color.primary, weeklyPrice);
            StringFormatter.setTextColor(this, R.color.dark_soft, weeklyPeriod);

            weeklyBackground.setBackgroundResource(R.drawable.rounded_selected_plan_background);
            StringFormatter.setTextColor(this, R.color.non_selected_card_stroke, lifetimeTitle);
        } else if (index == INDEX_YEAR) {
            yearlyCard.setStrokeColor(getResources().getColor(R.color.primary));
            StringFormatter.setTextColor(this, R.color.primary, yearlyTitle);

            planNote.setVisibility(View.VISIBLE);

            StringFormatter.setTextColor(this, R.color.primary, yearlyPrice);
            StringFormatter.setTextColor(this, R.color.dark_soft, yearlyPeriod);

            yearlyBackground.setBackgroundResource(R.drawable.rounded_selected_plan_background);
            StringFormatter.setTextColor(this, R.color.non_selected_card_stroke, lifetimeTitle);
        }
    }
}
