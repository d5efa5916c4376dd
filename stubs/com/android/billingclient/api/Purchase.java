// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** A purchase as the store sends it: its JSON and the store's signature of it. */
public class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject data;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    /** The order ID. */
    public String a() {
        return data.optString("orderId");
    }

    /** The purchase's JSON, as signed. */
    public String b() {
        return json;
    }

    /** The products bought. */
    public List<String> c() {
        return Collections.singletonList(data.optString("productId"));
    }

    /** The purchase time in milliseconds. */
    public long d() {
        return data.optLong("purchaseTime");
    }

    /** The purchase token. */
    public String e() {
        return data.optString("purchaseToken");
    }

    /** The signature. */
    public String f() {
        return signature;
    }

    /** Whether the purchase is acknowledged. */
    public boolean g() {
        return data.optBoolean("acknowledged");
    }
}
