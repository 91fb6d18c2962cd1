package app.layout;

/**
 * The four sides of a box, and the directions of orthogonal steps. East and west are
 * horizontal.
 */
public enum Side {
    NORTH, EAST, SOUTH, WEST;

    public boolean isHorizontal() {
        return this == EAST || this == WEST;
    }
}
