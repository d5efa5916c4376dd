// Stand-in for a Google Play Billing type (not to be had here), under the name the app gives it.
package app.purchase;

public class AcknowledgeRequest {
    public final String purchaseToken;

    private AcknowledgeRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgeRequest build() {
            return new AcknowledgeRequest(purchaseToken);
        }
    }
}
