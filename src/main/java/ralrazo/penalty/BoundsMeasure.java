/*
 * Contract that measures a rectangle's top, bottom, left and right edges as doubles.
 */
package ralrazo.penalty;

import app.geom.Rectangle2;

interface BoundsMeasure
{

    double measureTop(Rectangle2 rectangle);

    double measureBottom(Rectangle2 rectangle);

    double measureLeft(Rectangle2 rectangle);

    double measureRight(Rectangle2 rectangle);
}
