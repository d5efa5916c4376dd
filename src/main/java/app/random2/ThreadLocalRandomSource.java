/*
 * Random source that hands out the calling thread's ThreadLocalRandom instead of building a new
 * generator.
 */
package app.random2;

import app.random.RandomSourceBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @Override
    public Random createRandom() {
        return ThreadLocalRandom.current();
    }
}
