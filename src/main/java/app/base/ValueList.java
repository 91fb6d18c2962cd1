package app.base;

/**
 * A singly linked list of values, read through its cells.
 */
public class ValueList {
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

    /**
     * Adds the values of the other list at the end.
     */
    public void append(ValueList other) {
        for (ListCell cell = other.first; cell != null; cell = cell.next) {
            this.add(cell.value());
        }
    }

    /**
     * Takes out the value at the index and returns it.
     */
    public Object remove(int index) {
        ListCell previous = null;
        ListCell cell = this.first;
        for (int i = 0; i < index; i++) {
            previous = cell;
            cell = cell.next;
        }
        if (previous == null) {
            this.first = cell.next;
        } else {
            previous.next = cell.next;
        }
        if (cell == this.last) {
            this.last = previous;
        }
        --this.size;
        return cell.value();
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
