/*
 * Holds two ints, first and second, exposed only through getters.
 */
package app.util;

public class IntPair {

	private int first;
	private int second;

	
	public int getSecond() {
		return second;
	}
	
	public int getFirst() {
		return first;
	}
}
