/*
 * Immutable value pairing a product id string with two long timestamps marking a start and an end.
 */
package app.billing;

public class Subscription {
    public final String sku;
    public final long startTimeMs;
    public final long endTimeMs;

    public Subscription(String sku, long startTimeMs, long endTimeMs) {
        this.sku = sku;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
