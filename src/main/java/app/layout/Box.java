/*
 * Mutable node geometry; the location is the upper left corner, not the center.
 */
package app.layout;

/**
 * The layout of a node: its upper left corner and its size.
 */
public class Box {
    private double x;
    private double y;
    /**
     * New boxes start 30 by 30, so a node that is never sized still has an extent.
     */
    private double width = 30.0;
    private double height = 30.0;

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

    /**
     * Only the corner moves; the size is kept.
     */
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
