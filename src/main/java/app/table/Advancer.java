package app.table;

/**
 * One step of incremental work; true when the work is done.
 */
interface Advancer {
    boolean moveNext();
}
