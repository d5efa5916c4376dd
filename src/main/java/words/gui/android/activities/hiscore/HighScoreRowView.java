/*
 * A LinearLayout with only the two-argument constructor, so XML layouts can inflate it.
 */
package words.gui.android.activities.hiscore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HighScoreRowView extends LinearLayout {
    public HighScoreRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
