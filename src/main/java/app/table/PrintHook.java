/*
 * Print stage that receives a PrintContext to draw with.
 */
package app.table;

public interface PrintHook extends PrintStage {
    void print(PrintContext printContext);
}
