/*
 * Builds CSV text in memory. Each value is quoted, values are joined by commas, and each row ends
 * with CRLF.
 */
package words.results;

import android.content.Context;

public class CsvWriter {
    private final Context context;
    private final StringBuilder buffer = new StringBuilder();
    /**
     * Tells writeValue whether to put a comma first. endRow sets it back to true.
     */
    private boolean firstInRow = true;

    public CsvWriter(Context context) {
        this.context = context;
    }

    public void endRow() {
        buffer.append("\r\n");
        firstInRow = true;
    }

    public void writeValue(String value) {
        if (!firstInRow) {
            buffer.append(',');
        }
        // Embedded quotes are doubled, so a"b is written as "a""b".
        value = value.replaceAll("\"", "\"\"");
        buffer.append('"').append(value).append('"');
        firstInRow = false;
    }

    public void writeResource(int resourceId) {
        writeValue(context.getString(resourceId));
    }

    public void writeInt(int value) {
        writeValue(String.valueOf(value));
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
