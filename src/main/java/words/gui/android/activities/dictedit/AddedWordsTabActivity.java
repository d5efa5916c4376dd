/*
 * Configures the dictionary editor's Add tab: it lists ADD words, uses the add-specific hint and
 * confirmation texts, and names "Remove" as its counterpart tab id.
 */
package words.gui.android.activities.dictedit;

import words.results.WordType;

import words.gui.android.R;

public class AddedWordsTabActivity extends WordListTabActivity {
    @Override
    protected int getConfirmRes() {
        return R.string.confirm_delete_word_before_add;
    }

    @Override
    protected String getOtherTabName() {
        return "Remove";
    }

    @Override
    protected WordType getWordAction() {
        return WordType.ADD;
    }

    @Override
    protected int getHintRes() {
        return R.string.add_word_to_add;
    }
}
