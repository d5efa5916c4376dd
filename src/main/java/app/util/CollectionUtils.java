package app.util;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() { }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Appends the header and the words, one a line, if there are any words. */
    public static void appendList(StringBuilder sb, String header, List<String> words) {
        if (isEmpty(words)) {
            return;
        }
        sb.append(header);
        for (String word : words) {
            sb.append('\n').append(word);
        }
    }
}
