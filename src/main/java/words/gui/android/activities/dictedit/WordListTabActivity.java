/*
 * Base for the dictionary editor's tabs: each subclass picks a WordType, and the tab shows that
 * type's words from WordsDatabase, sorted by the app collator. Adding goes through an input
 * dialog, dictionary validation and SelectionToggles.resolveToggle. After that, the word is either
 * put into this list or taken out of the other tab's list. Tapping a row asks for confirmation; on
 * yes, it toggles the word back and drops it from this list. updateWordList keeps the adapter, a
 * toast and the empty-text view in step.
 */
package words.gui.android.activities.dictedit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import words.results.WordType;
import words.results.WordsDatabase;

import java.util.Collections;
import java.util.List;

import app.puzzle.WordDictionary;

import app.ui.AppHelper;
import app.ui.Dialogs;
import app.ui.DialogClickListener;
import app.ui.ScriptRules;
import app.ui.SelectionToggles;

import app.core.AppContainer;
import app.theme.ThemeProvider;

import words.gui.android.R;
import words.gui.android.util.Properties;

abstract class WordListTabActivity extends Activity {
    /**
     * Renders each row with the shared script rules and light gray text, reusing convertView when
     * the list passes one.
     */
    static class WordAdapter extends ArrayAdapter<String> {
        public WordAdapter(Context context, List<String> objects) {
            super(context, R.layout.dict_words_row, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = this.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dict_words_row, parent, false);
            }
            TextView wordLabel = convertView.findViewById(R.id.wordTextView);
            String word = this.getItem(position);

            wordLabel.setText(wordFormatter.apply(word));
            wordLabel.setTypeface(wordFormatter.getTypeface(false));
            wordLabel.setTextScaleX(wordFormatter.getTextScale());
            wordLabel.setTextColor(Color.LTGRAY);
            return convertView;
        }
    }

    /**
     * Fetched once when the class loads and shared by all tabs and rows.
     */
    private static final ScriptRules wordFormatter = ThemeProvider.getScriptRules();
    private ListView wordsList;
    private TextView emptyView;

    private void updateWordList(String word, Boolean inList) {
        WordAdapter adapter = (WordAdapter) this.wordsList.getAdapter();

        int toastId;
        // If inList is true the word is added, if false it is removed, and null changes nothing
        // and shows the "nothing" toast. The adapter refresh, the toast and the empty-view update
        // run in every case.
        if (inList != null) {
            if (inList) {
                adapter.add(word); 
                // The toast depends on both the direction and the tab. Adding in the ADD tab gives
                // add_word_added, and adding in the DELETE tab gives add_word_removed; a removal
                // swaps the two.
                toastId = this.getWordAction() == WordType.ADD ? R.string.add_word_added : R.string.add_word_removed;
            } else {
                adapter.remove(word);
                toastId = this.getWordAction() == WordType.DELETE ? R.string.add_word_added : R.string.add_word_removed;
            }
        } else {
            toastId = R.string.add_word_nothing;
        }
        adapter.notifyDataSetChanged();
        AppHelper.getInstance().showToast(this, toastId);
        this.updateEmptyView();
    }

    private void onWordClicked(WordsDatabase wordDb, AdapterView<?> parent, View child, int idx, long id) {
        AppHelper.getInstance().vibrateShort(this);
        this.confirmDelete(parent, idx, wordDb);
    }

    private void checkAndAddWord(WordDictionary dict, WordsDatabase wordDb, String word) {
        WordDictionary.ValidationResult validite = dict.validate(word);

        int toastId;
        if (validite == WordDictionary.ValidationResult.VALID) {
            // Receives whether the dictionary already holds the word and whether this is the ADD
            // tab; its Boolean answer decides which list changes.
            Boolean inList = SelectionToggles.resolveToggle(word, dict.contains(word), this.getWordAction() == WordType.ADD, wordDb, dict);
            if (inList != null) {
                if (inList) {
                    this.updateWordList(word, true);
                } else {
                    // the word moved out of the other tab's list
                    WordListTabActivity other = ((DictionaryEditorActivity) this.getParent()).getCurrentTabActivity();
                    if (other != null) {
                        other.updateWordList(word, false);
                    }
                }
            } else {
                this.updateWordList(word, null);
            }
            // On the valid path, the toast is shown through updateWordList, so the method returns
            // before the toast below.
            return;
        } else {
            switch (validite) {
                case INVALID_CHARACTER:
                    toastId = R.string.add_word_invalid_char;
                    break;
                case TOO_LONG:
                    toastId = R.string.add_word_word_too_long;
                    break;
                case TOO_SHORT:
                    toastId = R.string.add_word_word_too_short;
                    break;
                // Any other validation result maps to resource id 0.
                default:
                    toastId = 0;
                    break;
            }
        }
        AppHelper.getInstance().showToast(this, toastId);
    }

    public void submit() {
        WordsDatabase wordDb = AppContainer.get(this).getDatabase();
        WordDictionary dict = AppContainer.get(this).getDictionary();

        // The database and dictionary are fetched now and captured by the dialog callback.
        Dialogs.showInputDialog(this, this.getHintRes(), word -> this.checkAndAddWord(dict, wordDb, word));
    }

    void confirmDelete(AdapterView<?> parent, int position, WordsDatabase wordDb) {
        final String word = (String) parent.getItemAtPosition(position);
        // The message reads as the article, then the word in bold white, then the tab's
        // confirmation text in gray, two line breaks and the shared follow-up text.
        String htmlWithColor = "<font color='#a0a0a0'>" + AppHelper.getInstance().articleFor(this, word) + " <b></font><font color='#ffffff'>" + WordListTabActivity.wordFormatter.apply(word) + "</font></b> <font color='#a0a0a0'>" + this.getString(this.getConfirmRes()) + "<br/><br/>" + this.getString(R.string.confirm_delete_word_after);

        AppHelper.getInstance().newDialogBuilder(this)
                .setTitle(R.string.delete).setMessage(Html.fromHtml(htmlWithColor))
                .setNegativeButton(this.getResources().getString(R.string.no), new DialogClickListener(this) {
                    // The No button passes a no-op, so the word stays in the list.
                    @Override
                    protected void onConfirm(DialogInterface dialog, int i) {}
                })
                .setPositiveButton(this.getResources().getString(R.string.yes), new DialogClickListener(this) {
                    @Override
                    protected void onConfirm(DialogInterface dialog, int i) {
                        // These flags differ from checkAndAddWord's: here they are whether this is
                        // the ADD tab and whether it is the DELETE tab. The returned Boolean is
                        // ignored, and the row is removed in every case.
                        SelectionToggles.resolveToggle(word, WordListTabActivity.this.getWordAction() == WordType.ADD, WordListTabActivity.this.getWordAction() == WordType.DELETE, wordDb, AppContainer.get(WordListTabActivity.this).getDictionary());

                        WordListTabActivity.this.updateWordList(word, false);
                    }
                }).show();

    }

    @Override
    public void onBackPressed() {
        DictionaryEditorActivity parent = (DictionaryEditorActivity) this.getParent();
        // When the parent's menu takes the back press, nothing else happens.
        if (parent.isMenuVisible()) {
            return;
        }
        if (Properties.getInstance(this).isAutoSendDictFeedback()) {
            // The automatic send passes false, unlike the menu's send item.
            parent.refreshSubmit(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_dictionary_editor_tab); 

        this.emptyView = this.findViewById(R.id.emptyTextView);

        this.wordsList = this.findViewById(R.id.wordsListView);

        WordsDatabase wordDb = AppContainer.get(this).getDatabase();

        // Only words of this tab's type are loaded. The list backs the ArrayAdapter, so adapter
        // add and remove change this same list.
        List<String> wordList = wordDb.loadAllWords(this.getWordAction());

        Collections.sort(wordList, AppHelper.getInstance().getCollator());

        this.wordsList.setAdapter(new WordAdapter(this, wordList));
        // Runs after the adapter is set, because it reads whether the adapter is empty.
        this.updateEmptyView();

        this.wordsList.setItemsCanFocus(false);
        this.wordsList.setOnItemClickListener((parent, child, idx, id) -> this.onWordClicked(wordDb, parent, child, idx, id));
    }

    protected abstract int getConfirmRes();

    protected abstract String getOtherTabName();

    protected abstract WordType getWordAction();

    protected abstract int getHintRes();

    protected void updateEmptyView() {
        // Uses INVISIBLE rather than GONE, so the text keeps its layout space while hidden.
        this.emptyView.setVisibility(this.wordsList.getAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
