/*
 * Returns the Random held by a Storage object as the current generator.
 */
package app.random;

import java.util.Random;

public final class PerThreadRandom extends BaseRandom {
    /** Holds the random instance. */
    private final Storage storage = new Storage();

    @Override
    public Random current() {
        return storage.get();
    }
}
