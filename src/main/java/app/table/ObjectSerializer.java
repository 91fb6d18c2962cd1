/*
 * Writes, reads and transforms values tied to an EdgeGeometry; transform also takes a second
 * geometry, and both stream methods may throw IOException.
 */
package app.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface ObjectSerializer {
    void writeValue(EdgeGeometry edgeGeometry, Object object, ObjectOutputStream objectOutputStream) throws IOException;

    Object readValue(EdgeGeometry edgeGeometry, ObjectInputStream objectInputStream) throws IOException;

    Object transform(EdgeGeometry edgeGeometry, Object object, EdgeGeometry edgeGeometry2);
}
