/*
 * Preference category header that takes its colors from the hosting screen. When the context is a
 * ColorProvider, each view built by the superclass gets that provider's background color. If the
 * view is itself a TextView, it also gets the provider's text color and the default typeface.
 */
package commons.android.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.ColorProvider;

public class ColoredPreferenceCategory extends PreferenceCategory {

    public ColoredPreferenceCategory(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ColoredPreferenceCategory(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ColoredPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        Context context = this.getContext();
        // Any other context leaves the header exactly as the superclass built it.
        if (context instanceof ColorProvider) {
            ColorProvider provider = (ColorProvider) context;
            view.setBackgroundColor(provider.getBackgroundColor());

            // Only a bare TextView root is restyled. A header built from a layout keeps its own
            // text styling and gets only the background.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.DEFAULT);
                ((TextView) view).setTextColor(provider.getTextColor());
            }
        }
        return view;
    }
}
