/*
 * Contract through which a view forwards touch down, move and up events, and asks for the board,
 * selections and input mode.
 */
package words.gui.android.views;

import android.view.MotionEvent;

import words.model.BitHistory;
import words.model.Board;

public interface TouchHandler {
	
	Board getBoard();

	void onTouchDown(MotionEvent event);
	
	boolean supportsSelection();

	BitHistory getSelection();

	boolean isReadOnly();

	void onTouchMove(MotionEvent event);

	void onTouchUp(MotionEvent event);

	BitHistory getPendingSelection();

}
