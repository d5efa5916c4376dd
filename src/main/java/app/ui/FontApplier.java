package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.ThemeProvider;

public final class FontApplier {
    private FontApplier() { }

    /** Sets the typeface of the language on the view and on the text views inside it. */
    public static void apply(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTypeface(ThemeProvider.getScriptRules().getTypeface(text.getTypeface() != null && text.getTypeface().isBold()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }

    /**
     * Whether large letters are drawn as outlines: on large screens, where glyphs get too big for the font cache.
     */
    public static boolean shouldOutline(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
