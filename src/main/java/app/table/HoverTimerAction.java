package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired when the pointer has rested: tells the view the last point.
 */
class HoverTimerAction implements ActionListener {
    private final HoverTool tool;

    HoverTimerAction(HoverTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        HoverTool.getOuter(this.tool).hoverAt(HoverTool.getLastPoint(this.tool));
    }
}
