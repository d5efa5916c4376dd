/*
 * Applies one user toggle of a word to both the user-word database and the dictionary. It returns
 * true when a new change is made, false when an opposite recorded entry is removed instead, and
 * null when the dictionary already matches.
 */
package app.ui;

import app.puzzle.WordDictionary;

import words.results.WordType;
import words.results.WordsDatabase;

public class SelectionToggles {
    public static Boolean resolveToggle(String word, boolean selected, boolean fromPartialList, WordsDatabase database, WordDictionary dictionary) {
        boolean known = dictionary.contains(word);
        // Selected outside the partial list: an existing ADD entry is cancelled, otherwise a
        // DELETE entry is recorded; either way a known word leaves the dictionary.
        if (selected && !fromPartialList) {
            if (database.hasWord(word, WordType.ADD)) {
                database.removeWord(word);
                if (known)
                    dictionary.remove(word);

                return false;
            } else {
                database.addUserWord(word, WordType.DELETE, known);
                if (known)
                    dictionary.remove(word);

                return true;
            }
        } else if (selected && fromPartialList) {
            if (!known && database.hasWord(word, WordType.DELETE)) {
                database.removeWord(word);
                dictionary.add(word);

                return false;
            } else if (!known) {
                dictionary.add(word);

                return true;
            } else {
                return null;
            }
        } else if (!selected && fromPartialList) {
            if (database.hasWord(word, WordType.DELETE)) {
                database.removeWord(word);
                if (!known)
                    dictionary.add(word);

                return false;
            } else {
                database.addUserWord(word, WordType.ADD, known);
                if (!known)
                    dictionary.add(word);

                return true;
            }
        } else { // !selected && !fromPartialList
            // A known word is dropped from the dictionary, and any ADD entry is cancelled.
            if (known && database.hasWord(word, WordType.ADD)) {
                database.removeWord(word);
                dictionary.remove(word);

                return false;
            } else if (known) {
                dictionary.remove(word);

                return true;
            } else {
                return null;
            }

        }
    }
}
