/*
 * Scores a word by its length l: two letters give 1, longer words give (l*l - 5l + 10)/2, so 5
 * letters give 5. A used word scores half, rounded, so 5 becomes 3.
 */
package app.puzzle;

public class ScoreCalculator {
	
	private static final ScoreCalculator instance = new ScoreCalculator();
	
	public int scoreOf(String word) {
		int l = word.length();
		
		return l == 2 ? 1 : (l * l - 5 * l + 10) / 2;
	}
	
	public int scoreOrHalf(String word, boolean used) {
		int s = scoreOf(word);
		
		return used ? Math.round(s / 2f) : s;
	}
	
	public static ScoreCalculator getInstance() {
		return instance;
	}
}
