/*
 * Supplies the current time as epoch milliseconds through one lazily created instance, which
 * getInstance returns.
 */
package app.clock;

/** System clock, using {@link System#currentTimeMillis()}. */
public class WallClock implements Clock {
    private static WallClock instance;

    public static WallClock getInstance() {
        if (instance == null) {
            instance = new WallClock();
        }
        return instance;
    }

    private WallClock() { }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
