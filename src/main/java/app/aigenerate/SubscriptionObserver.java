/*
 * Renders billing state into a SubscriptionBottomSheet, with the tag fixed at construction
 * choosing what it handles. Tag 0 takes ProductDetails, finds the weekly base plan and writes its
 * price text, the two-tier flag and the offer token. Any other tag takes a status string and sets
 * the action button and the description visibility. The button label for unsubscribed users reads
 * isTwoTier, so it reflects the plan only if product details arrived before the status.
 */
package app.aigenerate;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import com.android.billingclient.api.PricingPhase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SubscriptionOffer;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

public final class SubscriptionObserver implements Observer {
    public final int tag;
    public final SubscriptionBottomSheet owner;

    public SubscriptionObserver(SubscriptionBottomSheet owner, int type) {
        this.tag = type;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object object) {
        switch (this.tag) {
            case 0:
                ProductDetails productDetails = (ProductDetails) object;
                // A null value, no offers, or no weekly plan leaves the sheet as it was.
                if (productDetails != null) {
                    List<SubscriptionOffer> offers = productDetails.subscriptionOfferDetails;
                    if (offers == null) {
                        return;
                    }

                    for (SubscriptionOffer offer : offers) {
                        // Only the first offer whose base plan is weekly is used; the method
                        // returns after it.
                        if ("weekly".equals(offer.basePlanId)) {
                            List<PricingPhase> phases = offer.pricingPhases.phases;
                            // Two phases are shown as a first period followed by the regular
                            // price: a 3-day first period and a second price of "$4.99" fill the
                            // format with 3 and "$4.99".
                            if (phases.size() == 2) {
                                this.owner.isTwoTier = true;

                                PricingPhase firstPhase = phases.get(0);
                                PricingPhase secondPhase = phases.get(1); // tếp theo

                                int days = BaseUtils.parsePeriodDays(firstPhase.billingPeriod);
                                String price = secondPhase.formattedPrice;

                                String combined = this.owner.getString(R.string.sub_get_offer_format, days, price);
                                this.owner.priceView.setText(combined);

                            } else if (phases.size() == 1) {
                                // A single phase shows just its price; any other count leaves the
                                // text and flag unchanged but still stores the token.
                                this.owner.isTwoTier = false;

                                PricingPhase phase = phases.get(0);
                                this.owner.priceView.setText(this.owner.getString(R.string.sub_only_price_format, phase.formattedPrice));
                            }

                            // Stored for every weekly offer whatever its phase count;
                            // PurchaseClickListener needs it to start billing.
                            this.owner.productId = offer.offerToken;
                            return;
                        }
                    }
                }
                break;
            default:
                String status = (String) object;

                // A null or empty status hides only the action button; the description views keep
                // their state.
                if (TextUtils.isEmpty(status)) {
                    this.owner.actionButton.setVisibility(View.GONE);
                } else {
                    switch (status) {
                        case "lifetime_subscription":
                            this.owner.actionButton.setVisibility(View.VISIBLE);
                            // Lifetime and basic subscribers see the button with their own label
                            // and no sales text, and the button keeps whatever listener it already
                            // has.
                            this.owner.actionButton.setText(R.string.btn_action_not_cancel);

                            this.owner.detailsView.setVisibility(View.GONE);
                            this.owner.extraView.setVisibility(View.GONE);
                            break;
                        case "basic_subscription":
                            this.owner.actionButton.setVisibility(View.VISIBLE);
                            this.owner.actionButton.setText(R.string.btn_cancel_sub);

                            this.owner.detailsView.setVisibility(View.GONE);
                            this.owner.extraView.setVisibility(View.GONE);
                            break;
                        case "cancelled_subscription":
                        case "no_subscription":
                            this.owner.actionButton.setVisibility(View.VISIBLE);
                            // isTwoTier stays false until a two-phase weekly plan has been seen.
                            this.owner.actionButton.setText(this.owner.isTwoTier ? R.string.btn_trial : R.string.btn_sub);

                            // Only these two statuses rewire the action button to start a
                            // purchase.
                            this.owner.actionButton.setOnClickListener(new PurchaseClickListener(this.owner, 1));

                            this.owner.detailsView.setVisibility(View.VISIBLE);
                            this.owner.extraView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // An unknown status hides the button and both text views.
                            this.owner.actionButton.setVisibility(View.GONE);

                            this.owner.detailsView.setVisibility(View.GONE);
                            this.owner.extraView.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
        }
    }
}
