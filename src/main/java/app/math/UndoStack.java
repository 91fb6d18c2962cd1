package app.math;

import java.util.ArrayList;

/**
 * The entries recorded for undo, newest last.
 */
public class UndoStack {
    private final boolean merging;
    private final ArrayList entries = new ArrayList();

    /**
     * A merging stack does not record an entry again while it is already on top.
     */
    public UndoStack(boolean merging) {
        this.merging = merging;
    }

    public void push(Object entry) {
        if (!this.merging || this.entries.isEmpty() || this.entries.get(this.entries.size() - 1) != entry) {
            this.entries.add(entry);
        }
    }

    public int size() {
        return this.entries.size();
    }
}
