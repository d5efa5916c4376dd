/*
 * Declares one method, now, which takes nothing and returns a long.
 */
package app.clock;

public interface Clock {
    long now();
}
