// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
// The store answers unpaid: the connection sets up, "subs_monthly" has a price, no purchase exists and a
// purchase flow ends without one. Only a test's own call to addPurchase puts a purchase in the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.purchase.AcknowledgeRequest;
import app.purchase.ConnectionListener;
import app.purchase.PurchasesQuery;

public class BillingClient {
    private static final String SUBSCRIPTION = "subs_monthly";
    private static final List<Purchase> purchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesListener listener;
    private boolean connected;

    private BillingClient(PurchasesListener listener) {
        this.listener = listener;
    }

    /** For tests: a purchase the store reports from now on. */
    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(ConnectionListener connectionListener) {
        connected = true;
        handler.post(() -> connectionListener.onSetupFinished(new BillingResult(BillingResult.OK)));
    }

    /** Ends the connection. */
    public void b() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (SUBSCRIPTION.equals(product.id) && "subs".equals(product.type)) {
                details.add(new ProductDetails(SUBSCRIPTION, "offer-" + SUBSCRIPTION, "990 Ft"));
            }
        }
        handler.post(() -> detailsListener.onResult(result(), details));
    }

    public void queryPurchasesAsync(PurchasesQuery query, PurchasesListener purchasesListener) {
        List<Purchase> found;
        synchronized (BillingClient.class) {
            found = new ArrayList<>(purchases);
        }
        handler.post(() -> purchasesListener.onResult(result(), found));
    }

    public void acknowledgePurchase(AcknowledgeRequest request, AcknowledgeListener acknowledgeListener) {
        handler.post(() -> acknowledgeListener.onResult(result()));
    }

    /** Opens the purchase flow, which the user leaves without buying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = result();
        if (launched.b() == BillingResult.OK) {
            handler.post(() -> listener.onResult(new BillingResult(BillingResult.USER_CANCELED), null));
        }
        return launched;
    }

    private BillingResult result() {
        return new BillingResult(connected ? BillingResult.OK : -1);
    }

    public interface PurchasesListener {
        void onResult(BillingResult result, List<Purchase> purchases);
    }

    public interface ProductDetailsListener {
        void onResult(BillingResult result, List<ProductDetails> details);
    }

    public interface AcknowledgeListener {
        void onResult(BillingResult result);
    }

    public static class Builder {
        private PurchasesListener listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchasesListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
