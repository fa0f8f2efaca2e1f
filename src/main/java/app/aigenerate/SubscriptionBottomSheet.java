/*
 * Subscription bottom sheet that opens fully expanded and fills its text from two BillingManager
 * live values. onViewCreated finds the price, description, extra and action views, then observes
 * removeAdsProduct and subscriptionStatus with SubscriptionObserver instances tied to the view
 * lifecycle, so updates stop when the view is destroyed. The views are found before observing
 * because both observers write into them.
 */
package app.aigenerate;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.billing.BillingManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovan.magiceraser.R;

public class SubscriptionBottomSheet extends BottomSheetDialogFragment {

    /* gói có hai giai đoạn giá */
    public boolean isTwoTier = false;

    /**
     * Offer token of the weekly plan, set by SubscriptionObserver and handed to the billing flow;
     * null until product details arrive.
     */
    public String productId = null;

    public TextView priceView, detailsView, extraView, actionButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_sub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionButton = view.findViewById(R.id.sub_action_button);
        priceView = view.findViewById(R.id.sub_price_text);
        detailsView = view.findViewById(R.id.sub_description_text);
        extraView = view.findViewById(R.id.additional_content_text);

        BillingManager.getInstance().removeAdsProduct.observe(
                this.getViewLifecycleOwner(), new SubscriptionObserver(this, 0)
        );

        BillingManager.getInstance().subscriptionStatus.observe(
                this.getViewLifecycleOwner(), new SubscriptionObserver(this, 1)
        );

        // The close button uses type 0, which clicks actionButton on its behalf.
        view.findViewById(R.id.close_button).setOnClickListener(new PurchaseClickListener(this, 0));

        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is the full screen height, so even the collapsed sheet covers the screen.
        behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
