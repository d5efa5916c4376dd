package app.ui;

/**
 * Background pattern with tiles containing single letters, with a color rotation shape.
 */
public class RotatingBackground extends TileBackground {
    /** Angle that determines the starting hue. */
    protected float angle;
    /** Direction of rotation: 1 or -1. */
    protected int direction;

    public RotatingBackground() {
        super(false);
    }

    @Override
    protected void prepare() {
        direction = random.nextBoolean() ? -1 : 1;
        angle = random.nextFloat() * 360;
    }

    @Override
    protected float value(int ignoredColumn, int row) {
        // Rows darken downward: about 0.22–0.37 at row 0, falling to 0–0.15 at row == rows.
        return 0.22f + random.nextFloat() * 0.15f - (float) row / rows * 0.22f;
    }

    @Override
    public float hue(int column, int row) {
        // Rotate the hue along the rows, starting from the angle.
        float value = angle;
        // The hue turns half a circle over all rows. For example, angle 300 with direction 1
        // reaches 120 at the last row, before jitter.
        float rotation = direction * (float) row / rows * 180;
        value += rotation;
        value += random.nextFloat() * 20;
        // Java's % keeps the sign, so the added 360 brings direction -1 results back into [0,
        // 360).
        return (value % 360 + 360) % 360;
    }
}
