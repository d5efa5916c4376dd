/*
 * Shows an info page described by an InfoItem argument: an icon and title in the header, an HTML
 * body taken from a string resource, and a close button that finishes the activity.
 */
package words.gui.android.activities.info;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.AppHelper;
import app.ui.GuardedClickListener;

import app.ui.ViewUtils;

import app.ui3.ArgActivity;

import words.gui.android.R;
import words.gui.android.views.GameInfoHeaderView;

public class InfoActivity extends ArgActivity<InfoItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        InfoItem info = getArgument();

        ((GameInfoHeaderView) findViewById(R.id.headerLayout))
            .populate(info.iconRes, info.titleRes, 0xff8ac5f1, null, null);
        applyScreenFlags(AppHelper.getInstance().darken(0xff8ac5f1));

        String html = getString(info.textRes);
        // Every occurrence of the placeholder is replaced, so "$version$" in the help text becomes
        // the app's version name; items with a null placeholder keep the text unchanged.
        if (info.placeholder != null) {
            html = html.replace(info.placeholder, info.replacement);
        }

        TextView textView = findViewById(R.id.helpTextView);
        ViewUtils.styleText(textView, true);
        // The string resource is parsed as HTML, so its markup shapes the displayed text.
        textView.setText(Html.fromHtml(html));

        Button closeButton = findViewById(R.id.closeButton);
        closeButton.setText(info.getCloseLabel(this));
        closeButton.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                finish();
            }
        });
    }
}
