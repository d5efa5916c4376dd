/*
 * Renders WordItems into recycled words_row views for the submit-words list. Header items show
 * their title and separator and hide the word part. Word items show the word in the theme's
 * script, with an icon when the row marks a pending change. Two listeners are shared by all rows
 * and find their item through the view tag that getView sets on each bind. Tapping a word row
 * flips its checked state and passes the new state to SelectionToggles.resolveToggle with the
 * database and dictionary, then refreshes the list. The search button opens the word in a browser.
 */
package words.gui.android.activities.submitwords;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import words.results.WordsDatabase;

import java.util.List;

import app.core.AppContainer;
import app.theme.ThemeProvider;

import app.puzzle.WordDictionary;

import app.graphics.ColorUtil;

import app.ui.GuardedClickListener;
import app.ui.SelectionToggles;
import app.ui.BrowserLauncher;

import words.gui.android.R;

class WordListAdapter extends ArrayAdapter<WordItem> {
	public WordListAdapter(Context context, List<WordItem> wordItems) {
		super(context, R.layout.words_row, wordItems);
	}

	/**
	 * The item is read from the button's tag, so one listener serves every row.
	 */
	private View.OnClickListener searchClickListener = new GuardedClickListener() {
		@Override
		protected void onAccepted(View v) {
			BrowserLauncher.openUrlInBrowser(getContext(), ((WordItem) v.getTag()).word);
		}
	};

	private View.OnClickListener rowClickListener = new GuardedClickListener() {
		@Override
		public void onAccepted(View v) {
			performAction((WordItem) v.getTag());
			// Rebinding every row updates this row's icon and text colour to the new checked
			// state.
			notifyDataSetChanged();
		}
	};

	protected void performAction(WordItem wordItem) {
		WordsDatabase db = AppContainer.get(getContext()).getDatabase();
		WordDictionary dict = AppContainer.get(getContext()).getDictionary();

		// Header rows ignore taps.
		if (wordItem.header != null)
			return;

		wordItem.toggle();
		// Called after the toggle, so it receives the new checked state.
		SelectionToggles.resolveToggle(wordItem.word, wordItem.accepted, wordItem.checked, db, dict);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();

		// Recycled views are reused, so every property below is set on each bind; a view may
		// switch between header and word rows.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.words_row, parent, false);

		RelativeLayout container = convertView.findViewById(R.id.container);
		TextView textView = convertView.findViewById(R.id.wordTextView);
		RelativeLayout wordContainer = convertView.findViewById(R.id.wordContainer);
		RelativeLayout wordLayout = convertView.findViewById(R.id.wordLayout);
		ImageView imageView = convertView.findViewById(R.id.wordCheckedImageView);
		ImageButton searchButton = convertView.findViewById(R.id.searchButton);
		TextView header = convertView.findViewById(R.id.text);
		LinearLayout separator = convertView.findViewById(R.id.textSeparator);
		final WordItem item = getItem(position);
		int height;

		// Header rows get their own height and shaded colours; word rows use the standard row
		// height.
		if (item.header != null) {
			height = getContext().getResources().getDimensionPixelSize(R.dimen.act_submitwords_wordsRow_headerHeight);
			header.setText(item.header);
			header.setBackgroundColor(ColorUtil.shade(0xffbef18a, -0.58f));
			separator.setBackgroundColor(ColorUtil.shade(0xffbef18a, -0.45f));
		} else {
			height = getContext().getResources().getDimensionPixelSize(R.dimen.act_submitwords_wordsRow_height);
		}

		container.getLayoutParams().height = height;
		container.requestLayout();
		// INVISIBLE rather than GONE keeps each part's space in the layout.
		header.setVisibility(item.header == null ? View.INVISIBLE : View.VISIBLE);
		separator.setVisibility(item.header == null ? View.INVISIBLE : View.VISIBLE);
		wordContainer.setVisibility(item.header != null ? View.INVISIBLE : View.VISIBLE);
		searchButton.setOnClickListener(searchClickListener);
		wordLayout.setClickable(true);
		wordLayout.setOnClickListener(rowClickListener);
		// Tags are reset on each bind so a recycled view points to its current item, not the one
		// it last showed.
		wordLayout.setTag(item);
		searchButton.setTag(item);
		textView.setText(ThemeProvider.getScriptRules().apply(item.word));
		textView.setTypeface(ThemeProvider.getScriptRules().getTypeface(false));
		textView.setTextScaleX(ThemeProvider.getScriptRules().getTextScale());
		imageView.setImageResource(item.checked ? R.drawable.green_plus : R.drawable.red_x);
		// The icon shows only for a pending change: an accepted, unchecked word shows red_x, and
		// an unaccepted, checked word shows green_plus.
		imageView.setVisibility(item.accepted == item.checked ? View.INVISIBLE : View.VISIBLE);

		// Checked words are drawn white and unchecked ones grey.
		textView.setTextColor(item.checked ? Color.WHITE : Color.rgb(100, 100, 100));

		return convertView;
	}
}
