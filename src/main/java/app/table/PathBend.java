package app.table;

/**
 * The undo entry that marks the handler whose zoom steps follow.
 */
class PathBend {
    final ZoomWheelHandler handler;

    PathBend(ZoomWheelHandler handler) {
        this.handler = handler;
    }
}
