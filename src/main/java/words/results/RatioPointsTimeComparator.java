/*
 * Orders by found/total score ratio, higher first, and breaks ties with the parent's points, time
 * and id order.
 */
package words.results;

public class RatioPointsTimeComparator extends PointsTimeComparator {
    @Override
    public int compare(ResultRecord left, ResultRecord right) {
        int relative = Double.compare(right.getScoreRatio(), left.getScoreRatio());
        return relative != 0 ? relative : super.compare(left, right);
    }
}
