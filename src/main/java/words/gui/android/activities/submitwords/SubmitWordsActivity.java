/*
 * Lets the player review the words from a game, split into accepted and unaccepted sections, and
 * mark words to propose for adding to or removing from the dictionary. onCreate builds a flat list
 * of WordItems: a header item, then the words sorted by the locale collator, for each non-empty
 * section. Each word starts checked if the dictionary already contains it. WordListAdapter toggles
 * items as rows are tapped. saveChanges turns the items whose checked state differs from accepted
 * into add and delete sets, merges in the words stored in the database, and hands them to
 * WordSubmitter. This happens when the submit button is pressed, and on back when auto-send is on.
 */
package words.gui.android.activities.submitwords;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import commons.android.view.button.RoundedRectImageButton;

import words.results.WordType;
import words.results.WordsDatabase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.ui3.ArgActivity;

import app.core.AppContainer;

import app.sync.WordSubmitter;

import app.menu.MenuBuilder;

import app.puzzle.WordDictionary;


import app.ui.AppHelper;
import app.ui.GuardedClickListener;

import words.gui.android.R;
import words.gui.android.activities.info.InfoActivity;
import words.gui.android.activities.info.InfoItem;
import words.gui.android.util.Properties;
import words.gui.android.views.GameInfoHeaderView;

public class SubmitWordsActivity extends ArgActivity<SubmitWordsArgs> {
	private List<WordItem> wordItems;

	private void saveChanges(boolean manually) {
		WordsDatabase db = AppContainer.get(this).getDatabase();
		// TreeSets drop duplicates between list changes and stored words, and keep each set
		// sorted.
		Set<String> added = new TreeSet<>();
		Set<String> deleted = new TreeSet<>();

		for (WordItem wordItem : wordItems) {
			// Accepted but unchecked means a deletion proposal; unaccepted but checked means an
			// addition. Items whose checked state equals accepted, including header items (both
			// false), add nothing.
			if (wordItem.accepted && !wordItem.checked) {
				if (db.isUnsentWord(wordItem.word))
					deleted.add(wordItem.word);
			} else if (!wordItem.accepted && wordItem.checked) {
				if (db.isUnsentWord(wordItem.word))
					added.add(wordItem.word);
			}
		}

		// Words of each type already stored in the database are merged in, so they go out with
		// this batch.
		added.addAll(db.loadWords(WordType.ADD, true));
		deleted.addAll(db.loadWords(WordType.DELETE, true));
		WordSubmitter.submit(this, added, deleted, manually);
	}

	@Override
	public void onBackPressed() {
		// When the dispatcher consumes back, nothing is saved and the activity stays open.
		if (dispatcher.handleBack())
			return;

		// Auto-send saves on back as a non-manual submission before leaving.
		if (Properties.getInstance(this).isAutoSendDictFeedback())
			saveChanges(false);

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_words);
		handleEvent(R.id.menuButton, R.id.menuContainer);
		showAdBanner(R.string.admob_ad_unit_id_banner_submit_words);
		GameInfoHeaderView header = findViewById(R.id.headerLayout);
		header.populate(R.drawable.dictionary, R.string.title_activity_submit_words, 0xffbef18a, null, null);
		applyScreenFlags(AppHelper.getInstance().darken(0xffbef18a));
		RoundedRectImageButton button = findViewById(R.id.submitButton);

		button.setOnClickListener(new GuardedClickListener() {
			@Override
			protected void onAccepted(View v) {
				// The submit button sends as a manual submission and then closes the screen.
				saveChanges(true);
				finish();
			}
		});

		Collator collator = AppHelper.getInstance().getCollator();
		WordDictionary dict = AppContainer.get(this).getDictionary();
		wordItems = new ArrayList<>();
		// The argument lists are copied so sorting does not reorder them.
		ArrayList<String> accepted = new ArrayList<>(getArgument().acceptedWords);

		if (!accepted.isEmpty()) {
			Collections.sort(accepted, collator);
			// A header item has no word, only the section title text.
			wordItems.add(new WordItem(null, false, false, getString(R.string.accepted_words)));
			for (String word : accepted)
				wordItems.add(new WordItem(word, true, dict.contains(word), null));
		}

		ArrayList<String> unaccepted = new ArrayList<>(getArgument().unacceptedWords);

		if (!unaccepted.isEmpty()) {
			Collections.sort(unaccepted, collator);
			wordItems.add(new WordItem(null, false, false, getString(R.string.unaccepted_words)));
			for (String word : unaccepted)
				wordItems.add(new WordItem(word, false, dict.contains(word), null));
		}

		ListView l = findViewById(R.id.wordsListView);
		l.setAdapter(new WordListAdapter(SubmitWordsActivity.this, wordItems));
	}

	private void showHelp() {
		startActivityWithExtra(InfoActivity.class, new InfoItem.HelpInfo(this));
	}

	@Override
	public void addMenuItems(MenuBuilder menu) {
		menu.addItem(R.string.help, R.drawable.ic_menu_help, () -> showHelp());
	}

	@Override
	public boolean isAdFree() {
		// Ads are hidden if either the base activity or the argument says ad-free.
		return super.isAdFree() || getArgument().adFree;
	}
}
