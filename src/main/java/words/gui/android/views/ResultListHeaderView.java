/*
 * A column header row for the score list that inflates its layout into itself. setColor gives the
 * header a fixed near-black background. It paints each of the five column labels with one shade of
 * the given color and each label's separator with another shade.
 */
package words.gui.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.graphics.ColorUtil;

import words.gui.android.R;

public class ResultListHeaderView extends LinearLayout {

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(
			R.layout.score_list_header, this);

	}

	/**
	 * Must run after onFinishInflate, because every id it looks up lives in the inflated layout.
	 */
	public void setColor(int primaryColor) {
		
		setBackgroundColor(0XFF101010);

		// The -0.68 shade colors the label backgrounds, and the -0.55 shade colors the separators.
		int borderColor = ColorUtil.shade(primaryColor, -0.68f);
		int separatorColor = ColorUtil.shade(primaryColor, -0.55f);

		findViewById(R.id.positionTextView).setBackgroundColor(borderColor);
		findViewById(R.id.positionTextViewSeparator).setBackgroundColor(separatorColor);

		findViewById(R.id.nameTextView).setBackgroundColor(borderColor);
		findViewById(R.id.nameTextViewSeparator).setBackgroundColor(separatorColor);

		findViewById(R.id.scoreTextView).setBackgroundColor(borderColor);
		findViewById(R.id.scoreTextViewSeparator).setBackgroundColor(separatorColor);

		findViewById(R.id.ratioTextView).setBackgroundColor(borderColor);
		findViewById(R.id.ratioTextViewSeparator).setBackgroundColor(separatorColor);

		findViewById(R.id.timeTextView).setBackgroundColor(borderColor);
		findViewById(R.id.timeTextViewSeparator).setBackgroundColor(separatorColor);

	}

	public ResultListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
