/*
 * A progress callback that can also have single words removed.
 */
package app.puzzle;

import app.events.PageCallback;

public interface MutableWordIndex extends PageCallback {
	
	public void removeWord(String word);
}
