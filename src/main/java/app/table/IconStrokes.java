/*
 * A shared stroke for icons, two units wide with round caps and joins.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Stroke;

final class IconStrokes {
    static final Stroke ICON_STROKE = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    private IconStrokes() {
    }
}
