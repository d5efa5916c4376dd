/*
 * Defines a source of random ints. DefaultProvider forwards each value() call to the shared
 * provider, which the platform supplies when the class is initialized.
 */
package app.random;

import java.io.Serializable;

import platform.Platforms;

public abstract class Provider {
    public static final DefaultProvider defaultProvider = new DefaultProvider();
    private static final Provider shared = Platforms.current.defaultRandom();

    public static final Provider getShared() {
        return Provider.shared;
    }

    /**
     * Returns the next random {@code int}.
     */
    public abstract int value();

    /**
     * Delegates to the shared provider.
     */
    public static final class DefaultProvider extends Provider implements Serializable {
        private DefaultProvider() { }

        @Override
        public int value() {
            // Looks up the shared provider on every call instead of keeping its own reference.
            return getShared().value();
        }
    }
}
