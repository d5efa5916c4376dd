/*
 * Finds every dictionary word that can be traced on a square board by stepping to any of the eight
 * neighbouring cells without reusing a cell. findWords starts a depth-first search from each cell.
 * searchFrom extends the string one cell at a time and asks the dictionary whether it is a word, a
 * prefix or both, pruning any branch that is neither. Each hit stores a copy of its path history
 * under the word, so a word reachable by several paths keeps all of them. The map lives in a field
 * and is returned as is, so repeated calls add to the same map.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.PageCallback;
import words.model.BitHistory;
import words.model.Board;

public class WordCollector {

	protected Map<String, List<BitHistory>> wordsByString = new HashMap<String, List<BitHistory>>();
	
	protected Board grid;
	protected WordDictionary letters;
	protected int size;
	
	public WordCollector(Board grid, WordDictionary letters) {
		this.grid = grid;
		this.letters = letters;
		this.size = grid.size;
	}
	
	protected void addWord(String word, BitHistory history) {
		List<BitHistory> histories = wordsByString.get(word);
		if (histories == null) {
			histories = new ArrayList<BitHistory>();
			wordsByString.put(word, histories);
		}
		
		// The history is copied because findWords resets its shared history object after each
		// start cell, which would otherwise wipe the stored paths.
		histories.add(new BitHistory(history));
	}
	
	public Map<String, List<BitHistory>> findWords(PageCallback progressListener) {
		if (progressListener != null) {
			progressListener.setTotal(size * size);
		}
		
		BitHistory history = new BitHistory(size);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				searchFrom(x, y, String.valueOf(grid.getCell(x, y)), history);
				history.reset();
				
				if (progressListener != null) {
					// Progress is the index of the finished cell, counting toward the size*size
					// total set above; the last report is size*size-1.
					progressListener.onProgress(size * x + y);
				}
			}
		}
		
		return wordsByString;
	}
	
	protected void searchFrom(int x, int y, String prefix, BitHistory history) {
		history.record(x, y);
		
		MatchType matchType = letters.matchType(prefix);
		
		switch (matchType) {
		case Word:
			addWord(prefix, history);
			
			break;
		case WordAndPrefix:
			addWord(prefix, history);
			
			//$FALL-THROUGH$
		case Prefix:
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					if (!(dx == 0 && dy == 0)) {
						int x2 = x + dx;
						int y2 = y + dy;
						
						if (x2 >= 0 && x2 < size && y2 >= 0 && y2 < size && !history.isSet(x2, y2)) {
							// Each direction gets its own copy of the history, so sibling branches
							// never see the cells marked by one another.
							searchFrom(x2, y2, prefix + grid.getCell(x2, y2), new BitHistory(history));
						}
					}
				}
			}
			
			break;
		default:
			break;
		}
	}
}
