// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> products;

    private BillingFlowParams(List<ProductDetailsParams> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> products;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        /**
         * Accepts a missing product list, where Play Billing's build() throws instead.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams(products);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;
        final String offerToken;

        private ProductDetailsParams(ProductDetails details, String offerToken) {
            this.details = details;
            this.offerToken = offerToken;
        }

        public static ParamsBuilder a() {
            return new ParamsBuilder();
        }
    }

    public static class ParamsBuilder {
        private ProductDetails details;
        private String offerToken;

        public ParamsBuilder setProductDetails(ProductDetails details) {
            this.details = details;
            return this;
        }

        public ParamsBuilder setOfferToken(String offerToken) {
            this.offerToken = offerToken;
            return this;
        }

        /**
         * Also accepts null product details, which Play Billing rejects.
         */
        public ProductDetailsParams a() {
            return new ProductDetailsParams(details, offerToken);
        }
    }
}
