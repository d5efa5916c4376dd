/*
 * Picks one of the two longest candidates left after removing the excluded ones. The list is
 * sorted longest first, with ties in alphabetical order, and a random index below min(size, 2) is
 * drawn. A single candidate is therefore always returned, and an empty list gives null.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.random.RandomSource;

public class RandomWordPicker {

	private static int compareByLength(String l, String r) {
		if (l.length() == r.length()) {
			return l.compareTo(r);
		}
		
		return r.length() - l.length();
	}
	
	public String pickRandomWord(Collection<String> words, Collection<String> excluded) {
		List<String> list = new ArrayList<String>(words);
		list.removeAll(excluded);
		
		if (list.isEmpty()) {
			return null;
		} else {
			Collections.sort(list, (a, b) -> compareByLength(a, b));
			
			return list.get(randomIndex(Math.min(list.size(), 2)));
		}
	}
	
	protected int randomIndex(int max) {
		return RandomSource.get().nextInt(max);
	}
}
