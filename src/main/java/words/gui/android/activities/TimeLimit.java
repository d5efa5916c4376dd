/*
 * Represents a round time limit in seconds with an extended flag, and converts it to and from
 * text. toString gives "90" or "90+" and parse reverses that, while format and parse map a null
 * limit to and from the empty string.
 */
package words.gui.android.activities;

import java.io.Serializable;

public class TimeLimit implements Serializable {
    private static final long serialVersionUID = -1482195439666796693L;

    public static String format(TimeLimit val) {
        if (val == null) {
            return "";
        }
        return val.toString();
    }

    public static TimeLimit parse(String val) {
        if (val.isEmpty()) {
            return null;
        }
        // For example, "120+" loses its trailing plus and parses as 120 with extended set to true.
        boolean extended = val.endsWith("+");
        return new TimeLimit(Integer.parseInt(val.substring(0, val.length() - (extended ? 1 : 0))), extended);
    }

    public final Integer seconds;
    public final boolean extended;

    public TimeLimit(Integer timeLimit, boolean extended) {
        this.seconds = timeLimit;
        this.extended = extended;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof TimeLimit) {
            TimeLimit other = (TimeLimit) obj;
            return other.seconds.equals(this.seconds) && other.extended == this.extended;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Extended limits are offset by 20000, so 90 hashes to 90 and 90+ to 20090, which keeps
        // the two apart in hashed maps.
        return this.seconds + (this.extended ? 20000 : 0);
    }

    @Override
    public String toString() {
        return this.seconds + (this.extended ? "+" : "");
    }
}
