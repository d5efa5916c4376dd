/*
 * Declares one abstract method returning a Random for subclasses.
 */
package app.random;

import java.util.Random;

public abstract class BaseRandom {
    public abstract Random current();
}
