/*
 * Word store supporting insertion, removal, and word or prefix lookup.
 */
package app.puzzle;

public interface WordIndex {
	
	public void add(String word);

	public void remove(String word);
	
	public MatchType lookup(String wordOrPrefix);
}
