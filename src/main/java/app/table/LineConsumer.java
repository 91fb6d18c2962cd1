/*
 * Callback that receives one Line2D at a time.
 */
package app.table;

import java.awt.geom.Line2D;

interface LineConsumer {
    void accept(Line2D line2D);
}
