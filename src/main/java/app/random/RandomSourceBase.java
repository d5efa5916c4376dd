/*
 * Declares createRandom, which RandomSource calls for every random generator.
 */
package app.random;

import java.util.Random;

public abstract class RandomSourceBase {
    public abstract Random createRandom();
}
