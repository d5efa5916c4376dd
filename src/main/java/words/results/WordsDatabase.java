/*
 * Opens a SQLite database at schema version 9 with two tables. results holds game outcomes, and
 * userdict holds words the user added to or deleted from the dictionary, with a sent flag. Results
 * are saved from finished rounds, then read back either ranked per board size and time limit or
 * filtered by age. Both tables go out as a binary backup that importBackup reads back field by
 * field, and results also go out as CSV. syncWithDictionary applies userdict to an in-memory
 * dictionary and prunes entries that no longer change it.
 */
package words.results;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.ui.AppHelper;
import app.ui.BoardSizes;

import app.puzzle.WordDictionary;

import app.core.AppContainer;

import app.events.PageCallback;

import words.gui.android.R;
import words.gui.android.activities.GameRound;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.TimeLimit;

public final class WordsDatabase extends SQLiteOpenHelper {

	/**
	 * Zero-padded fixed-width text for created_at. This makes string order match time order, which
	 * loadRecentResults depends on.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public WordsDatabase(Context context) {
		// Version 9 must match the last step of onUpgrade, or an upgrade will drop all data.
		super(context, "words.db", null, 9);
	}

	/**
	 * Sets sent=1 on each named word. Names not in the table change nothing.
	 */
	private void markWordsSent(Collection<String> words) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sent", 1);
		for (String word : words) {
			db.update("userdict", values, "word=?", new String[] {word});
		}
	}

	/**
	 * The column order is fixed because exportBackup and exportCsv read by index (0 is field_size,
	 * 10 is _id). The cursor is returned on its first row, or already past the end when the table
	 * is empty, and the caller must close it.
	 */
	public Cursor queryResults(SQLiteDatabase db) {
		Cursor c = db.query("results", new String[] {
				"field_size",
				"time_limit",
				"extra_time",
				"player_name",
				"found_score",
				"total_score",
				"found_words",
				"total_words",
				"elapsed_time",
				"created_at",
				"_id",
		}, null, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns only words at least two characters long with the given type code. In unsent mode it
	 * returns at most 100 rows with sent=0.
	 */
	public List<String> loadWords(WordType type, boolean unsent) {
		List<String> words = new ArrayList<>();
		Cursor c = getReadableDatabase()
				.query("userdict", new String[] {"word"}
						, "LENGTH(word)>=2 AND type=?" + (unsent ? " AND sent=0" : "")
						, new String[] {String.valueOf(type.code)}, null, null, null, unsent ? "100" : null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			words.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		return words;
	}

	public List<String> loadAllWords(WordType type) {
		return loadWords(type, false);
	}

	/**
	 * Matches rows on field size, the time limit in seconds (-1 for none) and the extra-time flag.
	 * The columns follow ResultRecord's cursor order, and ROWID is the same as _id because _id is
	 * an INTEGER PRIMARY KEY.
	 */
	public List<ResultRecord> loadRankedResults(int fieldSize, TimeLimit timeLimit, SortOrder order) {
		List<ResultRecord> results = new ArrayList<>();
		Cursor c = getReadableDatabase().query("results", new String[] {
				"ROWID",
				"player_name",
				"found_score",
				"total_score",
				"found_words",
				"total_words",
				"elapsed_time",
				"created_at",
		}, "field_size=" + fieldSize
				+ " AND time_limit=" + timeLimitOf(timeLimit)
				+ " AND extra_time=" + extraTimeFlag(timeLimit), null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			results.add(new ResultRecord(c));
			c.moveToNext();
		}
		c.close();
		Collections.sort(results, order.comparator);
		// Ranks are numbered from 1 in sorted order. Comparator ties still get distinct,
		// consecutive ranks.
		int rank = 0;
		for (ResultRecord item : results) {
			item.setRank(++rank);
		}
		return results;
	}

	/**
	 * The cutoff is now minus days times 86400000 ms, formatted like created_at, so a plain text
	 * comparison works. Rows with a NULL created_at never match.
	 */
	public List<DetailedResult> loadRecentResults(int days) {
		List<DetailedResult> results = new ArrayList<>();
		Cursor c = getReadableDatabase().query("results", new String[] {
				"ROWID",
				"player_name",
				"found_score",
				"total_score",
				"found_words",
				"total_words",
				"elapsed_time",
				"created_at",
				"field_size",
				"time_limit",
				"extra_time",
		}, "created_at > ?", new String[] {dateFormat.format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * days))}, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			results.add(new DetailedResult(c));
			c.moveToNext();
		}
		c.close();
		return results;
	}

	/**
	 * Both the word and the type code must match.
	 */
	public boolean hasWord(String word, WordType type) {
		Cursor c = getReadableDatabase()
				.query("userdict", new String[] {"word"}, "word=? AND type=?", new String[] {word, String.valueOf(type.code)}, null, null, null);
		int recordCount = c.getCount();
		c.close();
		return recordCount > 0;
	}

	/**
	 * Matches an unsent entry of either type.
	 */
	public boolean isUnsentWord(String word) {
		Cursor c = getReadableDatabase()
				.query("userdict", new String[] {"word"}, "word=? AND sent=0", new String[] {word}, null, null, null);
		int recordCount = c.getCount();
		c.close();
		return recordCount > 0;
	}

	/**
	 * Flags every added and deleted word as sent, using one update per word.
	 */
	public void markAllSent(Collection<String> addedWords, Collection<String> deletedWords) {
		markWordsSent(addedWords);
		markWordsSent(deletedWords);
	}

	/**
	 * Reads the format written by exportBackup. It starts with the writer's version code. Results
	 * records follow until a field size of 0. Then come word records until a type byte of 0. The
	 * database is closed when the method returns.
	 */
	public void importBackup(Context context, byte[] data, PageCallback callback) throws IOException {
		try (SQLiteDatabase db = getWritableDatabase()) {
			ContentValues values = new ContentValues();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			callback.setTotal(data.length);
			int appVersion = in.readInt();
			int fieldSize;
			// From version 111 the field size is an int, earlier a byte. exportBackup writes an
			// int and ends the list with int 0, which ends this loop.
			while ((fieldSize = appVersion >= 111 ? in.readInt() : in.readByte()) != 0) {
				values.put("field_size", fieldSize);
				values.put("time_limit", in.readShort());
				values.put("extra_time", in.readBoolean() ? 1 : 0);
				values.put("player_name", in.readUTF());
				// Backups carry no minimum word length, so imported rows always get 2.
				values.put("min_word_length", 2);
				values.put("found_score", in.readShort());
				values.put("total_score", in.readShort());
				values.put("found_words", in.readShort());
				values.put("total_words", in.readShort());
				values.put("elapsed_time", in.readLong());
				// Backups from before version 63 have no created_at. That column is never put, so
				// the row gets NULL, and an empty string also becomes NULL.
				if (appVersion >= 63) {
					String createdAt = in.readUTF();
					values.put("created_at", createdAt.isEmpty() ? null : createdAt);
				}
				db.insert("results", null, values);
				// Progress is counted in bytes consumed from the input.
				callback.onProgress(data.length - in.available());
			}
			// Words already in userdict are collected so imported entries of any type never
			// overwrite them.
			Set<String> userWords = new HashSet<>();
			WordDictionary dictionary = AppContainer.get(context).getDictionary();
			Cursor cursor = db.query("userdict", new String[] {"word"}, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				userWords.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			// The values are cleared because the results columns do not belong to userdict.
			values.clear();
			byte type;
			while ((type = in.readByte()) != 0) {
				String word = in.readUTF();
				boolean sent = in.readBoolean();
				if (userWords.contains(word)) {
					continue;
				}
				boolean deleted = dictionary.contains(word);
				// Keeps a deletion only if the dictionary still has the word, and an addition only
				// if it does not. Any other entry would have no effect.
				if (deleted && type == WordType.DELETE.code
						|| !deleted && type == WordType.ADD.code) {
					values.put("type", type);
					values.put("word", word);
					values.put("sent", sent ? 1 : 0);
					db.insert("userdict", null, values);
				}
			}
		}
	}

	// Skips adding a word already in the dictionary and deleting one that is not in it.
	public boolean addUserWord(String word, WordType type, boolean inDictionary) {
		if (type == WordType.ADD && inDictionary || type == WordType.DELETE && !inDictionary) {
			return false;
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("type", type.code);
		// New entries start unsent, so loadWords with unsent set picks them up.
		values.put("sent", 0);
		db.insert("userdict", null, values);
		return true;
	}

	/**
	 * Writes must stay in the same order and widths as importBackup reads them. The leading
	 * version code selects the reader's branches, and the field size is written as an int to match
	 * readers from version 111 on.
	 */
	public byte[] exportBackup(Context context) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		SQLiteDatabase db = getReadableDatabase();
		out.writeInt(AppHelper.getVersionCode(context));
		Cursor c = queryResults(db);
		while (!c.isAfterLast()) {
			out.writeInt(c.getInt(0)); // field_size
			// time_limit is written as a 16-bit short, with -1 for no limit.
			out.writeShort(c.getInt(1));
			out.writeBoolean(c.getInt(2) == 1);
			out.writeUTF(c.getString(3));
			out.writeShort(c.getInt(4)); // found_score
			out.writeShort(c.getInt(5)); // total_score
			out.writeShort(c.getInt(6));
			out.writeShort(c.getInt(7));
			out.writeLong(c.getLong(8)); // elapsed_time
			String createdAt = c.getString(9);
			out.writeUTF(createdAt == null ? "" : createdAt);
			c.moveToNext();
		}
		// An int 0 marks the end of the results, because importBackup then reads a zero field
		// size.
		out.writeInt(0);
		c.close();
		c = db.query("userdict", new String[] {"type", "word", "sent"}, null, null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Type codes are 1 or 2, so the final 0 byte cannot be mistaken for a word.
			out.writeByte(c.getInt(0));
			out.writeUTF(c.getString(1));
			out.writeBoolean(c.getInt(2) == 1);
			c.moveToNext();
		}
		out.writeByte(0);
		c.close();
		byte[] bytes = buffer.toByteArray();
		out.close();
		return bytes;
	}

	/**
	 * Applies user edits to the dictionary. An added word the dictionary already has is removed
	 * from userdict and reported as extra. A deleted word the dictionary already lacks is removed
	 * and reported as removed. The method returns null when both lists are empty.
	 */
	public Pair<List<String>, List<String>> syncWithDictionary(WordDictionary dictionary) {
		List<String> extraWords = new ArrayList<>();
		List<String> removedWords = new ArrayList<>();
		List<String> addList = loadAllWords(WordType.ADD);
		for (String word : addList) {
			if (dictionary.contains(word)) {
				removeWord(word);
				extraWords.add(word);
			} else {
				dictionary.add(word);
			}
		}
		List<String> deleteList = loadAllWords(WordType.DELETE);
		for (String word : deleteList) {
			if (!dictionary.contains(word)) {
				removeWord(word);
				removedWords.add(word);
			} else {
				dictionary.remove(word);
			}
		}
		if (!extraWords.isEmpty() || !removedWords.isEmpty()) {
			return new Pair<>(extraWords, removedWords);
		} else {
			return null;
		}
	}

	/**
	 * A result id of -1 marks an unsaved round. Storing the new row id makes repeat calls do
	 * nothing, and since insert returns -1 on failure, the round then stays unsaved.
	 */
	public void saveResult(GameSession session, GameRound result) {
		if (result.getResultId() != -1) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("player_name", result.getPlayerName());
		// The board is stored as its index among BoardSizes, not as dimensions.
		values.put("field_size", BoardSizes.indexOf(session.getBoard()));
		values.put("time_limit", timeLimitOf(session.getTimeLimit()));
		values.put("extra_time", extraTimeFlag(session.getTimeLimit()));
		values.put("min_word_length", session.getLimit());
		values.put("found_words", result.getGuessedWords().size());
		values.put("total_words", session.getWordLists().size());
		values.put("found_score", result.getScore());
		values.put("total_score", session.getTotalScore());
		values.put("elapsed_time", result.getElapsedTime());
		values.put("created_at", dateFormat.format(new Date()));
		result.setResultId(db.insert("results", null, values));
	}

	public void renamePlayer(long id, String name) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("player_name", name);
		db.update("results", values, "ROWID=?", new String[] {String.valueOf(id)});
	}

	public void deleteResult(long timestamp) {
		getWritableDatabase().delete("results", "ROWID=?", new String[] {String.valueOf(timestamp)});
	}

	/**
	 * Uses the same three-column filter as loadRankedResults, so it clears exactly one ranking
	 * list.
	 */
	public void deleteResultsFor(int fieldSize, TimeLimit timeLimit) {
		getWritableDatabase().delete("results", "field_size=" + fieldSize + " AND time_limit="
				+ timeLimitOf(timeLimit) + " AND extra_time=" + extraTimeFlag(timeLimit), null);
	}

	public void clearResults() {
		getWritableDatabase().delete("results", null, null);
	}

	public void removeWord(String word) {
		getWritableDatabase().delete("userdict", "word=?", new String[] {word});
	}

	/**
	 * Stores 1 only for an extended limit. No limit stores 0.
	 */
	private static Integer extraTimeFlag(TimeLimit timeLimit) {
		return timeLimit == null || !timeLimit.extended ? 0 : 1;
	}

	/**
	 * No limit is stored as -1, so it never matches a real limit in seconds.
	 */
	private Integer timeLimitOf(TimeLimit timeLimit) {
		return timeLimit == null ? Integer.valueOf(-1) : timeLimit.seconds;
	}

	/**
	 * elapsed_time and created_at allow NULL. The other columns are required.
	 */
	private void createResultsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE results ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "player_name TEXT NOT NULL, "
				+ "field_size INTEGER NOT NULL, "
				+ "time_limit INTEGER NOT NULL, "
				+ "extra_time INTEGER NOT NULL, "
				+ "min_word_length INTEGER NOT NULL, "
				+ "found_words INTEGER NOT NULL, "
				+ "total_words INTEGER NOT NULL, "
				+ "found_score INTEGER NOT NULL, "
				+ "total_score INTEGER NOT NULL, "
				+ "elapsed_time INTEGER, "
				+ "created_at TEXT"
				+ ")");
	}

	private void createUserDictTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE userdict (word TEXT PRIMARY KEY, type INTEGER NOT NULL, sent INTEGER NOT NULL)");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createResultsTable(db);
		createUserDictTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		boolean incompatibleVersion = true;
		try {
			if (oldVersion == 4) {
				db.execSQL("ALTER TABLE results ADD COLUMN extra_time INTEGER DEFAULT 0");
				++oldVersion;
			}
			if (oldVersion == 5) {
				db.execSQL("CREATE TABLE userdict (word TEXT PRIMARY KEY, type INTEGER NOT NULL)");
				++oldVersion;
			}
			if (oldVersion == 6) {
				// Old rows get -1, which the comparators treat as an unknown time.
				db.execSQL("ALTER TABLE results ADD COLUMN elapsed_time INTEGER DEFAULT -1");
				++oldVersion;
			}
			if (oldVersion == 7) {
				// Existing words become unsent, so they are reported again.
				db.execSQL("ALTER TABLE userdict ADD COLUMN sent INTEGER DEFAULT 0");
				++oldVersion;
			}
			if (oldVersion == 8) {
				db.execSQL("ALTER TABLE results ADD COLUMN created_at TEXT");
				++oldVersion;
			}
			if (oldVersion == 9) {
				incompatibleVersion = false;
			}
		} catch (Exception ignored) {
		}
		if (incompatibleVersion) {
			db.execSQL("DROP TABLE IF EXISTS results");
			db.execSQL("DROP TABLE IF EXISTS userdict");
			onCreate(db);
		}
	}

	/**
	 * The header row comes from string resources in the same order as queryResults' columns. The
	 * ordinal column holds _id, and the text is encoded as UTF-8.
	 */
	public byte[] exportCsv(Context context) {
		CsvWriter writer = new CsvWriter(context);
		writer.writeResource(R.string.csvHeaderSize);
		writer.writeResource(R.string.csvHeaderTimeLimitSeconds);
		writer.writeResource(R.string.csvHeaderExtraTime);
		writer.writeResource(R.string.csvHeaderPlayerName);
		writer.writeResource(R.string.csvHeaderFoundScore);
		writer.writeResource(R.string.csvHeaderTotalScore);
		writer.writeResource(R.string.csvHeaderFoundWords);
		writer.writeResource(R.string.csvHeaderTotalWords);
		writer.writeResource(R.string.csvHeaderElapsedTimeSeconds);
		writer.writeResource(R.string.csvHeaderCreatedAt);
		writer.writeResource(R.string.csvHeaderOrdinal);
		writer.endRow();
		Cursor c = queryResults(getReadableDatabase());
		while (!c.isAfterLast()) {
			writer.writeInt(c.getInt(0)); // field_size
			writer.writeInt(c.getInt(1));
			writer.writeInt(c.getInt(2));
			writer.writeValue(c.getString(3));
			writer.writeInt(c.getInt(4)); // found_score
			writer.writeInt(c.getInt(5)); // total_score
			writer.writeInt(c.getInt(6));
			writer.writeInt(c.getInt(7));
			// Milliseconds are truncated to whole seconds: 125678 becomes 125, and -1 becomes 0.
			writer.writeInt((int) (c.getLong(8) / 1000)); // elapsed_time
			String createdAt = c.getString(9);
			writer.writeValue(createdAt == null ? "" : createdAt);
			writer.writeInt(c.getInt(10)); // _id
			writer.endRow();
			c.moveToNext();
		}
		c.close();
		return writer.toString().getBytes(StandardCharsets.UTF_8);
	}
}
