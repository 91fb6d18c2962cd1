package app.table;

/**
 * A stage of printing a canvas.
 */
public interface PrintStage {
}
