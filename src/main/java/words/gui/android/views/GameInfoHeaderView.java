/*
 * A header bar that inflates its own layout into itself once XML inflation finishes. populate then
 * fills in the icon, title, level name and time limit, and sets background shades derived from the
 * theme color. onFinishInflate must run before populate, because populate writes to the child
 * views that onFinishInflate looks up.
 */
package words.gui.android.views;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graphics.ColorUtil;
import app.ui.ViewUtils;

import app.ui.AppHelper;

import words.gui.android.R;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.TimeLimit;

public class GameInfoHeaderView extends RelativeLayout {

	protected TextView headerText;
	protected TextView sizeText;
	protected TextView timeText;
	protected ImageView headerImage;
	protected ImageView sizeImage;
	protected ImageView timeImage;
	protected RelativeLayout container;
	protected LinearLayout separator;

	public GameInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null level hides the size and time rows with INVISIBLE, so they still take up their space.
	 * Otherwise the level name is looked up in GameSession.levelNames, and the time limit is shown
	 * as formatted HTML text. The container uses shade -0.4 and the separator uses shade -0.2.
	 */
	public void populate(int iconRes, int titleRes, int themeColor, Integer level, TimeLimit time) {

		headerText.setText(getResources().getText(titleRes));
		headerImage.setImageResource(iconRes);
		if (level != null) {
			String levelName = GameSession.levelNames.get(level);
			sizeText.setText(levelName);
			Spanned timeLimit = AppHelper.getInstance().formatTimeLimitHtml(time);
			timeText.setText(timeLimit);
		} else {
			sizeText.setVisibility(INVISIBLE);
			sizeImage.setVisibility(INVISIBLE);
			timeText.setVisibility(INVISIBLE);
			timeImage.setVisibility(INVISIBLE);
		}
		
		container.setBackgroundColor(ColorUtil.shade(themeColor, -0.4f));
		separator.setBackgroundColor(ColorUtil.shade(themeColor, -0.2f));

	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// Inflating with this view as the root attaches the layout and returns the root, so
		// container refers to this header itself.
		container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
			R.layout.activity_header, this);

		headerImage = findViewById(R.id.headerImageView);
		headerText = findViewById(R.id.headerTextView);

		sizeImage = findViewById(R.id.sizeImageView);
		sizeText = findViewById(R.id.sizeTextView);

		timeImage = findViewById(R.id.timeImageView);
		timeText = findViewById(R.id.timeTextView);

		ViewUtils.styleText(headerText, true);
		ViewUtils.styleText(sizeText, true);
		ViewUtils.styleText(timeText, true);
		
		separator = findViewById(R.id.separator);

	}

	public GameInfoHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

}
