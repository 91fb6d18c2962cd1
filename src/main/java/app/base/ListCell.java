/*
 * One cell of a ValueList; next is package-private so ValueList can link cells.
 */
package app.base;

public class ListCell {
    private final Object value;
    ListCell next;

    ListCell(Object value) {
        this.value = value;
    }

    public Object value() {
        return this.value;
    }

    public ListCell next() {
        return this.next;
    }
}
