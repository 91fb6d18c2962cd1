package ralrazo.penalty;

import app.base.ValueList;
import app.geom.Rectangle2;
import app.layout.Side;

import java.util.HashMap;

/**
 * A rectangular cell of the partition the path search walks. Lists about the nodes and labels
 * around it are stored under Keys.
 */
public class PartitionCell {
    private final int index;
    private final double minX;
    private final double maxX;
    private final double minY;
    private final double maxY;
    private final HashMap data = new HashMap();
    private final CellData paths = new CellData();
    private final DistanceChecker distanceChecker;

    PartitionCell(int index, double minX, double maxX, double minY, double maxY) {
        this(index, minX, maxX, minY, maxY, new double[1]);
    }

    /**
     * The spacing array is shared by the cells of a partition and holds the current edge spacing.
     */
    PartitionCell(int index, double minX, double maxX, double minY, double maxY, double[] spacing) {
        this.distanceChecker = new DistanceChecker(this, spacing);
        this.index = index;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getIndex() {
        return this.index;
    }

    public double getMinX() {
        return this.minX;
    }

    public double getMaxX() {
        return this.maxX;
    }

    public double getMinY() {
        return this.minY;
    }

    public double getMaxY() {
        return this.maxY;
    }

    Rectangle2 getBounds() {
        return new Rectangle2(this.minX, this.minY, this.maxX - this.minX, this.maxY - this.minY);
    }

    Object getData(Object key) {
        return this.data.get(key);
    }

    void setData(Object key, Object value) {
        this.data.put(key, value);
    }

    DistanceChecker getDistanceChecker() {
        return this.distanceChecker;
    }

    /**
     * The side of the cell, as an interval.
     */
    Interval getInterval(Side side) {
        switch (side) {
            case EAST:
                return new Interval(this.minY, this.maxY, this.maxX, false).onRightSide(true);
            case WEST:
                return new Interval(this.minY, this.maxY, this.minX, false);
            case SOUTH:
                return new Interval(this.minX, this.maxX, this.maxY, true).onRightSide(true);
            default:
                return new Interval(this.minX, this.maxX, this.minY, true);
        }
    }

    /**
     * What the routed edges left on this cell.
     */
    CellData getData() {
        return this.paths;
    }

    /**
     * The cell's extent across the orientation, at its middle.
     */
    Interval getInterval(Orientation orientation) {
        return orientation == Orientation.HORIZONTAL
                ? new Interval(this.minY, this.maxY, (this.minX + this.maxX) / 2, false)
                : new Interval(this.minX, this.maxX, (this.minY + this.maxY) / 2, true);
    }

    /**
     * The paths of the routed edges that pass this cell.
     */
    static class CellData {
        private final ValueList paths = new ValueList();

        ValueList getPaths() {
            return this.paths;
        }
    }
}
