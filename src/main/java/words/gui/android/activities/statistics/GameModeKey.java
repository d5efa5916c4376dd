package words.gui.android.activities.statistics;

import java.util.Objects;

import words.gui.android.activities.TimeLimit;

/** A way to play: the board and the time limit (null for none). */
public class GameModeKey {
	public final int size;
	public final TimeLimit limit;

	public GameModeKey(int size, TimeLimit limit) {
		this.size = size;
		this.limit = limit;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GameModeKey)) {
			return false;
		}
		GameModeKey other = (GameModeKey) obj;
		return size == other.size && Objects.equals(limit, other.limit);
	}

	@Override
	public int hashCode() {
		return 31 * size + Objects.hashCode(limit);
	}
}
