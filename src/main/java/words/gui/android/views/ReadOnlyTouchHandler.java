/*
 * Implements TouchHandler for a board that accepts no input. All three touch callbacks do nothing,
 * it reports read-only with no selection support, and the pending selection is always null.
 */
package words.gui.android.views;

import android.view.MotionEvent;

import words.model.BitHistory;
import words.model.Board;

public class ReadOnlyTouchHandler implements TouchHandler {
	
	/**
	 * Null until setSelection stores a value; getSelection returns exactly what was stored.
	 */
	protected BitHistory selection;
	protected Board board;
	
	public ReadOnlyTouchHandler(Board board) {
		this.board = board;
	}
	
	@Override
	public Board getBoard() {
		return board;
	}
	
	@Override
	public void onTouchDown(MotionEvent e) {
		/* no-op */
	}
	
	@Override
	public boolean supportsSelection() {
		return false;
	}
	
	@Override
	public BitHistory getSelection() {
		return selection;
	}
	
	@Override
	public boolean isReadOnly() {
		return true;
	}
	
	@Override
	public void onTouchMove(MotionEvent e) {
		/* no-op */
	}
	
	@Override
	public void onTouchUp(MotionEvent e) {
		/* no-op */
	}
	
	@Override
	public BitHistory getPendingSelection() {
		return null;
	}
	
	public void setSelection(BitHistory selection) {
		this.selection = selection;
	}
}
