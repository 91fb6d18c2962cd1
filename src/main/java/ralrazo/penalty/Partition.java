/*
 * Stand-in: a plain partition of the graph's area into a grid of rectangular cells, cut at every
 * node border and at the minimal distance and the node's offsets around it, with a margin beyond
 * those around the whole graph. Each cell gets the lists the penalties read under Keys.
 */
package ralrazo.penalty;

import app.geom.LabelBox;
import app.geom.Rectangle2;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.LayoutGraph;
import app.layout.Offsets;
import app.table.Graph;

import layout.base.hierarchy.GroupHierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Cells are numbered row by row: the cell in column i between xs[i] and xs[i+1] and row j between
 * ys[j] and ys[j+1] has index j*columns+i.
 */
class Partition {
    private final double[] xs;
    private final double[] ys;
    private final PartitionCell[] cells;
    private final Neighborhood neighborhood = new Neighborhood();
    /**
     * A one-element array handed to every cell, so one setEdgeSpacing call changes the spacing
     * that all the cells' distance checkers see at once.
     */
    private final double[] spacing = new double[1];

    Partition(LayoutGraph graph, GroupHierarchy hierarchy, double distance) {
        // The TreeSets sort the cut coordinates and drop duplicates, so nodes that share a border
        // add only one cut there.
        TreeSet xSet = new TreeSet();
        TreeSet ySet = new TreeSet();
        // Example: a minimal distance of 10 gives a margin of 2*10+20 = 40 beyond each node, plus
        // its offset, while the near band lies 10 beyond it.
        double margin = 2 * distance + 20;
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Rectangle2 r = graph.getNodeBounds(nc.node());
            Offsets o = Offsets.of(graph, nc.node());
            // Each node adds seven cuts per axis: its two borders, the two edges of the
            // minimal-distance band, the two edges of the margin, and its centre line.
            double[] x = {r.x, r.x + r.width, r.x - distance - o.left, r.x + r.width + distance + o.right,
                    r.x - margin - o.left, r.x + r.width + margin + o.right, r.x + r.width / 2};
            double[] y = {r.y, r.y + r.height, r.y - distance - o.top, r.y + r.height + distance + o.bottom,
                    r.y - margin - o.top, r.y + r.height + margin + o.bottom, r.y + r.height / 2};
            for (int i = 0; i < x.length; i++) {
                xSet.add(Double.valueOf(x[i]));
                ySet.add(Double.valueOf(y[i]));
            }
        }
        this.xs = toArray(xSet);
        this.ys = toArray(ySet);
        // With fewer than two distinct coordinates, as with no nodes, there are zero columns or
        // rows and so no cells.
        int columns = Math.max(0, this.xs.length - 1);
        int rows = Math.max(0, this.ys.length - 1);
        this.cells = new PartitionCell[columns * rows];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                PartitionCell cell = new PartitionCell(j * columns + i, this.xs[i], this.xs[i + 1], this.ys[j], this.ys[j + 1], this.spacing);
                this.cells[cell.getIndex()] = cell;
                fill(cell, graph, hierarchy, distance);
            }
        }
    }

    private static double[] toArray(TreeSet set) {
        double[] result = new double[set.size()];
        int i = 0;
        for (Iterator it = set.iterator(); it.hasNext();) {
            result[i++] = ((Double)it.next()).doubleValue();
        }
        return result;
    }

    /**
     * Each node is tested against the cell's middle only, with strict bounds. Node borders and
     * band edges are all cuts, so a cell lies wholly inside or wholly outside each node box and
     * each near band, and testing the middle decides for the whole cell.
     */
    private static void fill(PartitionCell cell, final LayoutGraph graph, GroupHierarchy hierarchy, double distance) {
        double cx = (cell.getMinX() + cell.getMaxX()) / 2;
        double cy = (cell.getMinY() + cell.getMaxY()) / 2;
        ArrayList inside = new ArrayList();
        ArrayList near = new ArrayList();
        ArrayList labels = new ArrayList();
        ArrayList groups = new ArrayList();
        ArrayList outerGroups = new ArrayList();
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            Rectangle2 r = graph.getNodeBounds(n);
            Offsets o = Offsets.of(graph, n);
            if (cx > r.x && cx < r.x + r.width && cy > r.y && cy < r.y + r.height) {
                inside.add(n);
                if (hierarchy.isGroup(n)) {
                    groups.add(n);
                }
            }
            if (cx > r.x - distance - o.left && cx < r.x + r.width + distance + o.right
                    && cy > r.y - distance - o.top && cy < r.y + r.height + distance + o.bottom) {
                near.add(n);
                if (hierarchy.isGroup(n)) {
                    outerGroups.add(n);
                }
            }
            // Label shares are gathered only when the graph is a Graph; any other LayoutGraph
            // leaves the list empty.
            if (graph instanceof Graph) {
                app.table.NodeView view = ((Graph)graph).getRealizer(n);
                for (int i = 0; i < view.labelCount(); i++) {
                    LabelBox box = view.getLabel(i).getBox();
                    // w and h are the overlap of the label box with the cell. A label with zero
                    // width or height never passes the w > 0 and h > 0 test, so the division never
                    // meets a zero area. Example: a 20 by 10 label half inside the cell gives w
                    // 10, h 10, share 100/200 = 0.5.
                    double w = Math.min(box.getX() + box.getWidth(), cell.getMaxX()) - Math.max(box.getX(), cell.getMinX());
                    double h = Math.min(box.getY() + box.getHeight(), cell.getMaxY()) - Math.max(box.getY(), cell.getMinY());
                    if (w > 0 && h > 0) {
                        labels.add(Double.valueOf(w * h / (box.getWidth() * box.getHeight())));
                    }
                }
            }
        }
        cell.setData(Keys.PATH, inside);
        cell.setData(Keys.NODE_LIST, near);
        cell.setData(Keys.LABEL_SIZES, labels);
        // Innermost means smallest area here; groups of equal area keep node order, since the sort
        // is stable.
        Comparator innermostFirst = new Comparator() {
            public int compare(Object a, Object b) {
                Rectangle2 ra = graph.getNodeBounds((Node)a);
                Rectangle2 rb = graph.getNodeBounds((Node)b);
                return Double.compare(ra.width * ra.height, rb.width * rb.height);
            }
        };
        Collections.sort(groups, innermostFirst);
        Collections.sort(outerGroups, innermostFirst);
        cell.setData(Keys.GROUPS, groups);
        cell.setData(Keys.OUTER_GROUPS, outerGroups);
    }

    /**
     * The cells whose middle lies in the rectangle.
     */
    List cellsIn(Rectangle2 r) {
        // The strict comparison leaves out cells whose middle lies on the rectangle's border, and
        // a rectangle with zero width or height yields no cells.
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.cells.length; i++) {
            PartitionCell c = this.cells[i];
            double cx = (c.getMinX() + c.getMaxX()) / 2;
            double cy = (c.getMinY() + c.getMaxY()) / 2;
            if (cx > r.x && cx < r.x + r.width && cy > r.y && cy < r.y + r.height) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * The cell that holds the point, or the nearest one at the border.
     */
    PartitionCell cellAt(double x, double y) {
        // binarySearch returns the index on an exact hit, or -(insertion point)-1 otherwise, so
        // -r-2 is the cut just below the value. Clamping to 0..length-2 maps points beyond the
        // grid to a border column or row. Example with xs {0,10,30}: x 15 gives r = -3 and i = 1,
        // the cell from 10 to 30, and x 30 hits index 2, which clamps to 1.
        int i = Math.max(0, Math.min(this.xs.length - 2, java.util.Arrays.binarySearch(this.xs, x) >= 0
                ? java.util.Arrays.binarySearch(this.xs, x) : -java.util.Arrays.binarySearch(this.xs, x) - 2));
        int j = Math.max(0, Math.min(this.ys.length - 2, java.util.Arrays.binarySearch(this.ys, y) >= 0
                ? java.util.Arrays.binarySearch(this.ys, y) : -java.util.Arrays.binarySearch(this.ys, y) - 2));
        return this.cells[j * (this.xs.length - 1) + i];
    }

    /**
     * The edge spacing the cells' distance checkers use, for the edge routed next.
     */
    void setEdgeSpacing(double spacing) {
        this.spacing[0] = spacing;
    }

    Neighborhood getNeighborhood() {
        return this.neighborhood;
    }

    /**
     * The cells that share a side with a cell.
     */
    class Neighborhood {
        /**
         * Column and row come back from the index. The four checks keep neighbours inside the
         * grid, giving west, east, north and south in that order, so border cells get two or three
         * neighbours and a one-cell grid gives none.
         */
        List getNeighbors(PartitionCell cell) {
            int columns = xs.length - 1;
            int i = cell.getIndex() % columns;
            int j = cell.getIndex() / columns;
            ArrayList result = new ArrayList(4);
            if (i > 0) {
                result.add(cells[cell.getIndex() - 1]);
            }
            if (i < columns - 1) {
                result.add(cells[cell.getIndex() + 1]);
            }
            if (j > 0) {
                result.add(cells[cell.getIndex() - columns]);
            }
            if (j < ys.length - 2) {
                result.add(cells[cell.getIndex() + columns]);
            }
            return result;
        }
    }
}
