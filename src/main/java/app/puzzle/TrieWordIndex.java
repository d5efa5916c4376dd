/*
 * Stores words in a two-level map keyed by the first and then the second character. Each leaf is a
 * sorted list of the words that share those two characters, and the index answers whether a string
 * is a word, a prefix, both, or neither. add keeps each list sorted and free of duplicates, remove
 * prunes emptied branches, and lookup relies on both for its binary searches and its checks of
 * list size. add and remove read charAt(1) unconditionally, so stored words need at least two
 * characters.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrieWordIndex implements WordIndex {
	
	protected Map<Character, Map<Character, List<String>>> index = new HashMap<Character, Map<Character, List<String>>>();
	
	@Override
	public void add(String word) {
		Character c0 = word.charAt(0);
		Map<Character, List<String>> bySecondLetter = index.get(c0);
		if (bySecondLetter == null) {
			bySecondLetter = new HashMap<Character, List<String>>();
			index.put(c0, bySecondLetter);
		}
		
		Character c1 = word.charAt(1);
		List<String> words = bySecondLetter.get(c1);
		if (words == null) {
			words = new ArrayList<String>();
			bySecondLetter.put(c1, words);
		}
		
		// binarySearch returns -(insertionPoint+1) when the word is absent, so j becomes
		// insertionPoint+1 and the word goes in at j-1. A word already present gives j <= 0 and is
		// skipped. Example: inserting "ab" into ["aa","ac"] gives a search result of -2, so j is 2
		// and the word goes in at index 1.
		int j = -Collections.binarySearch(words, word);
		if (j > 0) {
			words.add(j - 1, word);
		}
	}
	
	@Override
	public void remove(String word) {
		Character c0 = word.charAt(0);
		Map<Character, List<String>> bySecondLetter = index.get(c0);
		if (bySecondLetter == null) {
			return;
		}
		
		Character c1 = word.charAt(1);
		List<String> words = bySecondLetter.get(c1);
		if (words == null) {
			return;
		}
		
		words.remove(word);
		
		// Without this pruning, an empty list would make a two-character lookup report Prefix for
		// a string that no word starts with.
		if (words.size() == 0) {
			bySecondLetter.remove(c1);
			if (bySecondLetter.size() == 0) {
				index.remove(c0);
			}
		}
	}
	
	@Override
	public MatchType lookup(String wordOrPrefix) {
		Map<Character, List<String>> bySecondLetter = index.get(wordOrPrefix.charAt(0));
		
		if (bySecondLetter == null) {
			return MatchType.None;
		}
		
		final int size = wordOrPrefix.length();
		
		// A single character is a prefix whenever its first-level branch exists, and pruning keeps
		// every existing branch non-empty.
		if (size == 1) {
			return MatchType.Prefix;
		}
		
		List<String> words = bySecondLetter.get(wordOrPrefix.charAt(1));
		
		if (words == null) {
			return MatchType.None;
		}
		
		// Every word in this list starts with these two characters and the list has no duplicates.
		// An exact match in a list of more than one word therefore means longer words exist too.
		if (size == 2) {
			if (Collections.binarySearch(words, wordOrPrefix) >= 0) {
				return words.size() == 1 ? MatchType.Word : MatchType.WordAndPrefix;
			} else {
				return MatchType.Prefix;
			}
		}
		
		int ix;
		boolean isWord;
		int firstMatch = Collections.binarySearch(words, wordOrPrefix);
		if (firstMatch >= 0) {
			isWord = true;
			// Starting after the exact match means only a strictly longer word can set isPrefix.
			ix = firstMatch + 1;
		} else {
			isWord = false;
			ix = -firstMatch - 1;
		}
		
		// scan the sorted entries after the search position for a longer word starting with the same letters
		boolean isPrefix = false;
		char c2 = wordOrPrefix.charAt(2);
		String s2 = wordOrPrefix.substring(2);
		while (ix < words.size()) {
			String s = words.get(ix);
			
			// The list is sorted, so once an entry's third character differs from the string's, no
			// later entry can match and the scan stops.
			if (s.length() == 2) {
				ix++;
			} else if (s.charAt(2) == c2) {
				if (s.startsWith(s2, 2)) {
					isPrefix = true;
					break;
				}
				
				ix++;
			} else {
				break;
			}
		}
		
		return isPrefix && isWord ? MatchType.WordAndPrefix : isPrefix ? MatchType.Prefix : isWord ? MatchType.Word : MatchType.None;
	}
}
