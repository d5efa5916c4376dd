/*
 * Orders by score ratio, higher first. Ties go to the shorter elapsed time (unknown -1 last), then
 * the higher found score, then the lower id.
 */
package words.results;

public class RatioTimePointsComparator extends PointsTimeComparator {
    @Override
    public int compare(ResultRecord left, ResultRecord right) {
        int relative = Double.compare(right.getScoreRatio(), left.getScoreRatio());
        if (relative != 0) {
            return relative;
        }
        if (left.elapsedMillis == right.elapsedMillis) {
            return left.foundScore == right.foundScore
                    ? (int) (left.id - right.id)
                    : left.foundScore < right.foundScore ? 1 : -1;
        }
        return compareElapsed(left, right);
    }
}
