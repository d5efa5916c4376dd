package words.results;

import java.util.Comparator;

/**
 * Pairs each ranking choice with one shared comparator instance. loadRankedResults sorts with it
 * before it numbers the ranks.
 */
public enum SortOrder {
    RATIO_TIME_POINTS(new RatioTimePointsComparator()),
    RATIO_POINTS_TIME(new RatioPointsTimeComparator()),
    POINTS_TIME(new PointsTimeComparator());

    public final Comparator<ResultRecord> comparator;

    SortOrder(Comparator<ResultRecord> comparator) {
        this.comparator = comparator;
    }
}
