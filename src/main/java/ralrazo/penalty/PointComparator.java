/*
 * Orders points by y, then by x, treating coordinates within 1E-6 of each other as equal on that
 * axis.
 */
package ralrazo.penalty;

import app.geom.Point;

import java.util.Comparator;

class PointComparator implements Comparator
{
    PointComparator(final OuterRouter router)
    {
        this.router = router;
    }

    public int compare(final Object o1, final Object o2)
    {
        final Point p1 = (Point) o1;
        final Point p2 = (Point) o2;
        // The tolerance keeps near-equal y values such as 5.0 and 5.0000005 from being ordered by
        // y, so x decides instead.
        if (p1.getY() < p2.getY() - 1E-6) {
            return -1;
        }
        if (p1.getY() > p2.getY() + 1E-6) {
            return 1;
        }
        if (p1.getX() < p2.getX() - 1E-6) {
            return -1;
        }
        if (p1.getX() > p2.getX() + 1E-6) {
            return 1;
        }
        return (int) (p1.getY() + p1.getX() - (p2.getY() + p2.getX()));
    }

    private final OuterRouter router;

}
