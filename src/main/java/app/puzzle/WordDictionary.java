/*
 * Keeps a word list in two forms: a WordIndex for word and prefix lookups, and lists grouped by
 * length for uniform random picks. add normalizes letters and filters by length and duplicates
 * before writing to both, and remove deletes from both, so the two stay in step. Subclasses supply
 * the letters, their weights and the vowel checks, and pickRandom turns a weight map into a
 * weighted random letter.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.random.RandomSource;

public abstract class WordDictionary {
	
	/**
	 * Words outside 2 to 15 letters are never stored.
	 */
	public static final int MIN_LENGTH = 2;
	public static final int MAX_LENGTH = 15;
	
	public enum ValidationResult {
		VALID,
		INVALID_CHARACTER,
		TOO_SHORT,
		TOO_LONG;
	}
	
	// the words to place on a board, by board size: the target word count, then the length and the cells left over of each word
	protected final LetterRule[] rules = {
		new LetterRule(0),
		new LetterRule(0),
		new LetterRule(2, new WordRule(4, 0)),
		new LetterRule(10, new WordRule(6, 2), new WordRule(3, 0)),
		new LetterRule(25, new WordRule(7, 6), new WordRule(5, 2), new WordRule(4, 0)),
		new LetterRule(40, new WordRule(8, 12), new WordRule(7, 7), new WordRule(6, 3), new WordRule(4, 0)),
		new LetterRule(60, new WordRule(9, 22), new WordRule(8, 14), new WordRule(7, 8), new WordRule(6, 3), new WordRule(4, 0)),
		new LetterRule(80, new WordRule(10, 34), new WordRule(9, 25), new WordRule(8, 17), new WordRule(7, 10), new WordRule(6, 4), new WordRule(5, 0)),
		new LetterRule(100, new WordRule(10, 48), new WordRule(10, 38), new WordRule(9, 29), new WordRule(8, 21), new WordRule(7, 14), new WordRule(6, 8), new WordRule(5, 3)),
	};
	
	private final WordIndex index;
	
	// the words by length, for random picks
	private final List<List<String>> wordsByLength = new ArrayList<List<String>>();
	
	public WordDictionary(WordIndex index) {
		this.index = index;
		// Creates MAX_LENGTH + 1 empty lists so get(length) works for every length up to 15; slots
		// 0 and 1 stay empty.
		for (int i = 0; i <= MAX_LENGTH; i++) {
			wordsByLength.add(new ArrayList<String>());
		}
	}
	
	public abstract Map<Character, Float> frequencies();
	
	public abstract LetterRule[] rules();
	
	public abstract Character pick(boolean vowel);
	
	public abstract boolean isLetter(char c);
	
	public abstract boolean isVowel(Character letter);
	
	protected char normalize(char c) {
		return c;
	}
	
	/**
	 * Draws a point in [0, total) and walks the entries, subtracting each weight until the point
	 * drops below zero. For weights a=1 and b=3 with a draw of 0.5, target is 2; after a it is 1,
	 * after b it is -2, so b is returned. If float rounding keeps target at or above zero, the
	 * last entry is returned; an empty map gives null.
	 */
	protected Character pickRandom(Map<Character, Float> weights) {
		float total = 0;
		for (Float weight : weights.values()) {
			total += weight;
		}
		float target = RandomSource.get().nextFloat() * total;
		Character last = null;
		for (Map.Entry<Character, Float> e : weights.entrySet()) {
			last = e.getKey();
			target -= e.getValue();
			if (target < 0) {
				break;
			}
		}
		return last;
	}
	
	/**
	 * Exposes the raw index result within the package, so callers can tell prefixes from whole
	 * words.
	 */
	MatchType matchType(String wordOrPrefix) {
		return index.lookup(wordOrPrefix);
	}
	
	public boolean contains(String word) {
		// Strings under two letters are rejected before the index is consulted.
		if (word.length() < MIN_LENGTH) {
			return false;
		}
		MatchType type = index.lookup(word);
		// A string that is only a prefix of longer words does not count as contained.
		return type == MatchType.Word || type == MatchType.WordAndPrefix;
	}
	
	// adds a word as read from a word list or typed by the user
	public void add(String word) {
		// Each char is normalized first, so the length and duplicate checks see the stored form.
		char[] letters = word.toCharArray();
		for (int i = 0; i < letters.length; i++) {
			letters[i] = normalize(letters[i]);
		}
		word = new String(letters);
		// Duplicates are skipped so each word sits once in its length list and random picks stay
		// uniform.
		if (word.length() >= MIN_LENGTH && word.length() <= MAX_LENGTH && !contains(word)) {
			index.add(word);
			wordsByLength.get(word.length()).add(word);
		}
	}
	
	public void remove(String word) {
		// The word is not normalized here, so it must match the stored form to be found and
		// removed.
		if (contains(word)) {
			index.remove(word);
			wordsByLength.get(word.length()).remove(word);
		}
	}
	
	// a random word of at most maxLength letters, or null if there is none
	public String randomWord(int maxLength, int reserve) {
		// maxLength is capped at 15 so it never indexes past the length lists.
		int longest = Math.min(maxLength, MAX_LENGTH);
		int count = 0;
		// Counts every word from 2 letters up to the cap, so one index can pick uniformly across
		// all of them.
		for (int l = MIN_LENGTH; l <= longest; l++) {
			count += wordsByLength.get(l).size();
		}
		if (count == 0) {
			return null;
		}
		// Maps the index onto the length lists in order: with 3 two-letter and 5 three-letter
		// words and i = 4, the first list is skipped (i becomes 1) and the second three-letter
		// word is returned. The loop always ends because i < count.
		int i = RandomSource.nextInt(count);
		for (int l = MIN_LENGTH; ; l++) {
			List<String> words = wordsByLength.get(l);
			if (i < words.size()) {
				return words.get(i);
			}
			i -= words.size();
		}
	}
	
	public ValidationResult validate(String word) {
		// Characters are checked first, so a word with a non-letter reports INVALID_CHARACTER even
		// when its length is also wrong; the empty string passes the loop and is TOO_SHORT.
		for (int i = 0; i < word.length(); i++) {
			if (!isLetter(word.charAt(i))) {
				return ValidationResult.INVALID_CHARACTER;
			}
		}
		if (word.length() < MIN_LENGTH) {
			return ValidationResult.TOO_SHORT;
		}
		if (word.length() > MAX_LENGTH) {
			return ValidationResult.TOO_LONG;
		}
		return ValidationResult.VALID;
	}
}
