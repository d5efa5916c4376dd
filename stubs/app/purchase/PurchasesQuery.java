// Stand-in for a Google Play Billing type (not to be had here), under the name the app gives it.
package app.purchase;

public class PurchasesQuery {
    public final String productType;

    private PurchasesQuery(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public PurchasesQuery build() {
            return new PurchasesQuery(productType);
        }
    }
}
