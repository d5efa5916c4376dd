/*
 * Runs a single monthly subscription through the billing client. The constructor builds the client
 * with onPurchasesUpdated as its purchase listener and connects at once. A setup result whose b()
 * is 0 sets the subscribed flag and starts both a purchases query and a product-details query. The
 * "subs_monthly" details supply the price and offer token that isSubscribed later uses to launch
 * the purchase flow. Purchase updates and purchase-query results both pass through
 * handlePurchases, which verifies each purchase, acknowledges it if needed and records it in
 * Properties. The subscribed flag gates granting and querying, and is cleared on disconnect and by
 * endConnection.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.purchase.AcknowledgeRequest;
import app.purchase.ConnectionListener;
import app.purchase.PurchasesQuery;
import app.util.CollectionUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import words.gui.android.R;
import words.gui.android.util.Properties;

public class BillingManager {
    private final BillingClient billingClient;
    private final Activity activity;
    private final Runnable onPremiumUnlocked;
    private final Runnable onFailure;
    private final Runnable onDetailsLoaded;
    /**
     * Keyed by the string ProductDetails.b() returns; isSubscribed looks up "subs_monthly" here,
     * so the map is empty until a details response succeeds.
     */
    private final Map<String, ProductDetails> skuDetails = new HashMap<>();
    private final Properties preferences;
    private final String apiKey;
    /**
     * Set true only by a setup result whose b() is 0; while false, queryPurchases, grantPremium
     * and isSubscribed do nothing.
     */
    private boolean subscribed = false;
    /**
     * Both this and offerToken come from the first offer of the "subs_monthly" details and stay
     * null until that response arrives.
     */
    private String monthlyPrice;
    private String offerToken;
    /**
     * Static, so it applies to every instance; when false, a successful setup neither marks the
     * manager subscribed nor issues any query.
     */
    private static boolean enabled = true;

    public BillingManager(Activity activity, Runnable onPremiumUnlocked, Runnable onFailure, Runnable onDetailsLoaded) {
        this.activity = activity;
        preferences = Properties.getInstance(activity);
        this.onPremiumUnlocked = onPremiumUnlocked;
        this.onFailure = onFailure;
        this.onDetailsLoaded = onDetailsLoaded;
        apiKey = activity.getString(R.string.app_api_key);
        billingClient = BillingClient.newBuilder(activity).b().setListener(this::onPurchasesUpdated).a();
        connect();
    }

    /**
     * Called from the connection listener in connect(). Any value of b() other than 0 clears the
     * stored subscription with false, logs the value and runs onFailure.
     */
    private void onSetupFinished(BillingResult response) {
        if (response.b() == 0) {
            if (!enabled) return;
            subscribed = true;
            // Both queries are asynchronous, so their callbacks may arrive in either order;
            // isSubscribed can launch a flow only after the details callback has filled the map.
            queryPurchases();
            querySkuDetails();
        } else {
            subscribed = false;
            Log.i("BILLING", "Setup:" + response.b());
            preferences.clearMonthlySubscription(false);
            onFailure.run();
        }
    }

    /**
     * Builds one product entry of type "subs" per id in the list, here only "subs_monthly", and
     * hands the answer to onSkuDetailsResponse.
     */
    private void querySkuDetails() {
        List<String> txSkuList = Collections.singletonList("subs_monthly");
        List<QueryProductDetailsParams.Product> params = new ArrayList<>();
        for (String skU : txSkuList) {
            params.add(
                    QueryProductDetailsParams.Product.a()
                            .setProductType("subs")
                            .setProductId(skU)
                            .a());
        }
        QueryProductDetailsParams request = QueryProductDetailsParams.a().setProductList(params).a();
        billingClient.queryProductDetailsAsync(request, this::onSkuDetailsResponse);
    }

    /**
     * Every returned product is stored in the map, not only the monthly one. For "subs_monthly",
     * the price comes from the first entry of the first offer's list, and onDetailsLoaded runs
     * only when that list is non-empty. A null or empty offer list leaves the price and token
     * unchanged.
     */
    private void onSkuDetailsResponse(BillingResult response, List<ProductDetails> list) {
        if (response.b() == 0) {
            if (list != null) {
                for (ProductDetails skuDetails1 : list) {
                    String title = skuDetails1.b();
                    this.skuDetails.put(title, skuDetails1);
                    if (title.equals("subs_monthly")) {
                        if (skuDetails1.d() != null && !skuDetails1.d().isEmpty()) {
                            ProductDetails.SubscriptionOfferDetails el = skuDetails1.d().get(0);
                            if (!el.b().a().isEmpty()) {
                                monthlyPrice = el.b().a().get(0).a();
                                offerToken = el.a();
                                onDetailsLoaded.run();
                            }
                        }
                    }
                    System.out.println("@@@ " + skuDetails1);
                }
            }
        } else {
            Log.i("BILLING", "Sku:" + response.b());
        }
    }

    /**
     * A value of 0 goes to handlePurchases and 7 changes nothing. The values 1 and 6 clear the
     * stored subscription, and every other value clears it and also runs onFailure.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.b();
        switch (responseCode) {
            case 0:
                handlePurchases(purchases);
                break;
            case 7:
                // item already owned
                break;
            case 1:
            case 6:
                // cancelled by the user or a general error: no failure callback
                preferences.clearMonthlySubscription(false);
                break;
            default:
                preferences.clearMonthlySubscription(false);
                onFailure.run();
        }
    }

    /**
     * Shared by purchase updates and purchase queries. When CollectionUtils reports the list
     * empty, the stored subscription is cleared with true and onPremiumUnlocked still runs.
     * Otherwise each purchase is checked by PurchaseVerifier with the first entry of c(), the API
     * key, b() and f(). A purchase with an empty c() list, or one that fails the check, clears the
     * stored subscription with false.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (CollectionUtils.isEmpty(purchases)) {
            Log.i("SUBSCRIPTION", "Cleared.");
            preferences.clearMonthlySubscription(true);
            onPremiumUnlocked.run();
        } else for (Purchase purchase : purchases) {
            System.out.println("### " + purchase);
            if (!purchase.c().isEmpty() && PurchaseVerifier.verifyPurchase(purchase.c().get(0), apiKey, purchase.b(), purchase.f())) {
                // When g() is true the purchase is granted at once; otherwise it is acknowledged
                // first and granted only in the callback.
                if (purchase.g()) {
                    grantPremium(purchase);
                } else {
                    AcknowledgeRequest acknowledgePurchaseParams = AcknowledgeRequest.newBuilder().setPurchaseToken(purchase.e()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> handleAcknowledgeResult(purchase, result));
                }
            } else {
                preferences.clearMonthlySubscription(false);
                System.out.println("!!!! signature verification failed.");
            }
        }
    }

    private void handleAcknowledgeResult(Purchase purchase, BillingResult result) {
        onAcknowledged(purchase, result);
    }

    /**
     * Grants only when the acknowledgement's b() is 0; any other value clears the stored
     * subscription, logs the value and runs onFailure.
     */
    private void onAcknowledged(Purchase purchase, BillingResult result) {
        if (result.b() == 0) {
            grantPremium(purchase);
        } else {
            preferences.clearMonthlySubscription(false);
            Log.i("BILLING", "Ack:" + result.b());
            onFailure.run();
        }
    }

    /**
     * Does nothing unless subscribed, so a purchase arriving after a disconnect or endConnection
     * is neither stored nor reported. Otherwise it stores a() and d() of the purchase and runs
     * onPremiumUnlocked.
     */
    private void grantPremium(Purchase purchase) {
        if (subscribed) {
            preferences.setMonthlySubscription(purchase.a(), purchase.d());
            onPremiumUnlocked.run();
        }
    }

    /**
     * The flag is cleared before the client is closed, so acknowledgement or query callbacks that
     * arrive later no longer grant anything.
     */
    public void endConnection() {
        subscribed = false;
        billingClient.b();
    }

    /**
     * Does nothing until setup has succeeded. Results reach handlePurchases only when b() is 0;
     * otherwise onFailure runs.
     */
    public void queryPurchases() {
        if (subscribed) {
            PurchasesQuery params = PurchasesQuery.newBuilder()
                    .setProductType("subs")
                    .build();
            billingClient.queryPurchasesAsync(params, this::handlePurchasesQueryResult);
        }
    }

    private void handlePurchasesQueryResult(BillingResult result, List<Purchase> purchases) {
        if (result.b() == 0) {
            handlePurchases(purchases);
        } else {
            onFailure.run();
        }
    }

    /**
     * Returns false when not connected or when no "subs_monthly" details have arrived. Otherwise
     * it launches the purchase flow for those details with the stored offer token and returns
     * whether the launch result's b() is 0.
     */
    public boolean isSubscribed() {
        if (!subscribed) return false;
        ProductDetails skuDetails = this.skuDetails.get("subs_monthly");
        if (skuDetails != null) {
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams
                    .a()
                    .setProductDetails(skuDetails)
                    .setOfferToken(offerToken)
                    .a();
            // Set the parameters for the billing flow.
            BillingFlowParams billingFlowParams = BillingFlowParams.a()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .a();

            // Launch the billing flow
            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
            return result.b() == 0;
        }
        return false;
    }

    /**
     * Opens the store's subscriptions page for this package and the monthly product with an
     * ACTION_VIEW intent. Any exception, such as no activity able to handle the intent, is logged
     * through the Sentry logcat adapter instead of propagating.
     */
    public void openSubscriptionSettings() {
        try {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("http://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()
                    + "&sku=subs_monthly"));
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            SentryLogcatAdapter.d("BILLING", "unsubscribe", e);
        }
    }

    /**
     * connect() runs only from the constructor, so after onDisconnected clears the flag, this
     * instance no longer grants or queries.
     */
    private void connect() {
        billingClient.startConnection(new ConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                BillingManager.this.onSetupFinished(billingResult);
            }

            @Override
            public void onDisconnected() {
                subscribed = false;
            }
        });
    }

    /**
     * Null until "subs_monthly" details whose first offer has a non-empty price list have arrived.
     */
    public String getMonthlyPrice() {
        return monthlyPrice;
    }
}
