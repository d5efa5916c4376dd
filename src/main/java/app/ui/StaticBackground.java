package app.ui;

public class StaticBackground extends ParticleSpawner {
    /**
     * Creates a non-inverted background.
     * @see #StaticBackground(boolean)
     */
    public StaticBackground() {
        this(false);
    }

    /**
     * @param inverted whether the background is inverted
     * @see ParticleSpawner#ParticleSpawner(float, boolean)
     */
    public StaticBackground(boolean inverted) {
        // Both constructors pass -1; only the inverted flag differs.
        super(-1, inverted);
    }
}
