// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
package com.android.billingclient.api;

public class BillingResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code. */
    public int b() {
        return responseCode;
    }
}
