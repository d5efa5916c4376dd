// Stand-in for a Google Play Billing type (not to be had here), under the name the app gives it.
package app.purchase;

import com.android.billingclient.api.BillingResult;

public interface ConnectionListener {
    void onSetupFinished(BillingResult result);

    void onDisconnected();
}
