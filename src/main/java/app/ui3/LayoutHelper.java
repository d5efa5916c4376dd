/*
 * Inflates activity layouts so they suit the screen's shape, treating any display whose width is
 * at least its height as landscape. In landscape, inflateLayout puts the content in a centre
 * column between two black spacers, and getScaleFactor returns the share of the width that column
 * gets. fixScreenLayout forces the normal screen-size class in landscape.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutHelper {
    private static LinearLayout wrapWithSpacers(Activity activity, View contentView) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);

        // The weights are 1 : 1.3 : 1, so the content gets 1.3 / 3.3 of the width, about 39%.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        View leftSpace = new View(activity);
        leftSpace.setBackgroundColor(0xFF000000);
        container.addView(leftSpace, leftParams);

        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.3f);
        container.addView(contentView, centerParams);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        View rightSpace = new View(activity);
        rightSpace.setBackgroundColor(0xFF000000);
        container.addView(rightSpace, rightParams);

        return container;
    }

    private static boolean isLandscape(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A square display counts as landscape.
        return metrics.widthPixels >= metrics.heightPixels;
    }

    public static void inflateLayout(Activity activity, int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewGroup wrapper = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing the parent without attaching resolves the layout's root params against the
        // content frame.
        View layout = layoutInflater.inflate(layoutResId, wrapper, false);
        activity.setContentView(isLandscape(activity) ? wrapWithSpacers(activity, layout) : layout);
    }

    public static void fixScreenLayout(Context context) {
        if (isLandscape(context)) {
            Configuration config = context.getResources().getConfiguration();
            // Only the size bits are replaced with the normal size class; the other screenLayout
            // flags are kept.
            config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_MASK) | Configuration.SCREENLAYOUT_SIZE_NORMAL;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public static float getScaleFactor(Context context) {
        // 0.39393938 equals 1.3 / 3.3, the centre column's share from wrapWithSpacers; portrait
        // uses the full width.
        return isLandscape(context) ? 0.39393938f : 1.0f;
    }
}
