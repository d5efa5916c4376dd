// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String offerToken, String formattedPrice) {
        this.productId = productId;
        // Always one offer with one pricing phase here, whereas the real library can return
        // several offers per subscription and several phases per offer, such as a trial followed
        // by the regular price.
        this.offers = Collections.singletonList(new SubscriptionOfferDetails(offerToken, formattedPrice));
    }

    /** The product ID. */
    public String b() {
        return productId;
    }

    /** The subscription offers. */
    public List<SubscriptionOfferDetails> d() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails " + productId;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerToken, String formattedPrice) {
            this.offerToken = offerToken;
            this.phases = new PricingPhases(formattedPrice);
        }

        /** The offer token. */
        public String a() {
            return offerToken;
        }

        /** The pricing phases. */
        public PricingPhases b() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(String formattedPrice) {
            list = Collections.singletonList(new PricingPhase(formattedPrice));
        }

        public List<PricingPhase> a() {
            return list;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price. */
        public String a() {
            return formattedPrice;
        }
    }
}
