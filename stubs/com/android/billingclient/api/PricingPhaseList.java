// Stand-in for Play Billing's pricing phases: an offer's phases in the order they apply.
package com.android.billingclient.api;

import java.util.List;

public final class PricingPhaseList {

    public final List<PricingPhase> phases;

    public PricingPhaseList(List<PricingPhase> phases) {
        this.phases = phases;
    }
}
