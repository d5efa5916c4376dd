/*
 * Generates a letter grid that holds many findable words. generate repeatedly builds a candidate
 * with buildGrid, collects its words through WordCollector using the secondary dictionary, and
 * drops words shorter than minSize. It keeps the grid with the most words and stops once that grid
 * meets the target count or the time budget runs out. buildGrid places one random word per rule of
 * the LetterRule for the grid's size, giving each rule up to 100 attempts. It then fills the
 * remaining cells with letters chosen to form two-letter words with their neighbours.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.events.PageCallback;
import app.random.RandomSource;
import words.model.BitHistory;
import words.model.Board;

public class WordGridGenerator {
	
	protected final WordDictionary primaryLetters;
	protected final WordDictionary secondaryLetters;
	/**
	 * Probability, compared against a uniform float in [0,1), that nextWord draws from
	 * primaryLetters; 1 means always primary.
	 */
	protected final float primaryRatio;
	
	/**
	 * Optional. It is passed to each WordCollector, so progress restarts for every candidate grid.
	 */
	protected PageCallback progressListener;
	
	public WordGridGenerator(WordDictionary primaryLetters) {
		this(primaryLetters, primaryLetters, 1f);
	}
	
	public WordGridGenerator(WordDictionary primaryLetters, WordDictionary secondaryLetters, float primaryRatio) {
		this.primaryLetters = primaryLetters;
		this.secondaryLetters = secondaryLetters;
		this.primaryRatio = primaryRatio;
	}
	
	public void setProgressListener(PageCallback listener) {
		this.progressListener = listener;
	}
	
	/**
	 * Fills empty cells in row order, so cells filled earlier count as neighbours for later ones.
	 * The dictionary-driven bestLetter is tried first, and a random vowel or consonant is the
	 * fallback.
	 */
	private void fillBlanks(Board grid) {
		for (int y = 0; y < grid.size; y++) {
			for (int x = 0; x < grid.size; x++) {
				if (!grid.isFilled(x, y)) {
					Set<Character> neighbors = neighborLetters(grid, x, y);
					
					Character best = bestLetter(neighbors);
					
					if (best == null) {
						best = randomLetter(neighbors);
					}
					
					grid.setCell(x, y, best);
				}
			}
		}
	}
	
	/**
	 * Lays out the word recursively from the start cell along a random path of adjacent cells.
	 * Each step works on new copies of the board and history, so a failed branch leaves the
	 * caller's copies untouched. A cell already on the path, or one holding a different letter,
	 * fails the step, while a cell holding the same letter is reused. Returns the filled board, or
	 * null if no path fits.
	 */
	private Board placeWord(int startX, int startY, String word, Board grid, BitHistory history) {
		// An empty remainder is the success case: every letter has already been placed on this
		// board.
		if (word.isEmpty()) {
			return grid;
		}
		
		if (history.isSet(startX, startY)) {
			return null;
		}
		
		Character c = word.charAt(0);
		Character c2 = grid.getCell(startX, startY);
		
		if (c2 != null && !c2.equals(c)) {
			return null;
		}
		
		grid.setCell(startX, startY, c);
		
		history.record(startX, startY);
		
		List<int[]> options = new ArrayList<int[]>();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (!(dx == 0 && dy == 0)) {
					int nextX = startX + dx;
					int nextY = startY + dy;
					
					if (nextX >= 0 && nextX < grid.size && nextY >= 0 && nextY < grid.size) {
						options.add(new int[] { nextX, nextY });
					}
				}
			}
		}
		
		if (options.isEmpty()) {
			return null;
		} else {
			// Shuffling the neighbour cells randomises the path's direction; the first branch that
			// completes wins.
			options = RandomSource.shuffle(options);
			
			for (int[] nextPos : options) {
				Board result = placeWord(nextPos[0], nextPos[1], word.substring(1), new Board(grid), new BitHistory(history));
				if (result != null) {
					return result;
				}
			}
			
			return null;
		}
	}
	
	private Set<Character> neighborLetters(Board grid, int startX, int startY) {
		Set<Character> result = new HashSet<Character>();
		
		int size = grid.size;
		
		for (int dy = -1; dy <= 1; dy++) {
			for (int dx = -1; dx <= 1; dx++) {
				if (!(dx == 0 && dy == 0)) {
					int x = startX + dx;
					int y = startY + dy;
					
					if (x >= 0 && x < size && y >= 0 && y < size) {
						Character c = grid.getCell(x, y);
						if (c != null) {
							result.add(c);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns a consonant when any neighbour is a vowel and a vowel otherwise, so a cell with no
	 * filled neighbours gets a vowel.
	 */
	private Character randomLetter(Set<Character> neighborLetters) {
		for (Character neighbor : neighborLetters) {
			if (primaryLetters.isVowel(neighbor)) {
				return primaryLetters.pick(false);
			}
		}
		
		return primaryLetters.pick(true);
	}
	
	/**
	 * Scores each primary letter by how many two-letter words, in either order, it forms with the
	 * neighbours according to the secondary dictionary. If neighbour x and letter y form the word
	 * xy but not yx, the count is 1. The highest strictly positive count wins, with the first
	 * letter seen in map order taking ties, and letters already present among the neighbours are
	 * excluded. Null means no letter forms any such word.
	 */
	private Character bestLetter(Set<Character> neighborLetters) {
		char[] pair = new char[2];
		
		Character bestChar = null;
		int bestCount = 0;
		for (Map.Entry<Character, Float> e : primaryLetters.frequencies().entrySet()) {
			int count = 0;
			for (Character c : neighborLetters) {
				pair[0] = c;
				pair[1] = e.getKey();
				MatchType type = secondaryLetters.matchType(new String(pair));
				if (type == MatchType.Word || type == MatchType.WordAndPrefix) {
					count++;
				}
				pair[1] = c;
				pair[0] = e.getKey();
				type = secondaryLetters.matchType(new String(pair));
				if (type == MatchType.Word || type == MatchType.WordAndPrefix) {
					count++;
				}
			}
			
			if (count > bestCount && !neighborLetters.contains(e.getKey())) {
				bestCount = count;
				bestChar = e.getKey();
			}
		}
		
		return bestChar;
	}
	
	/**
	 * Tries every empty cell and every cell already holding the first letter as a start, in random
	 * order. The history is shared across tries and reset after each failure, because placeWord
	 * marks the start cell on it directly. Returns null when no start works.
	 */
	protected Board fitWord(Board grid, String word) {
		char first = word.charAt(0);
		
		List<int[]> options = new ArrayList<int[]>();
		int size = grid.size;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				Character c = grid.getCell(x, y);
				if (c == null || c == first) {
					options.add(new int[] { x, y });
				}
			}
		}
		
		options = RandomSource.shuffle(options);
		
		BitHistory history = new BitHistory(size);
		for (int[] option : options) {
			Board result = placeWord(option[0], option[1], word, new Board(grid), history);
			if (result != null) {
				return result;
			}
			
			history.reset();
		}
		
		return null;
	}
	
	protected Board buildGrid(Board grid) {
		// rules() is indexed by grid size, so it needs an entry at that index.
		LetterRule lr = primaryLetters.rules()[grid.size];
		Board initial = grid;
		
		for (int i = 0; i < lr.rules.length; i++) {
			Board next = null;
			int tries = 100;
			// Each attempt fits the word on a copy of the board. A rule that fails 100 times, or
			// whose word is null, is skipped and the previous board is carried forward.
			do {
				String word = nextWord(i, initial, lr.rules[i].length, lr.rules[i].reserve);
				if (word != null) {
					next = fitWord(new Board(initial), word);
				}
				
				tries--;
			} while (next == null && tries > 0);
			
			if (next != null) {
				initial = next;
			}
		}
		
		if (initial.hasEmpty()) {
			fillBlanks(initial);
		}
		
		return initial;
	}
	
	public Board generate(Board rootBoard, Integer targetCount, long maxTime, int minSize, Map<String, List<BitHistory>> outWords) {
		Map<String, List<BitHistory>> result = null;
		Board bestGrid = null;
		Board grid;
		
		if (targetCount == null) {
			// A null target falls back to the rule's target count for the board size.
			targetCount = primaryLetters.rules()[rootBoard.size].targetCount;
		}
		
		long started = System.currentTimeMillis();
		
		// The do-while always builds at least one grid. A negative maxTime removes the time limit,
		// so the loop runs until targetCount is met.
		do {
			grid = buildGrid(rootBoard);
			
			Map<String, List<BitHistory>> words = new WordCollector(grid, secondaryLetters).findWords(progressListener);
			// Short words are removed before counting, so minSize affects which grid wins.
			for (Iterator<Map.Entry<String, List<BitHistory>>> i = words.entrySet().iterator(); i.hasNext();) {
				Map.Entry<String, List<BitHistory>> e = i.next();
				if (e.getKey().length() < minSize) {
					i.remove();
				}
			}
			
			// Only a strictly larger word map replaces the best so far, and reaching targetCount
			// ends the search at once.
			if (result == null || words.size() > result.size()) {
				if (words.size() >= targetCount) {
					result = words;
					bestGrid = grid;
					break;
				} else {
					result = words;
					bestGrid = grid;
				}
			}
		} while (maxTime < 0 || System.currentTimeMillis() - started < maxTime);
		
		// outWords is cleared first, then receives the best grid's word map.
		outWords.clear();
		outWords.putAll(result);
		
		return bestGrid;
	}
	
	protected String nextWord(int i, Board grid, int maxLength, int reserve) {
		int empty = grid.getEmptyCount();
		// Caps the length at the empty cells minus the reserve. Example: 10 empty cells, a reserve
		// of 3 and a maximum of 8 give a length of 7.
		int actualLength = Math.min(empty - reserve, maxLength);
		
		if (RandomSource.get().nextFloat() < primaryRatio) {
			return primaryLetters.randomWord(actualLength, reserve);
		} else {
			return secondaryLetters.randomWord(actualLength, reserve);
		}
	}
}
