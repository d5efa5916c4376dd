/*
 * Builds a word board off the UI thread, then opens the game on the UI thread. run asks the shared
 * generator for a board. For large boards it passes progress and total counts to the menu's
 * progress dialog through runOnUiThread. It then posts startGame back to the UI thread. startGame
 * reads and clears the activity's progressDialog and checks its exiting flag, so the dialog must
 * already be set when the thread starts.
 */
package words.gui.android.activities.mainmenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.PageCallback;

import app.puzzle.WordGridGenerator;

import app.ui.BoardSizes;

import app.core.AppContainer;

import words.model.BitHistory;
import words.model.Board;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.pregame.PreGameActivity;
import words.gui.android.util.Properties;

final class GameStartThread extends Thread {
	private final int size;
	private final TimeLimit timeLimit;
	private final int playerNumber;
	private final boolean showProgress;
	private final MainMenuActivity activity;
	
	GameStartThread(MainMenuActivity activity, boolean showProgress, int size, TimeLimit timeLimit, int playerNumber) {
		this.activity       = activity;
		this.showProgress   = showProgress;
		this.timeLimit      = timeLimit;
		this.playerNumber   = playerNumber;
		this.size           = size;
	}
	
	/**
	 * One player goes straight to GameActivity with the stored hint mode; more players go through
	 * PreGameActivity with hints forced to NEVER.
	 */
	private void startGame(Map<String, List<BitHistory>> wordLists, Board board, int letterCount) {
		if (!activity.exiting) {
			activity.progressDialog.dismiss();
			if (playerNumber == 1)
				activity.startActivityWithExtra(GameActivity.class, new SavedGame(activity, wordLists, board, timeLimit, letterCount, 1, Properties.getInstance(activity).getHintMode(), activity.isAdFree()));
			else
				activity.startActivityWithExtra(PreGameActivity.class, new SavedGame(activity, wordLists, board, timeLimit, letterCount, playerNumber, Properties.HintMode.NEVER, activity.isAdFree()));
		}
		// Cleared even when exiting; the menu's start button accepts clicks only while this field
		// is null, so this re-enables it.
		activity.progressDialog = null;
	}
	
	@Override
	public void run() {
		WordGridGenerator generator = AppContainer.get(activity).getGenerator();
		// Only boards flagged by the menu as large get a listener; each update hops to the UI
		// thread and is dropped once the dialog field is null.
		if (showProgress)
			generator.setProgressListener(new PageCallback() {
				private void updateProgress(int progress) {
					if (activity.progressDialog != null)
						activity.progressDialog.setProgress(progress);
				}
	
				private void updateMax(int max) {
					if (activity.progressDialog != null)
						activity.progressDialog.setMax(max);
				}
	
				@Override 
				public boolean onProgress(int completion) { 
					activity.runOnUiThread(() -> updateProgress(completion));
					return true; 
				}
				
				@Override
				public void setTotal(int count) {
					activity.runOnUiThread(() -> updateMax(count));
				}
			});
			
		// Passed to generate and then handed to the SavedGame as the game's word lists.
		Map<String, List<BitHistory>> wordLists = new HashMap<>();
		
		// Read once, so the generator and the SavedGame get the same letter count.
		int letterCount = Properties.getInstance(activity).getLetterCount();
		Board board = generator.generate(BoardSizes.getBoard(size), null, 1500L, letterCount, wordLists);

		// startGame dismisses a dialog and starts activities, so it must run on the UI thread
		// rather than this worker.
		activity.runOnUiThread(() -> startGame(wordLists, board, letterCount));
	}   
}
