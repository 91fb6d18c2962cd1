package app.base;

/**
 * A singly linked list of values, read through its cells.
 */
public class EdgeList {
    private ListCell first;
    private ListCell last;
    private int size;

    public void add(Object value) {
        ListCell cell = new ListCell(value);
        if (this.last == null) {
            this.first = cell;
        } else {
            this.last.next = cell;
        }
        this.last = cell;
        ++this.size;
    }

    public ListCell firstCell() {
        return this.first;
    }

    public int size() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size == 0;
    }
}
