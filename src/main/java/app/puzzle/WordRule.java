/*
 * Pairs a word length with a reserve count, both stored unchanged.
 */
package app.puzzle;

public class WordRule {
	
	public final int length;
	public final int reserve;
	
	public WordRule(int length, int reserve) {
		this.length = length;
		this.reserve = reserve;
	}
}
