/*
 * Extends a result row with the board size, time limit and extra-time columns, read from cursor
 * positions 8 to 10 after the base fields at 0 to 7.
 */
package words.results;

import android.database.Cursor;

import java.text.ParseException;
import java.util.Date;

public class DetailedResult extends ResultRecord {
    public final int timeLimit;
    public final int fieldSize;
    public final boolean extraTime;
    private Date parsedDate;

    public DetailedResult(Cursor c) {
        super(c);

        fieldSize = c.getInt(8);
        timeLimit = c.getInt(9);
        extraTime = c.getInt(10) == 1;
    }

    /**
     * Parses createdAt once and caches it. On a parse error it prints the trace, returns null and
     * tries again on the next call.
     */
    public Date getCreatedDate() {
        if (parsedDate == null) {
            try {
                parsedDate = WordsDatabase.dateFormat.parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return parsedDate;
    }
}
