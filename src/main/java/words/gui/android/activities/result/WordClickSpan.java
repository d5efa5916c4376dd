/*
 * Makes a word in the results line tappable. Tapping a new word selects it with its cell usage and
 * brings up the board, while tapping the selected word again clears it and returns to the list.
 * Both cases redraw the affected views.
 */
package words.gui.android.activities.result;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.AppHelper;

import words.model.BitHistory;

class WordClickSpan extends ClickableSpan {
    private final ResultActivity activity;

    private String word;
    private BitHistory usage;

    WordClickSpan(ResultActivity activity, String word, BitHistory usage) {
        this.activity = activity;
        this.word = word;
        this.usage = usage;
    }

    @Override
    public void onClick(View widget) {
        AppHelper.getInstance().vibrateShort(activity);
        if (activity.isSelectedWord(word)) {
            activity.setSelectedWord(null, null);
            activity.toggleFieldView(true);
        } else {
            activity.setSelectedWord(word, usage);
            activity.toggleFieldView(false);
        }

        activity.invalidateViews();
        widget.invalidate();
    }

    /**
     * Left empty so that the word keeps its drawn style, without the usual link colour.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // enforce no underlined links
    }
}
