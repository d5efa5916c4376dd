/*
 * Activity that reads its launch argument from the intent extra stored under this class's key,
 * caches it, and requires it to be present.
 */
package app.ui3;

import java.io.Serializable;

public abstract class ArgActivity<P extends Serializable> extends StateActivity {
    private P argument;

    public P getArgument() {
        if (argument == null) {
            // A missing extra leaves argument null, so the next check throws instead of returning
            // null.
            argument = (P) getIntent().getSerializableExtra(getExtraKey(getClass()));
            if (argument == null) {
                throw new IllegalStateException();
            }
        }
        return argument;
    }
}
