/*
 * Shows a purchase screen with a fixed light-blue header and status color, and a close button that
 * finishes the activity.
 */
package words.gui.android.activities.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.AppHelper;
import app.ui.StaticBackground;

import app.activity.ActivityDelegate;

import app.ui3.StateActivity;

import words.gui.android.R;
import words.gui.android.views.GameInfoHeaderView;

public class PurchaseActivity extends StateActivity {

    @Override
    protected ActivityDelegate getBackgroundImage() {
        return new StaticBackground();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_purchase);

        final GameInfoHeaderView headerLayout = this.findViewById(R.id.headerLayout);

        // The two nulls leave out the board size and time limit that game screens pass to the
        // header.
        headerLayout.populate(R.drawable.purchase, R.string.title_activity_purchase, 0xFF8AC5F1, null, null);

        this.applyScreenFlags(AppHelper.getInstance().darken(0xFF8AC5F1));

        final Button closeButton = this.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(view -> {
            PurchaseActivity.this.close(view);
        });
    }

    /**
     * The clicked view is not used; closing just finishes the activity.
     */
    private void close(final View view) {
        this.finish();
    }
}
