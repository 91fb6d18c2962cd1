package app.table;

/**
 * The undo entry that marks the handler whose zoom steps follow.
 */
class ZoomMark {
    final ZoomWheelHandler handler;

    ZoomMark(ZoomWheelHandler handler) {
        this.handler = handler;
    }
}
