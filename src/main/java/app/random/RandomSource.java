/*
 * Routes the app's random calls through one shared ThreadLocalRandomSource, asking it for a Random
 * on each call.
 */
package app.random;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.random2.ThreadLocalRandomSource;

/** The random generator of the app. */
public final class RandomSource {
    private static final RandomSourceBase source = new ThreadLocalRandomSource();

    private RandomSource() { }

    public static Random get() {
        return source.createRandom();
    }

    public static int nextInt(int bound) {
        return get().nextInt(bound);
    }

    /** Returns a shuffled copy of the list. */
    public static <T> List<T> shuffle(List<T> list) {
        // Copies first, so the caller's list keeps its order and may even be unmodifiable.
        List<T> result = new ArrayList<>(list);
        Collections.shuffle(result, get());
        return result;
    }
}
