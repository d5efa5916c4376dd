/*
 * Compares words for sorting. With byLength, shorter words come first; words of equal length, or
 * all words without byLength, follow the app's collator.
 */
package words.gui.android.activities.game;

import java.text.Collator;
import java.util.Comparator;

import app.ui.AppHelper;

/** Orders words alphabetically, or by length first. */
class WordOrder implements Comparator<String> {
    private final boolean byLength;
    private final Collator collator = AppHelper.getInstance().getCollator();

    WordOrder(boolean byLength) {
        this.byLength = byLength;
    }

    @Override
    public int compare(String left, String right) {
        if (byLength && left.length() != right.length()) {
            return left.length() - right.length();
        }
        int order = collator.compare(left, right);
        // Falls back to code-unit order when the collator calls two different words equal, so only
        // identical strings compare as 0.
        return order != 0 ? order : left.compareTo(right);
    }
}
