/*
 * Configures the dictionary editor's Remove tab: it lists DELETE words, uses the removal hint and
 * confirmation texts, and names "Add" as its counterpart tab id.
 */
package words.gui.android.activities.dictedit;

import words.results.WordType;

import words.gui.android.R;

public class RemovedWordsTabActivity extends WordListTabActivity {
    @Override
    protected int getConfirmRes() {
        return R.string.confirm_delete_word_before_del;
    }

    @Override
    protected String getOtherTabName() {
        return "Add";
    }

    @Override
    protected WordType getWordAction() {
        return WordType.DELETE;
    }

    @Override
    protected int getHintRes() {
        return R.string.add_word_to_remove;
    }
}
