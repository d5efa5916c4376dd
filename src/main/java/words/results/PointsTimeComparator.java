/*
 * Ranks results by higher found score first, then shorter elapsed time, then lower id.
 */
package words.results;

import java.util.Comparator;

public class PointsTimeComparator implements Comparator<ResultRecord> {
    @Override
    public int compare(ResultRecord left, ResultRecord right) {
        if (left.foundScore == right.foundScore) {
            return left.elapsedMillis == right.elapsedMillis
                    ? (int) (left.id - right.id)
                    : compareElapsed(left, right);
        }
        return left.foundScore < right.foundScore ? 1 : -1;
    }

    /**
     * Only called when the two times differ. A time of -1 counts as unknown and sorts after any
     * measured time.
     */
    int compareElapsed(ResultRecord left, ResultRecord right) {
        if (left.elapsedMillis == -1) {
            return +1;
        } else if (right.elapsedMillis == -1) {
            return -1;
        } else {
            return left.elapsedMillis < right.elapsedMillis ? -1 : +1;
        }
    }
}
