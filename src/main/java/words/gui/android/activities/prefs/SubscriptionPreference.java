/*
 * Preference item that shows either an active subscription, with its end time and sku, or the free
 * version with a price label. The label is a view inside the item's layout. It exists only after
 * onBindView, so setPrice and setSubscription may run before binding; onBindView calls
 * updatePriceView, which applies the stored price once the label exists. The price is shown only
 * while no subscription is set and a price is known.
 */
package words.gui.android.activities.prefs;

import android.content.Context;
import android.preference.Preference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.AppHelper;

import app.billing.Subscription;

import words.gui.android.R;

public class SubscriptionPreference extends Preference {

    /**
     * Null until onBindView finds the price view; every use checks for null.
     */
    protected TextView priceView;
    private String price;
    private Subscription subscription;

    public SubscriptionPreference(Context context) {
        super(AppHelper.getInstance().themed(context));
    }

    public SubscriptionPreference(Context context, AttributeSet attrs) {
        super(AppHelper.getInstance().themed(context), attrs);
    }

    public void showError() {
        setTitle(R.string.error_title);
        setSummary(R.string.subscribe_error);

        // The title and summary change to error texts, and the price is hidden even if it was
        // shown.
        if (priceView != null) {
            priceView.setVisibility(View.INVISIBLE);
        }
    }

    public void setPrice(String price) {
        // Drops zero decimals in either separator style, for example "3,00 €" becomes "3 €" and
        // "$3.00" becomes "$3".
        this.price = price.replace(",00", "").replace(".00", "");
        updatePriceView();
    }

    public void setSubscription(Subscription subscription) {

        this.subscription = subscription;

        if (subscription != null) {

            if (priceView != null) {
                priceView.setVisibility(View.INVISIBLE);
            }

            setTitle(R.string.premium_version);
            // The end time in milliseconds is formatted as yyyy-MM-dd HH:mm with Locale.US, then
            // placed with the sku into HTML summary text.
            setSummary(Html.fromHtml(getContext().getString(R.string.subscriptionActiveSummary,
                    DATE_FORMAT.format(new Date(subscription.endTimeMs)), subscription.sku)));
        }
        else {
            if (price != null && priceView != null) {
                priceView.setVisibility(View.VISIBLE);
            }

            setTitle(R.string.free_version);
            setSummary(Html.fromHtml(getContext().getString(R.string.subscriptionInactiveSummary)));
        }
    }

    /**
     * Locale.US keeps the digits and layout the same on every device language.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    @Override
    protected void onBindView(View view) {
        priceView = view.findViewById(R.id.price);
        updatePriceView();
        // The price view is looked up before the base class binds the rest of the item.
        super.onBindView(view);
    }

    private void updatePriceView() {

        if (price != null && subscription == null && priceView != null) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(getContext().getString(R.string.price_str, price));
        }
    }
}
