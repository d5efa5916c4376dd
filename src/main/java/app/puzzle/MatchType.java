/*
 * Result of a lookup: no match, prefix only, whole word, or both.
 */
package app.puzzle;

enum MatchType {
	None,
	Prefix,
	Word,
	WordAndPrefix;
}
