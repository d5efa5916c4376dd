/*
 * Turns a touch gesture into a path of adjacent board cells recorded in a BitHistory, and keeps
 * the matching letters in word. onTouchDown starts the path. onTouchMove samples the finger's
 * track and hands each cell to selectCell, which either extends the path by one neighbour or backs
 * it up by one. onTouchUp submits the word and clears the path. Subclasses hear about each change
 * through onWordChanged and onWordSubmitted. The constructor leaves selection unset, so reset must
 * run before the first touch event.
 */
package words.gui.android.views;

import android.view.MotionEvent;

import words.model.BitHistory;
import words.model.Board;

public abstract class SelectionTouchHandler implements TouchHandler {
	protected FieldView fieldView;
	protected double lastX, lastY;
	protected BitHistory selection;
	private String word;
	
	protected Board board;
	
	public SelectionTouchHandler(Board board, FieldView field) {
		this.board = board;
		this.fieldView = field;
	}
	
	private void selectCell(int[] pos) {
		int x = pos[0];
		int y = pos[1];

		// Index 0 is treated as the newest recorded cell and index 1 as the one before it.
		// Touching the current end cell again changes nothing.
		int[] item = selection.getMove(0);
		int ix = item[0];
		int iy = item[1];

		if (ix == x && iy == y) return;


		// if it is already set and it is the previous tile, undo the last move
		if (selection.isSet(x, y)) {
			// Moving back onto the previous cell undoes the last step and drops the last letter.
			// Any other already-used cell is ignored, so a path never revisits a cell.
			int[] lastPos = selection.getMove(1);
			if (lastPos != null) {
				if (lastPos[0] == x && lastPos[1] == y) {
					selection.undo();
					int word_length = word.length();
					setWord(word.substring(0, word_length - 1));
					fieldView.invalidate();
				}
			}
		} else if (Math.abs(x - ix) <= 1 && Math.abs(y - iy) <= 1) {
			selection.record(x, y);
			setWord(word + getBoard().getCell(x, y));
			fieldView.invalidate();
		}
	}
	
	private void setWord(String w) {
		// An empty word is stored as null, so undoing the only letter of "A" gives substring ""
		// and ends the selection, and isSelecting turns false.
		if (w != null && w.isEmpty()) {
			word = null; 
		} else {
			word = w;
		}
		onWordChanged(word);
	}

	@Override
	public void onTouchDown(MotionEvent e) {
		double x = e.getX();
		double y = e.getY();
		int[] pos = fieldView.cellAt(x, y, false);
		if (pos == null) return;
		lastX = x;
		lastY = y;
		int cx = pos[0];
		int cy = pos[1];
		if (!selection.isSet(cx, cy)) {
			selection.record(cx, cy);
			setWord(String.valueOf(getBoard().getCell(cx, cy)));
			fieldView.invalidate();
		}
	}
	
	@Override
	public void onTouchMove(MotionEvent e) {
		// Moves are ignored until a touch down has landed on a cell and started a word.
		if (!hasWord()) return;
		
		double nx = e.getX();
		double ny = e.getY();
		// The number of samples grows with board size. For size 4, steps is 6.5, so the loop runs
		// for steps 0 to 6 and samples from the last point up to 6/6.5 of the way to the new
		// point, catching cells a fast swipe would jump over.
		double steps = getBoard().size + 1.5 + 1.0;
		double sx = (nx - lastX) / steps;
		double sy = (ny - lastY) / steps;
		
		int[] cellPos;
		// sample the path from the last position in small steps so no cell is skipped
		for (int step = 0; step < steps; step++) {
			cellPos = fieldView.cellAt(lastX + step * sx, lastY + step * sy, true);
			if (cellPos != null) {
				selectCell(cellPos);
			}
		}
		
		// The next move samples from here, so consecutive segments join into one continuous track.
		lastX = nx;
		lastY = ny;
	}
	
	@Override
	public void onTouchUp(MotionEvent e) {
		// Processes the final segment first, so the cell under the lifted finger can still join
		// the word.
		onTouchMove(e);
		
		if (!hasWord()) return;
		
		onWordSubmitted(word);

		// Cleared directly rather than through setWord, so onWordChanged is not called for the
		// reset after submission.
		word = null;
		selection.reset();
		fieldView.invalidate();
	}
	
	/**
	 * Called, whenever a word was changed.
	 */
	protected abstract void onWordChanged(String word);
	

	/**
	 * Called, whenever a word was submitted.
	 */
	protected abstract void onWordSubmitted(String word);
	
	public void reset() {
		// Creates a fresh, empty history sized to the current board, then notifies subclasses with
		// a null word.
		selection = new BitHistory(board.size);
		setWord(null);
	}
	
	public void clearAll() {
		board.rotate();
		selection.replay();
	}

	private boolean hasWord() {
		return word != null && !word.isEmpty();
	}

	@Override
	public Board getBoard() {
		return board;
	}

	@Override
	public boolean supportsSelection() {
		return true;
	}

	@Override
	public BitHistory getSelection() {
		return selection;
	}
	
	@Override
	public boolean isReadOnly() {
		return false;
	}
	
	public boolean isSelecting() {
		return word != null;
	}

	public void setBoard(Board board) {
		this.board = board;
	}
}
