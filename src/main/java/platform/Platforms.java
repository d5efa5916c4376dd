package platform;

import app.random.Provider;
import app.random.RandomSource;

/** What the platform the app runs on offers. */
public class Platforms {
    public static final Platforms current = new Platforms();

    public Provider defaultRandom() {
        return new Provider() {
            @Override
            public int value() {
                return RandomSource.get().nextInt();
            }
        };
    }
}
