/*
 * Supplies the puzzle's letter set from three static weight tables: vowels, ordinary consonants,
 * and rare letters that all share a weight of 10. The static block fills the tables once, and
 * every query reads them afterwards. frequencies merges the three tables, pick passes only the
 * vowel or consonant table to pickRandom, and isLetter and isVowel test membership in the tables.
 * normalize maps two circumflex-accented characters to the double-acute letters the tables use.
 */
package app.puzzle;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HungarianFrequencies extends WordDictionary {
	
	private static final Map<Character, Float> vowelFrequencies = new TreeMap<Character, Float>();
	
	private static final Map<Character, Float> consonantFrequencies = new TreeMap<Character, Float>();
	
	private static final Map<Character, Float> rareFrequencies = new TreeMap<Character, Float>();
	
	public HungarianFrequencies(WordIndex index) {
		super(index);
	}
	
	@Override
	protected char normalize(char c) {
		// Only û and õ are rewritten. Every other character passes through unchanged, including
		// characters that are in no table.
		switch (c) {
		case 'û':
			return 'ű';
			
		case 'õ':
			return 'ő';
			
		default:
			return c;
		}
	}
	
	static {
		vowelFrequencies.put('e', (float)8.77);
		vowelFrequencies.put('a', (float)6.69);
		vowelFrequencies.put('á', (float)4.29);
		vowelFrequencies.put('o', (float)4.26);
		vowelFrequencies.put('i', (float)3.56);
		vowelFrequencies.put('é', (float)3.31);
		vowelFrequencies.put('ó', (float)1.64);
		vowelFrequencies.put('ö', (float)1.34);
		vowelFrequencies.put('ő', (float)1.24);
		vowelFrequencies.put('u', (float)1.18);
		vowelFrequencies.put('í', (float)0.96);
		vowelFrequencies.put('ü', (float)0.58);
		vowelFrequencies.put('ú', (float)0.48);
		vowelFrequencies.put('ű', (float)0.37);
		
		// The rare letters sit in their own table, so pick never hands them to pickRandom,
		// although isLetter and frequencies still include them.
		rareFrequencies.put('q', 10f);
		rareFrequencies.put('w', 10f);
		consonantFrequencies.put('r', (float)4.34);
		consonantFrequencies.put('t', (float)9.21);
		rareFrequencies.put('y', 10f);
		consonantFrequencies.put('p', (float)0.93);
		consonantFrequencies.put('s', (float)5.21);
		consonantFrequencies.put('d', (float)2.28);
		consonantFrequencies.put('f', (float)1.09);
		consonantFrequencies.put('g', (float)3.53);
		consonantFrequencies.put('h', (float)1.81);
		consonantFrequencies.put('j', (float)1.18);
		consonantFrequencies.put('k', (float)4.59);
		consonantFrequencies.put('l', (float)6.52);
		consonantFrequencies.put('z', (float)3.72);
		rareFrequencies.put('x', 10f);
		consonantFrequencies.put('c', (float)0.85);
		consonantFrequencies.put('v', (float)1.92);
		consonantFrequencies.put('b', (float)1.89);
		consonantFrequencies.put('n', (float)5.67);
		consonantFrequencies.put('m', (float)3.82);
	}
	
	@Override
	public Map<Character, Float> frequencies() {
		// A new HashMap is built on each call, so callers get an unordered map they can change
		// without touching the static tables. No key appears in more than one table, so the order
		// of the putAll calls loses nothing.
		Map<Character, Float> result = new HashMap<Character, Float>();
		
		result.putAll(vowelFrequencies);
		result.putAll(consonantFrequencies);
		result.putAll(rareFrequencies);
		
		return result;
	}
	
	@Override
	public LetterRule[] rules() {
		return rules;
	}
	
	@Override
	public Character pick(boolean vowel) {
		return pickRandom(vowel ? vowelFrequencies : consonantFrequencies);
	}
	
	@Override
	public boolean isLetter(char c) {
		return vowelFrequencies.containsKey(c) || consonantFrequencies.containsKey(c) || rareFrequencies.containsKey(c);
	}
	
	@Override
	public boolean isVowel(Character letter) {
		// Only the vowel table counts, so a rare letter such as y gives false.
		return vowelFrequencies.containsKey(letter);
	}
}
