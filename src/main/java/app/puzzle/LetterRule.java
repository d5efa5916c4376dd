/*
 * Holds a target word count and the word-placement rules for one grid.
 */
package app.puzzle;

public class LetterRule {
	
	public final int targetCount;
	public final WordRule[] rules;
	
	public LetterRule(int count, WordRule... rules) {
		this.targetCount = count;
		this.rules = rules;
	}
}
