/*
 * An immutable box given by its corner and size, compared by exact value.
 */
package app.geom;

/**
 * An axis-parallel box, as a label occupies it.
 */
public class LabelBox {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public LabelBox(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    public boolean equals(Object o) {
        if (!(o instanceof LabelBox)) {
            return false;
        }
        LabelBox v = (LabelBox)o;
        // Doubles are compared with ==, so boxes that differ by rounding are unequal.
        return v.x == this.x && v.y == this.y && v.width == this.width && v.height == this.height;
    }

    public int hashCode() {
        // Only x and y feed the hash, which stays consistent with equals; boxes at the same corner
        // share a hash.
        return Double.hashCode(this.x) * 31 + Double.hashCode(this.y);
    }
}
