package words.gui.android.activities.submitwords;

import java.io.Serializable;
import java.util.Set;

import words.gui.android.activities.TimeLimit;
import words.model.Board;

/** The words of a game to send as feedback on the dictionary, and the game they come from. */
public class SubmitWordsArgs implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Words the player tried that the dictionary lacks. */
	public final Set<String> unacceptedWords;
	/** Words of the board's solution that the dictionary has. */
	public final Set<String> acceptedWords;
	public final TimeLimit timeLimit;
	public final Board board;
	public final int limit;
	public final boolean adFree;

	public SubmitWordsArgs(Set<String> unacceptedWords, Set<String> acceptedWords, TimeLimit timeLimit, Board board, int limit, boolean adFree) {
		this.unacceptedWords = unacceptedWords;
		this.acceptedWords = acceptedWords;
		this.timeLimit = timeLimit;
		this.board = board;
		this.limit = limit;
		this.adFree = adFree;
	}
}
