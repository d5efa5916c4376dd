/*
 * One list row: either a section header (null word, header text) or a word with a fixed accepted
 * flag and a toggleable checked flag.
 */
package words.gui.android.activities.submitwords;

class WordItem {
	final String word;
	boolean checked;
	final boolean accepted;
	final String header;

	WordItem(String word, boolean accepted, boolean checked, String header) {
		this.word = word;
		this.accepted = accepted;
		this.checked = checked;
		this.header = header;
	}

	void toggle() {
		checked = !checked;
	}
}
