package app.random;

import java.util.Random;

/** A random generator for each thread. */
public class Storage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        // Each thread creates its own Random on its first get; none is shared.
        return new Random();
    }
}
