/*
 * Describes the content shown by InfoActivity as resource ids, plus an optional placeholder and
 * its replacement text. It is Serializable so it can travel as the activity argument. Subclasses
 * fix the resources and may override the close-button label.
 */
package words.gui.android.activities.info;

import android.content.Context;

import java.io.Serializable;

import app.ui.AppHelper;

import words.gui.android.R;

public abstract class InfoItem implements Serializable {
    public final int titleRes;
    public final int iconRes;
    public final int textRes;
    public final String placeholder;
    public final String replacement;

    /**
     * Items built this way have a null placeholder, so InfoActivity skips the text replacement.
     */
    protected InfoItem(int titleRes, int iconRes, int textRes) {
        this(titleRes, iconRes, textRes, null, null);
    }

    protected InfoItem(int titleRes, int iconRes, int textRes, String placeHolder, String replacement) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.placeholder = placeHolder;
        this.replacement = replacement;
    }

    protected int getCloseLabel(Context cxt) {
        return R.string.close;
    }

    public static class HelpInfo extends InfoItem {
        public HelpInfo(Context ctx) {
            // The version name is read once, when the item is created, and is carried with the
            // item from then on.
            super(R.string.help, R.drawable.help, R.string.helpText, "$version$", AppHelper.getVersionName(ctx));
        }
    }

    public static class PrivacyPolicyInfo extends InfoItem {
        public PrivacyPolicyInfo() {
            super(R.string.privacyPolicyActivityTitle, R.drawable.help, R.string.privacyPolicyText);
        }

        protected int getCloseLabel(Context cxt) {
            return R.string.close;
        }
    }
}
