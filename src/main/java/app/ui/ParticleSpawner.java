/*
 * Tile background whose hue jitters around a fixed angle and whose brightness falls row by row,
 * with a darker, narrower range when inverted.
 */
package app.ui;

public class ParticleSpawner extends TileBackground {
    protected float angle;

    public ParticleSpawner(float angle, boolean inverted) {
        super(inverted);
        this.angle = angle;
    }

    @Override
    protected float hue(int x, int y) {
        if (angle < 0) {
            return angle;
        }
        // The jitter widens with the row. At y = 0 the hue is always angle - 10, and at y = rows
        // it spans angle - 10 to angle + 10. For example, angle 5 at row 0 gives -5, which wraps
        // to 355.
        float hue = angle + random.nextFloat() * 20 * y / rows - 10;
        if (hue < 0) {
            hue += 360;
        }
        return hue % 360;
    }

    @Override
    protected float value(int x, int y) {
        return (inverted ? 0.13F : 0.15F) + random.nextFloat()*(inverted ? 0.05F : 0.20F) - y*0.08F/rows;
    }
}
